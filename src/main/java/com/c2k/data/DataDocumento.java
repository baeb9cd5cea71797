/*
 * One document in a request: its sequence number, UUID, type, primary-sector flag, file name,
 * pathPreCFDI path and, where present, the cancellation details. It is bound to XML by field name.
 */
package com.c2k.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class DataDocumento {

    /**
     * Being primitive, a missing numero element leaves 0, and a missing sectorPrimario leaves
     * false.
     */
    private int numero;
    private String uuid;
    private String tipo;
    private boolean sectorPrimario;
    /**
     * Unlike the other strings, this one starts as the empty string, so it is not null unless it
     * is explicitly set to null.
     */
    private String nombreArchivo = "";
    private String pathPreCFDI;
    /**
     * Null unless the request carries a datosCancelacion element.
     */
    private DatosCancelacion datosCancelacion;

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public boolean isSectorPrimario() {
        return sectorPrimario;
    }

    public void setSectorPrimario(boolean sectorPrimario) {
        this.sectorPrimario = sectorPrimario;
    }

    public String getNombreArchivo() {
        return nombreArchivo;
    }

    public void setNombreArchivo(String nombreArchivo) {
        this.nombreArchivo = nombreArchivo;
    }

    public String getPathPreCFDI() {
        return pathPreCFDI;
    }

    public void setPathPreCFDI(String pathPreCFDI) {
        this.pathPreCFDI = pathPreCFDI;
    }

    public DatosCancelacion getDatosCancelacion() {
        return datosCancelacion;
    }

    public void setDatosCancelacion(DatosCancelacion datosCancelacion) {
        this.datosCancelacion = datosCancelacion;
    }

}
