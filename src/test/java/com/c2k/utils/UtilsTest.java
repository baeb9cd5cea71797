/*
 * Tests the utility classes against real files in a temporary folder that each test gets fresh.
 * The areas covered are Base64 round trips, XSLT transformation into a DOM, appending CSV rows
 * with quoting, and recursive copy, move and delete of folders. They also cover conversions
 * between XML strings, files and DOM, and loading log settings from a properties file. The escribe
 * and lee helpers write and read UTF-8, so samples with ñ also check the text encoding.
 */
package com.c2k.utils;

import static org.junit.Assert.*;

import com.c2k.utils.exceptions.FilesException;
import com.c2k.utils.files.*;
import com.c2k.utils.util.LogConfiguration;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class UtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File escribe(File f, String texto) throws Exception {
        // mkdirs creates any missing parent folders, which paths such as sub/b.txt need because
        // TemporaryFolder did not create them.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), texto.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private String lee(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void b64CodificaYDecodificaUnArchivo() throws Exception {
        B64Converter b64 = new B64Converter();
        // The sample has a non-ASCII letter and a trailing newline, so the round trip proves that
        // both survive. The sal subfolder does not exist yet, so decodeandSavetoFile is expected
        // to create it.
        String cod = b64.encodeFile(escribe(tmp.newFile("a.txt"), "Año 2024\n"));
        assertEquals("Año 2024\n", b64.decodeFile(cod));
        assertEquals("Año 2024\n", lee(b64.decodeandSavetoFile(cod, tmp.getRoot() + "/sal", "b.txt")));
    }

    @Test
    public void blueprintAplicaXsltAUnXml() throws Exception {
        // The stylesheet sums the n children into an attribute and copies t as text. 2 + 3 gives
        // total 5, and the escaped entities in t must come back decoded as & and <SA>.
        File xslt = escribe(tmp.newFile("p.xslt"), "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
                + "<xsl:template match='/a'><r total='{sum(n)}'><xsl:value-of select='t'/></r></xsl:template></xsl:stylesheet>");
        File xml = escribe(tmp.newFile("d.xml"), "<a><n>2</n><n>3</n><t>Perez &amp; Hijos &lt;SA&gt;</t></a>");
        Document doc = new BlueprintTransformer().transform(xslt, xml);
        assertEquals("5", doc.getDocumentElement().getAttribute("total"));
        assertEquals("Perez & Hijos <SA>", doc.getDocumentElement().getTextContent());
        try {
            // A missing stylesheet must raise FilesException, and its message must name the file.
            new BlueprintTransformer().transform(new File(tmp.getRoot(), "no.xslt"), xml);
            fail();
        } catch (FilesException e) {
            assertTrue(e.getMensaje().contains("no.xslt"));
        }
    }

    @Test
    public void csvAgregaRegistros() throws Exception {
        ArrayList<List<String>> r = new ArrayList<>();
        r.add(Arrays.asList("uuid", "total, MXN"));
        String dir = tmp.getRoot() + "/csv";
        // The first call passes polizas with no extension and the second passes polizas.csv. Both
        // must append to the same polizas.csv, so the file holds the row twice. The comma in
        // total, MXN forces that field into quotes, and each row ends with the platform line
        // separator.
        new CsvConverter().escribeCSV(r, dir, "polizas");
        new CsvConverter().escribeCSV(r, dir, "polizas.csv");
        String linea = "uuid,\"total, MXN\"" + System.lineSeparator();
        assertEquals(linea + linea, lee(new File(dir, "polizas.csv")));
    }

    @Test
    public void carpetasSeCopianMuevenYBorran() throws Exception {
        File origen = tmp.newFolder("origen"), copia = new File(tmp.getRoot(), "copia"), destino = tmp.newFolder("destino");
        escribe(new File(origen, "a.txt"), "a");
        escribe(new File(origen, "sub/b.txt"), "b");
        escribe(new File(destino, "sub/c.txt"), "c");
        FileHandlings fh = new FileHandlings();
        // The copy target does not exist yet. The copy must recurse into sub and leave the source
        // untouched.
        fh.copyAllFromTo(origen, copia);
        assertEquals("b", lee(new File(copia, "sub/b.txt")));
        assertTrue(new File(origen, "sub/b.txt").exists());
        // destino already has sub/c.txt, so the move must merge into the existing subfolder, keep
        // c.txt, and remove the moved files from origen.
        fh.moveAllFromTo(origen, destino);
        assertEquals("a", lee(new File(destino, "a.txt")));
        assertEquals("b", lee(new File(destino, "sub/b.txt")));
        assertEquals("c", lee(new File(destino, "sub/c.txt")));
        assertFalse(new File(origen, "a.txt").exists() || new File(origen, "sub/b.txt").exists());
        fh.deleteFolder(copia);
        assertFalse(copia.exists());
    }

    @Test
    public void xmlPasaEntreCadenaArchivoYDom() throws Exception {
        XMLParser p = new XMLParser();
        // The .xml extension is expected to be added to uno, and that file is returned.
        File f = p.StringtoXMLFile("<a x='1'>\n<b>ñ</b></a>", tmp.getRoot().getPath(), "uno");
        assertEquals(new File(tmp.getRoot(), "uno.xml"), f);
        // Only the end is compared, so a leading XML declaration is allowed. The newline after the
        // root start tag must be gone, and the single quotes must come out as double quotes.
        assertTrue(p.XMLFiletoString(f.getPath()).endsWith("<a x=\"1\"><b>ñ</b></a>"));
        Document doc = p.XMLFiletoDOM(f);
        assertEquals("ñ", doc.getElementsByTagName("b").item(0).getTextContent());
        // With these flags the expected string has no declaration and keeps the newline text nodes
        // exactly as parsed.
        assertEquals("<a x=\"1\">\n<b>ñ</b>\n</a>", p.DOMtoString(p.StringtoDOM("<a x='1'>\n<b>ñ</b>\n</a>"), true, false));
        File g = p.DOMtoXMLFile(doc, tmp.getRoot().getPath(), "dos.xml", true, false);
        assertEquals("1", p.XMLFiletoDOM(g).getDocumentElement().getAttribute("x"));
        String falta = new File(tmp.getRoot(), "no-existe.xml").getPath();
        try {
            p.XMLFiletoString(falta);
            fail();
        } catch (FilesException e) {
            assertEquals("NO EXISTE EL ARCHIVO XML ESPECIFICADO: " + falta, e.getMensaje());
        }
    }

    @Test
    public void logConfigurationSeLeeDePropiedades() throws Exception {
        // Only usarLog, LogsDir and LogName are given. si must read as true, and the error log
        // name, which is absent, must default to err.
        File prop = escribe(tmp.newFile("c.properties"), "usarLog=si\nLogsDir=" + tmp.getRoot() + "/logs\nLogName=bit\n");
        LogConfiguration c = new LogConfiguration();
        c.configureFromPropertiesFile(prop);
        assertTrue(c.getUsar_log());
        assertEquals(tmp.getRoot() + "/logs", c.getLogs_dir());
        assertEquals("bit", c.getLog_name());
        assertEquals("err", c.getErr_name());
        // GregorianCalendar months start at zero, so 11 is December. The expected format is
        // day/month/year with a 24-hour time.
        assertEquals("30/12/2024 00:00:00", c.getFormatotxt().format(new GregorianCalendar(2024, 11, 30).getTime()));
    }
}
