/*
 * Closes every still-running activity from the Alipay SDK when started with an intent asking for
 * that. onHandleIntent reads an integer mode from the intent, and dealWithMode dispatches it. Only
 * FINISH_ALL_MODE does any work; it takes the activity records from AliActivityUtil and calls
 * finish() on each live activity. Because this is an IntentService, intents are handled one at a
 * time on a worker thread.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.util.ArrayMap;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.AliActivityUtil;

public class AliActivityHandleService extends IntentService {

    public static final String ALI_ACTIVITY_HANDLE = "ali_activity_handle";

    public static final int FINISH_ALL_MODE = 1;

    public AliActivityHandleService() {
        super("AliActivityHandleService");
        LogC.i("AliActivityHandleService", "AliActivityHandleService", false);
    }

    @Override
    public void onCreate() {
        LogC.i("AliActivityHandleService", "onCreate", false);
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        LogC.i("AliActivityHandleService", "onHandleIntent", false);
        // A missing extra yields -1, which matches no case, so dealWithMode only logs and nothing
        // is finished.
        int mode = intent.getIntExtra(ALI_ACTIVITY_HANDLE, -1);
        dealWithMode(mode);
    }

    private void dealWithMode(int mode) {
        LogC.i("AliActivityHandleService", "mode=" + mode, false);
        switch (mode) {
            case FINISH_ALL_MODE:
                finishAllActivity();
                break;

            default:
                LogC.i("AliActivityHandleService", "dealWithMode default", false);
                break;
        }
        LogC.i("AliActivityHandleService", "dealWithMode end", false);
    }

    private void finishAllActivity() {
        LogC.i("AliActivityHandleService", "finishAllActivity", false);
        ArrayMap<Object, Object> activityRecords = AliActivityUtil.getActivityThreadmActivities();
        // An empty record map ends the call at once, after a log line.
        int size = activityRecords.size();
        if (size <= 0) {
            LogC.i("AliActivityHandleService", "ali has no activity");
            return;
        }
        for (int i = 0; i < size; i++) {
            Activity activity = AliActivityUtil.getActivity(activityRecords, i);
            // A null entry is skipped, so records after it are still handled.
            if (activity == null) {
                continue;
            }
            // Activities already finishing are passed over, so finish() is called only on the ones
            // still running.
            if (activity.isFinishing()) {
                continue;
            } else {
                activity.finish();
            }
        }
    }
}
