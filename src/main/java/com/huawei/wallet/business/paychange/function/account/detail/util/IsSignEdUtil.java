/*
 * Keeps per-bank sign-up state in MutilPayChangeSPUtil preferences, scoped by bankId.
 * saveAccountInfo writes one account's status, type, balances and sign flags. The is*Signed and
 * isFundSubscribed readers return those flags and fall back to "not signed" for a bank never
 * saved. Deposit state is stored as a "1"/"0" string, while the other flags are booleans.
 */
package com.huawei.wallet.business.paychange.function.account.detail.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class IsSignEdUtil {

    public static final String TAG = IsSignEdUtil.class.getSimpleName();

    public static final String TRUE_VALUE = "true";

    public static boolean isDepositSigned(Context context, String bankId) {
        // Any value but "1" counts as not signed, including the "-1" default for a bank never
        // saved.
        String isSignDeposit = MutilPayChangeSPUtil.getInstance(context).getString(bankId, "paychange_deposit_sign_status_sp", "-1");
        return TextUtils.equals(isSignDeposit, "1");
    }

    public static boolean isLoanSigned(Context context, String bankId) {
        return MutilPayChangeSPUtil.getInstance(context).getBoolean(bankId,
                "paychange_loan_sign_status_sp", false);
    }

    /**
     * 判断0购是否开通
     */
    public static boolean isZeroBuySigned(Context context, String bankId) {
        return MutilPayChangeSPUtil.getInstance(context).getBoolean(bankId,
                "paychange_zerobuy_sign_status_sp", false);
    }

    public static boolean isZeroQuotaSigned(Context context, String bankId) {
        return MutilPayChangeSPUtil.getInstance(context).getBoolean(bankId,
                "paychange_zeroquota_sign_status_sp", false);
    }

    public static boolean isFundSubscribed(Context context, String bankId) {
        return MutilPayChangeSPUtil.getInstance(context).getBoolean(bankId, "payChange_fund_is_subscribe", false);
    }

    /**
     * 保存账户信息
     *
     * @param mainPageAccountInfo 账户签约信息
     */
    public static void saveAccountInfo(Context context, MainPageAccountInfo mainPageAccountInfo) {
        // A null account info or context writes nothing.
        if (mainPageAccountInfo == null || context == null) {
            return;
        }

        String bankId = mainPageAccountInfo.getBankId();
        // Status and type are stored as given, under the account's own bankId.
        MutilPayChangeSPUtil.getInstance(context).putString(bankId, "paychange_account_status", mainPageAccountInfo.getStatus());
        MutilPayChangeSPUtil.getInstance(context).putString(bankId, "paychange_account_type", mainPageAccountInfo.getAccountType());
        LogPayChange.logWarn(TAG, bankId + " account status update:" + mainPageAccountInfo.getStatus(), false);

        // 【安全适配】账户余额加密存储，且为账户维度数据
        String isDepositSigned = PaychangeMoneyUtil.getInstance().centsToYuan(mainPageAccountInfo.getAccountBalance());
        // The balance arrives in cents, is converted to a yuan string (held in isDepositSigned),
        // and is encrypted before it is stored.
        MutilPayChangeSPUtil.getInstance(context).putString(bankId, "payChange_balance_sp",
                CommonAegisAESManager.getInstance().encryptAegisPersistentString(isDepositSigned));

        // 账户维度保存
        boolean isSignDeposit = TRUE_VALUE.equalsIgnoreCase(mainPageAccountInfo.getIsSignDeposit());
        // Only a case-insensitive "true" stores "1"; anything else, null included, stores "0",
        // which isDepositSigned reads as not signed.
        MutilPayChangeSPUtil.getInstance(context).putString(bankId, "paychange_deposit_sign_status_sp", isSignDeposit ? "1" : "0");

        // saveSupportFlag stores Boolean.valueOf of the string, so "TRUE" becomes true and "1" or
        // null becomes false.
        IsSupportUtil.saveSupportFlag(context, bankId, mainPageAccountInfo.getIsSubscribeFund(), "payChange_fund_is_subscribe");

        IsSupportUtil.saveSupportFlag(context, bankId, mainPageAccountInfo.getIsSignLoan(), "paychange_loan_sign_status_sp");

        IsSupportUtil.saveSupportFlag(context, bankId, mainPageAccountInfo.getIsSignZeroQuota(), "paychange_zeroquota_sign_status_sp");

        //0购信息保存
        boolean isSignZeroBuy = false;
        try {
            // parseBoolean uses the same rule: only a case-insensitive "true" gives true.
            isSignZeroBuy = Boolean.parseBoolean(mainPageAccountInfo.getIsSignPrecharge());
        } catch (NumberFormatException error) {
            LogPayChange.logDebug(TAG, "isSignPrecharge is illegal", false);
        }
        MutilPayChangeSPUtil.getInstance(context).putBoolean(bankId,
                "paychange_zerobuy_sign_status_sp", isSignZeroBuy);
        boolean isSignZeroQuota = false;
        try {
            // This parses the same source as the saveSupportFlag call for the zero-quota key
            // above, by the same rule, so both writes store the same value.
            isSignZeroQuota = Boolean.parseBoolean(mainPageAccountInfo.getIsSignZeroQuota());
        } catch (NumberFormatException error) {
            LogPayChange.logDebug(TAG, "isSignZeroQuota is illegal", false);
        }
        MutilPayChangeSPUtil.getInstance(context).putBoolean(bankId,
                "paychange_zeroquota_sign_status_sp", isSignZeroQuota);

        // 保存0额活期余额，已加密
        String zeroQuotaBalance = PaychangeMoneyUtil.getInstance().centsToYuan(mainPageAccountInfo.getZeroQuotaBalance());
        // Converted from cents like the account balance, then stored through putEncryptedString
        // rather than encrypted here.
        MutilPayChangeSPUtil.getInstance(context).putEncryptedString(bankId, "payChange_zeroquota_balance", zeroQuotaBalance);
    }
}
