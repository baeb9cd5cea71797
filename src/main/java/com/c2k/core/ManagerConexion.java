package com.c2k.core;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class ManagerConexion {

    public static synchronized ManagerConexion getSingletonObject() {
        throw new UnsupportedOperationException();
    }

    public synchronized void setGetPuertoLibre(int puerto, int estado) {
    }
}
