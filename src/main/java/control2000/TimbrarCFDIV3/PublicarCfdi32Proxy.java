package control2000.TimbrarCFDIV3;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;

/**
 * Cliente SOAP (Axis, rpc/encoded) del servicio PublicarCfdi32: saldo de publicaciones.
 */
public class PublicarCfdi32Proxy {

    private static final String NS = "http://TimbrarCFDIV3.control2000";
    private static final String ENDPOINT = "http://servicios.timbrado.example:8080/TimbrarCFDIV3/services/PublicarCfdi32";
    private final Service servicio = new Service();

    public String consultaSaldoDePublicaciones(String usuario, String password) throws RemoteException {
        Call call;
        try {
            call = (Call) servicio.createCall();
        } catch (javax.xml.rpc.ServiceException e) {
            throw new org.apache.axis.AxisFault("No se pudo crear la Call", e);
        }
        call.setTargetEndpointAddress(ENDPOINT);
        call.setOperationName(new QName(NS, "consultaSaldoDePublicaciones"));
        call.addParameter("usuario", XMLType.XSD_STRING, String.class, ParameterMode.IN);
        call.addParameter("password", XMLType.XSD_STRING, String.class, ParameterMode.IN);
        call.setReturnType(XMLType.XSD_STRING);
        return (String) call.invoke(new Object[] { usuario, password });
    }
}
