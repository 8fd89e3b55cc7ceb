/*
 * Loads and shows the wealth page's top banner carousel, first from a local cache and then from
 * the service card source. loadBannerData runs queryBannersAndShow on a pool thread. That method
 * reads the banners cached as a JSON string list, posts them for display at the front of the
 * handler queue, and then requests fresh data. The callback parses the server strings and compares
 * them with the cached beans by service card id. Only when they differ does it show the new list
 * on the UI thread and overwrite the cache. Each processing path tells dataExistListener whether
 * data exists, and clicks are debounced, matched by id and routed to login or redirect.
 */
package com.huawei.wallet.usercenter.main.wealth.banner;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.log.LogUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerMultiJsonAdapter;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.usercenter.main.wealth.callback.CheckWealthDataExistListener;
import com.huawei.wallet.usercenter.main.wealth.constant.WealthConstant;
import com.huawei.wallet.usercenter.main.wealth.utils.WalletWealthReportUtil;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责获取头部banner卡片，显示到页面，设置刷新间隔，点击跳转功能管理
 *
 */
public class WealthBannerManager {
    /**
     * TAG
     */
    public static final String LOG_TAG = "WealthBannerManager";

    /**
     * banner轮播时间
     */
    public static final int BANNER_TIME = 4000;

    /**
     * 防抖动检测间隔
     */
    public static final long DOUBLE_CLICK_INTERVAL = 850L;

    /**
     * banner 统计日志key
     */
    public static final String BANNER_REPORT_KEY= "wealth_log_banner";

    /**
     * 用于banner 防抖动检测key
     */
    public static final String DOUBLE_CLICK_BANNER_KEY = "wealth_double_click_banner";

    /**
     * activity
     */
    public final Activity activity;

    /**
     * bannerView
     */
    public final HomeBannerView bannerView;

    /**
     * gson
     */
    public final Gson gson;

    /**
     * serviceCard
     */
    public IServiceCard serviceCard;

    /**
     * handler
     */
    public Handler handler = new Handler();

    /**
     * 数据是否存在的回调接口
     */
    public CheckWealthDataExistListener dataExistListener;

    /**
     * 点击处理
     */
    public final ServicecardClickManager clickManager;

    /**
     * 加载开始时间
     */
    public long loadStartTime;

    /**
     * rootView must contain the wealth_top_banner view, because every later method uses bannerView
     * without a null check, except the two rotation methods.
     */
    public WealthBannerManager(Activity activity, View rootView, IServiceCard serviceCard) {
        this.activity = activity;
        this.serviceCard = serviceCard;
        gson = new GsonBuilder().create();
        bannerView = rootView.findViewById(R.id.wealth_top_banner);
        bannerView.setBannerTime(BANNER_TIME);
        clickManager = new ServicecardClickManager(activity);
        // Runs once per instance because processBannerWidth adds the safe side distance to the
        // current margins, so a second call would widen them again.
        processBannerWidth();
    }

    public final void prepareBannerView(List<BaseServiceCardBean> dataFromJson) {
        // The listener captures the whole list, including beans that are not CardBannerBean. Click
        // matching therefore searches every bean, while only the filtered banners are displayed.
        bannerView.setOnItemClickListener(data -> onBannerClicked(dataFromJson, data));
        List<CardBannerBean> bannerBiens = new ArrayList<>();
        for (int i = 0; i < dataFromJson.size(); i++) {
            // Beans of other types are dropped here, and so are null entries, since instanceof is
            // false for null.
            if (dataFromJson.get(i) instanceof CardBannerBean) {
                bannerBiens.add((CardBannerBean) dataFromJson.get(i));
            }
        }
        // showBannerView changes views, so it is posted to the UI thread; Activity.runOnUiThread
        // runs it at once when already called on that thread.
        activity.runOnUiThread(() -> showBannerView(bannerBiens));
    }

    public final void notifyDataExist(boolean isExist) {
        if (dataExistListener != null) {
            // Does nothing when no listener is registered; the fixed code 12289 is passed along
            // with the flag unchanged.
            dataExistListener.onCheckResult(12289, isExist);
        }
    }

    /**
     * Called only in debug builds from processBannerData; a null list returns early and null
     * entries are logged and skipped.
     */
    public final void logBannerDetails(List<BaseServiceCardBean> dataFromJson) {
        if (dataFromJson == null) {
            LogC.e(LOG_TAG, "checkDataInfo dataFromJson == null & return");
            return;
        }
        for (int i = 0; i < dataFromJson.size(); i++) {
            BaseServiceCardBean baseServiceCardBean = dataFromJson.get(i);
            if (baseServiceCardBean == null) {
                LogC.e(LOG_TAG, "checkDataInfo serviceCardBean == null & continue");
            } else {
                LogC.debug(LOG_TAG, "checkDataInfo redirectName="
                    + baseServiceCardBean.getRedirectName() + ", redirectUrl="
                    + baseServiceCardBean.getRedirectUrl());
            }
        }
    }

    /**
     * Shared by the cached and server paths. A null or empty list reports false and returns
     * without hiding the banner view, so whatever is already shown stays. A non-empty list reports
     * true before the view is prepared.
     */
    public final void processBannerData(List<BaseServiceCardBean> dataFromJson) {
        if (dataFromJson == null) {
            LogC.e(LOG_TAG, "dealBannerData dataFromJson = null& return");
            WalletWealthReportUtil.logHianalyticsInfo(BANNER_REPORT_KEY, LOG_TAG, "[report]dealBannerData dataFromJson = null & return");
            notifyDataExist(false);
            return;
        }
        if (dataFromJson.size() == 0) {
            LogC.e(LOG_TAG, "dealBannerData dataFromJson size=0 & return");
            WalletWealthReportUtil.logHianalyticsInfo(BANNER_REPORT_KEY, LOG_TAG, "[report]dealBannerData dataFromJson size=0 & return");
            notifyDataExist(false);
            return;
        }
        LogC.info(LOG_TAG, "dealBannerData dataFromJson size=" + dataFromJson.size());
        WalletWealthReportUtil.logHianalyticsInfo(BANNER_REPORT_KEY, LOG_TAG, "[report]banner sizes=" + dataFromJson.size());
        notifyDataExist(true);
        prepareBannerView(dataFromJson);
        // The elapsed time is measured from loadStartTime, which loadBannerData sets before
        // starting the background task.
        LogC.info(LOG_TAG, "dealBannerData show finish_[useTime]=" + (System.currentTimeMillis() - loadStartTime));
        if (LogUtil.isDebugBuild()) {
            logBannerDetails(dataFromJson);
        }
    }

    public final List<BaseServiceCardBean> loadCachedBanners() {
        List<BaseServiceCardBean> cacheItems;
        // The stored value is the JSON form of the raw server string list written by showBanner,
        // so it is parsed back as List<String>.
        String jsonArray = WalletBigDataPreferences.getInstance(activity).getString(WealthConstant.getBannerColumnName(), "");
        List<String> reuslt = null;
        try {
            reuslt = gson.fromJson(jsonArray, new TypeToken<List<String>>() {}.getType());
        } catch (JsonSyntaxException e) {
            // On malformed JSON, reuslt stays null and is still passed to the adapter, which
            // decides what a null input yields.
            LogC.e(LOG_TAG, "getCacheItemLists JsonSyntaxException");
        }
        cacheItems = new CardBannerMultiJsonAdapter().getDataFromJson(reuslt);
        return cacheItems;
    }

    /**
     * Runs on the pool thread started by loadBannerData, so the preference read and the request
     * happen off the UI thread.
     */
    public final void queryBannersAndShow() {
        List<BaseServiceCardBean> cacheItems = loadCachedBanners();
        if (activity == null || activity.isFinishing()) {
            LogC.e(LOG_TAG, "getInfoAndShow activity is error");
        } else {
            // Posting at the front of the queue lets the cached banners appear before other
            // pending messages on the handler's thread; the handler belongs to the thread that
            // built this manager.
            handler.postAtFrontOfQueue(() -> processCachedBannerData(cacheItems));
        }
        // The request is sent even when the activity is finishing, and it carries the cache
        // snapshot so the callback can compare the server result against it.
        serviceCard.requestServiceCard(activity, WealthConstant.getBannerColumnName(), null, new ServiceCardCallBack(cacheItems));
    }

    /**
     * Compares only service card ids, position by position, and ignores every other field. For
     * example, cache [A, B] against server [A, B] gives true, while server [B, A] fails at index
     * 0. A null bean counts as an empty id, so two nulls at the same index match. A null or empty
     * cache is always treated as different, and dataFromJson must be non-null.
     */
    public final boolean isBannerDataSame(List<BaseServiceCardBean> dataFromJson, List<BaseServiceCardBean> cacheItems) {
        boolean isSame = true;
        if (cacheItems == null) {
            LogC.e(LOG_TAG, "isBannerDataSame cacheItem == null, no same & return false");
            isSame = false;
        } else if (cacheItems.isEmpty()) {
            LogC.e(LOG_TAG, "isBannerDataSame cacheItem isEmpty, no same & return false");
            isSame = false;
        } else if (dataFromJson.size() != cacheItems.size()) {
            LogC.e(LOG_TAG, "isBannerDataSame srvSize=" + dataFromJson.size() + ", cacheItemSize=" + cacheItems.size() + ", no same & return false");
            isSame = false;
        } else {
            for (int i = 0; i < cacheItems.size(); i++) {
                BaseServiceCardBean cacheBean = cacheItems.get(i);
                BaseServiceCardBean serviceBean = dataFromJson.get(i);
                String cacheBeanServiceId = "";
                String serviceBeanServiceId = "";
                if (cacheBean != null) {
                    cacheBeanServiceId = cacheBean.getServiceCardId();
                }
                if (serviceBean != null) {
                    serviceBeanServiceId = serviceBean.getServiceCardId();
                }
                LogC.info(LOG_TAG, "isBannerDataSame index=" + i + ", cacheBeanServiceId=" + cacheBeanServiceId + ", serviceBeanServiceId=" + serviceBeanServiceId);
                if (!TextUtils.equals(cacheBeanServiceId, serviceBeanServiceId)) {
                    isSame = false;
                    break;
                }
            }
        }
        return isSame;
    }

    public final void jumpToRedirect(BaseServiceCardBean serviceCardBean) {
        if (serviceCardBean == null) {
            LogC.e(LOG_TAG, "dealBannerData, jump bean is null & continue");
            return;
        }
        // A user who is not logged in is sent to tourist login instead of the redirect, and
        // nothing in this method retries the redirect afterwards.
        boolean isLogin = AccountManager.getInstance().isAccountLogin(activity);
        if (!isLogin) {
            LogC.e(LOG_TAG, "dealBannerData, jump to login & return");
            LoginAccountUtil.touristLogin(activity, LOG_TAG);
            return;
        }
        LogC.debug(LOG_TAG,
            "dealBannerData, click and jump, name=" + serviceCardBean.getRedirectName() + ", url=" + serviceCardBean.getRedirectUrl());
        clickManager.processRedirectUrl(serviceCardBean);
    }

    public final void processCachedBannerData(List<BaseServiceCardBean> cacheItems) {
        processBannerData(cacheItems);
    }

    public final void processServerBannerData(List<BaseServiceCardBean> serverItems) {
        processBannerData(serverItems);
    }

    /**
     * Holds the cache snapshot taken before the request, so a later change to the stored cache
     * does not affect this comparison.
     */
    public class ServiceCardCallBack implements IServiceCardCallBack<List<String>> {
        public final List<BaseServiceCardBean> cacheItems;

        public ServiceCardCallBack(List<BaseServiceCardBean> cacheItems) {
            this.cacheItems = cacheItems;
        }

        @Override
        public void onSuccess(List<String> bannerInfos) {
            LogC.info(LOG_TAG, "loadBannerData callSuccess query_[useTime]=" + (System.currentTimeMillis() - loadStartTime));
            // Comparison, display and cache update all happen in showBanner.
            showBanner(bannerInfos, cacheItems);
        }

        @Override
        public void onError(String errorDes) {
            LogC.e(LOG_TAG, "loadBannerData callError query_[useTime]=" + (System.currentTimeMillis() - loadStartTime) + ", errorDes=" + errorDes);
            // Reports no data even though cached banners may already be on screen; the stored
            // cache is left untouched.
            notifyDataExist(false);
            WalletWealthReportUtil.logHianalyticsInfo(BANNER_REPORT_KEY, LOG_TAG, "[report]banner error errorDes=" + errorDes);
        }
    }

    public final void showBanner(List<String> serverItems, List<BaseServiceCardBean> cacheItems) {
        LogC.info(LOG_TAG, "showBanner");
        if (activity == null) {
            LogC.e(LOG_TAG, "showBanner activity is null & return");
            notifyDataExist(false);
            return;
        }
        // A null or empty server result clears the cached column, so the next load shows nothing
        // from cache.
        if (serverItems == null) {
            LogC.e(LOG_TAG, "showBanner json is null & return");
            notifyDataExist(false);
            WalletBigDataPreferences.getInstance(activity).remove(WealthConstant.getBannerColumnName());
            return;
        }
        if (serverItems.isEmpty()) {
            LogC.info(LOG_TAG, "showBanner list is empty & return");
            notifyDataExist(false);
            WalletBigDataPreferences.getInstance(activity).remove(WealthConstant.getBannerColumnName());
            return;
        }
        List<BaseServiceCardBean> dataFromJson = new CardBannerMultiJsonAdapter().getDataFromJson(serverItems);
        boolean isSame = isBannerDataSame(dataFromJson, cacheItems);
        // When the ids match, both the view and the cache are left as they are, because the cache
        // already holds the same banners by id.
        if (isSame) {
            LogC.info(LOG_TAG, "showBanner the db data isSame & return");
            return;
        }
        // activity was already checked for null above, so in practice this branch depends on
        // isFinishing.
        if (activity == null || activity.isFinishing()) {
            LogC.e(LOG_TAG, "showBanner activity is error");
        } else {
            activity.runOnUiThread(() -> processServerBannerData(dataFromJson));
        }
        // Saves the raw server strings rather than the parsed beans, so loadCachedBanners rebuilds
        // them through the same adapter. The write happens even when display was skipped because
        // the activity is finishing.
        WalletBigDataPreferences.getInstance(activity).putString(WealthConstant.getBannerColumnName(), gson.toJson(serverItems));
    }

    public final void onBannerClicked(List<BaseServiceCardBean> dataFromJson, CardBannerBean bannerClick) {
        handleBannerClick(dataFromJson, bannerClick.getRedirectUrl(), bannerClick.getRedirectName(), bannerClick.getServiceCardId());
    }

    public final void showBannerView(List<CardBannerBean> bannerDataList) {
        // A null or empty list hides the banner area instead of leaving stale items visible.
        if (ListUtils.isEmpty(bannerDataList)) {
            bannerView.setVisibility(View.GONE);
            return;
        }
        bannerView.setVisibility(View.VISIBLE);
        // Sets the top margin to 8 dp on every show; this is an assignment rather than an
        // addition, so repeated calls do not accumulate.
        setBannerParams();
        bannerView.setmType("Wealth_Banner");
        bannerView.setServiceCardDataList(bannerDataList, false);
    }

    /**
     * loadBannerData 加载banner数据
     *
     */
    public void loadBannerData(CheckWealthDataExistListener listener) {
        LogC.info(LOG_TAG, "loadBannerData");
        // Setting the start time before the pool task begins makes every useTime log cover the
        // cache read, the request and the display.
        loadStartTime = System.currentTimeMillis();
        // Replaces any listener set earlier, including one set through setDataExistListener.
        dataExistListener = listener;
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "loadBannerData",
                () -> queryBannersAndShow());
    }

    /**
     * handleBannerClick 点击事件处理
     *
     * @param serviceBeanList serviceBeanList
     * @param redirectUrl redirectUrl
     * @param redirectName redirectName
     * @param serviceCardId serviceCardId
     */
    public void handleBannerClick(List<BaseServiceCardBean> serviceBeanList, String redirectUrl,
        String redirectName, String serviceCardId) {
        // 防抖机制
        boolean isDoubleClick = WalletDoubleClickUtil.isRepeatStringClickWithin(DOUBLE_CLICK_BANNER_KEY,
                DOUBLE_CLICK_INTERVAL);
        // A repeat under the same key within 850 ms is ignored before any matching is done.
        if (isDoubleClick) {
            LogC.e(LOG_TAG, "dealBannerData isDoubleClick, return");
            return;
        }
        LogC.info(LOG_TAG, "dealBannerData click [start]");
        // The screen state is compared with 1 and used only for the log line that follows.
        boolean isScreenOpen = UiUtil.getScreenStatusByConfig2(activity, null) == 1;
        LogC.info(LOG_TAG, "dealBannerData click isScreenOpen=" + isScreenOpen + ", isPad=" + UiUtil.isPad(activity));
        // Each entry must be non-null, since getServiceCardId is called on it without a check.
        // Beans with empty ids are skipped, and an empty serviceCardId matches nothing, so that
        // case only logs.
        for (int i = 0; i < serviceBeanList.size(); i++) {
            BaseServiceCardBean serviceCardBean = serviceBeanList.get(i);
            if (TextUtils.isEmpty(serviceCardBean.getServiceCardId())) {
                LogC.e(LOG_TAG, "dealBannerData click getServiceCardId is null & continue");
            } else if (TextUtils.isEmpty(serviceCardId)) {
                LogC.e(LOG_TAG, "dealBannerData click  serviceCardId is null & continue");
            } else if (serviceCardBean.getServiceCardId().equals(serviceCardId)) {
                // A second rapid-click check from CtidUtil must also pass before the redirect and
                // the report happen.
                boolean isQuickClick = CtidUtil.isNotRapidClick();
                if (isQuickClick) {
                    jumpToRedirect(serviceCardBean);
                    LogC.info(LOG_TAG, "dealBannerData click [end]");
                    // 上报点击事件
                    WalletWealthReportUtil.reportBannerClick(serviceBeanList.size(), i, serviceCardId, redirectName, redirectUrl);
                    LogC.debug(LOG_TAG,
                        "dealBannerData click jumpToRedirectPage title=" + redirectName + ", url=" + redirectUrl);
                }
            }
        }
    }

    /**
     * onConfigurationChanged 窗口大小变化banner窗口处理
     *
     * @param configuration configuration
     */
    public void onConfigurationChanged(Configuration configuration) {
        bannerView.setConfigurationChanged(configuration);
    }

    /**
     * startBannerRotation banner轮播开始
     */
    public void startBannerRotation() {
        if (bannerView != null) {
            bannerView.pauseAutoScroll();
        }
    }

    /**
     * stopBannerRotation banner轮播停止
     */
    public void stopBannerRotation() {
        if (bannerView != null) {
            bannerView.resumeAutoScroll();
        }
    }

    public final void setBannerParams() {
        // Only LinearLayout parents get the top margin; with any other parent the params are left
        // unchanged.
        if (bannerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LogC.print(LOG_TAG, "setBannerParams begin", false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getLayoutParams();
            params.topMargin = UiUtil.dpToPx(activity, 8.0F);
            bannerView.setLayoutParams(params);
        }
    }

    public final void processBannerWidth() {
        int margin = UiUtil.getSafeSideDistance();
        // Adds the safe side distance to both horizontal margins. For example, a left margin of 16
        // px with a safe distance of 24 px becomes 40 px, and the same happens on the right.
        if (bannerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bannerView.getLayoutParams();
            params.setMargins(params.leftMargin + margin, params.topMargin, params.rightMargin + margin, params.bottomMargin);
            bannerView.setLayoutParams(params);
        }
    }

    /**
     * Lets callers register the listener without starting a load; loadBannerData overwrites it.
     */
    public void setDataExistListener(CheckWealthDataExistListener listener) {
        this.dataExistListener = listener;
    }

    public void onResume() {
        // Resumes auto-scroll when the page becomes visible, to be paired with onPause so the
        // carousel does not rotate while hidden.
        bannerView.resumeAutoScroll();
    }

    public void onPause() {
        bannerView.pauseAutoScroll();
    }
}
