package com.huawei.fastengine.fastview.download.download;

import android.content.Context;

/**
 * Asks the user before the quick-app engine is downloaded. This base asks nothing and goes on at
 * once; subclasses show a dialog.
 */
public class GuideDownloadDlg {
    public void showGuideDownloadDlg(Context context, Callback callback) {
        if (callback != null) {
            callback.onPositive();
        }
    }

    public void dismissGuideDownloadDlg() {
    }

    /**
     * The user's answer: go on with the download, or not.
     */
    public interface Callback {
        void onPositive();

        void onNegative();
    }
}
