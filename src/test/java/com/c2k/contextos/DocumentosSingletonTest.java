/*
 * Checks the CFDI 3.2 preview of DocumentosSingleton. A small well-formed comprobante with emisor,
 * receptor, one concepto, a total and a timbre UUID must render HTML that contains each of those
 * values. A document whose root element is never closed must raise ExceptionPocoEsperada instead.
 */
package com.c2k.contextos;

import static org.junit.Assert.assertTrue;

import com.c2k.exceptiones.ExceptionPocoEsperada;
import org.junit.Test;

public class DocumentosSingletonTest {

    @Test
    public void previsualizaEmisorReceptorConceptosTotalYUuid() throws Exception {
        String xml = "<cfdi:Comprobante xmlns:cfdi='http://www.sat.gob.mx/cfd/3' xmlns:tfd='http://www.sat.gob.mx/TimbreFiscalDigital'"
                + " version='3.2' total='1160.00'><cfdi:Emisor rfc='AAA010101AAA' nombre='Emisora'/>"
                + "<cfdi:Receptor rfc='XAXX010101000' nombre='Receptora'/><cfdi:Conceptos>"
                + "<cfdi:Concepto cantidad='2' descripcion='Tornillo' valorUnitario='500.00' importe='1000.00'/></cfdi:Conceptos>"
                + "<cfdi:Complemento><tfd:TimbreFiscalDigital UUID='0193B2EF-82DF-481F-92E6-34D8AB1F849D'/></cfdi:Complemento>"
                + "</cfdi:Comprobante>";
        String html = DocumentosSingleton.getUnicaInstancia().previsualizaCfdi32(xml);
        // Each expected value doubles as its assertion message, so a failure names the exact text
        // missing from the HTML.
        for (String v : new String[] {"<html>", "Emisora", "AAA010101AAA", "Receptora", "XAXX010101000", "Tornillo",
                "1000.00", "1160.00", "0193B2EF-82DF-481F-92E6-34D8AB1F849D"}) {
            assertTrue(v, html.contains(v));
        }
    }

    @Test(expected = ExceptionPocoEsperada.class)
    public void xmlMalFormadoEsExcepcion() throws Exception {
        // The root element is opened but never closed, so parsing cannot finish.
        DocumentosSingleton.getUnicaInstancia().previsualizaCfdi32("<cfdi:Comprobante total='1'>");
    }
}
