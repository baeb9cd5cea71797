package com.c2k.core;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Inicio del servidor de tareas: escucha en el puerto principal (primer argumento) y a cada
 * cliente le entrega, en una linea, un puerto de peticion donde ya espera una Peticion.
 */
public class ServidorTareas {

    /**
     * Request ports run from puerto+1 to puerto+20; with main port 5000 they are 5001 to 5020.
     */
    private static final int PUERTOS_PETICION = 20;

    public static void main(String[] args) throws IOException {
        int puerto = Integer.parseInt(args[0]);
        ManagerConexion manager = ManagerConexion.getSingletonObject();
        for (int i = 1; i <= PUERTOS_PETICION; i++) {
            manager.setGetPuertoLibre(puerto + i, 0);
        }
        try (ServerSocket servidor = new ServerSocket(puerto)) {
            System.out.println("C2kTareas escuchando en el puerto " + puerto);
            while (true) {
                try (Socket cliente = servidor.accept()) {
                    // Gives -1 when every port is busy. A port becomes free again only through
                    // setGetPuertoLibre(p, 0).
                    int libre = manager.getPuertoLibre();
                    if (libre > 0) {
                        Peticion peticion = new Peticion(libre, true);
                        peticion.postConstructor();
                        peticion.start();
                    }
                    // The client always gets one line, even -1. Autoflush sends it before the
                    // socket closes.
                    new PrintWriter(cliente.getOutputStream(), true).println(libre);
                }
            }
        }
    }
}
