package com.huawei.petalpayomni.checkout.pay.omnipay;

import com.huawei.petalpayomni.checkout.wallet.OmPayLicenseUtil;

/**
 * The checkout page's wallet-license callback: OmPayLicenseUtil reads the page from it to go on
 * paying or to return the refusal.
 */
public final class OmPayActivityLicenseCallback implements OmPayLicenseUtil.LicenseCallback {
    public final OmPayActivity this$0;

    public OmPayActivityLicenseCallback(OmPayActivity activity) {
        this.this$0 = activity;
    }
}
