/*
 * Carries the answer to the access-token login call, built by doRestClientRequest in
 * VMallLoginService from the server reply. It holds a cookie string, euid and msg, beside the
 * returnCode, resultCode and originResultCode fields of the parent class.
 */
package com.huawei.wallet.base.module.webview.vmalllogin;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AccessTokenLoginResponse extends CardServerBaseResponse {
    /**
     * toString leaves cookie out, so logging a response does not print it.
     */
    private String cookie;

    private String euid;

    private String msg;

    public String getCookie() {
        return this.cookie;
    }

    public String getEuid() {
        return this.euid;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setCookie(String paramString) {
        this.cookie = paramString;
    }

    public void setEuid(String paramString) {
        this.euid = paramString;
    }

    public void setMsg(String paramString) {
        this.msg = paramString;
    }

    @Override
    public String toString() {
        // Joins msg, euid, the inherited codes and getResultDesc() into one line; a null field
        // prints as the text null.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AccessTokenLoginResponse{msg='");
        stringBuilder.append(this.msg);
        stringBuilder.append('\'');
        stringBuilder.append(", euid='");
        stringBuilder.append(this.euid);
        stringBuilder.append('\'');
        stringBuilder.append(", returnCode=");
        stringBuilder.append(this.returnCode);
        stringBuilder.append(", resultCode=");
        stringBuilder.append(this.resultCode);
        stringBuilder.append(", resultDesc='");
        stringBuilder.append(getResultDesc());
        stringBuilder.append('\'');
        stringBuilder.append(", originResultCode=");
        stringBuilder.append(this.originResultCode);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
