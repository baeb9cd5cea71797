package com.utilidades;

import com.c2k.exceptiones.ExceptionPocoEsperada;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class Archivos {

    public Archivos(boolean imprimirTraza) {
    }

    public String creaCopias(String ruta) throws ExceptionPocoEsperada {
        throw new UnsupportedOperationException();
    }
}
