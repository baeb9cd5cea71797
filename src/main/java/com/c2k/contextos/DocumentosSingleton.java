/*
 * Compiles the bundled cfdi32.xslt once into a Templates object when the single instance is built.
 * previsualizaCfdi32 then makes a fresh Transformer from it for each XML string and returns the
 * HTML as text. Both stylesheet failures and transform failures are rethrown as
 * ExceptionPocoEsperada with clave 0.
 */
package com.c2k.contextos;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Templates;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Vista previa de los CFDI 3.2: HTML hecho con la hoja cfdi32.xslt de los recursos.
 */
public class DocumentosSingleton {

    private static DocumentosSingleton unicaInstancia = null;
    private final Templates cfdi32;

    private DocumentosSingleton() throws ExceptionPocoEsperada {
        try {
            // The resource URL is passed as a system id, so relative includes or imports inside
            // the stylesheet resolve against its location.
            cfdi32 = TransformerFactory.newInstance().newTemplates(
                    new StreamSource(DocumentosSingleton.class.getResource("/cfdi32.xslt").toString()));
        } catch (TransformerException e) {
            throw new ExceptionPocoEsperada(0, "No se pudo cargar la hoja cfdi32.xslt: " + e.getMessage(), e);
        }
    }

    /**
     * If the stylesheet fails to compile, nothing is stored, so the next call tries to load it
     * again.
     */
    public static synchronized DocumentosSingleton getUnicaInstancia() throws ExceptionPocoEsperada {
        if (unicaInstancia == null) {
            unicaInstancia = new DocumentosSingleton();
        }
        return unicaInstancia;
    }

    /** HTML de la vista previa del CFDI 3.2 dado como texto XML. */
    public String previsualizaCfdi32(String xml) throws ExceptionPocoEsperada {
        try {
            StringWriter html = new StringWriter();
            // A new Transformer is made on each call because a Transformer is not thread-safe
            // while Templates is. The whole HTML is buffered in memory.
            cfdi32.newTransformer().transform(new StreamSource(new StringReader(xml)), new StreamResult(html));
            return html.toString();
        } catch (TransformerException e) {
            throw new ExceptionPocoEsperada(0, "No se pudo previsualizar el CFDI 3.2: " + e.getMessage(), e);
        }
    }
}
