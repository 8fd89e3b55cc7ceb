package com.huawei.oto.ui.mossel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.oto.R;
import com.huawei.oto.logic.order.OrderLogic;
import com.huawei.oto.logic.shop.OrderManager;
import com.huawei.oto.ui.widget.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * The answer to choosing an address for the order: with the shop's new delivery fee the address
 * and fee go back to the confirm screen; a failure is told and the choice dropped.
 */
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
        if (msg.what == OrderManager.MSG_ADDRESS_UPDATED) {
            activity.deliveryAddress = activity.clickedAddress;
            activity.expressFeeInfo = (ExpressFeeInfo) msg.obj;
            Intent data = new Intent();
            data.putExtra("deliveryAddress", activity.deliveryAddress);
            data.putExtra("expressFeeInfo", activity.expressFeeInfo);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (msg.what == OrderLogic.ORDER_FAILED) {
            activity.clickedAddress = null;
            ToastUtils.show(activity, activity.getString(R.string.oto_common_other_network_error));
        }
    }
}
