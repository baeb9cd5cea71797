/*
 * JAXB-bound block of request data for the ComuDocsDig task. It holds the connection host, port
 * and method, the list of documents to send, and the refrerencia, tipoDocumento, idEmpresa,
 * usuario and folioserie values. DataGenerar holds it in dataComDocs.
 */
package com.c2k.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Field access makes the XML element names equal to the field names, so renaming a field such as
 * refrerencia changes the XML this class accepts.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class DataComDocs {

    private String host;
    /**
     * The port is kept as text exactly as read, with no numeric check.
     */
    private String puerto;
    private String metodo;
    /**
     * The list starts empty and has no setter. getListaDocs returns the list itself, so adding to
     * it changes this object directly.
     */
    private List<DataDocumentoComDocs> listaDocs = new ArrayList<DataDocumentoComDocs>();
    private String refrerencia;
    private String tipoDocumento;
    private String idEmpresa;
    private String usuario;
    private String folioserie;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPuerto() {
        return puerto;
    }

    public void setPuerto(String puerto) {
        this.puerto = puerto;
    }

    public String getMetodo() {
        return metodo;
    }

    public void setMetodo(String metodo) {
        this.metodo = metodo;
    }

    public List<DataDocumentoComDocs> getListaDocs() {
        return listaDocs;
    }

    public String getRefrerencia() {
        return refrerencia;
    }

    public void setRefrerencia(String refrerencia) {
        this.refrerencia = refrerencia;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(String idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getFolioserie() {
        return folioserie;
    }

    public void setFolioserie(String folioserie) {
        this.folioserie = folioserie;
    }

}
