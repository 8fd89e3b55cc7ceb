/*
 * Stores a deposit account query response in per-subsystem shared preferences and turns it into
 * display data. Both steps branch on the product's settlement policy, where "2" selects quarterly
 * handling and any other value selects daily handling. saveDepositData writes the settlement rule
 * that getTargetActivity later reads to pick the main screen, and it reuses fillDepositData to
 * derive the income and rate it caches. Methods that touch preferences take the file name as
 * subSystemSP, so writers and readers must pass the same name.
 */
package com.huawei.wallet.business.paychange.function.deposits.common;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.MutilPayChangeSPUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.deposits.reponse.DepositAccountQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositData;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ProductInfo;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.SignInfo;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.ui.DepositMainActivity;
import com.huawei.wallet.business.paychange.function.deposits.rule.quarter.ui.QuarterDepositMainActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class DepositStrategy {
    public static final String TAG = "DepositStrategy";

    /**
     * 根据保存的结算规则获取目标activity
     *
     * @param context
     * @param subSystemSP 保存SP文件的名字
     * @return 目标activity
     */
    public static Class getTargetActivity(Context context, String subSystemSP) {
        // Defaults to the daily screen, so a missing or empty saved rule, as before
        // saveDepositData has stored one, opens DepositMainActivity.
        Class activity = DepositMainActivity.class;
        String settlementPolicy = MutilPayChangeSPUtil.getInstance(context)
                .getString(subSystemSP, "paychange_deposit_settlement_rule", "");
        if (TextUtils.equals(settlementPolicy, "2")) {
            activity = QuarterDepositMainActivity.class;
        }
        return activity;
    }

    /**
     * 主界面显示数据用，按结算规则处理收益与利率
     *
     * @param response
     * @param data
     */
    public static void fillDepositData(DepositAccountQueryResponse response, DepositData data) {
        // Each missing level of the response returns early and leaves data unchanged.
        if (response == null) {
            LogPayChange.logDebugPair(TAG, "saveDepositData response is null", false);
            return;
        }
        if (response.getSignInfo() == null) {
            LogPayChange.logDebugPair(TAG, "saveDepositData signInfo is null ", false);
            return;
        }
        SignInfo signInfo = response.getSignInfo();
        if (response.getSignInfo().getProductInfo() == null) {
            LogPayChange.logDebugPair(TAG, "saveDepositData productInfo is null ", false);
            return;
        }
        ProductInfo productInfo = signInfo.getProductInfo();
        // Policy "2" shows the getable income and the first rate of the range: "1.5%-2.5%" split
        // on "%" gives "1.5", and an empty range gives "0.00". Other policies show the sign info's
        // income and rate.
        if (TextUtils.equals(productInfo.getSettlementPolicy(), "2")) {
            data.setIncome(formatAmount(response.getGetableIncome()));
            String dealRate = DepositCommonUtil.getInterestRateRange(productInfo.getReachedInterestRate());
            data.setRate(TextUtils.isEmpty(dealRate) ? "0.00" : dealRate.split("%")[0]);
        } else {
            data.setIncome(formatAmount(signInfo.getIncome()));
            data.setRate(signInfo.getInterestRate());
        }
        // For either policy, the base rate is the tier that matches the response balance, which is
        // given in cents.
        String rate = DepositCommonUtil.getBaseRate(productInfo.getReachedInterestRate(), response.getBalance());
        data.setBaseRate(rate);
    }

    public static String formatAmount(String amount) {
        String income = PaychangeMoneyUtil.getInstance().centsToYuan(amount);
        // A converted value that is empty or exactly "0" becomes "0.00"; other values keep the
        // format centsToYuan produced.
        if (TextUtils.isEmpty(income) || TextUtils.equals("0", income)) {
            income = "0.00";
        }
        return income;
    }

    /**
     * 保存数据到本地
     *
     * @param context
     * @param response
     * @param subSystemSP 保存SP文件的名字
     */
    public static void saveDepositData(Context context, DepositAccountQueryResponse response, String subSystemSP) {
        if (response == null) {
            LogPayChange.logDebugPair(TAG, "saveDepositData response is null", false);
            return;
        }
        // The sign status is written for every non-null response, whether or not the account is
        // signed.
        MutilPayChangeSPUtil.getInstance(context).putString(subSystemSP,
                "paychange_deposit_sign_status_sp", response.getSignStatus());
        // Only status "1" refreshes the cached values; any other status leaves previously saved
        // income, balance and product entries as they were.
        if (TextUtils.equals(response.getSignStatus(), "1")) {
            // Income and balance are converted to yuan and encrypted before storage, unlike the
            // status and product fields.
            MutilPayChangeSPUtil.getInstance(context).putString(subSystemSP, "paychange_deposit_income_sp",
                    CommonAegisAESManager.getInstance().encryptAegisPersistentString(formatAmount(response.getTotalIncome())));
            MutilPayChangeSPUtil.getInstance(context).putString(subSystemSP, "paychange_deposit_balance",
                    CommonAegisAESManager.getInstance().encryptAegisPersistentString(formatAmount(response.getBalance())));
            // A missing sign info or product info stops here, after income and balance have
            // already been saved.
            if (response.getSignInfo() == null) {
                LogPayChange.logDebugPair(TAG, "saveDepositData signInfo is null ", false);
                return;
            }
            SignInfo signInfo = response.getSignInfo();
            if (response.getSignInfo().getProductInfo() == null) {
                LogPayChange.logDebugPair(TAG, "saveDepositData productInfo is null ", false);
                return;
            }
            ProductInfo productInfo = signInfo.getProductInfo();
            //结算规则
            MutilPayChangeSPUtil.getInstance(context).putString(subSystemSP,
                    "paychange_deposit_settlement_rule", productInfo.getSettlementPolicy());
            //结算日期
            MutilPayChangeSPUtil.getInstance(context).putString(subSystemSP,
                    "paychange_deposit_payment_days", productInfo.getSettlementInfo());
            // 到账利率
            MutilPayChangeSPUtil.getInstance(context).putString(subSystemSP,
                    "paychange_deposit_interest_rate", productInfo.getReachedInterestRate());
            // fillDepositData repeats the null checks passed above, and the income and rate it
            // derives are cached through putEncryptedString.
            DepositData depositData = new DepositData();
            fillDepositData(response, depositData);
            MutilPayChangeSPUtil.getInstance(context)
                    .putEncryptedString(subSystemSP, "payChange_deposit_last_income_sp", depositData.getIncome());
            MutilPayChangeSPUtil.getInstance(context)
                    .putEncryptedString(subSystemSP, "payChange_deposit_last_rate_sp", depositData.getRate());
        } else {
            LogPayChange.logDebugPair(TAG, "saveDepositData signStatus is " + response.getSignStatus(), false);
        }
    }

    /**
     * 存钱离线管理相关的数据相应的保存
     *
     * @param context
     * @param response
     * @param subSystemSP 保存SP文件的名字
     */
    public static void saveOfflineInfo(Context context, DepositAccountQueryResponse response, String subSystemSP) {
        if (response == null) {
            return;
        }
        // Copies the four offline and transition-period fields as received, with no sign-status
        // check.
        MutilPayChangeSPUtil.getInstance(context).putString(subSystemSP,
                "paychange_deposit_isoffline", response.getIsOffline());
        MutilPayChangeSPUtil.getInstance(context).putString(subSystemSP,
                "paychange_deposit_offlineannounce", response.getOfflineAnnounce());
        MutilPayChangeSPUtil.getInstance(context).putString(subSystemSP,
                "paychange_deposit_istransperiod", response.getIsTransPeriod());
        MutilPayChangeSPUtil.getInstance(context).putString(subSystemSP,
                "paychange_deposit_transperiodanno", response.getTransPeriodAnno());
    }

    /**
     * 保存存钱推广活动是否已参与的状态
     *
     * @param context
     * @param response
     * @param subSystemSP 保存SP文件的名字
     */
    public static void savePromotionStatus(Context context, DepositAccountQueryResponse response, String subSystemSP) {
        if (response == null) {
            return;
        }
        // Type "2" only has to be non-empty, because hasJoinedPromotion decides by the user's
        // promotion amount alone; the result is stored under HaveJoinedPromotion.
        String promotionType = "2";
        boolean isJoined = DepositCommonUtil.hasJoinedPromotion(promotionType, response.getDepositPromotionUserInfo());
        MutilPayChangeSPUtil.getInstance(context)
                .putBoolean(subSystemSP, "HaveJoinedPromotion", isJoined);
    }


}
