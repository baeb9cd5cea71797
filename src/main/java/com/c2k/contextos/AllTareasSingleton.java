/*
 * Holds one TareaCancelar, one TareaConsultaSaldo and one TareaComuDocsDig, each built with the
 * true flag when the single holder is first created. Tareas.procesaTarea reuses these objects when
 * nuevaInstancia is false, and overwrites their data, trace flag, response and dialog before each
 * run.
 */
package com.c2k.contextos;

import com.c2k.principal.TareaCancelar;
import com.c2k.principal.TareaComuDocsDig;
import com.c2k.principal.TareaConsultaSaldo;

/**
 * Una instancia compartida de cada tarea, en modo turbo.
 */
public class AllTareasSingleton {

    private static AllTareasSingleton unicaInstancia = null;
    private TareaCancelar cancelar = new TareaCancelar(true);
    private TareaConsultaSaldo consultaSaldo = new TareaConsultaSaldo(true);
    private TareaComuDocsDig comuDocsDig = new TareaComuDocsDig(true);

    /**
     * The lock on the method keeps two first callers from each building a holder with its own
     * three tasks.
     */
    public static synchronized AllTareasSingleton getUnicaInstancia() {
        if (unicaInstancia == null) {
            unicaInstancia = new AllTareasSingleton();
        }
        return unicaInstancia;
    }

    public TareaCancelar getCancelar() {
        return cancelar;
    }

    public TareaConsultaSaldo getConsultaSaldo() {
        return consultaSaldo;
    }

    public TareaComuDocsDig getComuDocsDig() {
        return comuDocsDig;
    }
}
