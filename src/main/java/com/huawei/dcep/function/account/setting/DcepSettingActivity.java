/*
 * Shows a settings screen that labels the current account's payment verification method and offers
 * two entries. One entry opens a payment-settings screen in another package, using an explicit
 * component and action. The other opens the in-app password reset flow. The label is computed by
 * setCurrentPaymentView from the account id, first from initView during onCreate and again in
 * onRestart, so coming back from either entry refreshes it. The layout and title are supplied to
 * the base class through setLayoutId and titleId.
 */
package com.huawei.dcep.function.account.setting;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.function.account.setting.pwd.DcepResetPwdMainActivity;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;

public class DcepSettingActivity extends DcepBaseActivity implements View.OnClickListener {
    private static final String TAG = "tag-" + DcepSettingActivity.class.getSimpleName();
    private static final String ACTION_PAY_GO_SETTING = "com.huawei.pay.intent.HMS_SECURITY_SETTING_PAYMENT";

    /**
     * Re-read from AccountManager on every refresh rather than kept from the first read.
     */
    private String accountId;
    private TextView currentPaymenTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_setting;
    }

    @SuppressLint("StringFormatInvalid")
    private void initView() {
        currentPaymenTv = findViewById(R.id.current_payment_tv);

        TextView textView = findViewById(R.id.dcep_trade_typeTv);
        // The string resource is filled with one format argument, "&"; the annotation on initView
        // silences lint's format check for this call.
        textView.setText(getResources().getString(R.string.dcep_trade_type, "&"));

        findViewById(R.id.dcep_trade_type).setOnClickListener(this);
        findViewById(R.id.dcep_setting_password).setOnClickListener(this);

        setCurrentPaymentView();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        setCurrentPaymentView();
    }

    /**
     * The priority is face, then fingerprint, then password. If face and fingerprint are both
     * enabled, the face text is shown. If none is enabled, no branch runs and the label keeps its
     * layout text or its previous value.
     */
    private void setCurrentPaymentView() {
        accountId = AccountManager.getInstance().getAccountId();
        boolean isPwd = WalletInfoManager.getInstance().isSetPayPass(accountId);
        boolean isFinger = FingerInfoController.canPayByFingerPrint(accountId);
        boolean isFace = WalletInfoManager.canPayByFace(accountId);
        if (isFace) {
            currentPaymenTv.setText(R.string.dcep_payment_face);
        } else if (isFinger) {
            currentPaymenTv.setText(R.string.dcep_payment_fingerprint);
        } else if (isPwd) {
            currentPaymenTv.setText(R.string.dcep_payment_password);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so that one gesture cannot start the target activity
        // twice.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.dcep_trade_type) {
            Intent intent = new Intent();
            // An explicit component plus a custom action, so the intent goes to that one activity
            // in the other package.
            intent.setComponent(new ComponentName("com.huawei.wallet",
                    "com.huawei.wallet.ui.balance.ThirdInvokeActivity"));
            intent.setAction(ACTION_PAY_GO_SETTING);
            startActivity(intent);
        } else if (id == R.id.dcep_setting_password) {
            startActivity(new Intent(DcepSettingActivity.this, DcepResetPwdMainActivity.class));
        }
    }

    @Override
    public int titleId() {
        return R.string.dcep_setting;
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }
}
