package com.huawei.openalliance.ad.ppskit;

import android.app.Dialog;
import android.os.Bundle;

import com.huawei.openalliance.ad.ppskit.inter.data.RewardEvent;
import com.huawei.openalliance.ad.ppskit.views.AppDownloadButton;

public interface DownloadDialogView extends BaseAdView {
    void setButtonText(String text);

    void setProgress(int progress);

    void showDialog();

    void dismissDialog();

    boolean isDownloading();

    void onStatusChanged(int status);

    void onDownloadStart();

    void onDownloadFinish();

    void onPause();

    void onResume();

    void onDownloadEvent(int event, Bundle data);

    void onRewardEvent(RewardEvent event, boolean rewarded);

    void setDownloadDialog(Dialog downloadDialog);

    void setDialogVisible(boolean visible);

    Dialog getDownloadDialog();

    AppDownloadButton getAppDownloadButton();
}
