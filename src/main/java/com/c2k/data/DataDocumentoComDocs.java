/*
 * One entry of the ComuDocsDig list: the XML path, the PDF path, the valida flag and the UUID, all
 * bound to XML by field name.
 */
package com.c2k.data;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class DataDocumentoComDocs {

    /**
     * Under field access, these underscore names are the XML element names, so they must stay as
     * written.
     */
    private String path_xml;
    private String path_pdf;
    private boolean valida;
    private String uuid;

    public String getPath_xml() {
        return path_xml;
    }

    public void setPath_xml(String path_xml) {
        this.path_xml = path_xml;
    }

    public String getPath_pdf() {
        return path_pdf;
    }

    public void setPath_pdf(String path_pdf) {
        this.path_pdf = path_pdf;
    }

    public boolean isValida() {
        return valida;
    }

    public void setValida(boolean valida) {
        this.valida = valida;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
