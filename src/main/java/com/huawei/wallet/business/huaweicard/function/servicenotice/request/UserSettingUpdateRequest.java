package com.huawei.wallet.business.huaweicard.function.servicenotice.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * userSettingUpdate request
 *
 */
@KeepNotProguard
public class UserSettingUpdateRequest extends HuaweiCardBaseRequest {
    /**
     * category and status are ints that no constructor sets, so both default to 0 until their
     * setters run.
     */
    private int category;

    private int status;

    /**
     * Gson writes this field under the key "extend_params", so renaming the Java field leaves the
     * wire name unchanged. Changing the annotation changes it. Defaults to 0.
     */
    @SerializedName("extend_params")
    private int extend;

    /**
     * constructor
     *
     * @param cert the certificate
     */
    public UserSettingUpdateRequest(String cert) {
        super(cert);
    }

    /**
     * constructor
     *
     * @param deviceId the device ID
     * @param cert the certificate
     */
    public UserSettingUpdateRequest(String deviceId, String cert) {
        super(deviceId, cert);
    }

    /**
     * constructor
     *
     * @param api the HuaweiCardWallet api version
     * @param secureCert the secure certificate
     * @param secureServiceAuth the auth key
     * @param deviceId the device ID
     * @param tokenCardSerialNo the token card serial number
     */
    public UserSettingUpdateRequest(String secureCert, int api, String secureServiceAuth,
                                    String deviceId, String tokenCardSerialNo) {
        super(secureCert, api, secureServiceAuth, deviceId, tokenCardSerialNo);
    }

    public int getCategory() {
        return category;
    }

    public int getExtend() {
        return extend;
    }

    public int getStatus() {
        return status;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setExtend(int extend) {
        this.extend = extend;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
