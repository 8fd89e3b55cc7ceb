/*
 * Presenter for the ride code home screen. It loads a banner image, function icon lists, banner
 * cards and hot FAQ entries, and pushes them to the attached RideCodeHomeFragment. It is itself
 * the callback for function lists, service card banner data and FAQ dictionary queries. Each
 * handler prepares its data on the calling thread, checks isViewAttached, then posts the view
 * update through activity.runOnUiThread. Issuer FAQ results are merged with a cached common FAQ
 * list, and a second query fetches that list whenever it is missing.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.transportationcard.base.mvp.TransportBasePresenter;
import com.huawei.wallet.transportationcard.carrera.ridecode.callback.QueryFunctionListCallback;
import com.huawei.wallet.transportationcard.carrera.ridecode.model.RideCodeHomeModel;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.RideCodeHomeFragment;
import com.huawei.wallet.util.faq.FAQItem;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.UpdateFunctionBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.FAQUtil;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.TrafficCardCloudRes;

import java.util.ArrayList;
import java.util.List;

public class RideCodeHomePresenter extends TransportBasePresenter<RideCodeHomeFragment>
        implements RideCodeHomeContract.RideCodeHomePresenter,
        QueryFunctionListCallback, IServiceCardCallBack, QueryDicsItemCallback {
    private static final String TAG = RideCodeHomePresenter.class.getSimpleName();
    /**
     * Taken from the view once at construction and used for Glide, as the model's context and for
     * every runOnUiThread call.
     */
    FragmentActivity activity;
    private RideCodeHomeContract.RideCodeHomeModel model;
    private FunIconClickManager iconClickManager;

    public RideCodeHomePresenter(@NonNull RideCodeHomeFragment view) {
        this.activity = view.getActivity();
        this.model = new RideCodeHomeModel();
        // Registers the view with the base presenter; the isViewAttached and getView calls below
        // depend on this.
        attach(view, activity);
    }

    public void onStart() {
    }

    public void onStop() {
    }

    @Override
    public void init() {
        LogC.i(TAG,"init");
    }

    /**
     * Loads the fixed HOME_BANNER URL as a bitmap and sets it as the view's background; this
     * target handles only the success case.
     */
    public void loadHomeBanner() {
        String url = TrafficCardCloudRes.HOME_BANNER;
        Glide.with(activity).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                // 直接设置到view
                Drawable drawable = new BitmapDrawable(resource);
                // Attachment is checked when the bitmap arrives, because the load can finish after
                // the fragment has left.
                if (isViewAttached()) {
                    activity.runOnUiThread(() -> setBackground(drawable));
                }
            }

            private void setBackground(Drawable drawable) {
                getView().setBackgroundImage(drawable);
            }
        });
    }

    public FunIconClickManager getIconClickManager() {
        // Created lazily on the first call made while the view is attached. Until then it returns
        // null; afterwards it returns the same instance even after detach.
        if (iconClickManager == null && isViewAttached()) {
            iconClickManager = new FunIconClickManager(activity);
        }
        return iconClickManager;
    }

    /**
     * 下载资源包列表完成
     */
    @Override
    public void onFunctionListLoaded(List<UpdateFunctionBean> allFunctionList) {
        // Logs null rather than 0 when the list is null or empty.
        LogC.i(TAG, "loadFunctionListCallback:allFunctionList size is " +
                (ListUtils.isEmpty(allFunctionList) ? null : allFunctionList.size()) + ", isViewAttach = " + isViewAttached());
        if (isViewAttached()) {
            activity.runOnUiThread(() -> showFunctionIcons(allFunctionList));
        }
    }

    private void showFunctionIcons(List<UpdateFunctionBean> allFunctionList) {
        getView().showFunctions(allFunctionList);
    }

    /**
     * 获取资源包/功能按钮列表
     */
    public List<TrafficCardFuncConfigItem> getFuncIconList(String issuerId, List<UpdateFunctionBean> allFunctionList) {
        // Returns null for a null issuer or a null or empty list, and also when no entry matches.
        if ((issuerId == null) || (ListUtils.isEmpty(allFunctionList))) {
            LogC.i(TAG, "getCurrentFuncIconList issuerId is null or allFunctionList is null or allFunctionList is empty");
            return null;
        }
        List result = null;
        // Only the first entry with a matching issuer id counts: for issuer A and entries [B, A1,
        // A2], A1's function list is returned.
        for (UpdateFunctionBean item : allFunctionList) {
            if ((item != null) && (issuerId.equals(item.getIssuerId()))) {
                result = item.getFunctionList();
                break;
            }
        }
        return result;
    }

    @Override
    public void callSuccess(Object object) {
        LogC.d(TAG, "getHomeBannerData success, isViewAttach = " + isViewAttached(), false);
        // Cast to a raw List, so a result of any other type throws ClassCastException here.
        List bannerList = (List) object;
        // Conversion runs on the calling thread; only the view update goes to the UI thread.
        List<BaseServiceCardBean> allBannerData = new CardBannerJsonAdapter().convertViewData(bannerList);
        if (isViewAttached()) {
            activity.runOnUiThread(() -> showBanners(allBannerData));
        }
    }

    private void showBanners(List<BaseServiceCardBean> bannerList) {
        getView().showBanners(bannerList);
    }

    /**
     * 获取当前banner列表
     */
    public List<BaseServiceCardBean> getBannerList(String issuerId, List<BaseServiceCardBean> allBannerData) {
        // Returns null for bad input but an empty list when nothing matches, so callers must
        // handle both.
        if (issuerId == null || allBannerData == null || allBannerData.isEmpty()) {
            LogC.i(TAG, "getCurrentBannerList issuerId is null or allBannerData is null or allBannerData is empty");
            return null;
        }
        List<BaseServiceCardBean> result = new ArrayList<>();
        for (BaseServiceCardBean item : allBannerData) {
            // Only CardBannerBean entries are compared; any other bean type is left out of the
            // result.
            if (item instanceof CardBannerBean) {
                String allIssuerId = ((CardBannerBean) item).getIssuerId();
                if (allIssuerId != null && issuerId.equals(allIssuerId)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @Override
    public void callError(String throwable) {
        LogC.e(TAG, "getHomeBannerData error:" + throwable, false);
        if (isViewAttached()) {
            // The view is given null in place of a banner list.
            activity.runOnUiThread(() -> clearBanners());
        }
    }

    private void clearBanners() {
        getView().showBanners(null);
    }

    /**
     * 通用FAQ未缓存时先查询通用FAQ, 否则与当前FAQ合并展示
     */
    @Override
    public void onResult(int errCode, String result) {
        // Handles the issuer's hot FAQ result. The two branches below exclude each other, split on
        // whether the issuer result parsed to any items.
        LogC.d(TAG, "queryFAQ resultCode = " + errCode + ", isViewAttach = " + isViewAttached(), false);
        List<FAQItem> faqList = FAQUtil.parseFaqDicItems(result);
        final List<FAQItem> allFaqList = new ArrayList<>();
        // With no issuer items and an empty cache, the common query starts, and handleCommonFaq
        // later shows the common items alone.
        if (ListUtils.isEmpty(faqList)) {
            if (ListUtils.isEmpty(commonFaqList)) {
                model.queryHotFaq(activity, "common", new QueryDicsItemCallback() {
                    @Override
                    public void onResult(int errCode, String result) {
                        handleCommonFaq(null, errCode, result);
                    }
                });
            }
            // The cache is checked again after the query starts; if it is still empty this
            // returns, and handleCommonFaq updates the view instead.
            if (ListUtils.isEmpty(commonFaqList) || !isViewAttached()) {
                return;
            }
            allFaqList.addAll(commonFaqList);
            activity.runOnUiThread(() -> showFaqList(allFaqList));
        }
        if (!ListUtils.isEmpty(faqList)) {
            // With issuer items and an empty cache, the common query starts with faqList, so
            // handleCommonFaq can merge the two.
            if (ListUtils.isEmpty(commonFaqList)) {
                model.queryHotFaq(activity, "common", new QueryDicsItemCallback() {
                    @Override
                    public void onResult(int errCode, String result) {
                        handleCommonFaq(faqList, errCode, result);
                    }
                });
            }
            if (ListUtils.isEmpty(commonFaqList) || !isViewAttached()) {
                return;
            }
            // Issuer items come first: 2 issuer items and 3 cached common items give the view 5
            // entries, in that order.
            allFaqList.addAll(faqList);
            allFaqList.addAll(commonFaqList);
            activity.runOnUiThread(() -> showCommonFaqList(allFaqList));
        }
    }

    /**
     * All three show methods forward to showFaqs and differ only in which path calls them.
     */
    private void showFaqList(List<FAQItem> allFaqList) {
        getView().showFaqs(allFaqList);
    }

    private void showCommonFaqList(List<FAQItem> allFaqList) {
        getView().showFaqs(allFaqList);
    }

    /**
     * Cache of common FAQ items. It stays null until a common query parses to at least one item
     * and is never emptied in this class, so later results skip the common query.
     */
    private List<FAQItem> commonFaqList;

    /**
     * Merges a common FAQ result with the issuer items, if any, and posts the outcome whenever the
     * view is attached.
     */
    private void handleCommonFaq(List<FAQItem> faqList, int resCode, String result) {
        LogC.d(TAG, "queryCommonFAQ resultCode = " + resCode + ", isViewAttach = " + isViewAttached(), false);
        List<FAQItem> commonList = FAQUtil.parseFaqDicItems(result);
        final List<FAQItem> faqItemList = new ArrayList<>();
        // Only a non-empty parse updates the cache; an empty or failed common result keeps the old
        // value.
        if (!ListUtils.isEmpty(commonList)) {
            commonFaqList = commonList;
            // A null faqList shows the common items alone. An empty common result with issuer
            // items shows just the issuer items, and if both are empty an empty list is posted.
            if (faqList != null) {
                faqItemList.addAll(faqList);
                faqItemList.addAll(commonFaqList);
            } else {
                faqItemList.addAll(commonFaqList);
            }
        } else if (faqList != null) {
            faqItemList.addAll(faqList);
        }
        if (isViewAttached()) {
            activity.runOnUiThread(() -> showHotFaqList(faqItemList));
        }
    }

    private void showHotFaqList(List<FAQItem> faqList) {
        getView().showFaqs(faqList);
    }
}
