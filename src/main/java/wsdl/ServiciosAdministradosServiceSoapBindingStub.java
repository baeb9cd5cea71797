package wsdl;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class ServiciosAdministradosServiceSoapBindingStub extends org.apache.axis.client.Stub implements wsdl.ServiciosAdministrados {

    public ServiciosAdministradosServiceSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
    }

    public java.lang.String verificarUsuarios(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, java.lang.String arg5, java.lang.String arg6, java.lang.String arg7) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }

    public java.lang.String consultaDatos(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, java.lang.String arg5, java.lang.String arg6, java.lang.String arg7) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }

    public java.lang.String verificarSistemas(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, java.lang.String arg5, java.lang.String arg6, java.lang.String arg7) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }
}
