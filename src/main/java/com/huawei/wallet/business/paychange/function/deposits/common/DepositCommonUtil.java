/*
 * Provides stateless static helpers for the deposit feature. They parse tiered interest-rate JSON
 * into DepositRate lists and derive a base rate or a rate range from those tiers. They also check
 * a promotion's remaining quota, time window and user participation, and split settlement days.
 * parseDepositRates is the shared entry for rate JSON and returns an empty list on bad input, so
 * getBaseRate and getInterestRateRange then return an empty string.
 */
package com.huawei.wallet.business.paychange.function.deposits.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeDateUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeNumberUtil;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositPromotionInfo;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositPromotionUserInfo;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.DepositRate;
import com.huawei.wallet.business.paychange.function.deposits.reponse.model.ReachedInterestReateBean;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 存钱通用工具类
 */
public class DepositCommonUtil {
    public static final String TAG = "DepositCommonUtil";


    /**
     * 计算剩余额度占总额度的百分比
     *
     * @param depositPromotionInfo 推广活动信息
     * @return 百分比，保留两位小数
     */
    public static String getSoldPercentage(DepositPromotionInfo depositPromotionInfo) {
        // Unparseable amounts count as 0. The result is the unsold share, (total - sold) / total
        // at scale 6, times 100. For a total of 1000 and sold 250 that is 0.75, then 75.0,
        // formatted to two decimals.
        float totalAmount = StringUtil.toFloat(depositPromotionInfo.getTotalAmount(), 0.0f);
        float soldAmount = StringUtil.toFloat(depositPromotionInfo.getSoldAmount(), 0.0f);
        float soldPercentage = PaychangeNumberUtil.divideWithScale(
                PaychangeNumberUtil.subtractAmounts(totalAmount, soldAmount), totalAmount, 6);
        soldPercentage = PaychangeNumberUtil.multiplyAmounts(soldPercentage, 100.0f);
        return PaychangeNumberUtil.formatPercentWithScale(String.valueOf(soldPercentage), 2);
    }

    /**
     * 根据金额获取利率
     *
     * @param interestRate
     * @param balance
     * @return
     */
    public static String getBaseRate(String interestRate, String balance) {
        String BaseRate = "";

        List<DepositRate> rateList = parseDepositRates(interestRate);
        if (rateList != null && rateList.size() > 0) {
            BaseRate = rateList.get(0).getInterestRate();
            // Finds the first tier whose threshold is greater than the balance converted from
            // cents to yuan and takes the previous tier's rate; if no tier exceeds it, the last
            // tier's rate is used. With thresholds 0, 10000 and 50000 and a balance of 2000000
            // cents (20000 yuan), tier 2 is the first above it, so tier 1's rate is returned. The
            // right tier is picked only when thresholds ascend.
            for (int i = 0; i < rateList.size(); i++) {
                String reachedPerDayBalance = rateList.get(i).getReachedPerDayBalance();
                if (PaychangeMoneyUtil.getInstance().isGreaterThan(reachedPerDayBalance, PaychangeMoneyUtil.getInstance().centsToYuan(balance))) {
                    // A first tier already above the balance keeps the default first rate, and the
                    // loop continues.
                    if (i != 0) {
                        BaseRate = rateList.get(i - 1).getInterestRate();
                        break;
                    }
                } else if (i == rateList.size() - 1) {
                    BaseRate = rateList.get(i).getInterestRate();
                }
            }
        }
        return BaseRate;
    }

    /**
     * 根据到账利率计算利率范围
     *
     * @param reachedInterestRate 到账利率
     * @return 利率范围
     */
    public static String getInterestRateRange(String reachedInterestRate) {
        LogPayChange.logWarn(TAG, "dealInterestRate: start", false);
        if (StringUtil.isEmpty(reachedInterestRate, true)) {
            return "";
        }
        List<DepositRate> rateList = parseDepositRates(reachedInterestRate);
        if (rateList == null || rateList.isEmpty()) {
            return "";
        }
        // One tier gives "1.5%"; several tiers give the first and last rates in list order, such
        // as "1.5%-2.5%".
        if (rateList.size() == 1) {
            return rateList.get(0).getInterestRate() + "%";
        } else {
            return rateList.get(0).getInterestRate() + "%" + "-" +
                    rateList.get(rateList.size() - 1).getInterestRate() + "%";
        }
    }

    /**
     * 判断是否达到最小开通活动值
     *
     * @param depositPromotionInfo
     * @return true 达到
     * false 未达到
     */
    public static boolean isMinValueReached(DepositPromotionInfo depositPromotionInfo) {
        if (depositPromotionInfo == null) {
            return false;
        }
        // The remaining amount (total minus sold, truncated by the int cast) is compared with the
        // minimum after its yuan-to-cents conversion. An unparseable total or sold falls back to
        // 100000, so if both fail the remaining amount is 0.
        int minValue = PaychangeMoneyUtil.getInstance().yuanToCentsInt(depositPromotionInfo.getMinValue());
        float totalAmount = StringUtil.toFloat(depositPromotionInfo.getTotalAmount(), 100000.0f);
        float soldAmount = StringUtil.toFloat(depositPromotionInfo.getSoldAmount(), 100000.0f);
        float countSub = PaychangeNumberUtil.subtractAmounts(totalAmount, soldAmount);
        int intCountSub = (int) countSub;
        // If the minimum converts to 1000, a total of 5000 and sold 4200 leave 800, which is below
        // it, so the result is false. An equal value counts as reached.
        if (intCountSub < minValue) {
            return false;
        }
        return true;
    }

    /**
     * 是否在活动期间
     * 包括活动时间包含，推广活动类型是否相同
     *
     * @param promotionType 活动类型
     * @return true 在活动期间
     * false 不再活动期间
     */
    public static boolean isPromotionActive(String promotionType, DepositPromotionInfo depositPromotionInfo) {
        if (TextUtils.isEmpty(promotionType) || depositPromotionInfo == null) {
            return false;
        }
        String dateFormatKey = "yyyy-MM-dd HH:mm:ss";
        // A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, unshared,
        // and Locale.US keeps parsing independent of the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatKey, Locale.US);
        // Active means the promotion type matches, isPastDate reports the start date as passed,
        // and it does not report the end date as passed.
        return TextUtils.equals(depositPromotionInfo.getPromotionType(), promotionType)
                && PaychangeDateUtil.isPastDate(depositPromotionInfo.getStartDate(), sdf)
                && !PaychangeDateUtil.isPastDate(depositPromotionInfo.getEndDate(), sdf);
    }

    /**
     * 判断用户是否已经参与.
     *
     * @param promotionType 推广类型
     * @param userInfo      userInfo
     * @return true 表示已经参与
     */
    public static boolean hasJoinedPromotion(String promotionType, DepositPromotionUserInfo userInfo) {
        if (TextUtils.isEmpty(promotionType) || userInfo == null) {
            return false;
        }
        // promotionType is only checked for being non-empty; participation is decided solely by a
        // non-empty promotion amount.
        String promotionAmount = userInfo.getPromotionAmount();
        return !TextUtils.isEmpty(promotionAmount);
    }

    /**
     * 解析存钱利率
     *
     * @param interestRate 利率
     * @return 结果
     */
    public static List<DepositRate> parseDepositRates(String interestRate) {
        List<DepositRate> list = new ArrayList<>(0);
        // Empty input, a JSON syntax error or a missing rates array all yield an empty list rather
        // than null.
        if (StringUtil.isEmpty(interestRate, true)) {
            return list;
        }
        try {
            Gson gson = new Gson();
            ReachedInterestReateBean result = gson.fromJson(interestRate, ReachedInterestReateBean.class);
            if (result.getRates() != null) {
                list = result.getRates();
            }
        } catch (JsonSyntaxException e) {
            LogPayChange.logWarn(TAG, "JsonSyntaxException is error", false);
        }
        return list;
    }

    /**
     * 按分号拆分结算日期，如 "1;15;31"
     *
     * @param settlementInfo 结算规则
     * @return 处理后的结算日期
     */
    public static List<String> splitPaymentDays(String settlementInfo) {
        if (TextUtils.isEmpty(settlementInfo)) {
            LogPayChange.logDebugPair(TAG, "paymentDaysSplit settlementInfo is empty ", false);
            return new ArrayList<>(0);
        }
        // String.split drops trailing empty entries but keeps inner ones: "1;15;" gives [1, 15]
        // and "1;;15" gives [1, , 15].
        String[] date = settlementInfo.split(";");
        List<String> result = new ArrayList<>();
        for (int i = 0; i < date.length; i++) {
            result.add(date[i]);
        }
        return result;
    }

}
