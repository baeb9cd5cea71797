package pojos;

/**
 * PInfo como llega por socket; con CONVERSION_UTF8 los valores se vuelven a decodificar como UTF-8.
 */
public class UejPInfo extends PInfo {

    /**
     * Primitive boolean, so it reads false unless set and values are not re-decoded by default.
     */
    private boolean CONVERSION_UTF8;

    public boolean getCONVERSION_UTF8() {
        return CONVERSION_UTF8;
    }

    public void setCONVERSION_UTF8(boolean CONVERSION_UTF8) {
        this.CONVERSION_UTF8 = CONVERSION_UTF8;
    }
}
