/*
 * JAXB model of one document's result. Status data are attributes, and an optional ERROR, an
 * ALERTA text and the DATOS are child elements. Field access uses the uppercase field names as the
 * element names, exactly as written.
 */
package com.c2k.interfaz.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class DOCUMENTO {

    /**
     * numero and congelar are primitives, so they are always written, as 0 and false when never
     * set; the String attributes are left out while null.
     */
    @XmlAttribute
    private int numero;
    @XmlAttribute
    private String referencia;
    @XmlAttribute
    private String estado;
    /**
     * esCancelable is a String, not a boolean, so its value is written exactly as the caller set
     * it.
     */
    @XmlAttribute
    private String esCancelable;
    @XmlAttribute
    private String estadoCancelacion;
    @XmlAttribute
    private boolean congelar;
    /**
     * Null children are not written, so a document without an error has no ERROR element.
     */
    private ERROR ERROR;
    private String ALERTA;
    private DATOS DATOS;

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getEsCancelable() {
        return esCancelable;
    }

    public void setEsCancelable(String esCancelable) {
        this.esCancelable = esCancelable;
    }

    public String getEstadoCancelacion() {
        return estadoCancelacion;
    }

    public void setEstadoCancelacion(String estadoCancelacion) {
        this.estadoCancelacion = estadoCancelacion;
    }

    public boolean isCongelar() {
        return congelar;
    }

    public void setCongelar(boolean congelar) {
        this.congelar = congelar;
    }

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

    public DATOS getDATOS() {
        return DATOS;
    }

    public void setDATOS(DATOS dATOS) {
        DATOS = dATOS;
    }
}
