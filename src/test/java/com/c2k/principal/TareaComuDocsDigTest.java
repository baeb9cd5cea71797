package com.c2k.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.c2k.core.Tareas;
import com.c2k.data.DataComDocs;
import com.c2k.data.DataDocumentoComDocs;
import com.c2k.data.DataGenerar;
import com.c2k.interfaz.INTERFAZ;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.serilizacion.SerializacionXmlTareas;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sustituto.ServidorSustituto;

/** Cada metodo de ComuDocsDig contra el sustituto de Documentos Digitales. */
public class TareaComuDocsDigTest {

    /**
     * One temporary folder serves the whole class: the stub's data folder and every CFDI file
     * written by the tests live in it, so names must not repeat across tests.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static ServidorSustituto sustituto;
    private static int puerto;
    /**
     * Relative path, so it resolves against the working directory. The tasks write this file and
     * the tests read it back.
     */
    private static final File CSV = new File("CFDPolizas.csv");

    /**
     * Binds port 0 to get a free port, then releases it. Nothing listens there afterwards, which
     * is why the error tests reuse it for a refused connection.
     */
    public static int puertoLibre() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @BeforeClass
    public static void iniciaSustituto() throws Exception {
        puerto = puertoLibre();
        // The stub serves Documentos Digitales on `puerto` and keeps its data under the temporary
        // folder.
        sustituto = ServidorSustituto.iniciar(puerto, puertoLibre(), tmp.newFolder("datos").toPath());
    }

    @AfterClass
    public static void detieneSustituto() throws Exception {
        sustituto.detener();
        // The CSV sits outside the temporary folder, so it has to be removed by hand.
        CSV.delete();
    }

    /**
     * Minimal CFDI: the UUID goes in TimbreFiscalDigital, with fixed RFCs and a total of 116.00.
     * BuscaCFDI and the CSV rows are asserted against these values.
     */
    static String cfdi(String uuid, String folio) throws Exception {
        File f = tmp.newFile(uuid + ".xml");
        Files.write(f.toPath(), ("<cfdi:Comprobante xmlns:cfdi='http://www.sat.gob.mx/cfd/3' serie='A' folio='" + folio + "' total='116.00'>"
                + "<cfdi:Emisor rfc='AAA010101AAA'/><cfdi:Receptor rfc='XAXX010101000'/><cfdi:Complemento>"
                + "<tfd:TimbreFiscalDigital xmlns:tfd='http://www.sat.gob.mx/TimbreFiscalDigital' UUID='" + uuid + "'/>"
                + "</cfdi:Complemento></cfdi:Comprobante>").getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    static DataDocumentoComDocs doc(String uuid, String xml, String pdf) {
        DataDocumentoComDocs d = new DataDocumentoComDocs();
        d.setUuid(uuid);
        d.setPath_xml(xml);
        d.setPath_pdf(pdf);
        return d;
    }

    /** Corre el metodo como lo hace el programa: INTERFAZ por Tareas, respuesta XML leida de regreso. */
    static RESPUESTA ejecuta(String metodo, int puertoDD, Consumer<DataComDocs> datos) throws Exception {
        // Company 101 is why the expected URLs contain "docsdig/101/". Empty reference and
        // document type are the defaults; each test's lambda overrides them.
        DataComDocs dc = new DataComDocs();
        dc.setHost("localhost");
        dc.setPuerto("" + puertoDD);
        dc.setMetodo(metodo);
        dc.setIdEmpresa("101");
        dc.setRefrerencia("");
        dc.setTipoDocumento("");
        datos.accept(dc);
        DataGenerar dg = new DataGenerar();
        dg.setDataComDocs(dc);
        INTERFAZ interfaz = new INTERFAZ();
        interfaz.setTarea("ComuDocsDig");
        interfaz.setDataGenerar(dg);
        // The task returns XML; reading it back checks the same text the program would emit.
        return new SerializacionXmlTareas().obtenerRESPUESTA(new Tareas(false).procesaTarea(interfaz, true, false));
    }

    static String csv() throws Exception {
        return new String(Files.readAllBytes(CSV.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void cargaPolizaConsultaYBorrado() throws Exception {
        File pdf = tmp.newFile("u1.pdf");
        String u1 = "11111111-0000-0000-0000-000000000001";
        String xml = cfdi(u1, "7");
        String base = "http://localhost:" + puerto + "/AdminWeb/";

        String u4 = "44444444-0000-0000-0000-000000000004";
        String x4 = cfdi(u4, "8");
        // Four cases, in order: a valid CFDI, a missing XML, an existing XML with a missing PDF,
        // and the same UUID again without a PDF. Failures stay per document, the general error
        // stays null, and results come back in input order.
        RESPUESTA r = ejecuta("CargaCFD", puerto, dc -> {
            dc.setRefrerencia(null);
            dc.getListaDocs().add(doc(u1, xml, pdf.getPath()));
            dc.getListaDocs().add(doc("x", new File(tmp.getRoot(), "falta.xml").getPath(), null));
            dc.getListaDocs().add(doc(u4, x4, new File(tmp.getRoot(), "falta.pdf").getPath()));
            dc.getListaDocs().add(doc(u4, x4, null));
        });
        assertNull(r.getGENERAL().getERROR());
        assertEquals(base + "docsdig/101/" + u1 + ".xml", r.getDOCUMENTOS().getDOCUMENTO().get(0).getReferencia());
        assertTrue(r.getDOCUMENTOS().getDOCUMENTO().get(1).getERROR().getValue().contains("no existe"));
        assertTrue(r.getDOCUMENTOS().getDOCUMENTO().get(2).getERROR().getValue().contains("falta.pdf no existe"));
        assertEquals(base + "docsdig/101/" + u4 + ".xml", r.getDOCUMENTOS().getDOCUMENTO().get(3).getReferencia());

        r = ejecuta("PolizaCFD", puerto, dc -> {
            dc.setRefrerencia("P1");
            dc.setTipoDocumento("DIARIO");
            dc.getListaDocs().add(doc(u1, null, null));
        });
        // The poliza key is the reference and the document type joined by "|".
        assertEquals("1 CFD asociados a la poliza P1|DIARIO", r.getDATA().getValue());
        assertEquals(base + "inicio/AdminCFDI.xhtml?empresa=101&uuid=" + u1,
                ejecuta("ConsultaCFDs", puerto, dc -> dc.getListaDocs().add(doc(u1, null, null))).getDATA().getValue());
        assertEquals(base + "docsdig/101/" + u1 + ".pdf",
                ejecuta("PDFCFD", puerto, dc -> dc.getListaDocs().add(doc(u1, null, null))).getDATA().getValue());
        assertTrue(ejecuta("BuscaCFDI", puerto, dc -> dc.getListaDocs().add(doc(u1, null, null))).getDATA().getValue()
                .startsWith(u1 + ",AAA010101AAA,XAXX010101000,116.00,A,7,P1|DIARIO"));
        assertTrue(ejecuta("ListaEmpresas", puerto, dc -> { }).getDATA().getValue().contains("101"));

        // Recontabiliza takes the joined "P1|DIARIO" key and writes the CSV in the working
        // directory.
        r = ejecuta("Recontabiliza", puerto, dc -> dc.setRefrerencia("P1|DIARIO"));
        assertNull(r.getGENERAL().getERROR());
        assertTrue(csv().startsWith(u1 + ","));
        // Sin poder escribir CFDPolizas.csv la respuesta lleva el error
        CSV.delete();
        // A directory with the CSV's name makes the write fail.
        CSV.mkdir();
        r = ejecuta("Recontabiliza", puerto, dc -> dc.setRefrerencia("P1|DIARIO"));
        // Removes the empty directory so later tests can write the CSV.
        CSV.delete();
        assertNotNull(r.getGENERAL().getERROR());

        assertEquals("1 CFD desasociados de la poliza P1", ejecuta("BorrarPolizaCFD", puerto, dc -> dc.setRefrerencia("P1")).getDATA().getValue());
        // An unknown UUID yields a general error, not a per-document one.
        String error = ejecuta("BuscaCFDI", puerto, dc -> dc.getListaDocs().add(doc("no-esta", null, null))).getGENERAL().getERROR().getValue();
        assertTrue(error, error.contains("No existe el CFDI no-esta"));
    }

    @Test
    public void seleccionesYCargaConCsv() throws Exception {
        String u2 = "22222222-0000-0000-0000-000000000002";
        String u3 = "33333333-0000-0000-0000-000000000003";
        String x2 = cfdi(u2, "20");
        String x3 = cfdi(u3, "30");
        RESPUESTA r = ejecuta("PideYCargaCFDs", puerto, dc -> {
            dc.getListaDocs().add(doc(u2, x2, null));
            dc.getListaDocs().add(doc(u3, x3, null));
        });
        // The balance comes as two integers separated by "|".
        assertTrue(r.getDATA().getSaldo(), r.getDATA().getSaldo().matches("\\d+\\|\\d+"));
        // Cada renglon mide 77 bytes: su Base64 lleva relleno "=" a media cadena.
        assertTrue(csv(), csv().startsWith(u2 + ",AAA010101AAA,XAXX010101000,116.00,A,20,\n" + u3 + ","));

        // Runs before SeleccionaCFDs, which expects the CSV to contain both UUIDs again.
        ejecuta("SerieyFolioCFDs", puerto, dc -> {
            dc.setTipoDocumento("CF2");
            dc.setFolioserie("A3");
        });
        assertTrue(csv(), csv().startsWith(u3 + ",") && !csv().contains(u2));

        r = ejecuta("SeleccionaCFDs", puerto, dc -> {
            dc.setRefrerencia("CF2");
            dc.setUsuario("contador");
        });
        // The returned value is the CSV's absolute path.
        assertEquals(CSV.getAbsolutePath(), r.getDATA().getValue());
        assertTrue(csv().contains(u2 + ",") && csv().contains(u3 + ","));
    }

    @Test
    public void cuentasContratoYErrores() throws Exception {
        File cuentas = tmp.newFile("CFDCuentas.csv");
        // One "name|account" pair per line; two lines give "2 cuentas actualizadas". The file is
        // passed in the PDF path slot.
        Files.write(cuentas.toPath(), "Papeleria|6010\nRenta|6020\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("2 cuentas actualizadas",
                ejecuta("ActualizaCtas", puerto, dc -> dc.getListaDocs().add(doc(null, null, cuentas.getPath()))).getDATA().getValue());
        assertTrue(ejecuta("ObtenContrato", puerto, dc -> dc.setRefrerencia("C2K-0001")).getDATA().getValue().contains("AAA010101AAA"));

        // A free port with no listener gives the connection error.
        String error = ejecuta("ListaEmpresas", puertoLibre(), dc -> { }).getGENERAL().getERROR().getValue();
        assertTrue(error, error.startsWith("No se ha logrado conectar a Documentos Digitales"));
        // An empty method gives error -1. Recontabiliza with an empty reference gives -100.
        assertEquals(-1, ejecuta("CargaCFD", puerto, dc -> dc.setMetodo("")).getGENERAL().getERROR().getNumero());
        assertEquals(-100, ejecuta("Recontabiliza", puerto, dc -> { }).getGENERAL().getERROR().getNumero());
    }
}
