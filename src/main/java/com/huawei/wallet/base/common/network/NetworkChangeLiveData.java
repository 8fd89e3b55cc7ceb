/*
 * A process-wide LiveData that emits connectivity changes. While it has active observers, a
 * broadcast receiver listens for connectivity-change intents and rechecks availability through
 * NetworkUtil. It sets a new value only when the state differs from the last one the receiver saw.
 * The receiver reaches the LiveData through getInstance(), so onActive makes this object the
 * instance and onInactive clears it, along with the receiver's remembered state. Observers get no
 * value for the starting state, only for later flips.
 */
package com.huawei.wallet.base.common.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.LiveData;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class NetworkChangeLiveData extends LiveData<Boolean> {
    public static final String TAG = "NetworkChangeLiveData";

    public static volatile NetworkChangeLiveData instance = null;

    public static final Object lock = new Object();

    public final IntentFilter connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

    public final NetworkReceiver networkReceiver = new NetworkReceiver();

    public static class NetworkReceiver extends BroadcastReceiver {
        /**
         * Null until the first broadcast after registration, which only seeds it and emits
         * nothing.
         */
        public Boolean lastState;

        private NetworkReceiver() {
        }

        @Override
        @HAInstrumented
        public void onReceive(Context context, Intent intent) {
            NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
            if (this.lastState == null) {
                this.lastState = Boolean.valueOf(NetworkChangeLiveData.getInstance().isNetworkAvailable());
            } else if (this.lastState.booleanValue() != NetworkChangeLiveData.getInstance().isNetworkAvailable()) {
                this.lastState = Boolean.valueOf(NetworkChangeLiveData.getInstance().isNetworkAvailable());
                NetworkChangeLiveData.getInstance().setValue(this.lastState);
            }
        }
    }

    private NetworkChangeLiveData() {
    }

    public static NetworkChangeLiveData getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NetworkChangeLiveData();
                }
            }
        }
        return instance;
    }

    public final boolean isNetworkAvailable() {
        boolean isNetAvailable = NetworkUtil.isNetworkAvailable(BaseCommonContext.getContext());
        String str = TAG;
        StringBuilder sb = new StringBuilder();
        sb.append("isNetworkAvailable: ");
        sb.append(isNetAvailable);
        LogC.infoWithFlag(str, sb.toString(), false);
        return isNetAvailable;
    }

    @Override
    public void onActive() {
        super.onActive();
        // The receiver posts through getInstance(), so it must resolve to this observed instance.
        instance = this;
        BaseCommonContext.getContext().registerReceiver(this.networkReceiver, this.connectivityFilter);
    }

    @Override
    public void onInactive() {
        super.onInactive();
        // Cleared so the next activation seeds again instead of comparing against a state from
        // before the gap.
        this.networkReceiver.lastState = null;
        BaseCommonContext.getContext().unregisterReceiver(this.networkReceiver);
        // The next getInstance() builds a fresh object, but if this one becomes active again,
        // onActive reinstates it.
        instance = null;
    }
}
