/*
 * Bridges an interstitial ad view and the ad kit: the view drives it through callMethod,
 * reportEvent and registerBtn, which are string-keyed calls carrying Bundles. Each handler unwraps
 * its Bundle with BundleWrapper, reads fixed keys and forwards the values to ActionReporter,
 * AppInfo pages, the download button or a proxy-URL lookup, while results and state changes go
 * back to the view through getViewProxy() as Bundles. setAdData fills adData and contentRecord,
 * which the reporting and click paths read, and pushes initial close settings to the view.
 * registerBtn stores the download button that later style and click-info updates act on, and
 * destroy drops it.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ads.uiengine.common.IInterstitialView;
import com.huawei.hms.ads.uiengine.common.InterstitialApi;
import com.huawei.openalliance.ad.ppskit.activity.LandingDetailsActivity;
import com.huawei.openalliance.ad.ppskit.download.app.AppPermissionHelper;
import com.huawei.openalliance.ad.ppskit.download.app.AppStatus;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigSpHandler;
import com.huawei.openalliance.ad.ppskit.inter.data.AdData;
import com.huawei.openalliance.ad.ppskit.inter.data.AppInfo;
import com.huawei.openalliance.ad.ppskit.inter.data.MaterialClickInfo;
import com.huawei.openalliance.ad.ppskit.inter.data.VideoInfo;
import com.huawei.openalliance.ad.ppskit.template.downloadbuttonstyle.RemoteButtonStyleAttr;
import com.huawei.openalliance.ad.ppskit.utils.AdEngineUtils;
import com.huawei.openalliance.ad.ppskit.utils.EngineAnalysisUtil;
import com.huawei.openalliance.ad.ppskit.utils.ButtonStyleUtils;
import com.huawei.openalliance.ad.ppskit.utils.CommonEventProcessor;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils;
import com.huawei.openalliance.ad.ppskit.utils.StringUtils2;
import com.huawei.openalliance.ad.ppskit.utils.ValueUtils;
import com.huawei.openalliance.ad.ppskit.views.AppDownloadButton;
import com.huawei.openalliance.adscore.R;

import java.lang.ref.WeakReference;

public class InterstitialApiImpl
        extends BaseUiEngineApi<IInterstitialView>
        implements InterstitialApi {
    private static final String TAG = "InterstitialApiImpl";
    /**
     * Written by setIsVideoCompleted and read by isVideoCompleted; volatile so that a write on one
     * thread is seen by reads on another.
     */
    private volatile boolean videoCompleted;
    /**
     * Handed to the download button in registerBtn.
     */
    private final String sdkVersion;

    /**
     * Set only by registerBtn and cleared by destroy; updateBtnClickInfo and updateBtnStyle leave
     * the button untouched while this is null.
     */
    private AppDownloadButton downloadButton;

    @Override
    public View getAdView() {
        // Returns the proxy only when the view interface is backed by an Android View; otherwise
        // null, which getOpenMeasureView also returns.
        if (getViewProxy() instanceof View) {
            return (View) getViewProxy();
        }
        return null;
    }

    @Override
    public void onInactive() {
    }

    /**
     * Handles the imp event. Duration, ratio and source are always read, while position and
     * creative size go into the extra info only when they are non-empty. isInteractiveImp uses
     * false as its fallback when the key is absent.
     */
    private void reportImp(Bundle param) {
        if (param == null) {
            AdLogger.error(TAG, "report imp failed on null param");
            return;
        }
        BundleWrapper bundleWrapper =
                new BundleWrapper(param);
        long showTime = bundleWrapper.getLong("show_duration");
        int showRatio = bundleWrapper.getInt("show_ratio");
        int impSource = bundleWrapper.getInt("imp_source");
        String position = bundleWrapper.getString("show_position");
        String creativeSize = bundleWrapper.getString("creativeSize");
        boolean isInteractiveImp = bundleWrapper.optBoolean("isInteractiveImp", false);
        EventExtraInfo extraInfo = new EventExtraInfo();
        if (!StringUtils2.isEmpty(position)) {
            extraInfo.setShowPosition(position);
        }
        if (!StringUtils2.isEmpty(creativeSize)) {
            extraInfo.setCreativeSize(creativeSize);
        }
        extraInfo.setInteractiveImp(isInteractiveImp);
        ActionReporter.reportImp(context, contentRecord, showTime, showRatio, impSource, "", extraInfo);
    }

    private void showPermission(AppInfo appInfo) {
        // With no permission URL the permissions are shown by AppPermissionHelper from the app
        // info; otherwise the app info opens its own permission page.
        if (TextUtils.isEmpty(appInfo.getPermissionUrl())) {
            AppPermissionHelper.showPermissions(context, appInfo);
        } else {
            appInfo.showPermissionPage(context);
        }
    }

    // Pauses the view and resumes the video once playing without wifi is confirmed.
    private void showNonWifiPlay() {
        if (getViewProxy() == null) {
            return;
        }
        getViewProxy().pauseView();
        showNonWifiPrompt(new Runnable() {
            @Override
            public void run() {
                // The view is looked up again inside the callback because the prompt's answer can
                // arrive after the view is gone; the remind flag is cleared before the video
                // resumes.
                if (getViewProxy() == null) {
                    return;
                }
                getViewProxy().setIsNeedRemindData(false);
                getViewProxy().resumeVideoView();
            }
        });
    }

    /**
     * Reports the mute state carried under is_mute when the sound toggle is used.
     */
    private void reportSoundClick(Bundle param) {
        if (param == null) {
            AdLogger.error(TAG, "report soundClick failed on null param");
            return;
        }
        BundleWrapper bundleWrapper =
                new BundleWrapper(param);
        boolean isMute = bundleWrapper.getBoolean("is_mute");
        ActionReporter.reportMuteState(context, contentRecord, isMute);
    }

    /**
     * Unlike reportImp, a null param is only a warning here, and the video played time and
     * progress are always set on the extra info.
     */
    private void reportPhyImp(Bundle param) {
        if (param == null) {
            AdLogger.warn(TAG, "report phyShow failed on null param");
            return;
        }
        BundleWrapper bundleWrapper =
                new BundleWrapper(param);
        long showTime = bundleWrapper.getLong("show_duration");
        int showRatio = bundleWrapper.getInt("show_ratio");
        int videoPlayedTime = bundleWrapper.getInt("video_played_time");
        int videoProgress = bundleWrapper.getInt("video_progress");
        EventExtraInfo extraInfo = new EventExtraInfo();
        extraInfo.setVideoPlayedTime(videoPlayedTime);
        extraInfo.setVideoProgress(videoProgress);
        ActionReporter.reportPhyImp(context, contentRecord, showTime, showRatio, extraInfo);
    }

    /**
     * Also needs contentRecord, because the play time is stored on the record before the record is
     * updated under the playTime key.
     */
    private void reportPlayTime(Bundle param) {
        if (param == null || contentRecord == null) {
            AdLogger.warn(TAG, "param or contentRecord is null.");
            return;
        }
        BundleWrapper bundleWrapper =
                new BundleWrapper(param);
        long videoPlayTime = bundleWrapper.getLong("videoPlayTime");
        contentRecord.setVideoPlayTime(videoPlayTime);
        ActionReporter.updateRecord(context, contentRecord, "playTime");
    }

    /**
     * Opens the landing detail screen only when the record has a non-empty detail URL and a click
     * bundle is given; the detail URL is checked first, so a missing URL is logged even when param
     * is also null. The click info is parsed from the click_info JSON string.
     */
    private void showAppDesc(Bundle param) {
        if (contentRecord == null || contentRecord.getLandingPageData() == null
                || TextUtils.isEmpty(contentRecord.getLandingPageData().getDetailUrl())) {
            AdLogger.info(TAG, "start landing detail activity landingPageData detail url is empty.");
            return;
        }
        if (param == null) {
            AdLogger.debug(TAG, "cant process without click info");
            return;
        }
        BundleWrapper bundleWrapper =
                new BundleWrapper(param);
        MaterialClickInfo clickInfo = JsonUtils.fromJson(bundleWrapper.getString("click_info"),
                MaterialClickInfo.class);
        LandingDetailsActivity.start(context, contentRecord, clickInfo);
    }

    @Override
    public boolean isVideoCompleted() {
        return videoCompleted;
    }

    /**
     * Needs both adData and its AppInfo, even for showAppDesc, which itself reads contentRecord
     * rather than the AppInfo.
     */
    private void handleSixElementClick(String method, Bundle dataBundle) {
        if (adData == null) {
            AdLogger.warn(TAG, "ad info is null.");
            return;
        }
        AppInfo appInfo = adData.getAppInfo();
        if (appInfo == null) {
            AdLogger.warn(TAG, "appInfo is null.");
            return;
        }
        switch (method) {
            case "showPermission":
                showPermission(appInfo);
                break;
            case "showPrivacy":
                appInfo.showPrivacyPage(context);
                break;
            case "showAppDesc":
                showAppDesc(dataBundle);
                break;
            default:
                AdLogger.info(TAG, "handleSixElementClick, error method");
                break;
        }
    }

    /**
     * A null ad leaves the previous adData and contentRecord in place. contentRecord is taken from
     * the new ad before sendInitInfo runs, and sendInitInfo reads adData for the caller package.
     */
    public void setAdData(AdData ad) {
        if (ad == null) {
            AdLogger.debug(TAG, "empty ad");
            return;
        }
        adData = ad;
        contentRecord = ad.getContentRecord();
        sendInitInfo();
    }

    /**
     * Shared by playPause and playEnd: both read the same start and end timestamps and the same
     * start and end play positions, and differ only in which ActionReporter call receives them.
     */
    private void reportVideoPlayEvent(String eventType, Bundle param) {
        if (param == null) {
            AdLogger.error(TAG, "report %s failed on null param", eventType);
            return;
        }
        BundleWrapper bundleWrapper =
                new BundleWrapper(param);
        long playTime = bundleWrapper.getLong("video_start_ts");
        long playEnd = bundleWrapper.getLong("video_end_ts");
        int playTimeTo = bundleWrapper.getInt("video_start_time");
        int playEndTo = bundleWrapper.getInt("video_end_time");
        if ("playPause".equals(eventType)) {
            ActionReporter.onVideoPlayed(context, contentRecord, playTime, playEnd, playTimeTo, playEndTo);
        } else if ("playEnd".equals(eventType)) {
            ActionReporter.onVideoCompleted(context, contentRecord, playTime, playEnd, playTimeTo, playEndTo);
        } else {
            AdLogger.error(TAG, "error type:%s to report", eventType);
        }
    }

    /**
     * When isOpenMeasure is true (registerBtn passes its app_related flag), clicks go through a
     * ClickActionListener. onClickAction runs the shared click processing, and onClickHandled
     * notifies the ad listener and tells the view the click was handled, with destination "app"
     * when the button status is INSTALLED and an empty string otherwise. Status changes are
     * forwarded to the view as the status name.
     */
    private void initBtnListeners(AppDownloadButton button, boolean isOpenMeasure) {
        if (isOpenMeasure) {
            button.setClickActionListener(new ClickActionListener() {

                @Override
                public void onClickAction(AppDownloadButton btn) {
                    handleBtnClick();
                }

                @Override
                public void onClickHandled(AppDownloadButton btn) {
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                    notifyBtnClick(AppStatus.INSTALLED == btn.getStatus() ? "app" : "", true);
                }
            });
            button.setOnDownloadStatusChangedListener(
                    new AppDownloadButton.OnDownloadStatusChangedListener() {
                @Override
                public void onStatusChanged(AppStatus appStatus) {
                    if (getViewProxy() == null || appStatus == null) {
                        return;
                    }
                    AdLogger.debug(TAG, "onStatusChanged, status:%s", appStatus.toString());
                    getViewProxy().onAppStatusChanged(appStatus.toString());
                }
            });
        } else {
            // Otherwise a plain click listener runs the shared click processing and then records
            // the click for the analytics instrumentation.
            button.setClickListenerInner(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    handleBtnClick();
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
    }

    /**
     * Applies the style from download_button_style, then the button text; the text scheme depends
     * on isOpenMeasure.
     */
    private void initBtnStyle(AppDownloadButton button, BundleWrapper dataBundle,
                   boolean isOpenMeasure) {
        int dlBtnStyle = dataBundle.getInt("download_button_style");
        RemoteButtonStyleAttr btnStyle = null;
        if (dlBtnStyle == 4) {
            btnStyle = ButtonStyleUtils.parseStyleAttr(dataBundle.toBundle());
        }
        // Style 4 is kept only when parseStyleAttr yields attributes; any other case falls back to
        // 2. For example, a bundle with style 4 but no parseable attributes is initialized as
        // style 2, and style 1 also becomes 2 because btnStyle stays null.
        dlBtnStyle =
                btnStyle == null ? 2
                        : dlBtnStyle;
        ButtonStyleUtils.initStyle(context, button, dlBtnStyle, btnStyle);
        String downloadText = dataBundle.optString("download_text", null);
        String installedText = dataBundle.optString("installed_text", null);
        // App-related buttons keep their status-driven text and override only the download and
        // installed labels that are given. Other buttons get a watcher that ignores the original
        // text and status and returns btn_text, with the detail string as the default.
        if (isOpenMeasure) {
            if (!TextUtils.isEmpty(installedText)) {
                button.setAfDlBtnText(installedText);
            }
            if (!TextUtils.isEmpty(downloadText)) {
                button.setDlBtnText(downloadText);
            }
        } else {
            final String btnTitle = dataBundle.getString("btn_text");
            button.setButtonTextWatcher(new AppDownloadButton.ButtonTextWatcher() {
                @Override
                public CharSequence transformText(CharSequence originText,
                                      AppStatus appStatus) {
                    return ValueUtils.defaultIfEmpty(btnTitle, context.getString(R.string.hiad_detail));
                }
            });
        }
    }

    /**
     * click_destination carries either processClick's destination or "app"/empty from
     * onClickHandled; is_btn_handled is true from onClickHandled and false from handleBtnClick.
     */
    private void notifyBtnClick(String destination, boolean isHandledApp) {
        if (getViewProxy() == null) {
            AdLogger.debug(TAG, "not call for null view");
            return;
        }
        BundleWrapper bundleWrapper = new BundleWrapper();
        bundleWrapper.putString("click_destination", destination);
        bundleWrapper.put("is_btn_handled", isHandledApp);
        getViewProxy().onBtnClick(bundleWrapper.toBundle());
    }

    /**
     * Sends the ite_ad_ca and ite_ad_close_tm config values, looked up by the ad's caller package
     * name, to the view under the sendInitInfo callback. It is called only from setAdData after
     * adData is set, so adData is non-null here.
     */
    private void sendInitInfo() {
        if (getViewProxy() == null) {
            return;
        }
        BundleWrapper bundleWrapper = new BundleWrapper();
        int iteAdCa = ConfigSpHandler.getInstance(context).getIteAdCa(adData.getCallerPackageName());
        int iteAdCloseTm = ConfigSpHandler.getInstance(context).getIteAdCloseTm(adData.getCallerPackageName());
        // The check skips the logging call entirely when debug logging is off.
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(TAG, "iteAdCa is %s, iteAdCloseTm is %s", iteAdCa, iteAdCloseTm);
        }
        bundleWrapper.put("ite_ad_ca", iteAdCa);
        bundleWrapper.put("ite_ad_close_tm", iteAdCloseTm);
        getViewProxy().onCallBack("sendInitInfo", bundleWrapper.toBundle());
    }

    /**
     * The SDK version is kept for the download button registered later.
     */
    public InterstitialApiImpl(Context context,
                        IInterstitialView contentView,
                        String sdkVersion) {
        super(context, contentView);
        this.sdkVersion = sdkVersion;
    }

    /**
     * Needs the view as well as the param; the source, destination and parsed click_info are
     * handed to the inherited reportClick.
     */
    private void reportClickEvent(Bundle param) {
        if (param == null || getViewProxy() == null) {
            AdLogger.error(TAG, "report click failed on null param or null view");
            return;
        }
        BundleWrapper bundleWrapper =
                new BundleWrapper(param);
        int source = bundleWrapper.getInt("click_source");
        String destination = bundleWrapper.getString("click_destination");
        MaterialClickInfo clickInfo = JsonUtils.fromJson(bundleWrapper.getString("click_info"),
                MaterialClickInfo.class);
        reportClick(source, destination, clickInfo);
    }

    /**
     * Answers queryProxyUrl: a valid originalUrl together with a non-empty sha256 yields a bundle
     * with proxyUrl, otherwise null. URLs are masked before logging.
     */
    private Bundle getProxyUrl(Bundle proxyUrlData) {
        if (proxyUrlData == null) {
            AdLogger.warn(TAG, "getProxyUrl, param is null");
            return null;
        }
        BundleWrapper bundleWrapper = new BundleWrapper(proxyUrlData);
        String videoUrl = bundleWrapper.getString("originalUrl");
        String sha256 = bundleWrapper.getString("sha256");
        AdLogger.debug(TAG, "getProxyUrl, videoUrl is %s, sha256 is %s.", StringUtils2.mask(videoUrl), sha256);
        if (StringUtils2.isValidUrl(videoUrl) && !StringUtils2.isEmpty(sha256)) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setVideoDownloadUrl(videoUrl);
            videoInfo.setSha256(sha256);
            String proxyUrl =
                    AdEngineUtils.getProxyUrl(new InterstitialStreamListener(getViewProxy(), videoInfo), videoInfo, context);
            AdLogger.debug(TAG, "proxyUrl is %s.", StringUtils2.mask(proxyUrl));
            BundleWrapper resultBundle = new BundleWrapper();
            resultBundle.putString("proxyUrl", proxyUrl);
            return resultBundle.toBundle();
        } else {
            AdLogger.info(TAG, "videoUrl or sha256 is invalid.");
            return null;
        }
    }

    /**
     * The click info is parsed even when no button is registered; in that case the parsed value is
     * only logged.
     */
    private void updateBtnClickInfo(Bundle param) {
        BundleWrapper bundleWrapper = new BundleWrapper(param);
        MaterialClickInfo clickInfo = JsonUtils.fromJsonWithContext(context, bundleWrapper.getString("click_info"),
                MaterialClickInfo.class);
        if (AdLogger.isDebugEnabled()) {
            AdLogger.debug(TAG, "updateBtnClickInfo, clickInfo is %s.", clickInfo);
        }
        if (downloadButton != null) {
            downloadButton.updateClickInfo(clickInfo);
        }
    }

    /**
     * Only style 4 can be updated: any other download_button_style returns without change, and a
     * style-4 bundle whose attributes do not parse is logged and ignored, so the button keeps its
     * current style.
     */
    private void updateBtnStyle(Bundle param) {
        if (downloadButton == null || param == null) {
            AdLogger.warn(TAG, "null btn or param");
            return;
        }
        BundleWrapper bundleWrapper = new BundleWrapper(param);
        AdLogger.info(TAG, "update btn");
        int dlBtnStyle = bundleWrapper.getInt("download_button_style");
        if (4 != dlBtnStyle) {
            return;
        }
        RemoteButtonStyleAttr btnStyle = ButtonStyleUtils.parseStyleAttr(param);
        if (btnStyle != null) {
            ButtonStyleUtils.updateStyle(context, downloadButton, dlBtnStyle,
                    btnStyle);
        } else {
            AdLogger.warn(TAG, "attr null");
        }
    }

    /**
     * Returns a bundle with click_destination only when processClick reports success; a null pair,
     * a null flag or false all give null to callMethod's caller.
     */
    private Bundle handleAdClick() {
        Pair<Boolean, String> result = processClick();
        if (result != null && result.first != null && result.first) {
            BundleWrapper bundleWrapper = new BundleWrapper();
            bundleWrapper.putString("click_destination", result.second);
            return bundleWrapper.toBundle();
        }
        return null;
    }

    /**
     * Uses the same success test as handleAdClick, but the destination is pushed to the view with
     * is_btn_handled false instead of being returned.
     */
    private void handleBtnClick() {
        Pair<Boolean, String> result = processClick();
        if (result != null && result.first != null && result.first) {
            notifyBtnClick(result.second, false);
        }
    }

    /**
     * Dispatches view requests by name. Only onAdClick and queryProxyUrl can return a bundle;
     * every other name, including unknown and empty ones, returns null.
     */
    @Override
    public Bundle callMethod(String name, Bundle param) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        AdLogger.info(TAG, "callMethod: %s", name);
        Bundle result = null;
        switch (name) {
            case "showPermission":
            case "showPrivacy":
            case "showAppDesc":
                handleSixElementClick(name, param);
                break;
            case "showNonWifiPlay":
                showNonWifiPlay();
                break;
            case "reportCommonEvent":
                // A new processor is made for each call and given the current contentRecord.
                new CommonEventProcessor(context).process(param, contentRecord);
                break;
            case "onAdClick":
                result = handleAdClick();
                break;
            case "updateBtnClickInfo":
                updateBtnClickInfo(param);
                break;
            case "queryProxyUrl":
                result = getProxyUrl(param);
                break;
            case "update_btn_style":
                updateBtnStyle(param);
                break;
            case "handleClose":
                handleClose();
                break;
            default:
                AdLogger.info(TAG, "call method default.");
                break;
        }
        return result;
    }

    @Override
    public void updateShowId(long showId) {
        super.updateShowId(showId);
        super.setShowId(showId);
    }

    /**
     * Only an AppDownloadButton with a parameter bundle is accepted. When the ad's interaction
     * type is 0 the button is hidden and not stored, so later style and click-info updates leave
     * it alone. Otherwise the button is stored and configured in order: record, caller package,
     * SDK version, style, listeners, then the source, with 5 as the fallback passed to optInt.
     */
    @Override
    public void registerBtn(View button, Bundle btnParam) {
        if (!(button instanceof AppDownloadButton) || btnParam == null) {
            AdLogger.warn(TAG, "btn invalid or param is null.");
            return;
        }
        if (adData != null && adData.getInteractionType() == 0) {
            AdLogger.debug(TAG, "interact type not support btn.");
            button.setVisibility(View.GONE);
            return;
        }
        AdLogger.info(TAG, "registerDownloadBtn");
        downloadButton = (AppDownloadButton) button;
        downloadButton.setContentRecord(contentRecord);
        BundleWrapper bundleWrapper = new BundleWrapper(btnParam);
        // Chooses the text scheme in initBtnStyle and the listener scheme in initBtnListeners;
        // false is the fallback.
        boolean isAppRelatedBtn = bundleWrapper.optBoolean("app_related", false);
        if (adData != null) {
            downloadButton.setCallerPackageName(adData.getCallerPackageName());
        }
        downloadButton.setSdkVersion(sdkVersion);
        initBtnStyle(downloadButton, bundleWrapper, isAppRelatedBtn);
        initBtnListeners(downloadButton, isAppRelatedBtn);
        int btnSource = bundleWrapper.optInt("btn_source", 5);
        downloadButton.setSource(btnSource);
    }

    @Override
    public void setIsVideoCompleted(boolean complete) {
        this.videoCompleted = complete;
    }

    @Override
    public View getOpenMeasureView() {
        return getAdView();
    }

    @Override
    public void onAnalysis(String tag, Bundle bundle) {
        // A new analysis helper is made for each call and given the current record.
        EngineAnalysisUtil info = new EngineAnalysisUtil(context);
        info.onAnalysis(tag, bundle, contentRecord);
    }

    @Override
    public void destroy() {
        // The stored button is dropped after the base cleanup, so later updateBtnStyle and
        // updateBtnClickInfo calls have no button to act on.
        super.destroy();
        downloadButton = null;
    }

    @Override
    public boolean processWhyEventUnified() {
        return AdEngineUtils.processWhyEvent(context, contentRecord);
    }

    /**
     * Routes view events by type to ActionReporter or the local report helpers. showstart,
     * playStart and playResume ignore the bundle, and unknown types are only logged.
     */
    @Override
    public void reportEvent(String eventType, Bundle eventProcessor) {
        if (TextUtils.isEmpty(eventType)) {
            AdLogger.warn(TAG, "eventType or eventProcessor is null.");
            return;
        }
        AdLogger.info(TAG, "reportEvent, type: %s", eventType);
        switch (eventType) {
            case "showstart":
                reportShowStart();
                break;
            case "imp":
                reportImp(eventProcessor);
                break;
            case "playStart":
                ActionReporter.onVideoStart(context, contentRecord);
                break;
            case "playTime":
                reportPlayTime(eventProcessor);
                break;
            case "playPause":
            case "playEnd":
                reportVideoPlayEvent(eventType, eventProcessor);
                break;
            case "playResume":
                ActionReporter.onVideoResume(context, contentRecord);
                break;
            case "phyImp":
                reportPhyImp(eventProcessor);
                break;
            case "onSoundClick":
                reportSoundClick(eventProcessor);
                break;
            case "click":
                reportClickEvent(eventProcessor);
                break;
            default:
                AdLogger.info(TAG, "reportEvent, fail to default");
                break;
        }
    }

    /**
     * Forwards stream errors to the view as a notifyStreamError callback. The view is held through
     * a WeakReference, so once it has been collected the error is only logged.
     */
    public static class InterstitialStreamListener
            implements VideoStreamListener {
        private final WeakReference<IInterstitialView> viewRef;
        private final VideoInfo videoInfo;

        public InterstitialStreamListener(IInterstitialView proxy, VideoInfo videoInfo) {
            viewRef = new WeakReference<>(proxy);
            this.videoInfo = videoInfo;
        }

        @Override
        public void onError(int code) {
            AdLogger.warn(TAG, "InterstitialStreamListener onError, code is %s.", code);
            IInterstitialView proxy = viewRef.get();
            if (proxy == null) {
                AdLogger.warn(TAG, "proxy is null.");
                return;
            }
            BundleWrapper bundleWrapper = new BundleWrapper();
            bundleWrapper.put("stream_error_code", code);
            // Consumed data is added only when the video has a download URL, since
            // StreamDataRecorder is queried by that URL.
            if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoDownloadUrl())) {
                bundleWrapper.put("stream_data_consume",
                        StreamDataRecorder.getInstance().getConsumedData(videoInfo.getVideoDownloadUrl()));
            }
            proxy.onCallBack("notifyStreamError", bundleWrapper.toBundle());
        }
    }
}
