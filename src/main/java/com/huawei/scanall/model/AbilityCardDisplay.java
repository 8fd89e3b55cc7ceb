package com.huawei.scanall.model;

/**
 * How an ability card is shown; read from the inquiry reply, no field is read yet.
 */
public class AbilityCardDisplay implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
}
