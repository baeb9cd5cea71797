/*
 * Turns a parsed INTERFAZ into an XML answer. procesaTarea picks the task by the name from
 * getTarea, either as a new object or as the shared one from AllTareasSingleton. It gives the task
 * the request data, the trace flag, an empty RESPUESTA and an optional progress dialog, runs it,
 * and returns the XML from construyeIni. An unknown task name gives a serialized RESPUESTA
 * carrying error number 0 instead of an exception.
 */
package com.c2k.core;

import com.c2k.contextos.AllTareasSingleton;
import com.c2k.data.DataGenerar;
import com.c2k.exceptiones.ArmaMsjException;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.interfaz.INTERFAZ;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.principal.ImplementsTarCom;
import com.c2k.principal.TareaCancelar;
import com.c2k.principal.TareaComuDocsDig;
import com.c2k.principal.TareaConsultaSaldo;
import com.c2k.serilizacion.SerializacionXmlTareas;

import java.awt.GraphicsEnvironment;

/**
 * Ejecuta la tarea que indica la interfaz y regresa su RESPUESTA en XML.
 */
public class Tareas {

    /**
     * Copied into every task this object runs, whether the task is new or shared.
     */
    private boolean imprimirTraza = false;

    public Tareas(boolean imprimirTraza) {
        this.imprimirTraza = imprimirTraza;
    }

    /**
     * @param nuevaInstancia true crea la tarea; false usa la compartida de AllTareasSingleton
     * @param mostrarBarra muestra la barra de progreso si hay pantalla
     */
    public String procesaTarea(INTERFAZ interfaz, boolean nuevaInstancia, boolean mostrarBarra) throws ExceptionPocoEsperada {
        DataGenerar datos = interfaz.getDataGenerar();
        RESPUESTA respuesta = new RESPUESTA();
        // The dialog is created only when it is requested and a display exists. On a headless
        // machine, or with mostrarBarra false, the task runs directly on the calling thread.
        BarraProgreso dialog = mostrarBarra && !GraphicsEnvironment.isHeadless() ? new BarraProgreso() : null;
        ImplementsTarCom tarea;
        // String.valueOf turns a null task name into the text null, which falls to the default
        // branch instead of throwing.
        switch (String.valueOf(interfaz.getTarea())) {
            case "Cancelar":
                // A shared instance keeps whatever the previous call left in it, so all four
                // setters must run on every call to replace the data, trace flag, response and
                // dialog.
                TareaCancelar cancelar = nuevaInstancia ? new TareaCancelar(datos, imprimirTraza) : AllTareasSingleton.getUnicaInstancia().getCancelar();
                cancelar.setTarea(datos);
                cancelar.setImprimirTraza(imprimirTraza);
                cancelar.setRespuesta(respuesta);
                cancelar.setDialog(dialog);
                tarea = cancelar;
                break;
            case "ConsultaSaldo":
                TareaConsultaSaldo saldo = nuevaInstancia ? new TareaConsultaSaldo(datos, imprimirTraza) : AllTareasSingleton.getUnicaInstancia().getConsultaSaldo();
                saldo.setTarea(datos);
                saldo.setImprimirTraza(imprimirTraza);
                saldo.setRespuesta(respuesta);
                saldo.setDialog(dialog);
                tarea = saldo;
                break;
            case "ComuDocsDig":
                TareaComuDocsDig docsDig = nuevaInstancia ? new TareaComuDocsDig(datos, imprimirTraza) : AllTareasSingleton.getUnicaInstancia().getComuDocsDig();
                docsDig.setTarea(datos);
                docsDig.setImprimirTraza(imprimirTraza);
                docsDig.setRespuesta(respuesta);
                docsDig.setDialog(dialog);
                tarea = docsDig;
                break;
            default:
                respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, "Tarea no implementada: " + interfaz.getTarea(), "Tareas"));
                return new SerializacionXmlTareas().SerializaRespuesta(respuesta);
        }
        if (dialog != null) {
            // The dialog is modal, so ejecuta blocks until the worker finishes and disposes it. As
            // a result, construyeIni below sees the finished task.
            dialog.ejecuta(tarea);
        } else {
            tarea.ejecutaInterfaz();
        }
        return tarea.construyeIni();
    }
}
