/*
 * Starts a ride code supplement request by running a supplement task, built from the caller's
 * params map, on the shared thread pool. The outcome reaches the caller only through the callback.
 * The single instance is created lazily through the holder, and the model keeps no state.
 */
package com.huawei.wallet.transportationcard.function.ridecode.model;

import android.content.Context;

import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.transportationcard.function.ridecode.callback.RideCodeSupplementCallback;
import com.huawei.wallet.transportationcard.function.ridecode.presenter.RideCodeSupplementContract;
import com.huawei.wallet.transportationcard.function.ridecode.task.RideCodeSupplementTask;

import java.util.Map;

public class RideCodeSupplementModel implements RideCodeSupplementContract.SupplementModel {
    private RideCodeSupplementModel() {
    }

    /**
     * 获取实例
     *
     * @return RideCodeSupplementModel
     */
    public static RideCodeSupplementModel getInstance() {
        return RideCodeSupplementModel.Singleton.INSTANCE;
    }

    @Override
    public void supplement(Context context, RideCodeSupplementCallback callback, Map<String, String> params) {
        // The params map is handed to the task as is, and no keys are checked or added here.
        RideCodeSupplementTask task = new RideCodeSupplementTask(context, callback, params);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Holder class whose static initialization creates the single instance on first use.
     */
    static class Singleton {
        private static final RideCodeSupplementModel INSTANCE = new RideCodeSupplementModel();

        private Singleton() {
        }
    }
}
