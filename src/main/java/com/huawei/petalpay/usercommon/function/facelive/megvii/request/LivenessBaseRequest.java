/*
 * Adds an app id and a scene to UserBaseRequest. getBizToken sends this type as it is, and the
 * three other request classes in this package extend it.
 */
package com.huawei.petalpay.usercommon.function.facelive.megvii.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;

public class LivenessBaseRequest extends UserBaseRequest {
    private String appId;
    private String scene;

    public String getAppId() {
        return this.appId;
    }

    public String getScene() {
        return this.scene;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
