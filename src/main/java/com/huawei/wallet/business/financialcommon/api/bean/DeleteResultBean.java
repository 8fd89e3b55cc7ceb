/*
 * Carries four strings (a result code, a channel, an error code and error info) that the
 * constructor sets together and setters can change later. The class is Serializable with a fixed
 * serialVersionUID, so an instance can travel as a serialized extra, and each getter returns the
 * stored reference unchanged.
 */
package com.huawei.wallet.business.financialcommon.api.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class DeleteResultBean implements Serializable {

    /**
     * Fixed so that serialized copies stay readable across builds; change it only when the
     * serialized form changes in an incompatible way.
     */
    private static final long serialVersionUID = 2920346733584763594L;
    private String channel;

    private String errorCode;

    private String errorInfo;

    private String resultCode;

    /**
     * The constructor takes resultCode first, which differs from the field order. Because all four
     * parameters are String, swapping two arguments still compiles without warning.
     */
    public DeleteResultBean(String resultCode, String channel, String errorCode, String errorInfo) {
        this.resultCode = resultCode;
        this.channel = channel;
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getChannel() {
        return channel;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
