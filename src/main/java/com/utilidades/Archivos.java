package com.utilidades;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Utilerias de archivos de las tareas.
 */
public class Archivos {

    private boolean imprimirTraza;

    public Archivos(boolean imprimirTraza) {
        this.imprimirTraza = imprimirTraza;
    }

    /**
     * Copia el archivo a la carpeta temporalesC2K del directorio de trabajo (la crea si falta).
     *
     * @return la ruta absoluta de la copia
     */
    public String creaCopias(String ruta) throws ExceptionPocoEsperada {
        try {
            File origen = new File(ruta);
            // The path is relative to the working directory and only the file name is kept. Two
            // sources with the same name from different folders overwrite the same copy.
            File copia = new File("temporalesC2K", origen.getName()).getAbsoluteFile();
            copia.getParentFile().mkdirs();
            Files.copy(origen.toPath(), copia.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return copia.getPath();
        } catch (Exception e) {
            if (imprimirTraza) {
                e.printStackTrace();
            }
            throw new ExceptionPocoEsperada(0, "No fue posible copiar " + ruta + " a temporalesC2K: " + e, e);
        }
    }
}
