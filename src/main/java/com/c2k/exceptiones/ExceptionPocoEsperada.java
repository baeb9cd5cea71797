package com.c2k.exceptiones;

/**
 * Error no previsto por la tarea: conserva la clave, la informacion y la causa original.
 */
public class ExceptionPocoEsperada extends Exception {

    private static final long serialVersionUID = 1L;
    private int clvError;
    private String infoError;
    private Throwable trows;

    public ExceptionPocoEsperada(int clvError, String infoError, Throwable trows) {
        // trows is also passed on as the cause, so getCause() and getTrows() return the same
        // object.
        super(infoError, trows);
        this.clvError = clvError;
        this.infoError = infoError;
        this.trows = trows;
    }

    public int getClvError() {
        return clvError;
    }

    public String getInfoError() {
        return infoError;
    }

    public Throwable getTrows() {
        return trows;
    }
}
