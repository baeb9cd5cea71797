package pojos;

public class UejPInfo {

    private String FUNCIONALIDAD;
    private String MODULO;
    private String SUBMODULO;
    private String NUMERO_DISPOSITIVO;
    private String SISTEMA;
    private String VERSION;
    private boolean CONVERSION_UTF8;

    public String getFUNCIONALIDAD() {
        return FUNCIONALIDAD;
    }

    public void setFUNCIONALIDAD(String FUNCIONALIDAD) {
        this.FUNCIONALIDAD = FUNCIONALIDAD;
    }

    public String getMODULO() {
        return MODULO;
    }

    public void setMODULO(String MODULO) {
        this.MODULO = MODULO;
    }

    public String getSUBMODULO() {
        return SUBMODULO;
    }

    public void setSUBMODULO(String SUBMODULO) {
        this.SUBMODULO = SUBMODULO;
    }

    public String getNUMERO_DISPOSITIVO() {
        return NUMERO_DISPOSITIVO;
    }

    public void setNUMERO_DISPOSITIVO(String NUMERO_DISPOSITIVO) {
        this.NUMERO_DISPOSITIVO = NUMERO_DISPOSITIVO;
    }

    public String getSISTEMA() {
        return SISTEMA;
    }

    public void setSISTEMA(String SISTEMA) {
        this.SISTEMA = SISTEMA;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean getCONVERSION_UTF8() {
        return CONVERSION_UTF8;
    }

    public void setCONVERSION_UTF8(boolean CONVERSION_UTF8) {
        this.CONVERSION_UTF8 = CONVERSION_UTF8;
    }

}
