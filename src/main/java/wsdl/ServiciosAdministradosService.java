/*
 * JAX-RPC service contract that reports the port address and hands out the ServiciosAdministrados
 * port, either at that address or at a URL the caller gives.
 */
package wsdl;

public interface ServiciosAdministradosService extends javax.xml.rpc.Service {
    public java.lang.String getServiciosAdministradosPortAddress();

    public wsdl.ServiciosAdministrados getServiciosAdministradosPort() throws javax.xml.rpc.ServiceException;

    public wsdl.ServiciosAdministrados getServiciosAdministradosPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
