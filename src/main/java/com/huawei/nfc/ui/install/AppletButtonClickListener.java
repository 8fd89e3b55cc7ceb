package com.huawei.nfc.ui.install;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.huawei.nfc.util.HwNfcLog;

/**
 * The action button of the install screen, by the applet status it was set for: 1 (installed)
 * goes back; 2, 3 and 5 (install, download and install, resume download) open the app's page in
 * the app market, where it is downloaded and installed; 4 (downloading) has nothing to stop here.
 */
public class AppletButtonClickListener implements View.OnClickListener {
    private final ApkInstallActivity activity;

    private final int status;

    public AppletButtonClickListener(ApkInstallActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onClick(View view) {
        switch (status) {
            case 1:
                activity.finish();
                break;
            case 2:
            case 3:
            case 5:
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.installParams.packageName));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    HwNfcLog.error("HwNFC", "AppletButtonClickListener, no app market.", false);
                }
                break;
            default:
                HwNfcLog.info("HwNFC", "AppletButtonClickListener, nothing to do for status " + status, false);
                break;
        }
    }
}
