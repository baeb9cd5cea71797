/*
 * Wraps the Axis stub for ServiciosAdministrados behind the same interface. Setup asks
 * ServiciosAdministradosServiceLocator for a port stub, then either pushes a given endpoint onto
 * it or copies the stub's default address into _endpoint. Each service method re-runs setup only
 * while the stub is null, then forwards its eight strings unchanged.
 */
package wsdl;

public class ServiciosAdministradosProxy implements ServiciosAdministrados {
    public ServiciosAdministradosProxy() {
	_initServiciosAdministradosProxy();
    }
    
    public ServiciosAdministradosProxy(String endpoint) {
	_endpoint = endpoint;
	_initServiciosAdministradosProxy();
    }
    
    private void _initServiciosAdministradosProxy() {
	// A ServiceException is caught and ignored, leaving serviciosAdministrados null. The null
	// check below also covers the locator returning null when building the stub raises AxisFault.
	try {
	    serviciosAdministrados = (new ServiciosAdministradosServiceLocator()).getServiciosAdministradosPort();
	    if (serviciosAdministrados != null) {
		if (_endpoint != null)
		    ((javax.xml.rpc.Stub)serviciosAdministrados)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
		else
		    _endpoint = (String)((javax.xml.rpc.Stub)serviciosAdministrados)._getProperty("javax.xml.rpc.service.endpoint.address");
		
	    }
	    
	}
	catch (javax.xml.rpc.ServiceException serviceException) {}
    }
    
    /**
     * Null until set by the constructor or setEndpoint, or filled from the stub's default address
     * during setup.
     */
    private String _endpoint = null;
    private ServiciosAdministrados serviciosAdministrados = null;
    
    public String getEndpoint() {
	return _endpoint;
    }
    
    /**
     * If no stub exists yet, only the field is stored. The next setup then applies it, because
     * _endpoint is non-null by then.
     */
    public void setEndpoint(String endpoint) {
	_endpoint = endpoint;
	if (serviciosAdministrados != null)
	    ((javax.xml.rpc.Stub)serviciosAdministrados)._setProperty("javax.xml.rpc.service.endpoint.address", _endpoint);
	
    }
    
    public ServiciosAdministrados getServiciosAdministrados() {
	if (serviciosAdministrados == null)
	    _initServiciosAdministradosProxy();
	return serviciosAdministrados;
    }
    
    public String verificarUsuarios(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7) throws java.rmi.RemoteException{
	if (serviciosAdministrados == null)
	    _initServiciosAdministradosProxy();
	// A stub created once is reused by every later call. Setup is retried only while it is null.
	return serviciosAdministrados.verificarUsuarios(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }
    
    public String consultaDatos(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7) throws java.rmi.RemoteException{
	if (serviciosAdministrados == null)
	    _initServiciosAdministradosProxy();
	return serviciosAdministrados.consultaDatos(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }
    
    public String verificarSistemas(String arg0, String arg1, String arg2, String arg3, String arg4, String arg5, String arg6, String arg7) throws java.rmi.RemoteException{
	if (serviciosAdministrados == null)
	    _initServiciosAdministradosProxy();
	return serviciosAdministrados.verificarSistemas(arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7);
    }
    
    
}
