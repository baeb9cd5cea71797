/*
 * Bean holding only an ERROR; it has no ALERTA field.
 */
package com.c2k.rs;

public class GENERAL {

    private ERROR ERROR;

    public ERROR getERROR() {
        return ERROR;
    }

    public void setERROR(ERROR eRROR) {
        ERROR = eRROR;
    }
}
