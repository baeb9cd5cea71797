package com.c2k.rs;

/**
 * Respuesta JSON de los servicios REST; GENERAL y DATA nunca son nulos.
 */
public class RESPUESTA {

    /**
     * Unlike the XML RESPUESTA, there is no DOCUMENTOS list. Both parts start non-null so callers
     * fill them through the getters.
     */
    private GENERAL GENERAL = new GENERAL();
    private DATA DATA = new DATA();

    public GENERAL getGENERAL() {
        return GENERAL;
    }

    public void setGENERAL(GENERAL gENERAL) {
        GENERAL = gENERAL;
    }

    public DATA getDATA() {
        return DATA;
    }

    public void setDATA(DATA dATA) {
        DATA = dATA;
    }
}
