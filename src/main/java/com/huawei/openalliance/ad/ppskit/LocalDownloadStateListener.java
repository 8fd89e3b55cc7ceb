package com.huawei.openalliance.ad.ppskit;

import com.huawei.openalliance.ad.ppskit.download.local.AppLocalDownloadTask;
import com.huawei.openalliance.ad.ppskit.download.local.base.DownloadTaskListener;
import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

public class LocalDownloadStateListener implements DownloadTaskListener {
    private static final String TAG = "RewardViewOLSCL";

    private final PPSRewardView rewardView;

    public LocalDownloadStateListener(PPSRewardView rewardView) {
        this.rewardView = rewardView;
    }

    @Override
    public void onTaskCreated(AppLocalDownloadTask task) {
        rewardView.refreshDownloadStatus();
    }

    @Override
    public void onTaskRemoved(String packageName) {
    }

    @Override
    public void onTaskCancelled(String packageName) {
    }

    @Override
    public void onTaskUpdated(AppLocalDownloadTask task) {
        AdLogger.info(TAG, "onStatusChanged");
        if (task != null) {
            int status = task.getStatus();
            AdLogger.info(TAG, "status:" + status);
            if (2 == status) {
                rewardView.setClickType("");
            }
        }
        rewardView.refreshDownloadStatus();
    }

    @Override
    public void onTaskProgress(String packageName, int progress) {
    }

    @Override
    public void onTaskPaused(String packageName) {
        rewardView.refreshDownloadStatus();
    }
}
