/*
 * Base screen for pay flows that registers itself with the shared CommonPay event dispatcher while
 * alive and closes itself when told to leave a third-party invocation. Registration happens in
 * onCreate and removal in onDestroy under the same key, and onPayEvent reacts only to event code
 * 15. It also offers a screen size check for subclasses.
 */
package com.huawei.pay.ui;

import android.content.res.Configuration;
import android.os.Bundle;

import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.logic.iface.listener.IPayListener;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.pay.util.commonpay.CommonPay;
import com.huawei.wallet.commonbase.log.LogC;

public class BaseInvokeActivity extends BasePayActivity implements IPayListener {
    public static final String TAG = "BaseInvokeActivity";

    @Override
    public void onPayEvent(IPayEvent paramIEvent, ReportEntity reportEntity) {
        // 如果事件是退出third invoke退出当前activity
        if (paramIEvent.getEventCode() == 15) {
            // The trailing false is passed straight to LogC.infoWithFlag; this call is made only
            // for event code 15.
            LogC.infoWithFlag(TAG, "exit third invoke, " + this.getLocalClassName(), false);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keyed by the local class name, which onDestroy uses to remove this same entry; two live
        // instances of one class share that key.
        CommonPay.eventDispatcher.addListener(this.getLocalClassName(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CommonPay.eventDispatcher.removeListener(this.getLocalClassName());
    }

    public boolean isLargeScreen() {
        Configuration configuration = getResources().getConfiguration();
        int screenLayout = configuration.screenLayout;
        // Keeps only the size bits of screenLayout; 3 is SCREENLAYOUT_SIZE_LARGE, so large and
        // xlarge screens give true and small or normal give false.
        if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= 3) {
            return true;
        }
        return false;
    }
}
