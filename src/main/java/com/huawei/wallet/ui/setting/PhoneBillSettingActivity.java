package com.huawei.wallet.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.phonebill.PhoneBillHelper;
import com.huawei.pay.server.payapi.model.BindedResourceInfo;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;

/**
 * Phone bill payment setting, opened from the convenience settings: shows the phone number bound
 * for bill payment and unbinds it.
 */
public class PhoneBillSettingActivity extends BaseWalletActivity {
    public static final String TAG = "PhoneBillSettingActivity";

    public static final int MSG_UNBIND_SUCCESS = 1;

    public static final int MSG_UNBIND_FAILED = 2;

    public TextView descView;

    public Button unbindButton;

    public UnbindHandler handler;

    /**
     * Holds the activity weakly, so a result that arrives after the screen is gone is dropped.
     */
    public static class UnbindHandler extends Handler {
        public final WeakReference<PhoneBillSettingActivity> activityRef;

        public UnbindHandler(PhoneBillSettingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            PhoneBillSettingActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.onUnbindResult(message.what == MSG_UNBIND_SUCCESS);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_bill_setting);
        handler = new UnbindHandler(this);
        descView = (TextView) findViewById(R.id.phone_bill_desc);
        unbindButton = (Button) findViewById(R.id.phone_bill_unbind_button);
        unbindButton.setOnClickListener(view -> unbindPhoneNumber());
        refreshBindInfo();
    }

    /**
     * Without a bound phone number there is nothing to unbind: the button is hidden.
     */
    public final void refreshBindInfo() {
        BindedResourceInfo resourceInfo = WalletInfoManager.getInstance().getBindedResourceInfo(initParams.getAccountId());
        if (resourceInfo == null) {
            descView.setVisibility(View.GONE);
            unbindButton.setVisibility(View.GONE);
            return;
        }
        descView.setText(resourceInfo.getBillDescription(this));
        descView.setVisibility(View.VISIBLE);
        unbindButton.setVisibility(View.VISIBLE);
    }

    public final void unbindPhoneNumber() {
        LogC.i(TAG, "unbindPhoneNumber start", false);
        unbindButton.setEnabled(false);
        unbindButton.setText(R.string.huaweipay_unbinding);
        new PhoneBillHelper().unbindPhoneNumber(PhoneBillHelper.createUnbindPhoneNumParams(initParams), handler,
                MSG_UNBIND_SUCCESS, MSG_UNBIND_FAILED);
    }

    public final void onUnbindResult(boolean isSuccess) {
        LogC.i(TAG, "unbindPhoneNumber result: " + isSuccess, false);
        unbindButton.setEnabled(true);
        unbindButton.setText(R.string.bankcard_card_manager_unbind);
        if (isSuccess) {
            ToastManager.show(this, R.string.bankcard_card_manager_unbind_success);
            setResult(RESULT_OK);
            finish();
        } else {
            ToastManager.show(this, R.string.bankcard_card_manager_unbind_fail);
        }
    }
}
