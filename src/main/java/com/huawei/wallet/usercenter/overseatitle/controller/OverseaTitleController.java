/*
 * Drives a title view from stored banner data and routes its clicks. showTitleBanner reads Data
 * from BannerDataManager on the calling thread and hides the view when the data is invalid.
 * Otherwise it decodes the picture on a pool thread, posts the view refresh to the UI thread and
 * schedules a zoom animation one second later. A click opens the banner's jump URL in a web view
 * activity and sends an analytics report. If a listener is supplied through setClickListener, that
 * listener takes over the view's click handling instead.
 */
package com.huawei.wallet.usercenter.overseatitle.controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.oversea.hometitleview.OverseaTitleView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.oversea.ui.shortcut.OverseaHomeShortcutView;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.bitmap.BitmapLruCacheForLocal;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

public class OverseaTitleController implements IOverseaTitleControlApi {
    public static final int ANIMATE_DELAY_MS = 1000;
    public static final String LOG_TAG = "OverseaTitleController";
    public Activity activity;
    public View.OnClickListener clickListener;
    public OverseaTitleView titleView;

    public OverseaTitleController(Activity activity, OverseaTitleView overseaTitleView) {
        LogC.info(LOG_TAG, "OverseaTitleController", false);
        this.activity = activity;
        this.titleView = overseaTitleView;
    }

    @Override
    public void onConfigurationChanged() {
        LogC.info(LOG_TAG, "onConfigurationChanged", false);
        OverseaTitleView overseaTitleView = this.titleView;
        if (overseaTitleView != null) {
            overseaTitleView.resize();
        }
    }

    @Override
    public void showTitleBanner(OverseaHomeShortcutView overseaHomeShortcutView) {
        LogC.info(LOG_TAG, "showTitleBanner", false);
        BannerDataManager.Data bannerData = BannerDataManager.getInstance().getBannerData();
        if (!bannerData.isValid()) {
            // Passing null to showView is how an invalid banner is displayed. No click listener is
            // installed on this path.
            this.titleView.showView(null);
            return;
        }
        String picPath = bannerData.getPicPath();
        String bgPicPath = bannerData.getBgPicPath();
        // The picture file is decoded off the calling thread. The click listener is set
        // immediately, before the picture appears.
        ThreadPoolFactory.execute(10010, LOG_TAG, "showTitleBanner",
                () -> loadBannerInBackground(picPath, overseaHomeShortcutView, bannerData, bgPicPath));
        setupClickListener(bannerData.getTitle(), bannerData.getJumpUrl(), bannerData.getBizName());
    }

    /**
     * Reports one click event. The map keeps its insertion order: device model, event id, local
     * time formatted to milliseconds, then the target URL.
     */
    public final void clickBiReport(String jumpUrl) {
        LogC.info(LOG_TAG, "clickBiReport", false);
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("device_type", PhoneDeviceUtil.getDefaultPhoneModel());
        linkedHashMap.put("event_id", "Top_banner_oversea_event");
        linkedHashMap.put("log_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Long.valueOf(System.currentTimeMillis())));
        linkedHashMap.put("jump_url", jumpUrl);
        WalletHiAnalytics.reportEvent(0, "Top_banner_oversea_event", linkedHashMap);
    }

    /**
     * If setClickListener runs later, its listener replaces this one on the view.
     */
    public final void setupClickListener(String title, String jumpUrl, String bizName) {
        // A listener set from outside takes precedence over the banner's own jump
        if (this.clickListener != null || this.titleView == null || TextUtils.isEmpty(jumpUrl)) {
            LogC.info(LOG_TAG, "clickListener return", false);
        } else {
            this.titleView.setOnClickListener(view -> onTitleViewClick(title, jumpUrl, bizName, view));
        }
    }

    @HAInstrumented
    public final void onTitleViewClick(String title, String jumpUrl, String bizName, View view) {
        LogC.info(LOG_TAG, "mOverseaTitleView on click", false);
        // A null view, or a tap that WalletDoubleClickUtil treats as a double click, is dropped.
        // clickOnView is still called, as on the normal path.
        if (view == null || WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.info(LOG_TAG, "mOverseaTitleView isDoubleClick.", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setTitle(title);
        walletWebViewIntentData.setUrl(jumpUrl);
        walletWebViewIntentData.setCanGoBack(true);
        clickBiReport(jumpUrl);
        if (TextUtils.isEmpty(bizName)) {
            // An empty biz name falls back to "awards" before it is passed to setDicName.
            bizName = "awards";
        }
        walletWebViewIntentData.setDicName(bizName);
        WalletWebViewActivity.start(this.activity, walletWebViewIntentData);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void runRefreshOnUi(OverseaHomeShortcutView overseaHomeShortcutView, BannerDataManager.Data data, String bgPicPath, Bitmap bitmap) {
        refreshShowView(overseaHomeShortcutView, data, bgPicPath, bitmap);
    }

    /**
     * Runs on a pool thread. The bitmap is loaded here and handed to the UI thread only for
     * display. The animation is then queued on the UI thread with a 1000 ms delay, without waiting
     * for the refresh.
     */
    public final void loadBannerInBackground(String picPath, OverseaHomeShortcutView overseaHomeShortcutView, BannerDataManager.Data data, String bgPicPath) {
        LogC.info(LOG_TAG, "callBack", false);
        Bitmap bitmap = WalletImageLoader.loadBitmap(BaseCommonContext.getContext(), picPath);
        UIUtil.runOnUiThread(() -> runRefreshOnUi(overseaHomeShortcutView, data, bgPicPath, bitmap));
        startAnimate();
    }

    public final void animateTitleView() {
        this.titleView.playZoomAndSpring();
    }

    /**
     * Must run on the UI thread. The background bitmap is taken from BitmapLruCacheForLocal by its
     * local path. It is applied only when both a shortcut view and a non-empty path are given.
     */
    public final void refreshShowView(OverseaHomeShortcutView overseaHomeShortcutView, BannerDataManager.Data data, String bgPicPath, Bitmap bitmap) {
        LogC.log(LOG_TAG, "refreshShowView，refresh ui in main thread");
        this.titleView.showViewWithLogoMode(new BitmapDrawable(BaseCommonContext.getContext().getResources(), bitmap), data.getMinVersion());
        if (overseaHomeShortcutView != null && !TextUtils.isEmpty(bgPicPath)) {
            Bitmap bgBitmap = BitmapLruCacheForLocal.getInstance().getBitmap(bgPicPath);
            overseaHomeShortcutView.setBgDrawable(new BitmapDrawable(this.activity.getResources(), bgBitmap));
        }
    }

    public final void startAnimate() {
        LogC.info(LOG_TAG, "startAnimate", false);
        UIUtil.runOnUiThreadDelayed(() -> animateTitleView(), 1000L);
    }

    /**
     * A null listener is ignored, so an earlier external listener stays in place. Once a listener
     * is set, setupClickListener no longer installs the banner's own jump.
     */
    @Override
    public void setClickListener(View.OnClickListener onClickListener) {
        LogC.info(LOG_TAG, "setClickListener ;clickListener is null?=" + (onClickListener == null), false);
        if (onClickListener == null) {
            return;
        }
        this.clickListener = onClickListener;
        this.titleView.setOnClickListener(onClickListener);
    }
}
