package com.c2k.core;

import javax.swing.SwingWorker;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class BarraProgreso {

    public int avance = 0;
    public int docActual = 0;

    public SwingWorker<Void, Void> getSwingWorker() {
        throw new UnsupportedOperationException();
    }
}
