/*
 * Passes a traffic card to the cross-device operator API for transfer between devices.
 * startOperate gets the API through Router, requires the context to be an Activity, and calls
 * transferCards with the activity, the card item's device, the device from findCurrentDevice, the
 * card info entity and a null last argument. The handler only returns early when the activity is
 * finishing or destroyed.
 */
package com.huawei.wallet.transportationcard.carrera.cardmanager.operator;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.nfc.util.Router;
import com.huawei.protocol.CrossDeviceOperatorApi;
import com.huawei.wallet.base.crossdevice.entity.Device;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.utils.CrossDeviceUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TrafficCardListItem;

import java.util.List;

public class CrossMoveCardOperator extends CardManagerBaseOperator {

    public static final String TAG = "CrossMoveCardOperator";

    public Activity activity;

    /**
     * Built with no explicit Looper, so it binds to the looper of the thread that constructs the
     * operator.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }
    };

    public CrossMoveCardOperator(Context context, TrafficCardListItem trafficCardItem) {
        super(context, trafficCardItem);
        // Set only for an Activity context; otherwise startOperate logs and returns without
        // transferring.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void startOperate() {
        CrossDeviceOperatorApi crossDeviceOperatorApi = Router.getCrossDeviceOperator(context);
        if (crossDeviceOperatorApi == null) {
            LogC.info(TAG, "startOperate: crossDeviceOperatorApi == null");
            return;
        }

        if (activity == null) {
            LogC.info(TAG, "startOperate: context is not a activity");
            return;
        }

        // findCurrentDevice can return null, and it is passed on as is.
        crossDeviceOperatorApi.transferCards(
                activity, trafficCardItem.getDevice(), findCurrentDevice(), trafficCardItem.getCardInfoEntity(), null);
    }

    @Nullable
    public final Device findCurrentDevice() {
        // Returns the first device in the list marked as current, or null when none is marked.
        List<Device> devices = CrossDeviceUtil.getDeviceList();
        for (Device device : devices) {
            if (device.isCurrentDevice()) {
                return device;
            }
        }
        return null;
    }

}
