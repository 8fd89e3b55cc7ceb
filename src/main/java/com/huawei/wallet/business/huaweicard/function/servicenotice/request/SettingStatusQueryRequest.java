package com.huawei.wallet.business.huaweicard.function.servicenotice.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * settingStatusQuery request
 *
 */
@KeepNotProguard
public class SettingStatusQueryRequest extends HuaweiCardBaseRequest {
    /**
     * pay password
     */
    public static final String PAY_PASSWORD = "01";

    /**
     * email
     */
    public static final String EMAIL = "02";

    /**
     * Expected to be PAY_PASSWORD ("01") or EMAIL ("02"), sent as a string code. No constructor
     * checks it, so any value, including null, is stored as given.
     */
    private String category;

    /**
     * constructor
     *
     * @param cert the certificate
     * @param category pay password or email
     */
    public SettingStatusQueryRequest(String cert, String category) {
        super(cert);
        this.category = category;
    }

    /**
     * constructor
     *
     * @param deviceId the device ID
     * @param cert the certificate
     * @param category pay password or email
     */
    public SettingStatusQueryRequest(String deviceId, String cert, String category) {
        super(deviceId, cert);
        this.category = category;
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
    public SettingStatusQueryRequest(String secureCert, int api, String secureServiceAuth,
                                     String deviceId, String tokenCardSerialNo, String category) {
        // category is the sixth argument, after the five base fields. It is stored only after the
        // base constructor has run.
        super(secureCert, api, secureServiceAuth, deviceId, tokenCardSerialNo);
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
