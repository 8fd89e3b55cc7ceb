/*
 * Keeps two jump-text views in step with an app's install state for a reward ad, getting each
 * download button status change through onStatusChanged and handing it to handleAppStatus. The
 * constructor takes the two text views and two flags from arrays, and the reward view decides
 * whether anything is shown at all. When the status is INSTALLED, the jump text is built from the
 * content record and the clickable flag. The UI thread then shows either that text or, as a
 * fallback, the app label.
 */
package com.huawei.openalliance.ad.ppskit.inter.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.download.app.AppStatus;
import com.huawei.openalliance.ad.ppskit.utils.AdContentHelper;
import com.huawei.openalliance.ad.ppskit.utils.CollectionUtils;
import com.huawei.openalliance.ad.ppskit.utils.ThreadUtils;
import com.huawei.openalliance.ad.ppskit.views.AppDownloadButton;
import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

public class JumpTextListener implements AppDownloadButton.AppStatusListener {

    private TextView primaryView;

    private TextView secondaryView;

    private PPSRewardView rewardView;

    private boolean jumpClickable;

    private boolean jumpTextVisible;

    private ContentRecord contentRecord;

    private String appLabel;

    /**
     * Both arrays need at least this many entries; with fewer, for example a single TextView, the
     * views stay null and INSTALLED is ignored.
     */
    private int minViewCount = 2;

    public static final String jumpTextTag = "jumpTextListener";

    public JumpTextListener(TextView[] textViews,
            ContentRecord contentRecord, PPSRewardView rewardView,
            boolean[] jumpListenerFlag, String appLabel) {
        // A failure while reading the arrays is only logged, so the views and flags keep their
        // defaults of null and false.
        try {
            if (!CollectionUtils.isEmpty(textViews)
                    && textViews.length >= minViewCount) {
                primaryView = textViews[0];
                secondaryView = textViews[1];
            }

            if (jumpListenerFlag != null
                    && jumpListenerFlag.length >= minViewCount) {
                jumpClickable = jumpListenerFlag[0];
                jumpTextVisible = jumpListenerFlag[1];
            }

        } catch (Throwable se) {
            AdLogger.d(jumpTextTag, "view or jumpListenerFlag is not expected, %s", se.getClass().getSimpleName());
        }
        this.contentRecord = contentRecord;
        this.appLabel = appLabel;
        this.rewardView = rewardView;
    }

    @Override
    public void onStatusChanged(AppStatus appStatus) {
        handleAppStatus(appStatus);
    }

    private void setTextIfNotEmpty(TextView tv, String text) {
        // Set visibility of jump text related view.
        if (jumpTextVisible && !TextUtils.isEmpty(text)) {
            // Does nothing when jump text is hidden or the text is empty, so the view keeps its
            // previous text and visibility.
            if(tv != null) {
                tv.setText(text);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleAppStatus(AppStatus appStatus) {
        // While the end card is showing, the bottom view is hidden and the status is not used.
        if (rewardView.getEndCardDisPlaying()) {
            rewardView.setBottomViewVisibility(View.GONE);
            return;
        }

        if (appStatus == AppStatus.INSTALLED && primaryView != null
                && secondaryView != null) {
            // Built on the calling thread; only the view updates below are posted to the UI
            // thread.
            final String jumpText = AdContentHelper.getJumpText(
                    primaryView.getContext(), contentRecord, jumpClickable);
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (jumpTextVisible && !TextUtils.isEmpty(jumpText)) {
                        primaryView.setText(jumpText);
                        secondaryView.setVisibility(View.GONE);
                        primaryView.setVisibility(View.VISIBLE);
                    } else {
                        primaryView.setVisibility(View.GONE);
                        setTextIfNotEmpty(secondaryView, appLabel);
                    }
                }
            });
        }
    }
}
