/*
 * Tracks whether the user accepted the wallet agreement, as boolean flags in
 * UserCenterPreferences: one local flag under LOCAL_AGREEMENT_KEY and one flag per account, keyed
 * by user ID and service country. Each check first runs upgradeAgreementScheme, which moves the
 * older is_accept_agreement and is_accept_basic_agreement flags over once and then records scheme
 * version 1. Writing the local flag also mirrors it into PaySettingPreferences and notifies
 * LicenseCommonUtil. isAllAgreementsAccepted requires the local flag, and requires the account
 * flag only when an account is logged in.
 */
package com.huawei.wallet.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.storage.sp.PaySettingPreferences;

public class WalletAgreementUtil {
    public static final String ACCOUNT_AGREEMENT_KEY_FORMAT = "wallet_agreement_%s_%s";

    public static final int CURRENT_SCHEME_VERSION = 1;

    public static final String LOCAL_AGREEMENT_KEY = "wallet_agreement_local";

    public static final String SCHEME_VERSION_KEY = "wallet_agreement_scheme_version";

    public static final String TAG = "WalletAgreementUtil";

    /**
     * Runs the one-time migration before reading, so an agreement accepted under the old keys
     * still counts.
     */
    public static boolean checkLocalAgreement(String key) {
        upgradeAgreementScheme();
        boolean checkResult = isAgreementAccepted(key);
        LogC.logInfo(TAG, "isLocalAgreementAccepted: key=" + key + ", value=" + checkResult);
        return checkResult;
    }

    public static Context getAppContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Falls back in order: the stored service country, then the account's own code (used as the
     * preference default), then LicenseCommonUtil. If all are empty it returns an empty string, so
     * the result is never null.
     */
    public static String getServiceCountry() {
        AccountInfo account = AccountManager.getInstance().getAccountInfo();
        String serviceCountry = AccountPreferences.getInstance(getAppContext()).getString("service_country_code", account.getServiceCountryCode());
        if (TextUtils.isEmpty(serviceCountry)) {
            serviceCountry = LicenseCommonUtil.getCountryCode();
        }
        if (TextUtils.isEmpty(serviceCountry)) {
            return "";
        }
        return serviceCountry;
    }

    /**
     * Requires both a logged-in state and a non-empty user ID.
     */
    public static boolean hasLoggedInAccount() {
        if (!AccountManager.getInstance().isLoggedIn(getAppContext()) || TextUtils.isEmpty(AccountManager.getInstance().getUserId(getAppContext()))) {
            return false;
        }
        return true;
    }

    public static boolean isAgreementAccepted(String key) {
        return UserCenterPreferences.getInstance(getAppContext()).getBoolean(key, false);
    }

    public static boolean isCurrentAccountAgreementAccepted() {
        return isAccountAgreementAccepted("wallet_agreement_%s_%s");
    }

    /**
     * Builds the key by formatting keyFormat with user ID and service country. For example, user
     * "12345678" and country "XX" give "wallet_agreement_12345678_XX". A missing user ID counts as
     * not accepted.
     */
    public static boolean isAccountAgreementAccepted(String keyFormat) {
        upgradeAgreementScheme();
        String public_userId = AccountManager.getInstance().getUserId(getAppContext());
        if (TextUtils.isEmpty(public_userId)) {
            LogC.logWarn(TAG, "isAccountAgreementAccepted: account UserId is empty");
            return false;
        }
        Object[] args = new Object[2];
        args[0] = public_userId;
        String serviceCountry = getServiceCountry();
        args[1] = serviceCountry;
        String key = String.format(keyFormat, args);
        Object[] objArr = new Object[2];
        // The logged copy hides the first half of the ID, so "12345678" is logged as "******5678".
        objArr[0] = "******" + public_userId.substring(public_userId.length() / 2);
        objArr[1] = serviceCountry;
        String keyLog = String.format(keyFormat, objArr);
        boolean checkResult = isAgreementAccepted(key);
        LogC.logInfo(TAG, "isAccountAgreementAccepted: key=" + keyLog + ", value=" + checkResult);
        return checkResult;
    }

    public static boolean isAllAgreementsAccepted() {
        if (!isLocalAgreementAccepted()) {
            return false;
        }
        if (!hasLoggedInAccount()) {
            return true;
        }
        return isCurrentAccountAgreementAccepted();
    }

    public static boolean isLocalAgreementAccepted() {
        return checkLocalAgreement("wallet_agreement_local");
    }

    /**
     * Uses the same key derivation as isAccountAgreementAccepted. Without a user ID, nothing is
     * written.
     */
    public static void setAccountAgreementState(String keyFormat, boolean value) {
        String public_userId = AccountManager.getInstance().getUserId(getAppContext());
        if (TextUtils.isEmpty(public_userId)) {
            LogC.logWarn(TAG, "isAccountAgreementAccepted: account UserId is empty");
            return;
        }
        Object[] args = new Object[2];
        args[0] = public_userId;
        String serviceCountry = getServiceCountry();
        args[1] = serviceCountry;
        String key = String.format(keyFormat, args);
        Object[] keyArg = new Object[2];
        keyArg[0] = "******" + public_userId.substring(public_userId.length() / 2);
        keyArg[1] = serviceCountry;
        LogC.logInfo(TAG, "setAccountAgreementState: key=" + String.format(keyFormat, keyArg) + ", value=" + value);
        saveAgreementFlag(key, value);
    }

    /**
     * Writes the account flag first and then the local flag.
     */
    public static void setAccountAgreementAccepted(boolean value) {
        setAccountAgreementState("wallet_agreement_%s_%s", value);
        setLocalAgreementAccepted(value);
    }

    /**
     * The local flag is written whether or not an account is logged in.
     */
    public static void setAgreementAccepted(boolean flag) {
        if (hasLoggedInAccount()) {
            setAccountAgreementAccepted(flag);
        }
        setLocalAgreementAccepted(flag);
    }

    public static void setLocalAgreementState(String key, boolean value) {
        saveAgreementFlag(key, value);
        LogC.logInfo(TAG, "setLocalAgreementState: key=" + key + ", value=" + value);
    }

    public static void setLocalAgreementAccepted(boolean value) {
        setLocalAgreementState("wallet_agreement_local", value);
        saveAgreementSettings(value);
    }

    /**
     * Keeps both older setting flags in step with the local flag; upgradeAgreementScheme reads
     * these flags during migration.
     */
    public static void saveAgreementSettings(boolean value) {
        PaySettingPreferences.getInstance(getAppContext()).putBoolean("is_accept_agreement", value);
        PaySettingPreferences.getInstance(getAppContext()).putBoolean("is_accept_basic_agreement", value);
        LicenseCommonUtil.notifyAgreementChanged();
    }

    public static void saveAgreementFlag(String key, boolean value) {
        UserCenterPreferences.getInstance(getAppContext()).putBoolean(key, value);
    }

    /**
     * The body runs only while the stored scheme version is below 1, then writes 1, so later calls
     * return at once. If any of the four older flags is true, both the local and the account
     * agreement are marked accepted. The account part is skipped when there is no user ID.
     */
    public static void upgradeAgreementScheme() {
        if (UserCenterPreferences.getInstance(getAppContext()).getInt(SCHEME_VERSION_KEY, 0) >= 1) {
            return;
        }
        LogC.logInfo(TAG, "upgrade: v1");
        if (PaySettingPreferences.getInstance(getAppContext()).getBoolean("is_accept_agreement", false) || UserCenterPreferences.getInstance(getAppContext()).getBoolean("is_accept_agreement", false) || PaySettingPreferences.getInstance(getAppContext()).getBoolean("is_accept_basic_agreement", false) || UserCenterPreferences.getInstance(getAppContext()).getBoolean("is_accept_basic_agreement", false)) {
            setLocalAgreementAccepted(true);
            setAccountAgreementAccepted(true);
        }
        UserCenterPreferences.getInstance(getAppContext()).putInt(SCHEME_VERSION_KEY, 1);
    }

    /**
     * Aliases that forward unchanged to the methods above.
     */
    public static boolean isAgreementAccepted() { return isAllAgreementsAccepted(); }
    public static boolean isBasicAgreementAccepted() { return isAllAgreementsAccepted(); }
    public static void setAcceptAgreement(boolean flag) { setAgreementAccepted(flag); }
    public static void setAgreementFlag(boolean flag) { setAgreementAccepted(flag); }
    public static void setAcceptBasicAgreement(boolean flag) { setAgreementAccepted(flag); }

}
