package com.huawei.oto.ui.mossel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.oto.R;
import com.huawei.oto.logic.order.PayManager;
import com.huawei.oto.ui.widget.ToastUtils;

import java.lang.ref.WeakReference;

/** The confirm screen's payment answers: a payment that could not start frees the pay button. */
class CallbackHandler extends Handler {
    private final WeakReference<OrderConfirmActivity> activityRef;

    CallbackHandler(OrderConfirmActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<OrderConfirmActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        OrderConfirmActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (msg.what == PayManager.PAY_NOT_AVAILABLE) {
            OrderConfirmActivity.resetPayInProgress(activity);
            ToastUtils.show(activity, activity.getString(R.string.oto_common_other_network_error));
        }
    }
}
