package com.huawei.oto.ui.mossel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.oto.R;
import com.huawei.oto.logic.order.OrderLogic;
import com.huawei.oto.ui.widget.ToastUtils;

import java.lang.ref.WeakReference;

/** The answer to choosing an address for the order: when the shop cannot be asked, says so. */
class AddressListHandler extends Handler {
    private final WeakReference<DeliveryAddressListActivity> activityRef;

    AddressListHandler(DeliveryAddressListActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<DeliveryAddressListActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        DeliveryAddressListActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.cancelProgress();
        if (msg.what == OrderLogic.ORDER_NOT_AVAILABLE) {
            activity.clickedAddress = null;
            ToastUtils.show(activity, activity.getString(R.string.oto_common_other_network_error));
        }
    }
}
