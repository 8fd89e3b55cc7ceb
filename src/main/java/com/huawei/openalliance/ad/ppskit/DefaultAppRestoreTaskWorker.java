package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.openalliance.ad.ppskit.download.AppDownloadListener;
import com.huawei.openalliance.ad.ppskit.download.app.AppDownloadTask;

public class DefaultAppRestoreTaskWorker extends AppRestoreTaskWorker implements AppDownloadListener {

    public DefaultAppRestoreTaskWorker(Context context, @NonNull Looper looper, RestoreTaskCallback callback) {
        super(context, looper, callback);
    }

    @Override
    public void restoreTask(AppDownloadTask task) {
    }

    @Override
    public void onTaskCancel(AppDownloadTask task) {
    }

    @Override
    public void notifyRestoreSuccess(String pkg) {
        super.notifyRestoreSuccess(pkg);
    }

    @Override
    public void notifyRestoreFailure(String pkg) {
    }
}
