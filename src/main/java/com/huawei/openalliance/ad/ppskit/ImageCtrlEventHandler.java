/*
 * Connects the image countdown helper to an interstitial ad: it builds the image source from the
 * ad's content record and, once the image is shown, tracks how long it stays on screen. After a
 * successful load it records the show time and schedules a delayed UI-thread task, keyed per
 * instance, that reports an action to the presenter once the ad's minimum display time has passed.
 * updateCountdown, cancelImpMonitor and release cancel that task, and resumeImpMonitor schedules
 * it again. Only ads with display mode 2 or 4 are monitored.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentResource;
import com.huawei.openalliance.ad.ppskit.handlers.ContentResourceHandler;
import com.huawei.openalliance.ad.ppskit.inter.data.InterstitialAdInfo;
import com.huawei.openalliance.ad.ppskit.sourcefetch.SourceParam;
import com.huawei.openalliance.ad.ppskit.utils.CollectionUtils;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;
import com.huawei.openalliance.ad.ppskit.utils.ThreadUtils;

import java.util.List;

public class ImageCtrlEventHandler extends ImageCombineViewsShowHelper {
    private InterstitialAdInfo adData;
    private final Context context;
    /**
     * Includes hashCode so that each handler schedules and cancels only its own delayed task.
     */
    private final String impMonitorKey = "interstitial_imp_monitor_" + hashCode();
    private InterstitialViewPresenter presenter;
    /**
     * Set once the image is reported loaded and never cleared; it gates both the delayed report
     * and the end-show check.
     */
    private volatile boolean imageLoaded = false;
    /**
     * Wall-clock time at which the image was reported loaded, used to offset the elapsed time in
     * updateCountdown.
     */
    private long startTime;
    private static final String TAG = "ImageCtrlEventHandler";

    public ImageCtrlEventHandler(Context context, InterstitialViewPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public ImageCtrlEventHandler withCountdownSeconds(int countdownSeconds) {
        super.setCountdownSeconds(countdownSeconds);
        return this;
    }

    public ImageCtrlEventHandler withViews(ImageView imageView, TextView textView, ImageView audioImageView, ProgressBar progressBar) {
        super.bindViews(imageView, textView, audioImageView, progressBar);
        return this;
    }

    @Override
    public SourceParam getSourceParam() {
        // With no ad data or content record, a null source param is passed on to the loader.
        if (adData == null || adData.getContentRecord() == null) {
            return null;
        }
        String imgUrl = adData.getContentRecord().getMediaPath();
        // Default cache type, replaced by the stored one when the media path is a disk-cache URI
        // and the database holds a resource for its key; only the first match is used.
        String fileType = "insre";
        if (CacheUriUtils.isDiskCacheUri(imgUrl)) {
            AdLogger.debug(TAG, "media use diskcache");
            List<ContentResource> dbResList = ContentResourceHandler.getInstance(context)
                    .getContentResources(CacheUriUtils.getCacheKey(imgUrl));
            if (!com.huawei.openalliance.ad.ppskit.utils.CollectionUtils.isEmpty(dbResList)) {
                ContentResource dbRes = dbResList.get(0);
                if (dbRes != null) {
                    AdLogger.debug(TAG, "res exist");
                    fileType = dbRes.getCacheType();
                }
            }
        }
        AdLogger.debug(TAG, "gen param, mediaPath:%s, cacheType:%s", StringUtils2.mask(imgUrl), fileType);
        SourceParam sourceParam = new SourceParam();
        sourceParam.setUrl(imgUrl);
        sourceParam.setCacheType(fileType);
        sourceParam.setCacheEnabled(true);
        return sourceParam;
    }

    @Override
    public boolean isAvailable() {
        if (adData == null) {
            return false;
        }
        return ReceiverUtils.isValidContent(adData.getContentRecord());
    }


    @Override
    public void release() {
        super.release();
        ThreadUtils.cancelTask(impMonitorKey);
    }


    /**
     * Wraps the caller's callback so that the load flag, the show time and the monitor are set
     * before the caller hears of the load.
     */
    public void loadAdImage(LoadCallback loadCallback) {
        try {
            loadImage(new LoadCallback() {
                @Override
                public void onLoaded() {
                    imageLoaded = true;
                    startTime = System.currentTimeMillis();
                    scheduleImpMonitor();
                    if (loadCallback != null) {
                        loadCallback.onLoaded();
                    }
                }
            });
        } catch (Exception e) {
            AdLogger.error(TAG, "load image error");
        }
    }

    public ImageCtrlEventHandler setAdData(InterstitialAdInfo adData) {
        this.adData = adData;
        return this;
    }

    /**
     * Any pending monitor task is cancelled before the presenter is asked whether the show has
     * ended.
     */
    public void updateCountdown(long elapsedTime, int countdown) {
        ThreadUtils.cancelTask(impMonitorKey);

        // For example, if the tracker started at 1000 ms, the image loaded at 1600 ms and
        // elapsedTime is 5000, checkEndShow receives 5000 - 600 = 4400.
        if (imageLoaded && isEligibleForMonitor()) {
            // Subtract the time that passed between the tracker start and the image being shown.
            presenter.checkEndShow(elapsedTime - (startTime - presenter.getDurationTracker().getStartTimestamp()), countdown);
        }
    }

    /**
     * Rescheduling starts the full minimum display time again rather than only the time that is
     * left.
     */
    public void resumeImpMonitor() {
        if (!imageLoaded) {
            return;
        }
        scheduleImpMonitor();
    }

    public void cancelImpMonitor() {
        ThreadUtils.cancelTask(impMonitorKey);
    }

    /**
     * When the task runs it reports only if the image is still marked loaded and the presenter
     * still has a duration tracker.
     */
    private void scheduleImpMonitor() {
        if (!isEligibleForMonitor()) {
            return;
        }
        final long minDisplayTime = adData.getMinDisplayTime();

        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (imageLoaded && presenter.getDurationTracker() != null) {
                    presenter.reportAction(minDisplayTime,
                            presenter.getDurationTracker().getShowType(), null);
                }
            }
        }, impMonitorKey, minDisplayTime);
    }

    private boolean isEligibleForMonitor() {
        // Only display modes 2 and 4 take part in impression monitoring; a missing ad is never
        // eligible.
        return adData != null && (adData.getDisplayMode() == 4 || adData.getDisplayMode() == 2);
    }

    @Override
    public Context getContext() {
        return context;
    }

}
