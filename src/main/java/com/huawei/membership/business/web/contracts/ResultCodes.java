/*
 * Holds result code strings; only the success code is defined.
 */
package com.huawei.membership.business.web.contracts;

public class ResultCodes {
    /***
     * 调用成功
     */
    public final static String NO_ERROR = "0";
}
