/*
 * Fills a banner view on the recharge result screen with service-card banners, showing a locally
 * cached copy first and replacing it with the server copy when the ordered card ids differ.
 * loadAdData hands loadBannerData to the thread pool. That method reads the cache, posts it to the
 * UI thread, then requests BANNER_KEY from the ServiceCard component with a callback that
 * remembers the cached list. On success, showBanner either keeps the cached rendering or renders
 * the server list and rewrites the cache; a null or empty response deletes the cache. Both display
 * paths meet in handleBannerData, whose item clicks lead through jumpToBannerPage to
 * handleBannerJump.
 */
package com.huawei.wallet.usercenter.recharge;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerMultiJsonAdapter;
import com.huawei.wallet.customview.servicecard.homebanner.HomeBannerView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.util.LoginAccountUtil;
import com.huawei.wallet.util.report.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeResultAdManager
{
    /**
     * Passed to bannerView.setBannerTime once in the constructor.
     */
    public static final int BANNER_TIME = 4000;
    
    /**
     * Used both as the request key and as the preference key holding the cached raw JSON strings,
     * so the cache and the request refer to the same banner slot.
     */
    public static final String BANNER_KEY = "recharge_result_banner";
    
    /**
     * Event name for every analytics report this class sends, from clicks, display outcomes and
     * request errors.
     */
    public static final String LOG_BANNER_KEY = "recharge_result_log_banner";
    
    /**
     * Key and window handed to WalletDoubleClickUtil; only jumpToBannerPage uses them, to drop a
     * repeated banner tap.
     */
    public static final String DOUBLE_CLICK_BANNER_KEY =
        "recharge_result_double_click_banner";
    
    public static final long DOUBLE_CLICK_INTERVAL = 800L;
    
    public static final String TAG = "RechargeResultAdManager";
    
    /**
     * Writes the server's JSON string list into the cache and reads it back as List<String>
     * through AdTypeToken.
     */
    public final Gson gson;
    
    public Activity activity;
    
    public HomeBannerView bannerView;
    
    /**
     * Replaced on every loadBannerData call; clearCallBack only nulls this field.
     */
    public ServiceCardCallBack callBack;
    
    /**
     * Created once from the constructor's activity and performs the actual navigation in
     * handleBannerJump.
     */
    public final ServicecardClickManager clickManager;
    
    public RechargeResultAdManager(Activity activity, HomeBannerView bannerView)
    {
        this.activity = activity;
        this.bannerView = bannerView;
        gson = new GsonBuilder().create();
        bannerView.setBannerTime(BANNER_TIME);
        clickManager = new ServicecardClickManager(this.activity);
    }
    
    public void loadAdData()
    {
        LogC.info("RechargeResultAdManager", "loadRechargeAdData");
        
        ThreadPoolFactory.execute(10010,
            "RechargeResultAdManager",
            "loadRechargeAdData",
            this::loadBannerData);
    }
    
    /**
     * Scans the whole list for beans whose service-card id equals serviceCardId and, when CtidUtil
     * allows jumps, opens each match and reports it with its index. The loop does not stop at the
     * first hit, so duplicate ids each trigger a jump and a report. url and title only feed the
     * report and log; navigation uses the matched bean. Beans with an empty id, or an empty
     * serviceCardId argument, are logged and skipped.
     */
    public void jumpToBannerPage(List<BaseServiceCardBean> bannerList, String url,
        String title, String serviceCardId)
    {
        // When WalletDoubleClickUtil flags a repeat tap for this key and interval, the whole click
        // is dropped before any bean is checked.
        if (WalletDoubleClickUtil.isDoubleClick(DOUBLE_CLICK_BANNER_KEY,
            DOUBLE_CLICK_INTERVAL))
        {
            LogC.error("RechargeResultAdManager",
                "dealBannerData isDoubleClick, return");
            return;
        }
        
        LogC.info("RechargeResultAdManager",
            "dealBannerData click [start]");
        // Screen state and the pad flag are only logged; they do not affect which bean is opened.
        int screenStatus = UiUtil.getScreenState(this.activity, null);
        LogC.info("RechargeResultAdManager",
            "dealBannerData click isScreenOpen=" + (screenStatus == 1)
                + ", isPad=" + UiUtil.isPad(activity));
        
        for (int index = 0; index < bannerList.size(); index++)
        {
            BaseServiceCardBean bannerBean = bannerList.get(index);
            if (TextUtils.isEmpty(bannerBean.getServiceCardId()))
            {
                LogC.error("RechargeResultAdManager",
                    "dealBannerData click getServiceCardId is null & continue");
            }
            else if (TextUtils.isEmpty(serviceCardId))
            {
                LogC.error("RechargeResultAdManager",
                    "dealBannerData click  serviceCardId is null & continue");
            }
            else if (bannerBean.getServiceCardId().equals(serviceCardId)
                && CtidUtil.isJumpAllowed())
            {
                handleBannerJump(bannerBean);
                LogC.info("RechargeResultAdManager",
                    "dealBannerData click [end]");
                
                // The report joins id, url, title and list position; for the third banner it ends
                // with "index = 2".
                StringBuffer reportContent = new StringBuffer();
                reportContent.append("click recharge banner,");
                reportContent.append("serviceCardId = ");
                reportContent.append(serviceCardId);
                reportContent.append(" && ");
                reportContent.append("url = ");
                reportContent.append(url);
                reportContent.append(" && ");
                reportContent.append("title = ");
                reportContent.append(title);
                reportContent.append(" && ");
                reportContent.append("index = ");
                reportContent.append(index);
                ReportUtil.create(LOG_BANNER_KEY)
                    .content(reportContent.toString())
                    .report();
                LogC.infoSensitive("RechargeResultAdManager",
                    "click jumpToRedirectPage title=" + title + ", url=" + url);
            }
        }
    }
    
    public void onConfigurationChanged(Configuration newConfig)
    {
        bannerView.setConfigurationChanged(newConfig);
    }
    
    public void clearCallBack()
    {
        if (callBack != null)
        {
            callBack = null;
        }
    }
    
    public void pauseBanner()
    {
        if (bannerView != null)
        {
            bannerView.pauseAutoScroll();
        }
    }
    
    public void resumeBanner()
    {
        if (bannerView != null)
        {
            bannerView.resumeAutoScroll();
        }
    }
    
    /**
     * Reached through the thread pool from loadAdData. Cached banners are posted to the UI before
     * the request, so the last stored set is displayed while the request is pending.
     */
    public final void loadBannerData()
    {
        List<BaseServiceCardBean> cacheItem = loadCachedBanners();
        
        Activity currentActivity = activity;
        // Posting to a finishing activity is skipped, but the server request below is still made.
        if ((currentActivity != null) && (currentActivity.isFinishing() == false))
        {
            //noinspection Convert2MethodRef
            activity.runOnUiThread(() -> dealCachedBannerOnUi(cacheItem));
        }
        else
        {
            LogC.error("RechargeResultAdManager",
                "getDataInfo activity is error");
        }
        
        IServiceCard serviceCard = ComponentRepository.b()
            .lookup("ServiceCard")
            .b(IServiceCard.class);
        
        // The callback keeps this cached list as the baseline that showBanner compares the server
        // answer with.
        callBack = new ServiceCardCallBack(cacheItem);
        
        serviceCard.requestServiceCard(activity.getApplicationContext(),
            BANNER_KEY,
            null,
            callBack);
    }
    
    /**
     * Called from ServiceCardCallBack.onSuccess. A null or empty response removes the cache entry
     * so the next load shows nothing from cache, while the banner already on screen is left
     * untouched. When the server ids match the cache in the same order, the cached rendering
     * stands and the cache is not rewritten.
     */
    public final void showBanner(List<String> bannerJson,
        List<BaseServiceCardBean> cacheItem)
    {
        LogC.info("RechargeResultAdManager", "showBanner");
        if (activity == null)
        {
            LogC.error("RechargeResultAdManager",
                "showBanner activity is null & return");
            return;
        }
        else if (bannerJson == null)
        {
            LogC.error("RechargeResultAdManager",
                "showBanner json is null & return");
            WalletBigDataPreferences.getInstance(activity).remove(BANNER_KEY);
            return;
        }
        else if (bannerJson.isEmpty())
        {
            LogC.info("RechargeResultAdManager",
                "showBanner list is empty & return");
            WalletBigDataPreferences.getInstance(activity).remove(BANNER_KEY);
            return;
        }
        List<BaseServiceCardBean> bannerList =
            new CardBannerMultiJsonAdapter().getDataFromJson(bannerJson);
        
        if (isBannerDataSame(bannerList, cacheItem))
        {
            LogC.info("RechargeResultAdManager",
                "showBanner the db data isSame & return");
        }
        else
        {
            Activity currentActivity = activity;
            if ((currentActivity == null)
                || (currentActivity.isFinishing() != false))
            {
                LogC.error("RechargeResultAdManager",
                    "showBanner activity is error");
            }
            else
            {
                //noinspection Convert2MethodRef
                activity.runOnUiThread(() -> dealServerBannerOnUi(bannerList));
            }
            // Stored as the raw JSON strings, not the parsed beans, and written even when the
            // activity is finishing; loadCachedBanners re-parses them with the same adapter.
            WalletBigDataPreferences.getInstance(activity)
                .putString(BANNER_KEY, gson.toJson(bannerJson));
        }
    }
    
    public final void dealServerBannerOnUi(List<BaseServiceCardBean> bannerList)
    {
        handleBannerData(bannerList);
    }
    
    public final void dealCachedBannerOnUi(List<BaseServiceCardBean> bannerList)
    {
        handleBannerData(bannerList);
    }
    
    /**
     * Shared by the cached and server paths. A null list returns without touching the view; an
     * empty list hides it (8 is View.GONE); otherwise the view is rebuilt and each bean is logged.
     * Every outcome sends a LOG_BANNER_KEY report.
     */
    public final void handleBannerData(List<BaseServiceCardBean> dataFromJson)
    {
        if (dataFromJson == null)
        {
            LogC.error("RechargeResultAdManager",
                "dealBannerData dataFromJson = null& return");
            ReportUtil.create(LOG_BANNER_KEY)
                .content("[report]dealBannerData dataFromJson = null & return")
                .report();
            return;
        }
        
        if (dataFromJson.size() == 0)
        {
            LogC.error("RechargeResultAdManager",
                "dealBannerData dataFromJson size=0 & return");
            bannerView.setVisibility(8);
            
            StringBuffer reportContent = new StringBuffer();
            reportContent.append("[report]");
            reportContent.append("dealBannerData dataFromJson size=0 & return");
            ReportUtil.create(LOG_BANNER_KEY)
                .content(reportContent.toString())
                .report();
            return;
        }
        
        LogC.info("RechargeResultAdManager",
            "dealBannerData dataFromJson size=" + dataFromJson.size());
        
        StringBuffer reportContent = new StringBuffer();
        reportContent.append("[report]");
        reportContent.append("banner sizes=" + dataFromJson.size());
        ReportUtil.create(LOG_BANNER_KEY)
            .content(reportContent.toString())
            .report();
        initBannerView(dataFromJson);
        
        checkBannerData(dataFromJson);
    }
    
    /**
     * A logged-out user is sent to login instead of the target. An empty sub-redirect URL is
     * filled from the redirect URL before ServicecardClickManager handles the bean; this writes
     * into the bean object held in the banner list, so the change stays for later clicks.
     */
    public final void handleBannerJump(BaseServiceCardBean bannerBean)
    {
        if (bannerBean == null)
        {
            LogC.error("RechargeResultAdManager",
                "dealBannerData, jump bean is null & continue");
            return;
        }
        
        if (!AccountManager.getInstance()
            .isLogin(activity))
        {
            LogC.error("RechargeResultAdManager",
                "dealBannerData, jump to login & return");
            LoginAccountUtil.startLogin(activity, "RechargeResultAdManager");
            return;
        }
        String redirectName = bannerBean.getRedirectName();
        String redirectUrl = bannerBean.getRedirectUrl();
        if (TextUtils.isEmpty(bannerBean.getSubRedirectUrl()))
        {
            bannerBean.setSubRedirectUrl(bannerBean.getRedirectUrl());
        }
        LogC.infoSensitive("RechargeResultAdManager",
            "dealBannerData, click and jump, name=" + redirectName + ", url="
                + redirectUrl);
        clickManager.handleClick(bannerBean);
    }
    
    /**
     * Only logs each bean's redirect name and URL, skipping null entries; it changes no state.
     */
    public final void checkBannerData(List<BaseServiceCardBean> dataFromJson)
    {
        if (dataFromJson == null)
        {
            LogC.error("RechargeResultAdManager",
                "checkDataInfo dataFromJson == null & return");
            return;
        }
        
        for (int index = 0; index < dataFromJson.size(); index++)
        {
            BaseServiceCardBean serviceCardBean = dataFromJson.get(index);
            if (serviceCardBean == null)
            {
                LogC.error("RechargeResultAdManager",
                    "checkDataInfo serviceCardBean == null & continue");
            }
            else
            {
                LogC.infoSensitive("RechargeResultAdManager",
                    "checkDataInfo redirectName="
                        + serviceCardBean.getRedirectName() + ", redirectUrl="
                        + serviceCardBean.getRedirectUrl());
            }
        }
    }
    
    /**
     * Compares service-card ids position by position. A null or empty cache counts as different,
     * so with no cache showBanner takes the render-and-store branch. Example: cache [A, B] against
     * server [A, B] is the same; [B, A] differs at index 0; [A, B, C] differs on size. A null bean
     * is compared as an empty id.
     */
    public final boolean isBannerDataSame(List<BaseServiceCardBean> serviceItems,
        List<BaseServiceCardBean> cacheItem)
    {
        if (cacheItem == null)
        {
            LogC.error("RechargeResultAdManager",
                "isBannerDataSame cacheItem == null, no same & return false");
            return false;
        }
        else if (cacheItem.isEmpty())
        {
            LogC.error("RechargeResultAdManager",
                "isBannerDataSame cacheItem isEmpty, no same & return false");
            return false;
        }
        
        if (serviceItems.size() != cacheItem.size())
        {
            LogC.error("RechargeResultAdManager",
                "isBannerDataSame srvSize=" + serviceItems.size()
                    + ", cacheItemSize=" + cacheItem.size()
                    + ", no same & return false");
            return false;
        }
        
        for (int itemIndex = 0; itemIndex < cacheItem.size(); itemIndex++)
        {
            BaseServiceCardBean cacheBean = cacheItem.get(itemIndex);
            BaseServiceCardBean serviceBean = serviceItems.get(itemIndex);
            
            String cacheBeanServiceId = "";
            if (cacheBean != null)
            {
                cacheBeanServiceId = cacheBean.getServiceCardId();
            }
            String serviceBeanServiceId = "";
            if (serviceBean != null)
            {
                serviceBeanServiceId = serviceBean.getServiceCardId();
            }
            
            LogC.info("RechargeResultAdManager",
                "isBannerDataSame"
                    + " index=" + itemIndex
                    + ", cacheBeanServiceId=" + cacheBeanServiceId
                    + ", serviceBeanServiceId=" + serviceBeanServiceId);
            
            if (!TextUtils.equals(cacheBeanServiceId, serviceBeanServiceId))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Reads the raw string list written by showBanner. Malformed JSON is logged and leaves the
     * list null, and that null goes to the adapter as is. The result comes from the same
     * CardBannerMultiJsonAdapter conversion the server path uses.
     */
    public final List<BaseServiceCardBean> loadCachedBanners()
    {
        String json = WalletBigDataPreferences.getInstance(activity)
            .getString(BANNER_KEY, "");
        List<String> cacheItem = null;
        try
        {
            cacheItem = gson.fromJson(json, new AdTypeToken().getType());
        }
        catch (JsonSyntaxException e)
        {
            LogC.error("RechargeResultAdManager",
                "getCacheItemLists JsonSyntaxException");
        }
        return new CardBannerMultiJsonAdapter().getDataFromJson(cacheItem);
    }
    
    /**
     * The click listener captures the full list, including beans that are not CardBannerBean, so
     * jumpToBannerPage searches all of them by id; only CardBannerBean entries are rendered.
     * runOnUiThread runs at once when already on the UI thread, which is the case when this is
     * reached through the deal...OnUi methods.
     */
    public final void initBannerView(List<BaseServiceCardBean> dataFromJson)
    {
        bannerView.setOnItemClickListener(bannerBean -> onBannerItemClick(
            dataFromJson, bannerBean));
        
        List<CardBannerBean> cardBannerBeans = new ArrayList<>();
        for (int i = 0; i < dataFromJson.size(); i++)
        {
            if (dataFromJson.get(i) instanceof CardBannerBean)
            {
                cardBannerBeans.add((CardBannerBean) dataFromJson.get(i));
            }
        }
        
        Activity contextActivity = activity;
        //noinspection Convert2MethodRef
        contextActivity.runOnUiThread(() -> renderBannerList(cardBannerBeans));
    }
    
    public final void onBannerItemClick(List<BaseServiceCardBean> bannerList,
        CardBannerBean bannerBean)
    {
        jumpToBannerPage(bannerList,
            bannerBean.getRedirectUrl(),
            bannerBean.getRedirectName(),
            bannerBean.getServiceCardId());
    }
    
    /**
     * An empty filtered list hides the view even if the input held beans of other types. Otherwise
     * the view is shown (0 is View.VISIBLE), tagged "Recharge_Banner" and given the beans.
     */
    public final void renderBannerList(List<CardBannerBean> cardBannerBeans)
    {
        if (ListUtils.isEmpty(cardBannerBeans))
        {
            bannerView.setVisibility(8);
            LogC.errorWithOption("RechargeResultAdManager",
                "cardBannerBeans is empty",
                false);
            return;
        }
        
        LogC.infoWithOption("RechargeResultAdManager",
            "cardBannerBeans size= " + cardBannerBeans.size(),
            false);
        
        bannerView.setVisibility(0);
        bannerView.setmType("Recharge_Banner");
        bannerView.setServiceCardDataList(cardBannerBeans, false);
    }
    
    /**
     * Captures List<String> as a runtime Type so Gson can read the cached JSON array back into
     * strings.
     */
    public static class AdTypeToken extends TypeToken<List<String>>
    {
    }
    
    /**
     * An inner class, so onSuccess calls showBanner on the enclosing manager. It holds the cached
     * list from the same load for the comparison.
     */
    public class ServiceCardCallBack implements IServiceCardCallBack<List<String>>
    {
        public final List<BaseServiceCardBean> bannerList;
        
        public ServiceCardCallBack(List<BaseServiceCardBean> bannerList)
        {
            this.bannerList = bannerList;
        }
        
        @Override
        public void onSuccess(List<String> responseBanners)
        {
            LogC.infoWithOption("RechargeResultAdManager",
                "loadBannerData callSuccess",
                false);
            showBanner(responseBanners, bannerList);
        }
        
        /**
         * Nothing on screen changes, so the cached banners stay displayed; only a log line and a
         * report are produced.
         */
        @Override
        public void onError(String errorDes)
        {
            LogC.errorWithOption("RechargeResultAdManager",
                "loadBannerData callError errorDes=" + errorDes,
                false);
            
            StringBuffer reportContent = new StringBuffer();
            reportContent.append("[report]");
            reportContent.append("banner error errorDes=" + errorDes);
            ReportUtil.create(LOG_BANNER_KEY)
                .content(reportContent.toString())
                .report();
        }
    }
}
