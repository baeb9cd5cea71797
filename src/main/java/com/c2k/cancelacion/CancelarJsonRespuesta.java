/*
 * Read-only holder with five string fields and no setters or constructor, so the fields are filled
 * only by deserialization. Any key missing from the JSON leaves its field null.
 */
package com.c2k.cancelacion;

/**
 * Acuse de cancelacion en JSON (Gson), contenido en RespuestaCancelarCfdi.acuseB64.
 */
public class CancelarJsonRespuesta {

    private String mensajeError;
    private String acuseB64;
    private String statusSAT;
    private String esCancelable;
    private String estatusCancelacion;

    public String getMensajeError() {
        return mensajeError;
    }

    public String getAcuseB64() {
        return acuseB64;
    }

    public String getStatusSAT() {
        return statusSAT;
    }

    public String getEsCancelable() {
        return esCancelable;
    }

    public String getEstatusCancelacion() {
        return estatusCancelacion;
    }
}
