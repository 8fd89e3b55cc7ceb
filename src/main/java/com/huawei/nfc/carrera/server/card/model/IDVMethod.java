/*
 * Holds a mutable type/value string pair and prints both in toString. It also defines constants
 * for the key names type and value and for the type string OTPSMS.
 */
package com.huawei.nfc.carrera.server.card.model;

public class IDVMethod {
    public static final String TYPE_KEY = "type";
    public static final String VALUE_KEY = "value";
    public static final String OTPSMS_TYPE = "OTPSMS";
    public String type;
    public String value;

    public IDVMethod(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String toString() {
        return "IDVMethod [type=" + this.type + ", value=" + this.value + "]";
    }
}
