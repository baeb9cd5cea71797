/*
 * Calls the remote operations of a SOAP timbrado service through Apache Axis using rpc/encoded
 * string parameters. Each public method passes its operation name, a space-separated list of
 * parameter names and the matching values to llamar. llamar builds a new Call on the shared
 * Service, aims it at the current endpoint and returns the reply as a string. The two timbrado
 * operations send six values and the saldo query sends two. setEndpoint redirects every call made
 * after it.
 */
package control2000.TimbrarCFDIV3;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;

/**
 * Cliente SOAP (Axis, rpc/encoded) del servicio TimbrarCfdi32; cada operacion es una Call al
 * endpoint actual.
 */
public class TimbrarCfdi32Proxy {

    /**
     * Every operation QName is built in this namespace, so it must match the service's namespace
     * exactly.
     */
    private static final String NS = "http://TimbrarCFDIV3.control2000";
    /**
     * llamar reads this field on each invocation, so a value set through setEndpoint applies to
     * the next call.
     */
    private String endpoint = "http://servicios.timbrado.example:8080/TimbrarCFDIV3/services/TimbrarCfdi32";
    /**
     * One Axis Service is shared by all calls, but each invocation still gets its own Call from
     * it.
     */
    private final Service servicio = new Service();

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String timbraCFDI(String preCfdi, String usuario, String password, String pac, String clvC2K, String version) throws RemoteException {
        return llamar("timbraCFDI", "preCfdi usuario password pac clvC2K version", preCfdi, usuario, password, pac, clvC2K, version);
    }

    public String testTimbraCFDI(String preCfdi, String usuario, String password, String pac, String clvC2K, String version) throws RemoteException {
        return llamar("testTimbraCFDI", "preCfdi usuario password pac clvC2K version", preCfdi, usuario, password, pac, clvC2K, version);
    }

    public String consultaSaldoDeTimbres(String usuario, String password) throws RemoteException {
        return llamar("consultaSaldoDeTimbres", "usuario password", usuario, password);
    }

    /**
     * Invoca la operacion con parametros de cadena, nombrados en nombres (separados por espacio).
     */
    protected String llamar(String operacion, String nombres, String... args) throws RemoteException {
        Call call;
        try {
            // A fresh Call per invocation keeps each operation's parameter list from carrying over
            // into the next.
            call = (Call) servicio.createCall();
        } catch (javax.xml.rpc.ServiceException e) {
            // The ServiceException is wrapped in an AxisFault, which is a RemoteException, so
            // callers only handle the declared exception.
            throw new org.apache.axis.AxisFault("No se pudo crear la Call", e);
        }
        call.setTargetEndpointAddress(endpoint);
        call.setOperationName(new QName(NS, operacion));
        // Names and values must agree in count and order; for example, "usuario password" declares
        // two IN parameters for the two values given.
        for (String nombre : nombres.split(" ")) {
            call.addParameter(nombre, XMLType.XSD_STRING, String.class, ParameterMode.IN);
        }
        call.setReturnType(XMLType.XSD_STRING);
        // The string values become the positional argument array for the parameters declared
        // above, and the reply is cast to String.
        return (String) call.invoke((Object[]) args);
    }
}
