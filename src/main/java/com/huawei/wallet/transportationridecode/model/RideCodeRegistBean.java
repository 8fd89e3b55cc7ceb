/*
 * Carries the card, reference and identity details for a ride-code registration request, plus
 * three flags. needRegister is derived only in the five-argument constructor, while syncInfoToUp
 * and verifyInfo start false and change only through their setters.
 */
package com.huawei.wallet.transportationridecode.model;

import android.text.TextUtils;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RideCodeRegistBean {
    private String cardId;
    private String idNum;
    private String mobile;
    private String name;
    private boolean needRegister;
    private String refId;
    private boolean syncInfoToUp;
    private boolean verifyInfo;

    /**
     * Only the card id is set here; every other string stays null and all three flags stay false.
     */
    public RideCodeRegistBean(String cardId) {
        this.cardId = cardId;
    }

    public RideCodeRegistBean(String cardId, String refId) {
        this.cardId = cardId;
        this.refId = refId;
        // A boolean field already defaults to false, so this gives the same flag state as the
        // one-argument constructor.
        this.needRegister = false;
    }

    public RideCodeRegistBean(String cardId, String refId, String name, String idNum, String mobile) {
        this.cardId = cardId;
        this.refId = refId;
        this.name = name;
        this.idNum = idNum;
        this.mobile = mobile;
        // needRegister becomes true only when both name and idNum are non-empty, and mobile is not
        // checked; for example, name "A" with an empty idNum leaves it false.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idNum)) {
            this.needRegister = true;
        }
    }

    public String getCardId() {
        return this.cardId;
    }

    public String getIdNum() {
        return this.idNum;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getName() {
        return this.name;
    }

    public String getRefId() {
        return this.refId;
    }

    public boolean isNeedRegister() {
        return this.needRegister;
    }

    public boolean isSyncInfoToUp() {
        return this.syncInfoToUp;
    }

    public boolean isVerifyInfo() {
        return this.verifyInfo;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Setting this directly overrides whatever the constructor derived, and later setName or
     * setIdNum calls do not recompute it.
     */
    public void setNeedRegister(boolean needRegister) {
        this.needRegister = needRegister;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setSyncInfoToUp(boolean syncInfoToUp) {
        this.syncInfoToUp = syncInfoToUp;
    }

    public void setVerifyInfo(boolean verifyInfo) {
        this.verifyInfo = verifyInfo;
    }
}
