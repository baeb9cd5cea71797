/*
 * Root data of an interface request, read by Tareas through getDataGenerar and handed to every
 * task. It carries the certificate and key file paths with their password, the list of
 * DataDocumento and the copiaacuse strings. It also holds the receptor name, the issuer and
 * receptor RFCs, passReceptor, usuario, servicio and the optional DataComDocs block.
 */
package com.c2k.data;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class DataGenerar {

    /**
     * Paths of the .cer and .key files. The password field goes with the key.
     */
    private String archivoCer;
    private String archivoKey;
    private String password;
    /**
     * Both lists start empty and have no setter. Their getters return the live lists, so callers
     * and unmarshalling add to the same objects.
     */
    private List<DataDocumento> documentos = new ArrayList<DataDocumento>();
    private List<String> copiaacuse = new ArrayList<String>();
    private String nombreReceptor;
    private String rfcEmisor;
    private String rfcReceptor;
    private String passReceptor;
    private String usuario;
    private String servicio;
    /**
     * Null unless the request carries this block. Only the ComuDocsDig data lives here.
     */
    private DataComDocs dataComDocs;

    public String getArchivoCer() {
        return archivoCer;
    }

    public void setArchivoCer(String archivoCer) {
        this.archivoCer = archivoCer;
    }

    public String getArchivoKey() {
        return archivoKey;
    }

    public void setArchivoKey(String archivoKey) {
        this.archivoKey = archivoKey;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<DataDocumento> getDocumentos() {
        return documentos;
    }

    public List<String> getCopiaacuse() {
        return copiaacuse;
    }

    public String getNombreReceptor() {
        return nombreReceptor;
    }

    public void setNombreReceptor(String nombreReceptor) {
        this.nombreReceptor = nombreReceptor;
    }

    public String getRfcEmisor() {
        return rfcEmisor;
    }

    public void setRfcEmisor(String rfcEmisor) {
        this.rfcEmisor = rfcEmisor;
    }

    public String getRfcReceptor() {
        return rfcReceptor;
    }

    public void setRfcReceptor(String rfcReceptor) {
        this.rfcReceptor = rfcReceptor;
    }

    public String getPassReceptor() {
        return passReceptor;
    }

    public void setPassReceptor(String passReceptor) {
        this.passReceptor = passReceptor;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getServicio() {
        return servicio;
    }

    public void setServicio(String servicio) {
        this.servicio = servicio;
    }

    public DataComDocs getDataComDocs() {
        return dataComDocs;
    }

    public void setDataComDocs(DataComDocs dataComDocs) {
        this.dataComDocs = dataComDocs;
    }

}
