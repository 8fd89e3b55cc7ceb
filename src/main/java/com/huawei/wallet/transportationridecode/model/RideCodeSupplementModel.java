/*
 * Submits a supplement request. The key-value map from the presenter is wrapped in a
 * RideCodeSupplementTask and queued on ThreadPoolFactory, and the outcome is reported through
 * RideCodeSupplementCallback. The model holds no state, so its single instance is shared.
 */
package com.huawei.wallet.transportationridecode.model;

import android.content.Context;

import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationridecode.callback.RideCodeSupplementCallback;
import com.huawei.wallet.transportationridecode.presenter.RideCodeSupplementContract;
import com.huawei.wallet.transportationridecode.task.RideCodeSupplementTask;

import java.util.Map;

public class RideCodeSupplementModel implements RideCodeSupplementContract.SupplementModel {
    private RideCodeSupplementModel() {
    }

    public static RideCodeSupplementModel getInstance() {
        return Singleton.getInstance();
    }

    @Override // com.huawei.wallet.transportationridecode.presenter.RideCodeSupplementContract.SupplementModel
    public void supplement(Context context, RideCodeSupplementCallback rideCodeSupplementCallback, Map<String, String> map) {
        // No entries of the map are checked here; an empty or null map goes to the task unchanged.
        ThreadPoolFactory.executeByType(10010, "RideCodeSupplementModel", "supplement", new RideCodeSupplementTask(context, rideCodeSupplementCallback, map));
    }

    /**
     * Holder class: INSTANCE is created when this nested class is first initialized, on the first
     * getInstance call.
     */
    public static class Singleton {
        public static final RideCodeSupplementModel INSTANCE = new RideCodeSupplementModel();

        public static RideCodeSupplementModel getInstance() {
            return INSTANCE;
        }
    }
}
