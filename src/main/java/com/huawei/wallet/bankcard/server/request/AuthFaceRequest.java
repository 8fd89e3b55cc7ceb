/*
 * Holds the fields of a face-authentication request built on CardServerBaseRequest. These are the
 * person's name and certifId, the captured image and its type, and the face scene, type and result
 * id. Device identifiers (cplc, deviceId, channel) and nested AuthFaceRiskInfo and RootInfo
 * objects come with them. The class has no logic: callers fill it through the setters and read it
 * back through the getters, in any order. Any field never set stays null.
 */
package com.huawei.wallet.bankcard.server.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.business.financialcommon.api.bean.RootInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AuthFaceRequest extends CardServerBaseRequest {
    /**
     * The two codes this class defines for faceType, "1" and "2". setFaceType stores any string
     * without checking it, so keeping to these constants is up to the caller.
     */
    public static final String FACE_TYPE_DALRAVEX = "1";
    public static final String FACE_TYPE_MEGVII = "2";
    private String certifId;
    private String channel;
    private String cplc;
    private String deviceId;
    private String faceResultId;
    private String faceScene;
    /**
     * Meant to hold one of the FACE_TYPE_ codes above, but it is a plain String with no default,
     * so it is null until setFaceType is called.
     */
    private String faceType;
    private String image;
    private String imageType;
    private String name;
    /**
     * Nested device and SIM risk details. No constructor fills this, so it stays null unless
     * setRiskInfo is called, and the caller's object is stored by reference.
     */
    private AuthFaceRiskInfo riskInfo;
    /**
     * RootInfo object, likewise null until setRootInfo is called.
     */
    private RootInfo rootInfo;

    public String getCertifId() {
        return this.certifId;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getCplc() {
        return this.cplc;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getFaceResultId() {
        return this.faceResultId;
    }

    public String getFaceScene() {
        return this.faceScene;
    }

    public String getFaceType() {
        return this.faceType;
    }

    public String getImage() {
        return this.image;
    }

    public String getImageType() {
        return this.imageType;
    }

    public String getName() {
        return this.name;
    }

    public AuthFaceRiskInfo getRiskInfo() {
        return this.riskInfo;
    }

    public RootInfo getRootInfo() {
        return this.rootInfo;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFaceResultId(String faceResultId) {
        this.faceResultId = faceResultId;
    }

    public void setFaceScene(String faceScene) {
        this.faceScene = faceScene;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRiskInfo(AuthFaceRiskInfo authFaceRiskInfo) {
        this.riskInfo = authFaceRiskInfo;
    }

    public void setRootInfo(RootInfo rootInfo) {
        this.rootInfo = rootInfo;
    }
}
