/*
 * Stateless static helpers for the financing screens. They map bound cards between the shared
 * BindCard type and FinancialBindCard, parse a cached JSON list of monthly nodes, count coupons
 * whose status is "1", count the days to a given day of the current month, and style one substring
 * of a text. Null or empty input gives an empty result or a sentinel value, not an exception,
 * except where noted on each method.
 */
package com.huawei.wallet.business.huaweicard.function.financing.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialBindCard;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialCoupon;
import com.huawei.wallet.business.huaweicard.function.financing.entity.MonthFinancialNode;
import com.huawei.wallet.customview.util.UiUtil;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

public class FinancialCommonUtils {
    public static final String TAG = "FinancialCommonUtils";

    /**
     * A null card yields a new, empty FinancialBindCard rather than null, so callers can read
     * fields without a null check.
     */
    public static FinancialBindCard toFinancialBindCard(BindCard bindCard) {
        FinancialBindCard financialBindCard = new FinancialBindCard();
        if (bindCard == null) {
            return financialBindCard;
        }
        financialBindCard.setBindId(bindCard.getBindId());
        financialBindCard.setIssuerId(bindCard.getIssuerId());
        financialBindCard.setIssuerName(bindCard.getIssuerName());
        financialBindCard.setIconUrl(bindCard.getIconUrl());
        financialBindCard.setLastDigits(bindCard.getLastDigits());
        financialBindCard.setPayLimit(bindCard.getPayLimit());
        financialBindCard.setPayDayLimit(bindCard.getPayDayLimit());
        financialBindCard.setMainColor(bindCard.getMainColor());
        financialBindCard.setMobileNo(bindCard.getMobileNo());
        // The shared type's extend field holds the card source here; toBindCardList maps it back
        // the other way.
        financialBindCard.setCardSource(bindCard.getExtend());
        financialBindCard.setCardNo(bindCard.getCardNo());
        financialBindCard.setRechargeLimit(bindCard.getRechargeLimit());
        financialBindCard.setRechargeLimitNew(bindCard.getRechargeLimitNew());
        financialBindCard.setIsSign(bindCard.getIsSign());
        return financialBindCard;
    }

    /**
     * bool is unboxed, so it must not be null. A null or empty list returns a new empty list. When
     * bool is true, desc is set to str on every card whose card source is not exactly "1",
     * including a null source.
     */
    public static List<BindCard> toBindCardList(List<FinancialBindCard> list, Boolean bool, String str) {
        ArrayList arrayList = new ArrayList();
        if (list == null || list.size() == 0) {
            return arrayList;
        }
        for (FinancialBindCard financialBindCard : list) {
            BindCard bindCard = new BindCard();
            bindCard.setBindId(financialBindCard.getBindId());
            bindCard.setIssuerId(financialBindCard.getIssuerId());
            bindCard.setIssuerName(financialBindCard.getIssuerName());
            bindCard.setIconUrl(financialBindCard.getIconUrl());
            bindCard.setLastDigits(financialBindCard.getLastDigits());
            bindCard.setPayLimit(financialBindCard.getPayLimit());
            bindCard.setPayDayLimit(financialBindCard.getPayDayLimit());
            bindCard.setMainColor(financialBindCard.getMainColor());
            bindCard.setMobileNo(financialBindCard.getMobileNo());
            bindCard.setCardNo(financialBindCard.getCardNo());
            bindCard.setExtend(financialBindCard.getCardSource());
            bindCard.setRechargeLimit(financialBindCard.getRechargeLimit());
            bindCard.setRechargeLimitNew(financialBindCard.getRechargeLimitNew());
            bindCard.setIsSign(financialBindCard.getIsSign());
            if (bool.booleanValue() && !TextUtils.equals(financialBindCard.getCardSource(), "1")) {
                bindCard.setDesc(str);
            }
            arrayList.add(bindCard);
        }
        return arrayList;
    }

    /**
     * Returns an empty list for empty input or for JSON that fails to parse, logging the error
     * instead of throwing.
     */
    public static List<MonthFinancialNode> parseMonthFinancialNodes(String str) {
        ArrayList arrayList = new ArrayList();
        if (!TextUtils.isEmpty(str)) {
            try {
                arrayList = (ArrayList) new Gson().fromJson(str, new TypeToken<List<MonthFinancialNode>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                LogHuaweiCard.error(TAG, "getCache error JsonSyntaxException", false);
            } catch (JsonParseException e) {
                LogHuaweiCard.error(TAG, "getCache error JsonParseException", false);
            }
        }
        return arrayList;
    }

    /**
     * Counts only coupons whose status equals "1" exactly; a null or empty list counts as 0.
     */
    public static int countActiveCoupons(List<FinancialCoupon> list) {
        if (list == null || list.size() == 0) {
            return 0;
        }
        int i = 0;
        for (FinancialCoupon financialCoupon : list) {
            if (TextUtils.equals(financialCoupon.getStatus(), "1")) {
                i++;
            }
        }
        return i;
    }

    /**
     * str must be a two-digit day, because it is appended to the current yyyyMM and parsed with
     * yyyyMMdd. Today's date is taken in the Asia/Shanghai zone. If today is the 10th, "25" gives
     * 15 and "05" gives -5. Empty or unparsable input, such as "5", returns Long.MIN_VALUE as a
     * sentinel.
     */
    public static Long getDaysToDayOfMonth(String str) {
        if (TextUtils.isEmpty(str)) {
            return Long.MIN_VALUE;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Day of month is appended to the current year and month (yyyyMM)
        String str2 = HuaweiCardDateUtil.getCurrentDate().substring(0, 6) + str;
        try {
            ZoneId zoneId = ZoneId.of("Asia/Shanghai");
            LocalDate date = LocalDate.parse(str2, DateTimeFormatter.ofPattern("yyyyMMdd"));
            ZonedDateTime now = ZonedDateTime.ofInstant(Instant.ofEpochMilli(currentTimeMillis), zoneId);
            return Long.valueOf(ChronoUnit.DAYS.between(now.toLocalDate(), date));
        } catch (DateTimeParseException e) {
            LogHuaweiCard.error(TAG, "catch DateTimeParseException while parse time", false);
            return Long.MIN_VALUE;
        }
    }

    /**
     * str2 is used as a regex, and the limit of 2 splits only at its first match. The styled range
     * is the matched text itself: "Earn 5% today" with "5%" splits into "Earn " and " today", so
     * the range is 5 to 13-6=7. With no match, the text is returned unstyled. f is a size in dp,
     * converted to pixels, and z also makes the same range bold.
     */
    public static SpannableStringBuilder getSpannableText(Context context, String str, String str2, float f, boolean z) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        String[] split = str.split(str2, 2);
        if (split.length < 2) {
            return spannableStringBuilder;
        }
        int length = split[0].length();
        int length2 = str.length() - split[1].length();
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(UiUtil.dipToPx(context, f));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableStringBuilder.setSpan(absoluteSizeSpan, length, length2, 34);
        if (z) {
            spannableStringBuilder.setSpan(styleSpan, length, length2, 34);
        }
        return spannableStringBuilder;
    }
}
