package com.c2k.core;

import java.util.Map;
import java.util.TreeMap;

/**
 * Estado de los puertos de peticion: 0 libre, 1 ocupado.
 */
public class ManagerConexion {

    private static ManagerConexion singletonObject = null;
    /**
     * A TreeMap, so getPuertoLibre always hands out the lowest free port.
     */
    private final Map<Integer, Integer> puertos = new TreeMap<Integer, Integer>();

    public static synchronized ManagerConexion getSingletonObject() {
        if (singletonObject == null) {
            singletonObject = new ManagerConexion();
        }
        return singletonObject;
    }

    public synchronized void setGetPuertoLibre(int puerto, int estado) {
        puertos.put(puerto, estado);
    }

    /**
     * Entrega un puerto libre y lo marca ocupado; -1 si no hay.
     */
    public synchronized int getPuertoLibre() {
        for (Map.Entry<Integer, Integer> p : puertos.entrySet()) {
            if (p.getValue() == 0) {
                // The port is marked busy in the same synchronized call, so no two callers get the
                // same port.
                p.setValue(1);
                return p.getKey();
            }
        }
        return -1;
    }
}
