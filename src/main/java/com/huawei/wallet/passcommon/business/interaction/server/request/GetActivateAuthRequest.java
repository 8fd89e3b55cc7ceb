/*
 * Request for activation authorization. It combines two UserDeviceIdentity objects, the user's
 * device and a target device, with an OpenCardIdentity and auth code and token strings. The
 * constructor takes all five, so the identity objects are built first. The request keeps
 * references rather than copies, so later setter calls on those objects also show through this
 * request's getters.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.passcommon.business.interaction.server.entity.OpenCardIdentity;
import com.huawei.wallet.passcommon.business.interaction.server.entity.UserDeviceIdentity;

public class GetActivateAuthRequest extends BaseLibCardServerBaseRequest
{
    public String authCode;
    public String authToken;
    public OpenCardIdentity openCardIdentity;
    public UserDeviceIdentity targetDeviceIdentity;
    /**
     * Each identity object can produce its own signing string through getSignString. This class
     * does not call it.
     */
    public UserDeviceIdentity userDeviceIdentity;
    
    /**
     * The user device comes before the target device. Both parameters share one type, so swapping
     * them compiles without any error. The constructor stores the arguments as given, nulls
     * included.
     */
    public GetActivateAuthRequest(final UserDeviceIdentity userDeviceIdentity, final UserDeviceIdentity targetDeviceIdentity, final OpenCardIdentity openCardIdentity, final String authCode, final String authToken) {
        this.userDeviceIdentity = userDeviceIdentity;
        this.targetDeviceIdentity = targetDeviceIdentity;
        this.openCardIdentity = openCardIdentity;
        this.authCode = authCode;
        this.authToken = authToken;
    }
    
    public OpenCardIdentity getOpenCardIdentity() {
        return this.openCardIdentity;
    }
    
    public String getAuthCode() {
        return this.authCode;
    }
    
    public UserDeviceIdentity getTargetDeviceIdentity() {
        return this.targetDeviceIdentity;
    }
    
    public UserDeviceIdentity getUserDeviceIdentity() {
        return this.userDeviceIdentity;
    }
    
    public String getAuthToken() {
        return this.authToken;
    }
    
    public void setOpenCardIdentity(final OpenCardIdentity openCardIdentity) {
        this.openCardIdentity = openCardIdentity;
    }
    
    public void setAuthCode(final String authCode) {
        this.authCode = authCode;
    }
    
    public void setTargetDeviceIdentity(final UserDeviceIdentity targetDeviceIdentity) {
        this.targetDeviceIdentity = targetDeviceIdentity;
    }
    
    public void setUserDeviceIdentity(final UserDeviceIdentity userDeviceIdentity) {
        this.userDeviceIdentity = userDeviceIdentity;
    }
    
    public void setAuthToken(final String authToken) {
        this.authToken = authToken;
    }
}
