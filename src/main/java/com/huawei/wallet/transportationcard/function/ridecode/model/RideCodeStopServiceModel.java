/*
 * Backs the stop-service screen. It loads an image as a Bitmap with Glide into a caller-supplied
 * target, and it starts unregistering the ride code service by running an unregister task on the
 * shared thread pool. Which task constructor is used depends on the isShowDipLog flag. The single
 * instance is created lazily through the holder.
 */
package com.huawei.wallet.transportationcard.function.ridecode.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.huawei.wallet.base.ridecode.callback.RideCodeUnregisterCallback;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeStopServiceContract;
import com.huawei.wallet.transportationcard.function.ridecode.task.RideCodeUnregisterTask;

import java.util.Map;

public class RideCodeStopServiceModel implements RideCodeStopServiceContract.StopServiceModel {
    private RideCodeStopServiceModel() {
    }

    /**
     * 获取实例
     *
     * @return RideCodeStopServiceModel
     */
    public static RideCodeStopServiceModel getInstance() {
        return RideCodeStopServiceModel.Singleton.INSTANCE;
    }

    @Override
    public void queryImage(Context context, String imageUrl, SimpleTarget<Bitmap> simpleTarget) {
        // Glide binds the request to the context's lifecycle and delivers the decoded bitmap to
        // simpleTarget asynchronously.
        Glide.with(context).asBitmap().load(imageUrl).into(simpleTarget);
    }

    @Override
    public void stopService(Context context, RideCodeUnregisterCallback callback,
        String isShowDipLog, Map<String, String> params) {
        RideCodeUnregisterTask task;
        // Only the exact string "1" selects the constructor that takes params; any other value,
        // including null, is passed to the task itself and params is dropped. For example, "0"
        // builds the task with "0".
        if ("1".equals(isShowDipLog)) {
            task = new RideCodeUnregisterTask(context, callback, params);
        } else {
            task = new RideCodeUnregisterTask(context, callback, isShowDipLog);
        }

        ThreadPoolManager.getInstance().execute(task);
    }

    static class Singleton {
        private static final RideCodeStopServiceModel INSTANCE = new RideCodeStopServiceModel();

        private Singleton() {
        }
    }
}
