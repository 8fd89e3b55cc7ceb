/*
 * Shows the page for a repayment that was submitted and is still being processed. initView fills
 * the views from the fragment arguments ("amt" for the amount, "submitTime" for when it was sent)
 * and wires the Done button. The last line of text has a tappable part built by
 * createSuccessDetailText. Its span calls onHmsSmsClick, which calls openHmsSms to ask the wallet
 * common manager to open the HMS SMS page and report the outcome through logs and BI events. Both
 * click paths end with ViewClickInstrumentation.clickOnView, so the analytics instrumentation
 * records the tap.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.repay.service.RepaymentReportManager;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 还款提交成功页fragment，为处理中
 */
public class RepayConfirmProgressFragment extends WalletBaseFragment {
    public static final String LOG_TAG = "RepayConfirmProgressFragment";

    /**
     * Error code the openHmsSms callback must return, compared as a string, for the open to count
     * as successful. Any other value, including null, takes the failure branch.
     */
    public static final String SUCCESS_CODE = "0";

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    @Override
    public void addPresenters() {}

    @Override
    public int getLayoutId() {
        return R.layout.layout_result_progressing;
    }

    @Override
    public void initView(View view) {
        // Without a context or host activity no view is filled and the Done button stays unwired.
        // The later getString and getActivity calls need both.
        if (getContext() == null || getActivity() == null) {
            LogHuaweiCard.error(LOG_TAG, "the parent activity is null", false);
            return;
        }

        // "完成"按钮点击事件
        HwButton resultOkButton = view.findViewById(R.id.btn_result_ok);
        // Wired before the arguments check, so Done still closes the page when the fragment was
        // created without arguments.
        resultOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                onOkButtonClick(view);
            }
        });

        Bundle bundle = getArguments();
        if (bundle == null) {
            LogHuaweiCard.error(LOG_TAG, "the arguments is null", false);
            return;
        }

        TextView tvResult = view.findViewById(R.id.tv_result);
        tvResult.setText(R.string.bankcard_hand_success);

        TextView tvResultTitle = view.findViewById(R.id.tv_result_title);
        SafeBundle safeBundle = new SafeBundle(bundle);
        // The amount is read as a long and formatted by formatFenAsCurrency. A missing key gives
        // 0, which is still formatted and shown rather than hidden.
        long amount = safeBundle.getLong("amt", 0);
        tvResultTitle.setText(HuaweiCardMoneyUtil.getInstance().formatFenAsCurrency(String.valueOf(amount)));

        TextView tvResultProgressingTitle = view.findViewById(R.id.tv_result_progressing_title);
        tvResultProgressingTitle.setText(R.string.huaweicard_repay_mian_title_apply_progressing);

        TextView tvResultProgressingTipMain = view.findViewById(R.id.tv_result_progressing_tip_main);
        tvResultProgressingTipMain.setText(R.string.huaweicard_repay_mian_tip_apply_progressing);

        TextView tvResultProgressingTipMainSubtitle = view.findViewById(R.id.tv_result_progressing_tip_main_subtitle);
        // A missing submit time defaults to 0, so the subtitle then shows the epoch instant in the
        // device's default time zone, not an empty string.
        long submitTime = safeBundle.getLong("submitTime", 0);
        Timestamp timestamp = new Timestamp(submitTime);
        // The pattern gives year/month/day and 24-hour time. It has no month or day names, so the
        // default locale only affects how digits are rendered.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        tvResultProgressingTipMainSubtitle.setText(formatter.format(timestamp));

        TextView tvResultProgressingTipSecondary = view.findViewById(R.id.tv_result_progressing_tip_secondary);
        tvResultProgressingTipSecondary.setText(R.string.huaweicard_repay_main_tip_apply_success_detail);

        TextView tvResultProgressingTipSecondarySubtitle = view.findViewById(
                R.id.tv_result_progressing_tip_secondary_subtitle);
        // LinkMovementMethod must be set for the clickable span from createSuccessDetailText to
        // receive taps. Without it the text renders but does nothing when touched.
        tvResultProgressingTipSecondarySubtitle.setMovementMethod(LinkMovementMethod.getInstance());
        tvResultProgressingTipSecondarySubtitle.setText(createSuccessDetailText());
    }

    @HAInstrumented
    private void onOkButtonClick(View view) {
        // When this fragment sits inside a parent fragment, the tap is only recorded for
        // instrumentation. No BI event is sent and the activity is not finished, so navigation is
        // left to the parent.
        if (hasParentFragment()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // bankId is not declared in this class, so it is the field inherited from
        // WalletBaseFragment.
        BusinessBiUtil.reportBiSimple(getContext(), "action_repay_result_click_ok_btn", bankId);
        getActivity().finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onSubFragmentShow() {}

    /**
     * Formats template secondary_1 with secondary_2 as its argument, then marks the inserted
     * secondary_2 text as clickable. The span starts at the first '%' in the unformatted template
     * and runs for the length of secondary_2. For a template "Tap %1$s here", '%' is at 4, and an
     * argument of length 6 gives span [4, 10), exactly the inserted word. This holds only while
     * nothing before the placeholder changes length during formatting.
     */
    public final SpannableStringBuilder createSuccessDetailText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(
                getString(R.string.huaweicard_repay_main_tip_apply_success_detail_secondary_1,
                        getString(R.string.huaweicard_repay_main_tip_apply_success_detail_secondary_2)));

        String raw = getString(R.string.huaweicard_repay_main_tip_apply_success_detail_secondary_1);
        // The template must contain a '%'. With none, index is -1 and setSpan rejects a negative
        // start.
        int index = raw.indexOf("%");
        EmuiClickableSpan clickableSpan = new EmuiClickableSpan(getActivity(), new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                onHmsSmsClick(view);
            }
        });
        String content = getString(R.string.huaweicard_repay_main_tip_apply_success_detail_secondary_2);
        int length = content.length();
        spannableStringBuilder.setSpan(clickableSpan, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    @HAInstrumented
    public final void onHmsSmsClick(View view) {
        // Opening is requested before the click is recorded for instrumentation.
        openHmsSms();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void openHmsSms() {
        // The callback signals success only through errorCode. data is written to the log in both
        // branches, at info or error level.
        Router.getWalletCommonManager(getActivity()).openHmsSms(getActivity(), (resultCode, data, errorCode) -> {
            if (TextUtils.equals(errorCode, SUCCESS_CODE)) {
                LogHuaweiCard.info(LOG_TAG, data, false);

                // A start time is marked only on success, so a failed open leaves any earlier
                // start time untouched.
                DevOpsTimeDelayUtil.getInstance()
                        .setStartTime(System.currentTimeMillis());

                RepaymentReportManager.getInstance()
                        .sendBiType0("HuaweiCard_006107_99", "Open hms sms of wallet success.", bankId);
            } else {
                LogHuaweiCard.error(LOG_TAG, data, false);

                // Failure is reported under the same event id as success, but through sendBiType2
                // with the returned errorCode attached.
                RepaymentReportManager.getInstance()
                        .sendBiType2("HuaweiCard_006107_99", "Failed to open hms sms of wallet.", errorCode,
                                bankId);
            }
        });
        // Sent right after the open request is issued, whatever the callback later reports.
        BusinessBiUtil.reportBiSimple(getContext(), "action_repay_result_click_hms_sms", bankId);
    }
}
