/*
 * JAXB maps the root element onto this class by field access, so the child element names are the
 * field names, acuseB64 and error. The nested Error type holds the message text in its mensaje
 * field.
 */
package com.c2k.cancelacion.objeto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Respuesta del servicio CancelarCfdi32: el acuse (JSON en Base64) o el error.
 */
@XmlRootElement(name = "RespuestaCancelarCfdi")
@XmlAccessorType(XmlAccessType.FIELD)
public class RespuestaCancelarCfdi {

    /**
     * Base64 text whose decoded JSON is read as CancelarJsonRespuesta. It is null when the element
     * is absent.
     */
    private String acuseB64;
    private Error error;

    public String getAcuseB64() {
        return acuseB64;
    }

    public void setAcuseB64(String acuseB64) {
        this.acuseB64 = acuseB64;
    }

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Error {

        private String mensaje;

        public String getMensaje() {
            return mensaje;
        }

        public void setMensaje(String mensaje) {
            this.mensaje = mensaje;
        }
    }
}
