/*
 * Shows a health code panel over the current screen, including over the lock screen, and loads it
 * through an EpHealthCodeOperator once a network is available. onCreate reads where the page was
 * opened from, wires the views and calls loadHealthCode. Without a network, that call shows a
 * failure view and registers a network callback, and both the retry button and a regained network
 * post a delayed MSG_LOAD_PASS_DATA that the main-thread handler turns back into loadHealthCode.
 * Tapping the blank area, pressing back or the operator's finish callback leads to exitPage, and
 * lifecycle events are forwarded to the operator.
 */
package com.huawei.wallet.ui.carddisplay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.util.CallBack;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;

public class EpHealthCodeActivity extends BaseActivity {
    public static final String TAG = "EpHealthCodeActivity";

    public static final int MSG_LOAD_PASS_DATA = 201;

    public static final String EXTRA_JUMP_SRC = "jump_src";

    public static final String JUMP_SRC_SWIPE_ACTIVITY = "jump_src_swip_activity";

    public static final String EXTRA_SWIPE_STATUS = "swipe_status";

    public static final String SWIPE_DONE_STATUS = "Swipe_done";

    public static final int FLAG_TRANSLUCENT_STATUS = 0x04000000;

    public LinearLayout healthCodeLayout;

    /**
     * Created once in onCreate and handed both to the health layout and to every loadHealthCode
     * call, so either of them can close the page.
     */
    public EpHealthCodeOperator.FinishCallback finishCallback;

    public boolean fromSwipeActivity;

    public boolean swipeDone;

    public LinearLayout failedContainer;

    public LinearLayout loadingLayout;

    public EpHealthLayout healthLayout;

    public EpHealthCodeOperator codeOperator;

    public long startTime;

    /**
     * Set by the network callback; while it is true, loadHealthCode skips the connectivity check
     * and loads directly.
     */
    public boolean hasNetwork;

    public ConnectivityManager connectivityManager;

    public Button retryButton;

    public ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Bound to the main looper, so the delayed reload always runs loadHealthCode on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleLoadMessage(msg);
        }
    };

    private void handleLoadMessage(Message msg) {
        if (msg.what == MSG_LOAD_PASS_DATA) {
            loadHealthCode(finishCallback);
        }
    }

    public static void callExitPage(EpHealthCodeActivity activity) {
        activity.exitPage();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resource ids disable the closing transition for every finish call.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitPage();
    }

    /**
     * Removes the page from WalletActivityManager before finishing. When the page was opened from
     * the swipe screen and the swipe status is done, it also asks WalletActivityManager to finish
     * activities of the SwipeActivity class.
     */
    public final void exitPage() {
        WalletActivityManager.removeActivity(this);
        finish();
        if (this.fromSwipeActivity && this.swipeDone) {
            LogC.info(TAG, "isFromSwipeActivity and isSwipeDone");
            WalletActivityManager.finishActivitiesByClassName(SwipeActivity.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features and the lock-screen flags are set before super.onCreate and
        // setContentView, because a window feature has to be requested before content is added.
        requestWindowFeature(1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        overridePendingTransition(R.anim.anim_health_activity_enter, R.anim.anim_health_activity_exit);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ep_health_code);
        getWindow().setBackgroundDrawableResource(R.color.huaweipay_transparent);
        View blankArea = this.findViewById(R.id.blank_area);
        this.healthCodeLayout = this.findViewById(R.id.js_health_code_layout);
        SafeIntent safeIntent = new SafeIntent(this.getIntent());
        // Both flags are true only on exact string matches; a missing extra gives false.
        this.fromSwipeActivity = TextUtils.equals(safeIntent.getStringExtra(EXTRA_JUMP_SRC), JUMP_SRC_SWIPE_ACTIVITY);
        this.swipeDone = TextUtils.equals(safeIntent.getStringExtra(EXTRA_SWIPE_STATUS), SWIPE_DONE_STATUS);
        this.finishCallback = new FinishCallbackImpl(this);
        this.startTime = System.currentTimeMillis();
        this.codeOperator = new EpHealthCodeOperator(this, 1);
        this.healthLayout = findViewById(R.id.ephealth_code_wrapper);
        this.healthLayout.setFinishCallback(this.finishCallback);
        this.failedContainer = findViewById(R.id.ephealth_code_failed_contain);
        this.loadingLayout = findViewById(R.id.loading_layout);
        this.retryButton = findViewById(R.id.btn_retry_float);

        this.retryButton.setOnClickListener(v -> {
            onRetryClick(v);
        });
        WalletActivityManager.addActivity(this);
        blankArea.setOnClickListener(v -> {
            onBlankAreaClick(v);
        });
        // The listener stays registered, so after every layout pass the health layout's initial Y
        // is reset to the bottom edge of the blank area.
        blankArea.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            adjustLayoutPosition(blankArea);
        });

        setupWindowFlags();
        // The first load runs directly, without the 1500 ms delay used for retries.
        this.loadHealthCode(this.finishCallback);
    }

    @HAInstrumented
    private void onRetryClick(View v) {
        LogC.info(TAG, "Click bntRetry");
        this.failedContainer.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
        // The reload goes through the handler, so onDestroy can still cancel it during the delay.
        this.handler.sendEmptyMessageDelayed(MSG_LOAD_PASS_DATA, 1500);
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    private void onBlankAreaClick(View view) {
        // A repeated tap on the same view id is ignored, so exitPage does not run twice for one
        // double tap.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "onClick blankArea double click and return");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        this.exitPage();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void adjustLayoutPosition(View view) {
        float translummyY = view.getY() + view.getHeight();
        this.healthLayout.setDefaultInitialY(translummyY);
    }

    private void setupWindowFlags() {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        this.getWindow().setStatusBarColor(0);
        this.getWindow().setNavigationBarColor(0xff000000);
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public final void loadHealthCode(EpHealthCodeOperator.FinishCallback finishCallback) {
        // Example: when hasNetwork is false and no connection is available, the callback is
        // registered and the failure view is shown. Once onAvailable sets hasNetwork, the next
        // call loads even if NetworkUtil has not yet reported a connection.
        if (!this.hasNetwork && !NetworkUtil.isConnectedAndAvailable(this.getApplicationContext())) {
            this.registerNetworkCallback();
            this.showNoNetworkView();
        } else {
            this.loadingLayout.setVisibility(View.GONE);
            this.failedContainer.setVisibility(View.GONE);
            this.healthLayout.setVisibility(View.VISIBLE);
            this.codeOperator.checkAndLoadHealthCode(this.healthCodeLayout, finishCallback, this.startTime);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public final void registerNetworkCallback() {
        // The callback object and the network request are each created at most once, so repeated
        // offline loads do not register further callbacks.
        if (this.networkCallback == null) {
            this.networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    hasNetwork = true;
                    LogC.info(TAG, "NetworkCallback onAvailable");
                    // Removing queued reloads first reduces a burst of availability events, or a
                    // pending retry, to one load 1500 ms after the latest event.
                    handler.removeMessages(MSG_LOAD_PASS_DATA);
                    handler.sendEmptyMessageDelayed(MSG_LOAD_PASS_DATA, 1500);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    hasNetwork = false;
                    LogC.info(TAG, "NetworkCallback onLost");
                }
            };
        }
        if (this.connectivityManager == null) {
            this.connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkRequest request = new NetworkRequest.Builder().build();
            this.connectivityManager.requestNetwork(request, this.networkCallback);
        }
    }

    private void showNoNetworkView() {
        LogC.info(TAG, "showNoNetwork");
        this.loadingLayout.setVisibility(View.GONE);
        this.healthLayout.setVisibility(View.GONE);
        this.failedContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.codeOperator.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.codeOperator.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending reloads are dropped so the handler cannot call loadHealthCode after destruction.
        // The callback is unregistered only when connectivityManager was set, which happens when
        // the request was made.
        this.handler.removeMessages(MSG_LOAD_PASS_DATA);
        this.codeOperator.onOperateDestroyed(1, this.startTime);
        WalletActivityManager.removeActivity(this);
        if (this.connectivityManager != null) {
            this.connectivityManager.unregisterNetworkCallback(this.networkCallback);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing the lock-screen flags once the page is hidden means the window no longer shows
        // over the lock screen or turns the screen on.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1002 is forwarded to the operator's static handler; other codes go no
        // further than the base class.
        if (requestCode == 1002) {
            EpHealthCodeOperator.onRequestPermissionsResult(this, requestCode, grantResults);
        }
    }

    public void loadPassData(CallBack loadFinishCallBack) {
        LogC.info(TAG, "loadPassData start");
        this.showProgress(this.getString(R.string.nfc_loading));
        // The need_load_pass_data preference is cleared when the load starts, not when it
        // finishes.
        UserCenterPreferences.getInstance(mContext).putBoolean("need_load_pass_data", false);
        new PassDataQueryManager(this.mContext).loadPassDataByDir(() -> onPassDataLoaded(loadFinishCallBack));
    }

    /**
     * Cancels the progress shown by loadPassData and reports result 0 when a callback was given.
     */
    public final void onPassDataLoaded(CallBack loadFinishCallBack) {
        this.cancelProgress();
        if (loadFinishCallBack != null) {
            loadFinishCallBack.onResult(0);
        }
    }

    public static class FinishCallbackImpl implements EpHealthCodeOperator.FinishCallback {
        /**
         * Held weakly so the operator and layout, which keep this callback, do not keep the
         * activity alive. onFinish does nothing once the activity has been collected.
         */
        public WeakReference<EpHealthCodeActivity> activityRef;

        public FinishCallbackImpl(EpHealthCodeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onFinish() {
            EpHealthCodeActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            EpHealthCodeActivity.callExitPage(activity);
        }
    }
}
