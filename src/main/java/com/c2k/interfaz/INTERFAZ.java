/*
 * JAXB model of the interfaz file's root element: the tarea attribute picks the task and the
 * DataGenerar child element carries its input.
 */
package com.c2k.interfaz;

import com.c2k.data.DataGenerar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Archivo interfaz: la tarea a ejecutar (Cancelar, ConsultaSaldo, ComuDocsDig) y sus datos.
 */
@XmlRootElement(name = "INTERFAZ")
@XmlAccessorType(XmlAccessType.FIELD)
public class INTERFAZ {

    /**
     * Read from an attribute of the root element, not from a child element.
     */
    @XmlAttribute
    private String tarea;
    /**
     * Field access maps this to a child element named DataGenerar; when that element is absent it
     * stays null.
     */
    private DataGenerar DataGenerar;

    public String getTarea() {
        return tarea;
    }

    public void setTarea(String tarea) {
        this.tarea = tarea;
    }

    public DataGenerar getDataGenerar() {
        return DataGenerar;
    }

    public void setDataGenerar(DataGenerar dataGenerar) {
        DataGenerar = dataGenerar;
    }
}
