package com.c2k.firmar;

import com.c2k.exceptiones.ExceptionPocoEsperada;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class SellarPrincipal {

    public SellarPrincipal(String key, String cer, String pass) throws ExceptionPocoEsperada {
        throw new UnsupportedOperationException();
    }
}
