/*
 * Wraps the Axis AdminCom stub behind the AdminCom interface. Setup asks AdminComServiceLocator
 * for a stub, then either pushes the given endpoint onto it or copies the stub's default address
 * into _endpoint; setEndpoint keeps the two in step. Each remote method re-runs setup while the
 * stub is null, then forwards its arguments unchanged and returns the service's result.
 * RemoteException propagates to the caller.
 */
package wsdl.docsdig;

public class AdminComProxy implements AdminCom {
    public AdminComProxy() {
	_initAdminComProxy();
    }
    
    public AdminComProxy(String endpoint) {
	_endpoint = endpoint;
	_initAdminComProxy();
    }
    
    private void _initAdminComProxy() {
	try {
	    // getAdminCom returns null if building the stub raises AxisFault. A ServiceException from
	    // a malformed locator address is caught below. Either way adminCom stays null until a
	    // later call retries setup.
	    adminCom = (new AdminComServiceLocator()).getAdminCom();
	    if (adminCom != null) {
		if (_endpoint != null)
		    ((javax.xml.rpc.Stub)adminCom)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
		else
		    _endpoint = (String)((javax.xml.rpc.Stub)adminCom)._getProperty("javax.xml.rpc.service.endpoint.address");
		
	    }
	    
	}
	catch (javax.xml.rpc.ServiceException serviceException) {}
    }
    
    private String _endpoint = null;
    private AdminCom adminCom = null;
    
    public String getEndpoint() {
	return _endpoint;
    }
    
    /**
     * Before a stub exists only the field is stored. The next setup applies it, because _endpoint
     * is non-null by then.
     */
    public void setEndpoint(String endpoint) {
	_endpoint = endpoint;
	if (adminCom != null)
	    ((javax.xml.rpc.Stub)adminCom)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
	
    }
    
    public AdminCom getAdminCom() {
	if (adminCom == null)
	    _initAdminComProxy();
	return adminCom;
    }
    
    /**
     * This is an instance method that forwards main to the remote service; it starts nothing
     * locally.
     */
    public void main(String[] args) throws java.rmi.RemoteException{
	if (adminCom == null)
	    _initAdminComProxy();
	adminCom.main(args);
    }
    
    public String polizaCFD(java.lang.String[] UUID, java.lang.String sPoliza, java.lang.String idEmpresa) throws java.rmi.RemoteException{
	if (adminCom == null)
	    _initAdminComProxy();
	return adminCom.polizaCFD(UUID, sPoliza, idEmpresa);
    }
    
    public String seleccionaCFDs(java.lang.String usuario, java.lang.String idEmpresa, java.lang.String sistema) throws java.rmi.RemoteException{
	if (adminCom == null)
	    _initAdminComProxy();
	return adminCom.seleccionaCFDs(usuario, idEmpresa, sistema);
    }
    
    public String consultaCFDs(java.lang.String[] UUID, java.lang.String idEmpresa) throws java.rmi.RemoteException{
	if (adminCom == null)
	    _initAdminComProxy();
	return adminCom.consultaCFDs(UUID, idEmpresa);
    }
    
    /**
     * xml and pdf are passed through as given, null included, with no size or content checks.
     */
    public String pideYCargaCFDs(byte[] xml, byte[] pdf, boolean bValida, java.lang.String idEmpresa) throws java.rmi.RemoteException{
	if (adminCom == null)
	    _initAdminComProxy();
	return adminCom.pideYCargaCFDs(xml, pdf, bValida, idEmpresa);
    }
    
    public String pdfCFD(java.lang.String UUID, java.lang.String idEmpresa) throws java.rmi.RemoteException{
	if (adminCom == null)
	    _initAdminComProxy();
	return adminCom.pdfCFD(UUID, idEmpresa);
    }
    
    public String actualizaCtas(java.lang.String[] nombre, java.lang.String[] cuenta, java.lang.String idEmpresa) throws java.rmi.RemoteException{
	if (adminCom == null)
	    _initAdminComProxy();
	return adminCom.actualizaCtas(nombre, cuenta, idEmpresa);
    }
    
    public String borrarPolizaCFD(java.lang.String[] UUID, java.lang.String sPoliza, java.lang.String idEmpresa) throws java.rmi.RemoteException{
	if (adminCom == null)
	    _initAdminComProxy();
	return adminCom.borrarPolizaCFD(UUID, sPoliza, idEmpresa);
    }
    
    public String listaEmpresas() throws java.rmi.RemoteException{
	if (adminCom == null)
	    _initAdminComProxy();
	return adminCom.listaEmpresas();
    }
    
    public String cargaCFD(byte[] xml, byte[] pdf, boolean bValida, java.lang.String idEmpresa) throws java.rmi.RemoteException{
	if (adminCom == null)
	    _initAdminComProxy();
	return adminCom.cargaCFD(xml, pdf, bValida, idEmpresa);
    }
    
    public String buscaCFDI(java.lang.String usuario, java.lang.String pass, java.lang.String idEmpresa, java.lang.String sUUID) throws java.rmi.RemoteException{
	if (adminCom == null)
	    _initAdminComProxy();
	return adminCom.buscaCFDI(usuario, pass, idEmpresa, sUUID);
    }
    
    /**
     * All seven arguments go to the stub in the same order, with no checks.
     */
    public String sincronizaBuzonTributario(java.lang.String usuario, boolean emitidoRecibido, java.lang.String strDatos, byte[] dFile, java.lang.String idEmpresa, java.lang.String dExt3, java.lang.String dExt4) throws java.rmi.RemoteException{
	if (adminCom == null)
	    _initAdminComProxy();
	return adminCom.sincronizaBuzonTributario(usuario, emitidoRecibido, strDatos, dFile, idEmpresa, dExt3, dExt4);
    }
    
    
}
