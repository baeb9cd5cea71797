package com.c2k.exceptiones;

/**
 * Error al llamar un servicio web. Con timbre, la respuesta si se obtuvo pero de una forma que no
 * deberia; las tareas usan el timbre y conservan el mensaje como alerta.
 */
public class ExceptionWSDL extends Exception {

    private static final long serialVersionUID = 1L;
    private int clvError;
    private String infoError;
    private Throwable trows;
    private String timbre = "";

    public ExceptionWSDL(int clvError, String infoError, Throwable trows) {
        super(infoError, trows);
        this.clvError = clvError;
        this.infoError = infoError;
        this.trows = trows;
    }

    public ExceptionWSDL(String infoError, Throwable trows, String timbre) {
        this(0, infoError, trows);
        this.timbre = timbre == null ? "" : timbre;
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
        return timbre;
    }

    /**
     * Las fallas de conexion dejan el documento pendiente.
     */
    public boolean isCongelar() {
        return clvError == 2001 || clvError == 2002 || clvError == 2003 || clvError == 2006;
    }
}
