/*
 * Carries the code and msg that the medicare tasks fill from the reply. Both tasks set code to -1
 * with a fixed message when a call fails.
 */
package com.huawei.wallet.medicare.server;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;

public class MedicareCardBaseResponse extends CardServerBaseResponse {
    public int code;

    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
