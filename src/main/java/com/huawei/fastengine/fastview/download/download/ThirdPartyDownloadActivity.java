/*
 * Before the parent activity's creation runs, writes a new ThirdPartyGuideDownloadDlg by
 * reflection into the superclass's private guideDownloadDlg field, which swaps the dialog the
 * inherited code will use.
 */
package com.huawei.fastengine.fastview.download.download;

import android.os.Bundle;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.Field;

/**
 * 三方的外投闪应用插件下载界面
 *
 */
public class ThirdPartyDownloadActivity extends DownloadActivity {
    private static final String TAG = "ThirdPartyDownloadActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            Field fd = this.getClass().getSuperclass().getDeclaredField("guideDownloadDlg");
            fd.setAccessible(true);

            ThirdPartyGuideDownloadDlg downloadDlg = new ThirdPartyGuideDownloadDlg();
            fd.set(this, downloadDlg);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "change GuideDownloadDlg failed", false);
        }
        // Called only after the swap so that the parent's setup sees the new dialog; if reflection
        // fails, the field is left unchanged.
        super.onCreate(savedInstanceState);
    }
}
