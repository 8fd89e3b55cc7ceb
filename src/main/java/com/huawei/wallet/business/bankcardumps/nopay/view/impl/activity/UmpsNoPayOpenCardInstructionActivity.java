/*
 * Shows an instruction web page for opening the card, loaded from the instruction URL in the
 * intent data, then routes the user onward on accept. When the data lists CVM fields, accept opens
 * the CVM input screen. Otherwise dispatchOtpMethod chooses between the OTP-method selection
 * screen and the apply-card screen. onCreate requires the extra to be a
 * UmpsNoPayOpenCardIntentData; if it is not, the activity finishes before any view is bound. Every
 * forward step finishes this activity.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.widget.H5ContainerView;
import com.huawei.wallet.business.bankcardumps.R;
import com.huawei.wallet.business.bankcardumps.nopay.model.bean.UmpsNoPayOpenCardIntentData;
import com.huawei.wallet.business.financialcommon.api.errorcode.ErrorConstant;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;

public class UmpsNoPayOpenCardInstructionActivity extends NFCBaseActivity {
    public static final String TAG = "UmpsNoPayOpenCardInstructionPage";
    public UmpsNoPayOpenCardIntentData openCardIntentData;
    public H5ContainerView h5ContainerView;
    public Button acceptButton;

    /**
     * If the OTP method string is empty, a toast is shown and the activity stays open. If it
     * contains '|', it is treated as several options and the user picks one on the selection
     * screen. Otherwise the whole string becomes the identify number and the flow goes straight to
     * apply-card. For example, "a|b" goes to selection and "a" goes to apply-card, while "a|" also
     * goes to selection because only the presence of '|' is tested.
     */
    public final void dispatchOtpMethod(UmpsNoPayOpenCardIntentData data) {
        if (TextUtils.isEmpty(data.getOtpMethods())) {
            LogC.i(TAG, "otpMehtod is null", false);
            showToast(ErrorConstant.DEFAULT_ERROR_RES_ID);
        } else if (data.getOtpMethods().contains("|")) {
            launchOtpMethodSelect(data);
        } else {
            data.setIdentifyNumber(data.getOtpMethods());
            launchApplyCard(data);
        }
    }

    private void launchApplyCard(UmpsNoPayOpenCardIntentData data) {
        Intent goIntent = new Intent(this, UmpsNoPayApplyCardActivity.class);
        goIntent.putExtra("KEY_UmpsNoPayOpenCardIntentData", data);
        SafeStartActivityUtil.safeStartActivity(this, goIntent);
        finish();
    }

    private void launchOtpMethodSelect(UmpsNoPayOpenCardIntentData data) {
        Intent goIntent = new Intent(this, UmpsNoPayOtpMethodSelectActivity.class);
        goIntent.putExtra("KEY_UmpsNoPayOpenCardIntentData", data);
        SafeStartActivityUtil.safeStartActivity(this, goIntent);
        finish();
    }

    /**
     * Relies on openCardIntentData being set and initView having run, both of which onCreate
     * guarantees before calling this.
     */
    private void initData() {
        this.h5ContainerView.setUrl(this.openCardIntentData.getInstructionUrl());
        this.h5ContainerView.load();
    }

    private void initView() {
        this.h5ContainerView = (H5ContainerView) findViewById(R.id.h5_container_view);
        // With wide viewport turned off, the WebView lays the page out at its own width rather
        // than at a viewport width the page declares.
        this.h5ContainerView.getWebView().getSettings().setUseWideViewPort(false);
        this.acceptButton = (Button) findViewById(R.id.accept_button);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nopay_open_card_instruction_layout);
        showHead(com.huawei.nfc.R.string.nfc_open_buscard_instruction);
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        Serializable serializableData = safeIntent.getSerializableExtra("KEY_UmpsNoPayOpenCardIntentData");
        // The instanceof check rejects both null and extras of another type. In that case no views
        // or listeners are set up and the activity finishes.
        if (serializableData instanceof UmpsNoPayOpenCardIntentData) {
            this.openCardIntentData = (UmpsNoPayOpenCardIntentData) serializableData;
            initView();
            initListener();
            initData();
            return;
        }
        finish();
    }

    private void initListener() {
        this.acceptButton.setOnClickListener(view -> onAcceptClick(view));
    }

    @HAInstrumented
    private void onAcceptClick(View view) {
        if (TextUtils.isEmpty(this.openCardIntentData.getCvmInfo())) {
            dispatchOtpMethod(this.openCardIntentData);
        } else {
            Intent goIntent = new Intent(this, UmpsNoPayInputCvmInfoActivity.class);
            goIntent.putExtra("KEY_UmpsNoPayOpenCardIntentData", this.openCardIntentData);
            SafeStartActivityUtil.safeStartActivity(this, goIntent);
            finish();
            NfcHianalyticsUtil.reportUserEventWithPage("action_click_agree_licence", TAG);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
