/*
 * Loads the bundled DatosC2KTareas.properties once, on the first getUnicaInstancia call. The
 * getters answer from the keys version, numeroControl and fecha.
 */
package com.c2k.contextos;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Version, numero de control y fecha de C2kTareas, del recurso DatosC2KTareas.properties.
 */
public class DatosSingleton {

    private static DatosSingleton unicaInstancia = null;
    private Properties datos = new Properties();

    private DatosSingleton() {
        try (InputStream in = DatosSingleton.class.getResourceAsStream("/DatosC2KTareas.properties")) {
            datos.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized DatosSingleton getUnicaInstancia() {
        if (unicaInstancia == null) {
            unicaInstancia = new DatosSingleton();
        }
        return unicaInstancia;
    }

    public String getVersionC2KTareas() {
        // No default value is given here, so a key that is absent yields null rather than an empty
        // string.
        return datos.getProperty("version");
    }

    public String getNumeroControl() {
        return datos.getProperty("numeroControl");
    }

    public String getFechaC2KTareas() {
        return datos.getProperty("fecha");
    }
}
