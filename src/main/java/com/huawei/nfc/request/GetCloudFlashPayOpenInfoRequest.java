/*
 * Holds four request values in private fields, each reached only through its own getter and
 * setter, with no checks and no defaults beyond Java's: authScene, cplc and deviceId start null
 * and realnameStatusJudge starts false. Every setter keeps exactly what it is given, including
 * null or an empty string.
 */
package com.huawei.nfc.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 闪付开通信息查询请求类
 *
 */
@KeepNotProguard
public class GetCloudFlashPayOpenInfoRequest extends CardServerBaseRequest {
    private String authScene;

    private String cplc;

    private String deviceId;

    private boolean realnameStatusJudge;

    public String getAuthScene() {
        return authScene;
    }

    public String getCplc() {
        return cplc;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isRealnameStatusJudge() {
        return realnameStatusJudge;
    }

    public void setAuthScene(String authScene) {
        this.authScene = authScene;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRealnameStatusJudge(boolean realnameStatusJudge) {
        this.realnameStatusJudge = realnameStatusJudge;
    }
}
