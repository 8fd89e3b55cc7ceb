/*
 * Request that adds one LicenseConstant.UseScene value to the base request fields. The value stays
 * null until setUseScene is called, and the three constructors only forward to
 * HuaweiCardBaseRequest.
 */
package com.huawei.wallet.business.huaweicard.base.request;

import com.huawei.wallet.business.huaweicard.base.entity.LicenseConstant;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetLicenseRequest extends HuaweiCardBaseRequest {
    private LicenseConstant.UseScene useScene;

    public LicenseConstant.UseScene getUseScene() {
        return this.useScene;
    }

    /**
     * Keeps the enum itself, unlike the codeType setters in the other requests, which unwrap an
     * SmsType into a string.
     */
    public void setUseScene(LicenseConstant.UseScene useScene) {
        this.useScene = useScene;
    }

    public GetLicenseRequest(String bankId) {
        super(bankId);
    }

    public GetLicenseRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public GetLicenseRequest(String str, int i, String extra, String bankId, String cardFlag) {
        super(str, i, extra, bankId, cardFlag);
    }
}
