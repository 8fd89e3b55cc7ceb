/*
 * Reply of the face authentication call, with fields added to the shared card server base
 * response. Values are only stored and returned here. The two encrypted fields stay as received,
 * and any decryption happens in the caller.
 */
package com.huawei.wallet.bankcard.server.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AuthFaceResponse extends CardServerBaseResponse {
    /**
     * The bind and unbind tokens are separate fields, and a reply may fill either one, both or
     * neither; unset ones read as null.
     */
    private String bindToken;
    private String encryptPhoneNoData;
    private String encryptVerifyResultData;
    /**
     * Read the image content together with imageType, since this class does not check or convert
     * either one.
     */
    private String image;
    private String imageType;
    /**
     * Returned as given; nothing here checks that it is a well-formed address.
     */
    private String jumpUrl;
    private String unbindToken;

    public String getBindToken() {
        return this.bindToken;
    }

    public String getEncryptPhoneNoData() {
        return this.encryptPhoneNoData;
    }

    public String getEncryptVerifyResultData() {
        return this.encryptVerifyResultData;
    }

    public String getImage() {
        return this.image;
    }

    public String getImageType() {
        return this.imageType;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getUnbindToken() {
        return this.unbindToken;
    }

    public void setBindToken(String paramString) {
        this.bindToken = paramString;
    }

    public void setEncryptPhoneNoData(String paramString) {
        this.encryptPhoneNoData = paramString;
    }

    public void setEncryptVerifyResultData(String paramString) {
        this.encryptVerifyResultData = paramString;
    }

    public void setImage(String paramString) {
        this.image = paramString;
    }

    public void setImageType(String paramString) {
        this.imageType = paramString;
    }

    public void setJumpUrl(String paramString) {
        this.jumpUrl = paramString;
    }

    public void setUnbindToken(String paramString) {
        this.unbindToken = paramString;
    }
}
