/*
 * Holds four nullable Integer codes for an application context record. Each code has a named
 * getter and setter, plus a setValueAt setter that takes a primitive int.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

public class BeanApplicationContext {
    public Integer contextCodeA;

    public Integer contextCodeB;

    public Integer contextCodeC;

    public Integer contextCodeD;

    public Integer getContextCodeC() {
        return contextCodeC;
    }

    public Integer getContextCodeD() {
        return contextCodeD;
    }

    public Integer getContextCodeA() {
        return contextCodeA;
    }

    public Integer getContextCodeB() {
        return contextCodeB;
    }

    public void setContextCodeC(Integer contextCodeC) {
        this.contextCodeC = contextCodeC;
    }

    public void setContextCodeD(Integer contextCodeD) {
        this.contextCodeD = contextCodeD;
    }

    public void setContextCodeA(Integer contextCodeA) {
        this.contextCodeA = contextCodeA;
    }

    public void setContextCodeB(Integer contextCodeB) {
        this.contextCodeB = contextCodeB;
    }

    /**
     * setValueAt0, 2, 10 and 28 write contextCodeA, B, C and D, the same fields the named setters
     * write, so whichever call comes last wins. Because they take an int, they cannot reset a
     * field to null.
     */
    public void setValueAt0(int valueAt0) {
        this.contextCodeA = valueAt0;
    }

    public void setValueAt2(int valueAt2) {
        this.contextCodeB = valueAt2;
    }

    public void setValueAt10(int valueAt10) {
        this.contextCodeC = valueAt10;
    }

    public void setValueAt28(int valueAt28) {
        this.contextCodeD = valueAt28;
    }
}
