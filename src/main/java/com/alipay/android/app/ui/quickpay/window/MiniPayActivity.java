/*
 * Runs a payment window whose behaviour comes from an IActivityAdapter owned by the trade
 * registered for the calling process id. onCreate sets up the window, initialises GlobalContext,
 * reads "CallingPid" from the saved state or the launch extras, resolves the trade through
 * TradeManager and hands creation to the trade's adapter; with no extras, trade or adapter the
 * activity finishes instead. Later lifecycle, key and result callbacks call super first and then
 * forward to the adapter only when one was found. finish also releases the FlybirdRuntime entry
 * keyed by this instance's hashCode.
 */
package com.alipay.android.app.ui.quickpay.window;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.android.app.AbsActivity;
import com.alipay.android.app.base.pay.IActivityAdapter;
import com.alipay.android.app.base.trade.Trade;
import com.alipay.android.app.base.trade.TradeManager;
import com.alipay.android.app.base.util.MspContextUtil;
import com.alipay.android.app.birdnest.FlybirdRuntime;
import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.app.helper.MspConfig;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.sys.DeviceInfo;
import com.alipay.android.app.sys.GlobalContext;
import com.alipay.android.app.util.ExceptionUtils;
import com.alipay.android.app.util.LogUtils;
import com.alipay.android.app.util.ResUtils;

public class MiniPayActivity extends AbsActivity {

    @Override
    public void onUserLeaveHint() {

        super.onUserLeaveHint();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before super.onCreate and before any content is added,
        // or the platform rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        if (DeviceInfo.supportsHardwareAcceleration()) {
            getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        try {
            GlobalContext instance = GlobalContext.getInstance();
            instance.init(getApplicationContext(), MspConfig.getInstance());
        } catch (Throwable e) {

        }

        super.getWindow().setBackgroundDrawableResource(
                ResUtils.getDrawableId("flybird_half_screen_bg"));

        ExceptionUtils.recordPoint("_FWAAINIT");
        try {
            // The pid is taken from the saved bundle first, so a recreated activity uses the
            // stored id instead of the launch intent.
            int tid = 0;
            if (savedInstanceState != null) {
                tid = savedInstanceState.getInt("CallingPid");
            } else {
                if (getIntent().getExtras() != null) {
                    tid = getIntent().getExtras().getInt("CallingPid");
                } else {
                    // Without extras there is no pid to look up a trade with, so the window closes
                    // and return skips adapter setup.
                    finish();
                    return;
                }
            }

            // Only a fresh instance with no adapter yet does the lookup.
            if (mActivityAdapter == null) {
                initActivityAdapter(tid);
            }
            if (mActivityAdapter != null) {
                mActivityAdapter.oncreate(savedInstanceState, this);
            } else {
                final String msg = MspContextUtil.getContext().getString(
                        ResUtils.getStringId("mini_app_error"));
                ExceptionUtils.handleException(tid, new AppErrorException(ExceptionUtils.buildErrorMessage(
                        msg, 3)));
                finish();
            }
        } catch (Exception e) {
            // Any exception during lookup or adapter creation closes the window and is recorded
            // under "cs" with the exception class name.
            finish();
            StatisticManager.onException("cs", e.getClass()
                    .getName(), e);
        }
    }

    /**
     * Adapter of the current trade; stays null when lookup failed, which is why every callback
     * checks it.
     */
    private IActivityAdapter mActivityAdapter;

    /**
     * Finds the trade for callingPid; if none exists it reports error code 5 and leaves
     * mActivityAdapter null for onCreate to handle.
     */
    private void initActivityAdapter(int callingPid) {

        Trade trade = TradeManager.getInstance().getTrade(callingPid);
        if (trade == null) {
            final String msg = MspContextUtil.getContext().getString(
                    ResUtils.getStringId("mini_app_error"));
            ExceptionUtils.handleException(callingPid, new AppErrorException(ExceptionUtils
                    .buildErrorMessage(msg, 5)));
            return;
        }
        mActivityAdapter = trade.getActivityAdapter();
    }

    @Override
    public void onResume() {

        super.onResume();
        if (mActivityAdapter != null) {
            mActivityAdapter.onResume();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        if (mActivityAdapter != null) {
            mActivityAdapter.onPause();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        if (mActivityAdapter != null) {
            mActivityAdapter.onDestroy();
        }
        LogUtils.record(Log.INFO, "phonecashiermsp#flybird", "FlyBirdWindowActivity.onDestroy",
                "has been executed");
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        if (mActivityAdapter != null) {
            mActivityAdapter.onRestart();
        }
    }

    @Override
    public void onStop() {

        super.onStop();
        if (mActivityAdapter != null) {
            mActivityAdapter.onStop();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The adapter sees the key first and consumes it by returning true; if it returns false or
        // throws, default handling runs.
        try {
            if (mActivityAdapter != null) {
                if (mActivityAdapter.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        } catch (Throwable exception) {
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {

        // finish may run from onCreate before any adapter is set; then only the runtime release
        // below takes effect.
        super.finish();
        if (mActivityAdapter != null) {
            mActivityAdapter.finish();
        }
        // The hashCode ties the released runtime entry to this particular activity instance.
        FlybirdRuntime.getInstance().release(hashCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (mActivityAdapter != null) {
            mActivityAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

}
