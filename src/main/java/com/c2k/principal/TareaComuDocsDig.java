/*
 * Runs one operation against a Documentos Digitales server, chosen by the method name in the
 * task's DataComDocs, and records the outcome in a RESPUESTA object. ejecutaInterfaz validates
 * host, port and method name, then builds or reuses a ComunicaDocsDigs client and maps the name to
 * a numbered branch. Each branch sends XML and PDF bytes, UUID lists or CSV rows, parses the XML
 * reply through SerializacionXmlTareas, and copies the error, data, saldo or a built link into the
 * shared respuesta. That respuesta must be supplied through setRespuesta before running, because
 * the code only writes into it and never creates it. An optional BarraProgreso is advanced and
 * checked for cancellation around the service calls, and several branches write CFDPolizas.csv in
 * the working directory.
 */
package com.c2k.principal;

import clients.DDClient;

import com.c2k.contextos.AllWebServices;
import com.c2k.core.BarraProgreso;
import com.c2k.data.DataDocumentoComDocs;
import com.c2k.data.DataGenerar;
import com.c2k.exceptiones.ArmaMsjException;
import com.c2k.exceptiones.ExceptionControlada;
import com.c2k.exceptiones.ExceptionWSDL;
import com.c2k.interfaz.respuesta.DATOS;
import com.c2k.interfaz.respuesta.DOCUMENTO;
import com.c2k.interfaz.respuesta.ERROR;
import com.c2k.interfaz.respuesta.RESPUESTA;
import com.c2k.serilizacion.SerializacionXmlTareas;
import com.c2k.utils.log.Bitacora;
import com.c2k.wsdls.ComunicaDocsDigs;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

import pojos.ComunicaDocs;

import java.util.Base64;

import wsdl.ServiciosAdministradosProxy;

public class TareaComuDocsDig extends ImplementsTarCom {

    /**
     * Passed as the trace flag to every web service call. It also decides whether an
     * ExceptionControlada prints its stack trace; other exceptions print theirs regardless.
     */
    private boolean imprimirTraza = false;
    /**
     * Input for the run. DataComDocs supplies host, port, method name, company id, reference,
     * document type and the document list. It is null after the turbo-only constructor until
     * setTarea is called, and validaInterfaz dereferences it at once.
     */
    private DataGenerar tarea;
    /**
     * Output of the run. It stays null until setRespuesta is called, and every branch writes into
     * its GENERAL, DATA or DOCUMENTOS parts. Running without it makes those calls fail with a
     * NullPointerException.
     */
    private RESPUESTA respuesta = null;
    /**
     * Appended to the process label of every error message built here, followed by the kind of
     * exception that produced it.
     */
    private static String nombreTarea = "TareaComuDocsDig";
    /**
     * Optional progress dialog. Branches treat 99 minus its avance as the progress still to hand
     * out. The finally block stores the document count in its docActual. When it is null, all
     * progress updates and cancellation checks are skipped.
     */
    private BarraProgreso dialog = null;
    /**
     * When true, every method except ObtenContrato reuses the single ComunicaDocsDigs held by
     * AllWebServices instead of creating a new client.
     */
    private boolean turbo = false;
    /**
     * Assigned at the start of each run and reconfigured with the task's host and port, so a
     * shared turbo instance always carries the values of the latest run.
     */
    private ComunicaDocsDigs wsdlClient = null;
    /**
     * Turns each raw XML reply string from the service into a RESPUESTA so that its error, alert,
     * data and saldo can be read.
     */
    private SerializacionXmlTareas seri = new SerializacionXmlTareas();
    /**
     * Used only by ObtenContrato. Its endpoint is reset from the task's host and port on every run
     * that takes that branch.
     */
    private ServiciosAdministradosProxy wsdlDDClient = new ServiciosAdministradosProxy();

    /**
     * Leaves tarea null and imprimirTraza false, so setTarea, and setImprimirTraza if wanted, must
     * be called before ejecutaInterfaz.
     */
    public TareaComuDocsDig(boolean turbo) {
        this.turbo = turbo;
    }

    /**
     * Recibe la tarea DataGenerar con los datos de DataComDocs a procesar
     *
     * @param tarea Estructura de datos que contiene lo que se va a procesar
     * @param imprimirTraza booleano TRUE= imprime traza , FALSE= no imprime
     */
    public TareaComuDocsDig(DataGenerar tarea, boolean imprimirTraza) {
        // Through this constructor turbo stays false, so every run creates its own
        // ComunicaDocsDigs client.
        this.tarea = tarea;
        this.imprimirTraza = imprimirTraza;
    }

    /**
     * Checks host, port and method name, in that order, for null or empty, and throws
     * ExceptionControlada with code -1 at the first one missing, so only one problem is reported
     * per run. Method-specific checks, such as the reference or the UUID count, happen later
     * inside each branch. A null DataComDocs fails on the first getter instead.
     */
    @Override
    public void validaInterfaz() throws ExceptionControlada {

        if (tarea.getDataComDocs().getHost() == null || tarea.getDataComDocs().getHost().isEmpty()) {
            throw new ExceptionControlada(-1, "Es necesario indicar el host de la maquina donde se encuentra instalado el sistema Documentos Digitales.");
        }
        if (tarea.getDataComDocs().getPuerto() == null || tarea.getDataComDocs().getPuerto().isEmpty()) {
            throw new ExceptionControlada(-1, "Es necesario indicar el puerto de la maquina donde se encuentra instalado el sistema Documentos Digitales.");
        }
        if (tarea.getDataComDocs().getMetodo() == null || tarea.getDataComDocs().getMetodo().isEmpty()) {
            throw new ExceptionControlada(-1, "Es necesario indicar el nombre del metodo a ejecutar de la maquina donde se encuentra instalado el sistema Documentos Digitales.");
        }
    }

    /**
     * Does not throw ExceptionControlada or other exceptions to its caller. Failures end up either
     * in respuesta's general error or in a per-document error. Progress gets 2 after client setup,
     * branch-specific amounts around the calls, 4 after a branch completes, and a final half share
     * in finally.
     */
    @Override
    public void ejecutaInterfaz() {

        // Declared outside the try because the finally block reads both. totDoc is the progress
        // share for one step, and nDoc counts or indexes documents depending on the branch.
        float totDoc = 0;
        int nDoc = 0;
        try {

            // Called inside the try so that a validation failure is reported through respuesta's
            // general error instead of escaping.
            validaInterfaz();

            //Se genera el objeto cliente del WSDL
            if (!tarea.getDataComDocs().getMetodo().equalsIgnoreCase("ObtenContrato")) {
                // Turbo mode shares one client across tasks. Otherwise, and always for
                // ObtenContrato, a fresh client is built for this run.
                if (turbo) {
                    wsdlClient = AllWebServices.getUnicaInstancia().getCdd();
                } else {
                    wsdlClient = new ComunicaDocsDigs();
                }
            } else {
                //Caso para obten contrato
                wsdlClient = new ComunicaDocsDigs();
            }

            // Host and port are set even for ObtenContrato, whose branch talks through
            // wsdlDDClient instead of this client.
            wsdlClient.setIp(tarea.getDataComDocs().getHost());
            wsdlClient.setPuerto(tarea.getDataComDocs().getPuerto());

            // Setup share of the progress bar, added before any service call.
            if (dialog != null) {
                dialog.avance += 2;
            }

            // Maps the method name to a branch number, ignoring case, so "cargacfd" and "CARGACFD"
            // both give 1. The names are distinct, so at most one test matches. An unknown name
            // leaves 0, which matches no case: no call is made and only progress changes.
            int metodo = 0;

            if (tarea.getDataComDocs().getMetodo().equalsIgnoreCase("CargaCFD")) {
                metodo = 1;            // CargaCFD()
            }

            if (tarea.getDataComDocs().getMetodo().equalsIgnoreCase("PolizaCFD")) {
                metodo = 2;            // PolizaCFD()
            }

            if (tarea.getDataComDocs().getMetodo().equalsIgnoreCase("SeleccionaCFDs")) {
                metodo = 3;            // SeleccionaCFDs()
            }

            if (tarea.getDataComDocs().getMetodo().equalsIgnoreCase("PideYCargaCFDs")) {
                metodo = 4;            // PideYCargaCFDs()
            }

            if (tarea.getDataComDocs().getMetodo().equalsIgnoreCase("ConsultaCFDs")) {
                metodo = 5;            // ConsultaCFDs()
            }

            if (tarea.getDataComDocs().getMetodo().equalsIgnoreCase("PDFCFD")) {
                metodo = 6;            // PDFCFD()
            }

            if (tarea.getDataComDocs().getMetodo().equalsIgnoreCase("ActualizaCtas")) {
                metodo = 7;            // ActualizaCtas()
            }

            if (tarea.getDataComDocs().getMetodo().equalsIgnoreCase("BorrarPolizaCFD")) {
                metodo = 8;            // BorrarPolizaCFD()
            }

            if (tarea.getDataComDocs().getMetodo().equalsIgnoreCase("ListaEmpresas")) {
                metodo = 9;            // ListaEmpresas()
            }

            if (tarea.getDataComDocs().getMetodo().equalsIgnoreCase("BuscaCFDI")) {
                metodo = 10;            // BuscaCFDI()
            }

            if (tarea.getDataComDocs().getMetodo().equalsIgnoreCase("SerieyFolioCFDs")) {
                metodo = 11;            // SERIE Y FOLIOS NUEVO CF2
            }

            if (tarea.getDataComDocs().getMetodo().equalsIgnoreCase("Recontabiliza")) {
                metodo = 12;            // RECONTABILIZA NUEVO
            }

            if (tarea.getDataComDocs().getMetodo().equalsIgnoreCase("ObtenContrato")) {
                metodo = 13;            // Obtiene el contrato en linea
            }


            // Each case validates its own inputs. Connection failures are reported the same way in
            // every branch, and only the CargaCFD and PideYCargaCFDs cases record results per
            // document.
            switch (metodo) {
                case 1:
                    // Starts at -1 so the first document gets number 0. After the loop nDoc is the
                    // last index, and finally stores nDoc + 1. For example, three documents end
                    // with nDoc 2 and docActual 3.
                    nDoc = -1;
                    Bitacora.escribeLog("COMUNICADOCDIGS ---  >>> EJECUTANDO CARGACFD");
                    if (dialog != null) {
                        // Splits what remains below 99 evenly among the documents. Each document
                        // adds half before its call and half after it. For example, avance 2 with
                        // 4 documents gives a share of about 24, so roughly 12 is added at each
                        // step.
                        totDoc = (99 - dialog.avance) / tarea.getDataComDocs().getListaDocs().size();
                        dialog.avance += totDoc / 2;

                        // Cancellation is checked before any document is sent. It records error
                        // 1000 in the general section and returns; the finally block still runs.
                        if (dialog.getSwingWorker().isCancelled()) {
                            Bitacora.escribeLog("COMUNICADOCDIGS - CARGACFD ---  >>> OPERACION DETENIDA POR EL USUARIO");
                            respuesta.getGENERAL().setERROR(
                                    new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                            return;
                        }
                    }

                    // A null reference is treated as empty. In that case the per-document
                    // reference rebuild below is skipped and only the company id is sent.
                    String ref = tarea.getDataComDocs().getRefrerencia() == null ? "" : tarea.getDataComDocs().getRefrerencia();

                    Bitacora.escribeLog("COMUNICADOCDIGS - CARGACFD ---  >>> REF = " + ref);

                    // Documents are processed in list order, and a failure in one only marks that
                    // document's entry before moving to the next.
                    for (DataDocumentoComDocs documento : tarea.getDataComDocs().getListaDocs()) {

                        // The entry is added to the response before any check, so documents that
                        // fail still appear with their error. Its reference starts as the XML path
                        // and is replaced by a server URL only on success.
                        DOCUMENTO docActual = new DOCUMENTO();
                        nDoc++;
                        docActual.setNumero(nDoc);
                        docActual.setReferencia(documento.getPath_xml());

                        respuesta.getDOCUMENTOS().getDOCUMENTO().add(docActual);

                        //Se verifica que el archivo XML exista
                        if (!(new File(documento.getPath_xml())).exists()) {
                            Bitacora.escribeLog("COMUNICADOCDIGS - CARGACFD ---  >>> El XML " + documento.getPath_xml() + " no existe.");
                            docActual.setERROR(new ArmaMsjException().armaMsjError(0, "El XML " + documento.getPath_xml() + " no existe.", nombreTarea + " ExceptionControlada"));
                            continue;
                        }

                        //Se cargan los CFD a documentos digitales            
                        String resp = "";
                        // Rebuilds the task's reference for every document as "-", the MIME Base64
                        // of ref, "|" and the document type, then "-" and the Base64 of the UUID.
                        // For ref "P1" and type "DIARIO", the first part encodes "P1|DIARIO".
                        // Because ref was captured before the loop, each rebuild starts from the
                        // original value, and the task keeps the last document's version
                        // afterwards.
                        if (!ref.isEmpty()) {
                            tarea.getDataComDocs().setRefrerencia("-" + Base64.getMimeEncoder().encodeToString ((ref + "|" + tarea.getDataComDocs().getTipoDocumento()).getBytes ("utf-8")) + "-" + Base64.getMimeEncoder().encodeToString( (documento.getUuid().getBytes ("utf-8"))));
                        }

                        try {
                            // With a PDF path set, the PDF must exist or the document is skipped
                            // with an error. With no path, null is sent in place of the PDF bytes.
                            if (documento.getPath_pdf() != null && !documento.getPath_pdf().isEmpty()) {
                                if (!(new File(documento.getPath_pdf())).exists()) {
                                    docActual.setERROR(new ArmaMsjException().armaMsjError(0, "El XML " + documento.getPath_pdf() + " no existe.", nombreTarea + " ExceptionControlada"));
                                    continue;
                                } else {
                                    // The key sent to the service is the company id with the
                                    // per-document reference, if any, appended directly, with no separator.
                                    resp = wsdlClient.cargaCFD(Files.readAllBytes(Paths.get(documento.getPath_xml())), Files.readAllBytes(Paths.get(documento.getPath_pdf())),
                                            documento.isValida(), tarea.getDataComDocs().getIdEmpresa() + (ref.isEmpty() ? ref : tarea.getDataComDocs().getRefrerencia()),
                                            imprimirTraza);

                                }
                            } else {

                                // The XML alone is sent. An IOException from readAllBytes is not
                                // caught in this loop, so it ends the whole run through the
                                // general handler.
                                resp = wsdlClient.cargaCFD(Files.readAllBytes(Paths.get(documento.getPath_xml())), null,
                                        documento.isValida(), tarea.getDataComDocs().getIdEmpresa() + (ref.isEmpty() ? ref : tarea.getDataComDocs().getRefrerencia()),
                                        imprimirTraza);

                            }
                        } catch (ExceptionWSDL ew) {
                            // A refused connection is detected by that text in the wrapped
                            // throwable's message, and the error then names the configured host.
                            // Any other message is passed through unchanged. Either way the loop
                            // continues with the next document.
                            if (ew.getTrows().getMessage().contains("Connection refused")) {
                                docActual.setERROR(new ArmaMsjException().armaMsjError(0, "No se ha logrado conectar a Documentos Digitales, verifique que el servidor ("
                                        + tarea.getDataComDocs().getHost() + ") este encendido y que la ip y el puerto sean correctos. " + ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                            } else {
                                docActual.setERROR(new ArmaMsjException().armaMsjError(0, ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                            }
                            continue;
                        }

                        // Second half of this document's progress share, then another cancellation
                        // check. Documents already sent keep their entries in the response.
                        if (dialog != null) {
                            dialog.avance += totDoc / 2;

                            if (dialog.getSwingWorker().isCancelled()) {
                                respuesta.getGENERAL().setERROR(
                                        new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                                return;
                            }
                        }

                        Bitacora.escribeLog("COMUNICADOCDIGS - CARGACFD ---  >>> RESPUESTA: " + resp);

                        // Parses this document's reply. A non-empty error value marks the entry;
                        // otherwise the returned path becomes the entry's reference.
                        RESPUESTA objResp = seri.obtenerRESPUESTA(resp);

                        if (objResp.getGENERAL().getERROR() != null && !objResp.getGENERAL().getERROR().getValue().isEmpty()) {
                            docActual.setERROR(new ArmaMsjException().armaMsjError(0, objResp.getGENERAL().getERROR().getValue(), nombreTarea + " ExceptionControlada"));
                        } else {
                            docActual.setReferencia("http://" + tarea.getDataComDocs().getHost() + ":" + tarea.getDataComDocs().getPuerto() + "/AdminWeb/" + objResp.getDATA().getValue().replace("\\", "/"));
                        }
                    }
                    break;

                // Links a set of CFDs to one referenced document or poliza in a single call. The
                // reference and type are only tested for emptiness, so a null value fails through
                // the general handler.
                case 2:
                    Bitacora.escribeLog("COMUNICADOCDIGS ---  >>> ENTRANDO A EJECUTAR POLIZACFD" );


                    if (tarea.getDataComDocs().getRefrerencia().isEmpty()) {
                        throw new ExceptionControlada(-1, "Es necesario indicar la referencia del Documento o Poliza");
                    }
                    if (tarea.getDataComDocs().getTipoDocumento().isEmpty()) {
                        throw new ExceptionControlada(-1, "Es necesario indicar el tipo de Documento Referenciado, ejemplo: POLIZA DIARIO");
                    }

                    // Collects the UUIDs in list order, using nDoc as the index. After the loop
                    // nDoc equals the list size.
                    String[] UUID = new String[tarea.getDataComDocs().getListaDocs().size()];
                    nDoc = 0;
                    // iterar y buscar  UUIDs para poder hacer la busqueda
                    for (DataDocumentoComDocs documento : tarea.getDataComDocs().getListaDocs()) {
                        UUID[nDoc] = documento.getUuid();
                        nDoc++;
                    }

                    String resp2 = "";

                    try {

                        if (dialog != null) {
                            // There is a single call, so the whole remaining share is used: half
                            // before the call and half after the reply is parsed.
                            totDoc = 99 - dialog.avance;
                            dialog.avance += totDoc / 2;

                            if (dialog.getSwingWorker().isCancelled()) {
                                respuesta.getGENERAL().setERROR(
                                        new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                                return;
                            }
                        }
                        // Reference and type travel as one string joined by "|", for example
                        // "P1|DIARIO", with all UUIDs and the company id.
                        resp2 = wsdlClient.polizaCFD(UUID, tarea.getDataComDocs().getRefrerencia() + "|" + tarea.getDataComDocs().getTipoDocumento(),
                                tarea.getDataComDocs().getIdEmpresa(), imprimirTraza);

                    } catch (ExceptionWSDL ew) {
                        // Because this is one call for the whole set, a failure goes to the
                        // general error and the branch returns without any partial result.
                        if (ew.getTrows().getMessage().contains("Connection refused")) {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, "No se ha logrado conectar a Documentos Digitales, verifique que el servidor ("
                                    + tarea.getDataComDocs().getHost() + ") este encendido y que la ip y el puerto sean correctos. " + ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        } else {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        }
                        return;
                    }

                    Bitacora.escribeLog("COMUNICADOCDIGS - POLIZACFD ---  >>> RESPUESTA: " + resp2);

                    RESPUESTA objResp2 = seri.obtenerRESPUESTA(resp2);

                    if (dialog != null) {
                        dialog.avance += totDoc / 2;

                        if (dialog.getSwingWorker().isCancelled()) {
                            respuesta.getGENERAL().setERROR(
                                    new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                            return;
                        }
                    }

                    // An error in the reply becomes the general error. Otherwise DATA is copied
                    // only when non-empty, so an empty reply leaves respuesta's DATA as it was.
                    if (objResp2.getGENERAL().getERROR() != null && !objResp2.getGENERAL().getERROR().getValue().isEmpty()) {
                        respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, objResp2.getGENERAL().getERROR().getValue(), nombreTarea + " ExceptionControlada"));
                    } else {
                        if (!objResp2.getDATA().getValue().isEmpty()) {
                            respuesta.getDATA().setValue(objResp2.getDATA().getValue());
                        }
                    }

                    break;

                // Asks the server for the selection of CFDs of a system and saves it as CSV. The
                // reference is compared exactly, so only CF2, CF2V2 or B2 in that case are
                // accepted, and a user is also required.
                case 3:
                    Bitacora.escribeLog("COMUNICADOCDIGS ---  >>> ENTRANDO A EJECUTAR SeleccionaCFDs" );

                    if (!tarea.getDataComDocs().getRefrerencia().equals("CF2")
                            && !tarea.getDataComDocs().getRefrerencia().equals("CF2V2")
                            && !tarea.getDataComDocs().getRefrerencia().equals("B2")) {
                        throw new ExceptionControlada(-1, "Es necesario indicar el sistema en el atributo poliza, solo se admite: CF2 Ã³ B2, tu indicaste: " + tarea.getDataComDocs().getRefrerencia());
                    }

                    if (tarea.getDataComDocs().getUsuario() == null || tarea.getDataComDocs().getUsuario().isEmpty()) {
                        throw new ExceptionControlada(-1, "Favor de indicar usuario para conectarse a Documentos Digitales.");
                    }

                    String resp3 = "";

                    try {

                        if (dialog != null) {
                            totDoc = 99 - dialog.avance;
                            dialog.avance += totDoc / 2;

                            if (dialog.getSwingWorker().isCancelled()) {
                                respuesta.getGENERAL().setERROR(
                                        new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                                return;
                            }
                        }
                        // The reference is forwarded as the system identifier, together with the
                        // user and the company id.
                        resp3 = wsdlClient.seleccionaCFDs(tarea.getDataComDocs().getUsuario(), tarea.getDataComDocs().getIdEmpresa(),
                                tarea.getDataComDocs().getRefrerencia(), imprimirTraza);

                    } catch (ExceptionWSDL ew) {
                        if (ew.getTrows().getMessage().contains("Connection refused")) {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, "No se ha logrado conectar a Documentos Digitales, verifique que el servidor ("
                                    + tarea.getDataComDocs().getHost() + ") este encendido y que la ip y el puerto sean correctos. " + ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        } else {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        }
                        return;
                    }

                    Bitacora.escribeLog("COMUNICADOCDIGS - SeleccionaCFDs ---  >>> RESPUESTA: " + resp3);

                    RESPUESTA objResp3 = seri.obtenerRESPUESTA(resp3);

                    if (dialog != null) {
                        dialog.avance += totDoc / 2;

                        if (dialog.getSwingWorker().isCancelled()) {
                            respuesta.getGENERAL().setERROR(
                                    new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                            return;
                        }
                    }

                    if (objResp3.getGENERAL().getERROR() != null && !objResp3.getGENERAL().getERROR().getValue().isEmpty()) {
                        respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, objResp3.getGENERAL().getERROR().getValue(), nombreTarea + " ExceptionControlada"));
                    } else {
                        // Saldo is copied and DATA is set to the absolute path of CFDPolizas.csv,
                        // resolved against the working directory. FileWriter truncates the file,
                        // so each run replaces its content.
                        respuesta.getDATA().setSaldo(objResp3.getDATA().getSaldo());
                        respuesta.getDATA().setValue((new File("CFDPolizas.csv")).getAbsolutePath());

                        try (BufferedWriter bw = new BufferedWriter(new FileWriter("CFDPolizas.csv"))) {
                            String csv ="";
                            try {
                                // The MIME decoder tolerates line breaks inside the Base64 text.
                                // The bytes become a String using the platform default charset.
                                csv = new String(Base64.getMimeDecoder().decode(objResp3.getDATA().getValue()));
                           
                            } catch (Exception e) {
                                csv = new String(Base64.getMimeDecoder().decode(objResp3.getDATA().getValue()));
                                Bitacora.escribeError("COMUNICADOCDIGS - SeleccionaCFDs ---  >>> "+ e.toString());
                            }
                            // Drops one trailing newline, so "a\nb\n" is written as "a\nb". Only a
                            // single "\n" is removed.
                            bw.write(csv.endsWith("\n") ? csv.substring(0,csv.length() - 1) : csv );
                        
                            bw.flush();
                        }
                    }

                    break;

                // Uploads each document and gathers the CSV data and saldo the server returns for
                // it. Unlike CargaCFD, this loop neither advances the progress bar nor checks for
                // cancellation.
                case 4:
                    Bitacora.escribeLog("COMUNICADOCDIGS ---  >>> ENTRANDO A EJECUTAR PideYCargaCFDs" );

                    nDoc = -1;
                    // One shared file path is used, and every successful document reports it as
                    // its final name.
                    String nombreCSV = (new File("CFDPolizas.csv")).getAbsolutePath();
                    String b64CSV = "";

                    // Resets saldo to an empty string so the join below starts clean and isEmpty
                    // can be called on it safely.
                    respuesta.getDATA().setSaldo("");

                    for (DataDocumentoComDocs documento : tarea.getDataComDocs().getListaDocs()) {

                        DOCUMENTO docActual = new DOCUMENTO();
                        nDoc++;
                        docActual.setNumero(nDoc);
                        docActual.setReferencia(documento.getPath_xml());
                        // A DATOS is created up front so that setNombreFinal can be called on
                        // success.
                        docActual.setDATOS(new DATOS());

                        respuesta.getDOCUMENTOS().getDOCUMENTO().add(docActual);

                        //Se verifica que el archivo XML exista
                        if (!(new File(documento.getPath_xml())).exists()) {
                            docActual.setERROR(new ArmaMsjException().armaMsjError(0, "El XML " + documento.getPath_xml() + " no existe.", nombreTarea + " ExceptionControlada"));
                            continue;
                        }

                        String resp4 = "";

                        try {
                            if (documento.getPath_pdf() != null && !documento.getPath_pdf().isEmpty()) {

                                // Only the company id accompanies the files here; no reference is
                                // built as in CargaCFD.
                                resp4 = wsdlClient.pideYCargaCFDs(Files.readAllBytes(Paths.get(documento.getPath_xml())), Files.readAllBytes(Paths.get(documento.getPath_pdf())),
                                        documento.isValida(), tarea.getDataComDocs().getIdEmpresa(), imprimirTraza);

                            } else {

                                resp4 = wsdlClient.pideYCargaCFDs(Files.readAllBytes(Paths.get(documento.getPath_xml())), null,
                                        documento.isValida(), tarea.getDataComDocs().getIdEmpresa(), imprimirTraza);

                            }
                        } catch (ExceptionWSDL ew) {
                            if (ew.getTrows().getMessage().contains("Connection refused")) {
                                docActual.setERROR(new ArmaMsjException().armaMsjError(0, "No se ha logrado conectar a Documentos Digitales, verifique que el servidor ("
                                        + tarea.getDataComDocs().getHost() + ") este encendido y que la ip y el puerto sean correctos. " + ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                            } else {
                                docActual.setERROR(new ArmaMsjException().armaMsjError(0, ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                            }
                            // Besides marking the document's entry, the exception is written to
                            // the error log before the loop moves on.
                            Bitacora.escribeError("COMUNICADOCDIGS - PideYCargaCFDs ---  >>> "+ ew.toString());
                            continue;
                        }

                        Bitacora.escribeLog("COMUNICADOCDIGS - PideYCargaCFDs ---  >>> RESPUESTA: " + resp4);

                        RESPUESTA objResp = seri.obtenerRESPUESTA(resp4);

                        if (objResp.getGENERAL().getERROR() != null && !objResp.getGENERAL().getERROR().getValue().isEmpty()) {
                            docActual.setERROR(new ArmaMsjException().armaMsjError(0, objResp.getGENERAL().getERROR().getValue(), nombreTarea + " ExceptionControlada"));
                        } else {
                            // The Base64 payloads from all successful documents are joined and
                            // decoded at the end into a single CSV.
                            b64CSV += objResp.getDATA().getValue();
                            docActual.getDATOS().setNombreFinal(nombreCSV);

                            // Saldos from successful documents are joined with "|" in list order.
                            // For example, replies "10" and then "20" give "10|20".
                            respuesta.getDATA().setSaldo(respuesta.getDATA().getSaldo().isEmpty() ? objResp.getDATA().getSaldo() : respuesta.getDATA().getSaldo() + "|" + objResp.getDATA().getSaldo());
                        }

                    }

                    // The CSV is written only if at least one document returned data. Otherwise
                    // neither DATA nor the file is touched.
                    if (!b64CSV.isEmpty()) {
                        respuesta.getDATA().setValue(nombreCSV);

                        try (BufferedWriter bw = new BufferedWriter(new FileWriter("CFDPolizas.csv"))) {
                            // Each document's piece carries its own "=" padding, so each one is decoded in turn.
                            for (String pieza : b64CSV.split("(?<==)(?=[^=])")) bw.write(new String(Base64.getMimeDecoder().decode(pieza)));
                            bw.flush();
                        }
                    }

                    break;

                // Queries all listed UUIDs in one call and returns a link to the server's CFDI
                // page.
                case 5:
                    Bitacora.escribeLog("COMUNICADOCDIGS ---  >>> ENTRANDO A EJECUTAR ConsultaCFDs" );
                    String[] UUID5 = new String[tarea.getDataComDocs().getListaDocs().size()];
                    nDoc = 0;
                    // iterar y buscar  UUIDs para poder hacer la busqueda
                    for (DataDocumentoComDocs documento : tarea.getDataComDocs().getListaDocs()) {
                        UUID5[nDoc] = documento.getUuid();
                        nDoc++;
                    }

                    String resp5 = "";

                    try {

                        if (dialog != null) {
                            // Dividing by 1 treats the single call as the only step.
                            totDoc = (99 - dialog.avance) / 1;
                            dialog.avance += totDoc / 2;

                            if (dialog.getSwingWorker().isCancelled()) {
                                respuesta.getGENERAL().setERROR(
                                        new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                                return;
                            }
                        }
                        resp5 = wsdlClient.consultaCFDs(UUID5, tarea.getDataComDocs().getIdEmpresa(), imprimirTraza);

                    } catch (ExceptionWSDL ew) {
                        if (ew.getTrows().getMessage().contains("Connection refused")) {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, "No se ha logrado conectar a Documentos Digitales, verifique que el servidor ("
                                    + tarea.getDataComDocs().getHost() + ") este encendido y que la ip y el puerto sean correctos. " + ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        } else {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        }
                        Bitacora.escribeError("COMUNICADOCDIGS - ConsultaCFDs ---  >>> "+ ew.toString());
                        return;
                    }

                    Bitacora.escribeLog("COMUNICADOCDIGS - ConsultaCFDs ---  >>> RESPUESTA: " + resp5);

                    RESPUESTA objResp5 = seri.obtenerRESPUESTA(resp5);

                    if (objResp5.getGENERAL().getERROR() != null && !objResp5.getGENERAL().getERROR().getValue().isEmpty()) {
                        respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, objResp5.getGENERAL().getERROR().getValue(), nombreTarea + " ExceptionControlada"));
                    } else {
                        // An alert in the reply is copied only when non-empty, and it does not
                        // count as an error.
                        if (objResp5.getGENERAL().getALERTA() != null && !objResp5.getGENERAL().getALERTA().isEmpty()) {
                            respuesta.getGENERAL().setALERTA(objResp5.getGENERAL().getALERTA());
                        }

                        // The reply value is appended directly after "AdminCFDI.xhtml", with no
                        // separator added here.
                        respuesta.getDATA().setValue("http://" + tarea.getDataComDocs().getHost() + ":" + tarea.getDataComDocs().getPuerto() + "/AdminWeb/inicio/AdminCFDI.xhtml" + objResp5.getDATA().getValue());
                    }
                    break;

                // Requires exactly one UUID and returns, and tries to open, a link to its PDF.
                case 6:
                    Bitacora.escribeLog("COMUNICADOCDIGS ---  >>> ENTRANDO A EJECUTAR PDFCFD" );

                    if (tarea.getDataComDocs().getListaDocs().size() != 1) {
                        throw new ExceptionControlada(-1, "Es necesario indicar solo un UUID.");
                    }

                    String resp6 = "";

                    try {

                        if (dialog != null) {
                            totDoc = (99 - dialog.avance) / 1;
                            dialog.avance += totDoc / 2;

                            if (dialog.getSwingWorker().isCancelled()) {
                                respuesta.getGENERAL().setERROR(
                                        new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                                return;
                            }
                        }
                        resp6 = wsdlClient.pdfCFD(tarea.getDataComDocs().getListaDocs().get(0).getUuid(), tarea.getDataComDocs().getIdEmpresa(), imprimirTraza);

                    } catch (ExceptionWSDL ew) {
                        if (ew.getTrows().getMessage().contains("Connection refused")) {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, "No se ha logrado conectar a Documentos Digitales, verifique que el servidor ("
                                    + tarea.getDataComDocs().getHost() + ") este encendido y que la ip y el puerto sean correctos. " + ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        } else {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        }
                        Bitacora.escribeError("COMUNICADOCDIGS - PDFCFD --- >>> "+ ew.toString());
                        return;
                    }

                    Bitacora.escribeLog("COMUNICADOCDIGS - PDFCFD ---  >>> RESPUESTA: " + resp6);

                    RESPUESTA objResp6 = seri.obtenerRESPUESTA(resp6);

                    if (objResp6.getGENERAL().getERROR() != null && !objResp6.getGENERAL().getERROR().getValue().isEmpty()) {
                        respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, objResp6.getGENERAL().getERROR().getValue(), nombreTarea + " ExceptionControlada"));
                    } else {
                        // The link is built as in CargaCFD. It is opened in the default browser
                        // only where java.awt.Desktop is supported, so a headless run just returns
                        // it. A browse failure reaches the general handler after DATA is already
                        // set.
                        respuesta.getDATA().setValue("http://" + tarea.getDataComDocs().getHost() + ":" + tarea.getDataComDocs().getPuerto() + "/AdminWeb/" + objResp6.getDATA().getValue().replace("\\", "/"));
                        if (Desktop.isDesktopSupported()) {
                            Desktop.getDesktop().browse(new URI(respuesta.getDATA().getValue()));
                        }
                    }
                    break;

                // Reads a "name|account" file whose path comes from the single entry's path_pdf
                // field and sends the pairs to the server.
                case 7:
                    Bitacora.escribeLog("COMUNICADOCDIGS ---  >>> ENTRANDO A EJECUTAR ActualizaCtas" );
                    if (tarea.getDataComDocs().getListaDocs().size() != 1) {
                        throw new ExceptionControlada(-1, "Es necesario indicar la ruta del archivo CFDCuentas.csv");
                    }

                    String resp7 = "";

                    try {

                        FileReader fr = new FileReader(tarea.getDataComDocs().getListaDocs().get(0).getPath_pdf());
                        BufferedReader br = new BufferedReader(fr);
                        // The first pass counts every line to size the arrays. The second pass
                        // fills only non-empty lines containing "|", so skipped lines leave null
                        // slots at the end. For example, three lines with one blank give arrays of
                        // length 3 whose last slot is null.
                        int total = 0;
                        String linea;

                        while ((linea = br.readLine()) != null) {
                            total++;
                        }

                        br.close();
                        fr.close();

                        if (total == 0) {
                            // An empty file stops here. This plain Exception goes to the general
                            // handler, which reports this message as the error.
                            throw new Exception("Sin productos y cuentas que subir.");
                        }

                        fr = new FileReader(tarea.getDataComDocs().getListaDocs().get(0).getPath_pdf());
                        br = new BufferedReader(fr);

                        String[] nombre = new String[total];
                        String[] cuenta = new String[total];

                        int h = 0;

                        while ((linea = br.readLine()) != null) {

                            if (!linea.isEmpty() && linea.contains("|")) {
                                // The limit -1 keeps trailing empty fields, so "A|" yields account
                                // "". Only the first two fields of each line are kept.
                                String[] datos = linea.split("\\|", -1);
                                nombre[h] = datos[0];
                                cuenta[h] = datos[1];
                                h++;
                            }
                        }

                        br.close();
                        fr.close();

                        if (dialog != null) {
                            totDoc = (99 - dialog.avance) / 1;
                            dialog.avance += totDoc / 2;

                            if (dialog.getSwingWorker().isCancelled()) {
                                respuesta.getGENERAL().setERROR(
                                        new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                                return;
                            }
                        }
                        // The arrays are sent in parallel: nombre[i] pairs with cuenta[i].
                        resp7 = wsdlClient.actualizaCtas(nombre, cuenta, tarea.getDataComDocs().getIdEmpresa(), imprimirTraza);

                    } catch (ExceptionWSDL ew) {
                        if (ew.getTrows().getMessage().contains("Connection refused")) {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, "No se ha logrado conectar a Documentos Digitales, verifique que el servidor ("
                                    + tarea.getDataComDocs().getHost() + ") este encendido y que la ip y el puerto sean correctos. " + ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        } else {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        }
                        Bitacora.escribeError("COMUNICADOCDIGS - ActualizaCtas --- >>> " + ew.toString());
                        return;
                    }

                    Bitacora.escribeLog("COMUNICADOCDIGS - ActualizaCtas ---  >>> RESPUESTA: " + resp7);

                    RESPUESTA objResp7 = seri.obtenerRESPUESTA(resp7);

                    if (objResp7.getGENERAL().getERROR() != null && !objResp7.getGENERAL().getERROR().getValue().isEmpty()) {
                        respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, objResp7.getGENERAL().getERROR().getValue(), nombreTarea + " ExceptionControlada"));
                    } else {
                        if (!objResp7.getDATA().getValue().isEmpty()) {
                            respuesta.getDATA().setValue(objResp7.getDATA().getValue());
                        }
                    }
                    break;

                // Removes a reference's link to CFDs. The reference is required, but the UUID list
                // is optional.
                case 8:
                    Bitacora.escribeLog("COMUNICADOCDIGS ---  >>> ENTRANDO A EJECUTAR BorrarPolizaCFD" );

                    if (tarea.getDataComDocs().getRefrerencia().isEmpty()) {
                        throw new ExceptionControlada(-1, "Es necesario indicar la referencia del Documento o Poliza");
                    }

                    String[] UUID8 = null;

                    if (tarea.getDataComDocs().getListaDocs() != null && !tarea.getDataComDocs().getListaDocs().isEmpty()) {
                        UUID8 = new String[tarea.getDataComDocs().getListaDocs().size()];
                        nDoc = 0;
                        // iterar y buscar  UUIDs para poder hacer la busqueda
                        for (DataDocumentoComDocs documento : tarea.getDataComDocs().getListaDocs()) {
                            UUID8[nDoc] = documento.getUuid();
                            nDoc++;
                        }
                    } else {
                        // With no documents an empty array is sent, which leaves it to the server
                        // to decide what to remove for the reference.
                        UUID8 = new String[0];
                    }

                    String resp8 = "";

                    try {

                        if (dialog != null) {
                            totDoc = (99 - dialog.avance) / 1;
                            dialog.avance += totDoc / 2;

                            if (dialog.getSwingWorker().isCancelled()) {
                                respuesta.getGENERAL().setERROR(
                                        new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                                return;
                            }
                        }
                        // Unlike PolizaCFD, the reference is sent alone, without the document type
                        // appended.
                        resp8 = wsdlClient.borrarPolizaCFD(UUID8, tarea.getDataComDocs().getRefrerencia(),
                                tarea.getDataComDocs().getIdEmpresa(), imprimirTraza);

                    } catch (ExceptionWSDL ew) {
                        if (ew.getTrows().getMessage().contains("Connection refused")) {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, "No se ha logrado conectar a Documentos Digitales, verifique que el servidor ("
                                    + tarea.getDataComDocs().getHost() + ") este encendido y que la ip y el puerto sean correctos. " + ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        } else {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        }
                        Bitacora.escribeError("COMUNICADOCDIGS - BorrarPolizaCFD ---  >>> "+ ew.toString());
                        return;
                    }

                    Bitacora.escribeLog("COMUNICADOCDIGS - BorrarPolizaCFD ---  >>> RESPUESTA: " + resp8);

                    RESPUESTA objResp8 = seri.obtenerRESPUESTA(resp8);

                    if (objResp8.getGENERAL().getERROR() != null && !objResp8.getGENERAL().getERROR().getValue().isEmpty()) {
                        respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, objResp8.getGENERAL().getERROR().getValue(), nombreTarea + " ExceptionControlada"));
                    } else {
                        if (objResp8.getGENERAL().getALERTA() != null && !objResp8.getGENERAL().getALERTA().isEmpty()) {
                            respuesta.getGENERAL().setALERTA(objResp8.getGENERAL().getALERTA());
                        }
                        if (!objResp8.getDATA().getValue().isEmpty()) {
                            respuesta.getDATA().setValue(objResp8.getDATA().getValue());
                        }
                    }
                    break;


                // Needs only host and port: the service call takes no company, reference or
                // document data.
                case 9:
                    Bitacora.escribeLog("COMUNICADOCDIGS ---  >>> ENTRANDO A EJECUTAR ListaEmpresas" );

                    String resp9 = "";

                    try {

                        if (dialog != null) {
                            totDoc = (99 - dialog.avance) / 1;
                            dialog.avance += totDoc / 2;

                            if (dialog.getSwingWorker().isCancelled()) {
                                respuesta.getGENERAL().setERROR(
                                        new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                                return;
                            }
                        }
                        resp9 = wsdlClient.listaEmpresas(imprimirTraza);

                    } catch (ExceptionWSDL ew) {
                        if (ew.getTrows().getMessage().contains("Connection refused")) {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, "No se ha logrado conectar a Documentos Digitales, verifique que el servidor ("
                                    + tarea.getDataComDocs().getHost() + ") este encendido y que la ip y el puerto sean correctos. " + ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        } else {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        }
                        return;
                    }

                    Bitacora.escribeLog("COMUNICADOCDIGS - ListaEmpresas ---  >>> RESPUESTA: " + resp9);

                    RESPUESTA objResp9 = seri.obtenerRESPUESTA(resp9);

                    if (objResp9.getGENERAL().getERROR() != null && !objResp9.getGENERAL().getERROR().getValue().isEmpty()) {
                        respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, objResp9.getGENERAL().getERROR().getValue(), nombreTarea + " ExceptionControlada"));
                    } else {
                        if (!objResp9.getDATA().getValue().isEmpty()) {
                            respuesta.getDATA().setValue(objResp9.getDATA().getValue());
                        }
                    }
                    break;

                // Looks up a single CFDI by UUID, and requires exactly one list entry.
                case 10:
                    Bitacora.escribeLog("COMUNICADOCDIGS ---  >>> ENTRANDO A EJECUTAR BuscaCFDI" );

                    if (tarea.getDataComDocs().getListaDocs().size() != 1) {
                        throw new ExceptionControlada(-1, "Es necesario indicar solo un UUID.");
                    }

                    String resp10 = "";

                    try {

                        if (dialog != null) {
                            totDoc = (99 - dialog.avance) / 1;
                            dialog.avance += totDoc / 2;

                            if (dialog.getSwingWorker().isCancelled()) {
                                respuesta.getGENERAL().setERROR(
                                        new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                                return;
                            }
                        }
                        // The first two arguments are sent as empty strings; only the company id
                        // and the first entry's UUID carry data.
                        resp10 = wsdlClient.buscaCFDI("", "", tarea.getDataComDocs().getIdEmpresa(), tarea.getDataComDocs().getListaDocs().get(0).getUuid(), imprimirTraza);

                    } catch (ExceptionWSDL ew) {
                        if (ew.getTrows().getMessage().contains("Connection refused")) {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, "No se ha logrado conectar a Documentos Digitales, verifique que el servidor ("
                                    + tarea.getDataComDocs().getHost() + ") este encendido y que la ip y el puerto sean correctos. " + ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        } else {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        }
                        return;
                    }

                    Bitacora.escribeLog("COMUNICADOCDIGS - BuscaCFDI ---  >>> RESPUESTA: " + resp10);

                    RESPUESTA objResp10 = seri.obtenerRESPUESTA(resp10);

                    if (objResp10.getGENERAL().getERROR() != null && !objResp10.getGENERAL().getERROR().getValue().isEmpty()) {
                        respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, objResp10.getGENERAL().getERROR().getValue(), nombreTarea + " ExceptionControlada"));
                    } else {
                        if (!objResp10.getDATA().getValue().isEmpty()) {
                            respuesta.getDATA().setValue(objResp10.getDATA().getValue());
                        }
                    }
                    break;

                // Reuses the SeleccionaCFDs call with the V2 system names. The document type must
                // be exactly CF2 or B2.
                case 11:
                    Bitacora.escribeLog("COMUNICADOCDIGS ---  >>> ENTRANDO A EJECUTAR SERIE Y FOLIOS");

                    if (!tarea.getDataComDocs().getTipoDocumento().equals("CF2")
                            && !tarea.getDataComDocs().getTipoDocumento().equals("B2")) {
                        throw new ExceptionControlada(-1, "Es necesario indicar el sistema en el atributo poliza, solo se admite: CF2 Ã³ B2, tu indicaste: " + tarea.getDataComDocs().getTipoDocumento());
                    }

                    String respuesta11 = "";

                    try {

                        if (dialog != null) {
                            totDoc = 99 - dialog.avance;
                            dialog.avance += totDoc / 2;

                            if (dialog.getSwingWorker().isCancelled()) {
                                respuesta.getGENERAL().setERROR(
                                        new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                                return;
                            }
                        }
                        // The serie and folio value goes where SeleccionaCFDs sends the user, and
                        // "V2" is appended to the type, so "CF2" becomes "CF2V2".
                        respuesta11 = wsdlClient.seleccionaCFDs(tarea.getDataComDocs().getFolioserie(), tarea.getDataComDocs().getIdEmpresa(), tarea.getDataComDocs().getTipoDocumento() + "V2", imprimirTraza);

                    } catch (ExceptionWSDL ew) {
                        if (ew.getTrows().getMessage().contains("Connection refused")) {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, "No se ha logrado conectar a Documentos Digitales, verifique que el servidor ("
                                    + tarea.getDataComDocs().getHost() + ") este encendido y que la ip y el puerto sean correctos. " + ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        } else {
                            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, ew.getTrows().getMessage(), nombreTarea + " ExceptionWSDL"));
                        }
                        return;
                    }

                    Bitacora.escribeLog("COMUNICADOCDIGS - SERIE Y FOLIOS ---  >>> RESPUESTA: " + respuesta11);

                    RESPUESTA objResp11 = seri.obtenerRESPUESTA(respuesta11);

                    if (dialog != null) {
                        dialog.avance += totDoc / 2;

                        if (dialog.getSwingWorker().isCancelled()) {
                            respuesta.getGENERAL().setERROR(
                                    new ArmaMsjException().armaMsjError(1000, "Operacion detenida por el usuario.", nombreTarea + " ExceptionControlada"));
                            return;
                        }
                    }

                    if (objResp11.getGENERAL().getERROR() != null && !objResp11.getGENERAL().getERROR().getValue().isEmpty()) {
                        respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, objResp11.getGENERAL().getERROR().getValue(), nombreTarea + " ExceptionControlada"));
                    } else {
                        // Same output as SeleccionaCFDs: saldo, the CSV path in DATA, and the
                        // decoded text without one trailing newline.
                        respuesta.getDATA().setSaldo(objResp11.getDATA().getSaldo());
                        respuesta.getDATA().setValue((new File("CFDPolizas.csv")).getAbsolutePath());

                        BufferedWriter bw = new BufferedWriter(new FileWriter("CFDPolizas.csv"));
                        String csv = new String(Base64.getMimeDecoder().decode(objResp11.getDATA().getValue()));
                        bw.write(csv.endsWith("\n") ? csv.substring(0,csv.length() - 1) : csv );
                        bw.flush();
                        bw.close();
                    }

                    break;

                // Asks the server to re-post a poliza through DDClient. Both checks run before
                // deciding, so a missing company id and a missing reference are reported together.
                // This branch does not touch the progress bar.
                case 12:
                    String errores = "";
                    ERROR err = new ERROR();
                    if(tarea.getDataComDocs().getIdEmpresa() == null ||
                       tarea.getDataComDocs().getIdEmpresa().isEmpty()){
                        errores += "falta el id de empresa \n";
                    }
                    
                    if(tarea.getDataComDocs().getRefrerencia() == null ||
                       tarea.getDataComDocs().getRefrerencia().isEmpty()){
                        errores += "falta la referencia de la poliza que se quiere recontabilizar";
                    }
                    if(errores.isEmpty()) {
                        String csv = "";
                    
                        Bitacora.escribeLog("[ComunicaDocsDigs] - Recontabiliza - Host: " + tarea.getDataComDocs().getHost());
                        Bitacora.escribeLog("[ComunicaDocsDigs] - Recontabiliza - Puerto: " + tarea.getDataComDocs().getPuerto());
                        DDClient dclient = new DDClient(tarea.getDataComDocs().getHost(), tarea.getDataComDocs().getPuerto());
                        ComunicaDocs comunica = new ComunicaDocs();
                        // The company id must parse as an int. A NumberFormatException is reported
                        // through the general handler.
                        comunica.setIdempresa(Integer.parseInt(tarea.getDataComDocs().getIdEmpresa()));
                        comunica.setReferencia(tarea.getDataComDocs().getRefrerencia());

                        // The reply is of a different RESPUESTA type, so its error fields are
                        // later copied one by one into this class's ERROR.
                        com.c2k.rs.RESPUESTA rsp = dclient.recontabiliza(comunica);
                        // Success here is judged only by the error being null, not by its value
                        // being empty as in the other branches.
                        if (rsp.getGENERAL().getERROR() == null ) {
                            try {
                                // If decoding or writing fails, the same decode is tried again, the
                                // failure is logged and reported as a general error. A second decode
                                // failure goes to the general handler.
                                csv = new String(Base64.getMimeDecoder().decode(rsp.getDATA().getValue()));
                                respuesta.getDATA().setSaldo(rsp.getDATA().getSaldo() );
                                respuesta.getDATA().setValue((new File("CFDPolizas.csv")).getAbsolutePath());
                                BufferedWriter bw = new BufferedWriter(new FileWriter("CFDPolizas.csv"));
                                bw.write(csv.endsWith("\n") ? csv.substring(0,csv.length() - 1) : csv );
                                bw.flush();
                                bw.close();
                            } catch (Exception e) {
                                csv = new String(Base64.getMimeDecoder().decode(rsp.getDATA().getValue()));
                                Bitacora.escribeError("COMUNICADOCDIGS - Recontabiliza" + "---  >>> " + e.toString());
                                respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, e.getMessage(), nombreTarea + " Exception"));
                            }

                        } else {
                            // Process, number, help and value are carried over unchanged, so the
                            // caller sees the server's own error code.
                            err.setProceso( rsp.getGENERAL().getERROR().getProceso() );  
                            err.setNumero(  rsp.getGENERAL().getERROR().getNumero() );
                            err.setAyuda(   rsp.getGENERAL().getERROR().getAyuda() );
                            err.setValue( rsp.getGENERAL().getERROR().getValue() );
                            respuesta.getGENERAL().setERROR(err);
                        }
                    } else {
                        // Code -100 marks missing input found by this branch, and the value lists
                        // every missing field.
                        err.setNumero(-100);
                        err.setProceso("ComunicaDocsDigs - Recontabilizar");
                        err.setValue("Ocurrio un error al procesar la interfaz. Detalle: " + errores);
                        err.setAyuda("Agregue la informaciÃ³n faltante en la interfaz");
                        respuesta.getGENERAL().setERROR(err);
                    }
                    break;
                // Fetches a contract through ServiciosAdministradosProxy instead of wsdlClient.
                // The endpoint is built from host, port and a fixed path, and the reference is
                // passed with fixed literal arguments. The returned string is stored in DATA
                // as-is, without parsing or an error check.
                case 13:
                    wsdlDDClient.setEndpoint("http://" + tarea.getDataComDocs().getHost() + ":" + tarea.getDataComDocs().getPuerto() + "/c2kNube/ServiciosAdministrados");
                    String sContrato = wsdlDDClient.consultaDatos(tarea.getDataComDocs().getRefrerencia(), "", "", "4", "", "", "", "");
                    respuesta.getDATA().setValue(sContrato);
                    break;

            }

            // Added only when a branch finishes without returning early or throwing; the finally
            // block below runs in every case.
            if (dialog != null) {
                dialog.avance += 4;
            }
        } catch (ExceptionControlada e) {
            // A controlled error carries its own code and text, which become the general error.
            // The stack trace is printed only when tracing is on.
            if (imprimirTraza) {
                e.printStackTrace();
            }

            respuesta.getGENERAL().setERROR(
                    new ArmaMsjException().armaMsjError(e.getClvError(), e.getInfoError(), nombreTarea + " ExceptionControlada"));
        } catch (Exception e) {
            // Any other failure, including I/O and parsing errors, becomes a general error with
            // code 0 and the exception's message.
            e.printStackTrace();

            respuesta.getGENERAL().setERROR(new ArmaMsjException().armaMsjError(0, e.getMessage(), nombreTarea + " Exception"));
        } finally {
            // Runs after normal completion, early returns and caught errors alike. It adds the
            // last half share and stores nDoc + 1 as the dialog's document count.
            if (dialog != null) {
                dialog.avance += totDoc / 2;
                dialog.docActual = nDoc + 1;
            }
        }
    }

    /**
     * Delegates to the construyeIni overload taking a RESPUESTA, from ImplementsTarCom, so it
     * reflects results only after ejecutaInterfaz has filled respuesta.
     */
    @Override
    public String construyeIni() {
        return construyeIni(respuesta);
    }

    /**
     * @return the respuesta
     */
    public RESPUESTA getRespuesta() {
        // Returns the same object that ejecutaInterfaz wrote into, so the results can be read from
        // it after the run.
        return respuesta;
    }

    /**
     * @param respuesta the respuesta to set
     */
    public void setRespuesta(RESPUESTA respuesta) {
        // Must be called before ejecutaInterfaz. Results are written into this object, so the
        // caller can keep its own reference and read them afterwards.
        this.respuesta = respuesta;
    }

    /**
     * @param dialog the dialog to set
     */
    public void setDialog(BarraProgreso dialog) {
        // Optional. Setting it enables progress updates and cancellation checks; leaving it null
        // skips them all.
        this.dialog = dialog;
    }

    /**
     * @return the imprimirTraza
     */
    public boolean isImprimirTraza() {
        return imprimirTraza;
    }

    /**
     * @param imprimirTraza the imprimirTraza to set
     */
    public void setImprimirTraza(boolean imprimirTraza) {
        // Takes effect on the next run, both for the service calls and for printing stack traces
        // of controlled errors.
        this.imprimirTraza = imprimirTraza;
    }

    /**
     * @return the tarea
     */
    public DataGenerar getTarea() {
        return tarea;
    }

    /**
     * @param tarea the tarea to set
     */
    public void setTarea(DataGenerar tarea) {
        // Required after the turbo-only constructor, since validaInterfaz and every branch read
        // their inputs from this task.
        this.tarea = tarea;
    }
}
