package com.c2k.wsdls;

import com.c2k.contextos.DiccionarioSingleton;
import com.c2k.exceptiones.ExceptionWSDL;

import control2000.TimbrarCFDIV3.TimbrarCfdi32Proxy;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

public class TimbradoC2K {
	private String preCfdi = "";
	private String usuario = "";
	private String password = "";
	private String pac = "";
	private String clvC2K = "";
	private String version = "";

	private TimbrarCfdi32Proxy wsdlJava;
	private String endPointHttp = "http://servicios.timbrado.example:8080/TimbrarCFDIV3/services/TimbrarCfdi32";
	private String endPointCfdiSSL = "https://cfdi.timbrado.example:8443/TimbrarCFDIV3/services/TimbrarCfdi32";

	public TimbradoC2K() {
		try {
			this.wsdlJava = new TimbrarCfdi32Proxy();

			// These are JVM-wide system properties, so they affect every connection in the
			// process. The trust store path is relative to the working directory.
			System.setProperty("javax.net.ssl.trustStore", "C2kTareas_lib" + File.separator + "cacerts.jks");
			System.setProperty("javax.net.ssl.trustStorePassword", "changeit"); // default password

			// Only the http proxy properties are set, and only when the shared dictionary enables
			// a proxy.
			if (DiccionarioSingleton.getUnicaInstancia().isUseProxy()) {
				System.setProperty("http.proxyHost", DiccionarioSingleton.getUnicaInstancia().getIp());
				System.setProperty("http.proxyPort", DiccionarioSingleton.getUnicaInstancia().getPuerto());
			}

		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
	
	/**
	 * Timbra el CFDI en el servicio
	 * 
	 * @param test true si se desea obtener un timbrado de prueba
	 * @param wsdl Servidor del web service donde se desea hacer la petición ej: control2000, newserver, localhost
	 * @param imprimirTraza true si se deaa imprimir la traza del error
	 * @return El timbre regresado por el servicio
	 * @throws ExceptionWSDL en caso de error (OJO se regresa el timbre para el caso en el que se conecto al WSDL de una forma que no debería de ser)
	 */
	public String timbrarConC2k(boolean test, String wsdl, boolean imprimirTraza) throws ExceptionWSDL {
		String timbre = "";
		String msjError1 = "";
		// The switch changes instance fields and the proxy endpoint, and these changes persist for
		// later calls on this object. A null or unlisted wsdl keeps whatever endpoint is currently
		// set.
		if (wsdl != null) {
			switch (wsdl) {
				case "control2000":
					this.wsdlJava.setEndpoint(this.endPointCfdiSSL);
					this.endPointHttp ="http://cfdi.timbrado.example:8080/TimbrarCFDIV3/services/TimbrarCfdi32";
					break;
				case "newserver":
					this.endPointHttp = "http://203.0.113.20:8080/TimbrarCFDIV3/services/TimbrarCfdi32";
					this.endPointCfdiSSL = "http://203.0.113.20:8080/TimbrarCFDIV3/services/TimbrarCfdi32";
					this.wsdlJava.setEndpoint(this.endPointHttp);
					break;
				case "localhost":
					this.endPointHttp = "http://203.0.113.10:8080/TimbrarCFDIV3/services/TimbrarCfdi32";
					this.endPointCfdiSSL = "http://203.0.113.10:8080/TimbrarCFDIV3/services/TimbrarCfdi32";
					this.wsdlJava.setEndpoint(this.endPointHttp);
					break;
				case "centos46":
					this.wsdlJava.setEndpoint("http://203.0.113.46:8080/TimbrarCFDIV3/services/TimbrarCfdi32");
					this.endPointHttp ="http://203.0.113.46:8080/TimbrarCFDIV3/services/TimbrarCfdi32";
					break;
			}
		}
		try {
			if (test) {
				timbre = this.wsdlJava.testTimbraCFDI(this.preCfdi, this.usuario, this.password, this.pac, this.clvC2K, this.version);
			} else {
				timbre = this.wsdlJava.timbraCFDI(this.preCfdi, this.usuario, this.password, this.pac, this.clvC2K, this.version);
			}
		} catch (RemoteException remExp) {
			try {
				if (imprimirTraza) {
					remExp.printStackTrace();
				}
				// Newlines, carriage returns and tabs are stripped so the first error stays on one
				// line. The second attempt's reason is appended after "Y en el 2do intento: ".
				msjError1 = "Error en el 1er intento: " + remExp.getMessage().replaceAll("[\n\r\t]", "")
						+ " Y en el 2do intento: ";
				// Si falla la negociación SSL no se reintenta por http, para no enviar las credenciales sin cifrar
				if ((remExp.getCause() instanceof SSLHandshakeException) || (remExp.getCause() instanceof SSLException)) {
					throw new ExceptionWSDL(2004, "No se pudo establecer la conexion https con el Servicio de Timbrado, debido a:"
							+ remExp.getCause().getMessage(), remExp.getCause());
				}
				// The retry always targets endPointCfdiSSL. For "newserver" and "localhost" the
				// switch set it to the same http address as the first attempt, and for
				// "control2000" it is the first attempt's endpoint again.
				this.wsdlJava.setEndpoint(this.endPointCfdiSSL);
				if (test) {
					timbre = this.wsdlJava.testTimbraCFDI(this.preCfdi, this.usuario, this.password, this.pac, this.clvC2K, this.version);
				} else {
					timbre = this.wsdlJava.timbraCFDI(this.preCfdi, this.usuario, this.password, this.pac, this.clvC2K, this.version);
				}
			} catch (RemoteException e) {
				// ConnectException extends SocketException, so it must be tested first or it would
				// be reported as 2002 instead of 2001.
				if (e.getCause() instanceof ConnectException) {
					throw new ExceptionWSDL(2001, msjError1 + "Error en la Conexion de Internet "
							+ e.getCause().getMessage(), e.getCause());
				} else if (e.getCause() instanceof SocketException) {
					throw new ExceptionWSDL(2002, msjError1 + "Problemas en la red local "
							+ e.getCause().getMessage(), e.getCause());
				} else if (e.getCause() instanceof UnknownHostException) {
					throw new ExceptionWSDL(2006, msjError1 + "Host Desconocido "
							+ e.getCause().getMessage(), e.getCause());
				} else if (e.getCause() instanceof SocketTimeoutException) {
					throw new ExceptionWSDL(2003, msjError1 + "Tiempo de Espera Excedido "
							+ e.getCause().getMessage(), e.getCause());
				} else {
					// Unwraps the cause when there is one, otherwise reports the RemoteException
					// itself.
					throw new ExceptionWSDL(2004, msjError1 + "Remote Exception "
							+ (e.getCause() == null ? e.getMessage() : e.getCause().getMessage()), e.getCause() == null ? e : e.getCause());
				}
			} catch (Exception e) {
				// The SSL rejection above is thrown inside this inner try, so it lands here and is
				// rethrown unchanged to keep code 2004 instead of becoming 2005.
				if (e instanceof ExceptionWSDL) {
					throw (ExceptionWSDL) e;
				}
				throw new ExceptionWSDL(2005, "Exception en TimbrarEnC2K.timbrarEnC2k(boolean=" + test + ")(preCfdi="
						+ this.preCfdi + ", usuario=" + this.usuario + ", password=****" + ", pac=" + this.pac
						+ ", clvC2K=" + this.clvC2K + ", version=" + this.version + ")", e.getCause() == null ? e : e.getCause());
			}
		} catch (Exception e) {
			// This catches only non-remote failures of the first attempt, and these are not
			// retried. The password is masked, but the full preCfdi goes into the message.
			throw new ExceptionWSDL(2005, "Exception en TimbrarEnC2K.timbrarEnC2k(boolean=" + test + ")(preCfdi=" + this.preCfdi
					+ ", usuario=" + this.usuario + ", password=****" + ", pac=" + this.pac + ", clvC2K="
					+ this.clvC2K + ", version=" + this.version + ")", e.getCause() == null ? e : e.getCause());
		}
		return timbre;
	}

	/**
	 * Regresa el saldo de timbres que se tiene con el usuario y password
	 * 
	 * @param wsdl Servidor del web service donde se desea hacer la petición ej: control2000, localhost, centos46
	 * @return La cantidad de timbres disponibles
	 */
	public String consultaSaldoC2k(String wsdl) throws ExceptionWSDL {
		String saldo = "";
		String msjError1 = "";
		if (wsdl != null) {
			switch (wsdl) {
				case "control2000":
					this.wsdlJava.setEndpoint(this.endPointCfdiSSL);
					this.endPointHttp = "http://cfdi.timbrado.example:8080/TimbrarCFDIV3/services/TimbrarCfdi32";
					break;
				case "localhost":
					this.endPointHttp = "http://203.0.113.30:8080/TimbrarCFDIV3/services/TimbrarCfdi32";
					this.wsdlJava.setEndpoint(this.endPointHttp);
					break;
				case "centos46":
					this.wsdlJava.setEndpoint("http://203.0.113.46:8080/TimbrarCFDIV3/services/TimbrarCfdi32");
					this.endPointHttp = "http://203.0.113.46:8080/TimbrarCFDIV3/services/TimbrarCfdi32";
					break;
			}
		}
		try {
			// Uses only usuario and password. The other fields play no part in the balance query.
			saldo = this.wsdlJava.consultaSaldoDeTimbres(this.usuario, this.password);
		} catch (RemoteException remoteExp) {
			try {
				msjError1 = "Error en el 1er intento: " + remoteExp.getMessage().replaceAll("[\n\r\t]", "")
						+ " Y en el 2do intento: ";
				// Si falla la negociación SSL no se reintenta por http, para no enviar las credenciales sin cifrar
				if (remoteExp.getCause() instanceof SSLHandshakeException) {
					throw new ExceptionWSDL(2004, "No se pudo establecer la conexion https con el Servicio de Timbrado, debido a:"
							+ remoteExp.getCause().getMessage(), remoteExp.getCause());
				}
				this.wsdlJava.setEndpoint(this.endPointCfdiSSL);
				saldo = this.wsdlJava.consultaSaldoDeTimbres(this.usuario, this.password);
			} catch (RemoteException e) {
				if (e.getCause() instanceof ConnectException) {
					throw new ExceptionWSDL(2001, msjError1 + "Error en la Conexion de Internet "
							+ e.getCause().getMessage(), e.getCause());
				} else if (e.getCause() instanceof SocketException) {
					throw new ExceptionWSDL(2002, msjError1 + "Problemas en la red local "
							+ e.getCause().getMessage(), e.getCause());
				} else if (e.getCause() instanceof UnknownHostException) {
					throw new ExceptionWSDL(2006, msjError1 + "Host Desconocido "
							+ e.getCause().getMessage(), e.getCause());
				} else if (e.getCause() instanceof SocketTimeoutException) {
					throw new ExceptionWSDL(2003, msjError1 + "Tiempo de Espera Excedido "
							+ e.getCause().getMessage(), e.getCause());
				} else {
					throw new ExceptionWSDL(2004, msjError1 + "Remote Exception "
							+ (e.getCause() == null ? e.getMessage() : e.getCause().getMessage()), e.getCause() == null ? e : e.getCause());
				}
			} catch (Exception e) {
				if (e instanceof ExceptionWSDL) {
					throw (ExceptionWSDL) e;
				}
				throw new ExceptionWSDL(2005, "Exception en TimbrarEnC2K.consultaSaldoC2k()(usuario=" + this.usuario
						+ ", password=****" + ")", e.getCause() == null ? e : e.getCause());
			}
		} catch (Exception e) {
			throw new ExceptionWSDL(2005, "Exception en TimbrarEnC2K.consultaSaldoC2k()(usuario=" + this.usuario
					+ ", password=****" + ")", e.getCause() == null ? e : e.getCause());
		}
		return saldo;
	}

	/**
	 * @return the preCfdi
	 */
	public String getPreCfdi() {
		return preCfdi;
	}

	/**
	 * @param preCfdi the preCfdi to set
	 */
	public void setPreCfdi(String preCfdi) {
		this.preCfdi = preCfdi;
	}

	/**
	 * @return the usuario
	 */
	public String getUsuario() {
		return usuario;
	}

	/**
	 * @param usuario the usuario to set
	 */
	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the pac
	 */
	public String getPac() {
		return pac;
	}

	/**
	 * @param pac the pac to set
	 */
	public void setPac(String pac) {
		this.pac = pac;
	}

	/**
	 * @return the clvC2K
	 */
	public String getClvC2K() {
		return clvC2K;
	}

	/**
	 * @param clvC2K the clvC2K to set
	 */
	public void setClvC2K(String clvC2K) {
		this.clvC2K = clvC2K;
	}

	/**
	 * @return the version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Genera una copia con el usuario y password del objeto
	 * 
	 * @return La nueva copia
	 */
	public TimbradoC2K copiarDatos() {
		// Creating a new instance re-applies the JVM-wide properties and resets both endpoint
		// fields to their defaults.
		TimbradoC2K timbradoC2K = new TimbradoC2K();
		// Only the credentials are copied. preCfdi, pac, clvC2K and version start as empty strings
		// in the copy.
		timbradoC2K.setUsuario(this.usuario);
		timbradoC2K.setPassword(this.password);
		return timbradoC2K;
	}

}
