package wsdl.docsdig;

public class AdminComServiceLocator extends org.apache.axis.client.Service implements AdminComService {

    public AdminComServiceLocator() {
    }


    public AdminComServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public AdminComServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for AdminCom
    private java.lang.String AdminCom_address = "http://localhost:8080/AdminWeb/services/AdminCom";

    public java.lang.String getAdminComAddress() {
        return AdminCom_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String AdminComWSDDServiceName = "AdminCom";

    public java.lang.String getAdminComWSDDServiceName() {
        return AdminComWSDDServiceName;
    }

    public void setAdminComWSDDServiceName(java.lang.String name) {
        AdminComWSDDServiceName = name;
    }

    public wsdl.docsdig.AdminCom getAdminCom() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            // An address with no protocol fails here and reaches the caller as ServiceException.
            endpoint = new java.net.URL(AdminCom_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getAdminCom(endpoint);
    }

    public wsdl.docsdig.AdminCom getAdminCom(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            AdminComSoapBindingStub _stub = new AdminComSoapBindingStub(portAddress, this);
            _stub.setPortName(getAdminComWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // An AxisFault while building the stub is turned into a null return; AdminComProxy
            // checks for this.
            return null;
        }
    }

    public void setAdminComEndpointAddress(java.lang.String address) {
        AdminCom_address = address;
    }


    // Use to get a proxy class for AdminCom
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Accepts AdminCom or any supertype of it. A null interface throws
            // NullPointerException, which the catch below wraps in ServiceException.
            if (wsdl.docsdig.AdminCom.class.isAssignableFrom(serviceEndpointInterface)) {
                AdminComSoapBindingStub _stub = new AdminComSoapBindingStub(new java.net.URL(AdminCom_address), this);
                _stub.setPortName(getAdminComWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }
    
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared; a QName with local name AdminCom in any namespace takes
        // the getAdminCom path, which can return null.
        if ("AdminCom".equals(inputPortName)) {
            return getAdminCom();
        }
        else  {
            // Other port names get the interface-matched stub, labelled with the full QName given.
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://wsdl", "AdminComService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        // Built on the first call and reused afterwards; it holds only the AdminCom port QName.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("http://wsdl", "AdminCom"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
// Only the exact string AdminCom is accepted. Null or any other name throws, with the name
// appended directly after "Port" in the message.
if ("AdminCom".equals(portName)) {
            setAdminComEndpointAddress(address);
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
        // The namespace is ignored, and a null QName throws NullPointerException here.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
