/*
 * Serves the stop-service screen. stopService queues a RideCodeUnregisterTask on ThreadPoolFactory
 * and picks the task's constructor from the type argument. loadQrBitmap has Glide fetch an image
 * URL as a Bitmap into the caller's target. The model keeps no state between calls.
 */
package com.huawei.wallet.transportationridecode.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.huawei.wallet.base.ridecode.callback.RideCodeUnregisterCallback;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationridecode.presenter.RideCodeStopServiceContract;
import com.huawei.wallet.transportationridecode.task.RideCodeUnregisterTask;

import java.util.Map;

public class RideCodeStopServiceModel implements RideCodeStopServiceContract.StopServiceModel {
    private RideCodeStopServiceModel() {
    }

    public static RideCodeStopServiceModel getInstance() {
        return Singleton.getInstance();
    }

    @Override // com.huawei.wallet.transportationridecode.presenter.RideCodeStopServiceContract.StopServiceModel
    public void stopService(Context context, RideCodeUnregisterCallback rideCodeUnregisterCallback, String type, Map<String, String> map) {
        // When type is exactly "1", the map constructor is used and type itself is not passed on.
        // Any other value, including null, uses the type constructor and the map is ignored; for
        // example, type "2" with a filled map sends only "2".
        ThreadPoolFactory.executeByType(10010, "RideCodeStopServiceModel", "stopService", "1".equals(type) ? new RideCodeUnregisterTask(context, rideCodeUnregisterCallback, map) : new RideCodeUnregisterTask(context, rideCodeUnregisterCallback, type));
    }

    @Override // com.huawei.wallet.transportationridecode.presenter.RideCodeStopServiceContract.StopServiceModel
    public void loadQrBitmap(Context context, String url, SimpleTarget<Bitmap> simpleTarget) {
        // The bitmap is not returned; it reaches the caller only through simpleTarget's callbacks
        // once Glide has loaded the URL.
        Glide.with(context).asBitmap().load(url).into(simpleTarget);
    }

    /**
     * Holder class: INSTANCE is created on the first getInstance call and is shared by every
     * caller.
     */
    public static class Singleton {
        public static final RideCodeStopServiceModel INSTANCE = new RideCodeStopServiceModel();

        public static RideCodeStopServiceModel getInstance() {
            return INSTANCE;
        }
    }
}
