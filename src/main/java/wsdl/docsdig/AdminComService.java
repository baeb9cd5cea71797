/*
 * JAX-RPC service contract that reports the AdminCom address and returns the port at that address
 * or at a given URL.
 */
package wsdl.docsdig;

public interface AdminComService extends javax.xml.rpc.Service {
    public java.lang.String getAdminComAddress();

    public wsdl.docsdig.AdminCom getAdminCom() throws javax.xml.rpc.ServiceException;

    public wsdl.docsdig.AdminCom getAdminCom(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
