/*
 * Helper routines for the cashback withdrawal screens. buildClearTips reads amounts and dates from
 * CashBackPageData and formats them into a tip about when the cashback will be cleared.
 * getSrcTransactionId pulls the source transaction id from a response header. openBillDetail
 * launches the bill detail screen for one trade record. negateInFlowAmounts flips the sign of
 * incoming records in a list. The class holds no state; each method depends only on its arguments
 * and the global application context.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.function.bill.ui.BillDetailActivity;
import com.huawei.wallet.business.huaweicard.function.cashback.entity.CashBackPageData;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 返现提现工具类
 */
public final class CashBackUtils {
    /**
     * A boxed zero used with equals() and <= against the Long amounts from the page data.
     */
    public static final Long ZERO_AMOUNT = 0L;

    /**
     * 构建提现提示文本
     *
     * @param cashBackPageData 输入实体参数
     * @param isLoginWithDrawPage 是否登录提现页面
     * @return SpannableStringBuilder 返回的提示文本
     */
    public static SpannableStringBuilder buildClearTips(
            @NonNull CashBackPageData cashBackPageData, boolean isLoginWithDrawPage) {
        Long totalAmount = cashBackPageData.getCashbackAmtData();
        String payTime = cashBackPageData.getClearDate();
        String naturalMonth = cashBackPageData.getNaturalMonth();
        Long bunchFund = cashBackPageData.getCurrToClearAmt();
        Long bunchPayFund = cashBackPageData.getNextToClearAmt();
        String longCalibrationDate = cashBackPageData.getNextToClearDate();
        HuaweiCardMoneyUtil moneyUtil = HuaweiCardMoneyUtil.getInstance();
        Context context = BaseCommonContext.getContext();
        // The total is formatted before any branching because the undrafted-amount tip at the end
        // needs it.
        String amountStr = moneyUtil.formatCashWithRtlMark(String.valueOf(totalAmount));
        String date = HuaweiCardDateUtil.formatAndroidDate(
                context, "yyyyMMdd", payTime, 65556);
        String longCalibrationDay = HuaweiCardDateUtil.formatAndroidDate(
                context, "yyyyMMdd", longCalibrationDate, 65556);
        Calendar cal = HuaweiCardDateUtil.parseToCalendar(naturalMonth, "yyyyMM");
        // The long tip is chosen only when the current and next clear amounts and the next clear
        // date are all present, and the two amounts add up exactly to the total. For example, 60 +
        // 40 with a total of 100 qualifies, while 60 + 30 does not.
        boolean hasLongTips = bunchFund != null && bunchPayFund != null && longCalibrationDate != null
                && totalAmount == (bunchFund + bunchPayFund) ? true : false;
        // A missing or non-positive current amount always falls back to the short tip. Setting it
        // to 0 here also lets the equals check below treat it as zero.
        if (bunchFund == null || bunchFund <= ZERO_AMOUNT) {
            bunchFund = Long.valueOf(0);
            hasLongTips = false;
        }
        SpannableStringBuilder clearTipBuilder;
        if (hasLongTips) {
            // Fills the long tip with the formatted natural month, the current amount, the current
            // clear date, the next amount and the next clear date, in that order.
            String allLongTips = context.getString(R.string.huaweicard_withdraw_cleared_long_tips_new,
                    new SimpleDateFormat(context.getString(R.string.huaweicard_month_format), Locale.getDefault()).format(
                            cal.getTime()),
                    moneyUtil.formatCashWithRtlMark(bunchFund.toString()), date,
                    moneyUtil.formatCashWithRtlMark(bunchPayFund.toString()),
                    HuaweiCardDateUtil.formatAndroidDate(context, "yyyyMMdd",
                            longCalibrationDate, 65556));
            int seekBarClearColor = context.getResources().getColor(R.color.huaweicard_seekbar_color,
                    context.getTheme());
            // Hands the full string, the seek-bar color and the placeholder index array {1} to
            // buildPlaceholderText, which returns the styled builder.
            clearTipBuilder = HuaweiCardUiUtil.buildPlaceholderText(
                    R.string.huaweicard_withdraw_cleared_long_tips_new, allLongTips,
                    seekBarClearColor, new Integer[] {1}, true);
        } else {
            int resId = R.string.huaweicard_withdraw_clean_tips;
            String tips;
            // With a next clear date, the tip names that date when the current amount equals the
            // total or is zero. Otherwise it names the current clear date. Example: total 100 and
            // current 0 gives the next date, while total 100 and current 70 gives the current
            // date.
            if (!StringUtil.isEmpty(longCalibrationDate)) {
                //当前清分金额为全部金额或为0时，提示下一清分日
                if ((totalAmount.equals(bunchFund) || ZERO_AMOUNT.equals(bunchFund))) {
                    tips = context.getString(resId, longCalibrationDay);
                } else {
                    tips = context.getString(resId, date);
                }
            } else {
                tips = context.getString(resId, date);
            }
            clearTipBuilder = new SpannableStringBuilder(tips);
        }
        //在开头追加未提现金额提示
        if (isLoginWithDrawPage) {
            // On the withdrawal page, the undrafted-amount line and a newline are put before the
            // clear tip, so it appears as the first line.
            String undraftedTip = BaseCommonContext.getContext().getString(
                    R.string.huaweicard_withdraw_amount_undrafted_tip_new, amountStr);
            String startClearTip = undraftedTip + "\n";
            clearTipBuilder.insert(0, startClearTip);
        }
        return clearTipBuilder;
    }

    /**
     * 获取返回响应的srcTransactionId
     *
     * @param baseResponse 后返回响应
     * @return String
     */
    public static String getSrcTransactionId(HuaweiCardBaseResponse baseResponse) {
        // Returns an empty string instead of null when there is no response or no header. If a
        // header exists, its value is returned as is.
        if (baseResponse == null) {
            return "";
        } else if (baseResponse.getHeaderInfo() == null) {
            return "";
        }
        return baseResponse.getHeaderInfo().getSrcTranID();
    }

    /**
     * 开启单笔明细页面
     *
     * @param activity 上下文activity
     * @param item 显示信息
     */
    public static void openBillDetail(Activity activity, CashBackTradeInfo item) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(activity, BillDetailActivity.class);
        // The amount is passed as an int, while the cashback amount is passed as a string.
        int amountTemp = item.getAmount().intValue();
        intent.putExtra("mDesc", item.getType());
        intent.putExtra("mAmount", amountTemp);
        intent.putExtra("mPayChannel", item.getTradeChannel());
        intent.putExtra("mPayTime", item.getCreateTime());
        intent.putExtra("mCashBack", item.getBackAmount().toString());
        intent.putExtra("mTransNo", item.getTransactionNo());
        intent.putExtra("mTransName", item.getTradeDesc());
        activity.startActivity(intent);
    }

    /**
     * 将交易列表中流入数的金额取反
     * 通过双向流水 判断是流入还是流出
     *
     * @param tradeData 输入实体参数
     */
    public static void negateInFlowAmounts(final List<CashBackTradeInfo> tradeData) {
        // Changes the list's objects in place and returns nothing. Running it twice on the same
        // list restores the original signs. Only records whose fund flow is exactly "IN" change.
        // For example, IN amounts 500 and 20 become -500 and -20.
        for (CashBackTradeInfo item : tradeData) {
            if ("IN".equals(item.getFundFlow())) {
                item.setBackAmount(item.getBackAmount() * -1);
                item.setAmount(item.getAmount() * -1);
            }
        }
    }
}
