/*
 * Converts between XML and the JAXB models. The interfaz file is read from disk, service replies
 * are parsed from strings, and a RESPUESTA is written back as a string. Every JAXB failure is
 * wrapped in ExceptionPocoEsperada with code 0, so callers handle a single checked exception type.
 */
package com.c2k.serilizacion;

import com.c2k.cancelacion.objeto.RespuestaCancelarCfdi;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.interfaz.INTERFAZ;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.respuestaPublicar.RespuestaPublicarCfdi;
import com.c2k.respuestaTimbre.RespuestaTimbrarCfdi;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Lee el archivo interfaz y las respuestas XML de los servicios, y escribe la RESPUESTA.
 */
public class SerializacionXmlTareas {

    public INTERFAZ obtenerINTERFAZ(String ruta) throws ExceptionPocoEsperada {
        try {
            // A new JAXBContext is built on every call. A file whose root element is not INTERFAZ
            // fails inside unmarshal and is wrapped below.
            return (INTERFAZ) JAXBContext.newInstance(INTERFAZ.class).createUnmarshaller().unmarshal(new File(ruta));
        } catch (JAXBException e) {
            throw new ExceptionPocoEsperada(0, "No fue posible leer el archivo interfaz " + ruta, e);
        }
    }

    public String SerializaRespuesta(RESPUESTA respuesta) throws ExceptionPocoEsperada {
        try {
            Marshaller m = JAXBContext.newInstance(RESPUESTA.class).createMarshaller();
            m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
            // The output is indented and declares UTF-8 encoding, but it is returned as a Java
            // string. Whoever writes it to disk must use UTF-8 so the declaration matches.
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter sw = new StringWriter();
            m.marshal(respuesta, sw);
            return sw.toString();
        } catch (JAXBException e) {
            throw new ExceptionPocoEsperada(0, "No fue posible serializar la respuesta", e);
        }
    }

    public RESPUESTA obtenerRESPUESTA(String xml) throws ExceptionPocoEsperada {
        return lee(xml, RESPUESTA.class);
    }

    public RespuestaCancelarCfdi obtenerRespCanc(String xml) throws ExceptionPocoEsperada {
        return lee(xml, RespuestaCancelarCfdi.class);
    }

    public RespuestaPublicarCfdi obtenerRespPubli(String xml) throws ExceptionPocoEsperada {
        return lee(xml, RespuestaPublicarCfdi.class);
    }

    public RespuestaTimbrarCfdi obtenerRespTimb(String xml) throws ExceptionPocoEsperada {
        return lee(xml, RespuestaTimbrarCfdi.class);
    }

    /**
     * Shared parser for service replies. It builds a context for clase alone, so the XML root must
     * be the element that class maps to.
     */
    private <T> T lee(String xml, Class<T> clase) throws ExceptionPocoEsperada {
        try {
            return clase.cast(JAXBContext.newInstance(clase).createUnmarshaller().unmarshal(new StringReader(xml)));
        } catch (JAXBException | RuntimeException e) {
            throw new ExceptionPocoEsperada(0, "No fue posible leer la respuesta del servicio: " + xml, e);
        }
    }
}
