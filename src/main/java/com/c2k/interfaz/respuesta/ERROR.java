/*
 * Error element with numero, ayuda and proceso as attributes and the message as element text.
 */
package com.c2k.interfaz.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
public class ERROR {

    /**
     * numero is a primitive int, so it is always written and reads as 0 when the attribute is
     * missing.
     */
    @XmlAttribute
    private int numero;
    @XmlAttribute
    private String ayuda;
    @XmlAttribute
    private String proceso;
    /**
     * XmlValue puts this text in the element body. JAXB allows that only because no other field
     * here is a child element.
     */
    @XmlValue
    private String value;

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getAyuda() {
        return ayuda;
    }

    public void setAyuda(String ayuda) {
        this.ayuda = ayuda;
    }

    public String getProceso() {
        return proceso;
    }

    public void setProceso(String proceso) {
        this.proceso = proceso;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
