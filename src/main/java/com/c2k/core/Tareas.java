package com.c2k.core;

import com.c2k.interfaz.INTERFAZ;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class Tareas {

    public Tareas(boolean imprimirTraza) {
    }

    public String procesaTarea(INTERFAZ tarea, boolean nuevaInstancia, boolean mostrarBarra) {
        throw new UnsupportedOperationException();
    }
}
