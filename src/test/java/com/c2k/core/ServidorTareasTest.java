/*
 * End-to-end tests of ServidorTareas over TCP. Class setup starts a ServidorSustituto, points the
 * JVM-wide HTTP proxy at it, and runs ServidorTareas.main on a daemon thread listening on a free
 * port. Each request first connects to that main port and reads one line holding an assigned port.
 * It then connects to the assigned port, sends one line and reads until the server closes. The
 * cases cover the version reply, tilde-prefixed JSON requests, interface-file paths with an
 * optional pipe-separated response file, and how assigned ports are freed and handed out again.
 */
package com.c2k.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;

import com.c2k.principal.TareaComuDocsDigTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sustituto.ServidorSustituto;

public class ServidorTareasTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static int puerto;
    private static ServidorSustituto sustituto;

    @BeforeClass
    public static void iniciaServidor() throws Exception {
        // The first free port serves the sustituto's HTTP side and the second its mail side.
        int http = TareaComuDocsDigTest.puertoLibre();
        sustituto = ServidorSustituto.iniciar(http, TareaComuDocsDigTest.puertoLibre(), Files.createTempDirectory("sustituto"));
        // Proxy properties are JVM-wide, so outgoing HTTP from the server under test in this same
        // JVM goes to the sustituto.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + http);
        puerto = TareaComuDocsDigTest.puertoLibre();
        Thread t = new Thread(() -> {
            try {
                ServidorTareas.main(new String[] { String.valueOf(puerto) });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // A daemon thread lets the JVM exit even though main keeps listening.
        t.setDaemon(true);
        t.start();
        // Gives main time to bind; puertoAsignado does not retry, so an early connect would be
        // refused.
        Thread.sleep(300);
    }

    static int puertoAsignado() throws Exception {
        try (Socket s = new Socket("localhost", puerto)) {
            // The main port replies with a single line holding the assigned port number, and trim
            // removes any surrounding whitespace.
            return Integer.parseInt(new BufferedReader(new InputStreamReader(s.getInputStream())).readLine().trim());
        }
    }

    /** Pide un puerto al servidor, envia la solicitud ahi y regresa la respuesta completa. */
    static String pide(String solicitud) throws Exception {
        return pide(puertoAsignado(), solicitud);
    }

    static String pide(int asignado, String solicitud) throws Exception {
        // Retries because the assigned port may not be listening yet: 52 attempts with 51 pauses
        // of 20 ms, about one second, before the ConnectException is rethrown.
        for (int intento = 0;; intento++) {
            try (Socket s = new Socket("localhost", asignado)) {
                new PrintWriter(s.getOutputStream(), true).println(solicitud);
                // Reads every line until the server closes the connection and joins them with \n,
                // which drops the final newline.
                return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).lines().collect(Collectors.joining("\n"));
            } catch (java.net.ConnectException e) {
                if (intento > 50) {
                    throw e;
                }
                Thread.sleep(20);
            }
        }
    }

    @Test
    public void informacionDeVersion() throws Exception {
        // The version reply is one fixed string whose parts are separated by tildes.
        assertEquals("1.0~C2KT-0001~2026-12-12", pide("Informacion_CT"));
    }

    @Test
    public void estadisticaYValidacionesDelInfoService() throws Exception {
        String info = "{\"FUNCIONALIDAD\":\"Timbrar\",\"MODULO\":\"Ventas\",\"SUBMODULO\":\"Facturas\",\"NUMERO_DISPOSITIVO\":\"D1\",\"SISTEMA\":\"CF2\",\"VERSION\":\"1.0\"}";
        // A full PInfo JSON is accepted, while one holding only MODULO gets the not-registered
        // text; control and device checks against the sustituto come back starting with Rechazado.
        assertEquals("OK", pide("Estadistica~" + info));
        assertEquals("No registró estadístico", pide("Estadistica~{\"MODULO\":\"Ventas\"}"));
        assertTrue(pide("Series_Control~{\"CONTROL\":\"C1\",\"SERIE\":\"S1\"}").startsWith("Rechazado"));
        assertTrue(pide("Valida_Dispositivo~{\"NUMERO_DISPOSITIVO\":\"D1\",\"SISTEMA\":\"CF2\",\"VERSION\":\"1.0\"}").startsWith("Rechazado"));
    }

    @Test
    public void rutaInexistenteDaError1060() throws Exception {
        // A path to a file that does not exist must produce error number 1060 in the reply.
        String r = pide(new File(tmp.getRoot(), "no-existe.xml").getPath());
        assertTrue(r, r.contains("numero=\"1060\""));
    }

    @Test
    public void interfazConArchivoDeRespuesta() throws Exception {
        File interfaz = tmp.newFile("interfaz.xml");
        Files.write(interfaz.toPath(), "<INTERFAZ tarea=\"Desconocida\"><DataGenerar/></INTERFAZ>".getBytes(StandardCharsets.UTF_8));
        File salida = new File(tmp.getRoot(), "respuesta.xml");
        // The form "interfaz|salida" asks for the reply to be written to a file as well as sent on
        // the socket.
        String r = pide(interfaz.getPath() + "|" + salida.getPath());
        assertTrue(r, r.contains("Tarea no implementada: Desconocida"));
        // The written file must hold the same text as the socket reply.
        assertEquals(r.trim(), new String(Files.readAllBytes(salida.toPath()), StandardCharsets.UTF_8).trim());
        // El archivo de respuesta se escribe en la carpeta del archivo interfaz
        File otra = tmp.newFolder("otra");
        salida.delete();
        pide(interfaz.getPath() + "|" + new File(otra, "respuesta.xml").getPath());
        // salida was deleted first, so its presence proves a new write next to the interface file,
        // and otra staying empty shows the given folder was ignored.
        assertTrue(salida.exists() && otra.list().length == 0);
    }

    @Test(timeout = 20000)
    public void clienteQueNoEnviaLineaLiberaSuPuerto() throws Exception {
        int asignado = puertoAsignado();
        while (true) {
            try (Socket s = new Socket("localhost", asignado)) {
                break;
            } catch (java.net.ConnectException e) {
                Thread.sleep(20);
            }
        }
        // Polls every 100 ms until the port can be bound here, then expects the very same port to
        // be assigned again.
        esperaQueSeLibere(asignado, 100);
        int reasignado = puertoAsignado();
        pide(reasignado, "Informacion_CT");
        assertEquals(asignado, reasignado);
    }

    @Test(timeout = 240000)
    public void puertoSinUsarLoCierraElVigilanteYSeReasigna() throws Exception {
        int asignado = puertoAsignado();
        Thread.sleep(1000);
        esperaQueSeLibere(asignado, 5000);
        assertEquals(asignado, puertoAsignado());
    }

    /** Espera a que nadie escuche en el puerto y a que el servidor lo marque libre. */
    private static void esperaQueSeLibere(int puerto, long pausa) throws Exception {
        while (true) {
            try (ServerSocket libre = new ServerSocket(puerto)) {
                break;
            } catch (java.net.BindException ocupado) {
                Thread.sleep(pausa);
            }
        }
        Thread.sleep(500);
    }

    @AfterClass
    public static void borraRespuestasPorPuerto() throws Exception {
        sustituto.detener();
        // Removes every file in the working directory whose name starts with that prefix.
        for (File f : new File(".").listFiles((d, n) -> n.startsWith("InterfazRespuestaC2kTareas_puerto_"))) {
            f.delete();
        }
    }
}
