/*
 * Waits on EventBus for the one MissionEvent whose id equals the id generated at construction,
 * then passes it to the callback on the main thread. register must be called before the event is
 * posted, and the sender must tag the event with getId.
 */
package com.huawei.petalpay.usercommon.function.account;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MissionEventBusListener {
    private static final String TAG = "MissionEventBusListener";
    private final Caller.One<MissionEvent> mResultCallback;
    private final String mId;

    public MissionEventBusListener(@NonNull Caller.One<MissionEvent> resultCallback) {
        mResultCallback = resultCallback;
        mId = PetalUtil.generateTransactionId();
    }

    public String getId() {
        return mId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MissionEvent event) {
        // Events for other listeners are ignored; unregistering before the callback means each
        // listener delivers at most one event.
        if (event == null || !TextUtils.equals(mId, event.getId())) {
            LogPetalPay.warn(TAG, "event is not match", false);
            return;
        }
        EventBus.getDefault().unregister(MissionEventBusListener.this);
        mResultCallback.onCall(event);
    }

    public void register() {
        EventBus.getDefault().register(this);
    }
}
