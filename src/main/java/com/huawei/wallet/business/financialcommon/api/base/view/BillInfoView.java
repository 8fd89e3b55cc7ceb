/*
 * Card-shaped widget that renders a credit card bill summary: the repayment date or a countdown,
 * the amount due, the previous period's carry-over, an instalment discount badge and the repayment
 * buttons. The constructor inflates the layout and caches the child views. Callers wire clicks
 * with initListener, switch between loading, failed and done layouts with setQueryStatus, and push
 * data through bindBillInfo. bindBillInfo runs the update methods in a fixed order over the
 * current and previous BillInfo. Date strings are parsed as yyyyMMdd, and amounts go through
 * BankCardMoneyUtil.fenToYuan before display. A theme flag equal to FLAG_ENABLED switches several
 * texts to tag-style backgrounds and widens the reminder window.
 */
package com.huawei.wallet.business.financialcommon.api.base.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.business.financialcommon.R;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.financialcommon.api.bill.BillInfoViewOnClickListener;
import com.huawei.wallet.business.financialcommon.api.util.BankCardMoneyUtil;
import com.huawei.wallet.business.financialcommon.api.util.BillInstalmentUtils;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.financialcommon.api.widget.DiscountAnimator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

/**
 * 用于展示账单信息的view
 *
 */
public class BillInfoView extends CardView {
    public static final String TAG = "BillInfoView";
    /**
     * Matched against both the theme flag and a bill's overdue flag; any other value, null
     * included, counts as not enabled.
     */
    public static final String FLAG_ENABLED = "1";
    /**
     * Status codes for setQueryStatus. Any value other than LOADING or FAILED, DONE included,
     * takes the branch that shows the bill content.
     */
    public static final int QUERY_STATUS_LOADING = 1;
    public static final int QUERY_STATUS_FAILED = 2;
    public static final int QUERY_STATUS_DONE = 3;
    public static final int ZERO_DAYS = 0;
    /**
     * Reminder windows in days before the due date: 7 when the theme flag is enabled, 3 otherwise.
     */
    public static final int DAYS_BEFORE_DUE_HIGH = 7;
    public static final int DAYS_BEFORE_DUE_LOW = 3;
    /**
     * Used for both the last repay date and the bill day; parse failures are logged and the date
     * is left unset.
     */
    public static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMdd");
    public Context context;
    public RelativeLayout billLayout;
    public LinearLayout queryLayout;
    public HwProgressBar queryLoadingBar;
    public HwImageView queryFailedImage;
    public TextView queryDescView;

    public TextView repayDateView;
    public TextView billedTitle;

    public RelativeLayout billInfoLayout;
    public TextView toPaidAmtView;
    public TextView unreturnTotalView;
    public HwButton repaysButton;
    public LinearLayout repaymentLayout;
    public HwButton installmentButton;
    public TextView discountView;

    public HwButton repayButton;
    /**
     * Detail listener taken from initListener. setQueryStatus attaches it to the query layout only
     * in the failed state, and it stays null until initListener receives a non-null listener.
     */
    public DoubleClickListener clickListener;

    /**
     * Each shorter constructor delegates with null attributes and default style 0, so every path
     * runs the styling and inflation below.
     */
    public BillInfoView(Context context) {
        this(context, null);
    }

    public BillInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Card styling is applied in code (corner radius, floating background colour, zero
        // elevation) before the content view is inflated and added.
        super(context, attrs, defStyleAttr);
        this.setRadius(getResources().getDimension(R.dimen.emui_corner_radius_card));
        this.setCardBackgroundColor(getResources().getColor(R.color.emui_color_bg_floating));
        this.setElevation(0.0f);
        // createContentView inflates with this.context, so the field has to be assigned before
        // that call.
        this.context = context;
        View view = createContentView();
        addView(view);
    }

    /**
     * Taps on repaysButton are forwarded to repayButton, so both run the negative listener set in
     * initListener; the instrumentation call then records the click on the tapped view.
     */
    @HAInstrumented
    private void onRepayClick(View view) {
        // 点账单立即还款埋点
        repayButton.performClick();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * true shows the repayment layout. false hides it, and since updateRepayment has already
     * hidden repaysButton, nothing else becomes visible here.
     */
    private void setRepaymentEntranceType(boolean isLayoutType) {
        repaymentLayout.setVisibility(isLayoutType ? VISIBLE : GONE);
    }

    /**
     * true fills the date, amount and carry-over texts with asterisk masks; false clears all three
     * so the update methods start from empty text.
     */
    public final void showPlaceholder(Context context, boolean isPla) {
        if (isPla) {
            CharSequence repayDateStr = ResourceUtil.getFormatString("huaweicard_detail_bill_repay_date_v2", "", "***");
            repayDateView.setText(repayDateStr);
            toPaidAmtView.setText("***");
            unreturnTotalView.setText(ResourceUtil.getFormatString("huaweicard_bill_main_bill_next_new", "", "***", "**", "**"));
        } else {
            repayDateView.setText("");
            toPaidAmtView.setText("");
            unreturnTotalView.setText("");
        }
    }

    /**
     * Inflates layout_bill_info without a parent and stores each child view in a field. The billed
     * title and the instalment button get their texts here, and later methods use these fields
     * directly.
     */
    public final View createContentView() {
        View v = View.inflate(context, R.layout.layout_bill_info, null);
        LogC.info(TAG, "onViewCreated", false);
        billLayout = v.findViewById(R.id.detail_bill_layout);
        queryLayout = v.findViewById(R.id.detail_bill_query);
        queryLoadingBar = v.findViewById(R.id.detail_bill_query_loading);
        queryFailedImage = v.findViewById(R.id.detail_bill_query_failed);
        queryDescView = v.findViewById(R.id.detail_bill_query_desc);
        repayDateView = v.findViewById(R.id.detail_bill_repay_date);
        billedTitle = v.findViewById(R.id.tv_billed);
        billedTitle.setText(ResourceUtil.getString("huaweicard_detail_bill"));
        billInfoLayout = v.findViewById(R.id.detail_bill_info);
        toPaidAmtView = v.findViewById(R.id.detail_bill_topaidamt);
        unreturnTotalView = v.findViewById(R.id.detail_bill_unreturn_totalamt);
        repaysButton = v.findViewById(R.id.detail_bill_repays);
        repaymentLayout = v.findViewById(R.id.ll_detail_repayment);
        installmentButton = v.findViewById(R.id.bt_going_to_installments);
        installmentButton.setText(ResourceUtil.getString("huaweicard_going_to_installments"));
        discountView = v.findViewById(R.id.tv_discount);
        repayButton = v.findViewById(R.id.detail_bill_repay);
        return v;
    }

    public void showDefault() {
        showPlaceholder(context, true);
    }

    /**
     * Both entrances are hidden first so a rebind starts clean. The current bill wins when it has
     * an amount due, and the previous bill is checked only when the current one has none. Example:
     * a current toPaidAmt of 0 and a previous one of 500 takes the false branch.
     */
    public final void updateRepayment(BillInfo billInfo, BillInfo preBillInfo) {
        repaymentLayout.setVisibility(GONE);
        repaysButton.setVisibility(GONE);
        if (billInfo != null && billInfo.getToPaidAmt() > 0) {
            // 显示本期
            this.setRepaymentEntranceType(true);
        } else if (preBillInfo != null && preBillInfo.getToPaidAmt() > 0) {
            // 显示上期
            this.setRepaymentEntranceType(false);
        }
    }

    /**
     * 绑定账单信息
     *
     * @param billInfo    当期账单
     * @param preBillInfo 上期账单
     * @param status      查询状态
     * @param themeFlag   主题
     * @param isSupport   是否支持分期
     */
    @UiThread
    public void bindBillInfo(BillInfo billInfo, BillInfo preBillInfo, String status, String themeFlag, boolean isSupport) {
        // 未查询账单
        if (TextUtils.isEmpty(status) || TextUtils.equals("0", status)) {
            // A null, empty or "0" status means no query has run, so only the masked placeholder
            // is shown and no bill data is read.
            showPlaceholder(context, true);
            return;
        }
        // Order matters. The placeholder is cleared first, and updateRepayDate and updateToPaidAmt
        // reset their styles. updateOverdue then overrides the date text and colours and the
        // amount colour, and updateRepayment runs last to pick the entrance.
        showPlaceholder(context, false);
        updateInstalmentDiscount(billInfo, isSupport);
        updateRepayDate(context, billInfo, preBillInfo, themeFlag);
        updateToPaidAmt(context, billInfo, preBillInfo, status);
        updateUnreturnAmt(context, preBillInfo);
        updateOverdue(context, billInfo, themeFlag);
        updateRepayment(billInfo, preBillInfo);
    }

    /**
     * 设置点击监听
     *
     * @param listener 点击监听类
     */
    public void initListener(BillInfoViewOnClickListener listener) {
        // A null listener leaves existing handlers untouched. Otherwise the positive listener
        // covers the bill layout, the negative one the repay button, the neutral one the title,
        // and the close listener the instalment button.
        if (listener != null) {
            LogC.info(TAG, "setOnClickListener", false);
            billLayout.setOnClickListener(listener.getPositiveListener());
            repayButton.setOnClickListener(listener.getNegativeListener());
            repaysButton.setOnClickListener(this::onRepayClick);
            billedTitle.setOnClickListener(listener.getNeutralListener());
            installmentButton.setOnClickListener(listener.getCloseListener());
            clickListener = listener.getDetailListener();
        }
    }

    public final void updateRepayDate(Context context, BillInfo billInfo, BillInfo preBillInfo, String themeFlag) {
        // Background, colour and size are reset first because setPayDayText and setOverdueText
        // change them, and a rebind would otherwise keep the earlier styling.
        repayDateView.setBackgroundResource(0);
        repayDateView.setTextColor(UiUtil.getAttrColor(context, android.R.attr.textColorPrimary));
        repayDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_12dp));
        // Without a current bill the previous bill's due date is shown. With neither, the text
        // stays empty as showPlaceholder(false) left it.
        if (billInfo == null) {
            if (preBillInfo != null) {
                setRepayDateText(context, preBillInfo.getLastRepayDate());
            }
            return;
        }
        // Nothing is owed this period, so the plain due date is shown instead of a countdown.
        if (billInfo.getToPaidAmt() <= 0) {
            setRepayDateText(context, billInfo.getLastRepayDate());
            return;
        }
        // Remaining days are cast to int and compared with the theme's window. Example, theme not
        // enabled (window 3): 5 days shows the date, 2 shows the countdown, 0 shows the due-today
        // text, and -1 shows the date, which updateOverdue may then replace.
        int remainingDays = (int) billInfo.getRepayRemainingTime();
        int days = !TextUtils.equals(themeFlag, FLAG_ENABLED) ? DAYS_BEFORE_DUE_LOW : DAYS_BEFORE_DUE_HIGH;
        // 剩余天数在提醒范围内时显示提醒，否则显示日期
        if (remainingDays > days || remainingDays < 0) {
            setRepayDateText(context, billInfo.getLastRepayDate());
        } else {
            if (remainingDays == ZERO_DAYS) {
                setPayDayText(context, themeFlag);
            } else {
                setRemainingTimeText(context, remainingDays, themeFlag);
            }
        }
    }

    /**
     * An empty or unparseable string leaves the current text unchanged after a warning log.
     */
    public final void setRepayDateText(Context context, String lastRepayDate) {
        LocalDate localDate = null;
        try {
            if (!TextUtils.isEmpty(lastRepayDate)) {
                localDate = LocalDate.parse(lastRepayDate, DATE_FORMATTER);
            }
        } catch (DateTimeParseException e) {
            LogC.warn(TAG, "parse date by input string failed", false);
        }
        if (localDate != null) {
            // The date is taken as midnight in the device's default zone and converted to millis. It
            // is then shown with an abbreviated month and day and no year.
            String lastRepayDateStr = DateUtils.formatDateTime(context,
                localDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR);
            CharSequence repayDate = ResourceUtil.getFormatString("huaweicard_detail_bill_repay_date_v2", "", lastRepayDateStr);
            repayDateView.setText(repayDate);
        }
    }

    /**
     * Builds the countdown from a plural resource and emphasises the day number. It finds '%' in
     * the unformatted string and spans as many characters as the number has digits. Example: day
     * 12 with '%' at index 3 spans indices 3 to 5. This requires the unformatted string to contain
     * '%' where the formatted number begins.
     */
    public final void setRemainingTimeText(Context context, int day, String themeFlag) {
        SpannableStringBuilder repaySsb = new SpannableStringBuilder();
        String repayStr = ResourceUtil.getQuantityString("huaweicard_detail_bill_repay_remaining_time", day);
        repaySsb.append(ResourceUtil.getFormatQuantityString("huaweicard_detail_bill_repay_remaining_time", day, day));
        int coindex = repayStr.indexOf("%");
        int dayLen = String.valueOf(day).length();
        int start = coindex;
        int end = coindex + dayLen;
        // Without the enabled flag the number takes the seek-bar colour and the 12dp size is
        // reapplied. With it, the number keeps the primary text colour.
        if (!TextUtils.equals(themeFlag, FLAG_ENABLED)) {
            repaySsb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_seekbar_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            repaySsb.setSpan(new TypefaceSpan(context.getString(R.string.emui_text_font_family_medium)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            repayDateView.setText(repaySsb);
            repayDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_12dp));
        } else {
            int textPrimaryColor = UiUtil.getAttrColor(context, android.R.attr.textColorPrimary);
            repaySsb.setSpan(new ForegroundColorSpan(textPrimaryColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            repaySsb.setSpan(new TypefaceSpan(context.getString(R.string.emui_text_font_family_medium)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            repayDateView.setText(repaySsb);
        }
    }

    /**
     * Due today. Without the enabled flag the text uses the overdue tip colour at 12dp; with it,
     * the text gets a green tag background, inverse text colour and caption size.
     */
    public final void setPayDayText(Context context, String themeFlag) {
        if (!TextUtils.equals(themeFlag, FLAG_ENABLED)) {
            repayDateView.setTextColor(context.getResources().getColor(R.color.common_over_due_tip_bg_color));
            repayDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_12dp));
            repayDateView.setText(ResourceUtil.getString("huaweicard_today_is_payday_please_repay_quickly"));
        } else {
            // 如果是绿色主题
            repayDateView.setBackgroundResource(R.drawable.shape_hc_green_tag_bg);
            repayDateView.setTextColor(context.getResources().getColor(R.color.wallet_text_primary_inverse));
            repayDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.wallet_text_size_caption));
            repayDateView.setText(context.getString(ResourceUtil.getStringId(context, "paychange_loan_mature_desc")));
        }
    }

    /**
     * The overdue day count is the absolute value of the negative remaining time, so -4 becomes 4
     * for the plural string. Without the enabled flag that count is not shown: a fixed prompt
     * appears, and both the date and the amount take the overdue colour.
     */
    public final void setOverdueText(Context context, BillInfo billInfo, String themeFlag) {
        int overdueTime = (int) Math.abs(billInfo.getRepayRemainingTime());
        CharSequence overdueTimeStr = ResourceUtil.getFormatQuantityString("huaweicard_detail_bill_repay_overdue_time", overdueTime, overdueTime);
        if (!TextUtils.equals(themeFlag, FLAG_ENABLED)) {
            repayDateView.setTextColor(context.getResources().getColor(R.color.wallet_text_primary_inverse));
            repayDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_size_12dp));
            repayDateView.setText(ResourceUtil.getString("huaweicard_repay_immediately_please_repay_quickly"));
            repayDateView.setTextColor(context.getResources().getColor(R.color.common_over_due_tip_bg_color));
            toPaidAmtView.setTextColor(context.getResources().getColor(R.color.common_over_due_tip_bg_color));
        } else {
            repayDateView.setBackgroundResource(R.drawable.shape_hc_error_tag_bg);
            repayDateView.setTextColor(context.getResources().getColor(R.color.wallet_text_primary_inverse));
            repayDateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.wallet_text_size_caption));
            repayDateView.setText(overdueTimeStr);
        }
    }

    /**
     * Overdue styling needs both the overdue flag equal to FLAG_ENABLED and a negative remaining
     * time; if either is missing, the output of updateRepayDate stays.
     */
    public final void updateOverdue(Context context, BillInfo billInfo, String themeFlag) {
        if (billInfo == null) {
            return;
        }
        String overDueFlag = billInfo.getOverDueFlag();
        long repayTime = billInfo.getRepayRemainingTime();
        if (TextUtils.equals(overDueFlag, FLAG_ENABLED) && repayTime < 0) {
            setOverdueText(context, billInfo, themeFlag);
        }
    }

    /**
     * With no current bill the title is made INVISIBLE rather than GONE, so it keeps its layout
     * space. The badge needs a valid instalment, an amount due and a discount strictly between 0
     * and 1: 0.85 shows it, while 0 or 1.0 hides it.
     */
    public final void updateInstalmentDiscount(BillInfo billInfo, boolean isSupport) {
        if (billInfo == null) {
            billedTitle.setVisibility(INVISIBLE);
        } else {
            billedTitle.setVisibility(VISIBLE);
            if (BillInstalmentUtils.isInstalmentValid(billInfo) && billInfo.getToPaidAmt() > 0 && billInfo.getInstalmentDiscount() > 0
                && billInfo.getInstalmentDiscount() < 1.0) {
                showDiscount(billInfo.getInstalmentDiscount());
            } else {
                discountView.setVisibility(GONE);
            }
        }
    }

    /**
     * Size and colour are reset on each call because the amount-due branch enlarges the text and
     * the overdue path recolours it. Cases in order: no query shows asterisks; no current bill
     * shows the this_month_null string, but only if a previous bill exists; a zero total shows the
     * no_need_repay string; a positive amount due shows the converted value; anything else shows
     * the has_return string.
     */
    public final void updateToPaidAmt(Context context, BillInfo billInfo, BillInfo preBillInfo, String status) {
        float defaultTextSize = context.getResources().getDimension(R.dimen.wallet_text_size_headline7);
        toPaidAmtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        toPaidAmtView.setTextColor(UiUtil.getAttrColor(context, android.R.attr.textColorPrimary));
        if (TextUtils.isEmpty(status) || TextUtils.equals("0", status)) {
            toPaidAmtView.setText("***");
            return;
        }
        if (billInfo == null) {
            if (preBillInfo != null) {
                toPaidAmtView.setText(ResourceUtil.getString("huaweicard_bill_main_this_month_null"));
            }
            return;
        }
        if (billInfo.getTotalAmt() == 0) {
            toPaidAmtView.setText(ResourceUtil.getString("huaweicard_detail_bill_no_need_repay"));
            return;
        }
        if (billInfo.getToPaidAmt() > 0) {
            String toPaidStr = BankCardMoneyUtil.fenToYuan(billInfo.getToPaidAmt() + "");
            toPaidAmtView.setText(toPaidStr);
            // 待还金额使用较大字号
            float payAmount = context.getResources().getDimension(R.dimen.common_margin_24dp);
            // The size comes from a 24dp margin dimension and overrides the headline size set at
            // the start of the method.
            toPaidAmtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, payAmount);
        } else {
            toPaidAmtView.setText(ResourceUtil.getString("huaweicard_detail_bill_has_return"));
        }
    }

    /**
     * showDiscount
     *
     * @param discount double类型
     */
    @UiThread
    public void showDiscount(Double discount) {
        // Returns without change when the view is missing or the discount lies outside the open
        // range (0, 1). The discount must not be null, since the comparison unboxes it.
        if (discountView == null) {
            return;
        }
        if (!(discount > 0 && discount < 1)) {
            return;
        }
        discountView.setVisibility(VISIBLE);
        // The formatted value replaces the literal "%1$s" by plain string replacement, and the
        // badge animation plays each time it is shown.
        String percent = ResourceUtil.getString("huaweicard_discount").replace("%1$s", BankCardMoneyUtil.formatInstallmentDiscount(discount));
        discountView.setText(percent);
        DiscountAnimator.playAnimation(discountView);
    }

    /**
     * Fills the carry-over line from the previous period. A negative toPaidAmt uses the over_pay
     * strings; otherwise the bill_next strings are used. The month and day of billDay are included
     * when it parses, and a shorter form is used when it doesn't.
     */
    public final void updateUnreturnAmt(Context context, BillInfo preBillInfo) {
        if (preBillInfo == null) {
            return;
        }
        // Math.abs makes the displayed amount non-negative in both branches; -2000 and 2000
        // produce the same text.
        String totalAmtStr = BankCardMoneyUtil.fenToYuan("" + Math.abs(preBillInfo.getToPaidAmt()));
        LocalDate localDate = null;
        try {
            if (!TextUtils.isEmpty(preBillInfo.getBillDay())) {
                localDate = LocalDate.parse(preBillInfo.getBillDay(), DATE_FORMATTER);
            }
        } catch (DateTimeParseException e) {
            LogC.warn(TAG, "parse date by input string failed", false);
        }
        String unreturnStr;
        if (preBillInfo.getToPaidAmt() < 0) {
            CharSequence overpayTotalStr;
            if (localDate != null) {
                overpayTotalStr = ResourceUtil.getFormatString("huaweicard_bill_main_over_pay_new", "", totalAmtStr, String.valueOf(localDate.getMonthValue()), String.valueOf(localDate.getDayOfMonth()));
            } else {
                overpayTotalStr = ResourceUtil.getFormatString("huaweicard_bill_main_over_pay", "", totalAmtStr);
            }
            unreturnStr = overpayTotalStr.toString();
        } else {
            CharSequence billNextTotalStr;
            if (localDate != null) {
                billNextTotalStr = ResourceUtil.getFormatString("huaweicard_bill_main_bill_next_new", "", totalAmtStr, String.valueOf(localDate.getMonthValue()), String.valueOf(localDate.getDayOfMonth()));
            } else {
                // Without a parsed bill day the label and amount are simply joined with a space.
                billNextTotalStr = ResourceUtil.getString("huaweicard_bill_main_bill_next") + " " + totalAmtStr;
            }
            unreturnStr = billNextTotalStr.toString();
        }
        unreturnTotalView.setText(unreturnStr);
    }

    /**
     * 设置账单状态标题
     *
     * @param billTitle 账单期标题
     */
    public void setBillTitle(String billTitle) {
        if (billedTitle != null) {
            // Replaces the title text set in createContentView.
            billedTitle.setText(billTitle);
        }
    }

    /**
     * 设置查询状态
     *
     * @param status 查询状态
     */
    public void setQueryStatus(int status) {
        // Loading and failed share one layout and differ only in spinner versus failure image,
        // description text and click handler. Both hide the date, the bill body and the repayment
        // entrances.
        LogC.debug(TAG, "setQueryStatus status " + status, false);
        if (status == QUERY_STATUS_LOADING) {
            queryLayout.setVisibility(VISIBLE);
            queryLoadingBar.setVisibility(VISIBLE);
            queryFailedImage.setVisibility(GONE);
            queryDescView.setText(context.getString(R.string.bankcard_creditcard_query_record));
            repayDateView.setVisibility(GONE);
            billedTitle.setVisibility(VISIBLE);
            billInfoLayout.setVisibility(GONE);
            repaysButton.setVisibility(GONE);
            repaymentLayout.setVisibility(GONE);
            // While loading, the query layout has no click handler, so taps do nothing until the
            // query ends.
            queryLayout.setOnClickListener(null);
        } else if (status == QUERY_STATUS_FAILED) {
            queryLayout.setVisibility(VISIBLE);
            queryLoadingBar.setVisibility(GONE);
            queryFailedImage.setVisibility(VISIBLE);
            queryDescView.setText(context.getString(R.string.bankcard_creditcard_query_record_failed));
            repayDateView.setVisibility(GONE);
            billedTitle.setVisibility(VISIBLE);
            billInfoLayout.setVisibility(GONE);
            repaysButton.setVisibility(GONE);
            repaymentLayout.setVisibility(GONE);
            // clickListener is null until initListener has run with a listener, so before that the
            // failure layout is not clickable.
            queryLayout.setOnClickListener(clickListener);
        } else {
            // Any other status, QUERY_STATUS_DONE included, shows the bill body and repaysButton.
            // Whether repaymentLayout is visible is left to updateRepayment.
            queryLayout.setVisibility(GONE);
            repayDateView.setVisibility(VISIBLE);
            billedTitle.setVisibility(VISIBLE);
            billInfoLayout.setVisibility(VISIBLE);
            repaysButton.setVisibility(VISIBLE);
        }
    }
}
