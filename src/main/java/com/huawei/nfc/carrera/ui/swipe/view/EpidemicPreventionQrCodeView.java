/*
 * Shows a health code in the swipe-card payment area and keeps it in step with connectivity.
 * Loading starts in the constructor, runs at most once every two seconds, and first starts the
 * fast SDK when needed, with the result posted back to the UI thread. A network callback and the
 * retry button send messages to a main-looper handler, which reloads or shows the no-network
 * layout only while the weakly held activity is alive. Detaching releases the operator,
 * unregisters the callback and drops pending messages.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.ui.carddisplay.EpHealthCodeOperator;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;

/**
 *
 * 健康码显示页面
 *
 */
public class EpidemicPreventionQrCodeView extends SwipeCardPaymentCodeView {

    private static final String TAG = EpidemicPreventionQrCodeView.class.getName();

    private static final int MSG_RETRY_LOAD = 201;
    private static final int MSG_NETWORK_AVAILABLE = 202;
    private static final int MSG_NETWORK_LOST = 203;

    /**
     * Held weakly; every message and refresh checks it and does nothing once the activity is gone.
     */
    @NonNull private WeakReference<Activity> activityRef;
    private LinearLayout loadingLayout;
    private LinearLayout noNetworkLayout;
    private LinearLayout healthCodeContainLayout;
    /**
     * Time of the last load that went ahead, used by the two-second throttle in loadHealthCode.
     */
    private long lastLoadTime = 0;
    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Set from the network callback; when true, a load goes ahead even if NetworkUtil reports no
     * connection.
     */
    private boolean networkAvailable;
    private Button retryButton;
    /**
     * Creation time, passed to every health-code load and to the destroy call.
     */
    private long startTime;
    private EpHealthCodeOperator healthCodeOperator;
    /**
     * Bound to the main looper, so messages sent from the connectivity callbacks are handled on
     * the UI thread.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleProgressMessage(msg);
        }
    };

    public EpidemicPreventionQrCodeView(@NonNull Activity activity) {
        // The base view gets the application context, and the activity itself is held only weakly.
        super(activity.getApplicationContext(), false);
        activityRef = new WeakReference<>(activity);
        healthCodeOperator = new EpHealthCodeOperator(activity, 2);
        startTime = System.currentTimeMillis();
        loadingLayout = (LinearLayout) inflatedView.findViewById(R.id.loading_layout);
        healthCodeContainLayout = inflatedView.findViewById(R.id.health_code_contain);
        noNetworkLayout = findViewById(R.id.health_code_no_network);
        failedContain = findViewById(R.id.health_code_load_fail);
        paymentContain = findViewById(R.id.health_code_contain);
        LogC.info(TAG, "checkAndLoadHealthCode EpidemicPreventionQrCodeView init start");
        // This first load runs before the callback is registered, so only NetworkUtil can report a
        // connection at this point.
        loadHealthCode(activity);
        // A registration failure is logged and ignored; the view then reloads only through retry
        // or refresh.
        try {
            registerNetwork();
        } catch (Exception exception) {
            LogC.info(TAG, "registerNetwork exception");
        }
    }

    private void loadHealthCode(@NonNull Activity activity) {
        if (networkAvailable || NetworkUtil.isNetworkConnected(activity.getApplicationContext())) {
            // abs also covers a clock set backwards; for example, a load at t=0 blocks another at
            // t=1500 but not one at t=2000.
            if (Math.abs(System.currentTimeMillis() - lastLoadTime) < 2000) {
                LogC.info(TAG, "dont need reload");
                return;
            }
            lastLoadTime = System.currentTimeMillis();
            if (!FastSDKEngine.isInitialized()) {
                // Loading waits for the SDK to start; postLoadResult receives the outcome and
                // showLoadResult finishes the load.
                EpHealthCodeOperator.initFastSdkWithCallback(activity, this::postLoadResult);
                // 0 is the value of View.VISIBLE, so the progress shows while the SDK starts.
                showProgress(0);
            } else {
                showProgress(View.GONE);
                failedContain.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.GONE);
                paymentContain.setVisibility(View.VISIBLE);
                healthCodeOperator.checkAndLoadHealthCode(paymentContain, null, startTime);
            }
        } else {
            showNoNetworkView();
        }
    }

    /**
     * The init callback is not assumed to arrive on the UI thread, so the result is moved onto it
     * before any view is touched.
     */
    private void postLoadResult(int result) {
        UIUtil.runOnUiThread(() -> handleLoadResult(result));
    }

    private void handleLoadResult(int result) {
        showLoadResult(result);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void registerNetwork() {
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    LogC.info(TAG, "NetworkTestCallback EpidemicPreventionQrCodeView onAvailable");
                    networkAvailable = true;
                    // The reload comes 1500 ms after a network appears, while a lost network shows
                    // the no-network view with no delay.
                    messageHandler.sendEmptyMessageDelayed(MSG_NETWORK_AVAILABLE, 1500);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    LogC.info(TAG, "NetworkTestCallback EpidemicPreventionQrCodeView onLost");
                    networkAvailable = false;
                    messageHandler.sendEmptyMessageDelayed(MSG_NETWORK_LOST, 0);
                }
            };
        }
        // Only the first call registers; later calls reuse the manager and the callback.
        if (connectivityManager == null) {
            connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest request = (new NetworkRequest.Builder()).build();
            connectivityManager.requestNetwork(request, networkCallback);
        }
    }

    @Override
    public void setupViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_swipe_card_health_code;
    }

    @Override
    public void handleProgressMessage(Message msg) {
        LogC.info(TAG, "handleNewMessage msg " + msg.what);
        Activity activity = activityRef.get();
        if (activity == null) {
            LogC.error(TAG, "Activity is null");
            return;
        }
        // Retry and network-available both reload and so share the throttle.
        switch (msg.what) {
            case MSG_NETWORK_AVAILABLE:
            case MSG_RETRY_LOAD:
                loadHealthCode(activity);
                break;
            case MSG_NETWORK_LOST:
                showNoNetworkView();
                break;
            default:
                LogC.infoWithFlag(TAG, "unknown message", false);
                break;
        }
    }


    /**
     * Refresh goes through loadHealthCode, so the same network check and throttle apply.
     */
    @Override
    public void refreshPaymentCode() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        loadHealthCode(activity);
    }

    /**
     * Binds the retry button on first use and swaps the code area for the no-network layout.
     */
    private void showNoNetworkView() {
        loadingLayout.setVisibility(View.GONE);
        initRetryButton();
        healthCodeContainLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    private void showLoadResult(int result) {
        showProgress(View.GONE);
        // 0 means success: the code area is shown and loaded. Any other value shows the failure
        // layout with a load-error text.
        if (result == 0) {
            noNetworkLayout.setVisibility(View.GONE);
            paymentContain.setVisibility(View.VISIBLE);
            healthCodeOperator.checkAndLoadHealthCode(paymentContain, null, startTime);
            failedContain.setVisibility(View.GONE);
        } else {
            failedContain.setVisibility(View.VISIBLE);
            if (getCodeFailedTip != null) {
                getCodeFailedTip.setText(R.string.hwpay_loadmore_error);
            }
        }
    }

    /**
     * Shows progress at once and reloads 2000 ms later through the handler, so a load made before
     * the click no longer blocks it.
     */
    @HAInstrumented
    private void onRetryClicked(View v) {
        LogC.info(TAG, "Click bntRetry");
        failedContain.setVisibility(View.GONE);
        showProgress(View.VISIBLE);
        messageHandler.sendEmptyMessageDelayed(MSG_RETRY_LOAD, 2000);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Looks the button up once; later calls return early, so the listener is set a single time.
     */
    private void initRetryButton() {
        if (retryButton != null) {
            return;
        }
        retryButton = (Button) inflatedView.findViewById(R.id.btn_nonet_retry);
        retryButton.setOnClickListener(this::onRetryClicked);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogC.info(TAG, "NetworkTestCallback onDetachedFromWindow EpidemicPreventionCard Destroy");
        healthCodeOperator.onOperateDestroyed(2, startTime);
        // Unregistering a callback that was never registered throws IllegalArgumentException,
        // which is logged and ignored here.
        if (connectivityManager != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException exception) {
                LogC.info(TAG, "NetworkTestCallback exception");
            }
        }
        // Clearing the handler stops any delayed reload or no-network message from running after
        // detach.
        messageHandler.removeCallbacksAndMessages(null);
    }
}
