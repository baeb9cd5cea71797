/*
 * JAXB model of the stamping service reply. It has a version attribute on the root, an error child
 * element carrying a mensaje attribute, and a cfdi child element with text.
 */
package com.c2k.respuestaTimbre;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Respuesta del servicio TimbrarCfdi32: el CFDI timbrado o el error; en consultaSaldoDeTimbres,
 * version lleva el saldo.
 */
@XmlRootElement(name = "RespuestaTimbrarCfdi")
@XmlAccessorType(XmlAccessType.FIELD)
public class RespuestaTimbrarCfdi {

    /**
     * This is an attribute of the root element, not a child. As a String, whatever it holds is
     * passed on unparsed.
     */
    @XmlAttribute
    private String version;
    private Error error;
    /**
     * Plain element text; it is null when the reply has no cfdi element.
     */
    private String cfdi;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public String getCfdi() {
        return cfdi;
    }

    public void setCfdi(String cfdi) {
        this.cfdi = cfdi;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Error {

        @XmlAttribute
        private String mensaje;

        public String getMensaje() {
            return mensaje;
        }

        public void setMensaje(String mensaje) {
            this.mensaje = mensaje;
        }
    }
}
