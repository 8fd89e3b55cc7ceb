package com.huawei.wallet.business.huaweicard.function.servicenotice.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.model.NotificationDetailsPageFactor;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * NotificationDetailsRequest
 *
 */
@KeepNotProguard
public class NotificationDetailsRequest extends HuaweiCardBaseRequest {
    /**
     * Paging input for the details query. No constructor sets it, so it stays null until
     * setPageFactor is called.
     */
    private NotificationDetailsPageFactor pageFactor;

    /**
     * the constructor
     *
     * @param cert the certificate
     */
    public NotificationDetailsRequest(String cert) {
        super(cert);
    }

    /**
     * the constructor
     *
     * @param deviceId the device ID
     * @param cert the certificate
     */
    public NotificationDetailsRequest(String deviceId, String cert) {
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
    public NotificationDetailsRequest(String secureCert, int api, String secureServiceAuth,
                                      String deviceId, String tokenCardSerialNo) {
        // Whatever bank ID this request ends up carrying is copied onto every notice that
        // queryNotificationDetails returns.
        super(secureCert, api, secureServiceAuth, deviceId, tokenCardSerialNo);
    }

    public NotificationDetailsPageFactor getPageFactor() {
        return pageFactor;
    }

    public void setPageFactor(NotificationDetailsPageFactor pageFactor) {
        this.pageFactor = pageFactor;
    }
}
