/*
 * Holds the four body fields of a card balance query on top of UserBaseRequest: card extension
 * info, a string-to-object map of check data, a session key and the terminal type. Each field is
 * null until its setter is called, and each getter returns exactly what was stored.
 */
package com.huawei.petalpay.userapp.function.cardmanager.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.Map;

@KeepNotProguard
public class QueryBalanceCardRequest extends UserBaseRequest {
    /**
     * 卡信息详情
     */
    private String extensionInfo;

    /**
     * 效验信息
     */
    private Map<String, Object> mercOrderPrepare;

    /**
     * session key
     */
    private String sessionKey;

    /**
     * 上送终端类型
     */
    private String terminal;

    public String getExtensionInfo() {
        return extensionInfo;
    }

    /**
     * Returns the stored map reference itself, so later edits to that map show up here.
     */
    public Map<String, Object> getMercOrderPrepare() {
        return mercOrderPrepare;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setExtensionInfo(String extensionInfo) {
        this.extensionInfo = extensionInfo;
    }

    /**
     * Keeps the caller's map by reference with no copy; passing null clears it.
     */
    public void setMercOrderPrepare(Map<String, Object> mercOrderPrepare) {
        this.mercOrderPrepare = mercOrderPrepare;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
