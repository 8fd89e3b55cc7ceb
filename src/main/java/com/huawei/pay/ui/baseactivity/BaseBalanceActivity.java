package com.huawei.pay.ui.baseactivity;

import android.os.Bundle;

import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.logic.location.GPSSwitchManager;
import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.wallet.commonbase.log.LogC;

public class BaseBalanceActivity extends BasePayActivity implements IPayListener {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under the local class name; onDestroy removes it using the same key.
        CommonPay.eventDispatcher.addListener(getLocalClassName(), this);
    }

    public void onDestroy() {
        super.onDestroy();
        CommonPay.eventDispatcher.removeListener(getLocalClassName());
    }

    /** Whether this pay was started by another app; the GPS prompts then use the pay switch. */
    public void setIsThirdInvokeToPay(boolean isThirdInvokeToPay) {
        GPSSwitchManager.getInstance(getApplicationContext()).setThirdInvokeToPay(isThirdInvokeToPay);
    }

    public void payEvent(IPayEvent event, ReportEntity reportEntity) {
        // Target 15 only closes this screen; target 2 also returns RESULT_OK (-1) to the caller.
        if (event.getPayTarget() == 15) {
            LogC.i("BaseBalanceActivity", "exit third invoke, " + getLocalClassName(), false);
            finish();
        } else if (2 == event.getPayTarget()) {
            setResult(-1);
            finish();
        }
    }
}
