/*
 * Cancellation details attached to a DataDocumento: the motivo text and the folioSustitucion. Both
 * are bound by field name and are null when absent from the XML.
 */
package com.c2k.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class DatosCancelacion {

    private String motivo;
    private String folioSustitucion;

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public String getFolioSustitucion() {
        return folioSustitucion;
    }

    public void setFolioSustitucion(String folioSustitucion) {
        this.folioSustitucion = folioSustitucion;
    }

}
