package control2000.CancelarCFDIV3;

import java.rmi.RemoteException;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class CancelarCfdi32Proxy {

    public void setEndpoint(String endpoint) {
    }

    public String cancelaCfdi(String signature, String uuid, String usuario, String password, String rfcEmisor, String ext1, String ext2, String json, String version) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public String cancelaCfdiTest(String signature, String uuid, String usuario, String password, String rfcEmisor, String ext1, String ext2, String json, String version) throws RemoteException {
        throw new UnsupportedOperationException();
    }
}
