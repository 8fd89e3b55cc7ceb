/*
 * Asks for an 11-character phone number and returns it to the caller. onCreate chooses the layout
 * by elder mode and reads the phoneError and phoneNo extras. When the caller flags an error, the
 * number is prefilled with the error tip visible. Each edit re-validates and enables confirm only
 * for a valid number. Confirm returns the trimmed number as "phoneNo" with RESULT_OK and finishes,
 * and both back paths report the same analytics event.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.BusPayBaseActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;

public class HuaweiPayCollectInfoActivity extends BusPayBaseActivity implements View.OnClickListener {
    private static final String TAG = "HuaweiPayCollectInfoActivity";
    private Button confirmBtn;
    private HwErrorTipTextLayout phoneErrorTip;
    private ClearEditTextWithLine phoneNumEt;
    /**
     * Comes from the caller and makes the watcher skip validation once, for the setText that
     * prefills the number, so the error tip shown by initView stays visible. It is reset after the
     * first text change.
     */
    private boolean phoneError;
    private String phoneNo;
    private static final int PHONE_NUMBER_LENGTH = 11;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ElderModeUtil.isElderMode()) {
            setContentView(R.layout.activity_huaweipay_collect_info_elder);
        } else {
            setContentView(R.layout.activity_huaweipay_collect_info);
        }
        setTitle(R.string.transportation_huawei_pay_inapp);
        initParams();
        initView();
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            phoneError = safeIntent.getBooleanExtra("phoneError", false);
            phoneNo = safeIntent.getStringExtra("phoneNo");
        } else {
            LogC.e(TAG, "initParams, intent is null");
            finish();
        }
    }

    private void initView() {
        confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(this);
        phoneNumEt = findViewById(R.id.phoneNumEt);
        phoneErrorTip = findViewById(R.id.phoneErrTipsView);
        phoneNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start,
                    int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start,
                    int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Skipping validation here means confirm stays in its layout state until the user
                // edits the prefilled number.
                if (!phoneError) {
                    String str = editable.toString();
                    validatePhone(str);
                }
                phoneError = false;
            }
        });

        if (phoneError) {
            phoneNumEt.setText(phoneNo);
            showPhoneError();
        } else {
            phoneErrorTip.setError("");
        }
    }

    /**
     * An empty value or a length other than 11 disables confirm without showing an error, so 10
     * digits gives no tip. An 11-character value that fails CommonUtil.isValidPhoneNumber shows
     * the error.
     */
    private void validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)
                || phone.length() != PHONE_NUMBER_LENGTH) {
            phoneErrorTip.setError("");
            confirmBtn.setEnabled(false);
            return;
        }

        if (CommonUtil.isValidPhoneNumber(phone)) {
            phoneErrorTip.setError("");
            confirmBtn.setEnabled(true);
        } else {
            showPhoneError();
            confirmBtn.setEnabled(false);
        }
    }

    private void showPhoneError() {
        phoneErrorTip.setErrorEnabled(true);
        phoneErrorTip.setError(getString(R.string.transportation_fill_correct_phone_number));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NfcHianalyticsUtil.reportEventWithCommonFields(this, "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_AGREEMENT_RETURN", null, null);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
        NfcHianalyticsUtil.reportEventWithCommonFields(this, "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_AGREEMENT_RETURN", null, null);
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirmBtn) {
            // A repeated tap is dropped but still recorded for click analytics before returning.
            if (WalletDoubleClickUtil.isDoubleClick(id)) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            // The value is trimmed because it comes straight from the edit field and is returned
            // as typed.
            String phone = phoneNumEt.getText().toString().trim();
            Intent data = new Intent();
            data.putExtra("phoneNo", phone);
            setResult(Activity.RESULT_OK, data);
            NfcHianalyticsUtil.reportEventWithCommonFields(this,
                    "TRANSPORTATION_CLICK_EVENT_AUTO_RECHARGE_AGREEMENT_ENSURE",
                    null, null);
            finish();
        }
        ViewClickInstrumentation.clickOnView(v);
    }
}
