/*
 * Stateless helpers for the repayment screens. They parse numbers and bracketed lists out of
 * response strings, build month and day labels from string resources, pick bill-setting hints by
 * code, and merge instalment trial results into a response. Each method stands alone, and none
 * keeps state between calls.
 */
package com.huawei.wallet.business.huaweicard.function.repay.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentInfo;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RepayUtils {
    public static final String CODE_FIVE = "5";
    public static final String CODE_FOUR = "4";
    public static final String CODE_ONE = "1";
    public static final String CODE_THREE = "3";
    public static final String CODE_TWO = "2";
    public static final String CODE_ZERO = "0";
    public static final String COMMA = ",";
    public static final String DOT = ".";
    public static final String EMPTY = "";
    public static final String HYPHEN = "-";
    public static final int INT_FIVE = 5;
    public static final int INT_ONE = 1;
    public static final String LEFT_BRACKET = "[";
    /**
     * Pattern for next-month titles; its single hyphen is what getNextMonthTitle splits on.
     */
    public static final String MONTH_PATTERN = "yyyy-MM";
    public static final String RIGHT_BRACKET = "]";
    public static final String TRAILING_DOT_REGEX = "[.]$";
    public static final String TRAILING_ZEROS_REGEX = "0+?$";

    /**
     * Sets DAY_OF_MONTH (field 5) of the current month to day plus amount and reads it back. The
     * lenient Calendar rolls overflow into the next month, so in a 30-day month 28 + 5 gives 3. A
     * sum of zero gives the last day of the previous month.
     */
    public static int computeDayOfMonth(int groupInstalmentSingleDay, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(5, groupInstalmentSingleDay + amount);
        return calendar.get(5);
    }

    /**
     * Returns 0 for null, empty or unparseable input. One leading "0" is stripped first, so "08"
     * gives 8, while "0" alone becomes empty, fails to parse and also gives 0.
     */
    public static int parseIntSafe(String num) {
        if (TextUtils.isEmpty(num)) {
            return 0;
        }
        try {
            String trimNum = num.trim();
            if (trimNum.startsWith(CODE_ZERO)) {
                trimNum = trimNum.replaceFirst(CODE_ZERO, "").trim();
            }
            return Integer.parseInt(trimNum);
        } catch (NumberFormatException e) {
            LogHuaweiCard.error(RepayUtils.class.getSimpleName(), "parseInt is NullPointerException", false);
            return 0;
        }
    }

    public static String getMonthText(Context context, int groupInstalmentSingleDay) {
        // Inserts the localized day-of-month label into the monthly repayment-date string.
        return context.getString(R.string.huaweicard_repay_date_month, new Object[]{HuaweiCardDateUtil.getDayOfMonthLabel(context, groupInstalmentSingleDay)});
    }

    public static String getMonthTextOf(Context context, String groupInstalmentSingleDay) {
        return getMonthText(context, NumberUtils.parseInt(groupInstalmentSingleDay));
    }

    /**
     * Adds one MONTH (field 2) to now, so December rolls into January of the next year, then
     * splits the yyyy-MM text into the year and month arguments of the title; the hyphen fallback
     * covers any other split result.
     */
    public static String getNextMonthTitle(Context mContext) {
        DateFormat dateFormat = new SimpleDateFormat(MONTH_PATTERN);
        Calendar cal = Calendar.getInstance();
        cal.add(2, 1);
        String[] splitTitle = dateFormat.format(cal.getTime()).split("-");
        if (splitTitle.length == 2) {
            return mContext.getString(R.string.huaweicard_bill_month_detail_title, new Object[]{splitTitle[0], splitTitle[1]});
        }
        return mContext.getString(R.string.huaweicard_bill_month_detail_title, new Object[]{"-", "-"});
    }

    /**
     * Only strings containing a dot are changed: trailing zeros are removed, then a bare trailing
     * dot. So "12.500" becomes "12.5" and "12.00" becomes "12", while "100" comes back unchanged
     * and null stays null.
     */
    public static String trimTrailingZeros(String number) {
        if (number == null || !number.contains(".")) {
            return number;
        }
        return number.replaceAll("0+?$", "").replaceAll(TRAILING_DOT_REGEX, "");
    }

    /**
     * Strips every bracket, then splits on commas without trimming, so "[1, 2]" yields "1" and "
     * 2"; null, empty or "[]" yield an empty list. The non-empty result comes from Arrays.asList
     * and is fixed-size.
     */
    public static List<String> splitBracketList(String jsonArray) {
        if (TextUtils.isEmpty(jsonArray)) {
            return new ArrayList();
        }
        String brackeRepayDate = jsonArray.replace("[", "").replace("]", "");
        if (TextUtils.isEmpty(brackeRepayDate)) {
            return new ArrayList();
        }
        return Arrays.asList(brackeRepayDate.split(","));
    }

    /**
     * Returns the last four characters, so "ORD12345" gives "2345"; empty input or input shorter
     * than four gives "".
     */
    public static String getLastFourDigits(String orderId) {
        if (TextUtils.isEmpty(orderId) || orderId.length() < 4) {
            return "";
        }
        return orderId.substring(orderId.length() - 4);
    }

    /**
     * Maps bill-set codes 1 to 4 to their hint resources; code 3 has a separate text for one bank
     * code, and any other code, including null, gives "".
     */
    public static String getBillSetHint(Context context, String bankCode, String intentBillSet) {
        if ("1".equals(intentBillSet)) {
            return context.getString(R.string.huaweicard_repay_set_bill1_hint);
        }
        if ("2".equals(intentBillSet)) {
            return context.getString(R.string.huaweicard_repay_set_bill2_hint);
        }
        if ("3".equals(intentBillSet)) {
            if (TextUtils.equals(bankCode, "CGB")) {
                return context.getString(R.string.huaweicard_repay_set_bill3_hint_new_cgb);
            }
            return context.getString(R.string.huaweicard_repay_set_bill3_hint_new);
        } else if (CODE_FOUR.equals(intentBillSet)) {
            return context.getString(R.string.huaweicard_repay_set_bill4_hint);
        } else {
            return "";
        }
    }

    // For LITE cards: the trial entry with the same period as the response's last instalment
    // is replaced by that instalment, carrying over the trial's annual rate.
    public static void applyAnnualRate(List<RepayInstalmentInfo> trial, HCardRepayInstalmentTrialResponse requestResp, String bankCode) {
        // Runs only for that bank code with a non-empty trial list. requestResp must then be
        // non-null with at least one instalment, because its last entry is read without a check.
        // The response's list is replaced by trial even when no period matches.
        if (TextUtils.equals("LITE", bankCode) && trial != null && !trial.isEmpty()) {
            for (int n = 0; n < trial.size(); n++) {
                RepayInstalmentInfo item = requestResp.getInstalmentInfos().get(requestResp.getInstalmentInfos().size() - 1);
                RepayInstalmentInfo trialItem = trial.get(n);
                if (TextUtils.equals(trialItem.getRepayPeriod(), item.getRepayPeriod())) {
                    item.setAnnualRate(trialItem.getAnnualRate());
                    // The stored entry is the response's own object, so after the swap the
                    // response holds the trial list with its former last instalment in the
                    // matching slot.
                    trial.set(n, item);
                    break;
                }
            }
            requestResp.setInstalmentInfos(trial);
        }
    }
}
