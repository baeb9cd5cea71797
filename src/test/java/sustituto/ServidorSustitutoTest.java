package sustituto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import clients.IEClient;

import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.serilizacion.SerializacionXmlTareas;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pojos.PControl;
import pojos.PValidate;
import wsdl.docsdig.AdminComProxy;

/**
 * Lo que del issue 4 no cubre ninguna prueba de clientes: la llamada de test.Pruebas (sin XML) se
 * rechaza con una RESPUESTA, y las revisiones de licencia de InfoService nunca se aprueban.
 */
public class ServidorSustitutoTest {

    @ClassRule
    public static TemporaryFolder carpeta = new TemporaryFolder();
    private static ServidorSustituto servidor;
    private static int puerto;

    @BeforeClass
    public static void inicia() throws Exception {
        puerto = libre();
        servidor = ServidorSustituto.iniciar(puerto, libre(), carpeta.getRoot().toPath());
    }

    @AfterClass
    public static void detiene() throws Exception {
        servidor.detener();
    }

    private static int libre() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void pideYCargaCFDsSinXmlSeRechaza() throws Exception {
        AdminComProxy proxy = new AdminComProxy();
        proxy.setEndpoint("http://localhost:" + puerto + "/AdminWeb/services/AdminCom");
        RESPUESTA r = new SerializacionXmlTareas().obtenerRESPUESTA(proxy.pideYCargaCFDs(null, null, false, null));
        assertNotNull(r.getGENERAL().getERROR());
        assertTrue(r.getGENERAL().getERROR().getValue().contains("XML"));
        assertEquals("", r.getDATA().getValue());
    }

    @Test
    public void controlYValidacionDeLicenciaSeRechazan() {
        IEClient ie = new IEClient("localhost", "" + puerto);
        PControl control = new PControl();
        control.setCONTROL("C1");
        control.setSERIE("S1");
        PValidate valida = new PValidate();
        valida.setNUMERO_DISPOSITIVO("D1");
        valida.setSISTEMA("CF2");
        assertTrue(ie.getSerieControl(control).getDATA().getValue().startsWith("Rechazado"));
        assertTrue(ie.validaDispositivo(valida).getDATA().getValue().startsWith("Rechazado"));
    }
}
