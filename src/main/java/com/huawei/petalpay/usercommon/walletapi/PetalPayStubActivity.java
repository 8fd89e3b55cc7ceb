/*
 * Transparent host activity for a Work: onCreate reads the work id from the intent, fetches the
 * matching Work from WorkManager and binds it to this activity. After that it forwards back
 * presses, destruction, UI-mode changes, activity results and alert-dialog clicks to the work.
 * With no matching Work it logs and finishes at once, which is why the forwarding methods check
 * for a null work.
 */
package com.huawei.petalpay.usercommon.walletapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.intent.SafeIntent;

public class PetalPayStubActivity extends PetalPayBaseActivity {

    private static final String TAG = "PetalPayStubActivity";

    public static final String WORK_ID = "workId";

    private static final long DELAY_EXIT_TIME = 1000L;

    private Work mWork;

    private Configuration mConfiguration;

    @Override
    public boolean isBusinessPage() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base activity runs
        // its own creation.
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
        String workId = new SafeIntent(getIntent()).getStringExtra(WORK_ID);
        mWork = WorkManager.getInstance().getWork(workId);
        if (getResources() != null) {
            mConfiguration = getResources().getConfiguration();
        }
        if (mWork != null) {
            mWork.injectReportContext(this);
            // Report context and lifecycle observation are set up before the work's onCreate, so
            // both are ready when the work first uses the activity.
            getLifecycle().addObserver(mWork);
            mWork.onCreate(this, getIntent());
        } else {
            LogPetalPay.error(TAG, "can not find work");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mWork != null) {
            mWork.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWork != null) {
            mWork.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a uiMode change, for example night mode being switched, reaches the work. Other
        // configuration changes just update the stored configuration for the next comparison.
        if (mWork != null && mConfiguration != null && mConfiguration.uiMode != newConfig.uiMode) {
            mWork.onUiModeChanged();
        }
        mConfiguration = newConfig;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWork != null) {
            mWork.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int from) {
        super.onAlertDialogPositiveClick(from);
        if (mWork != null) {
            mWork.onAlertDialogPositiveClick(from);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int from) {
        super.onAlertDialogNegativeClick(from);
        if (mWork != null) {
            mWork.onAlertDialogNegativeClick(from);
        }
    }

    @Override
    public void onAlertDialogKeyBack(int from) {
        super.onAlertDialogKeyBack(from);
        if (mWork != null) {
            mWork.onAlertDialogKeyBack(from);
        }
    }

    @Override
    public void onFreezeHintDisplayFinish(int type, int powerEditionType) {
        mWork.onInterrupt();
        // A type of 0 closes the page at once; any other type closes it after DELAY_EXIT_TIME,
        // 1000 ms, through a Handler on the current thread.
        if (type == 0) {
            this.finish();
        } else {
            new Handler().postDelayed(this::finish,DELAY_EXIT_TIME);
        }
    }
}
