/*
 * Declares a remote contract in which every operation takes eight positional strings, arg0 to
 * arg7, and returns one string. Any transport or service fault surfaces as RemoteException. The
 * binding stub sends the eight values as SOAP parameters in the same order, so callers must keep
 * that order exactly.
 */
package wsdl;

/**
 * Operaciones del servicio SOAP ServiciosAdministrados de c2kNube.
 */
public interface ServiciosAdministrados extends java.rmi.Remote {
    public java.lang.String verificarUsuarios(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, java.lang.String arg5, java.lang.String arg6, java.lang.String arg7) throws java.rmi.RemoteException;
    public java.lang.String consultaDatos(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, java.lang.String arg5, java.lang.String arg6, java.lang.String arg7) throws java.rmi.RemoteException;
    public java.lang.String verificarSistemas(java.lang.String arg0, java.lang.String arg1, java.lang.String arg2, java.lang.String arg3, java.lang.String arg4, java.lang.String arg5, java.lang.String arg6, java.lang.String arg7) throws java.rmi.RemoteException;
}
