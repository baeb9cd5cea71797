/*
 * Sends a cancellation request for the document named by uuid through a generated web service
 * proxy. The request carries credentials, rfcEmisor, signature, version and a JSON payload, which
 * callers set beforehand through setters. The constructor sets JVM-wide trust store properties
 * and, when the shared dictionary asks for it, HTTP proxy properties. cancelarEnC2k picks an
 * endpoint from a label and calls the test or live operation. After a remote failure that is not
 * SSL-related it retries once at the HTTPS endpoint, and it turns every failure into an
 * ExceptionWSDL with a numeric code.
 */
package com.c2k.wsdls;

import com.c2k.contextos.DiccionarioSingleton;
import com.c2k.exceptiones.ExceptionWSDL;

import control2000.CancelarCFDIV3.CancelarCfdi32Proxy;

import java.io.File;

public class CancelarEnC2K {

    private String signature = "";
    private String usuario = "";
    private String password = "";
    private String uuid = "";
    private String rfcEmisor = "";
    private String version = "";
    private String jsoncancelacion;

    /**
     * Keeps its endpoint across calls because setEndpoint changes are never reset. A later call
     * with a null or unknown label reuses whatever endpoint the previous call or retry left.
     */
    private CancelarCfdi32Proxy wsdlJava = new CancelarCfdi32Proxy();
    private String endPointHttp = "http://servicios.timbrado.example:8080/TimbrarCFDIV3/services/CancelarCfdi32";
    private String endPointCfdiSSL = "https://cfdi.timbrado.example:8443/TimbrarCFDIV3/services/CancelarCfdi32";

    /**
     * System properties are process-wide, so these settings reach every TLS and plain HTTP
     * connection in the JVM, not only this client. The http.proxy properties apply to plain HTTP
     * only. Any exception here, including one from the dictionary lookup, is swallowed and
     * construction proceeds.
     */
    public CancelarEnC2K() {
        try {
            System.setProperty("javax.net.ssl.trustStore", "C2kTareas_lib" + File.separator + "cacerts.jks");
            System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

            if (DiccionarioSingleton.getUnicaInstancia().isUseProxy()) {
                System.setProperty("http.proxyHost", DiccionarioSingleton.getUnicaInstancia().getIp());
                System.setProperty("http.proxyPort", DiccionarioSingleton.getUnicaInstancia().getPuerto());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the string the service answers with. The test flag chooses cancelaCfdiTest over
     * cancelaCfdi; both get identical arguments, with empty strings in the sixth and seventh
     * positions.
     */
    public String cancelarEnC2k(boolean test, String wsdl, boolean imprimirTraza) throws ExceptionWSDL {
        String timbre = "";
        // The first three labels select a plain HTTP endpoint and the last selects the HTTPS one.
        // A null or unmatched label leaves the endpoint unchanged.
        if (wsdl != null) {
            switch (wsdl) {
                case "pcdesarrollo":
                    endPointHttp = "http://172.30.130.163:8080/TimbrarCFDIV3/services/CancelarCfdi32";
                    wsdlJava.setEndpoint(endPointHttp);
                    break;
                case "localhost":
                    endPointHttp = "http://203.0.113.124:8080/TimbrarCFDIV3/services/CancelarCfdi32";
                    wsdlJava.setEndpoint(endPointHttp);
                    break;
                case "centos46":
                    endPointHttp = "http://203.0.113.46:8080/TimbrarCFDIV3/services/CancelarCfdi32";
                    wsdlJava.setEndpoint(endPointHttp);
                    break;
                case "control2000":
                    wsdlJava.setEndpoint(endPointCfdiSSL);
                    endPointHttp = "http://cfdi.timbrado.example:8080/TimbrarCFDIV3/services/CancelarCfdi32";
                    break;
            }
        }

        try {
            if (test) {
                timbre = wsdlJava.cancelaCfdiTest(signature, uuid, usuario, password, rfcEmisor, "", "", getJsoncancelacion(), version);
            } else {
                timbre = wsdlJava.cancelaCfdi(signature, uuid, usuario, password, rfcEmisor, "", "", getJsoncancelacion(), version);
            }

        } catch (java.rmi.RemoteException e) {
            // This inner try lets the retry's own failures be classified. Its catch-all below also
            // catches the ExceptionWSDL thrown for SSL errors, which is why it rethrows that type
            // unchanged.
            try {
                if (imprimirTraza) {
                    e.printStackTrace();
                }

                // Si falla la negociación SSL no se reintenta por http, para no enviar las credenciales sin cifrar
                if (e.getCause() instanceof javax.net.ssl.SSLHandshakeException
                        || e.getCause() instanceof javax.net.ssl.SSLException) {
                    throw new ExceptionWSDL(2004, "No se pudo establecer la conexion https con el Servicio de Timbrado, debido a:"
                            + e.getCause().getMessage(),
                            e.getCause());
                } else {
                    // The retry always targets the HTTPS endpoint, even when the first attempt
                    // already used it, as with the last label.
                    wsdlJava.setEndpoint(endPointCfdiSSL);

                    if (test) {
                        timbre = wsdlJava.cancelaCfdiTest(signature, uuid, usuario, password, rfcEmisor, "", "", getJsoncancelacion(), version);
                    } else {
                        timbre = wsdlJava.cancelaCfdi(signature, uuid, usuario, password, rfcEmisor, "", "", getJsoncancelacion(), version);
                    }
                }
            } catch (java.rmi.RemoteException rem) {
                // ConnectException is a SocketException subclass, so it must be tested first or it
                // would be reported as 2002. Timeouts and unknown hosts are not SocketExceptions,
                // so they reach their own branches. For example, a refused connection on the retry
                // gives code 2001.
                if (rem.getCause() instanceof java.net.ConnectException) {
                    throw new ExceptionWSDL(2001, "Error en la Conexion de Internet " + rem.getCause().getMessage(),
                            rem.getCause());
                } else if (rem.getCause() instanceof java.net.SocketException) {
                    throw new ExceptionWSDL(2002, "Problemas en la red local " + rem.getCause().getMessage(),
                            rem.getCause());
                } else if (rem.getCause() instanceof java.net.UnknownHostException) {
                    throw new ExceptionWSDL(2006, "Host Desconocido " + rem.getCause().getMessage(),
                            rem.getCause());
                } else if (rem.getCause() instanceof java.net.SocketTimeoutException) {
                    throw new ExceptionWSDL(2003, "Tiempo de Espera Excedido " + rem.getCause().getMessage(),
                            rem.getCause());
                } else {
                    // Uses the RemoteException itself when it has no cause, which avoids
                    // dereferencing a null getCause().
                    throw new ExceptionWSDL(2004, "Remote Exception "
                            + (rem.getCause() == null ? rem.getMessage() : rem.getCause().getMessage()),
                            rem.getCause() == null ? rem : rem.getCause());
                }
            } catch (Exception ex) {
                if (ex instanceof ExceptionWSDL) {
                    throw ((ExceptionWSDL) ex);
                }
                // Any non-remote failure of the retry gets code 2005. The password is masked,
                // while the other request fields are echoed into the message.
                throw new ExceptionWSDL(2005, "Exception en CancelarEnC2K.cancelarEnC2k(boolean="
                        + test
                        + ")(signature="
                        + signature
                        + ", usuario="
                        + usuario
                        + ", password="
                        + "****"
                        + ", uuid="
                        + uuid
                        + ", rfcEmisor="
                        + rfcEmisor
                        + ", version="
                        + version
                        + ")",
                        ex.getCause() == null ? ex : ex.getCause());
            }
        } catch (Exception e) {
            // Catches non-remote failures of the first attempt only. ExceptionWSDL thrown from the
            // RemoteException handler above does not land here, because sibling catch clauses do
            // not cover each other.
            throw new ExceptionWSDL(2005, "Exception en CancelarEnC2K.cancelarEnC2k(boolean="
                    + test
                    + ")(signature="
                    + signature
                    + ", usuario="
                    + usuario
                    + ", password="
                    + "****"
                    + ", uuid="
                    + uuid
                    + ", rfcEmisor="
                    + rfcEmisor
                    + ", version="
                    + version
                    + ")",
                    e.getCause() == null ? e : e.getCause());
        }
        return timbre;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRfcEmisor() {
        return rfcEmisor;
    }

    public void setRfcEmisor(String rfcEmisor) {
        this.rfcEmisor = rfcEmisor;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getJsoncancelacion() {
        return jsoncancelacion;
    }

    public void setJsoncancelacion(String jsoncancelacion) {
        this.jsoncancelacion = jsoncancelacion;
    }

    public CancelarCfdi32Proxy getWsdlJava() {
        return wsdlJava;
    }

    public void setWsdlJava(CancelarCfdi32Proxy wsdlJava) {
        this.wsdlJava = wsdlJava;
    }
}
