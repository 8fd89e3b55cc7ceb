/*
 * Shows a timeout screen whose title and message come from intent extras. Both the confirm button
 * and the back key finish it with result code 3.
 */
package com.huawei.petalpay.userapp.function.redpacket.ui.activity;

import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public class TimeOutActivity extends BaseMvpActivity implements View.OnClickListener {
    private String headTitle = "";

    private String resultMessage = "";

    private HwTextView messageView;

    private HwButton confirmButton;

    @Override
    public void init() {
        // The extras are read after initViews, because readIntentExtras writes into messageView.
        initViews();
        readIntentExtras();
    }

    private void finishWithResult() {
        // Both exits return the same code, so the caller cannot tell a back press from the confirm
        // button.
        setResult(3, new SafeIntent(new Intent()));
        finish();
    }

    private void readIntentExtras() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Missing extras come back as null and replace the empty-string defaults.
        headTitle = safeIntent.getStringExtra("timeoutBundleKeyHead");
        resultMessage = safeIntent.getStringExtra("timeoutBundleKeyResult");

        // set title
        showHead(headTitle);

        // set message
        messageView.setText(resultMessage);
    }

    private void initViews() {
        confirmButton = findViewById(R.id.petal_open_account_success_btn);
        confirmButton.setOnClickListener(this);
        messageView = findViewById(R.id.petalpay_time_out_error);
    }

    @Override
    public void onBackPressed() {
        LogPetalPay.info(getPrefixTag(), " Prohibited onBackPressed", false);
        // Back never uses the default behaviour; it always goes through finishWithResult to set
        // result code 3.
        finishWithResult();
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_petalpay_red_packet_time_out;
    }

    @Override
    public String getPrefixTag() {
        return "TimeOutActivity";
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.petal_open_account_success_btn) {
            finishWithResult();
        }
    }
}
