/*
 * Reads C2kTareas.properties from the current working directory once, on the first
 * getUnicaInstancia call, and serves the proxy and SMTP settings. Each getter trims surrounding
 * spaces and falls back to a built-in default.
 */
package com.c2k.contextos;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Configuracion de C2kTareas leida de C2kTareas.properties en el directorio de trabajo: proxy de
 * los servicios web y servidor SMTP de los correos.
 */
public class DiccionarioSingleton {

    public static final String ARCHIVO = "C2kTareas.properties";
    private static DiccionarioSingleton unicaInstancia = null;
    private Properties p = new Properties();

    private DiccionarioSingleton() {
        try (FileInputStream in = new FileInputStream(ARCHIVO)) {
            p.load(in);
        } catch (IOException e) {
            System.out.println("Sin " + ARCHIVO + ", se usan los valores por omision");
        }
    }

    public static synchronized DiccionarioSingleton getUnicaInstancia() {
        if (unicaInstancia == null) {
            unicaInstancia = new DiccionarioSingleton();
        }
        return unicaInstancia;
    }

    public boolean isUseProxy() {
        // parseBoolean is true only for the text true in any letter case, so values such as yes or
        // 1 leave the proxy off.
        return Boolean.parseBoolean(p.getProperty("usarProxy", "false").trim());
    }

    public String getIp() {
        return p.getProperty("ipProxy", "127.0.0.1").trim();
    }

    public String getPuerto() {
        return p.getProperty("puertoProxy", "8080").trim();
    }

    public String getSmtpHost() {
        return p.getProperty("smtpHost", "localhost").trim();
    }

    public String getSmtpPuerto() {
        return p.getProperty("smtpPuerto", "25").trim();
    }
}
