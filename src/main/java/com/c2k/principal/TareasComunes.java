package com.c2k.principal;

import com.c2k.exceptiones.ExceptionControlada;
import com.c2k.interfaz.respuesta.RESPUESTA;

/**
 * Lo que toda tarea ofrece: validar y ejecutar la interfaz, y construir su respuesta XML.
 */
public interface TareasComunes {

    /**
     * validaInterfaz is the only method here that declares ExceptionControlada. ejecutaInterfaz
     * and construyeIni declare no checked exceptions.
     */
    void validaInterfaz() throws ExceptionControlada;

    void ejecutaInterfaz();

    String construyeIni();

    String construyeIni(RESPUESTA respuesta);
}
