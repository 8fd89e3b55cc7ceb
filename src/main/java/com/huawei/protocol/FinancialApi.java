/*
 * Contract for financial business: license display, account removal, support and binding checks,
 * and a set of bank-card refresh hooks.
 */
package com.huawei.protocol;

import android.app.Activity;

import com.huawei.server.agreement.util.LicenseListenerNew;

/**
 * 金融业务的接口服务实现
 *
 */
public interface FinancialApi {
    void showLicense(Activity activity, int[] param, boolean isDeveloper, LicenseListenerNew licenseListenerNew);

    void dealWithAccountRemove();

    boolean isFinancialSupported(int status);

    boolean isAccountBound(String accountId);
    /**
     * Each refresh default only calls isFinancialSupported with the flag and ignores the boolean
     * it returns, so no refresh happens unless the method is overridden.
     */
    default void refreshBankCardList(int refreshFlag) {
        isFinancialSupported(refreshFlag);
    }

    default void refreshBankCards(int refreshFlag) {
        isFinancialSupported(refreshFlag);
    }

    default void notifyRefresh(int refreshFlag) {
        isFinancialSupported(refreshFlag);
    }

    default void getLocalBankCard(int refreshFlag) {
        isFinancialSupported(refreshFlag);
    }

    default void notifyCardChanged(int refreshFlag) {
        isFinancialSupported(refreshFlag);
    }
}
