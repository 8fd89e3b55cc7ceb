/*
 * Lets the user pick one OTP method from the '|'-separated list in the intent data, then continues
 * to the apply-card screen. onCreate binds the views and the Next listener before initData, which
 * finishes the activity if the data or its method list is missing. Next writes the chosen method
 * into the data's identify number, starts the apply-card screen with that data, and finishes this
 * one.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.nopay.model.bean.UmpsNoPayOpenCardIntentData;
import com.huawei.wallet.business.bankcardumps.nopay.view.widget.OptMethodListLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Arrays;

public class UmpsNoPayOtpMethodSelectActivity extends NFCBaseActivity {
    public static final String TAG = "UmpsNoPayOtpMethodSelectActivity";
    public TextView nextView;
    public OptMethodListLayout optMethodListLayout;
    public UmpsNoPayOpenCardIntentData openCardIntentData;

    private void initData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A null extra or an empty method list finishes the activity, and the return keeps setData
        // from running. For example, "m1|m2" yields a two-item list, and trailing empty parts are
        // dropped by split.
        this.openCardIntentData = (UmpsNoPayOpenCardIntentData) safeIntent.getSerializableExtra("KEY_UmpsNoPayOpenCardIntentData");
        if (this.openCardIntentData == null || TextUtils.isEmpty(this.openCardIntentData.getOtpMethods())) {
            finish();
            return;
        }
        this.optMethodListLayout.setData(Arrays.asList(this.openCardIntentData.getOtpMethods().split("\\|")));
    }

    private void initListener() {
        this.nextView.setOnClickListener(view -> onNextClick(view));
    }

    @HAInstrumented
    private void onNextClick(View view) {
        // The selected method is written into the data before the data is put into the intent, so
        // the next screen receives the choice.
        LogC.i(TAG, "the selected opt method is " + this.optMethodListLayout.getOptMethod(), false);
        Intent goIntent = new Intent(this, UmpsNoPayApplyCardActivity.class);
        this.openCardIntentData.setIdentifyNumber(this.optMethodListLayout.getOptMethod());
        goIntent.putExtra("KEY_UmpsNoPayOpenCardIntentData", this.openCardIntentData);
        SafeStartActivityUtil.safeStartActivity(this, goIntent);
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    private void initView() {
        this.nextView = (TextView) findViewById(R.id.next);
        this.optMethodListLayout = (OptMethodListLayout) findViewById(R.id.opt_method_list_layout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The views must be bound before initListener and initData use them. If initData finishes
        // early, the listener already attached does nothing further.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_umps_no_pay_otp_method_select_layout);
        initView();
        initListener();
        initData();
    }
}
