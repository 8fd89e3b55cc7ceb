/*
 * A single label and value pair, both strings, that is serializable so lists of them can be passed
 * around or stored.
 */
package com.caldenex.shexpress.bean;

import java.io.Serializable;

/**
 * Holds no formatting or validation; `showValue` is shown exactly as it was set.
 */
public class StockDetail implements Serializable {

    private static final long serialVersionUID = 7745321142836178075L;

    private String showName;
    private String showValue;

    public String getShowName() {
        return showName;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }

}
