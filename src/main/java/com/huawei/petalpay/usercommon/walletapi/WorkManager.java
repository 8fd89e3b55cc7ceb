/*
 * Hands Work objects to the stub activity across an Intent. Each start call stores the work in a
 * static map under a fresh transaction id, launches PetalPayStubActivity with that id as an extra,
 * and schedules removal of the entry 10 s later on the main looper. The stub looks the work up
 * with getWork, which returns null for an empty id or once the entry is gone; in that case the
 * stub finishes itself.
 */
package com.huawei.petalpay.usercommon.walletapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WorkManager {

    private static final long CACHE_TIME = 10000L;

    /**
     * Concurrent because entries are added by whichever thread starts work and removed by the
     * main-thread handler.
     */
    private static final Map<String, Work> WORK_MAP = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper so the delayed removals run there whatever thread called start.
     */
    private final Handler mHandler;

    private WorkManager() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void startWork(Context context, @NonNull Work work) {
        startWork(context, work, null);
    }

    public void startWorkForResult(Activity activity, @NonNull Work work, int requestCode){
        startWorkForResult(activity, work, null, requestCode);
    }

    public void startWork(Context context, @NonNull Work work, @Nullable Bundle bundle) {
        String workId = PetalUtil.generateTransactionId();
        WORK_MAP.put(workId, work);
        Intent intent = new Intent(context, PetalPayStubActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(PetalPayStubActivity.WORK_ID, workId);
        SafeStartActivityUtil.startActivity(context, intent);
        // The cached work is only needed until the stub activity has looked it up
        mHandler.postDelayed(() -> WORK_MAP.remove(workId), CACHE_TIME);
    }

    public void startWorkForResult(Activity activity, @NonNull Work work, @Nullable Bundle bundle, int requestCode) {
        String workId = PetalUtil.generateTransactionId();
        WORK_MAP.put(workId, work);
        Intent intent = new Intent(activity, PetalPayStubActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(PetalPayStubActivity.WORK_ID, workId);
        SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
        // Same 10 s expiry as startWork; a stub whose onCreate runs after that finds no work and
        // finishes.
        mHandler.postDelayed(() -> WORK_MAP.remove(workId), CACHE_TIME);
    }

    public static WorkManager getInstance() {
        return Instance.INSTANCE;
    }

    public static class Instance {
        /**
         * Holder idiom: the single manager is built when getInstance first touches this class.
         */
        private static final WorkManager INSTANCE = new WorkManager();

        private Instance() {}
    }

    public Work getWork(String workId) {
        if (TextUtils.isEmpty(workId)) {
            return null;
        }
        return WORK_MAP.get(workId);
    }

}
