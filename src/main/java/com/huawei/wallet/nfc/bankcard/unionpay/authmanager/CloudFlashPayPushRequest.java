/*
 * Request body for the cloud flash pay push call, extending the common card server request with
 * push type, cplc, device id, message scene and message type. Callers fill it through the setters;
 * only scene, type and push type have getters here.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CloudFlashPayPushRequest extends CardServerBaseRequest {
    private static final String TAG = "[CloudFlashPayAuthPush]";

    public static final Integer PUSH_TYPE_USER = 1;

    public static final String MESSAGE_SCENE = "MainPageYSFAuth";

    /**
     * Same Integer object as PUSH_TYPE_USER, so both constants equal 1.
     */
    public static final Integer MESSAGE_TYPE_STRONG = PUSH_TYPE_USER;

    private Integer pushType;

    /**
     * cplc and deviceId can be set but have no getter in this class.
     */
    private String cplc;

    private String deviceId;

    private String messageScene;

    private Integer messageType;

    public String getMessageScene() {
        return messageScene;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public Integer getPushType() {
        return pushType;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setMessageScene(String messageScene) {
        this.messageScene = messageScene;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public void setPushType(Integer pushType) {
        this.pushType = pushType;
    }
}
