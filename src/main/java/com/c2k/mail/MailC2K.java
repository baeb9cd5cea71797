package com.c2k.mail;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class MailC2K {

    public void EnviaCorreoNuevo(String de, String nombreDe, String para, String asunto, String rutaArchivo, String cuerpo, String cc, String cco) {
        throw new UnsupportedOperationException();
    }
}
