/*
 * Response-wide status made of an optional ERROR element and an ALERTA text element, each left out
 * while null.
 */
package com.c2k.interfaz.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class GENERAL {

    private ERROR ERROR;
    private String ALERTA;

    public ERROR getERROR() {
        return ERROR;
    }

    public void setERROR(ERROR eRROR) {
        ERROR = eRROR;
    }

    public String getALERTA() {
        return ALERTA;
    }

    public void setALERTA(String aLERTA) {
        ALERTA = aLERTA;
    }
}
