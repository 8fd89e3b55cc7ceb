/*
 * Shows one bank's bill reminder card: a masked amount with an eye toggle, due-date text, a repay
 * button, an optional instalment button with a discount badge, and a tip link to auto repayment.
 * Constructing it with a productId inflates the layout, derives bankId, binds the views and runs
 * loadBillNotice. loadBillNotice reads per-bank flags through HuaweiCardSPUtil and a
 * BillNoticeInfo from BillNoticeUtils to decide whether the card shows and what it contains. An
 * instalment trial callback later patches billNoticeInfo and redraws the instalment area through
 * refreshInstalmentUi. The menu popup sends a UserSettingUpdateRequest; a zero return code stores
 * false under huawei_card_bill_notice, so later loads keep the card hidden.
 */
package com.huawei.wallet.business.huaweicard.function.repay.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.protocol.model.BillNoticeInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.financialcommon.api.widget.DiscountAnimator;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.HuaweiCardDeepLinkBuilder;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.BillNoticeUtils;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.repay.response.HCardRepayInstalmentTrialResponse;
import com.huawei.wallet.business.huaweicard.function.repay.ui.ProRepayAutoRepaymentActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.RepayActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.RepayInstalmentActivity;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.function.repay.utils.InstalmentBankUrlUtil;
import com.huawei.wallet.business.huaweicard.function.servicenotice.mvp.model.UserSettingUpdateModel;
import com.huawei.wallet.business.huaweicard.function.servicenotice.request.UserSettingUpdateRequest;
import com.huawei.wallet.business.huaweicard.function.servicenotice.response.UserSettingUpdateResponse;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Bill repayment reminder card shown on the swipe card page.
 */
public class SwipeRepayRemindView extends LinearLayout {
    public static final String TAG = "SwipeRepayRemindView";

    /**
     * Shown instead of the amount; toggleAmountVisibility compares the view's text with this
     * string to know the current state, so a real amount text equal to it would be read as masked.
     */
    public static final String MASK_TEXT = "*****";

    /**
     * Prefixed to the converted amount in loadBillNotice.
     */
    public static final String CURRENCY_SYMBOL = "¥";

    /**
     * Compared with b() and j() of billNoticeInfo, and also stored as the per-bank show-notice
     * flag when the card is hidden.
     */
    public static final String ON_VALUE = "1";

    /**
     * Finds the first run of digits in the repay-date text so loadBillNotice can colour it.
     */
    public static final Pattern DIGITS_PATTERN = Pattern.compile("\\d+");

    /**
     * Empty for the single-argument constructor; otherwise mapped to bankId in initView.
     */
    public final String productId;

    /**
     * Read inside initView, so it must be assigned before initView runs, as the three-argument
     * constructor does; the two-argument constructor leaves it false.
     */
    public boolean swipeCardEntry;

    public View rootView;

    public HwTextView titleView;

    public HwTextView funTipsText;

    public ImageView eyeIcon;

    public ImageView menuIcon;

    public HwTextView billAmountView;

    public HwTextView repayDateView;

    public TextView swipeRepaymentTips;

    public View autoRepayDivider;

    public LinearLayout detailLayout;

    public HwButton repayButton;

    public HwButton instalmentButton;

    public HwTextView discountView;

    /**
     * Key for every per-bank preference, function check, route intent and report here; when it is
     * empty, initView returns before bindViews and every view field stays null.
     */
    public String bankId;

    /**
     * Currency symbol plus the converted amount; it is only assigned when h() of billNoticeInfo is
     * not empty.
     */
    public String amountText;

    /**
     * Built in loadBillNotice and updated in place by onInstalmentTrialResult;
     * updateInstalmentView and updateDividerVisibility read it without a null check of their own.
     */
    public BillNoticeInfo billNoticeInfo;

    /**
     * Does not call initView, so no layout is inflated and all view fields stay null.
     */
    public SwipeRepayRemindView(Context context) {
        super(context);
        this.productId = "";
    }

    public SwipeRepayRemindView(Context context, String productId) {
        super(context);
        this.productId = productId;
        initView(context);
    }

    public SwipeRepayRemindView(Context context, String productId, boolean swipeCardEntry) {
        super(context);
        this.productId = productId;
        this.swipeCardEntry = swipeCardEntry;
        initView(context);
    }

    /**
     * LinkMovementMethod routes touches to spans in the text; without it the auto-repayment link
     * from buildAutoRepayTips would not respond to clicks.
     */
    public final void updateTipsText() {
        swipeRepaymentTips.setText(buildAutoRepayTips());
        swipeRepaymentTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Starts from a -6dp top margin for the repay button, which stays only while the instalment
     * entry is shown; every other case sets the margin to 0.
     */
    public final void updateInstalmentView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) repayButton.getLayoutParams();
        layoutParams.topMargin = -getContext().getResources()
            .getDimensionPixelOffset(R.dimen.common_margin_6dp);

        // Only a d() value of 1 considers instalments; any other value hides both the button and
        // the badge.
        if (billNoticeInfo.d() == 1) {
            long consumedAmt = NumberUtils.parseLong(billNoticeInfo.h());
            long maxAmt = billNoticeInfo.e();
            long minAmt = billNoticeInfo.f();
            long amount = billNoticeInfo.l();
            // The upper bound is the smaller of e() and the parsed h(). Example: h() "50000", e()
            // 80000, f() 10000, l() 60000 give 50000; 50000 ≥ 10000 and 60000 ≥ 50000, so the
            // button shows. With l() 40000 the last check fails and it is hidden.
            long maxAvailableAmt = Math.min(maxAmt, consumedAmt);
            // Hide the instalment entry when the instalment range does not fit this bill
            if (minAmt < 0 || maxAvailableAmt < minAmt || amount < maxAvailableAmt) {
                instalmentButton.setVisibility(GONE);
                layoutParams.topMargin = 0;
                discountView.setVisibility(GONE);
                LogHuaweiCard.error(TAG, "bill is not instalment", false);
                return;
            }
            instalmentButton.setVisibility(VISIBLE);
            discountView.setVisibility(VISIBLE);
            // Only a discount strictly between 0 and 1 is shown, e.g. 0.8 formatted into the %1$s
            // slot; 0, 1 or more leaves the badge INVISIBLE, which keeps its space, unlike GONE.
            if (billNoticeInfo.c() > 0 && billNoticeInfo.c() < 1) {
                discountView.setVisibility(View.VISIBLE);
                discountView.setText(getContext().getString(R.string.huaweicard_discount)
                        .replace("%1$s",
                                HuaweiCardMoneyUtil.formatDiscount(billNoticeInfo.c())));
                DiscountAnimator.playAnimation(discountView);
            } else {
                discountView.setVisibility(View.INVISIBLE);
            }
        } else {
            layoutParams.topMargin = 0;
            instalmentButton.setVisibility(GONE);
            discountView.setVisibility(GONE);
        }
        repayButton.setLayoutParams(layoutParams);
    }

    @HAInstrumented
    public final void onAutoRepaymentClick(View view) {
        // NEW_TASK is added because the activity is started from the context returned by
        // BaseCommonContext.c().b() rather than from this view's context.
        Intent intent = BasicRouteUtil.buildRouteIntent(bankId, null);
        intent.setClass(getContext(), ProRepayAutoRepaymentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseCommonContext.c()
            .b()
            .startActivity(intent);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void refreshInstalmentUi() {
        // updateInstalmentView dereferences billNoticeInfo, so it is only scheduled once
        // billNoticeInfo is set.
        if (billNoticeInfo == null) {
            LogHuaweiCard.error(TAG, "billNoticeInfo is null", false);
            return;
        }
        UIUtil.runOnUIThread(this::updateInstalmentView);
    }

    /**
     * The clickable range begins right after the tips and their three spaces and runs to the end,
     * covering the button label and the trailing ">". Example: tips "Tip" become "Tip   " (length
     * 6), so the span covers index 6 to the end.
     */
    public SpannableStringBuilder buildAutoRepayTips() {
        String repayTips = getResources().getString(R.string.huaweicard_auto_repay_tips) + "   ";
        String autoRepaymentEntry = getResources().getString(R.string.huaweicard_repay_auto_open_btn) + ">";
        String totalString = repayTips + autoRepaymentEntry;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(totalString);
        EmuiClickableSpan clickSpan = new EmuiClickableSpan(
            getContext(),
            this::onAutoRepaymentClick,
            getResources().getColor(R.color.emui_color_text_secondary),
            true);
        spannableStringBuilder.setSpan(clickSpan,
            repayTips.length(),
            totalString.length(),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public String getProductId() {
        return productId;
    }

    public final void scheduleToggleAmount() {
        UIUtil.runOnUIThread(this::toggleAmountVisibility);
    }

    /**
     * Category 2 and status 0 are sent for this bank, and the result comes back in
     * onAutoRepayUpdated; the BI event is reported right after sending, before any response.
     */
    public final void disableAutoRepayment() {
        UserSettingUpdateRequest request = new UserSettingUpdateRequest(bankId);
        request.setCategory(2);
        request.setStatus(0);
        UserSettingUpdateModel.getInstance()
            .updateUserSettings(getContext(), this::onAutoRepayUpdated, request);
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_repayment_set_auto", bankId, null);
    }

    public final void initView(Context context) {
        // The layout is inflated first, so it is attached even when bankId turns out empty and the
        // method returns without binding.
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.swipe_repay_remind, this);
        bankId = HuaweiCardCommonUtil.getBankTypeByProductId(productId);
        LogHuaweiCard.info(TAG, "begin to init view...|bankId: " + bankId, false);
        if (TextUtils.isEmpty(bankId)) {
            return;
        }
        // On a swipe-card entry whose stored show-notice flag is empty, because it was never
        // written or loadBillNotice last showed the card, the per-bank "billnotice_date" is
        // cleared. A flag of "1", written when the card was hidden, skips this.
        if (swipeCardEntry
            && TextUtils.isEmpty(HuaweiCardSPUtil.getInstance(context)
            .getStringMultiBank("huawei_card_swipe_card_show_notice",
                "",
                bankId))) {
            HuaweiCardSPUtil.getInstance(context)
                .putStringMultiBank("billnotice_date",
                    "",
                    bankId);
        }
        // bindViews ends in loadBillNotice, so the card content is filled during construction.
        bindViews();
    }

    public final void loadBillNotice() {
        // The card shows only when the per-bank huawei_card_bill_notice flag is true (default
        // false) and the bank has function "1018"; otherwise it is hidden and nothing else is set
        // up.
        boolean billNotice = HuaweiCardSPUtil.getInstance(getContext())
                .getBooleanMultiBank("huawei_card_bill_notice",
                        Boolean.FALSE,
                        bankId);
        boolean isInstalmentAllowed = BankFunctionsetUtil
                .getInstance(getContext())
                .hasBankFunction("1018", bankId);
        if (!billNotice || !isInstalmentAllowed) {
            rootView.setVisibility(GONE);
            return;
        }
        // The callback may later patch billNoticeInfo with instalment trial data and redraw the
        // instalment area again.
        BillNoticeUtils billNoticeUtils = new BillNoticeUtils(getContext(), this::onInstalmentTrialResult);
        billNoticeUtils.setBankCode(bankId);
        billNoticeInfo = billNoticeUtils.buildBillNoticeInfo();
        refreshInstalmentUi();
        LogHuaweiCard.info(TAG, "billNoticeInfo is" + billNoticeInfo.b(), false);
        // Only a b() value of "1" shows the card; the show-notice flag is then written as empty,
        // which lets the next swipe-card initView clear billnotice_date.
        if (ON_VALUE.equals(billNoticeInfo.b())) {
            HuaweiCardSPUtil.getInstance(getContext())
                .putStringMultiBank("huawei_card_swipe_card_show_notice", "", bankId);
            rootView.setVisibility(VISIBLE);
            titleView.setText(getResources().getString(R.string.huaweicard_title));
            // A j() value of "1" shows the extra tip, colours the amount with the overdue colour
            // and updates the detail row.
            if (ON_VALUE.equals(billNoticeInfo.j())) {
                funTipsText.setVisibility(VISIBLE);
                billAmountView.setTextColor(getResources().getColor(R.color.huaweicard_over_due_tip_bg_color));
                updateDividerVisibility();
            } else {
                funTipsText.setVisibility(GONE);
            }

            eyeIcon.setOnClickListener(this::onEyeClick);
            menuIcon.setContentDescription(getResources().getString(R.string.wb_actionbar_right_image_description));
            menuIcon.setOnClickListener(this::onMenuClick);
            // The amount is converted and kept in amountText but starts masked; the eye icon
            // reveals it.
            if (!TextUtils.isEmpty(billNoticeInfo.h())) {
                amountText = CURRENCY_SYMBOL + HuaweiCardMoneyUtil.getInstance()
                        .fenToYuan(billNoticeInfo.h());
                billAmountView.setText(MASK_TEXT);
            }

            repayButton.setOnClickListener(this::onRepayButtonClick);
            if (!TextUtils.isEmpty(billNoticeInfo.k())) {
                repayDateView.setVisibility(VISIBLE);
                repayDateView.setText(billNoticeInfo.k());
                // When k() equals the today-is-payday text, it is replaced by the repay-quickly
                // text in the overdue colour.
                if (TextUtils.equals(billNoticeInfo.k(), getResources().getString(R.string.huaweicard_today_is_payday))) {
                    repayDateView.setTextColor(getResources().getColor(R.color.huaweicard_over_due_tip_bg_color));
                    repayDateView.setText(R.string.huaweicard_today_is_payday_please_repay_quickly);
                    updateDividerVisibility();
                } else {
                    // Otherwise the formatted i() is appended in brackets when it is not empty.
                    String desc = BillNoticeUtils.formatRepayDate(billNoticeInfo.i());
                    String title = TextUtils.isEmpty(desc)
                            ? billNoticeInfo.k()
                            : billNoticeInfo.k() + "(" + desc + ")";
                    SpannableStringBuilder spannable = new SpannableStringBuilder(title);
                    // The matcher runs on k() alone, but since title starts with k() its indices
                    // also fit the spannable. Example: "due in 12 days" matches "12" at 7..9 and
                    // only that run is coloured; later digits, including any in the appended date,
                    // stay uncoloured.
                    Matcher matcher = DIGITS_PATTERN.matcher(billNoticeInfo.k());
                    if (matcher.find()) {
                        spannable.setSpan(new ForegroundColorSpan(
                                        getResources().getColor(R.color.huaweicard_seekbar_color)),
                                matcher.start(),
                                matcher.end(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        LogHuaweiCard.info(TAG,
                                "Could not find remaining days in title" + billNoticeInfo.k(), false);
                    }
                    repayDateView.setText(spannable);
                    updateDividerVisibility();
                }
            } else {
                repayDateView.setVisibility(GONE);
            }
            instalmentButton.setOnClickListener(this::onInstalmentButtonClick);
        } else {
            // Stores "1" as the show-notice flag so the next swipe-card initView leaves
            // billnotice_date untouched.
            rootView.setVisibility(GONE);
            HuaweiCardSPUtil.getInstance(getContext())
                .putStringMultiBank("huawei_card_swipe_card_show_notice", ON_VALUE, bankId);
        }
    }

    @HAInstrumented
    public final void onEyeClick(View v) {
        scheduleToggleAmount();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onMenuClick(View v) {
        LogHuaweiCard.info(TAG, "getRepayMode: click menu", false);
        showMenuPopup(v);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onRepayButtonClick(View view) {
        SafeIntent intent = BasicRouteUtil.buildRouteIntent(bankId, null);
        intent.setClass(getContext(), RepayActivity.class);
        intent.putExtra("status", "1");
        // CLEAR_TOP with SINGLE_TOP reuses a RepayActivity already in the task and removes
        // activities above it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivity(getContext(), intent);
        BusinessBiUtil.reportBiWithExtras(getContext(), "action_repayment_set_auto", bankId, null);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onInstalmentButtonClick(View view) {
        // Banks with function "1050" go to the bank-distributed instalment flow with a deep link
        // to the instalment result page; others open RepayInstalmentActivity directly and report a
        // BI event.
        boolean hasInstalmentFunction = BankFunctionsetUtil
                .getInstance(BaseCommonContext.a())
                .hasBankFunction("1050", bankId);
        if (hasInstalmentFunction) {
            InstalmentBankUrlUtil.jumpToDistributeInstalment(bankId, getContext(), true,
                    HuaweiCardDeepLinkBuilder.buildDeepLink(
                            "com.huawei.huaweicard.intent.action.INSTALMENT_BANK_RESULT_PAGE", bankId));
        } else {
            SafeIntent intent = BasicRouteUtil.buildRouteIntent(bankId, null);
            intent.setClass(getContext(), RepayInstalmentActivity.class);
            intent.putExtra("status", "1");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startActivity(getContext(), intent);
            BusinessBiUtil.reportBiWithExtras(getContext(), "action_repay_choose_instalment", bankId, null);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void bindViews() {
        // Views are found before loadBillNotice runs below, since it uses them all.
        titleView = findViewById(R.id.tv_hcard);
        funTipsText = findViewById(R.id.fun_tips_text);
        eyeIcon = findViewById(R.id.iv_repay_eye);
        menuIcon = findViewById(R.id.iv_repay_menu);
        billAmountView = findViewById(R.id.tv_bill_amount);
        repayDateView = findViewById(R.id.tv_repay_date);
        detailLayout = findViewById(R.id.ll_detail_swipe_repayment);
        autoRepayDivider = findViewById(R.id.auto_repay_divider);
        swipeRepaymentTips = findViewById(R.id.repay_set_swipe_repayment_tips);
        repayButton = findViewById(R.id.bt_bill_repay);
        instalmentButton = findViewById(R.id.rl_going_to_installments);
        discountView = findViewById(R.id.tv_discount);
        // In dark theme both icons are tinted white.
        boolean isColorInversionEnabled = BaseActionBarUtil.isDarkTheme(getContext());
        if (isColorInversionEnabled) {
            ColorStateList colorStateList = ColorStateList.valueOf(Color.WHITE);
            eyeIcon.setImageTintList(colorStateList);
            menuIcon.setImageTintList(colorStateList);
        }
        loadBillNotice();
        // Queued on the view's message queue rather than run now.
        swipeRepaymentTips.post(this::updateTipsText);

    }

    /**
     * Shows the detail row and divider only when g() equals the auto-open button label; it is
     * called only from loadBillNotice after billNoticeInfo is assigned.
     */
    public void updateDividerVisibility() {
        if (TextUtils.equals(billNoticeInfo.g(),
                getResources().getString(R.string.huaweicard_repay_auto_open_btn))) {
            detailLayout.setVisibility(VISIBLE);
            autoRepayDivider.setVisibility(VISIBLE);
        } else {
            detailLayout.setVisibility(GONE);
            autoRepayDivider.setVisibility(GONE);
        }
    }

    /**
     * The masked state lives in the text itself: masked text reveals amountText with ic_eye,
     * anything else masks again with ic_hide.
     */
    public final void toggleAmountVisibility() {
        if (TextUtils.equals(billAmountView.getText(), MASK_TEXT)) {
            billAmountView.setText(amountText);
            eyeIcon.setImageResource(R.drawable.ic_eye);
        } else {
            billAmountView.setText(MASK_TEXT);
            eyeIcon.setImageResource(R.drawable.ic_hide);
        }
    }

    public final void showMenuPopup(View anchor) {
        if (getContext() == null) {
            return;
        }
        LinearLayout linearLayout = new LinearLayout(getContext());
        // inflate with a non-null root attaches the layout to linearLayout and returns
        // linearLayout, so contentView is the whole popup content and a click anywhere on it
        // reaches onPopupItemClick.
        View contentView = LayoutInflater.from(getContext())
            .inflate(R.layout.swipe_repay_remind_pop, linearLayout);

        PopupWindow popupWindow = new PopupWindow(linearLayout,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set let a touch outside close the
        // popup; the transparent drawable gives that background without a visible change.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.update();
        contentView.setOnClickListener(v -> onPopupItemClick(popupWindow, v));
        // The popup opens below the anchor, shifted left by UiUtil.dpToPx(context, 100) pixels.
        popupWindow.showAsDropDown(anchor, -UiUtil.dpToPx(getContext(), 100.0F), 0);
    }

    @HAInstrumented
    public final void onPopupItemClick(PopupWindow popupWindow, View view) {
        LogHuaweiCard.debug(TAG, "close pop win", false);
        // Offline, the popup stays open and network settings open instead, so no request is sent.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.openNetworkSettings(getContext());
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Online, the popup closes, the request is sent and the card is hidden at once, without
        // waiting for the response.
        popupWindow.dismiss();
        disableAutoRepayment();
        rootView.setVisibility(GONE);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Only a return code of 0 stores false under huawei_card_bill_notice, which makes later
     * loadBillNotice calls hide the card; the report carries "1" in that case and "2" otherwise.
     */
    public final void onAutoRepayUpdated(UserSettingUpdateResponse response) {
        String errorCode = "2";
        if (response.getReturnCode() == 0) {
            HuaweiCardSPUtil.getInstance(getContext())
                .putBooleanMultiBank("huawei_card_bill_notice", Boolean.FALSE, bankId);
            errorCode = "1";
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_016",
            "HuaweiCard_016003",
            response.getReturnCode() + "",
            response.getErrorCodeMsg(""),
            response.getErrorCode(),
            errorCode,
            new BiExtendData(bankId, null));
    }

    /**
     * Copies the trial's allow flag and max and min amounts into billNoticeInfo, keeps the old
     * discount when the response has none, then redraws the instalment area; it does nothing while
     * billNoticeInfo is null.
     */
    public final void onInstalmentTrialResult(HCardRepayInstalmentTrialResponse response) {
        LogHuaweiCard.info(TAG, "BillNoticeInfo check success", false);
        if (billNoticeInfo != null) {
            billNoticeInfo.p(response.getIsAllowInstalment());
            billNoticeInfo.q(response.getMaxInstalmentAmt());
            billNoticeInfo.r(response.getMinInstalmentAmt());
            if (response.getInstalmentDiscount() != null) {
                billNoticeInfo.o(response.getInstalmentDiscount());
            }
            refreshInstalmentUi();
        }
    }
}
