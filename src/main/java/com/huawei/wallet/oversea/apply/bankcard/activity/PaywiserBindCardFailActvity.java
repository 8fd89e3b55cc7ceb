/*
 * Shows a portrait-only screen titled with the add-bank-card string, whose single button leaves
 * for the overseas bank card list. onCreate builds the layout and posts a width adjustment for
 * that button. Clicking the button starts the list activity, reports the click, and closes this
 * screen.
 */
package com.huawei.wallet.oversea.apply.bankcard.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageReportUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * PaywiserBindCardFailActvity
 */
public class PaywiserBindCardFailActvity extends BasePayActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_paywiser_bind_fail_layout);
        setTitle(com.huawei.nfc.R.string.nfc_add_bank_card);
        HwButton nextButton = (HwButton) findViewById(R.id.finish_button);
        // Posted so it runs after layout, when the container's measured width is known; before the
        // first measure pass, getMeasuredWidth returns 0.
        nextButton.post(() -> adjustButtonWidth(nextButton));
        nextButton.setOnClickListener(v -> {
            onFinishButtonClick(v);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void adjustButtonWidth(HwButton nextButton) {
        ViewGroup.LayoutParams layoutParams = nextButton.getLayoutParams();
        // The button gets half of the container width; for example, a 720 px container gives a 360
        // px button.
        layoutParams.width = findViewById(R.id.next_button_container).getMeasuredWidth() / 2;
        nextButton.setLayoutParams(layoutParams);
    }

    @HAInstrumented
    private void onFinishButtonClick(View view) {
        Intent intent = new SafeIntent(new Intent());
        // The target is set by class name as a string with NEW_TASK, and finish() below then
        // removes this screen from the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(this, "com.huawei.wallet.usercenter.main.cardpackage.ui.overseas.bankcard.OverseasBankCardPackageListActivity");
        SafeStartActivityUtil.startActivityPlain(this, intent);
        CardPackageReportUtils.reportMoreClick(this, "CardFragment", "Bank cards");
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }
}
