/*
 * Plain bean with no JAXB annotations holding a value and a saldo, both empty rather than null by
 * default.
 */
package com.c2k.rs;

public class DATA {

    private String value = "";
    private String saldo = "";

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getSaldo() {
        return saldo;
    }

    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }
}
