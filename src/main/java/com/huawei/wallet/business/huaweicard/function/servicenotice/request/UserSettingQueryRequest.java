package com.huawei.wallet.business.huaweicard.function.servicenotice.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * userSettingQuery request
 *
 */
@KeepNotProguard
public class UserSettingQueryRequest extends HuaweiCardBaseRequest {
    /**
     * An int, unlike the string category of SettingStatusQueryRequest. No constructor sets it, so
     * it is 0 until setCategory is called. Its valid codes are not defined in this class.
     */
    private int category;

    /**
     * constructor
     *
     * @param cert the certificate
     */
    public UserSettingQueryRequest(String cert) {
        super(cert);
    }

    /**
     * constructor
     *
     * @param deviceId the device ID
     * @param cert the certificate
     */
    public UserSettingQueryRequest(String deviceId, String cert) {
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
    public UserSettingQueryRequest(String secureCert, int api, String secureServiceAuth,
                                   String deviceId, String tokenCardSerialNo) {
        super(secureCert, api, secureServiceAuth, deviceId, tokenCardSerialNo);
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }
}
