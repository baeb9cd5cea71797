/*
 * Mutable bean with the three device-identifying strings NUMERO_DISPOSITIVO, SISTEMA and VERSION,
 * the same trio PInfo carries, but without the functionality or module fields; no value is checked
 * here.
 */
package pojos;

public class PValidate {

    private String NUMERO_DISPOSITIVO;
    private String SISTEMA;
    private String VERSION;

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
