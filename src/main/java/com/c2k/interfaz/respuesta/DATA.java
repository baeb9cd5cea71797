/*
 * JAXB model of an element whose text is value and whose saldo attribute holds a balance.
 */
package com.c2k.interfaz.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
public class DATA {

    /**
     * Both fields default to empty rather than null, so a fresh DATA is written with saldo="" and
     * empty text.
     */
    @XmlAttribute
    private String saldo = "";
    @XmlValue
    private String value = "";

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
