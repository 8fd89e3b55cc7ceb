package com.huawei.oto.ui.mossel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.oto.R;
import com.huawei.oto.logic.shop.OrderManager;

import java.lang.ref.WeakReference;

/**
 * The address editor's results: MSG_SAVED (or the order's address updated, with the shop's new
 * delivery fee) hands the address back to the caller and closes the editor; a failed save or
 * upload shows dialog 1 with the reason.
 */
class AddressUploadHandler extends Handler {
    static final int MSG_SAVED = 1;

    static final int MSG_SAVE_FAILED = 2;

    private final WeakReference<SimpleDeliveryAddressEditActivity> activityRef;

    AddressUploadHandler(SimpleDeliveryAddressEditActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<SimpleDeliveryAddressEditActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SimpleDeliveryAddressEditActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.cancelProgress();
        if (msg.what == MSG_SAVED || msg.what == OrderManager.MSG_ADDRESS_UPDATED) {
            Intent data = new Intent();
            data.putExtra("deliveryAddress", activity.deliveryAddress);
            if (msg.obj instanceof ExpressFeeInfo) {
                data.putExtra("expressFeeInfo", (ExpressFeeInfo) msg.obj);
            }
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (msg.what == MSG_SAVE_FAILED || msg.what == OrderManager.ORDER_FAILED) {
            Bundle args = new Bundle();
            args.putInt("toastResId", R.string.oto_common_other_network_error);
            activity.showDialog(1, args);
        }
    }
}
