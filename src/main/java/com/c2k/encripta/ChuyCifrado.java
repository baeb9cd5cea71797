package com.c2k.encripta;

import com.c2k.exceptiones.ExceptionPocoEsperada;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class ChuyCifrado {

    public String EDC2K2(String valor, boolean cifrar) throws ExceptionPocoEsperada {
        throw new UnsupportedOperationException();
    }
}
