/*
 * A transparent loading screen that closes itself after five seconds or when an event bus message
 * of type 2 arrives, whichever comes first. onCreate registers with EventBus and posts a delayed
 * timeout message; onEvent sends the same message at once, and the handler finishes on any
 * message. onDestroy drops the pending message and unregisters. finish is overridden so every exit
 * fades out.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayChannelListLoadingActivity extends BaseActivity {
    public static final int MESSAGE_TIMEOUT_WHAT = 10001;

    public static final String logTag = "PayChannelListLoading";

    /**
     * Finishes on any message it receives; the timeout and the event use the same what, so
     * removeMessages in onDestroy clears either.
     */
    public Handler timeoutHandler =
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    LogC.info(logTag, "msg.what is " + msg.what, false);
                    finish();
                }
            };

    private void setTransparentTheme() {
        // A zero id means the theme resource was not found, and the default theme stays.
        int resIdEmui3 = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (0 != resIdEmui3) {
            LogC.info(logTag, "this is Adroid UI above EMUI3", false);
            setTheme(resIdEmui3);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    @Override
    public void finish() {
        // Both the timeout and the event end here, so they share the same fade-out.
        super.finish();
        overridePendingTransition(
                R.anim.union_loading_fast_fade_in, R.anim.union_loading_fast_fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogC.info(logTag, "onCreate", false);
        setContentView(R.layout.activity_pay_channel_list_loading);
        UiUtil.adaptRootView(findViewById(R.id.root));
        overridePendingTransition(
                R.anim.union_loading_fast_fade_in, R.anim.union_loading_fast_fade_out);
        setTransparentTheme();
        EventBus.getDefault().register(this);
        Message m = new Message();
        m.what = MESSAGE_TIMEOUT_WHAT;
        timeoutHandler.sendMessageDelayed(m, 5000L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.info(logTag, "onDestroy", false);
        // Removing the pending message keeps the handler from calling finish after destroy.
        timeoutHandler.removeMessages(MESSAGE_TIMEOUT_WHAT);
        EventBus.getDefault().unregister(this);
    }

    // Finishes right away once the pay channel UI signals it may close.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent m) {
        if (m == null) {
            return;
        }
        // Only type 2 closes the screen; it goes through the handler so both close paths share one
        // message.
        if (2 == m.getType()) {
            Message message = new Message();
            message.what = MESSAGE_TIMEOUT_WHAT;
            timeoutHandler.sendMessage(message);
        }
    }
}
