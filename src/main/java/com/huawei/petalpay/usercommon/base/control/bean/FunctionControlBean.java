/*
 * Carries one function control entry as four string fields, with open/close status codes and two
 * codes for what follows a close. Nothing here checks a value against these constants, and any
 * field never set reads back as null.
 */
package com.huawei.petalpay.usercommon.base.control.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * function control bean
 *
 */
@KeepNotProguard
public class FunctionControlBean {
    /**
     * Both constant pairs use the values "0" and "1", so a bare value does not by itself tell
     * which pair it belongs to.
     */
    public static final String FUNCTION_STATUS_OPEN = "0";
    public static final String FUNCTION_STATUS_CLOSE = "1";
    public static final String FUNCTION_CLOSE_NEXT_OPERATE_HIDE = "0";
    public static final String FUNCTION_CLOSE_NEXT_OPERATE_TIP = "1";
    private String msg;
    private String nx;
    private String tp;
    private String val;

    public String getMsg() {
        return msg;
    }

    public String getNx() {
        return nx;
    }

    public String getTp() {
        return tp;
    }

    public String getVal() {
        return val;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNx(String nx) {
        this.nx = nx;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
