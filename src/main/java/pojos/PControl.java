/*
 * Mutable bean with two string properties, CONTROL and SERIE, reached only through its getters and
 * setters.
 */
package pojos;

public class PControl {

    private String CONTROL;
    private String SERIE;

    public String getCONTROL() {
        return CONTROL;
    }

    public void setCONTROL(String CONTROL) {
        this.CONTROL = CONTROL;
    }

    public String getSERIE() {
        return SERIE;
    }

    public void setSERIE(String SERIE) {
        this.SERIE = SERIE;
    }

}
