/*
 * Request body for adding a pass from a JWT. It adds the token, a data string, an int status and
 * three setter-only fields to what BaseLibCardServerBaseRequest provides.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class AddPassByJwtRequest extends BaseLibCardServerBaseRequest
{
    private String pushToken;
    private int operType;
    private int addType;
    /**
     * Named values for status. status is a plain int, so any number can be stored. It starts at 0,
     * equal to STATUS_DISABLED, until setStatus or a direct write changes it.
     */
    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_ENABLED = 1;
    public String data;
    public String jwt;
    public int status;
    
    /**
     * All string fields start null and all int fields start 0.
     */
    public AddPassByJwtRequest() {
    }
    
    public int getStatus() {
        return this.status;
    }
    
    public String getJwt() {
        return this.jwt;
    }
    
    public void setStatus(final int status) {
        this.status = status;
    }
    
    public void setJwt(final String jwt) {
        this.jwt = jwt;
    }
    
    public String getData() {
        return this.data;
    }
    
    public void setData(final String data) {
        this.data = data;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }
}
