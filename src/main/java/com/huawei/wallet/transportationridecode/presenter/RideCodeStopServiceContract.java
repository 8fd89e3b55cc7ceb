/*
 * Declares the interfaces for stopping the ride-code service. The presenter stops service for a
 * card with a type and reason and can cancel requests. The model runs the unregister task and
 * loads a QR bitmap, and the view shows progress, status and errors.
 */
package com.huawei.wallet.transportationridecode.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.huawei.wallet.base.ridecode.callback.RideCodeUnregisterCallback;

import java.util.Map;

public interface RideCodeStopServiceContract {

    public interface StopServiceModel {
        void loadQrBitmap(Context context, String url, SimpleTarget<Bitmap> simpleTarget);

        /**
         * In RideCodeStopServiceModel, the map is used only when type is "1"; otherwise only type
         * is passed to the task.
         */
        void stopService(Context context, RideCodeUnregisterCallback rideCodeUnregisterCallback, String type, Map<String, String> map);
    }

    public interface StopServicePresenter {
        void cancelRequests();

        void stopService(String cardId, String type, String reason);
    }

    public interface StopServiceView {
        void dismissProgress();

        void showProgress();

        void showStopError(int errorCode);

        void showStopStatus(int status);
    }
}
