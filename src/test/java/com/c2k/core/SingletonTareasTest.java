/*
 * Runs SingletonTareas in the same process against a ServidorSustituto set as the JVM-wide HTTP
 * proxy. A ConsultaSaldo INTERFAZ built for two services must return DATA with each balance the
 * sustituto serves. A PInfo sent as an ESTADISTICO request must get OK. Both tests use the same
 * singleton instance.
 */
package com.c2k.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.c2k.data.DataGenerar;
import com.c2k.encripta.ChuyCifrado;
import com.c2k.interfaz.INTERFAZ;
import com.c2k.principal.TareaComuDocsDigTest;
import com.c2k.utils.util.Constantes;

import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import pojos.PInfo;
import sustituto.ServidorSustituto;

/** SingletonTareas dentro del proceso, con las tareas compartidas y el InfoService por el proxy. */
public class SingletonTareasTest {

    private static ServidorSustituto sustituto;

    @BeforeClass
    public static void iniciaSustituto() throws Exception {
        // The first free port is for the sustituto's HTTP proxy and the second for its mail side.
        int http = TareaComuDocsDigTest.puertoLibre();
        sustituto = ServidorSustituto.iniciar(http, TareaComuDocsDigTest.puertoLibre(), Files.createTempDirectory("sustituto"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + http);
    }

    @AfterClass
    public static void detieneSustituto() throws Exception {
        sustituto.detener();
    }

    private static String saldo(String servicio) throws Exception {
        DataGenerar dg = new DataGenerar();
        dg.setServicio(servicio);
        dg.setUsuario("PRUEBA1");
        // The password travels encrypted by EDC2K2 with true; the same call with false decrypts
        // it, as TareaCancelarTest shows.
        dg.setPassword(new ChuyCifrado().EDC2K2("12345678a", true));
        INTERFAZ interfaz = new INTERFAZ();
        interfaz.setTarea("ConsultaSaldo");
        interfaz.setDataGenerar(dg);
        // run returns the response as a string, which the test inspects as text.
        return SingletonTareas.getUnicaInstancia().run(interfaz);
    }

    @Test
    public void consultaSaldoConLasTareasCompartidas() throws Exception {
        String timbres = saldo("timbrado");
        // The sustituto reports 100 for the timbrado service and 50 for publicaciones.
        assertTrue(timbres, timbres.contains("<DATA saldo=\"100\""));
        String publicaciones = saldo("publicaciones");
        assertTrue(publicaciones, publicaciones.contains("<DATA saldo=\"50\""));
    }

    @Test
    public void estadisticoAlInfoService() throws Exception {
        // Only SISTEMA and VERSION are set and the other fields stay null, yet the reply must
        // still be OK.
        PInfo info = new PInfo();
        info.setSISTEMA("CF2");
        info.setVERSION("1.0");
        assertEquals("OK", SingletonTareas.getUnicaInstancia().run(info, Constantes.SOLICITUDES_SOCKET.ESTADISTICO));
    }
}
