/*
 * Runs TareaConsultaSaldo through a helper that loads service, user and password into a
 * DataGenerar, runs the interface on a fresh RESPUESTA and returns it, so each test only checks
 * the resulting error number or text. One test sends plain HTTP through a local ServidorSustituto
 * to reach the rejected-user path.
 */
package com.c2k.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.c2k.data.DataGenerar;
import com.c2k.interfaz.respuesta.RESPUESTA;

import org.junit.Test;

public class TareaConsultaSaldoTest {

    /**
     * setRespuesta must come before ejecutaInterfaz so that the task writes into the object this
     * helper returns.
     */
    private RESPUESTA ejecuta(String servicio, String usuario, String password) {
        DataGenerar dg = new DataGenerar();
        dg.setServicio(servicio);
        dg.setUsuario(usuario);
        dg.setPassword(password);
        TareaConsultaSaldo t = new TareaConsultaSaldo(dg, false);
        t.setRespuesta(new RESPUESTA());
        t.ejecutaInterfaz();
        return t.getRespuesta();
    }

    @Test
    public void validacionesDeLaInterfaz() {
        assertEquals(0, ejecuta("", "u", "p").getGENERAL().getERROR().getNumero());
        assertEquals(1032, ejecuta("timbrado", null, "p").getGENERAL().getERROR().getNumero());
        assertEquals("Servicio no Implementado", ejecuta("otro", "u", "p").getGENERAL().getERROR().getValue());
    }

    @Test
    public void usuarioRechazadoPorElServicioDa1030() throws Exception {
        int http = TareaComuDocsDigTest.puertoLibre();
        sustituto.ServidorSustituto s = sustituto.ServidorSustituto.iniciar(http, TareaComuDocsDigTest.puertoLibre(),
                java.nio.file.Files.createTempDirectory("sustituto"));
        // These settings apply to the whole JVM and send plain HTTP calls to the substitute's
        // port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + http);
        try {
            String otra = new com.c2k.encripta.ChuyCifrado().EDC2K2("otra", true);
            // PRUEBA1, with the password derived from otra, is expected to be refused with 1030 by
            // both services.
            assertEquals(1030, ejecuta("timbrado", "PRUEBA1", otra).getGENERAL().getERROR().getNumero());
            assertEquals(1030, ejecuta("publicaciones", "PRUEBA1", otra).getGENERAL().getERROR().getNumero());
        } finally {
            s.detener();
        }
    }

    @Test
    public void construyeIniSinRespuestaDaElErrorMenosUno() {
        // With no response set, construyeIni is still expected to give XML that holds a
        // Serializacion error numbered -1.
        String xml = new TareaConsultaSaldo(false).construyeIni();
        assertTrue(xml, xml.contains("proceso=\"Serializacion\">Error -1: "));
    }
}
