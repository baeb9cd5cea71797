package wsdl.docsdig;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class AdminComSoapBindingStub extends org.apache.axis.client.Stub implements wsdl.docsdig.AdminCom {

    public AdminComSoapBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
    }

    public void main(java.lang.String[] args) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }

    public java.lang.String polizaCFD(java.lang.String[] UUID, java.lang.String sPoliza, java.lang.String idEmpresa) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }

    public java.lang.String seleccionaCFDs(java.lang.String usuario, java.lang.String idEmpresa, java.lang.String sistema) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }

    public java.lang.String consultaCFDs(java.lang.String[] UUID, java.lang.String idEmpresa) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }

    public java.lang.String pideYCargaCFDs(byte[] xml, byte[] pdf, boolean bValida, java.lang.String idEmpresa) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }

    public java.lang.String pdfCFD(java.lang.String UUID, java.lang.String idEmpresa) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }

    public java.lang.String actualizaCtas(java.lang.String[] nombre, java.lang.String[] cuenta, java.lang.String idEmpresa) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }

    public java.lang.String borrarPolizaCFD(java.lang.String[] UUID, java.lang.String sPoliza, java.lang.String idEmpresa) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }

    public java.lang.String listaEmpresas() throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }

    public java.lang.String cargaCFD(byte[] xml, byte[] pdf, boolean bValida, java.lang.String idEmpresa) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }

    public java.lang.String buscaCFDI(java.lang.String usuario, java.lang.String pass, java.lang.String idEmpresa, java.lang.String sUUID) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }

    public java.lang.String sincronizaBuzonTributario(java.lang.String usuario, boolean emitidoRecibido, java.lang.String strDatos, byte[] dFile, java.lang.String idEmpresa, java.lang.String dExt3, java.lang.String dExt4) throws java.rmi.RemoteException {
        throw new UnsupportedOperationException();
    }
}
