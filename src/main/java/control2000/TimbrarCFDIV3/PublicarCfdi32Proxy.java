package control2000.TimbrarCFDIV3;

import java.rmi.RemoteException;

/**
 * Cliente SOAP (Axis, rpc/encoded) del servicio PublicarCfdi32: saldo de publicaciones, con las
 * llamadas de TimbrarCfdi32Proxy (mismo namespace).
 */
public class PublicarCfdi32Proxy extends TimbrarCfdi32Proxy {

    public PublicarCfdi32Proxy() {
        // Only the endpoint differs from TimbrarCfdi32Proxy. The namespace and the call mechanism
        // are inherited.
        setEndpoint("http://servicios.timbrado.example:8080/TimbrarCFDIV3/services/PublicarCfdi32");
    }

    public String consultaSaldoDePublicaciones(String usuario, String password) throws RemoteException {
        return llamar("consultaSaldoDePublicaciones", "usuario password", usuario, password);
    }
}
