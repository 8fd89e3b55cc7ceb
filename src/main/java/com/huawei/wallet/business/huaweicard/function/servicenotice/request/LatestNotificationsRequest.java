package com.huawei.wallet.business.huaweicard.function.servicenotice.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * LatestNotificationsRequest
 *
 */
@KeepNotProguard
public class LatestNotificationsRequest extends HuaweiCardBaseRequest {
    /**
     * constructor
     *
     * @param cert certificate
     */
    public LatestNotificationsRequest(String cert) {
        // Only the certificate reaches the base request; any other base field is left as
        // HuaweiCardBaseRequest's single-argument constructor leaves it.
        super(cert);
    }

    /**
     * constructor
     *
     * @param deviceId the device ID
     * @param cert the certificate
     */
    public LatestNotificationsRequest(String deviceId, String cert) {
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
    public LatestNotificationsRequest(String secureCert, int api, String secureServiceAuth,
                                      String deviceId, String tokenCardSerialNo) {
        // Arguments go in signature order, secureCert first and then api, as passed straight to
        // the base constructor.
        super(secureCert, api, secureServiceAuth, deviceId, tokenCardSerialNo);
    }
}
