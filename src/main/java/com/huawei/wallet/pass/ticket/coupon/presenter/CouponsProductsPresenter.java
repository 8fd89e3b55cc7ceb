/*
 * Drives the featured-coupons screen: it shows cached banner entries, refreshes them from the
 * service-card component when they are older than two minutes, loads coupon service-card groups,
 * and requests pass data for two fixed ids, handing each result to the fragment view. start runs
 * these three loads in that order on a pool thread, so view callbacks can arrive off the main
 * thread. Banner entries are JSON strings cached in UserCenterPreferences under the request key,
 * while lastUpdateTimes keeps the in-memory fetch time per key. onDestroy detaches the view, which
 * is why every use of view is null-checked.
 */
package com.huawei.wallet.pass.ticket.coupon.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.pass.common.base.BaseView;
import com.huawei.wallet.pass.membership.common.constant.MemberShipConstant;
import com.huawei.wallet.pass.membership.common.manager.CouponsServiceCardManager;
import com.huawei.wallet.pass.membership.common.model.FeatureMemberCardJsonAdapter;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.membership.common.view.MembershipCardMainActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CouponsProductsPresenter implements CouponsProductsContract.CouponsPresenter {
    /**
     * Two minutes; a banner key fetched more recently than this is served from the preferences
     * cache only.
     */
    public static final long CACHE_EXPIRY_MS = 120000L;
    public static final String TAG = "CouponsPresenter";

    public Activity activity;
    /**
     * Per banner key, the System.currentTimeMillis() of the last successful fetch. It lives only
     * in memory, so a new presenter starts with an empty map and fetches every key again.
     */
    public ConcurrentHashMap<String, Long> lastUpdateTimes = new ConcurrentHashMap<>();
    /**
     * The list passed in is not read; when pass data arrives, notifyResult only hands passManager
     * to the view.
     */
    public IPassDataCallback passDataCallback = list -> notifyResult(list);
    public IPassManager passManager;
    public IServiceCard serviceCard;
    public CouponsServiceCardManager serviceCardManager;
    public IServiceCardCallBack<List<String>> topAdCallBack;
    public CouponsProductsContract.CouponsFragmentView view;

    /**
     * The view gets this presenter through showData before initComponents runs, so serviceCard,
     * serviceCardManager and passManager are still null if the view calls back during showData.
     */
    public CouponsProductsPresenter(Activity activity, CouponsProductsContract.CouponsFragmentView couponsFragmentView) {
        this.activity = activity;
        this.view = couponsFragmentView;
        if (couponsFragmentView != null) {
            couponsFragmentView.showData(this);
        } else {
            LogC.errorWithFlagRaw(TAG, "CouponsProductsPresenter mView is null", false);
        }
        initComponents();
    }

    private void initComponents() {
        // Looks up the ServiceCard component by name in the HMF repository; it is used for banner
        // requests and for opening and deleting cards.
        this.serviceCard = ComponentRepository.getRepository().lookup("ServiceCard").create(IServiceCard.class);
        this.serviceCardManager = new CouponsServiceCardManager(this.activity);
        this.passManager = new IPassManagerImpl();
    }

    private void writeDataList(String str, List<String> list) {
        UserCenterPreferences.getInstance(this.activity).saveList(str, list);
    }

    private void notifyResult(List list) {
        LogC.infoWithFlag(TAG, "notifyResult enter", false);
        CouponsProductsContract.CouponsFragmentView couponsFragmentView = this.view;
        if (couponsFragmentView != null) {
            couponsFragmentView.setPassManager(this.passManager);
        }
    }

    /**
     * Parses the JSON array string stored under the key into a list of strings. A missing or empty
     * value and malformed JSON both give an empty list, so callers never receive null.
     */
    private List<String> getDataList(String str) {
        ArrayList arrayList = new ArrayList();
        String json = UserCenterPreferences.getInstance(this.activity).getString(str, null);
        if (TextUtils.isEmpty(json)) {
            return arrayList;
        }
        try {
            Gson gson = new Gson();
            Iterator<JsonElement> it = new JsonParser().parse(json).getAsJsonArray().iterator();
            while (it.hasNext()) {
                arrayList.add(gson.fromJson(it.next(), String.class));
            }
            return arrayList;
        } catch (JsonSyntaxException e) {
            LogC.errorWithFlagRaw(TAG, "getDataList JsonSyntaxException", false);
            return arrayList;
        }
    }

    // True when the fetched list holds the same entries as the cached one.
    private boolean isUnchanged(String str, List<String> list) {
        // Order and duplicate counts are not compared: fetched [a, a, b] against cached [a, b, b]
        // has the same size and every item is contained, so it counts as unchanged.
        List<String> dataList = getDataList(str);
        if (list.size() != dataList.size()) {
            return false;
        }
        for (String item : list) {
            if (!dataList.contains(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Renders what is cached for the key, not the fetched list, which is why the success path
     * writes to preferences before calling this. The coupon cards and the banners are both built
     * from the same strings, by two different adapters.
     */
    private void dealWithBannerData(String str) {
        List<String> dataList = getDataList(str);
        LogC.info(TAG, "dealWithBannerData dataFromJson.size=" + (ListUtils.isEmpty(dataList) ? 0 : dataList.size()));
        List<BaseServiceCardBean> dataFromJson = new FeatureMemberCardJsonAdapter().getDataFromJson(dataList);
        ServiceCardJsonBaseAdapter cardBannerJsonAdapter = new CardBannerJsonAdapter();
        // When isSupportWalMart is true every banner is shown; otherwise banners carrying either
        // of the two pass type identifiers below are removed before display.
        if (MembershipJumpUtils.isSupportWalMart()) {
            CouponsProductsContract.CouponsFragmentView couponsFragmentView = this.view;
            if (couponsFragmentView != null) {
                couponsFragmentView.showCouponCards(dataFromJson, cardBannerJsonAdapter.getDataFromJson(dataList));
                return;
            }
            return;
        }
        List<BaseServiceCardBean> filteredBanners = cardBannerJsonAdapter.getDataFromJson(dataList);
        Iterator<BaseServiceCardBean> it = filteredBanners.iterator();
        while (it.hasNext()) {
            BaseServiceCardBean next = it.next();
            if ("hwpass.huawei.smkt.pass.walmart".equals(next.getPassTypeIdentifier()) || "hwpass.fenvetix.wallet.pass.vipcard".equals(next.getPassTypeIdentifier())) {
                it.remove();
            }
        }
        CouponsProductsContract.CouponsFragmentView couponsFragmentView = this.view;
        if (couponsFragmentView != null) {
            couponsFragmentView.showCouponCards(dataFromJson, filteredBanners);
        }
    }

    private void requestProducts() {
        ArrayList arrayList = new ArrayList();
        arrayList.add("coupon_reduction");
        arrayList.add("coupon_offers_oversea");
        // Completion reaches the view through passDataCallback and notifyResult.
        this.passManager.loadPassDataByIds(arrayList, this.passDataCallback);
    }

    /**
     * Cached banners are shown at once; the network refresh runs only when the key is outdated.
     */
    private void loadBannerList(final String str) {
        dealWithBannerData(str);
        if (isDataOutdated(str)) {
            this.topAdCallBack = new IServiceCardCallBack<List<String>>() {
                @Override
                public void onError(String str) {
                    LogC.errorWithFlagRaw(CouponsProductsPresenter.TAG, "async top ad callError", false);
                }

                @Override
                public void onSuccess(List<String> list) {
                    // The fetch time is recorded even for an empty result, so an empty response
                    // also holds off requests for two minutes. onError records nothing, so the
                    // next load tries again.
                    CouponsProductsPresenter.this.lastUpdateTimes.put(str, Long.valueOf(System.currentTimeMillis()));
                    // An empty list leaves both the cache and the screen unchanged.
                    if (!ListUtils.isEmpty(list)) {
                        if (CouponsProductsPresenter.this.isUnchanged(str, list)) {
                            LogC.info(CouponsProductsPresenter.TAG, "getBannerList, old data from request");
                            return;
                        }
                        // Written before re-rendering because dealWithBannerData reads from
                        // preferences, not from this list.
                        CouponsProductsPresenter.this.writeDataList(str, list);
                        LogC.infoWithFlag(CouponsProductsPresenter.TAG, "async top ad callSuccess size == " + list.size(), false);
                        CouponsProductsPresenter.this.dealWithBannerData(str);
                    }
                }
            };
            this.serviceCard.requestServiceCard(this.activity, str, null, this.topAdCallBack);
        }
    }

    private boolean isDataOutdated(String str) {
        // A key never fetched counts as time 0, which is always outdated. Example: fetched at T
        // and checked at T+90000 gives 90000, not over 120000, so cached data is used. At T+120001
        // it fetches again. A gap of exactly 120000 still counts as fresh.
        long longValue = this.lastUpdateTimes.get(str) == null ? 0 : this.lastUpdateTimes.get(str).longValue();
        boolean outdated = System.currentTimeMillis() - longValue > CACHE_EXPIRY_MS;
        if (!outdated) {
            LogC.info(TAG, str + ", buffer data not outdated, use buffer data");
        }
        return outdated;
    }

    private void loadServiceCards() {
        // The callback is set before the query starts, so the result is routed to showCouponList
        // together with passManager.
        this.serviceCardManager.setCallBack(list -> showCouponList(list));
        this.serviceCardManager.queryCouponsServiceCardData();
    }

    private void showCouponList(List list) {
        CouponsProductsContract.CouponsFragmentView couponsFragmentView = this.view;
        if (couponsFragmentView != null) {
            couponsFragmentView.showCouponGroups(list, this.passManager);
        }
    }

    @Override
    public void start() {
        // All three loads start from one pool task, in this order. Even the cached-banner render
        // runs on that worker thread, so view implementations have to move their UI work to the
        // main thread.
        ThreadPoolFactory.executeByType(10010, TAG, "start", new Runnable() {
            @Override
            public void run() {
                CouponsProductsPresenter.this.loadBannerList(MemberShipConstant.FEATURED_COUPON_TOP_AD_KEY);
                CouponsProductsPresenter.this.loadServiceCards();
                CouponsProductsPresenter.this.requestProducts();
            }
        });
    }

    @Override
    public void onDestroy() {
        IPassManager iPassManager = this.passManager;
        if (iPassManager != null) {
            iPassManager.loadPassList(this.passDataCallback);
        }
        // showData(null) clears the view's reference to this presenter. With view null,
        // notifyResult, showCouponList and dealWithBannerData do nothing for results that arrive
        // later.
        BaseView couponsFragmentView = this.view;
        if (couponsFragmentView != null) {
            couponsFragmentView.showData(null);
            this.view = null;
        }
        CouponsServiceCardManager couponsServiceCardManager = this.serviceCardManager;
        if (couponsServiceCardManager != null) {
            couponsServiceCardManager.release();
        }
        if (this.topAdCallBack != null) {
            this.topAdCallBack = null;
        }
    }

    @Override
    public void onServiceCardOpen(BaseServiceCardBean baseServiceCardBean) {
        IServiceCard iServiceCard = this.serviceCard;
        if (iServiceCard != null) {
            Activity currentActivity = this.activity;
            if (currentActivity instanceof MembershipCardMainActivity) {
                iServiceCard.openServiceCard((MembershipCardMainActivity) currentActivity, baseServiceCardBean);
            }
        }
    }

    @Override
    public void onServiceCardClick(BaseServiceCardBean baseServiceCardBean) {
        IServiceCard iServiceCard = this.serviceCard;
        if (iServiceCard != null) {
            iServiceCard.deleteServiceCard(this.activity, "servicecard_click_key", baseServiceCardBean.getServiceCardId(), null);
        }
    }
}
