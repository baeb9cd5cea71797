/*
 * Mutable bean carrying six strings that describe where a request comes from: functionality,
 * module, submodule, device number, system and version. The accessors keep the upper-case field
 * spelling, as in getNUMERO_DISPOSITIVO. Nothing is validated here, and any property may stay
 * null. The tests send a PInfo with only SISTEMA and VERSION set. UejPInfo extends this class and
 * adds a UTF-8 conversion flag.
 */
package pojos;

public class PInfo {

    private String FUNCIONALIDAD;
    private String MODULO;
    private String SUBMODULO;
    private String NUMERO_DISPOSITIVO;
    private String SISTEMA;
    private String VERSION;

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

}
