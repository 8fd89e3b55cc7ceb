/*
 * Describes a request whose header is built for a service provider. On top of what
 * BaseLibCardServerBaseRequest carries, it holds an app id, an action, a pass type, an HTTP
 * method, request body text, a token type code and an optional Bluetooth pass request.
 */
package com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetBlueToothPassRequest;

public class GetSPRequestHeaderRequest extends BaseLibCardServerBaseRequest {
    private String action;
    private String appId;
    private GetBlueToothPassRequest blueToothPassRequest;
    /**
     * An int, so it reads 0 until set; the meaning of each code is decided by the code that reads
     * it.
     */
    private int httpHeaderTokenType;
    private String httpMethod;
    private String passType;
    /**
     * The body is held as text, separate from the nested blueToothPassRequest, and neither is
     * built from the other here.
     */
    private String requestBody;

    public void setBlueToothPassRequest(GetBlueToothPassRequest blueToothPassRequest) {
        this.blueToothPassRequest = blueToothPassRequest;
    }

    public GetBlueToothPassRequest getBlueToothPassRequest() {
        return this.blueToothPassRequest;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAction() {
        return this.action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public String getHttpMethod() {
        return this.httpMethod;
    }

    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getRequestBody() {
        return this.requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public int getHttpHeaderTokenType() {
        return this.httpHeaderTokenType;
    }

    public void setHttpHeaderTokenType(int httpHeaderTokenType) {
        this.httpHeaderTokenType = httpHeaderTokenType;
    }
}
