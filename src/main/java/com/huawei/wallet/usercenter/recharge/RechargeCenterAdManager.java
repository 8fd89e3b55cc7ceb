/*
 * Feeds the recharge page's ad banner from matched goods and handles its clicks. loadRechargeAd
 * stores the goods list and runs loadBanner on a thread pool; showBanner builds CardBannerBean
 * entries for the banner ad position and posts them to the UI thread. There dealBannerData either
 * hides the view for an empty list or binds the click listener and fills the view. A click flows
 * through onBannerItemClick and dealBannerClick, which debounce, match the bean by service card
 * id, redirect or start a login, and report. Exposure reports, pause, resume and configuration
 * changes all go to the same HomeBannerView.
 */
package com.huawei.wallet.usercenter.recharge;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsReportUtil;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.usercenter.recharge.util.RechargeUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeCenterAdManager {
    public static final int BANNER_SHOW_TIME = 4000;
    public static final String DOUBLE_CLICK_BANNER_KEY = "recharge_double_click_banner";
    /**
     * Window passed with DOUBLE_CLICK_BANNER_KEY to isRepeatStringClickWithin; a banner click that
     * repeats within it is dropped before any lookup or report.
     */
    public static final long DOUBLE_CLICK_INTERVAL = 800;
    public static final String LOG_BANNER_REPORT_ID = "recharge_log_banner";
    public static final String LOG_TAG = "RechargeCenterAdManager";
    public Activity activity;
    public HomeBannerView bannerView;
    /**
     * Written by loadRechargeAd on the caller's thread and read by showBanner on the pool thread;
     * a null or empty list becomes an empty bean list, which hides the banner.
     */
    public List<GoodsMatchInfo> goodsMatchInfos;

    public RechargeCenterAdManager(Activity activity, HomeBannerView bannerView) {
        this.activity = activity;
        this.bannerView = bannerView;
        bannerView.setBannerTime(BANNER_SHOW_TIME);
        // Exposure events go straight to RecommendGoodsReportUtil.reportExposure; the item index
        // the view supplies is not used.
        this.bannerView.setOnServiceCardExposeListener((view, serviceCardBean, index) ->
            reportBannerExpose(view, serviceCardBean, index));
    }

    public static void reportBannerExpose(View view, CardBannerBean serviceCardBean, int index) {
        RecommendGoodsReportUtil.reportExposure(view, serviceCardBean);
    }

    /**
     * Only logs. Null entries are skipped with an error line and the rest log their redirect name
     * and URL, so the list is neither changed nor filtered here.
     */
    public final void checkBannerData(List<CardBannerBean> datas) {
        if (datas == null) {
            LogC.e(LOG_TAG, "checkDataInfo dataFromJson == null & return");
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            BaseServiceCardBean base = datas.get(i);
            if (base == null) {
                LogC.e(LOG_TAG, "checkDataInfo serviceCardBean == null & continue");
            } else {
                LogC.debug(LOG_TAG, "checkDataInfo redirectName=" + base.getRedirectName() + ", redirectUrl="
                    + base.getRedirectUrl());
            }
        }
    }

    /**
     * A null list is reported twice, first by this check and again by the next one, which also
     * covers null, before the view is set GONE. A list of three beans instead logs and reports
     * size 3, then binds listeners and logs each entry.
     */
    public final void dealBannerData(List<CardBannerBean> dataFromJson) {
        if (dataFromJson == null) {
            LogC.e(LOG_TAG, "dealBannerData dataFromJson = null& return");
            ReportUtil.newBuilder(LOG_BANNER_REPORT_ID).reportLog("[report]dealBannerData dataFromJson = null & return")
                .report();
        }
        if (dataFromJson == null || dataFromJson.size() == 0) {
            LogC.e(LOG_TAG, "dealBannerData dataFromJson size=0 & return");
            bannerView.setVisibility(View.GONE);
            ReportUtil.newBuilder(LOG_BANNER_REPORT_ID)
                .reportLog("[report]dealBannerData dataFromJson size=0 & return")
                .report();
            return;
        }
        LogC.info(LOG_TAG, "dealBannerData dataFromJson size=" + dataFromJson.size());
        ReportUtil.newBuilder(LOG_BANNER_REPORT_ID)
            .reportLog("[report]banner sizes=" + dataFromJson.size())
            .report();
        // Runs on the UI thread when reached from showBanner, so activity.runOnUiThread inside
        // bindBannerListeners executes updateBannerView at once, before checkBannerData logs the
        // entries.
        bindBannerListeners(dataFromJson);
        checkBannerData(dataFromJson);
    }

    /**
     * Matches only on serviceCardId; redirectUrl and redirectName feed only logs and the report.
     * dataFromJson must not be null, because its size is read directly. The loop does not stop at
     * a match, so every bean sharing the clicked id is considered, with isNotRapidClick asked
     * again for each.
     */
    public void dealBannerClick(List<CardBannerBean> dataFromJson, String redirectUrl, String redirectName,
                                String serviceCardId) {
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(DOUBLE_CLICK_BANNER_KEY, DOUBLE_CLICK_INTERVAL)) {
            LogC.e(LOG_TAG, "dealBannerData isDoubleClick, return");
            return;
        }
        LogC.info(LOG_TAG, "dealBannerData click [start]");
        // Screen state (status 1 counts as open) and the pad flag are only logged; they do not
        // change which bean is opened.
        boolean isScreenOpen = UiUtil.getScreenStatusByConfig2(activity, null) == 1;
        boolean isPad = UiUtil.isPad(activity);
        LogC.info(LOG_TAG, "dealBannerData click isScreenOpen=" + isScreenOpen + ", isPad=" + isPad);
        for (int i = 0; i < dataFromJson.size(); i++) {
            CardBannerBean bannerBean = dataFromJson.get(i);
            if (TextUtils.isEmpty(bannerBean.getServiceCardId())) {
                LogC.e(LOG_TAG, "dealBannerData click getServiceCardId is null & continue");
            } else if (TextUtils.isEmpty(serviceCardId)) {
                LogC.e(LOG_TAG, "dealBannerData click  serviceCardId is null & continue");
            } else if (bannerBean.getServiceCardId().equals(serviceCardId) && CtidUtil.isNotRapidClick()) {
                jumpToRedirect(bannerBean);
                LogC.info(LOG_TAG, "dealBannerData click [end]");
                RecommendGoodsReportUtil.reportGoodsAction("RECOM_CLICK", bannerBean);
                // The reported index is the bean's position in dataFromJson. The report is sent
                // even when jumpToRedirect only started a login.
                ReportUtil.newBuilder(LOG_BANNER_REPORT_ID).reportLog("click recharge banner," + "serviceCardId = "
                    + serviceCardId + " && url = " + redirectUrl + " && title = " + redirectName + " && index = " + i)
                    .report();
                LogC.debug(LOG_TAG, "click jumpToRedirectPage title=" + redirectName + ", url=" + redirectUrl);
            }
        }
    }

    public final void loadBanner() {
        showBanner();
    }

    public final void jumpToRedirect(BaseServiceCardBean bean) {
        if (bean == null) {
            LogC.e(LOG_TAG, "dealBannerData, jump bean is null & continue");
            return;
        }
        // Without a logged-in account a tourist login starts and no redirect is queued, so the
        // banner must be clicked again after login.
        if (!AccountManager.getInstance().isAccountLogin(this.activity)) {
            LogC.e(LOG_TAG, "dealBannerData, jump to login & return");
            LoginAccountUtil.touristLogin(this.activity, LOG_TAG);
            return;
        }
        RechargeUtil.jumpFromServiceCard(this.activity, bean);
    }

    public final void onBannerDataReady(List<CardBannerBean> beanList) {
        dealBannerData(beanList);
    }

    public final void onBannerItemClick(List<CardBannerBean> beanList, CardBannerBean bean) {
        dealBannerClick(beanList, bean.getRedirectUrl(), bean.getRedirectName(), bean.getServiceCardId());
    }

    /**
     * Null or empty lists hide the view and stop; otherwise the view is made visible and its type
     * is set before the list is handed over.
     */
    public final void updateBannerView(List<CardBannerBean> dataFromJson) {
        if (ListUtils.isEmpty(dataFromJson)) {
            bannerView.setVisibility(View.GONE);
            LogC.errorWithFlagRaw(LOG_TAG, "dataFromJson is empty", false);
            return;
        }
        LogC.infoWithFlag(LOG_TAG, "dataFromJson size= " + dataFromJson.size(), false);
        bannerView.setVisibility(View.VISIBLE);
        this.bannerView.setmType("Recharge_Banner");
        bannerView.setServiceCardDataList(dataFromJson, false);
    }

    public void loadRechargeAd(List<GoodsMatchInfo> goodsMatchInfos) {
        LogC.info(LOG_TAG, "loadRechargeAdData");
        this.goodsMatchInfos = goodsMatchInfos;
        // Moves loadBanner, and with it the goods-to-bean conversion, off the calling thread; the
        // result reaches the view through runOnUiThread in showBanner.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "loadRechargeAdData", () -> loadBanner());
    }

    public void onConfigChanged(Configuration configuration) {
        bannerView.setConfigurationChanged(configuration);
    }

    public void onDestroy() {
    }

    public void pauseBanner() {
        if (bannerView != null) {
            bannerView.pauseAutoScroll();
        }
    }

    public void resumeBanner() {
        if (bannerView != null) {
            bannerView.resumeAutoScroll();
        }
    }

    public final void showBanner() {
        LogC.info(LOG_TAG, "showBanner");
        // An empty goods list yields an empty bean list, which is forwarded so the view is hidden.
        if (this.activity == null) {
            LogC.e(LOG_TAG, "showBanner activity is null & return");
            return;
        }
        // Conversion is skipped for a null or empty goods list; otherwise buildGoodsBeanList
        // creates CardBannerBean instances from the goods for the AD_POSITION_BANNER position.
        List<CardBannerBean> beanList = ListUtils.isEmpty(goodsMatchInfos) ? new ArrayList<>()
            : RecommendGoodsUtil.buildGoodsBeanList(RechargeConstants.AD_POSITION_BANNER,
            goodsMatchInfos, CardBannerBean.class);
        if (ListUtils.isEmpty(beanList)) {
            LogC.infoWithFlag(LOG_TAG, "rechargeTopAdBeanList empty", false);
        }
        // If the activity is finishing, the bean list is dropped and the view keeps whatever it
        // showed before.
        if (!this.activity.isFinishing()) {
            this.activity.runOnUiThread(() -> onBannerDataReady(beanList));
        } else {
            LogC.e(LOG_TAG, "showBanner activity is error");
        }
    }

    /**
     * Sets the banner item click listener and shows the banner data on the UI thread.
     *
     * @param list banner data
     */
    public final void bindBannerListeners(List<CardBannerBean> list) {
        // The listener captures this list, so a click searches the list passed here rather than
        // any later one.
        bannerView.setOnItemClickListener(bean -> onBannerItemClick(list, bean));
        activity.runOnUiThread(() -> updateBannerView(list));
    }
}
