/*
 * Shows the result of an issue report, with a description whose trailing link text opens the
 * privacy-switch screen. onCreate formats the description with a link string, makes the end of the
 * text clickable through DetailClickSpan and sizes the done button. finishCurrent closes the
 * screen.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.BusBaseActivity;
import com.huawei.nfc.carrera.ui.bus.detail.FindPrivacySwitchActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;

public class ReportIssueResultActivity extends BusBaseActivity {
    public HwTextView descriptionText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_issue_result);

        HwButton doneButton = findViewById(R.id.done_button);
        descriptionText = findViewById(R.id.txt_report_issue_desc);
        String deeplink = getString(R.string.transportation_consume_repeat_deducation_pass_deeplink);
        // Formatted with the arguments 1, 2 and the link text. The span assumes the link text ends
        // the string: a 60-character description with a 10-character link gives start 50 and a
        // span over indices 50 to 60.
        String description = getResources().getString(R.string.transportation_consume_repeat_deducation_pass_detail_new, 1, 2, deeplink);
        SpannableString spannableString = new SpannableString(description);
        int start = description.length() - deeplink.length();
        spannableString.setSpan(new DetailClickSpan(this), start, description.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets taps reach the span's onClick.
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionText.setText(spannableString);

        setHwButtonWidth(doneButton);
    }

    /**
     * Has the View-parameter shape of a click handler; the view is ignored and the activity
     * finishes.
     */
    public void finishCurrent(View view) {
        finish();
    }

    public class DetailClickSpan extends ClickableSpan {
        public Activity activity;

        public DetailClickSpan(Activity activity) {
            this.activity = activity;
        }

        @Override
        @HAInstrumented
        public void onClick(@NonNull View widget) {
            // Opens FindPrivacySwitchActivity with the extra is_fee_deducation_report_success set
            // to true, started through SafeStartTransActivityUtil.
            Intent intent = new SafeIntent(null);
            intent.setClass(activity, FindPrivacySwitchActivity.class);
            intent.putExtra("is_fee_deducation_report_success", true);
            SafeStartTransActivityUtil.startActivity(activity, intent);
            ViewClickInstrumentation.clickOnView(widget);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Keeps the default link styling, then applies the theme color and removes the
            // underline.
            super.updateDrawState(ds);
            ds.setColor(activity.getColor(R.color.wallet_revision_theme_color));
            ds.setUnderlineText(false);
        }
    }
}
