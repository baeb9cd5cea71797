/*
 * Queries the remaining balance of either the publishing or the stamping service and stores it in
 * a shared RESPUESTA. ejecutaInterfaz validates the service name, user and password, builds the
 * matching client, calls its balance query, parses the XML reply and writes the value into the
 * DATA section. Errors go into the GENERAL section, so setRespuesta must be called first.
 * setDialog optionally drives a progress bar that moves by 20 and then by 30 twice.
 */
package com.c2k.principal;

import com.c2k.contextos.AllWebServices;
import com.c2k.core.BarraProgreso;
import com.c2k.data.DataGenerar;
import com.c2k.encripta.ChuyCifrado;
import com.c2k.exceptiones.ArmaMsjException;
import com.c2k.exceptiones.ExceptionControlada;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.exceptiones.ExceptionWSDL;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.respuestaPublicar.RespuestaPublicarCfdi;
import com.c2k.respuestaTimbre.RespuestaTimbrarCfdi;
import com.c2k.serilizacion.SerializacionXmlTareas;
import com.c2k.wsdls.PublicarEnC2K;
import com.c2k.wsdls.TimbradoC2K;

public class TareaConsultaSaldo extends ImplementsTarCom {

    private boolean imprimirTraza = false;
    private DataGenerar tarea;
    private RESPUESTA respuesta = null;
    /**
     * Label prefix for the error messages this task builds.
     */
    private static String nombreTarea = "ConsultaSaldo";
    private BarraProgreso dialog = null;
    private boolean turbo = false;
    
    /**
     * Leaves tarea null, so setTarea must be called before running.
     */
    public TareaConsultaSaldo(boolean turbo) {
        this.turbo = turbo;
    }

    public TareaConsultaSaldo(DataGenerar tarea, boolean imprimirTraza) {
        this.tarea = tarea;
        this.imprimirTraza = imprimirTraza;
    }

    /**
     * Stops at the first missing value; the service and password checks use code 0 and the user
     * check uses 1032.
     */
    @Override
    public void validaInterfaz() throws ExceptionControlada {
        
//Valida que el nombre del servicio de timbrado este indicado
        if (tarea.getServicio() == null || tarea.getServicio().isEmpty()) {
            throw new ExceptionControlada(0, "Es necesario indicar el nombre del servicio");
        }
//Valida que el usuario este indicado
        if (tarea.getUsuario() == null || tarea.getUsuario().isEmpty()) {
            throw new ExceptionControlada(1032, "Es necesario indicar el Usuario que requiere el receptor.");
        }
//Valida que la paswword este indicada
        if (tarea.getPassword() == null || tarea.getPassword().isEmpty()) {
            throw new ExceptionControlada(0, "Es necesario indicar la contraseÃ±a del servicio");
        }
    }

    /**
     * One try block covers validation and the remote call, so any failure of the three caught
     * types becomes a single general error; other runtime exceptions are not caught here.
     */
    @Override
    public void ejecutaInterfaz() {
        try {
            if (dialog != null) {
                dialog.avance += 20;
            }
            validaInterfaz();
            String saldo = "";
            // Service names match exactly and case-sensitively; validation has already ruled out
            // null, which a switch on a String cannot take.
            switch (tarea.getServicio()) {
                case "publicaciones":
                    //*************passo de datos al wsdl
                    PublicarEnC2K wsdlClientP = null;
                    // In turbo mode the shared client from AllWebServices is used, and its
                    // credentials are overwritten here.
                    if (turbo) {
                        wsdlClientP = AllWebServices.getUnicaInstancia().getPub();
                    } else {
                        wsdlClientP = new PublicarEnC2K();
                    }
                    wsdlClientP.setPassword(new ChuyCifrado().EDC2K2(tarea.getPassword(), false));
                    wsdlClientP.setUsuario(tarea.getUsuario());
                    if (dialog != null) {
                        dialog.avance += 30;
                    }
                    //*****************Wsdl                                                
                    try {
                        saldo = wsdlClientP.consultaSaldoC2k();
                    } catch (ExceptionWSDL e) {
                        // A fault that still carries a response body is processed as a normal
                        // reply and its message becomes an alert; an empty body is rethrown.
                        if (e.getTimbre().isEmpty()) {
                            throw e;
                        }
                        saldo = e.getTimbre();
                        respuesta.getGENERAL().setALERTA(e.getInfoError());
                    }
                    RespuestaPublicarCfdi respPC2k = new SerializacionXmlTareas().obtenerRespPubli(saldo);

                    if (dialog != null) {
                        dialog.avance += 30;
                    }
                    //******** proesamiento de respuesta
                    if (respPC2k.getError() != null) {
                        throw new ExceptionControlada(1030, respPC2k.getError().getMensaje());
                    }

                    // The balance is the disponible field of the saldo element, turned into text
                    // by concatenating it with an empty string.
                    respuesta.getDATA().setSaldo(respPC2k.getSaldo().getDisponible() + "");
                    //******** fin de proesamiento de respuesta
                    //*******************fin del wsdl
                    break;
                case "timbrado":
                    //*************passo de datos al wsdl
                    TimbradoC2K wsdlClientT = null;
                    if (turbo) {
                        wsdlClientT = AllWebServices.getUnicaInstancia().getTim();
                    } else {
                        wsdlClientT = new TimbradoC2K();
                    }
                    wsdlClientT.setUsuario(tarea.getUsuario());
                    wsdlClientT.setPassword(new ChuyCifrado().EDC2K2(tarea.getPassword(), false));

                    if (dialog != null) {
                        dialog.avance += 30;
                    }
                    //******************wsdl
                    try {
                        // The stamping client's balance query is called with null as its only
                        // argument.
                        saldo = wsdlClientT.consultaSaldoC2k(null);
                    } catch (ExceptionWSDL e) {
                        if (e.getTimbre().isEmpty()) {
                            throw e;
                        }
                        saldo = e.getTimbre();
                        respuesta.getGENERAL().setALERTA(e.getInfoError());
                    }
                    RespuestaTimbrarCfdi respC2k = new SerializacionXmlTareas().obtenerRespTimb(saldo);
                    if (dialog != null) {
                        dialog.avance += 30;
                    }

                    if (respC2k.getError() != null) {
                        throw new ExceptionControlada(1030, respC2k.getError().getMensaje());
                    }

                    // For the stamping service, the value stored as the balance is the version
                    // field of the parsed reply.
                    respuesta.getDATA().setSaldo(respC2k.getVersion() + "");

                    break;
                default:
                    // Any other service name fails with code 0.
                    throw new ExceptionControlada(0, tarea.getServicio().isEmpty() ? "Por favor indique el servicio" : "Servicio no Implementado");

            }//fin de selct servicio

        } catch (ExceptionControlada e) {
            if (imprimirTraza) {
                e.printStackTrace();
            }
            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(e.getClvError(), e.getInfoError(), nombreTarea + " ExceptionControlada"));
        } catch (ExceptionPocoEsperada e) {
            if (imprimirTraza) {
                e.getTrows().printStackTrace();
            }
            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(e.getClvError(), e.getInfoError(), nombreTarea + " ExceptionPocoEsperada"));
        } catch (ExceptionWSDL e) {
            if (imprimirTraza) {
                e.getTrows().printStackTrace();
            }
            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(e.getClvError(), e.getInfoError(), nombreTarea + " ExceptionWSDL"));
        }
    }

    public RESPUESTA getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(RESPUESTA respuesta) {
        this.respuesta = respuesta;
    }

    /**
     * Builds the INI text from the response filled in by ejecutaInterfaz.
     */
    @Override
    public String construyeIni() {
        return construyeIni(respuesta);
    }

    public void setDialog(BarraProgreso dialog) {
        this.dialog = dialog;
    }

    public boolean isImprimirTraza() {
        return imprimirTraza;
    }

    public void setImprimirTraza(boolean imprimirTraza) {
        this.imprimirTraza = imprimirTraza;
    }

    public DataGenerar getTarea() {
        return tarea;
    }

    public void setTarea(DataGenerar tarea) {
        this.tarea = tarea;
    }

}
