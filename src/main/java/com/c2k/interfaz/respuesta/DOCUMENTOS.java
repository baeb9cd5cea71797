/*
 * List of DOCUMENTO results, written as repeated DOCUMENTO elements with no extra wrapper.
 */
package com.c2k.interfaz.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class DOCUMENTOS {

    private List<DOCUMENTO> DOCUMENTO = new ArrayList<DOCUMENTO>();

    /**
     * There is no setter: callers add to this live list, and an empty list yields an empty
     * DOCUMENTOS element.
     */
    public List<DOCUMENTO> getDOCUMENTO() {
        return DOCUMENTO;
    }
}
