/*
 * Holds one web bridge response as a JSON bean. Gson writes each public field under the key in its
 * @SerializedName, so renaming a Java field leaves the wire format unchanged. The constructor
 * leaves extras null until setExtras is called, and SceneId lists the integer scene codes a
 * response can carry.
 */
package com.huawei.hms.hbm.sdk.web;

import com.google.gson.annotations.SerializedName;

public class JsResponse {
    @SerializedName("sceneId")
    public int sceneId;

    @SerializedName("code")
    public int code;

    @SerializedName("errMsg")
    public String errMsg;

    @SerializedName("extras")
    public String extras;

    public JsResponse(int sceneId, int code, String errMsg) {
        this.sceneId = sceneId;
        this.code = code;
        this.errMsg = errMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getExtras() {
        return extras;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public interface SceneId {
        int CHECK_FOLLOW_STATUS = 0;
        int FOLLOW_PUB = 1;
        int GO_PUB_PORTAL = 2;
        int RELATION_CHANGED = 3;
        int LOGIN_SUCCESS = 4;
    }
}
