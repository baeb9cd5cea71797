/*
 * Loads TablaExcepciones.properties from the classpath once and maps an error number to its help
 * text. ArmaMsjException uses it to fill the ayuda of each ERROR.
 */
package com.c2k.contextos;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Textos de ayuda por numero de error, del recurso TablaExcepciones.properties.
 */
public class TablaExcepSingleton {

    private static TablaExcepSingleton unicaInstancia = null;
    private Properties ayudas = new Properties();

    private TablaExcepSingleton() {
        // The UTF-8 reader is used because Properties.load on a raw stream assumes ISO-8859-1,
        // which would garble accented help text.
        try (InputStreamReader in = new InputStreamReader(
                TablaExcepSingleton.class.getResourceAsStream("/TablaExcepciones.properties"), StandardCharsets.UTF_8)) {
            ayudas.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized TablaExcepSingleton getUnicaInstancia() {
        if (unicaInstancia == null) {
            unicaInstancia = new TablaExcepSingleton();
        }
        return unicaInstancia;
    }

    public String getAyuda(int numero) {
        // An unknown number gives an empty string rather than null.
        return ayudas.getProperty(String.valueOf(numero), "");
    }
}
