package com.c2k.utils.exceptions;

/**
 * Copies the wrapped exception's message, localized message, toString text and cause into its own
 * fields. The getters read these fields, not the inherited Exception message.
 */
public class FilesException extends Exception{
	//declaracion de objetos
	private String mensaje;
	private String locale_mensaje;
	private String stacktrace;
	private Throwable causa;
	
	/**
	 * Instantiates a new files exception.
	 *
	 * @param e the e
	 */
	public FilesException(Exception e) {
		// Copied once, at construction. The stored cause is e's own cause, not e itself.
		this.mensaje = e.getMessage();
		this.locale_mensaje=e.getLocalizedMessage();
		this.stacktrace=e.toString();
		this.causa = e.getCause();
	}
	
	/**
	 * Instantiates a new files exception.
	 *
	 * @param mensaje the mensaje
	 */
	public FilesException(String mensaje) {
		super(mensaje);
		// With a plain message, all three text fields hold the same string and there is no cause.
		this.mensaje = mensaje;
		this.locale_mensaje=mensaje;
		this.stacktrace=mensaje;
		this.causa = null;
	}

	/**
	 * Gets the mensaje.
	 *
	 * @return the mensaje
	 */
	public String getMensaje() {
		return mensaje;
	}

	/**
	 * Sets the mensaje.
	 *
	 * @param mensaje the new mensaje
	 */
	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	/**
	 * Gets the locale mensaje.
	 *
	 * @return the locale mensaje
	 */
	public String getLocaleMensaje() {
		return locale_mensaje;
	}

	/**
	 * Sets the locale mensaje.
	 *
	 * @param locale_mensaje the new locale mensaje
	 */
	public void setLocaleMensaje(String locale_mensaje) {
		this.locale_mensaje = locale_mensaje;
	}

	/**
	 * Gets the stacktrace.
	 *
	 * @return the stacktrace
	 */
	public String getStacktrace() {
		return stacktrace;
	}

	/**
	 * Sets the stacktrace.
	 *
	 * @param stacktrace the new stacktrace
	 */
	public void setStacktrace(String stacktrace) {
		this.stacktrace = stacktrace;
	}

	/**
	 * Gets the causa.
	 *
	 * @return the causa
	 */
	public Throwable getCausa() {
		return causa;
	}

	/**
	 * Sets the causa.
	 *
	 * @param causa the new causa
	 */
	public void setCausa(Throwable causa) {
		this.causa = causa;
	}
	
	
	
}
