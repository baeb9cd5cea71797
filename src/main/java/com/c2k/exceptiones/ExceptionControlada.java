package com.c2k.exceptiones;

/**
 * Error esperado (validaciones, respuestas de error del servicio) con su clave.
 */
public class ExceptionControlada extends Exception {

    private static final long serialVersionUID = 1L;
    private int clvError;
    private String infoError;

    public ExceptionControlada(int clvError, String infoError) {
        // infoError is also the exception message, so getMessage() and getInfoError() return the
        // same text.
        super(infoError);
        this.clvError = clvError;
        this.infoError = infoError;
    }

    public int getClvError() {
        return clvError;
    }

    public String getInfoError() {
        return infoError;
    }
}
