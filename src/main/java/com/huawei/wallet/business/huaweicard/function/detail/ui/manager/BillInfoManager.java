/*
 * Renders a card's bill summary into one container: a repayment-date line, an amount-due line with
 * a repay button, a line about the next, not yet billed period, and a background picked by overdue
 * state and theme. The constructor finds the four child views once, and showBillInfo runs four
 * update steps in fixed order that all write into those shared views. Order matters:
 * updateAmountView resets the button and amount color, then updateBackground, running last, may
 * recolor them and replace the repay-date text with an overdue count. The context is held weakly,
 * so a call after it is cleared does nothing.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.manager;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.lang.ref.WeakReference;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * Limited to API 26 and above, where the java.time types used to parse bill dates are available on
 * Android.
 */
@RequiresApi(api = 26)
public class BillInfoManager {

    private static final String TAG                = "BillInfoManager";
    /**
     * Held weakly so the manager does not keep the screen's context alive; each show call reads it
     * again and stops if it is gone.
     */
    private final        WeakReference<Context> contextRef;
    /**
     * Parses compact eight-digit year-month-day strings; any other shape throws
     * DateTimeParseException, which both parsing sites catch and log.
     */
    private static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyyMMdd");
    private final ViewGroup container;

    private final TextView   repayDateView;
    private final TextView   paidAmountView;
    private final TextView   unreturnTotalView;
    private final Button     repayButton;

    /**
     * The container must hold views with these four ids; they are looked up once and reused by
     * every later showBillInfo call.
     */
    public BillInfoManager(Context context, ViewGroup viewGroup) {
        this.contextRef = new WeakReference<>(context);
        this.container = viewGroup;
        this.repayDateView = (TextView) container.findViewById(R.id.detail_bill_repay_date);
        this.paidAmountView = (TextView) container.findViewById(R.id.detail_bill_topaidamt);
        this.unreturnTotalView = (TextView) container.findViewById(R.id.detail_bill_unreturn_totalamt);
        this.repayButton = (Button) container.findViewById(R.id.detail_bill_repay);
    }

    /**
     * 显示账单信息
     *
     * @param thisMonthBill 最新账单（本月已出账）
     * @param nextMonthBill 未出账单（下期未出账）
     */
    public void showBillInfo(BillInfo thisMonthBill, BillInfo nextMonthBill) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // updateBackground must stay last, because in the overdue case it overwrites colors and
        // repay-date text set by the earlier steps.
        updateRepayDate(context, thisMonthBill, nextMonthBill);
        updateAmountView(context, thisMonthBill, nextMonthBill);
        showBillStatus(context, nextMonthBill);
        updateBackground(context, thisMonthBill);
    }

    private void updateRepayDate(Context context, BillInfo thisMonthBill, BillInfo nextMonthBill) {
        // 设置还款状态
        repayDateView.setTextColor(HuaweiCardUiUtil.getAttrColor(context, android.R.attr.textColorSecondary));
        if (thisMonthBill == null) {
            if (nextMonthBill != null) {
                showRepayDate(context,nextMonthBill.getLastRepayDate());
            }
            return;
        }
        // 如果没有【应还款】显示最后还款日.
        if (thisMonthBill.getToPaidAmt() <= 0) {
            showRepayDate(context,thisMonthBill.getLastRepayDate());
            return;
        }
        // The remaining time is cast to int and sorted into three cases: 3 gives the countdown, 0
        // the last-day text, and 10 or -2 the plain deadline date.
        int remainDay = (int) thisMonthBill.getRepayRemainingTime();
        if (remainDay > 7 || remainDay < 0) {
            showRepayDate(context,thisMonthBill.getLastRepayDate());
            // 显示"请于 10月20日 前还款"
        } else if (remainDay == 0) {
            showRepayDeadline(context);
            // 显示"今天为还款最后一天"
        } else {
            showRemainingDays(context, remainDay);
            // 显示"还款倒数 7天"
        }
    }

    // 显示"请于 10月20日 前还款"
    private void showRepayDate(Context context, String repayDate) {
        // If the date is empty or fails to parse, tempDate stays null and the view keeps whatever
        // text it had before.
        LocalDate tempDate = null;
        try {
            if (!TextUtils.isEmpty(repayDate)) {
                tempDate = LocalDate.parse(repayDate, dateFormatter);
            }
        } catch (DateTimeParseException ex) {
            LogHuaweiCard.error(TAG, "parse date by input string failed", false);
        }
        if (tempDate != null) {
            // The parsed day is taken as midnight in the device time zone before it is formatted as a
            // month and day without the year.
            String date = DateUtils.formatDateTime(context, tempDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(), DateUtils.FORMAT_SHOW_DATE |
                DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
            repayDateView.setText(context.getString(R.string.huaweicard_detail_bill_repay_date_v2, date));
        }

    }

    private void showRemainingDays(Context context, int remainDay) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // The unformatted plural pattern is read only to find where the number placeholder starts;
        // this relies on the text before the placeholder matching in the formatted string.
        String str = context.getResources().getQuantityString(
            R.plurals.huaweicard_detail_bill_repay_remaining_time, remainDay);
        spannableString.append(context.getResources().getQuantityString(
            R.plurals.huaweicard_detail_bill_repay_remaining_time, remainDay, remainDay));
        int start = str.indexOf("%");
        // The span covers as many characters as the number has digits, so for 7 it is one
        // character long, starting where the placeholder was.
        int end = start + String.valueOf(remainDay).length();
        int textColor = HuaweiCardUiUtil.getAttrColor(context, android.R.attr.textColorPrimary);
        spannableString.setSpan(new ForegroundColorSpan(textColor),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TypefaceSpan(context.getString(R.string.emui_text_font_family_medium)),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        repayDateView.setText(spannableString);
    }

    private void showRepayDeadline(Context context) {
        repayDateView.setText(context.getString(R.string.huaweicard_detail_bill_repay_date_deadline));
    }

    private void updateAmountView(Context context, BillInfo thisMonthBill, BillInfo nextMonthBill) {
        // Button, text size and color are reset on every call, since the owed branch and the
        // overdue styling change them and a later bill may need neither.
        repayButton.setVisibility(View.GONE);
        // 已出账单单独处理正常UI:金额应还款
        float thisMonthSize = context.getResources().getDimension(R.dimen.emui_text_size_headline7);
        paidAmountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, thisMonthSize);
        int textColor = HuaweiCardUiUtil.getAttrColor(context, android.R.attr.textColorPrimary);
        paidAmountView.setTextColor(textColor);

        // When both bills are null no branch writes text, so the amount view keeps its previous
        // content.
        if (thisMonthBill == null) {
            if (nextMonthBill != null) {
                paidAmountView.setText(context.getString(R.string.huaweicard_bill_main_this_month_null));
            }
        } else if (thisMonthBill.getTotalAmt() == 0) {
            // 不需要还款
            paidAmountView.setText(context.getString(R.string.huaweicard_detail_bill_no_need_repay));
        } else if (thisMonthBill.getToPaidAmt() > 0) {
            // 需要还款
            repayButton.setVisibility(View.VISIBLE);
            repayButton.setTextColor(context.getColor(R.color.hwbutton_text_normal_emui));
            // The amount owed is turned into a decimal string and formatted for display by the
            // shared money utility.
            String amount = HuaweiCardMoneyUtil.getInstance().cashFen2YuanWithCNY(thisMonthBill.getToPaidAmt() + "");
            paidAmountView.setText(amount);
            // An owed amount is shown at the 24dp size instead of the headline size set above.
            float ivTemp  = context.getResources().getDimension(R.dimen.common_margin_24dp);
            paidAmountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ivTemp);
        } else {
            // 已还款
            paidAmountView.setText(context.getString(R.string.huaweicard_detail_bill_has_return));
        }

    }

    /**
     * With no next-period bill the status line is left unchanged.
     */
    private void showBillStatus(Context context, BillInfo nextMonthBill) {
        if (nextMonthBill == null) {
            return;
        }

        // 已欠款 9788.00 账单日-管理
        String amount = HuaweiCardMoneyUtil.getInstance().cashFen2YuanWithCNY(Math.abs(nextMonthBill.getToPaidAmt())
            + "");
        LocalDate tempDay = null;
        try {
            if (!TextUtils.isEmpty(nextMonthBill.getBillDay())) {
                tempDay = LocalDate.parse(nextMonthBill.getBillDay(), dateFormatter);
            }
        } catch (DateTimeParseException ex) {
            LogHuaweiCard.error(TAG, "parse date by input string failed", false);
        }

        // A negative amount picks the over-pay strings, and the absolute value keeps the shown
        // amount positive, so -500 is formatted from "500"; without a parsed bill day the strings
        // without month and day are used.
        String billStatus = (nextMonthBill.getToPaidAmt() < 0)
            ? (tempDay != null) ? context.getString(R.string.huaweicard_bill_main_over_pay_new, amount,
            String.valueOf(tempDay.getMonthValue()), String.valueOf(tempDay.getDayOfMonth()))
            : context.getString(R.string.huaweicard_bill_main_over_pay, amount)
            : (tempDay != null) ?
            context.getString(R.string.huaweicard_bill_main_bill_next_new, amount,
                String.valueOf(tempDay.getMonthValue()), String.valueOf(tempDay.getDayOfMonth())) :
            context.getString(R.string.huaweicard_bill_main_bill_next) + " " + amount;
        unreturnTotalView.setText(billStatus);
    }

    /**
     * A null current bill leaves the background as it was.
     */
    private void updateBackground(Context context, BillInfo thisMonthBill) {
        if (thisMonthBill == null) {
            return;
        }
        boolean isDarkTheme = BaseActionBarUtil.getDarkTheme(context);
        // Both conditions are needed: a flag of "1" with -3 days remaining is overdue, but a flag
        // of "1" with 2 days remaining takes the normal background.
        if (TextUtils.equals(thisMonthBill.getOverDueFlag(), "1") && thisMonthBill.getRepayRemainingTime() < 0) {
            if (isDarkTheme) {
                container.setBackground(ContextCompat.getDrawable(context, R.drawable.detail_function_overdue_bg_dark));
            } else {
                container.setBackground(ContextCompat.getDrawable(context, R.drawable.detail_function_overdue_bg));
            }

            // 设置颜色和样式
            paidAmountView.setTextColor(context.getColor(R.color.emui_color_8));
            repayButton.setTextColor(context.getColor(R.color.emui_functional_red));

            // 显示逾期X天
            showOverdueDays(context, thisMonthBill);
        } else {
            if (isDarkTheme) {
                container.setBackground(ContextCompat.getDrawable(context, R.drawable.detail_function_bg_dark));
            } else {
                container.setBackground(ContextCompat.getDrawable(context, R.drawable.detail_function_bg));
            }
        }
    }

    private void showOverdueDays(Context context, BillInfo thisMonthBill) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        // The remaining time is negative here, so its absolute value is the count shown, for
        // example -3 becomes 3.
        int day = (int) Math.abs(thisMonthBill.getRepayRemainingTime());
        String str = context.getResources().getQuantityString(
            R.plurals.huaweicard_detail_bill_repay_overdue_time, day);
        spannableString.append(context.getResources().getQuantityString(
            R.plurals.huaweicard_detail_bill_repay_overdue_time, day, day));
        // Same placeholder lookup as the countdown, but only the typeface is spanned; the color is
        // applied to the whole view below.
        int start = str.indexOf("%");
        int end = start + String.valueOf(day).length();
        spannableString.setSpan(new TypefaceSpan(context.getString(R.string.emui_text_font_family_medium)),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This color stays until the next updateRepayDate call resets it to the secondary text
        // color.
        repayDateView.setTextColor(context.getColor(R.color.emui_color_8));
        repayDateView.setText(spannableString);
    }

}
