package com.c2k.wsdls;

import com.c2k.exceptiones.ExceptionWSDL;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class PublicarEnC2K {

    public void setUsuario(String usuario) {
    }

    public void setPassword(String password) {
    }

    public String consultaSaldoC2k() throws ExceptionWSDL {
        throw new UnsupportedOperationException();
    }
}
