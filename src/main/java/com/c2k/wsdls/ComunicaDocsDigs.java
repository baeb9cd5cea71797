package com.c2k.wsdls;

import com.c2k.exceptiones.ExceptionWSDL;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class ComunicaDocsDigs {

    public void setIp(String ip) {
    }

    public void setPuerto(String puerto) {
    }

    public String cargaCFD(byte[] xml, byte[] pdf, boolean bValida, String idEmpresa, boolean imprimirTraza) throws ExceptionWSDL {
        throw new UnsupportedOperationException();
    }

    public String pideYCargaCFDs(byte[] xml, byte[] pdf, boolean bValida, String idEmpresa, boolean imprimirTraza) throws ExceptionWSDL {
        throw new UnsupportedOperationException();
    }

    public String polizaCFD(String[] UUID, String sPoliza, String idEmpresa, boolean imprimirTraza) throws ExceptionWSDL {
        throw new UnsupportedOperationException();
    }

    public String seleccionaCFDs(String usuario, String idEmpresa, String sistema, boolean imprimirTraza) throws ExceptionWSDL {
        throw new UnsupportedOperationException();
    }

    public String consultaCFDs(String[] UUID, String idEmpresa, boolean imprimirTraza) throws ExceptionWSDL {
        throw new UnsupportedOperationException();
    }

    public String pdfCFD(String UUID, String idEmpresa, boolean imprimirTraza) throws ExceptionWSDL {
        throw new UnsupportedOperationException();
    }

    public String actualizaCtas(String[] nombre, String[] cuenta, String idEmpresa, boolean imprimirTraza) throws ExceptionWSDL {
        throw new UnsupportedOperationException();
    }

    public String borrarPolizaCFD(String[] UUID, String sPoliza, String idEmpresa, boolean imprimirTraza) throws ExceptionWSDL {
        throw new UnsupportedOperationException();
    }

    public String listaEmpresas(boolean imprimirTraza) throws ExceptionWSDL {
        throw new UnsupportedOperationException();
    }

    public String buscaCFDI(String usuario, String pass, String idEmpresa, String sUUID, boolean imprimirTraza) throws ExceptionWSDL {
        throw new UnsupportedOperationException();
    }
}
