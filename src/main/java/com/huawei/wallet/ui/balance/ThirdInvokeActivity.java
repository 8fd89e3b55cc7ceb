package com.huawei.wallet.ui.balance;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeFacade;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry for other apps' intents and deep links: the intent becomes a ThirdInvokeRequest for the
 * registered invoke handlers; one that no handler takes opens the wallet's main screen. The
 * screen closes after the jump unless the handler intercepts the deep link.
 */
public class ThirdInvokeActivity extends BasePayActivity {
    public static final String TAG = "ThirdInvokeActivity";
    public static final int MSG_CONTINUE = 3;
    public static final int MSG_PERMISSION_REFUSED = 14;
    private static String invokeAction;
    public final ThirdInvokeActivityHandler handler = new ThirdInvokeActivityHandler(this);

    /**
     * The action of the intent handled last.
     */
    public static String getInvokeAction() {
        return invokeAction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleInvoke(getIntent());
    }

    /**
     * A null intent stands for the one the screen was started with.
     */
    public void handleInvoke(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(intent != null ? intent : getIntent());
        invokeAction = safeIntent.getAction();
        Uri uri = safeIntent.getData();
        Map<String, String> params = new HashMap<>();
        ThirdInvokeRequest.Builder builder = new ThirdInvokeRequest.Builder().withAction(invokeAction);
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
            builder.withSchema(uri.getScheme()).withHost(uri.getHost()).withPath(uri.getPath())
                .withBiz(uri.getQueryParameter("biz"));
        }
        ThirdInvokeResponse response = ThirdInvokeFacade.getInstance()
            .dealWithThirdInvoke(this, builder.withParamMap(params).build());
        if (response == null) {
            openMainActivity();
        } else if (response.getReportEventKey() != null) {
            LogC.info(TAG, "invoke event " + response.getReportEventKey(), false);
        }
        if (response == null || !response.getInterceptDeeplink()) {
            finish();
        }
    }

    private void openMainActivity() {
        Intent mainIntent = new Intent(ThirdInvokeActivityConstant.ACTION_MAIN_ACTIVITY);
        mainIntent.setPackage(getPackageName());
        mainIntent.putExtra(ThirdInvokeActivityConstant.EXTRA_FROM_THIRD_INVOKE, true);
        try {
            startActivity(mainIntent);
        } catch (ActivityNotFoundException e) {
            LogC.error(TAG, "no main activity for " + invokeAction, false);
        }
    }

    /**
     * Answers the permission requests of the jumps: MSG_CONTINUE runs the invoke again,
     * MSG_PERMISSION_REFUSED closes the screen.
     */
    public static class ThirdInvokeActivityHandler extends Handler {
        private final WeakReference<ThirdInvokeActivity> activityRef;

        public ThirdInvokeActivityHandler(ThirdInvokeActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            ThirdInvokeActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (message.what == MSG_PERMISSION_REFUSED) {
                activity.finish();
            } else if (message.what == MSG_CONTINUE) {
                activity.handleInvoke(null);
            }
        }
    }
}
