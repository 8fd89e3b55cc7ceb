/*
 * Stores and reads per-bank feature-support flags in MutilPayChangeSPUtil preferences, scoped by
 * bankId. saveMultiSupportInfo walks a list of banks. For each one it saves the
 * MainPageSupportInfo flags through saveSupportInfo and the bank flag list as JSON through
 * saveBankFlagInfos. The is*Supported readers return those booleans, with false for a bank never
 * saved. getBankFlagInfos reads the JSON list back, and isSupport builds on it. Payment support is
 * kept under an empty bankId instead of per bank.
 */
package com.huawei.wallet.business.paychange.function.account.detail.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.services.codec.TypeToken;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.paychange.base.common.PaychangeSPConstant;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageSupportInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiMainPageSupportInfo;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.function.convergence.constant.BankFlagInfo;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IsSupportUtil {

    public static final String TAG = IsSupportUtil.class.getSimpleName();

    public static final boolean DEFAULT_SUPPORTED = true;

    /**
     * The bank half of the precharge check in isPrechargeSupported.
     */
    public static boolean isBankSupportPrecharge(String bankId) {
        return MutilPayChangeSPUtil.getInstance(
                BaseCommonContext.getInstance().getAppContext())
                .getBoolean(bankId,
                        "bankIsSupportPrecharge",
                        false);
    }

    public static List<BankFlagInfo> getBankFlagInfos(String bankId) {
        // Reads the JSON list that saveBankFlagInfos wrote for this bank.
        String bankFlagInfoSp = MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext())
                .getString(bankId, PaychangeSPConstant.SINGLE_BANK_FLAG_INFO_KEY, "");
        List<BankFlagInfo> bankFlagInfoList = null;
        // On malformed JSON the error is logged and null is returned, so the result may be null.
        try {
            Type infoType = new TypeToken<List<BankFlagInfo>>() {
            }.e();
            bankFlagInfoList = new Gson().fromJson(bankFlagInfoSp, infoType);
        } catch (JsonSyntaxException error) {
            LogC.e(TAG, "getBankFlagInfoListByBankId failed, JsonSyntaxException!");
        }
        return bankFlagInfoList;
    }

    /**
     * Written by saveSupportInfo from the address-check flag; false when never saved.
     */
    public static boolean isAddressCheckSupported(String bankId) {
        return MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).getBoolean(bankId,
                "is_support_address_check", false);
    }
    /**
     * 查询账户是否支持信用卡还款
     *
     * @param bankId 账户唯一码
     * @return 结果
     */
    public static boolean isRepaymentSupported(String bankId) {
        return MutilPayChangeSPUtil.getInstance(BaseCommonContext.getInstance().getAppContext()).getBoolean(bankId,
                "is_support_repayment", false);
    }

    /**
     * 查询账户是否支持存款
     *
     * @param bankId 账户唯一码
     * @return 结果
     */
    public static boolean isDepositSupported(String bankId) {
        return MutilPayChangeSPUtil.getInstance(BaseCommonContext.getInstance().getAppContext()).getBoolean(bankId,
                "payChange_support_deposit", false);
    }

    /**
     * 查询账户是否支持理财
     *
     * @param bankId 账户唯一码
     * @return 结果
     */
    public static boolean isFundSupported(String bankId) {
        return MutilPayChangeSPUtil.getInstance(BaseCommonContext.getInstance().getAppContext()).getBoolean(bankId,
                "payChange_support_fund", false);
    }

    /**
     * 查询账户是否支持贷款
     *
     * @param bankId 账户唯一码
     * @return 结果
     */
    public static boolean isLoanSupported(String bankId) {
        return MutilPayChangeSPUtil.getInstance(BaseCommonContext.getInstance().getAppContext()).getBoolean(bankId,
                "payChange_support_loan", false);
    }

    /**
     * 查询账户是否支持手机充值
     *
     * @param bankId 账户唯一码
     * @return 结果
     */
    public static boolean isMobileSupported(String bankId) {
        return MutilPayChangeSPUtil.getInstance(BaseCommonContext.getInstance().getAppContext()).getBoolean(bankId,
                "is_support_mobile", false);
    }

    public static boolean isPaymentSupported() {
        // Stored under an empty bankId, so it is one value shared by every bank;
        // savePaymentSupport writes it.
        return MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).getBoolean("", "is_support_payment_sp", false);
    }

    public static boolean isPrechargeSupported(String bankId) {
        // Both the version flag and the bank flag must be true. For example, version true with
        // bank false gives false.
        return isVersionPrecharge(bankId) && isBankSupportPrecharge(bankId);
    }

    /**
     * 查询账户是否支持红包
     *
     * @param bankId 账户唯一码
     * @return 结果
     */
    public static boolean isPackageSupported(String bankId) {
        return MutilPayChangeSPUtil.getInstance(BaseCommonContext.getInstance().getAppContext()).getBoolean(bankId,
                "payChange_support_package", false);
    }

    /**
     * 查询账户是否支持地址更新
     *
     * @param bankId 账户唯一码
     * @return 结果
     */
    public static boolean isAddressUpdateSupported(String bankId) {
        return MutilPayChangeSPUtil.getInstance(BaseCommonContext.getInstance().getAppContext()).getBoolean(bankId,
                "is_support_update_address", false);
    }

    public static void saveSupportFlag(Context context, String bankId, String flag, String key) {
        // Boolean.valueOf(String) is true only for a case-insensitive "true", so null, "1" or
        // "yes" store false.
        MutilPayChangeSPUtil.getInstance(context).putBoolean(bankId, key, Boolean.valueOf(flag));
    }

    public static void saveBankFlagInfos(Context context, String bankId, List<BankFlagInfo> bankFlagInfos) {
        // An empty list is rejected, so a list saved earlier for the bank stays in place instead
        // of being cleared.
        if (context == null || TextUtils.isEmpty(bankId) || ListUtils.isEmpty(bankFlagInfos)) {
            LogC.e(TAG, "saveBankFlagInfoInSp failed, params are invalid!");
            return;
        }
        // Overwrites the bank's earlier list with the new JSON.
        MutilPayChangeSPUtil.getInstance(context).putString(bankId,
                PaychangeSPConstant.SINGLE_BANK_FLAG_INFO_KEY, new Gson().toJson(bankFlagInfos));
    }

    public static void savePaymentSupport(boolean isSupport) {
        // Shared value under an empty bankId, read back by isPaymentSupported.
        MutilPayChangeSPUtil.getInstance(BaseCommonContext.getContext()).putBoolean("", "is_support_payment_sp", isSupport);
    }

    /**
     * 保存支持标记
     *
     * @param mainPageSupportInfo 主页面支持信息
     */
    public static void saveSupportInfo(Context context, String bankId, MainPageSupportInfo mainPageSupportInfo) {
        // A null support info or context writes nothing, so earlier flags for the bank remain.
        if (mainPageSupportInfo == null || context == null) {
            return;
        }

        saveSupportFlag(context, bankId, mainPageSupportInfo.getIsSupportDeposit(),
                "payChange_support_deposit");

        saveSupportFlag(context, bankId, mainPageSupportInfo.getIsSupportFund(),
                "payChange_support_fund");

        saveSupportFlag(context, bankId, mainPageSupportInfo.getIsSupportLoan(),
                "payChange_support_loan");

        saveSupportFlag(context, bankId, mainPageSupportInfo.getIsSupportTransfer(),
                "is_support_transfer");

        saveSupportFlag(context, bankId, mainPageSupportInfo.getIsSupportMobile(),
                "is_support_mobile");

        saveSupportFlag(context, bankId, mainPageSupportInfo.getIsSupportAddressUpdate(),
                "is_support_update_address");

        saveSupportFlag(context, bankId, mainPageSupportInfo.getIsSupportCreditRepay(),
                "is_support_repayment");

        saveSupportFlag(context, bankId, mainPageSupportInfo.getIsSupportRedPackage(),
                "payChange_support_package");

        saveSupportFlag(context, bankId, mainPageSupportInfo.getIsSupportAddressCheck(),
                "is_support_address_check");

        saveSupportFlag(context, bankId, mainPageSupportInfo.getIsSupportIap(),
                "is_support_iap");

        // The combined isSupportPrecharge is stored along with its two parts and is true only when
        // both parse as true. isPrechargeSupported recomputes the same result from the two parts.
        boolean isSupportVersionZeroBuy
                = Boolean.valueOf(mainPageSupportInfo.getVersionIsSupportPrecharge());
        boolean isSupportBankZeroBuy
                = Boolean.valueOf(mainPageSupportInfo.getBankIsSupportPrecharge());
        MutilPayChangeSPUtil.getInstance(context).putBoolean(bankId,
                "versionIsSupportPrecharge", isSupportVersionZeroBuy);
        MutilPayChangeSPUtil.getInstance(context).putBoolean(bankId,
                "bankIsSupportPrecharge", isSupportBankZeroBuy);
        MutilPayChangeSPUtil.getInstance(context).putBoolean(bankId,
                "isSupportPrecharge", isSupportBankZeroBuy && isSupportVersionZeroBuy);
        saveSupportFlag(context, bankId, mainPageSupportInfo.getIsSupportCashBonus(),
                "payChange_support_cash_bonus");
    }

    public static void saveMultiSupportInfo(Context context, ArrayList<MultiMainPageSupportInfo> mainPageSupportInfoList) {
       // An empty list writes nothing.
       if (Util.isListEmpty(mainPageSupportInfoList)) {
           return;
       }
        // Each entry carries its own bankId, so each bank's flags and flag list land in that
        // bank's scope.
        for (MultiMainPageSupportInfo supportInfo : mainPageSupportInfoList) {
            saveSupportInfo(context, supportInfo.getBankId(), supportInfo.getMainPageSupportInfo());
            saveBankFlagInfos(context, supportInfo.getBankId(), supportInfo.getBankFlagInfos());
        }
    }

    /**
     * The version half of the precharge check in isPrechargeSupported.
     */
    public static boolean isVersionPrecharge(String bankId) {
        return MutilPayChangeSPUtil.getInstance(BaseCommonContext.getInstance().getAppContext())
                .getBoolean(bankId,
                        "versionIsSupportPrecharge",
                        false);
    }

    /**
     * The bank supports at least one of its products (a bank flag whose value is "true"), so its
     * account shows the supported-products entry.
     */
    public static boolean isSupport(String bankId) {
        return !ListUtils.isEmpty(PayChangeCommonUtil.filterSupportedProducts(getBankFlagInfos(bankId)));
    }
}
