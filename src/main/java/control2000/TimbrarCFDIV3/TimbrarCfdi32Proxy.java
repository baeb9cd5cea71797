package control2000.TimbrarCFDIV3;

import java.rmi.RemoteException;

// PENDIENTE: esqueleto para compilar, se completa en su propio issue
public class TimbrarCfdi32Proxy {

    public void setEndpoint(String endpoint) {
    }

    public String timbraCFDI(String preCfdi, String usuario, String password, String pac, String clvC2K, String version) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public String testTimbraCFDI(String preCfdi, String usuario, String password, String pac, String clvC2K, String version) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    public String consultaSaldoDeTimbres(String usuario, String password) throws RemoteException {
        throw new UnsupportedOperationException();
    }
}
