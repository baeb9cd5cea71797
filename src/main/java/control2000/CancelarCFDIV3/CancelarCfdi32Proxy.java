/*
 * Builds each SOAP call by hand through Axis. A fresh Call from the shared Service gets the
 * current endpoint, the operation name in the service namespace and nine string IN parameters,
 * then is invoked with the caller's arguments. cancelaCfdi and cancelaCfdiTest differ only in the
 * operation name they send.
 */
package control2000.CancelarCFDIV3;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;

/**
 * Cliente SOAP (Axis, rpc/encoded) del servicio CancelarCfdi32; cada operacion es una Call al
 * endpoint actual.
 */
public class CancelarCfdi32Proxy {

    private static final String NS = "http://CancelarCFDIV3.control2000";
    /**
     * Space-separated parameter names, split on every call. Their order must match the argument
     * order passed to llamar, because values are bound by position.
     */
    private static final String PARAMETROS = "signature uuid usuario password rfcEmisor ext1 ext2 json version";
    private String endpoint = "http://servicios.timbrado.example:8080/TimbrarCFDIV3/services/CancelarCfdi32";
    private final Service servicio = new Service();

    /**
     * Read when each call is built, so a change applies to the next operation.
     */
    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String cancelaCfdi(String signature, String uuid, String usuario, String password, String rfcEmisor, String ext1, String ext2, String json, String version) throws RemoteException {
        return llamar("cancelaCfdi", signature, uuid, usuario, password, rfcEmisor, ext1, ext2, json, version);
    }

    public String cancelaCfdiTest(String signature, String uuid, String usuario, String password, String rfcEmisor, String ext1, String ext2, String json, String version) throws RemoteException {
        return llamar("cancelaCfdiTest", signature, uuid, usuario, password, rfcEmisor, ext1, ext2, json, version);
    }

    /**
     * Invoca la operacion con sus nueve parametros de cadena.
     */
    private String llamar(String operacion, String... args) throws RemoteException {
        Call call;
        try {
            call = (Call) servicio.createCall();
        } catch (javax.xml.rpc.ServiceException e) {
            // Wrapped in AxisFault, which is a RemoteException, so callers handle one exception
            // type.
            throw new org.apache.axis.AxisFault("No se pudo crear la Call", e);
        }
        call.setTargetEndpointAddress(endpoint);
        call.setOperationName(new QName(NS, operacion));
        for (String nombre : PARAMETROS.split(" ")) {
            call.addParameter(nombre, XMLType.XSD_STRING, String.class, ParameterMode.IN);
        }
        call.setReturnType(XMLType.XSD_STRING);
        // The varargs array goes straight to invoke, and the reply is cast to String to match the
        // XSD string return type set above.
        return (String) call.invoke((Object[]) args);
    }
}
