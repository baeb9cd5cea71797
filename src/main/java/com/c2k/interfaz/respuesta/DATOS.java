/*
 * Attribute-only element carrying uuid, nombreFinal and fecha for one document.
 */
package com.c2k.interfaz.respuesta;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class DATOS {

    @XmlAttribute
    private String uuid;
    @XmlAttribute
    private String nombreFinal;
    @XmlAttribute
    private String fecha;

    /**
     * No-argument constructor that JAXB needs when reading; the fields stay null until they are
     * filled from attributes.
     */
    public DATOS() {
    }

    /**
     * uuid and fecha have no setters, so outside JAXB they are fixed here; only nombreFinal can
     * change later.
     */
    public DATOS(String uuid, String nombreFinal, String fecha) {
        this.uuid = uuid;
        this.nombreFinal = nombreFinal;
        this.fecha = fecha;
    }

    public String getUuid() {
        return uuid;
    }

    public String getNombreFinal() {
        return nombreFinal;
    }

    public void setNombreFinal(String nombreFinal) {
        this.nombreFinal = nombreFinal;
    }

    public String getFecha() {
        return fecha;
    }
}
