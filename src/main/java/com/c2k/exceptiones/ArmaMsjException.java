package com.c2k.exceptiones;

import com.c2k.contextos.TablaExcepSingleton;
import com.c2k.interfaz.respuesta.ERROR;

/**
 * Arma el ERROR de la respuesta con la ayuda de la tabla de excepciones.
 */
public class ArmaMsjException {

    /**
     * ayuda is "" when numero has no entry in the table.
     */
    public ERROR armaMsjError(int numero, String info, String proceso) {
        ERROR error = new ERROR();
        error.setNumero(numero);
        error.setValue(info);
        error.setProceso(proceso);
        error.setAyuda(TablaExcepSingleton.getUnicaInstancia().getAyuda(numero));
        return error;
    }
}
