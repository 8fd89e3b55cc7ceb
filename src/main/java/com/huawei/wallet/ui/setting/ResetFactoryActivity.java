/*
 * Screen shown while the wallet waits for factory-reset work to finish. startReset runs a
 * ResetFactoryRunnable on a pool thread, and that runnable waits for network and reset flags.
 * Meanwhile LocalHandler, on the main thread, advances a progress bar every 500 ms. When the
 * runnable's callback posts MSG_RESET_DONE, the activity sets RESULT_RESET_FACTORY_DONE and
 * finishes. startReset runs on every onStart, and the resetting flag limits each instance to one
 * task. progress is kept across recreation through the saved state.
 */
package com.huawei.wallet.ui.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.walletmain.R;

import java.lang.ref.WeakReference;

/**
 * ResetFactoryActivity
 *
 */
public class ResetFactoryActivity extends BaseWalletActivity {
    public static final String LOG_TAG = "ResetFactoryActivity";

    public static final String RESET_STAGE_1 = "1";

    public static final String RESET_STAGE_2 = "2";

    public static final String RESET_STAGE_3 = "3";

    public static final String RESET_STAGE_4 = "4";

    public static final String RESET_STAGE_5 = "5";

    public static final String RESET_STAGE_EMPTY = "";

    /**
     * Message codes handled by handleResetMessage on the main thread.
     */
    public static final int MSG_RESET_DONE = 1001;

    public static final int MSG_PROGRESS_UPDATE = 1002;

    public static final int REQUEST_RESET_FACTORY = 1101;

    /**
     * Result code that finishReset returns to the caller.
     */
    public static final int RESULT_RESET_FACTORY_DONE = 1102;

    /**
     * True from startReset until finishReset; it stops repeated onStart calls from starting a
     * second background task.
     */
    public boolean resetting;

    /**
     * Progress units: each tick adds 3 while the value is at most 1000. From 0 this takes 334
     * ticks to reach 1002, about 167 s, and then ticking stops.
     */
    public int progress = 0;

    public HwProgressBar progressBar;

    public TextView verifyInfoView;

    public TextView noNetworkView;

    public Button refreshButton;

    /**
     * Created in onCreate, so it is bound to the main looper and exists before onStart calls
     * startReset.
     */
    public LocalHandler localHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(LOG_TAG, "ResetFactoryActivity onCreate begin", false);
        super.onCreate(savedInstanceState);
        // Keys must match those written in onSaveInstanceState. A restored screen has no task of its
        // own, so resetting starts false and startReset starts a new task.
        if (savedInstanceState != null) {
            resetting = false;
            progress = savedInstanceState.getInt("mProgress");
        }
        setContentView(R.layout.wallet_reset_factory);
        progressBar = (HwProgressBar) findViewById(R.id.reset_factory_progress);
        verifyInfoView = (TextView) findViewById(R.id.reset_factory_verify_info);
        noNetworkView = (TextView) findViewById(R.id.reset_factory_no_network);
        refreshButton = (Button) findViewById(R.id.reset_net_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View view) {
                // Opens the system network settings so the user can connect; the ticks pick up the
                // new state afterwards.
                BaseLibUtil.startNetworkSetting(getApplicationContext());
                ViewClickInstrumentation.clickOnView(view);
            }
        });
        // Only the initial state: each MSG_PROGRESS_UPDATE sets these three views again from
        // progress and connectivity.
        if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
            LogC.infoWithFlag(LOG_TAG, "no network, show connect button.", false);
            verifyInfoView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
            refreshButton.setVisibility(View.VISIBLE);
        }
        localHandler = new LocalHandler(this);
        // A restored non-zero progress resumes ticking at once; startReset checks hasMessages, so
        // it does not start a second chain.
        if (progress != 0) {
            localHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 500);
        }
    }

    @Override
    public void onDestroy() {
        LogC.infoWithFlag(LOG_TAG, "Reset Factory onDestroy()", false);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without setting a result; the runnable sees isFinishing and stops waiting
        // without calling back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogC.infoWithFlag(LOG_TAG, "user click back button, wallet finish.", false);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.infoWithFlag(LOG_TAG, "onActivityResult activity is onResume", false);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("isResetFactory", resetting);
        savedInstanceState.putInt("mProgress", progress);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the task on every start; after the first call the resetting flag makes this a
        // no-op.
        startReset();
    }

    /**
     * Clears the flag before finishing, so the instance holds no active reset once the result is
     * set.
     */
    public final void finishReset() {
        LogC.infoWithFlag(LOG_TAG, "Reset Factory activity onResetFinish()", false);
        resetting = false;
        setResult(RESULT_RESET_FACTORY_DONE);
        finish();
    }

    /**
     * Holds the activity weakly, so pending delayed messages do not keep a destroyed activity
     * alive; messages that arrive after collection are logged and dropped.
     */
    public static class LocalHandler extends Handler {
        public WeakReference<ResetFactoryActivity> activityRef;

        public LocalHandler(ResetFactoryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ResetFactoryActivity activity = activityRef.get();
            if (activity == null) {
                LogC.errorWithFlagRaw(LOG_TAG, "activity is null", false);
                return;
            }
            activity.handleResetMessage(msg);
        }
    }

    private void handleResetMessage(Message msgObj) {
        switch (msgObj.what) {
            case MSG_RESET_DONE:
                LogC.infoWithFlag(LOG_TAG, "reset factory done, goon to start wallet", false);
                finishReset();
                break;
            case MSG_PROGRESS_UPDATE:
                // At progress 0 the bar waits for network and shows the no-network views. Once
                // progress is above 0 it keeps advancing even without network. A value above 1000
                // neither changes the bar nor reschedules, which ends the chain.
                if (progress <= 1000) {
                    if ((progress > 0) || NetworkUtil.isNetworkConnected(mContext)) {
                        progress += 3;
                        verifyInfoView.setVisibility(View.VISIBLE);
                        noNetworkView.setVisibility(View.GONE);
                        refreshButton.setVisibility(View.INVISIBLE);
                    } else {
                        verifyInfoView.setVisibility(View.GONE);
                        noNetworkView.setVisibility(View.VISIBLE);
                        refreshButton.setVisibility(View.VISIBLE);
                    }
                    if (progressBar != null) {
                        progressBar.setProgress(progress);
                    }
                    if (localHandler != null) {
                        localHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 500);
                    }
                }
                break;
            default:
                LogC.infoWithFlag(LOG_TAG, "receive not support message, msg.what is " + msgObj.what, false);
                break;
        }
    }

    public final void startReset() {
        // Each guard returns before resetting is set, so a later onStart can try again.
        if (getApplicationContext() == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "startReset fail, mContext is null", false);
            return;
        }

        if (localHandler == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "startReset fail, mHandler is null", false);
            return;
        }
        if (resetting) {
            LogC.errorWithFlagRaw(LOG_TAG, "isResetFactory: true", false);
            return;
        }
        resetting = true;
        // Skips scheduling if onCreate already queued a tick for restored progress.
        if (!localHandler.hasMessages(MSG_PROGRESS_UPDATE)) {
            localHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 500);
        }
        // onSuccess runs on the worker thread, so it only posts MSG_RESET_DONE; finishReset then
        // runs on the main thread through the handler.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "ResetFactoryRunnable",
                new ResetFactoryRunnable(this, new ResetFactoryCallback() {
                    @Override
                    public void onSuccess(long elapsedSeconds) {
                        LogC.infoWithFlag(LOG_TAG, "Reset Factory success ,elapse is " + elapsedSeconds, false);
                        localHandler.sendEmptyMessage(MSG_RESET_DONE);
                    }
                }));
    }
}
