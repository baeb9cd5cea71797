package com.c2k.wsdls;

import com.c2k.contextos.DiccionarioSingleton;
import com.c2k.exceptiones.ExceptionWSDL;

import control2000.TimbrarCFDIV3.PublicarCfdi32Proxy;

import java.rmi.RemoteException;

/**
 * Consulta del saldo de publicaciones en el servicio PublicarCfdi32.
 */
public class PublicarEnC2K {

    private String usuario = "";
    private String password = "";
    /**
     * The endpoint is the default set by the PublicarCfdi32Proxy constructor.
     */
    private PublicarCfdi32Proxy wsdlJava = new PublicarCfdi32Proxy();

    /**
     * System.setProperty changes the whole JVM. Every later HTTP connection in the process uses
     * this proxy, and nothing here clears it.
     */
    public PublicarEnC2K() {
        // Como TimbradoC2K: la tarea de saldo de publicaciones puede ser la primera en salir a la red
        if (DiccionarioSingleton.getUnicaInstancia().isUseProxy()) {
            System.setProperty("http.proxyHost", DiccionarioSingleton.getUnicaInstancia().getIp());
            System.setProperty("http.proxyPort", DiccionarioSingleton.getUnicaInstancia().getPuerto());
        }
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return la respuesta XML del servicio (RespuestaPublicarCfdi) con el saldo disponible
     */
    public String consultaSaldoC2k() throws ExceptionWSDL {
        try {
            return wsdlJava.consultaSaldoDePublicaciones(usuario, password);
        } catch (RemoteException e) {
            // Uses the same code mapping as ComunicaDocsDigs: 2001 connection, 2002 network, 2006
            // host, 2003 timeout, 2004 anything else.
            throw ComunicaDocsDigs.aExceptionWSDL(e);
        }
    }
}
