/*
 * Downloads an upgrade script through the card-station file download machinery, sending the file
 * into the upgrade-script directory under a path derived from scriptName. Downloads are never
 * skipped, and the result is only logged.
 */
package com.huawei.wallet.base.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardStationInfoFileDownloadTask;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.NfcStorageUtil;

public class DownLoadUpgradeScriptTask
        extends CardStationInfoFileDownloadTask {

    public final String scriptName;

    public DownLoadUpgradeScriptTask(Context context, String url, String scriptName, String oldFileName) {
        // The final argument to the parent is passed as null. scriptName is kept in its own field
        // because getFilePath needs it to build the target path.
        super(context, url, oldFileName, null);
        this.scriptName = scriptName;
    }

    @Override
    public void onDownloadResult(String id, int resultCode) {
        LogC.info("DownLoadUpgradeScriptTask", "handleDownloadResult id is :" + id + "resultCode is :" + resultCode);
    }

    @Override // not skip download
    public boolean isDownloadSkipped(String id) {
        return false;
    }

    @Override // download path
    public String getDirPath() {
        return NfcStorageUtil.getUpgradeScriptDirPath(context);
    }

    @Override // download file name
    public String getFilePath() {
        return NfcStorageUtil.getUpgradeScriptFilePath(context, this.scriptName);
    }
}
