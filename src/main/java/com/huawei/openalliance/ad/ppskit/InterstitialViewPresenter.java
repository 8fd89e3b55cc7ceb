/*
 * Presents a single interstitial ad, picture or video, inside a PPSInterstitialView. bindAdInfo
 * must come first: it stores the ad, derives the close delay, app data and display type, and sets
 * the exposure thresholds of a DurationTracker that calls back into this presenter.
 * initPictureView or bindVideoView then build an image or video sub-presenter that shares
 * playController, while the other bind methods fill the label and app detail views. Touches are
 * captured as click info, and clicks, closes and visibility all end in reportAction, which uses
 * the ad's forceMute and ready flags to limit repeated reports per show.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.openalliance.ad.ppskit.activity.ComplianceActivity;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.metadata.AdSource;
import com.huawei.openalliance.ad.ppskit.download.app.AppStatus;
import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;
import com.huawei.openalliance.ad.ppskit.inter.data.InterstitialAdInfo;
import com.huawei.openalliance.ad.ppskit.inter.data.MaterialClickInfo;
import com.huawei.openalliance.ad.ppskit.utils.AdContentHelper;
import com.huawei.openalliance.ad.ppskit.utils.CollectionUtils;
import com.huawei.openalliance.ad.ppskit.utils.DrawableCallback;
import com.huawei.openalliance.ad.ppskit.utils.LayoutUtils;
import com.huawei.openalliance.ad.ppskit.utils.MaterialClickUtils;
import com.huawei.openalliance.ad.ppskit.utils.PlayModeUtils;
import com.huawei.openalliance.ad.ppskit.utils.ReceiverUtils;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;
import com.huawei.openalliance.ad.ppskit.utils.ViewUtils;
import com.huawei.openalliance.ad.ppskit.views.AppDownloadButton;
import com.huawei.openalliance.ad.ppskit.views.InterstitialVideoView;
import com.huawei.openalliance.ad.ppskit.views.PPSAppDetailTemplateView;
import com.huawei.openalliance.ad.ppskit.views.PPSAppDetailView;
import com.huawei.openalliance.ad.ppskit.views.PPSInterstitialView;
import com.huawei.openalliance.ad.ppskit.views.PPSLabelSourceView;
import com.huawei.openalliance.ad.ppskit.views.PPSLabelView;
import com.huawei.openalliance.adscore.R;

/**
 * 图片/视频广告ViewPresenter
 */
public class InterstitialViewPresenter extends BaseInterstitialAdPresenter<PPSInterstitialView>
        implements DurationTracker.DurationListener {
    /**
     * Marks displayType as not yet resolved, so that getCachedDisplayType knows to compute it.
     */
    public static final int INVALID_STATE = -1;

    private static final int NO_VALUE = -1;

    private static final String TAG = "InterstitialViewPresenter";

    /**
     * Screen mode passed by the caller. Value 1 makes resolveDisplayType return 0 on screens that
     * ReceiverUtils does not count as large.
     */
    private final int screenMode;

    /**
     * Read once in the constructor from ConsentManager2 and later passed to
     * ReceiverUtils.canShowAdHere.
     */
    private final boolean supportFlag;

    private ImageCtrlEventHandler imagePresenter;

    private InterstitialVideoController videoPresenter;

    /**
     * Holds 0, 2 or an ad mode from 1 to 5 once resolved. It is read from load callbacks and click
     * checks, which is why it is volatile.
     */
    private volatile int displayType = INVALID_STATE;

    private final DurationTracker durationTracker;

    /**
     * Created on touch down, filled in on touch up, handed to reportClick on a successful click,
     * then cleared.
     */
    private MaterialClickInfo clickInfo;

    /**
     * Countdown seconds before closing. It comes from AppConfig2 for template ads and is 0 for all
     * others, and it is fed to both the image and the video sub-presenter.
     */
    private int closeDelay;

    private boolean appRelated;

    /**
     * Both flags are reset in onPhysicalShowStart, so play start and the end-of-show report each
     * fire at most once per show.
     */
    private boolean exposed = false;

    private boolean endShown;

    private String sdkVersion;

    /**
     * The tracker receives this presenter as its listener, so visibility callbacks reach the
     * overridden listener methods below.
     */
    public InterstitialViewPresenter(Context context, PPSInterstitialView adView, int screenMode) {
        super(context, adView);
        this.screenMode = screenMode;
        supportFlag = ConsentManager2.getInstance(context).isSupported();
        durationTracker = new DurationTracker(adView, this);
    }

    public static int getDisplayType(InterstitialViewPresenter presenter) {
        return presenter.displayType;
    }

    /**
     * Only reached from bindAdInfo after contentInfo is checked for null. When the play mode is
     * not app related but a description or an app name exists, a fresh AppInfo carrying just the
     * description is stored on the record before loadAppInfo runs.
     */
    private void updateAppInfo() {
        InterstitialAdInfo adInfo = contentInfo;
        appRelated = PlayModeUtils.isAppRelated(adInfo.getPlayMode());
        if (appRelated) {
            adInfo.getContentRecord().setAppRelated(true);
        } else {
            if (hasAppInfo()) {
                AppInfo appInfo = new AppInfo();
                appInfo.setAppDesc(adInfo.getAdDescription());
                adInfo.getContentRecord().setAppInfo(appInfo);
                adInfo.loadAppInfo(context);
            }
        }
    }

    /**
     * Any missing piece leaves the presenter unbound, and every later method then no-ops or
     * returns its default. isTemplateAd reads contentInfo, so the delay has to be computed after
     * the assignment.
     */
    public void bindAdInfo(InterstitialAdInfo adInfo, String version) {
        if (adInfo == null || adInfo.getContentData() == null || adInfo.getContentRecord() == null) {
            return;
        }
        this.contentInfo = adInfo;
        this.contentRecord = adInfo.getContentRecord();
        this.sdkVersion = version;
        closeDelay = isTemplateAd() ? AppConfig2.getInstance(context).getCloseDelay(adInfo.getPlacementId()) : 0;
        updateAppInfo();
        displayType = resolveDisplayType();
        // Minimum display time and visible ratio become the tracker thresholds, the same values
        // that checkEndShow compares against.
        durationTracker.setShowThreshold(adInfo.getMinDisplayTime(), adInfo.getVisibleRatio());
    }

    /**
     * Requires bindAdInfo first, because without contentInfo nothing is created. Tracking starts
     * only when the ad carries verification info.
     */
    public void initPictureView(ImageView ivImage, ProgressBar progressBar, ImageView ivLogo, TextView tvSkip) {
        if (ivImage == null || contentInfo == null) {
            return;
        }
        if (contentInfo.getContentData() != null
                && !StringUtils2.isBlank(contentInfo.getContentData().getVerificationInfo())) {
            playController.startTracking();
        }
        imagePresenter = new ImageCtrlEventHandler(context, this);
        imagePresenter.withViews(ivImage, tvSkip, ivLogo, progressBar)
                .withCountdownSeconds(closeDelay)
                .setAdData(contentInfo)
                .loadAdImage(new ImageCombineViewsShowHelper.LoadCallback() {
                    @Override
                    public void onLoaded() {
                        // Display type 0 is the compact mode chosen for small screens in screen
                        // mode 1, and only there is the container background dimmed once the image
                        // has loaded.
                        if (getDisplayType(InterstitialViewPresenter.this) == 0) {
                            getView().setContentContainerBgColor(R.color.hiad_70_percent_black);
                        }
                    }
                });
    }

    public void bindVideoView(InterstitialVideoView videoView, View clickElement, ImageView ivImage,
            ProgressBar progressBar, ImageView ivLogo, TextView skip) {
        if (videoView == null || clickElement == null) {
            return;
        }
        videoPresenter = new InterstitialVideoController(context, this);
        // displayType goes in as what the base presenter stores as its orientation for the mute
        // icon, and closeDelay goes in as its skip seconds.
        videoPresenter.bindViews(clickElement, skip, ivLogo, ivImage, progressBar)
                .setVideoTimes(displayType, closeDelay)
                .setAdInfo(contentInfo)
                .setVideoView(videoView);
        videoView.bindPlayController(playController);
    }

    public void bindAppDetailIcon(PPSAppDetailView appDetailView, DrawableCallback drawableCallback) {
        if (appDetailView != null && contentInfo != null && contentInfo.getAppInfo() != null
                && !TextUtils.isEmpty(contentInfo.getAppInfo().getIconUrl())) {
            appDetailView.loadIcon(new ImageView(context), contentInfo.getAppInfo().getIconUrl(), drawableCallback);
        }
    }

    /**
     * The template view gets landing data even when the classic detail view is null. The classic
     * view is configured only if it has a download button.
     */
    public void bindAppDetailView(PPSAppDetailView appDetailView, PPSAppDetailTemplateView appDetailTemplateView) {
        if (contentInfo == null) {
            return;
        }
        if (appDetailTemplateView != null) {
            appDetailTemplateView.setAdLandingData(contentInfo.getContentRecord());
        }

        if (appDetailView == null) {
            return;
        }

        appDetailView.setAppRelated(appRelated);
        if (appDetailView.getAppDownloadButton() != null) {
            appDetailView.getAppDownloadButton().setCallerPackageName(contentInfo.getPlacementId());
            appDetailView.getAppDownloadButton().setSdkVersion(sdkVersion);
            appDetailView.getAppDownloadButton().setReportParams(true, getReportParams());
            appDetailView.setStatusChangedListener(new AppDownloadButton.AppStatusListener() {
                @Override
                public void onStatusChanged(AppStatus appStatus) {
                    // When the app becomes installed, the view refreshes its app detail with the
                    // current name, package and placement permission.
                    if (appStatus == AppStatus.INSTALLED && getView() != null) {
                        getView().refreshAppDetail(getAppName(), getPackageName(), canShowAdHere());
                    }
                }
            });
        }
        appDetailView.setAdLandingData(contentInfo.getContentRecord());
    }

    public void bindLabelView(PPSLabelSourceView labelView) {
        if (labelView == null || labelView.getAdLabel() == null) {
            return;
        }
        if (contentInfo == null) {
            return;
        }
        PPSLabelView pPSLabelView = labelView.getAdLabel();
        // The ad label is shown only for template ads and is hidden for all others.
        if (!isTemplateAd()) {
            pPSLabelView.setVisibility(View.GONE);
            return;
        }
        pPSLabelView.setVisibility(View.VISIBLE);
        pPSLabelView.setLabelClickInfo(getView(), contentInfo.getContentRecord(), canShowAdHere());
        pPSLabelView.setAdSource(AdSource.from(contentInfo.getAdSources()), contentInfo.getAdSlotId());
        pPSLabelView.setDataAndRefreshUi(contentInfo.getContentRecord());
    }

    public DurationTracker getDurationTracker() {
        return durationTracker;
    }

    private boolean hasVideoInfo() {
        return contentInfo != null
                && contentInfo.getVideoInfo() != null
                && contentInfo.getVideoInfo().isValid();
    }

    private boolean hasAppInfo() {
        if (contentInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(contentInfo.getAdDescription())
                || !TextUtils.isEmpty(contentInfo.getAppName());
    }

    /**
     * Falls back to 2 whenever a check fails. Example: ad mode 3 in portrait, with an orientation
     * other than 0 or 8 and a play mode that supports display types, returns 3. The same ad in
     * landscape returns 2, while mode 1 passes both orientation checks.
     */
    private int resolveDisplayType() {
        Context localContext;
        if (contentInfo == null || (localContext = context) == null) {
            // A missing ad or context gives the fallback type 2.
            return 2;
        }

        // Screen mode 1 on a screen that is not large gives type 0 before the ad mode is even
        // looked at.
        if (screenMode == 1 && !ReceiverUtils.isLargeScreen(localContext)) {
            return 0;
        }

        int adMode = contentInfo.getAdMode();
        // only ad modes 1 to 5 are taken over, anything else falls back to type 2
        if (adMode < 1 || adMode > 5) {
            return 2;
        }

        // modes 1 and 5 need an app icon
        if (adMode == 1 || adMode == 5) {
            if (contentInfo.getAppInfo() == null || TextUtils.isEmpty(contentInfo.getAppInfo().getIconUrl())) {
                return 2;
            }
        }

        Configuration configuration = context.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                && adMode != 1) {
            return 2;
        }

        int orientation = LayoutUtils.getScreenOrientation(context);
        // Orientation values 0 or 8 from LayoutUtils also force the fallback unless the mode is 1.
        if ((orientation == 0 || orientation == 8) && adMode != 1) {
            return 2;
        }
        return PlayModeUtils.supportsDisplayType(contentInfo.getPlayMode()) ? adMode : 2;
    }

    public String getAdSourceId() {
        if (contentInfo != null && contentInfo.getContentData() != null) {
            return contentInfo.getContentData().getSourceId();
        }
        return null;
    }

    /**
     * Types 2, 0 and 5 are always clickable. For the others, the ad's max play count decides.
     */
    public boolean isClickable() {
        if (contentInfo == null) {
            return false;
        }
        return displayType == 2 || displayType == 0
                || displayType == 5
                || PlayModeUtils.isClickable(contentInfo.getMaxPlayCount());
    }

    public String getAppName() {
        if (contentInfo == null) {
            return null;
        }
        return AdContentHelper.getAppName(context, contentInfo.getContentRecord(), false);
    }

    public String getPackageName() {
        if (contentInfo == null) {
            return null;
        }
        return StringUtils2.normalize(contentInfo.getBrandName());
    }

    public String getAppDescription() {
        if (contentInfo == null) {
            return null;
        }
        AppInfo appInfo = contentInfo.getAppInfo();
        if (appInfo != null) {
            return appInfo.getAppDesc();
        }
        return null;
    }

    /**
     * One timestamp serves as both the show id and the start time, for this presenter and for the
     * video sub-presenter. Clearing forceMute and ready lets reportAction report again for the new
     * show.
     */
    @Override
    public void onPhysicalShowStart() {
        AdLogger.debug(TAG, "onViewPhysicalShowStart");
        endShown = false;
        exposed = false;
        long clickTime = ReceiverUtils.getCurrentTime();
        updateShowId(clickTime);
        setShowStartTime(clickTime);
        if (contentInfo != null) {
            contentInfo.setForceMute(false);
            contentInfo.setReady(false);
        }
        if (videoPresenter != null) {
            videoPresenter.setShowId(String.valueOf(clickTime));
            videoPresenter.setShowStartTime(clickTime);
        }
        reportAdShow();
    }

    public void resumeVideo() {
        AdLogger.debug(TAG, "resumeVideoView");
        if (videoPresenter != null) {
            videoPresenter.startPlayIfReady();
        }
    }

    public void pauseVideo() {
        if (videoPresenter != null) {
            videoPresenter.stopVideo();
        }
    }

    public void resetVideoView() {
        if (videoPresenter != null) {
            videoPresenter.resetVideoView();
        }
    }

    /**
     * Requires the placement's download switch to be non-zero and excludes the compact type 0.
     */
    public boolean isDownloadable() {
        if (contentInfo == null) {
            AdLogger.debug(TAG, "adinfo is null");
            return false;
        }
        return AppConfig2.getInstance(context).getDownloadSwitch(contentInfo.getPlacementId()) != 0
                && displayType != 0;
    }

    @Override
    public boolean isVideoAd() {
        // Reports whether the video sub-presenter has completed, and false when there is none.
        return videoPresenter == null ? false : videoPresenter.isCompleted();
    }

    @Override
    public View getContainerView() {
        return getView();
    }

    public PPSInterstitialView getInterstitialView() {
        return getView();
    }

    /**
     * Action 0 is the down event and 1 the up event, so both events work on the same click info
     * object. Any exception is logged by class name only and not rethrown.
     */
    public void handleTouchEvent(MotionEvent event) {
        try {
            int action = MaterialClickUtils.getAction(event);
            if (action == 0) {
                clickInfo = MaterialClickUtils.createClickInfo(getContainerView(), event);
            }
            if (1 == action) {
                MaterialClickUtils.updateClickInfo(getContainerView(), event, null, clickInfo);
            }
        } catch (Throwable e) {
            AdLogger.warn(TAG, "dispatchTouchEvent exception : %s", e.getClass().getSimpleName());
        }
    }

    /**
     * Starts the image countdown and resets the video, whichever sub-presenters exist.
     */
    @Override
    public void performAction() {
        if (imagePresenter != null) {
            imagePresenter.startCountdown();
        }
        if (videoPresenter != null) {
            videoPresenter.reset();
        }
    }

    /**
     * The image presenter's impression monitor is cancelled because video playback takes over. The
     * play-start report fires only once per show, guarded by exposed.
     */
    @Override
    public void onVideoStart(long currentTime, int currentProgress) {
        if (imagePresenter != null) {
            imagePresenter.cancelImpMonitor();
        }
        if (!exposed) {
            exposed = true;
            reportPlayProgress(currentTime, currentProgress);
        }
        getView().onVideoPlayStart();
    }

    @Override
    public void onVideoProgress(long currentTime, int currentProgress) {
        if (imagePresenter != null) {
            imagePresenter.updateCountdown(currentTime, currentProgress);
        }
    }

    /**
     * Reports at most once per show. The duration must be strictly greater than the minimum time,
     * while the percent only has to reach the ratio. Example: minimum 1000 ms, ratio 50: 1200 ms
     * at 50 reports, but 1000 ms at 80 does not.
     */
    public void checkEndShow(long duration, int percent) {
        if (contentInfo == null) {
            return;
        }
        if (!endShown
                && duration > contentInfo.getMinDisplayTime()
                && percent >= contentInfo.getVisibleRatio()) {
            endShown = true;
            reportAction(duration, percent, null);
        }
    }

    /**
     * Only a click that handleClick reports as successful is reported with its click info and
     * counted as button click 1. Either way, reportAction runs with behaviour 1, the time since
     * the tracker started and the current visible percent.
     */
    private void handleClickResult(Integer action) {
        Pair<Boolean, String> result = handleClick();
        if (result != null && result.first != null && result.first) {
            reportClick(action, result.second, clickInfo);
            clickInfo = null;
            handleButtonClick(1);
        }
        reportAction(System.currentTimeMillis() - durationTracker.getStartTime(),
                durationTracker.getVisiblePercent(), 1);
    }

    /**
     * Only count 0 is acted on, and every other value is logged and dropped. A silent item skips
     * handleClick and notifies the listener directly, while a non-silent one passes its size as
     * the click action.
     */
    public void handleAction(ConfigItem buttonItem) {
        if (buttonItem == null || buttonItem.getCount() == null) {
            AdLogger.warn(TAG, "invalid click");
            return;
        }
        Integer action = buttonItem.getCount();
        AdLogger.info(TAG, "action: %d", action);
        if (action == 0) {
            if (!buttonItem.isSilent()) {
                handleClickResult(buttonItem.getSize());
            } else {
                if (this.adListener != null) {
                    this.adListener.onAdClicked();
                }
                handleButtonClick(1);
                reportAction(System.currentTimeMillis() - durationTracker.getStartTime(),
                        durationTracker.getVisiblePercent(), 1);
            }
        }
    }

    public void handleCloseClick() {
        handleClickResult(null);
    }

    /**
     * The video presenter is rebound to playController on every show. Tracking starts here only
     * when an image presenter exists and the ad has verification info.
     */
    @Override
    public void onContentShown() {
        if (videoPresenter != null) {
            videoPresenter.bindPlayController(playController);
        }
        if (contentInfo == null
                || contentInfo.getContentData() == null
                || imagePresenter == null) {
            return;
        }
        if (!StringUtils2.isBlank(contentInfo.getContentData().getVerificationInfo())) {
            playController.startTracking();
        }
    }

    @Override
    public View getOpenMeasureView() {
        return getInterstitialView();
    }

    @Override
    public void release() {
        // The base class releases first, then the sub-presenters and the tracker.
        super.release();
        if (videoPresenter != null) {
            videoPresenter.releaseViews();
        }
        if (imagePresenter != null) {
            imagePresenter.release();
        }
        durationTracker.release();
    }

    public boolean isTemplateAd() {
        // Template ads are those whose template type is "2", compared ignoring case.
        return contentInfo != null && "2".equalsIgnoreCase(contentInfo.getTemplateType());
    }

    public void reportMuteState(boolean mute) {
        ActionReporter.reportMuteState(context, contentRecord, mute);
    }

    public void closeView() {
        showAd();
    }

    @Override
    public void closeAd() {
        // Reports behaviour 3, which may also send the close event, and then counts button click
        // 3.
        super.closeAd();
        reportAction(System.currentTimeMillis() - durationTracker.getStartTime(), durationTracker.getVisiblePercent(),
                3);
        handleButtonClick(3);
    }

    /**
     * 回调上报事件
     *
     * @param duration  停留时长
     * @param percent   展示百分比
     * @param behavious 行为信息
     */
    public void reportAction(Long duration, Integer percent, Integer behavious) {
        if (contentInfo != null) {
            boolean shouldReport = AdContentHelper.isReportTypeMatched(contentInfo.getCtrlExt(), behavious);
            if (contentInfo.isForceMute()
                    && (!shouldReport || contentInfo.isReady())) {
                return;
            }
            reportEvent(duration, percent, behavious);
            if (shouldReport) {
                contentInfo.setReady(true);
            }
            if (contentInfo.isForceMute()) {
                return;
            }
            contentInfo.setForceMute(true);
            if (playController != null) {
                playController.reportImpression();
            }
        }
        if (behavious != null && behavious == 3) {
            // report close
            ActionReporter.reportCloseEvent(context, contentRecord, 0, 0, null, Boolean.TRUE);
        }
    }

    /** The ad's "about this ad" page, its transparency statement; null when it names none. */
    private String getAdChoiceUrl() {
        return contentRecord == null ? null : contentRecord.getDsaUrl();
    }

    /**
     * The extra info carries the choice URL and the mark info only when they are non-blank. An
     * empty string is passed as the fifth report argument.
     */
    private void reportEvent(long duration, int percent, Integer behavious) {
        String adChoiceUrl = getAdChoiceUrl();
        InstallFailInfo extInfo = new InstallFailInfo();
        if (!StringUtils2.isBlank(adChoiceUrl)) {
            extInfo.setAdChoiceUrl(adChoiceUrl);
        }
        String adMarkUrl = ViewUtils.getViewInfo(getView());
        if (!StringUtils2.isBlank(adMarkUrl)) {
            extInfo.setAdMarkUrl(adMarkUrl);
        }
        ActionReporter.reportShowDuration(context, contentRecord, duration, percent, behavious, "", extInfo);
    }

    /** Tells the ad listener how far the video has played. */
    public void reportProgress(Context context, int playTime, int totalTime) {
        // The context parameter is not used, and nothing is sent without a listener.
        if (adListener != null) {
            adListener.onPlayProgress(playTime, totalTime);
        }
    }

    public void reportPlayProgress(long currentTime, int currentProgress) {
        ActionReporter.reportPlayStart(context, contentRecord, currentTime, currentProgress);
    }

    /**
     * Dereferences contentInfo, so it is reached only through getVideoCountdown after hasVideoInfo
     * has confirmed it.
     */
    private int getSkipDuration() {
        return LayoutUtils.getCountdown(displayType, contentInfo.isMuted());
    }

    public int getVideoCountdown() {
        return hasVideoInfo() ? getSkipDuration() : NO_VALUE;
    }

    /**
     * Returns (-1, -1) only when the placement's skip mode is 1 and displayType is below 3, which
     * includes the unresolved -1, and returns null otherwise.
     */
    public Pair<Integer, Integer> getSkipPair() {
        if (contentInfo == null) {
            AdLogger.debug(TAG, "ad info invalid");
            return null;
        }

        if (AppConfig2.getInstance(context).getSkipMode(contentInfo.getPlacementId()) == 1 && displayType < 3) {
            return new Pair<>(NO_VALUE, NO_VALUE);
        } else {
            return null;
        }
    }

    public void resumeTimer() {
        durationTracker.resume();
    }

    public void startTimer() {
        durationTracker.start();
    }

    public void pauseTimer() {
        durationTracker.pause();
    }

    /**
     * With no compliance entries the plain ad info is shown. Otherwise the compliance page opens,
     * anchored on the given view.
     */
    public void handleMarkClick(View view) {
        if (contentInfo != null && contentInfo.getContentData() != null) {
            AdContentData contentData = contentInfo.getContentData();
            if (CollectionUtils.isEmpty(contentData.getCompliance())) {
                ReceiverUtils.showAdInfo(context, contentData);
                return;
            }
            ComplianceActivity.start(context, view, contentData, true);
            return;
        }
        AdLogger.warn(TAG, "AdContentData is null");
    }

    public String getAdTitle() {
        String title = null;
        if (contentInfo != null && contentInfo.getContentData() != null) {
            title = contentInfo.getContentData().getTitle();
        }
        return title;
    }

    /**
     * Resolves lazily when bindAdInfo has not run yet. A result of 2 from a missing ad is cached
     * too and is not recomputed later.
     */
    public int getCachedDisplayType() {
        if (displayType != INVALID_STATE) {
            return displayType;
        }
        displayType = resolveDisplayType();
        return displayType;
    }

    public boolean canShowAdHere() {
        if (contentInfo == null || contentInfo.getContentData() == null) {
            return false;
        }
        AdContentData contentData = contentInfo.getContentData();
        // Combines the consent support flag read in the constructor with the ad's click config and
        // click switch.
        return ReceiverUtils.canShowAdHere(supportFlag,
                contentData.getClickConfig(), contentData.getClickSwitch());
    }

    public boolean isSpecialFormat() {
        if (contentInfo == null) {
            return false;
        }

        // Creative type "2" or a large screen is enough on its own, whatever the play mode.
        return (PlayModeUtils.isSpecialFormat(contentInfo.getPlayMode())
                || "2".equals(contentInfo.getCreativeType()))
                || ReceiverUtils.isLargeScreen(context);
    }

    public boolean isAppAd() {
        if (contentInfo == null) {
            return false;
        }
        return contentInfo.getAppInfo() != null
                && contentInfo.getPlayMode() != 0;
    }

    /**
     * Needs video info and display mode 9.
     */
    public boolean isInteractiveAd() {
        return contentInfo != null && contentInfo.getVideoInfo() != null
                && contentInfo.getDisplayMode() == 9;
    }
}
