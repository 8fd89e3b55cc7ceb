/*
 * Shows the page for a failed benefit switch, with the bank's hotline number placed in the notice
 * as a tappable link that starts a call. The hotline is looked up by the bank id from the intent.
 * If no hotline is found, or the link text cannot be built, the notice is left without a link. The
 * button, the system back key and the title-bar arrow all end the page with RESULT_OK, so the
 * caller gets the same result whichever way the user leaves.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.ImmersiveStatusBarUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.StringUtil;

/**
 * 权益切换失败提示页
 */
public class ChangeBenefitFailedActivity extends BaseMvpActivity {
    public static final String TAG = "ChangeBenefitFailedActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_benefit_failed;
    }

    @Override
    public void addPresenters() {
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // The button and the title are set up before the hotline lookup, so they still work when
        // the method returns early below.
        HwButton next = findViewById(R.id.known_button);
        if (next != null) {
            next.setOnClickListener(this::onKnownButtonClick);
        }

        setTitle("");
        ImmersiveStatusBarUtils.create(this).applyImmersive();

        HwTextView noticeView = findViewById(R.id.filed_notice);
        String hotline = PhoneNumberUtils.getHotLine(getContext(), getIntentBankId());
        // With no hotline the method returns before calling setText, so the notice view keeps
        // whatever text the layout gives it.
        if (StringUtil.isEmpty(hotline)) {
            LogHuaweiCard.error(TAG, "No hotline string for " + getIntentBankId(), false);
            return;
        }
        int resource = R.string.huaweicard_switch_benefit_failed_notice;
        String finalString = getString(resource, hotline);
        // The clickable part of the formatted string is marked as a span, and the code below
        // expects exactly one EmuiClickableSpan, the one around the hotline number.
        SpannableStringBuilder sequence = HuaweiCardUiUtil.buildClickableText(resource, finalString,
            getColor(R.color.wallet_revision_theme_color), null, true);
        EmuiClickableSpan[] arr = sequence.getSpans(0, sequence.length(), EmuiClickableSpan.class);
        // Zero spans or more than one means the link cannot be bound to the number, so the plain
        // formatted text is shown instead and nothing can be tapped.
        if (arr.length != 1) {
            LogHuaweiCard.error(TAG, "Agreements highlight error", false);
            noticeView.setText(finalString);
            return;
        }
        arr[0].setListener((view) -> {
            onHotlineClicked(hotline, view);
        });
        noticeView.setText(sequence);
        // Without LinkMovementMethod the TextView does not pass touches to its spans, so the
        // hotline listener would never fire.
        noticeView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @HAInstrumented
    private void onKnownButtonClick(View buttonView) {
        setResult(RESULT_OK);
        finish();
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    @HAInstrumented
    public final void onHotlineClicked(String number, View widget) {
        LogHuaweiCard.info(TAG, "Hotline clicked", false);
        PhoneNumberUtils.callPhone(getApplicationContext(), number);
        ViewClickInstrumentation.clickOnView(widget);
    }

    @Override
    public void onBackPressed() {
        // Reports this exit before finishing; the arrow handler below reports the same event id
        // with a different message.
        DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011216", "0",
            "Failed back home", "", "0", new BiExtendData(getIntentBankId(), null));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Back to home page
        DevOpsBiUtil.report("HuaweiCard_011", "HuaweiCard_011216", "0",
            "Failed arrow back home", "", "0", new BiExtendData(getIntentBankId(), null));
        setResult(RESULT_OK);
        finish();
    }
}
