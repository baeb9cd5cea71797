/*
 * Drives the SOAP clients TimbradoC2K, PublicarEnC2K and ComunicaDocsDigs against a
 * ServidorSustituto that is started once for the class, with the user CLIENTES written to a
 * temporary usuarios.properties. Plain HTTP goes through the substitute as a proxy, except
 * localhost and 127.*, which are reached directly. HTTPS goes to a small local proxy thread that
 * accepts the tunnel request and then closes the socket. Responses are parsed with
 * SerializacionXmlTareas, and failures are identified by the ExceptionWSDL error code.
 */
package com.c2k.wsdls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.c2k.exceptiones.ExceptionWSDL;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.respuestaTimbre.RespuestaTimbrarCfdi;
import com.c2k.serilizacion.SerializacionXmlTareas;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sustituto.ServidorSustituto;

/** Clientes SOAP contra el sustituto (los hosts del timbrado se alcanzan por el proxy HTTP). */
public class ClientesSoapTest {

    /**
     * ClassRule keeps one folder for the whole class, because the static setup writes the server's
     * data into it once.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static ServidorSustituto servidor;
    private static int puerto;
    private final SerializacionXmlTareas seri = new SerializacionXmlTareas();

    /**
     * Binds port 0 so the system picks a free port, then closes the socket and returns only the
     * number for the caller to bind.
     */
    private static int puertoLibre() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @BeforeClass
    public static void inicia() throws Exception {
        Path datos = tmp.newFolder().toPath();
        // The tests expect 42 back as the timbrado balance and 7 as the publicaciones balance for
        // CLIENTES with password clave.
        Files.write(datos.resolve("usuarios.properties"), "CLIENTES=clave|42|7\n".getBytes(StandardCharsets.UTF_8));
        puerto = puertoLibre();
        servidor = ServidorSustituto.iniciar(puerto, puertoLibre(), datos);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + puerto);
        // Local addresses bypass the proxy, so ComunicaDocsDigs pointed at localhost reaches the
        // substitute's port directly.
        System.setProperty("http.nonProxyHosts", "localhost|127.*");
        // Proxy https que abre el tunel y lo cierra: la negociacion TLS falla
        ServerSocket proxyHttps = new ServerSocket(0);
        // For each connection, the thread reads request header lines up to the blank line, answers
        // 200, and lets try-with-resources close the socket. Any exception, including a null line
        // from a stream the client closed, ends the whole thread.
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = proxyHttps.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
                    while (!in.readLine().isEmpty()) {
                    }
                    s.getOutputStream().write("HTTP/1.0 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                } catch (Exception e) {
                    return;
                }
            }
        });
        // Daemon status keeps the endless accept loop from holding the JVM open after the tests.
        t.setDaemon(true);
        t.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + proxyHttps.getLocalPort());
    }

    @AfterClass
    public static void detiene() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        servidor.detener();
    }

    private TimbradoC2K timbrado() {
        TimbradoC2K t = new TimbradoC2K();
        t.setUsuario("CLIENTES");
        t.setPassword("clave");
        return t;
    }

    @Test
    public void timbraUnPreCfdi() throws Exception {
        TimbradoC2K t = timbrado();
        // A version 3.2 pre-CFDI with a seal; it is expected to come back with no error and
        // containing a TimbreFiscalDigital.
        t.setPreCfdi("<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/3\" version=\"3.2\" sello=\"abc\" total=\"116.00\">"
                + "<cfdi:Emisor rfc=\"AAA010101AAA\"/><cfdi:Receptor rfc=\"XAXX010101000\"/></cfdi:Comprobante>");
        RespuestaTimbrarCfdi r = seri.obtenerRespTimb(t.timbrarConC2k(true, null, false));
        assertNull(r.getError());
        assertTrue(r.getCfdi(), r.getCfdi().contains("TimbreFiscalDigital"));
    }

    @Test
    public void saldosDeTimbresYPublicaciones() throws Exception {
        // The timbrado balance is read from the version field of RespuestaTimbrarCfdi and matches
        // the 42 in usuarios.properties.
        assertEquals("42", seri.obtenerRespTimb(timbrado().consultaSaldoC2k(null)).getVersion());
        PublicarEnC2K p = new PublicarEnC2K();
        p.setUsuario("CLIENTES");
        p.setPassword("clave");
        assertEquals("7", seri.obtenerRespPubli(p.consultaSaldoC2k()).getSaldo().getDisponible());
    }

    @Test
    public void sinHttpsNoSeReintentaPorHttp() throws Exception {
        TimbradoC2K t = timbrado();
        // Pass 0 asks for the balance and pass 1 stamps, both with control2000. Each must throw
        // ExceptionWSDL with code 2004 and an empty timbre, and a normal return reaches fail().
        for (int i = 0; i < 2; i++) {
            try {
                if (i == 0) {
                    t.consultaSaldoC2k("control2000");
                } else {
                    t.timbrarConC2k(true, "control2000", false);
                }
                fail();
            } catch (ExceptionWSDL e) {
                assertEquals(e.getInfoError(), 2004, e.getClvError());
                assertEquals("", e.getTimbre());
            }
        }
    }

    @Test
    public void documentosDigitalesYPuertoCerrado() throws Exception {
        // The CFDI carries a TimbreFiscalDigital UUID, and loading it for company 7 is expected to
        // report the path docsdig/7/<uuid>.xml.
        String uuid = "6F6B1C2A-1111-4222-8333-944455556666";
        String xml = "<cfdi:Comprobante xmlns:cfdi=\"http://www.sat.gob.mx/cfd/3\" total=\"10\"><cfdi:Emisor rfc=\"AAA010101AAA\"/>"
                + "<cfdi:Receptor rfc=\"XAXX010101000\"/><cfdi:Complemento><tfd:TimbreFiscalDigital"
                + " xmlns:tfd=\"http://www.sat.gob.mx/TimbreFiscalDigital\" UUID=\"" + uuid + "\"/></cfdi:Complemento></cfdi:Comprobante>";
        ComunicaDocsDigs c = new ComunicaDocsDigs();
        c.setIp("localhost");
        c.setPuerto("" + puerto);
        RESPUESTA r = seri.obtenerRESPUESTA(c.cargaCFD(xml.getBytes(StandardCharsets.UTF_8), null, true, "7", false));
        assertEquals("docsdig/7/" + uuid + ".xml", r.getDATA().getValue());
        // Linking one UUID to the policy reference is expected to give saldo 1.
        r = seri.obtenerRESPUESTA(c.polizaCFD(new String[] {uuid}, "P1|DIARIO", "7", false));
        assertEquals("1", r.getDATA().getSaldo());

        // A fresh free port has nothing listening, so listaEmpresas must fail with code 2001 and a
        // cause that says Connection refused.
        c.setPuerto("" + puertoLibre());
        try {
            c.listaEmpresas(false);
            fail();
        } catch (ExceptionWSDL e) {
            assertEquals(2001, e.getClvError());
            assertTrue(e.getTrows().getMessage(), e.getTrows().getMessage().contains("Connection refused"));
        }
    }
}
