/*
 * Unannotated counterpart of the XML ERROR with the same four fields: a number, the process, the
 * message and a help text.
 */
package com.c2k.rs;

public class ERROR {

    /**
     * Primitive, so it is 0 when never set and cannot be null.
     */
    private int numero;
    private String proceso;
    private String value;
    private String ayuda;

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getProceso() {
        return proceso;
    }

    public void setProceso(String proceso) {
        this.proceso = proceso;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAyuda() {
        return ayuda;
    }

    public void setAyuda(String ayuda) {
        this.ayuda = ayuda;
    }
}
