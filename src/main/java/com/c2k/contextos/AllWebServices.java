/*
 * Keeps one client of each of the four web services. The clients are created together with the
 * single holder on the first getUnicaInstancia call, so every caller reuses the same client
 * objects.
 */
package com.c2k.contextos;

import com.c2k.wsdls.CancelarEnC2K;
import com.c2k.wsdls.ComunicaDocsDigs;
import com.c2k.wsdls.PublicarEnC2K;
import com.c2k.wsdls.TimbradoC2K;

/**
 * Clientes de los servicios web compartidos por las tareas en modo turbo.
 */
public class AllWebServices {

    private static AllWebServices unicaInstancia = null;
    private ComunicaDocsDigs cdd = new ComunicaDocsDigs();
    private CancelarEnC2K can = new CancelarEnC2K();
    private PublicarEnC2K pub = new PublicarEnC2K();
    private TimbradoC2K tim = new TimbradoC2K();

    /**
     * The method lock makes the null check and the creation atomic. Without it, two threads could
     * each create a holder and its four clients.
     */
    public static synchronized AllWebServices getUnicaInstancia() {
        if (unicaInstancia == null) {
            unicaInstancia = new AllWebServices();
        }
        return unicaInstancia;
    }

    public ComunicaDocsDigs getCdd() {
        return cdd;
    }

    public CancelarEnC2K getCan() {
        return can;
    }

    public PublicarEnC2K getPub() {
        return pub;
    }

    public TimbradoC2K getTim() {
        return tim;
    }
}
