package com.huawei.fastengine.fastview.download.download;

import android.app.Activity;
import android.os.Bundle;

/**
 * Offers the download of the quick-app engine through guideDownloadDlg. The engine's download
 * service is not part of the app: whatever the user answers, the page closes without a download.
 */
public class DownloadActivity extends Activity {
    private GuideDownloadDlg guideDownloadDlg = new GuideDownloadDlg();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideDownloadDlg.showGuideDownloadDlg(this, new GuideDownloadDlg.Callback() {
            @Override
            public void onPositive() {
                finish();
            }

            @Override
            public void onNegative() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        guideDownloadDlg.dismissGuideDownloadDlg();
        super.onDestroy();
    }
}
