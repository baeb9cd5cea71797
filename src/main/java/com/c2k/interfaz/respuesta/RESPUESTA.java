/*
 * Root of the XML answer, grouping the general status, the per-document results and the data
 * value.
 */
package com.c2k.interfaz.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Respuesta XML de C2kTareas; GENERAL, DOCUMENTOS y DATA nunca son nulos.
 */
@XmlRootElement(name = "RESPUESTA")
@XmlAccessorType(XmlAccessType.FIELD)
public class RESPUESTA {

    /**
     * Initialized here so callers can fill parts through the getters without creating them. When
     * reading, missing elements leave these defaults in place. An untouched response is written as
     * empty GENERAL and DOCUMENTOS elements plus DATA with saldo="".
     */
    private GENERAL GENERAL = new GENERAL();
    private DOCUMENTOS DOCUMENTOS = new DOCUMENTOS();
    private DATA DATA = new DATA();

    public GENERAL getGENERAL() {
        return GENERAL;
    }

    public void setGENERAL(GENERAL gENERAL) {
        GENERAL = gENERAL;
    }

    public DOCUMENTOS getDOCUMENTOS() {
        return DOCUMENTOS;
    }

    public void setDOCUMENTOS(DOCUMENTOS dOCUMENTOS) {
        DOCUMENTOS = dOCUMENTOS;
    }

    public DATA getDATA() {
        return DATA;
    }

    public void setDATA(DATA dATA) {
        DATA = dATA;
    }
}
