/*
 * Gathers the inputs of a card eligibility check as plain properties on top of
 * CardServerBaseRequest. These are device and instrument beans, wallet account data, encrypted
 * card data, and text settings for input method, language and mode. The setters store what they
 * are given without checks. Object fields keep the caller's reference, so later changes to those
 * objects show through this request. Every field except cleanCacheFlag stays null until set.
 */
package com.huawei.wallet.business.bancomat.model.http.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.business.bancomat.model.bean.DeviceData;
import com.huawei.wallet.business.bancomat.model.bean.InstrumentData;
import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.WalletAccountData;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CheckCardEligibilityRequest extends CardServerBaseRequest {
    /**
     * A primitive boolean, so it reads false until setCleanCacheFlag(true) is called. Its getter
     * is isCleanCacheFlag, not a get-prefixed name.
     */
    private boolean cleanCacheFlag;
    private DeviceData deviceData;
    /**
     * Held as an opaque string. This class neither encrypts nor decodes it.
     */
    private String encryptedCardData;
    private String inputMethod;
    private InstrumentData instrumentData;
    private String language;
    private String mode;
    /**
     * Stored by reference, like deviceData and instrumentData, so the setter does not copy the
     * object.
     */
    private WalletAccountData walletAccountData;
    private String walletApplicationId;
    /**
     * Set separately from walletApplicationId. Both are plain strings, and nothing here links one
     * to the other.
     */
    private String walletIdFromThalesSdk;

    public DeviceData getDeviceData() {
        return this.deviceData;
    }

    public String getEncryptedCardData() {
        return this.encryptedCardData;
    }

    public String getInputMethod() {
        return this.inputMethod;
    }

    public InstrumentData getInstrumentData() {
        return this.instrumentData;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getMode() {
        return this.mode;
    }

    public WalletAccountData getWalletAccountData() {
        return this.walletAccountData;
    }

    public String getWalletApplicationId() {
        return this.walletApplicationId;
    }

    public String getWalletIdFromThalesSdk() {
        return this.walletIdFromThalesSdk;
    }

    public boolean isCleanCacheFlag() {
        return this.cleanCacheFlag;
    }

    public void setCleanCacheFlag(boolean cleanCacheFlag) {
        this.cleanCacheFlag = cleanCacheFlag;
    }

    public void setDeviceData(DeviceData deviceData) {
        this.deviceData = deviceData;
    }

    public void setEncryptedCardData(String encryptedCardData) {
        this.encryptedCardData = encryptedCardData;
    }

    public void setInputMethod(String inputMethod) {
        this.inputMethod = inputMethod;
    }

    public void setInstrumentData(InstrumentData instrumentData) {
        this.instrumentData = instrumentData;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setWalletAccountData(WalletAccountData walletAccountData) {
        this.walletAccountData = walletAccountData;
    }

    public void setWalletApplicationId(String walletApplicationId) {
        this.walletApplicationId = walletApplicationId;
    }

    public void setWalletIdFromThalesSdk(String walletIdFromThalesSdk) {
        this.walletIdFromThalesSdk = walletIdFromThalesSdk;
    }

}
