/*
 * Placeholder ApplyBankCardManagerApi, registered before the real implementation loads and kept
 * when that load fails. Each method only logs its name, and those with a return value give an
 * empty string or false.
 */
package com.huawei.wallet.base.bundle.apply.bankcard;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;

/**
 * ApplyBankCardManagerApi的dummy实现
 */

public class DummyApplyBankCardManager implements ApplyBankCardManagerApi {
    public static final String logTag = "DummyApplyBankCardManager";

    /**
     * The message is the method name followed by a fixed suffix, logged with flag false.
     */
    public final void logDummyCall(String method) {
        LogC.infoWithFlag(logTag, method + ":this is dummy paywiser", false);
    }

    @Override
    public void init() {
        logDummyCall("init");
    }

    @Override
    public String getOpenId(Context context) {
        logDummyCall("getOpenId");
        // String methods return an empty string, not null, so a caller can use the result without
        // a null check.
        return "";
    }

    @Override
    public String deletePaywiserDatabase(Context context) {
        logDummyCall("deletePaywiserDatabase");
        return "";
    }

    @Override
    public String getHceTokenId(Context context) {
        logDummyCall("getHceTokenId");
        return "";
    }

    @Override
    public void createPaywiserVatualCard(Activity activity) {
        logDummyCall("createPaywiserVatualCard");
    }

    @Override
    public void applyPaywiserCard(Activity activity) {
        logDummyCall("applyPaywiserCard");
    }

    @Override
    public void qureyPaywiserCardStatus(Context context) {
        logDummyCall("qureyPaywiserCardStatus");
    }

    @Override
    public boolean isSupportPaywiser(Context context) {
        logDummyCall("isSupportPaywiser");
        // Reports no Paywiser support, so callers that check this first skip the other features.
        return false;
    }

    @Override
    public void openBindCardFailActivity(Context context) {
        logDummyCall("openBindCardFailActivity");
    }
}
