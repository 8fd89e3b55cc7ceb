/*
 * Gson-mapped outer wrapper of a pushed message: the manager parses this class first, then parses
 * the pushMsg string again into the specific message type and later deletes the server copy by
 * nuwaId.
 */
package com.huawei.wallet.business.bancomat.model.push;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

@KeepNotProguard
public class BancomatPushMessage {

    private String msg;
    private Long nuwaId;
    private String pushMsg;

    public String getMsg() {
        return msg;
    }

    public Long getNuwaId() {
        return nuwaId;
    }

    public String getPushMsg() {
        return pushMsg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNuwaId(Long nuwaId) {
        this.nuwaId = nuwaId;
    }

    public void setPushMsg(String pushMsg) {
        this.pushMsg = pushMsg;
    }
}
