/*
 * Appends timestamped lines to log or error files in the configured directory, one file per name
 * and per value of the file date format. The configuration is loaded lazily once and cached for
 * the life of the JVM.
 */
package com.c2k.utils.log;

import com.c2k.utils.util.LogConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Bitacora de C2kTareas: escribe "fecha mensaje" en los archivos de log y de errores que indica
 * LogConfiguration (C2kTareas.properties del directorio de trabajo), solo si usarLog esta activo.
 */
public class Bitacora {

    /**
     * Cached after the first getConfig call and never reloaded, so edits to the properties file
     * take effect only after a restart.
     */
    private static LogConfiguration config = null;

    private static synchronized LogConfiguration getConfig() {
        if (config == null) {
            config = new LogConfiguration();
            File propiedades = new File("C2kTareas.properties");
            if (propiedades.exists()) {
                try {
                    // If loading fails, the stack trace is printed and whatever state the
                    // configuration reached stays cached; loading is not retried.
                    config.configureFromPropertiesFile(propiedades);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return config;
    }

    public static void escribeLog(String mensaje) {
        escribe(getConfig().getLog_name(), mensaje);
    }

    public static void escribeError(String mensaje) {
        escribe(getConfig().getErr_name(), mensaje);
    }

    /**
     * Synchronized on the class, like getConfig, so lines written by threads of this JVM do not
     * interleave. With usar_log off, nothing is created, not even the directory.
     */
    private static synchronized void escribe(String nombre, String mensaje) {
        LogConfiguration c = getConfig();
        if (!c.getUsar_log()) {
            return;
        }
        Date ahora = new Date();
        File dir = new File(c.getLogs_dir());
        dir.mkdirs();
        // The file name is nombre, an underscore, the date formatted with formatofile, and .txt.
        // Append mode keeps the earlier lines.
        File archivo = new File(dir, nombre + "_" + c.getFormatofile().format(ahora) + ".txt");
        try (PrintWriter out = new PrintWriter(new FileWriter(archivo, true))) {
            out.println(c.getFormatotxt().format(ahora) + " " + mensaje);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
