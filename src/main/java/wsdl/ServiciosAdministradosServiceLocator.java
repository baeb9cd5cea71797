package wsdl;

public class ServiciosAdministradosServiceLocator extends org.apache.axis.client.Service implements ServiciosAdministradosService {

    public ServiciosAdministradosServiceLocator() {
    }


    public ServiciosAdministradosServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public ServiciosAdministradosServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for ServiciosAdministradosPort
    private java.lang.String ServiciosAdministradosPort_address = "http://localhost:8080/c2kNube/ServiciosAdministrados";

    public java.lang.String getServiciosAdministradosPortAddress() {
        return ServiciosAdministradosPort_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String ServiciosAdministradosPortWSDDServiceName = "ServiciosAdministradosPort";

    public java.lang.String getServiciosAdministradosPortWSDDServiceName() {
        return ServiciosAdministradosPortWSDDServiceName;
    }

    public void setServiciosAdministradosPortWSDDServiceName(java.lang.String name) {
        ServiciosAdministradosPortWSDDServiceName = name;
    }

    public wsdl.ServiciosAdministrados getServiciosAdministradosPort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // An address with no protocol, such as one set to "c2kNube/ServiciosAdministrados",
            // fails here and reaches the caller as ServiceException instead of
            // MalformedURLException.
            endpoint = new java.net.URL(ServiciosAdministradosPort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getServiciosAdministradosPort(endpoint);
    }

    public wsdl.ServiciosAdministrados getServiciosAdministradosPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            ServiciosAdministradosServiceSoapBindingStub _stub = new ServiciosAdministradosServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getServiciosAdministradosPortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // A failure while building the stub is returned as null, not thrown, so callers must
            // check the result; the proxy's setup does.
            return null;
        }
    }

    public void setServiciosAdministradosPortEndpointAddress(java.lang.String address) {
        ServiciosAdministradosPort_address = address;
    }


    // Use to get a proxy class for ServiciosAdministradosPort
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // isAssignableFrom accepts ServiciosAdministrados or any supertype of it, for example
            // java.rmi.Remote. A null interface throws NullPointerException, which the catch below
            // wraps in ServiceException.
            if (wsdl.ServiciosAdministrados.class.isAssignableFrom(serviceEndpointInterface)) {
                ServiciosAdministradosServiceSoapBindingStub _stub = new ServiciosAdministradosServiceSoapBindingStub(new java.net.URL(ServiciosAdministradosPort_address), this);
                _stub.setPortName(getServiciosAdministradosPortWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }
    
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // Without a port name, the stub is chosen by interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared, so any namespace with local name
        // ServiciosAdministradosPort gets the stub from getServiciosAdministradosPort, which can
        // be null.
        if ("ServiciosAdministradosPort".equals(inputPortName)) {
            return getServiciosAdministradosPort();
        }
        else  {
            // For any other name, the interface-matched stub is built and then labelled with the
            // full QName given.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://wsdl/", "ServiciosAdministradosService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // The set is built on the first call and reused afterwards; it holds exactly one port
        // QName.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://wsdl/", "ServiciosAdministradosPort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// Only the exact string ServiciosAdministradosPort is accepted. Null or any other name throws,
// with the name appended directly after "Port" in the message.
if ("ServiciosAdministradosPort".equals(portName)) {
            setServiciosAdministradosPortEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        // The namespace is dropped, and a null QName throws NullPointerException here.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
