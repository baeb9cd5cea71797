/*
 * Tests TareaCancelar, the cancellation task, with a throw-away RSA key and certificate made by
 * the openssl command. The key is written as encrypted PKCS#8 DER under a fixed password and the
 * certificate as DER. Each case builds a DataGenerar and runs ejecutaInterfaz on a fresh
 * RESPUESTA. It then reads either the general error number or the per-document results. The full
 * cancellation case points the JVM-wide HTTP proxy at a ServidorSustituto and checks the acuse
 * files in each copy folder. Setup creates the executable CoreOpenSSL runs only when it is absent,
 * and cleanup deletes it only in that case.
 */
package com.c2k.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.c2k.data.DataDocumento;
import com.c2k.data.DataGenerar;
import com.c2k.encripta.ChuyCifrado;
import com.c2k.interfaz.respuesta.DOCUMENTO;
import com.c2k.interfaz.respuesta.ERROR;
import com.c2k.interfaz.respuesta.RESPUESTA;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sustituto.ServidorSustituto;

/**
 * Cancelacion con un .key/.cer hechos con el comando openssl; CoreOpenSSL corre
 * "Utilerias32\openssl.exe" del directorio de trabajo (se crea aqui desde stubs/openssl.sh).
 */
public class TareaCancelarTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    private static final String NOMBRE = "c2kfirmatest";
    /**
     * On a non-Windows file system the backslash is an ordinary character, so this names one file
     * in the working directory.
     */
    private static final File OPENSSL = new File("Utilerias32\\openssl.exe");
    /**
     * Cleanup uses this flag so it never deletes an executable that existed before the tests.
     */
    private static boolean opensslCreado;
    private static File key, cer;

    @BeforeClass
    public static void preparaCertificados() throws Exception {
        // Copying only when absent also avoids the FileAlreadyExistsException that Files.copy
        // would throw.
        if (!OPENSSL.exists()) {
            Files.copy(new File("stubs/openssl.sh").toPath(), OPENSSL.toPath());
            OPENSSL.setExecutable(true);
            opensslCreado = true;
        }
        key = new File(tmp.getRoot(), NOMBRE + ".key");
        cer = new File(tmp.getRoot(), NOMBRE + ".cer");
        // Makes a self-signed certificate valid for two days, with its key left unencrypted in PEM
        // inside the temporary folder.
        openssl("req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", "k.pem", "-out", "c.pem", "-subj", "/CN=PRUEBA", "-days", "2");
        // Re-encodes the key as PKCS#8 DER under a fixed password; tarea given that same password
        // can read it, and any other password fails.
        openssl("pkcs8", "-topk8", "-in", "k.pem", "-outform", "DER", "-out", key.getName(), "-passout", "pass:12345678a");
        openssl("x509", "-in", "c.pem", "-outform", "DER", "-out", cer.getName());
    }

    /**
     * Runs the system openssl, not the copied file, in the temporary folder; setup fails if it
     * cannot start or exits non-zero.
     */
    private static void openssl(String... args) throws Exception {
        String[] cmd = new String[args.length + 1];
        cmd[0] = "openssl";
        System.arraycopy(args, 0, cmd, 1, args.length);
        // Stderr is merged into stdout and discarded, so a full output pipe cannot block waitFor.
        assertEquals(0, new ProcessBuilder(cmd).directory(tmp.getRoot())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
    }

    @AfterClass
    public static void limpia() {
        // PEM y PFX: "temporalesC2K\..." en el directorio de trabajo; copias: temporalesC2K/
        for (File dir : new File[]{new File("."), new File("temporalesC2K")}) {
            // listFiles returns null when the folder does not exist, which the loop condition
            // below allows for.
            File[] fs = dir.listFiles((d, n) -> n.contains(NOMBRE));
            for (int i = 0; fs != null && i < fs.length; i++) {
                fs[i].delete();
            }
        }
        // Deleting a directory only succeeds once it is empty, so the folder stays if anything
        // else remains in it.
        new File("temporalesC2K").delete();
        if (opensslCreado) {
            OPENSSL.delete();
        }
    }

    /**
     * Builds a request that passes validation: both passwords are encrypted with EDC2K2 and the
     * receptor name is C2KPRUEBAS, and the document list starts empty.
     */
    private static DataGenerar tarea(String passKey) throws Exception {
        DataGenerar dg = new DataGenerar();
        dg.setArchivoKey(key.getPath());
        dg.setArchivoCer(cer.getPath());
        dg.setPassword(new ChuyCifrado().EDC2K2(passKey, true));
        dg.setNombreReceptor("C2KPRUEBAS");
        dg.setRfcEmisor("AAA010101AAA");
        dg.setRfcReceptor("BBB010101BBB");
        dg.setUsuario("PRUEBA1");
        dg.setPassReceptor(new ChuyCifrado().EDC2K2("12345678a", true));
        return dg;
    }

    private static DataDocumento doc(String tipo, String uuid, boolean sectorPrimario) {
        DataDocumento d = new DataDocumento();
        d.setTipo(tipo);
        d.setUuid(uuid);
        d.setSectorPrimario(sectorPrimario);
        return d;
    }

    private static RESPUESTA ejecuta(DataGenerar dg) {
        TareaCancelar t = new TareaCancelar(dg, false);
        // The task writes its results into the RESPUESTA it is given, so one must be set before
        // ejecutaInterfaz.
        t.setRespuesta(new RESPUESTA());
        t.ejecutaInterfaz();
        return t.getRespuesta();
    }

    private static int errorGeneral(DataGenerar dg) {
        // Reads the general error number; a reply without a general error would throw
        // NullPointerException.
        return ejecuta(dg).getGENERAL().getERROR().getNumero();
    }

    @Test
    public void cifradoIdaYVuelta() throws Exception {
        String cifrado = new ChuyCifrado().EDC2K2("Contraseña 1", true);
        assertNotEquals("Contraseña 1", cifrado);
        assertEquals("Contraseña 1", new ChuyCifrado().EDC2K2(cifrado, false));
    }

    @Test
    public void validacionesDeLaInterfaz() throws Exception {
        // Each step keeps the earlier faults, so the numbers show check order: 1001 comes before
        // 1002, which comes before 1003, which comes before 1057, while a wrong receptor name,
        // 1034, is reported before an empty document list, 1004.
        DataGenerar dg = tarea("12345678a");
        dg.setNombreReceptor("OTRO");
        assertEquals(1034, errorGeneral(dg));
        dg.setNombreReceptor("C2KPRUEBAS");
        assertEquals(1004, errorGeneral(dg));
        dg.getDocumentos().add(doc("cfdi33", "U", false));
        assertEquals(1057, errorGeneral(dg));
        // A password that EDC2K2 did not produce must fail validation with 1003.
        dg.setPassword("x");
        assertEquals(1003, errorGeneral(dg));
        dg.setArchivoKey("");
        assertEquals(1002, errorGeneral(dg));
        dg.setArchivoCer(null);
        assertEquals(1001, errorGeneral(dg));
    }

    @Test
    public void contrasenaIncorrectaDelKey() throws Exception {
        // The certificate and key paths are valid, so the wrong password only fails when the
        // private key is read, and the error is reported as an ExceptionPocoEsperada from
        // TareaCancelar.
        DataGenerar dg = tarea("otraClave");
        dg.getDocumentos().add(doc("cfdi33", "U", false));
        dg.getCopiaacuse().add(tmp.getRoot().getPath());
        ERROR e = ejecuta(dg).getGENERAL().getERROR();
        assertEquals("TareaCancelar ExceptionPocoEsperada", e.getProceso());
        assertTrue(e.getValue(), e.getValue().startsWith("Error al leer la llave privada, su contrase"));
    }

    @Test
    public void cancelaContraElSustituto() throws Exception {
        int puerto, smtp;
        // Two free ports are taken and released before the sustituto binds them.
        try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
            puerto = a.getLocalPort();
            smtp = b.getLocalPort();
        }
        ServidorSustituto servidor = ServidorSustituto.iniciar(puerto, smtp, tmp.newFolder().toPath());
        // The proxy sends the cancellation requests to the sustituto; the finally block clears it
        // so later tests connect directly.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + puerto);
        try {
            DataGenerar dg = tarea("12345678a");
            String[] uuids = {"0F6C0B6E-1111-4D2A-9C1E-000000000001", "0F6C0B6E-2222-4D2A-9C1E-000000000002",
                "0F6C0B6E-3333-4D2A-9C1E-000000000003"};
            dg.getDocumentos().add(doc("cfdi33", uuids[0], false));
            // With a file name set, the acuse is named after F1 instead of after the UUID.
            dg.getDocumentos().get(0).setNombreArchivo("F1");
            dg.getDocumentos().add(doc("cfdi33", uuids[1], true));
            dg.getDocumentos().add(doc("RetencionesV10", uuids[2], false));
            // The nomina document must come back with a not-implemented error while the other
            // three succeed.
            dg.getDocumentos().add(doc("nomina", "U4", false));
            // dos does not exist yet, so the acuse copies there show the task creating missing
            // folders.
            File uno = tmp.newFolder(), dos = new File(tmp.getRoot(), "nueva/acuses");
            dg.getCopiaacuse().add(uno.getPath());
            dg.getCopiaacuse().add(dos.getPath());

            List<DOCUMENTO> docs = ejecuta(dg).getDOCUMENTOS().getDOCUMENTO();
            // One result per document, in input order.
            assertEquals(4, docs.size());
            for (int i = 0; i < 3; i++) {
                DOCUMENTO d = docs.get(i);
                assertNull(d.getERROR() == null ? null : d.getERROR().getValue(), d.getERROR());
                assertEquals(uuids[i], d.getDATOS().getUuid());
                // The date must have no zone or fraction, for example 2024-01-31T12:00:00.
                assertTrue(d.getDATOS().getFecha().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));
                assertTrue(d.getEstado() != null && d.getEstadoCancelacion() != null);
                // For example, document 0 gives AcuseCancelacion_F1.xml and document 1 gives
                // AcuseCancelacion_ followed by its UUID and .xml.
                String nombre = "AcuseCancelacion_" + (i == 0 ? "F1" : uuids[i]) + ".xml";
                // El archivo guarda el acuseB64 tal como llega (Base64 del XML del acuse)
                byte[] acuse = Base64.getMimeDecoder().decode(Files.readAllBytes(new File(uno, nombre).toPath()));
                assertTrue(new String(acuse, "UTF-8").contains(uuids[i]));
                assertTrue(new File(dos, nombre).exists());
            }
            assertTrue(docs.get(3).getERROR().getValue().startsWith("Cancelacion no implementado"));

            // El servicio rechaza al usuario: error 1030 por documento
            dg.setPassReceptor(new ChuyCifrado().EDC2K2("otra", true));
            assertEquals(1030, ejecuta(dg).getDOCUMENTOS().getDOCUMENTO().get(0).getERROR().getNumero());
        } finally {
            // Clearing the proxy restores direct HTTP for other tests in the same JVM.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            servidor.detener();
        }
    }
}
