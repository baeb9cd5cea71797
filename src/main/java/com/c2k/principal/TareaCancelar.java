/*
 * Cancels a batch of stamped documents through a remote cancellation client and records one
 * outcome per document in a shared RESPUESTA. ejecutaInterfaz checks the receptor name and picks
 * the service host from it, validates the task, and copies the key and certificate. It then builds
 * one signer and one client that every document reuses. For each document it signs the UUID, calls
 * the service, unpacks the Base64 JSON receipt and writes that receipt into every configured
 * folder. setRespuesta must be called before ejecutaInterfaz, since every error path writes into
 * that object; setDialog is optional and only drives the progress bar.
 */
package com.c2k.principal;

import com.c2k.cancelacion.CancelarJsonRespuesta;
import com.c2k.cancelacion.objeto.RespuestaCancelarCfdi;
import com.c2k.contextos.AllWebServices;
import com.c2k.core.BarraProgreso;
import com.c2k.data.DataDocumento;
import com.c2k.data.DataGenerar;
import com.c2k.encripta.ChuyCifrado;
import com.c2k.exceptiones.ArmaMsjException;
import com.c2k.exceptiones.ExceptionControlada;
import com.c2k.exceptiones.ExceptionPocoEsperada;
import com.c2k.exceptiones.ExceptionWSDL;
import com.c2k.firmar.SignXmlCFDI32;
import com.c2k.interfaz.respuesta.DATOS;
import com.c2k.interfaz.respuesta.DOCUMENTO;
import com.c2k.interfaz.respuesta.ERROR;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.serilizacion.SerializacionXmlTareas;
import com.c2k.utils.log.Bitacora;
import com.c2k.wsdls.CancelarEnC2K;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.utilidades.Archivos;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class TareaCancelar extends ImplementsTarCom {

    /**
     * When true, each caught exception also prints its stack trace; the error is recorded in the
     * response either way.
     */
    private boolean imprimirTraza = false;
    private DataGenerar tarea;
    private RESPUESTA respuesta = null;
    /**
     * Prefix of the process label passed to ArmaMsjException, so each error names the task and the
     * kind of exception that produced it.
     */
    private static String nombreTarea = "TareaCancelar";
    private SignXmlCFDI32 sellar = null;
    private BarraProgreso dialog = null;
    /**
     * Carries credentials and per-document values between its setters and cancelarEnC2k; it is set
     * up once in ejecutaInterfaz and then changed for each document.
     */
    private CancelarEnC2K wsdlClient = null;
    /**
     * When true, the client comes from the single AllWebServices instance instead of being created
     * for this run.
     */
    private boolean turbo = false;
    /**
     * Host selector passed to cancelarEnC2k; it stays null for the C2K and C2KPRUEBAS receptors
     * because none of the contains checks match them.
     */
    private String wsdl = null;

    /**
     * Leaves tarea null, so setTarea must supply the task before ejecutaInterfaz runs.
     */
    public TareaCancelar(boolean turbo) {
        this.turbo = turbo;
    }

    /**
     * Leaves turbo false, so each run creates its own client.
     */
    public TareaCancelar(DataGenerar tarea, boolean imprimirTraza) {
        this.tarea = tarea;
        this.imprimirTraza = imprimirTraza;
    }

    /**
     * Checks the inputs in a fixed order and stops at the first gap, so the error code names only
     * that gap; the password needs at least two characters, and both the document list and the
     * receipt folder list need at least one entry.
     */
    @Override
    public void validaInterfaz() throws ExceptionControlada {

//Valida seccion Emisor
        if (tarea.getArchivoCer() == null || tarea.getArchivoCer().isEmpty()) {
            throw new ExceptionControlada(1001, "Es necesario indicar la ruta del certificado del Emisor");
        }
        if (tarea.getArchivoKey() == null || tarea.getArchivoKey().isEmpty()) {
            throw new ExceptionControlada(1002, "Es necesario indicar la ruta del archivo key del Emisor");
        }
        if (tarea.getPassword() == null || tarea.getPassword().isEmpty() || tarea.getPassword().length() < 2) {
            throw new ExceptionControlada(1003, "Es necesario indicar la contraseÃ±a del archivo key del Emisor");
        }
//Valida lista de documentos
        if (tarea.getDocumentos().size() == 0) {
            throw new ExceptionControlada(1004, "Es necesario indicar por le menos un Documento a Procesar");
        }

        if (tarea.getCopiaacuse().size() == 0) {
            throw new ExceptionControlada(1057, "Es necesario indicar por lo menos una carpeta de bandeja de acuses.");
        }

    }

    /**
     * Setup runs in one try block, so any setup failure becomes a general error and no document is
     * touched; after that each document has its own try block, so a failure marks only that
     * document and the loop moves on.
     */
    @Override
    public void ejecutaInterfaz() {
        try {
            Bitacora.escribeLog("Tarea Cancelar -> Inciando la tarea Cancelar");

            // Accepts only the nine listed receptor names, compared after uppercasing; any other
            // name fails with code 1034, carrying the name as it was given.
            if (!tarea.getNombreReceptor().toUpperCase().equals("C2K")
                    && !tarea.getNombreReceptor().toUpperCase().equals("C2KPRUEBAS")
                    && !tarea.getNombreReceptor().toUpperCase().equals("RESPALDO")
                    && !tarea.getNombreReceptor().toUpperCase().equals("RESPALDOPRUEBAS")
                    && !tarea.getNombreReceptor().toUpperCase().equals("C2K46")
                    && !tarea.getNombreReceptor().toUpperCase().equals("C2KPRUEBAS46")
                    && !tarea.getNombreReceptor().toUpperCase().equals("LOCAL")
                    && !tarea.getNombreReceptor().toUpperCase().equals("LOCALPRUEBAS")
                    && !tarea.getNombreReceptor().toUpperCase().equals("DEVPRUEBAS")) {
                throw new ExceptionControlada(1034, tarea.getNombreReceptor());
            }

            // Order matters: a name containing 46 is matched first, so C2KPRUEBAS46 maps to
            // centos46 and never reaches the later checks; for example localpruebas uppercases to
            // LOCALPRUEBAS and maps to localhost.
            if (tarea.getNombreReceptor().contains("46")) {
                wsdl = "centos46";
            } else if (tarea.getNombreReceptor().toUpperCase().contains("RESPALDO")) {
                wsdl = "control2000";
            } else if (tarea.getNombreReceptor().toUpperCase().contains("LOCAL")) {
                wsdl = "localhost";
            } else if (tarea.getNombreReceptor().toUpperCase().contains("DEVPRUEBAS")) {
                wsdl = "pcdev.example";
            }

            Bitacora.escribeLog("Tarea Cancelar -> Validando la interfaz...");
            // Runs after the receptor check, so a bad receptor is reported before missing files or
            // documents.
            validaInterfaz();
            Bitacora.escribeLog("Tarea Cancelar -> Interfaz valida...");
            Bitacora.escribeLog("Tarea Cancelar -> Preparando la informaci" + (char) (195) + (char) (179) + "n");

            if (dialog != null) {
                dialog.avance += 2;
            }
            // Must run before the signer is built, because it replaces the key and certificate
            // paths in tarea with the copies that the signer then opens.
            creaCopiasSellado();

            // One signer serves all documents; the stored password goes through EDC2K2 before the
            // key is opened.
            sellar = new SignXmlCFDI32(
                    tarea.getArchivoKey(),
                    tarea.getArchivoCer(),
                    new ChuyCifrado().EDC2K2(tarea.getPassword(), false));

            // In turbo mode the emitter, user and password set below are written onto the shared
            // instance returned by AllWebServices.
            if (turbo) {
                wsdlClient = AllWebServices.getUnicaInstancia().getCan();
            } else {
                wsdlClient = new CancelarEnC2K();
            }
            wsdlClient.setRfcEmisor(tarea.getRfcEmisor());
            wsdlClient.setPassword(new ChuyCifrado().EDC2K2(tarea.getPassReceptor(), false));
            wsdlClient.setUsuario(tarea.getUsuario());

            if (dialog != null) {
                dialog.avance += 4;
            }
            Bitacora.escribeLog("Tarea Cancelar -> Validando la interfaz...");

        } catch (ExceptionControlada e) {
            if (imprimirTraza) {
                e.printStackTrace();
            }
            // Setup errors go into the general section and the method returns before any DOCUMENTO
            // is added.
            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(e.getClvError(), e.getInfoError(), nombreTarea + " ExceptionControlada"));
            return;
        } catch (ExceptionPocoEsperada e) {
            if (imprimirTraza) {
                e.getTrows().printStackTrace();
            }
            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(e.getClvError(), e.getInfoError(), nombreTarea + " ExceptionPocoEsperada"));
            return;
        } catch (Exception e) {
            if (imprimirTraza) {
                e.printStackTrace();
            }
            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, e.getMessage(), nombreTarea + " Exception"));
            return;
        }

        // i starts at -1 and is incremented at the top of each pass, so it is the zero-based index
        // of the current document.
        int i = -1; //indice de los documentos
        int max = 0; //max barra de progreso
        // totDoc first holds the document count and, when a dialog exists, is reused as one
        // document's share of the bar: with avance at 6 and 3 documents, max is 93 and each
        // document gets 31. That share is added as 15 before the call and 15 in finally, since 31
        // / 2 is 15 under integer division.
        int totDoc = tarea.getDocumentos().size();
        if (dialog != null) {
            max = 99 - dialog.avance;
            totDoc = max / totDoc;
            dialog.docActual = 1;
        }
        // The MIME encoder breaks its output into lines of 76 characters, so the signature sent to
        // the service spans several lines.
        Base64.Encoder b64Encoder = Base64.getMimeEncoder(); //codificador

        for (DataDocumento archivo : tarea.getDocumentos()) {
            DOCUMENTO docActual = new DOCUMENTO();
            i++;
            // A document number of 0 means none was given, and the zero-based index is used
            // instead.
            docActual.setNumero(archivo.getNumero() == 0 ? i : archivo.getNumero());
            // With HTML escaping off, characters such as <, > and & in the cancellation data are
            // written as they are instead of as Unicode escapes.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            String jsonString = gson.toJson(archivo.getDatosCancelacion());
            System.out.println("STRING CANCELACION ->" + jsonString + "<-");
            // The client keeps this JSON until the next document overwrites it.
            wsdlClient.setJsoncancelacion(jsonString);
            
            // The DOCUMENTO is added to the response before any step can fail, so every document
            // shows up in the output with either data or an error.
            try {
                //*************passo de datos al wsdl
                respuesta.getDOCUMENTOS().getDOCUMENTO().add(docActual);
                docActual.setReferencia(archivo.getUuid());
                String fecha = "";
                // The signature depends on the type: cfdi32 and cfdi33 sign with the emitter RFC,
                // or with the receptor RFC through crearSignatureAutoFact for the primary sector;
                // RetencionesV10 uses crearSignature with its last flag true; any other type fails
                // this document with code 0 and the loop continues.
                if (archivo.getTipo().equals("cfdi32") || archivo.getTipo().equals("cfdi33")) {
                    fecha = sellar.getFechaCFDI32();
                    if (archivo.isSectorPrimario()) {
                        wsdlClient.setSignature(b64Encoder.encodeToString(sellar.crearSignatureAutoFact(tarea.getRfcReceptor(), archivo.getUuid(), fecha).getBytes("UTF-8")));
                    } else {
                        wsdlClient.setSignature(b64Encoder.encodeToString(sellar.crearSignature(tarea.getRfcEmisor(), archivo.getUuid(), fecha, false).getBytes("UTF-8")));
                    }
                } else if (archivo.getTipo().equals("RetencionesV10")) {
                    fecha = sellar.getFechaCFDI32();
                    wsdlClient.setSignature(b64Encoder.encodeToString(sellar.crearSignature(tarea.getRfcEmisor(), archivo.getUuid(), fecha, true).getBytes("UTF-8")));
                } else {
                    throw new ExceptionControlada(0, "Cancelacion no implementado->" + archivo.getTipo());
                }

                wsdlClient.setUuid(archivo.getUuid());

                // The version value is set on every pass, so the primary sector marker from one
                // document is cleared for the next.
                if (archivo.isSectorPrimario()) {
                    wsdlClient.setVersion("sectorPrimario");
                } else {
                    wsdlClient.setVersion("");
                }

                if (dialog != null) {
                    dialog.avance += totDoc / 2;
                    // If the user cancels the worker, this document gets error 1000 and the method
                    // returns, skipping the remaining documents; the finally block still runs, so
                    // the bar advances once more.
                    if (dialog.getSwingWorker().isCancelled()) {
                        docActual.setERROR(new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                        return;
                    }
                }
                String acuse = "";
                //****************wsdl
                String b64 = "";

                //*********** SUELTA EXEPCION 
                try {
                    // The test endpoint is chosen when the uppercased receptor name contains
                    // PRUEBAS, for example DEVPRUEBAS.
                    acuse = wsdlClient.cancelarEnC2k(tarea.getNombreReceptor().toUpperCase().contains("PRUEBAS"), this.wsdl, imprimirTraza);
                } catch (ExceptionWSDL e) {
                    // An ExceptionWSDL that still carries a response body does not stop the
                    // document: the body is processed as the receipt and its message becomes an
                    // alert. With an empty body it is rethrown and handled by the outer catch.
                    if (e.getTimbre().isEmpty()) {
                        throw e;
                    }
                    acuse = e.getTimbre();
                    docActual.setALERTA(e.getInfoError());
                }

                Bitacora.escribeLog("ACUSE RETORNADO POR EL WS ->" + acuse + "<-");
                // The raw reply is parsed into RespuestaCancelarCfdi; a service error ends this
                // document with code 1030, otherwise its AcuseB64 field is Base64 decoded into
                // JSON text.
                RespuestaCancelarCfdi respC2k = new SerializacionXmlTareas().obtenerRespCanc(acuse);

                Bitacora.escribeLog("ACUSE PROCESADO PASO 1 ->" + respC2k.getAcuseB64() + "<-");
                if (respC2k.getError() != null) {
                    throw new ExceptionControlada(1030, respC2k.getError().getMensaje());
                }
                acuse = new String(Base64.getDecoder().decode(respC2k.getAcuseB64().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

                //******** procesamiento del acuse en json
                CancelarJsonRespuesta json = new Gson().fromJson(acuse, CancelarJsonRespuesta.class);
                // A non-empty mensajeError records error 1030 and leaves b64 empty, so no receipt
                // file is written; the status fields below are copied in both cases.
                if (json.getMensajeError() != null && !json.getMensajeError().isEmpty()) {
                    ERROR err = new ERROR();
                    err.setValue(json.getMensajeError());
                    err.setProceso("Cancelaci" + (char) (195) + (char) (179) + "n");
                    err.setAyuda("Verifique el estado del comprobante en el SAT.");
                    err.setNumero(1030);
                    docActual.setERROR(err);

                } else {
                    System.out.println("1234->"+json.getAcuseB64());
                    b64 = json.getAcuseB64();                    
                }
                docActual.setEstado(json.getStatusSAT());
                docActual.setEsCancelable(json.getEsCancelable());
                docActual.setEstadoCancelacion(json.getEstatusCancelacion());
                //*************** fin del codigo de proesamiento del acuse en json
                if (b64 != null && !b64.isEmpty()) {

                    Bitacora.escribeLog("CONTENIDO DEL ACUSE DESPUES ->" + b64 + "<-");
                    System.out.println("CONTENIDO DEL ACUSE DESPUES ->" + b64 + "<-");

                    // The receipt file takes nombreArchivo when one is given and the UUID
                    // otherwise, for example AcuseCancelacion_<uuid>.xml, and the name is stored
                    // back in pathPreCFDI.
                    if (archivo.getNombreArchivo().isEmpty()) {
                        archivo.setPathPreCFDI("AcuseCancelacion_" + archivo.getUuid() + ".xml");
                    } else {
                        archivo.setPathPreCFDI("AcuseCancelacion_" + archivo.getNombreArchivo() + ".xml");
                    }
                    // The same receipt, still Base64 text, is written into each folder of
                    // copiaacuse, creating missing folders; a failure on one folder sets error
                    // 1063 and the loop goes on to the others, with a later failure replacing an
                    // earlier error.
                    for (String pathCompleto : tarea.getCopiaacuse()) {
                        try {
                            File procesados = new File(pathCompleto);
                            if (!procesados.exists()) {
                                procesados.mkdirs();
                            }
                            PrintWriter out = new PrintWriter(procesados.getAbsolutePath() + File.separator + archivo.getPathPreCFDI());

                            out.println(b64);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            docActual.setERROR(new ArmaMsjException().armaMsjError(1063, "" + e.getMessage(), nombreTarea + " ExceptionControlada"));
                        }
                    }
                }

                //****************fin del wsdl                
                docActual.setDATOS(new DATOS(archivo.getUuid(), archivo.getPathPreCFDI(), fecha));

            } catch (ExceptionControlada e) {
                if (imprimirTraza) {
                    e.printStackTrace();
                }
                docActual.setERROR(new ArmaMsjException().armaMsjError(e.getClvError(), e.getInfoError(), nombreTarea + " ExceptionControlada"));

            } catch (ExceptionPocoEsperada e) {
                if (imprimirTraza) {
                    e.getTrows().printStackTrace();
                }
                docActual.setERROR(new ArmaMsjException().armaMsjError(e.getClvError(), e.getInfoError(), nombreTarea + " ExceptionPocoEsperada"));

            } catch (ExceptionWSDL e) {
                if (imprimirTraza) {
                    e.getTrows().printStackTrace();
                }
                // The exception's congelar flag is copied onto the document together with the
                // error.
                docActual.setCongelar(e.isCongelar());
                docActual.setERROR(new ArmaMsjException().armaMsjError(e.getClvError(), e.getInfoError(), nombreTarea + " ExceptionWSDL"));
            } catch (Exception e) {
                if (imprimirTraza) {
                    e.printStackTrace();
                }
                // For other exceptions the cause's message is used when a cause exists, else the
                // exception's own message.
                docActual.setERROR(new ArmaMsjException().armaMsjError(0,
                        e.getCause() == null ? e.getMessage() : e.getCause().getMessage(),
                        nombreTarea + " Exception"));

            } finally {
                // Runs after success, failure and the user-cancel return alike, adding the second
                // half of the document's share and showing the one-based number of the document
                // just handled.
                if (dialog != null) {
                    dialog.avance += totDoc / 2;
                    dialog.docActual = i + 1;
                }
            } //fin finnaly

        }//fin del for

    }

    /**
     * Funcion que crea copias de los archivos key y cer a sellar.
     *
     * @throws ExceptionPocoEsperada si falla la creacion de las copias
     */
    public void creaCopiasSellado() throws ExceptionPocoEsperada {
        // The key and certificate paths in tarea are replaced by the paths creaCopias returns, so
        // every later reader of tarea uses the copies.
        Archivos util = new Archivos(true);
        tarea.setArchivoKey(util.creaCopias(tarea.getArchivoKey()));
        tarea.setArchivoCer(util.creaCopias(tarea.getArchivoCer()));
    }

    /**
     * Builds the INI text from the response through the inherited overload, so it reflects
     * whatever ejecutaInterfaz recorded.
     */
    @Override
    public String construyeIni() {
        return construyeIni(respuesta);
    }

    public RESPUESTA getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(RESPUESTA respuesta) {
        this.respuesta = respuesta;
    }

    /**
     * Optional; while it is null, no progress is tracked and user cancellation is never checked.
     */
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
