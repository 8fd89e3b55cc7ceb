/*
 * Mutable result holder that starts with code "00", an empty message and detail, and state 0.
 */
package com.unionpay.huaweipayintl.utils;

public final class ResultInfo2
{
    public String code;
    public String message;
    public String detail;
    public int state;

    public ResultInfo2() {
        this.code = "00";
        this.message = "";
        this.state = 0;
        this.detail = "";
    }
}
