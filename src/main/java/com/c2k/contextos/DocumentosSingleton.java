package com.c2k.contextos;

import com.c2k.exceptiones.ExceptionPocoEsperada;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class DocumentosSingleton {

    private static DocumentosSingleton unicaInstancia = null;

    public static synchronized DocumentosSingleton getUnicaInstancia() throws ExceptionPocoEsperada {
        if (unicaInstancia == null) {
            unicaInstancia = new DocumentosSingleton();
        }
        return unicaInstancia;
    }

    public String previsualizaCfdi32(String xml) throws ExceptionPocoEsperada {
        throw new UnsupportedOperationException();
    }
}
