/*
 * Holds an account number and a boxed Double balance, which reads as null until it is set.
 * getEAccountNums and seteAccountNum both read and write the single eAccountNum field.
 */
package com.caldenex.shexpress.bean;

import java.io.Serializable;

public class EAccount implements Serializable {
    private static final long serialVersionUID = 1771664115444760858L;
    private Double balance;
    private String eAccountNum;

    public Double getBalance() {
        return this.balance;
    }

    public String getEAccountNums() {
        return this.eAccountNum;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void seteAccountNum(String eAccountNum) {
        this.eAccountNum = eAccountNum;
    }
}
