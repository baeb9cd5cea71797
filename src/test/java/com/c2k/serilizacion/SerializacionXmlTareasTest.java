/*
 * Checks SerializacionXmlTareas in both directions. A RESPUESTA built in code is serialized, the
 * shape of its XML is matched, and it is then read back field by field. An INTERFAZ file is read
 * into a DataGenerar, and unparseable timbrado text must raise ExceptionPocoEsperada. One test
 * confirms that ArmaMsjException gives empty help for a number it has no text for.
 */
package com.c2k.serilizacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.c2k.data.DataGenerar;
import com.c2k.exceptiones.ArmaMsjException;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.interfaz.respuesta.DATOS;
import com.c2k.interfaz.respuesta.DOCUMENTO;
import com.c2k.interfaz.respuesta.RESPUESTA;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerializacionXmlTareasTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final SerializacionXmlTareas sxt = new SerializacionXmlTareas();

    @Test
    public void respuestaSeSerializaConLaFormaDeLosLiteralesYSeLeeDeRegreso() throws Exception {
        RESPUESTA r = new RESPUESTA();
        // armaMsjError derives the ayuda attribute from the number. For 1032 the regex only
        // requires it to begin with Indique el usuario.
        r.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(1032, "Falta usuario", "ConsultaSaldo"));
        DOCUMENTO d = new DOCUMENTO();
        d.setNumero(3);
        d.setCongelar(true);
        d.setDATOS(new DATOS("UUID-1", "acuse.xml", "2026-12-12T10:00:00"));
        r.getDOCUMENTOS().getDOCUMENTO().add(d);
        r.getDATA().setSaldo("99");

        String xml = sxt.SerializaRespuesta(r);
        // (?s) lets .* span line breaks, and \\s* between tags accepts any indentation the
        // serializer adds.
        assertTrue(xml, xml.matches("(?s).*<RESPUESTA>\\s*<GENERAL>\\s*<ERROR numero=\"1032\" ayuda=\"Indique el usuario[^\"]*\" proceso=\"ConsultaSaldo\">Falta usuario</ERROR>.*"));
        assertTrue(xml, xml.contains("<DOCUMENTO numero=\"3\" congelar=\"true\">"));

        RESPUESTA leida = sxt.obtenerRESPUESTA(xml);
        assertEquals(1032, leida.getGENERAL().getERROR().getNumero());
        assertEquals("UUID-1", leida.getDOCUMENTOS().getDOCUMENTO().get(0).getDATOS().getUuid());
        assertEquals("99", leida.getDATA().getSaldo());
        // Only saldo was set on DATA, so its text is expected back as an empty string rather than
        // null.
        assertEquals("", leida.getDATA().getValue());
    }

    @Test
    public void ayudaVaciaParaUnNumeroSinTexto() {
        assertEquals("", new ArmaMsjException().armaMsjError(4242, "x", "p").getAyuda());
    }

    @Test
    public void interfazSeLeeEnDataGenerar() throws Exception {
        File f = tmp.newFile("interfaz.xml");
        // The repeated copiaacuse elements must become a list of two. nombreArchivo, which is
        // absent from this XML, must read back as an empty string.
        Files.write(f.toPath(), ("<INTERFAZ tarea=\"Cancelar\"><DataGenerar><usuario>u</usuario>"
                + "<documentos><numero>2</numero><tipo>cfdi33</tipo><datosCancelacion><motivo>02</motivo></datosCancelacion></documentos>"
                + "<copiaacuse>a</copiaacuse><copiaacuse>b</copiaacuse></DataGenerar></INTERFAZ>").getBytes("UTF-8"));
        DataGenerar dg = sxt.obtenerINTERFAZ(f.getPath()).getDataGenerar();
        assertEquals("u", dg.getUsuario());
        assertEquals(2, dg.getDocumentos().get(0).getNumero());
        assertEquals("02", dg.getDocumentos().get(0).getDatosCancelacion().getMotivo());
        assertEquals("", dg.getDocumentos().get(0).getNombreArchivo());
        assertEquals(2, dg.getCopiaacuse().size());
    }

    @Test(expected = ExceptionPocoEsperada.class)
    public void respuestaIlegibleEsPocoEsperada() throws Exception {
        sxt.obtenerRespTimb("no es xml");
    }
}
