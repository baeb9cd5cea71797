/*
 * Thin client over the AdminCom proxy. Each public method wraps one remote operation in a lambda
 * and hands it to llamar, which points the proxy at the current ip and port and runs it.
 * aExceptionWSDL turns remote failures into ExceptionWSDL, and PublicarEnC2K reuses it for its own
 * calls.
 */
package com.c2k.wsdls;

import com.c2k.exceptiones.ExceptionWSDL;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;

import wsdl.docsdig.AdminCom;
import wsdl.docsdig.AdminComProxy;

/**
 * Cliente del servicio AdminCom de Documentos Digitales en http://ip:puerto/AdminWeb/services/AdminCom.
 * Las fallas de la llamada se entregan como ExceptionWSDL con los codigos de TimbradoC2K.
 */
public class ComunicaDocsDigs {

    /**
     * Defaults used until setIp or setPuerto change them. Changes take effect on the next call
     * because the endpoint is rebuilt each time.
     */
    private String ip = "localhost";
    private String puerto = "8080";
    /**
     * One proxy per instance, shared by every operation and re-aimed before each call.
     */
    private AdminComProxy adminCom = new AdminComProxy();

    /** Una operacion de AdminCom. */
    private interface Operacion {
        /**
         * Lets each public method pass its call as a lambda that may throw RemoteException, so the
         * try/catch lives only in llamar.
         */
        String en(AdminCom adminCom) throws RemoteException;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPuerto(String puerto) {
        this.puerto = puerto;
    }

    /**
     * imprimirTraza only decides whether the stack trace is printed before the failure is
     * converted. On success the service's reply string is returned as is.
     */
    public String cargaCFD(byte[] xml, byte[] pdf, boolean bValida, String idEmpresa, boolean imprimirTraza) throws ExceptionWSDL {
        return llamar(imprimirTraza, a -> a.cargaCFD(xml, pdf, bValida, idEmpresa));
    }

    public String pideYCargaCFDs(byte[] xml, byte[] pdf, boolean bValida, String idEmpresa, boolean imprimirTraza) throws ExceptionWSDL {
        return llamar(imprimirTraza, a -> a.pideYCargaCFDs(xml, pdf, bValida, idEmpresa));
    }

    public String polizaCFD(String[] UUID, String sPoliza, String idEmpresa, boolean imprimirTraza) throws ExceptionWSDL {
        return llamar(imprimirTraza, a -> a.polizaCFD(UUID, sPoliza, idEmpresa));
    }

    public String seleccionaCFDs(String usuario, String idEmpresa, String sistema, boolean imprimirTraza) throws ExceptionWSDL {
        return llamar(imprimirTraza, a -> a.seleccionaCFDs(usuario, idEmpresa, sistema));
    }

    public String consultaCFDs(String[] UUID, String idEmpresa, boolean imprimirTraza) throws ExceptionWSDL {
        return llamar(imprimirTraza, a -> a.consultaCFDs(UUID, idEmpresa));
    }

    public String pdfCFD(String UUID, String idEmpresa, boolean imprimirTraza) throws ExceptionWSDL {
        return llamar(imprimirTraza, a -> a.pdfCFD(UUID, idEmpresa));
    }

    public String actualizaCtas(String[] nombre, String[] cuenta, String idEmpresa, boolean imprimirTraza) throws ExceptionWSDL {
        return llamar(imprimirTraza, a -> a.actualizaCtas(nombre, cuenta, idEmpresa));
    }

    public String borrarPolizaCFD(String[] UUID, String sPoliza, String idEmpresa, boolean imprimirTraza) throws ExceptionWSDL {
        return llamar(imprimirTraza, a -> a.borrarPolizaCFD(UUID, sPoliza, idEmpresa));
    }

    public String listaEmpresas(boolean imprimirTraza) throws ExceptionWSDL {
        return llamar(imprimirTraza, a -> a.listaEmpresas());
    }

    public String buscaCFDI(String usuario, String pass, String idEmpresa, String sUUID, boolean imprimirTraza) throws ExceptionWSDL {
        return llamar(imprimirTraza, a -> a.buscaCFDI(usuario, pass, idEmpresa, sUUID));
    }

    /**
     * Apunta el proxy a ip:puerto y ejecuta la operacion.
     */
    private String llamar(boolean imprimirTraza, Operacion operacion) throws ExceptionWSDL {
        try {
            // The endpoint is built from plain concatenation, so ip 'srv' and puerto '9090' give
            // host srv, port 9090 and the fixed AdminWeb service path.
            adminCom.setEndpoint("http://" + ip + ":" + puerto + "/AdminWeb/services/AdminCom");
            return operacion.en(adminCom);
        } catch (RemoteException e) {
            if (imprimirTraza) {
                e.printStackTrace();
            }
            throw aExceptionWSDL(e);
        }
    }

    /**
     * Convierte la falla de una llamada SOAP en ExceptionWSDL con los codigos de TimbradoC2K; trows
     * es la causa (o la misma excepcion cuando no tiene).
     */
    static ExceptionWSDL aExceptionWSDL(RemoteException e) {
        Throwable causa = e.getCause() == null ? e : e.getCause();
        // ConnectException extends SocketException, so it must be tested first, or a refused
        // connection would be reported as 2002 instead of 2001. For example, a RemoteException
        // caused by ConnectException with message 'Connection refused' yields code 2001 and 'Error
        // en la Conexion de Internet Connection refused'.
        if (causa instanceof ConnectException) {
            return new ExceptionWSDL(2001, "Error en la Conexion de Internet " + causa.getMessage(), causa);
        } else if (causa instanceof SocketException) {
            return new ExceptionWSDL(2002, "Problemas en la red local " + causa.getMessage(), causa);
        } else if (causa instanceof UnknownHostException) {
            return new ExceptionWSDL(2006, "Host Desconocido " + causa.getMessage(), causa);
        } else if (causa instanceof SocketTimeoutException) {
            return new ExceptionWSDL(2003, "Tiempo de Espera Excedido " + causa.getMessage(), causa);
        }
        // Any other failure, including a RemoteException with no cause, falls back to 2004 with
        // the cause's message appended. That message may read null.
        return new ExceptionWSDL(2004, "Remote Exception " + causa.getMessage(), causa);
    }
}
