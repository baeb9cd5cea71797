package com.c2k.exceptiones;

/**
 * Error al llamar un servicio web. Ningun cliente entrega una respuesta junto con el error: tras
 * una falla de https no se reintenta por http, asi que getTimbre, que las tareas consultan, esta vacio.
 */
public class ExceptionWSDL extends Exception {

    private static final long serialVersionUID = 1L;
    private int clvError;
    private String infoError;
    private Throwable trows;

    public ExceptionWSDL(int clvError, String infoError, Throwable trows) {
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

    public String getTimbre() {
        return "";
    }

    /**
     * Las fallas de conexion dejan el documento pendiente.
     */
    public boolean isCongelar() {
        // Only these four codes freeze the document. Any other code, including 2004 and 2005,
        // gives false.
        return clvError == 2001 || clvError == 2002 || clvError == 2003 || clvError == 2006;
    }
}
