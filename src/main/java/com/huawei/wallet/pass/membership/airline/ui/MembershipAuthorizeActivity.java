/*
 * Shows a one-time membership authorization screen. onCreate first skips straight to the card list
 * when authorization is already stored. It then builds a layout where tapping the check row
 * toggles the authorized field, the check box and the confirm button together. The agreement text
 * embeds the policy statement as a styled link that opens the default web page. Confirming while
 * authorized, with the click allowed and the network available, reports the event, stores the
 * authorization, opens the card list and closes the screen.
 */
package com.huawei.wallet.pass.membership.airline.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.membership.common.server.MembershipReportManager;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.Locale;

public class MembershipAuthorizeActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "MSAuthorizeActivity";

    public TextView agreementText;
    public CheckBox checkBox;
    public Button confirmButton;
    public View checkLayout;
    public ClickListenerUtil clickUtil;
    public View licenseLayout;

    /**
     * Mirrors the check box and starts false, so the confirm button stays disabled until the check
     * row is tapped once; onClick reads this field, not the check box.
     */
    public boolean authorized;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        LogC.infoWithFlag(TAG, "onCreate .", false);
        super.onCreate(bundle);
        // Runs before the layout is set; when authorization is already stored it opens the card
        // list and calls finish, but finish does not return from onCreate, so the view setup below
        // still runs.
        checkAuthorizeStatus();
        setContentView(R.layout.membership_card_license_activity);
        initView();
        setupTitle();
    }

    public final void checkAuthorizeStatus() {
        boolean isAuthorize = MemberShipUtils.checkAuthorized(this);
        LogC.infoWithFlag(TAG, "initJudgeAuth isAuthorize : " + isAuthorize, false);
        if (isAuthorize) {
            MemberShipUtils.openVmallCardList(this);
            finish();
        }
    }

    public final void setupTitle() {
        setTitle(R.string.membership_service_authorization);
    }

    private void initView() {
        checkBox = findViewById(R.id.ck_membership_card_info);
        confirmButton = findViewById(R.id.btn_membership_certain);
        agreementText = findViewById(R.id.tv_agree_hwwallet_protocal);
        licenseLayout = findViewById(R.id.membership_card_license_layout);
        UiUtil.setPaddingWithSafeSide(licenseLayout, 0, 0, 0, 0);
        checkLayout = findViewById(R.id.ck_membership_card_info_layout);
        checkLayout.setOnClickListener(new MembershipAuthorizeClickListener());
        // The check box itself takes no clicks, so the row listener is the only path that changes
        // it and it cannot drift from the authorized field.
        checkBox.setClickable(false);
        confirmButton.setOnClickListener(this);
        clickUtil = new ClickListenerUtil();
        // Both flags are cleared so the button is inert until the row listener enables it.
        confirmButton.setClickable(false);
        confirmButton.setEnabled(false);
        setupAgreementText();
    }

    public final void setupAgreementText() {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setUnderlineText(false);
                textPaint.setColor(getResources().getColor(R.color.wallet_revision_theme_color, getTheme()));
            }

            @HAInstrumented
            @Override
            public void onClick(View view) {
                WebViewActivityUtil.openDefaultWebPage(MembershipAuthorizeActivity.this);
                ViewClickInstrumentation.clickOnView(view);
            }
        };
        String tempMsg = getResources().getString(R.string.membership_card_des_new) + getResources().getString(R.string.ps_membership_card_suggestone);
        String policyMsg = getResources().getString(R.string.huawei_wallet_and_private_policy_statement);
        // When the combined string has a %s placeholder the policy statement is formatted into it,
        // otherwise it is appended; either way the statement appears in tempMsg, which the indexOf
        // below relies on.
        if (tempMsg.contains("%s")) {
            tempMsg = String.format(Locale.ROOT, "" + tempMsg, new Object[]{policyMsg});
        } else {
            tempMsg = tempMsg + policyMsg;
        }
        SpannableString spannableString = new SpannableString(tempMsg);
        // The span covers the first occurrence of the statement; a 20-character prefix and a
        // 12-character statement give the range 20 to 32.
        int startIndex = tempMsg.indexOf(policyMsg);
        int endIndex = startIndex + policyMsg.length();
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not join
        // the link.
        spannableString.setSpan(clickableSpan, startIndex, endIndex, 33);
        spannableString.setSpan(new TypefaceSpan("sans-serif-medium"), startIndex, endIndex, 33);

        boolean darkTheme = BaseActionBarUtil.isDarkTheme(this);
        int agreeTextColor = darkTheme ? getResources().getColor(R.color.text_color_of_dark) : getResources().getColor(R.color.text_color_of_normal);
        this.agreementText.setTextColor(agreeTextColor);
        this.agreementText.setText(spannableString);
        // Without a link movement method the ClickableSpan would be drawn but would ignore taps.
        this.agreementText.setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        // Taps are ignored while unauthorized; isAllowedClick and the network check then gate the
        // report, the stored authorization and the navigation, which run in that order before
        // finish.
        if (view.getId() == R.id.btn_membership_certain && this.authorized) {
            if (this.clickUtil.isAllowedClick() && MemberShipUtils.checkNetworkAvailable(this.mContext)) {
                MembershipReportManager.getInstance(this.mContext).membershipCardReport("membership_eventid_agree_authorisation");
                MemberShipUtils.setAuthorized(this);
                MemberShipUtils.openVmallCardList(this);
                finish();
            }
        }

        // Runs for every click, including those the checks above ignore.
        ViewClickInstrumentation.clickOnView(view);
    }

    public class MembershipAuthorizeClickListener implements View.OnClickListener {
        @HAInstrumented
        @Override
        public void onClick(View view) {
            MembershipAuthorizeActivity activity = MembershipAuthorizeActivity.this;
            // Toggles from the authorized field rather than the check box's own state, then copies
            // the new check state back, so field, box and button enablement all end equal.
            getCheckBox(activity).setChecked(!isAuthorized(activity));
            setAuthorized(activity, getCheckBox(activity).isChecked());
            getConfirmButton(activity).setClickable(isAuthorized(activity));
            getConfirmButton(activity).setEnabled(isAuthorized(activity));

            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * Static accessors through which the inner listener reads and writes the activity's fields;
     * setAuthorized returns the value it stored.
     */
    public static boolean isAuthorized(MembershipAuthorizeActivity activity) {
        return activity.authorized;
    }

    public static boolean setAuthorized(MembershipAuthorizeActivity activity, boolean authorized) {
        activity.authorized = authorized;
        return authorized;
    }

    public static CheckBox getCheckBox(MembershipAuthorizeActivity activity) {
        return activity.checkBox;
    }

    public static Button getConfirmButton(MembershipAuthorizeActivity activity) {
        return activity.confirmButton;
    }
}
