/*
 * JAXB model of the publication service reply. It holds either an error child element with a
 * mensaje attribute or a saldo child element whose disponible attribute holds the balance.
 */
package com.c2k.respuestaPublicar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Respuesta del servicio PublicarCfdi32: el saldo disponible o el error.
 */
@XmlRootElement(name = "RespuestaPublicarCfdi")
@XmlAccessorType(XmlAccessType.FIELD)
public class RespuestaPublicarCfdi {

    /**
     * Field access names these child elements error and saldo. An element missing from the reply
     * leaves its field null, so callers must check both before use.
     */
    private Error error;
    private Saldo saldo;

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public Saldo getSaldo() {
        return saldo;
    }

    public void setSaldo(Saldo saldo) {
        this.saldo = saldo;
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

    /**
     * disponible stays a String, so any numeric parsing is left to the caller.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Saldo {

        @XmlAttribute
        private String disponible;

        public String getDisponible() {
            return disponible;
        }

        public void setDisponible(String disponible) {
            this.disponible = disponible;
        }
    }
}
