/*
 * Builds and drives an instalment confirmation dialog. The constructor inflates the custom layout
 * into a dialog and caches its text views. applyConfig then sets the button labels, the title and
 * whether the period row can be tapped, and bindConfirmation fills the views from an
 * InstalmentConfirmationParcel. Unless the channel is LITE, agreement text is read from dictionary
 * data on a pool thread and posted back to the UI thread into protocolView. Button and period-row
 * taps go to the registered PreviewingInfoDialogCallBack and are recorded by click
 * instrumentation.
 */
package com.huawei.wallet.business.huaweicard.function.repay.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.custom.dialog.HwDialogCustom;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.entity.DialogInfoConfig;
import com.huawei.wallet.business.huaweicard.function.repay.model.InstalmentConfirmationParcel;
import com.huawei.wallet.business.huaweicard.function.repay.ui.helper.InstalmentTipsHelper;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

public class InstallmentPreviewingInfoManager {
    public static final String LOG_TAG = "InstallmentPreviewingInfoManager";
    /**
     * Held weakly so this manager alone does not keep the Context from being collected; initViews
     * and fillConfirmation check get() for null before use.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Compared against "CITIC" for the rate label and against "LITE" for the protocol and the
     * annual-rate row; any other value, null included, takes the default branches.
     */
    public final String channelType;
    /**
     * Created once in initViews and stays null if the Context was already gone then; showDialog
     * and dismissDialog check for that.
     */
    public HwDialogInterface dialog;
    public HwTextView titleView;
    public HwTextView customRepayAmtView;
    public HwTextView instalmentPeriodView;
    public HwTextView monthlyRateView;
    public HwTextView annualRateView;
    public ConstraintLayout annualRateLayout;
    public HwTextView actualRepayAmtView;
    /**
     * May be null; each tap handler checks it before calling.
     */
    public PreviewingInfoDialogCallBack callBack;
    public HwTextView protocolView;
    /**
     * Created only when the protocol is shown, and before the background fetch starts, so
     * showProtocolText finds it set.
     */
    public InstalmentTipsHelper tipsHelper;
    /**
     * Starts true and is only ever cleared, by updateProtocolVisibility.
     */
    public boolean showProtocol = true;

    /**
     * Events raised to the owner: onCancel from the negative button, onConfirm after the positive
     * button has dismissed the dialog, and onInstalmentDetailClick from the period row.
     */
    public interface PreviewingInfoDialogCallBack {
        void onCancel();

        void onConfirm();

        void onInstalmentDetailClick();
    }

    /**
     * Builds the whole dialog at once, so the views exist before applyConfig or bindConfirmation
     * runs; nothing is shown until showDialog.
     */
    public InstallmentPreviewingInfoManager(Context context, String channelType) {
        this.contextRef = new WeakReference<>(context);
        this.channelType = channelType;
        initViews();
    }

    /**
     * Only records the click; it is the listener passed to setPositiveButton, and that button's
     * own click is then pointed at onConfirmClick.
     */
    @HAInstrumented
    public static void onDialogClick(DialogInterface dialog, int which) {
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Only an HwDialogCustom exposes its content view here. The drawable is set on that view's
     * parent, and the instanceof test also skips a null or non-View parent.
     */
    public final void applyDialogBackground() {
        if (dialog instanceof HwDialogCustom) {
            View contentView = ((HwDialogCustom) dialog).getContentView();
            if (contentView.getParent() instanceof View) {
                View contentParentView = (View) contentView.getParent();
                if (contentParentView != null) {
                    contentParentView.setBackgroundResource(R.drawable.hw_item_select_whole_corner_bg);
                }
            }
        }
    }

    /**
     * Does nothing if the dialog was never built or is already hidden, so repeated calls are
     * harmless.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            LogHuaweiCard.info(LOG_TAG, "previewing Dialog dismiss", false);
        }
    }

    /**
     * Each setting is applied only when present, so an empty label or title keeps whatever the
     * dialog or layout already has.
     */
    public void applyConfig(DialogInfoConfig config) {
        if (config == null) {
            LogHuaweiCard.info(LOG_TAG, "config is null", false);
            return;
        }
        // A non-empty getPositiveButtonText label becomes the negative button, whose tap goes to
        // onNegativeClick and reports onCancel.
        if (!TextUtils.isEmpty(config.getPositiveButtonText())) {
            dialog.setNegativeButton(config.getPositiveButtonText(), (dialog, which) -> onNegativeClick(dialog, which));
        }
        if (!TextUtils.isEmpty(config.getNegativeButtonText())) {
            // The getNegativeButtonText label becomes the positive button. The next line points
            // that button's own click at onConfirmClick, which dismisses the dialog and reports
            // onConfirm.
            dialog.setPositiveButton(config.getNegativeButtonText(), (dialog, which) -> onDialogClick(dialog, which));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> onConfirmClick(view));
        }
        if (!TextUtils.isEmpty(config.getTitle())) {
            titleView.setText(config.getTitle());
        }
        // A non-cancelable config strips the period row's compound drawables and click listener,
        // so tapping it no longer raises onInstalmentDetailClick.
        if (!config.isCancelable()) {
            instalmentPeriodView.setCompoundDrawables(null, null, null, null);
            instalmentPeriodView.setOnClickListener(null);
        }
    }

    /**
     * Must run after protocolView is looked up, since the posted result writes into it. For LITE
     * it returns before creating tipsHelper or starting a fetch.
     */
    public final void initProtocolTips(Context context) {
        if (context == null) {
            LogHuaweiCard.info(LOG_TAG, "context is null", false);
            return;
        }
        updateProtocolVisibility();
        if (!showProtocol) {
            LogHuaweiCard.info(LOG_TAG, "do not display the protocol", false);
            return;
        }
        tipsHelper = new InstalmentTipsHelper(context);
        // Hands fetchProtocolText to the thread pool so the dictionary reads stay off the calling
        // thread.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "query_warning_tip", () -> fetchProtocolText());
    }

    /**
     * Without a live Context it returns early and every view field stays null. The layout is
     * inflated against the dialog's content layout without being attached, then installed with
     * setCustomContentView.
     */
    public final void initViews() {
        Context context = contextRef.get();
        if (context == null) {
            LogHuaweiCard.info(LOG_TAG, "context or config is null", false);
            return;
        }
        if (dialog == null) {
            dialog = WidgetBuilder.createSpecialModelsDialog(context, UiUtil.isPad(context));
        }
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_repay_installment_confirm,
                dialog.getContentLayout(), false);
        dialog.setCustomContentView(content);
        titleView = content.findViewById(R.id.tv_title);
        customRepayAmtView = content.findViewById(R.id.tv_repay_instalment_confirm_custom_repay_amt);
        instalmentPeriodView = content.findViewById(R.id.tv_repay_instalment_confirm_instalment_period);
        monthlyRateView = content.findViewById(R.id.tv_repay_instalment_confirm_monthly_rate);
        TextView tipMonthlyRateView = content.findViewById(R.id.tv_repay_instalment_confirm_tip_monthly_rate);
        annualRateView = content.findViewById(R.id.tv_repay_instalment_confirm_annual_rate);
        protocolView = content.findViewById(R.id.tv_repay_instalment_agree_instalment_protocol);
        actualRepayAmtView = content.findViewById(R.id.tv_repay_instalment_confirm_actual_repay_amt);
        annualRateLayout = content.findViewById(R.id.cl_repay_instalment_confirm_annual_rate);
        // Called only after all view lookups, because the background fetch ends with
        // showProtocolText writing to protocolView.
        initProtocolTips(context);
        // Only CITIC gets the simple-interest year-rate label; every other channel gets the
        // approximate converted annualized label. Both strings are formatted with an empty
        // argument.
        if (!TextUtils.equals(channelType, "CITIC")) {
            tipMonthlyRateView.setText(context.getString(R.string.huaweicard_repayment_approximate_converted_annualized_interest_rate, ""));
        } else {
            tipMonthlyRateView.setText(context.getString(R.string.huaweicard_repayment_year_rate_simple_interest, ""));
        }
        applyDialogBackground();
        // Set last here, and removed again by applyConfig when the config is not cancelable.
        instalmentPeriodView.setOnClickListener(view -> onPeriodClick(view));
    }

    /**
     * Reports onCancel and then records the click; it does not dismiss the dialog itself.
     */
    @HAInstrumented
    public final void onNegativeClick(DialogInterface dialog, int which) {
        if (callBack != null) {
            callBack.onCancel();
        }
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Dismisses before reporting onConfirm, so the callback runs with the dialog already closed.
     */
    @HAInstrumented
    public final void onConfirmClick(View view) {
        dialog.dismiss();
        if (callBack != null) {
            callBack.onConfirm();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Runs on the UI thread. The first argument goes to setProductName and the second to
     * setCompanyName, and then the helper builds the agreement text for the channel.
     * LinkMovementMethod lets clickable spans in that text respond to taps.
     */
    public final void showProtocolText(String authorizationName, String productName) {
        tipsHelper.setProductName(authorizationName);
        tipsHelper.setCompanyName(productName);
        protocolView.setText(tipsHelper.buildAgreementText(channelType));
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Reads two entries from the huaweicard.dic dictionary on the worker thread, then posts them
     * to the UI thread, because views may only be changed there.
     */
    public final void fetchProtocolText() {
        String authorizationName = GetDicUtil.getDicDataSyncWithExpiry("huaweicard.dic",
                "citic_personal_credit_information_processing_authorization", 0L);
        String productName = GetDicUtil.getDicDataSyncWithExpiry("huaweicard.dic",
                "citic_bill_installment_terms", 0L);
        UIUtil.runOnUiThread(() -> showProtocolText(authorizationName, productName));
    }

    @HAInstrumented
    public final void onPeriodClick(View view) {
        if (callBack != null) {
            callBack.onInstalmentDetailClick();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * A null parcel or a collected Context is logged and ignored by fillConfirmation.
     */
    public void bindConfirmation(InstalmentConfirmationParcel instalmentConfirmation) {
        fillConfirmation(instalmentConfirmation);
    }

    public void setCallBack(PreviewingInfoDialogCallBack callBack) {
        this.callBack = callBack;
    }

    // The LITE channel shows no agreement protocol.
    public final void updateProtocolVisibility() {
        if (TextUtils.equals(channelType, "LITE")) {
            showProtocol = false;
        }
    }

    /**
     * Does nothing when initViews had no Context to build the dialog with.
     */
    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Money values are longs passed as decimal strings to formatFenAsCurrency; the period count is
     * inserted into a format string.
     */
    public final void fillConfirmation(InstalmentConfirmationParcel instalmentConfirmation) {
        Context context = contextRef.get();
        if (context == null || instalmentConfirmation == null) {
            LogHuaweiCard.warn(LOG_TAG, "context or confirmation is null", false);
            return;
        }
        customRepayAmtView.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(
                String.valueOf(instalmentConfirmation.getCustomRepayAmt())));
        instalmentPeriodView.setText(context.getString(R.string.huaweicard_repay_instalment_tip_amount_period,
                String.valueOf(instalmentConfirmation.getInstalmentPeriod())));
        String annualRate;
        // monthlyRateView gets getAnnualRate, parsed and reformatted by NumberUtils. For example,
        // if the formatted text is 3.6, the row reads 3.6% in left-to-right layouts and %3.6 in
        // right-to-left ones.
        String monthlyRate = NumberUtils.formatDecimal(NumberUtils.parseDecimal(instalmentConfirmation.getAnnualRate()));
        // The percent sign goes before the number in right-to-left layouts.
        if (UiUtil.isRtlLayoutDefault()) {
            annualRate = "%" + monthlyRate;
        } else {
            annualRate = monthlyRate + "%";
        }
        monthlyRateView.setText(annualRate);
        // LITE hides the whole annual-rate row and leaves annualRateView's earlier text untouched.
        // Other channels show the row and put instalmentTotalAmt in it as currency.
        if (TextUtils.equals("LITE", channelType)) {
            annualRateLayout.setVisibility(View.GONE);
        } else {
            annualRateLayout.setVisibility(View.VISIBLE);
            annualRateView.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(
                    String.valueOf(instalmentConfirmation.getInstalmentTotalAmt())));
        }
        // The parcel resolves the repayment mode, falling back to the equal repayment label.
        actualRepayAmtView.setText(instalmentConfirmation.getRepaymentModeStr(context));
    }
}
