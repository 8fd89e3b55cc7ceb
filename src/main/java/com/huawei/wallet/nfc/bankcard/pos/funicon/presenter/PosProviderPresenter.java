/*
 * Drives the POS provider screen from a weakly held view. loadPosData checks the network, then
 * restores cached banner and news lists on a worker thread while the provider list is queried in
 * parallel. Results arrive on other threads, update shared lists and post message codes to a
 * handler. The handler runs the steps in order on its own thread: cached views, then banners, then
 * news, then the view updates. Changed banner and news lists are saved back to preferences for the
 * next start.
 */
package com.huawei.wallet.nfc.bankcard.pos.funicon.presenter;

import android.os.Handler;
import android.os.Message;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.loan.ui.adapter.LoanBannerJsonAdapter;
import com.huawei.wallet.nfc.bankcard.pos.funicon.activity.IPosProviderView;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.bean.PosProvider;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.server.IPosProviderServer;
import com.huawei.wallet.nfc.bankcard.pos.funicon.model.server.PosProviderServer;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PosProviderPresenter implements IPosProviderPresenter {
    public static final String KEY_NEWS_CACHE = "pos_banner_new_data";
    public static final String KEY_TOP_BANNER_CACHE = "pos_banner_top_data";
    /**
     * Message codes: 1 and 6 mean the banner query finished with new or unchanged data, and 3 and
     * 7 mean the same for news; each pair leads to the next step in handleMessage.
     */
    public static final int MSG_BANNER_READY = 1;
    public static final int MSG_BANNER_UNCHANGED = 6;
    public static final int MSG_CACHE_LOADED = 5;
    public static final int MSG_ITEMS_READY = 2;
    public static final int MSG_LOAD_FAILED = 4;
    public static final int MSG_NEWS_READY = 3;
    public static final int MSG_NEWS_UNCHANGED = 7;
    public static final String TAG = "PosProviderPresenter";
    /**
     * Static, so every presenter instance shares and replaces the same provider list.
     */
    public static List<PosProvider> posProviderList = new ArrayList();
    public List<BaseServiceCardBean> bannerData = new ArrayList();
    /**
     * Remembers whether the last banner query brought new data, so the news step knows whether to
     * redraw the top banner too.
     */
    public boolean freshHeadBannerView = false;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that builds the presenter; that thread must have one.
     */
    public Handler mHandler = new LocalHandler(this);
    public List<BaseServiceCardBean> newsData = new ArrayList();
    public IPosProviderServer server;
    /**
     * Held weakly so a pending message does not keep a closed screen alive; handleMessage drops
     * messages once the view is gone.
     */
    public WeakReference<IPosProviderView> viewRef;

    public static class LocalHandler extends Handler {
        /**
         * Also weak, so queued messages do not keep the presenter alive after its owner is
         * released.
         */
        public WeakReference<PosProviderPresenter> ref;

        public LocalHandler(PosProviderPresenter posProviderPresenter) {
            this.ref = new WeakReference<>(posProviderPresenter);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            PosProviderPresenter posProviderPresenter = this.ref.get();
            if (posProviderPresenter == null) {
                LogC.error(PosProviderPresenter.TAG, "activity is null", false);
            } else {
                posProviderPresenter.handleMessage(message);
            }
        }
    }

    public PosProviderPresenter(IPosProviderView iPosProviderView) {
        this.viewRef = new WeakReference<>(iPosProviderView);
        this.server = PosProviderServer.getInstance();
    }

    /**
     * Returns a copy, so callers can change it without touching the shared list.
     */
    public static List<PosProvider> getPosProviderList() {
        ArrayList<PosProvider> list = new ArrayList<>();
        list.addAll(posProviderList);
        return list;
    }

    public final List<BaseServiceCardBean> getServiceCardBean(List<String> list) {
        return new LoanBannerJsonAdapter().getDataFromJson(list);
    }

    /**
     * A null or non-list reply posts no message, so the news load that follows banner messages
     * does not start. Changed data replaces bannerData and is cached in its raw JSON form.
     */
    public final void handleBannerServiceCardData(Object obj) {
        if (obj == null || !(obj instanceof List)) {
            LogC.info(TAG, "loadPosBannerData fail", false);
            return;
        }
        List list = (List) obj;
        List<BaseServiceCardBean> serviceCardBean = getServiceCardBean(list);
        // Unchanged data skips both the cache write and the head banner redraw.
        if (BankCardUtil.isBannerDataSame(serviceCardBean, this.bannerData)) {
            LogC.info(TAG, "banner data no need fresh", false);
            this.mHandler.sendEmptyMessage(6);
            return;
        }
        this.bannerData.clear();
        this.bannerData.addAll(serviceCardBean);
        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).saveList(KEY_TOP_BANNER_CACHE, list);
        LogC.info(TAG, "mBannerServiceData.size=" + this.bannerData.size(), false);
        this.mHandler.sendEmptyMessage(1);
    }

    public final void handleCachedBannerFile() {
        restoreCachedData();
    }

    public final void handleMessage(Message message) {
        String str;
        LogC.info(TAG, "handleMessage ; msg.what=" + message.what, false);
        IPosProviderView iPosProviderView = this.viewRef.get();
        if (iPosProviderView == null) {
            LogC.error(TAG, "handleMessage mIPosProviderView is null", false);
            return;
        }
        switch (message.what) {
            case 1:
                this.freshHeadBannerView = true;
                loadPosNewsData();
                return;
            case 2:
                iPosProviderView.showPosList(posProviderList);
                return;
            // News changed: the head banner is drawn too if the banner step found new data.
            case 3:
                if (this.freshHeadBannerView) {
                    str = "fresh banner";
                    LogC.info(TAG, str, false);
                    iPosProviderView.showHeadBanner(this.bannerData);
                }
                str = "fresh news";
                LogC.info(TAG, str, false);
                iPosProviderView.showBottomBanner(this.newsData);
                return;
            case 4:
                iPosProviderView.showNetworkError();
                return;
            case 5:
                // Cached lists are shown only when at least one is non-empty; the network banner
                // load starts either way.
                if (this.bannerData.size() > 0 || this.newsData.size() > 0) {
                    iPosProviderView.showAllViews(this.bannerData, this.newsData, posProviderList);
                }
                loadPosBannerData();
                return;
            case 6:
                this.freshHeadBannerView = false;
                loadPosNewsData();
                return;
            // News unchanged or failed: only a changed head banner still needs drawing.
            case 7:
                if (this.freshHeadBannerView) {
                    LogC.info(TAG, "fresh banner", false);
                    iPosProviderView.showHeadBanner(this.bannerData);
                    return;
                }
                return;
            default:
                LogC.info(TAG, "default", false);
                return;
        }
    }

    /**
     * Removes, from the incoming list itself, each provider whose preference
     * is_support_provider_<id> is false; a missing preference counts as true. Example: ids A and B
     * with is_support_provider_B false leave [A]. A null or non-list reply leaves the shared list
     * untouched and posts nothing.
     */
    public final void handlePosItemData(Object obj) {
        if (obj == null || !(obj instanceof List)) {
            LogC.info(TAG, "loadPosItemData fail", false);
            return;
        }
        // Cleared before the filter so the add below replaces the list rather than appending to
        // it.
        posProviderList.clear();
        Iterator it = ((List) obj).iterator();
        while (it.hasNext()) {
            PosProvider posProvider = (PosProvider) it.next();
            if (!NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getBoolean("is_support_provider_" + posProvider.getProviderId(), true)) {
                it.remove();
            }
        }
        posProviderList.addAll((List) obj);
        LogC.info(TAG, "mPosProviderList.size=" + posProviderList.size(), false);
        this.mHandler.sendEmptyMessage(2);
    }

    public final void handlePosNewsData(Object obj) {
        // Failure is treated like unchanged data, so a pending head banner redraw still happens.
        if (obj == null || !(obj instanceof List)) {
            LogC.info(TAG, "loadPosNewsData fail", false);
            this.mHandler.sendEmptyMessage(7);
            return;
        }
        List list = (List) obj;
        List<BaseServiceCardBean> serviceCardBean = getServiceCardBean(list);
        if (BankCardUtil.isBannerDataSame(serviceCardBean, this.newsData)) {
            LogC.info(TAG, "news data no need fresh", false);
            this.mHandler.sendEmptyMessage(7);
            return;
        }
        this.newsData.clear();
        this.newsData.addAll(serviceCardBean);
        UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).saveList(KEY_NEWS_CACHE, list);
        LogC.info(TAG, "mNewsServiceData.size=" + this.newsData.size(), false);
        this.mHandler.sendEmptyMessage(3);
    }

    /**
     * Reads a saved raw list and converts it to card beans.
     */
    public final List<BaseServiceCardBean> loadCache(String str) {
        return getServiceCardBean(UserCenterPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getList(str));
    }

    public final void loadPosBannerData() {
        LogC.info(TAG, "loadPosBannerData 11", false);
        this.server.queryBanner(obj -> handleBannerServiceCardData(obj));
    }

    public final void loadPosItemData() {
        LogC.info(TAG, "loadPosItemData", false);
        this.server.queryItem(obj -> handlePosItemData(obj));
    }

    public final void loadPosNewsData() {
        LogC.info(TAG, "loadPosNewsData", false);
        this.server.queryNews(obj -> handlePosNewsData(obj));
    }

    /**
     * Cached lists replace the current ones only when non-empty, so an empty cache keeps whatever
     * is already shown; message 5 is posted in every case and starts the banner load.
     */
    public final void restoreCachedData() {
        List<BaseServiceCardBean> loadCache = loadCache(KEY_TOP_BANNER_CACHE);
        List<BaseServiceCardBean> loadCache2 = loadCache(KEY_NEWS_CACHE);
        if (loadCache != null && loadCache.size() > 0) {
            this.bannerData.clear();
            this.bannerData.addAll(loadCache);
            LogC.info(TAG, "cache top banner size=" + this.bannerData.size(), false);
        }
        if (loadCache2 != null && loadCache2.size() > 0) {
            this.newsData.clear();
            this.newsData.addAll(loadCache2);
            LogC.info(TAG, "cache news banner size=" + this.newsData.size(), false);
        }
        this.mHandler.sendEmptyMessage(5);
    }

    @Override // com.huawei.wallet.nfc.bankcard.pos.funicon.presenter.IPosProviderPresenter
    public void loadPosData() {
        LogC.info(TAG, "loadPosData", false);
        // Without a network nothing is loaded, not even the cache; the view only gets the error.
        if (!Util.isNetworkAvailable(BaseCommonContext.getAppContext())) {
            this.mHandler.sendEmptyMessage(4);
            return;
        }
        // The cache restore runs on a worker thread while the provider query starts right away, so
        // their messages can arrive in either order.
        ThreadPoolFactory.executeByType(10010, TAG, "loadCacheBannerData", new Runnable() {

            @Override
            public final void run() {
                PosProviderPresenter.this.handleCachedBannerFile();
            }
        });
        loadPosItemData();
    }
}
