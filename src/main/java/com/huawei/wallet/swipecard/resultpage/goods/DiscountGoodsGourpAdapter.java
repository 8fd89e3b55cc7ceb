/*
 * Builds and binds the row views of the swipe-card result page from the inherited groupList,
 * choosing a holder type from each group's view-hold type and wiring clicks that open service
 * cards through the "ServiceCard" component and report analytics. The swipe banner carousel merges
 * two sources: PPS ad beans built in the AdGroupView loaded callback and banner beans taken from
 * the service card list. setServiceCardBannerBeans and that callback both rebuild allBannerBeans
 * with the PPS beans first. For the ad row, bindPpsAdGroup either uses a cached PpsAdIdEntity at
 * once or queries the database and finishes in onResult on the UI thread.
 */
package com.huawei.wallet.swipecard.resultpage.goods;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.nfc.carrera.ui.swipe.view.IconListWithBadgeView;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardResultCouponsView;
import com.huawei.nfc.carrera.ui.swipe.view.SwipeCardResultPictureView;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.util.adfilter.AdGroupView;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.carkey.CarKeyOwnerServiceBannerView;
import com.huawei.wallet.customview.servicecard.carkey.CarKeyOwnerServiceIconView;
import com.huawei.wallet.customview.servicecard.goodsrecyclerview.view.DiscountGoodsGroupView;
import com.huawei.wallet.customview.servicecard.liferecyclerview.base.BaseServiceCardGroupAdapter;
import com.huawei.wallet.customview.servicecard.liferecyclerview.base.BaseServiceCardGroupViewHolder;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.view.lifebanner.LifeCardBanner;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.swipebanner.SwipeBannerView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.pps.util.PpsAdsFilterUtil;
import com.huawei.wallet.pps.callback.QueryPpsAdIdCallback;
import com.huawei.wallet.pps.db.PpsAdIdEntity;
import com.huawei.wallet.pps.manager.PpsAdIdManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.LoadIconListUtil;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adapter for the groups on the swipe-card result page. It keeps a created or bound view of each
 * kind in fields so listeners and banner data can reach them later. It also receives the PPS ad-id
 * query result.
 */
public class DiscountGoodsGourpAdapter extends BaseServiceCardGroupAdapter implements QueryPpsAdIdCallback {
    /**
     * Ad slot name given to PpsAdsFilterUtil.getAdditionalContentByCardType in both the cached
     * path and the queried path of the ad row.
     */
    public static final String AD_SLOT_SWIPE_RESULT_BANNER = "swipeResultBanner";

    /**
     * Interval handed to setBannerTime every time PPS ads load, before the merged list is shown.
     */
    public static final int BANNER_TIME_MS = 4000;

    public static final String TAG = "DiscountGoodsGourpAdapter";

    /**
     * Passed to the icon list on each bind of an icon holder, so a value set after a bind reaches
     * only later binds.
     */
    public String autoRechargeApplyStatus;

    /**
     * Holds only the most recent LifeCardBanner made by createGroupViewHolder, and stays null when
     * no banner holder was made with screen status 2.
     */
    public LifeCardBanner lifeCardBanner;

    /**
     * Never created here: it is assigned from the AdGroupView callback, so service banner data
     * reaches the screen only after ads have loaded at least once.
     */
    public SwipeBannerView swipeBannerView;

    public DiscountGoodsGroupView discountGoodsGroupView;

    public SwipeCardResultPictureView pictureView;

    public IconListWithBadgeView iconListView;

    public SwipeCardResultCouponsView couponsView;

    public Activity activity;

    /**
     * When non-null, bindPpsAdGroup skips the database query, and its banner ad id is stamped onto
     * every PPS banner bean built in onAdsLoaded.
     */
    public PpsAdIdEntity ppsAdIdEntity;

    public String cardId;

    public String cardNo;

    /**
     * Set only when a query starts; onResult applies its data to this holder, which is the one
     * from the latest bindPpsAdGroup call that queried.
     */
    public PpsAdGroupViewHolder ppsAdGroupViewHolder;

    public String serviceName;

    /**
     * Base parameters for click analytics; reportBannerAdClickAnalytics works on a copy, and the
     * map itself is also handed to AdGroupView and the swipe banner.
     */
    public HashMap<String, String> analyticsParams;

    public String cardType;

    public String swipeCardType;

    /**
     * Merged list given to the swipe banner, PPS beans followed by service beans; for example 2
     * ads and 3 service banners give 5 entries with the ads at positions 0 and 1.
     */
    public List<CardBannerBean> allBannerBeans = new ArrayList<>();

    /**
     * Replaced as a whole by setServiceCardBannerBeans, so it may be the caller's own list rather
     * than the initial empty one.
     */
    public List<CardBannerBean> serviceCardBannerBeans = new ArrayList<>();

    /**
     * Cleared and refilled only in onAdsLoaded, with one bean for each loaded native ad.
     */
    public List<CardBannerBean> ppsCardBannerBeans = new ArrayList<>();

    /**
     * Stores only these three values; groups, banner data and service info arrive later through
     * the inherited groupList and the setters.
     */
    public DiscountGoodsGourpAdapter(Activity activity, String cardId, String cardNo) {
        this.activity = activity;
        this.cardId = cardId;
        this.cardNo = cardNo;
    }

    /**
     * Returns true when the click must stop: the context is not an Activity, the bean is null, or
     * extended service is off and the bean does not support base service, in which case the
     * basic-service prompt is shown first. It returns false only when the card may open.
     */
    public final boolean checkNeedExtendServiceDialog(Context context, BaseServiceCardBean cardBean) {
        // context不是Activity或cardBean为null
        if (!(context instanceof Activity) || cardBean == null) {
            return true;
        }
        // Both conditions must hold to block: a bean that supports base service opens even with
        // extended service off.
        if (!ExtendServiceUtil.getInstance(context).isExtendServiceOpen() && !cardBean.isSuppportBaseService()) {
            BasicServiceEnableControlUtil.getInstance().showOpenDialogWithCheck((Activity) context,
                    "basic_service_keys",
                    context.getString(R.string.wb_basic_service_hcard_tips), false);
            LogC.info(TAG, "checkNeedExtendServiceDialog show extendServiceDialog");
            return true;
        }
        return false;
    }

    /**
     * Takes the first "|"-separated field and, if it contains "PPS", returns the text after its
     * first colon; for example "PPS:abc|xyz" yields "abc". A matching field with no colon makes
     * indexOf return -1, so the whole field comes back. Empty input or a first field without "PPS"
     * gives null.
     */
    public final String parsePpsId(String additionalContent) {
        if (TextUtils.isEmpty(additionalContent)) {
            LogC.error(TAG, "additionalContent is null");
            return null;
        }
        // split takes a regular expression, so the bar is escaped; an unescaped "|" would match
        // the empty string and split between every character.
        String[] strings = additionalContent.split("\\|");
        LogC.infoWithFlag(TAG, "dealPps Strings size = " + strings.length, false);
        // The length check covers input made only of bars, such as "||", for which split drops the
        // trailing empty strings and returns an empty array.
        if (strings.length > 0 && strings[0].contains("PPS")) {
            String result = strings[0].substring(strings[0].indexOf(":") + 1);
            return result;
        }
        return null;
    }

    /**
     * Runs the extend-service gate, then hands the bean to the service card from LoadIconListUtil
     * and calls requestDismissKeyguard; used for the car-key icon row.
     */
    public final void handleIconItemClick(BaseServiceCardBean cardBean) {
        if (checkNeedExtendServiceDialog(activity, cardBean)) {
            return;
        }
        LoadIconListUtil.getServiceCard().handleCardBean(activity, cardBean);
        SwipeResultUtil.requestDismissKeyguard(activity);
    }

    /**
     * Same steps as handleIconItemClick; bindItemView uses it for the car-key banner click.
     */
    public final void handleBannerItemClick(BaseServiceCardBean cardBean) {
        if (checkNeedExtendServiceDialog(activity, cardBean)) {
            return;
        }
        LoadIconListUtil.getServiceCard().handleCardBean(activity, cardBean);
        SwipeResultUtil.requestDismissKeyguard(activity);
    }

    /**
     * Acts only on the kept LifeCardBanner; the pager layout variant and the swipe banner are not
     * touched here or in resumeBanner.
     */
    public void pauseBanner() {
        if (lifeCardBanner != null) {
            lifeCardBanner.stopAutoPlay();
        }
    }

    public void resumeBanner() {
        if (lifeCardBanner != null) {
            lifeCardBanner.startAutoPlay();
        }
    }

    /**
     * Reports only when setServiceInfo gave a non-empty cardType and non-null params, both read at
     * click time.
     */
    public final void reportBannerAdClickAnalytics(CardBannerBean cardBannerBean) {
        if (TextUtils.isEmpty(cardType)) {
            return;
        }

        if (analyticsParams == null) {
            return;
        }
        // A copy is edited so the shared analyticsParams keeps its "service" and "cardType" keys
        // for the other users of the map.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>(analyticsParams);
        linkedHashMap.remove("service");
        linkedHashMap.remove("cardType");
        // A bean without an ad id is reported with an empty adId rather than being skipped.
        String adId = TextUtils.isEmpty(cardBannerBean.getAdId()) ? "" : cardBannerBean.getAdId();
        linkedHashMap.put("adId", adId);
        // creativeType is added only for beans that carry a native ad, such as those built in
        // onAdsLoaded.
        if (cardBannerBean.getNativeAd() != null) {
            linkedHashMap.put("creativeType", String.valueOf(cardBannerBean.getNativeAd().getCreativeType()));
        }
        WalletHiAnalytics.reportBiEvent(0, "wallet_swipecard_resultServiceCardAd_click", linkedHashMap);
    }

    public void setSwipeCardType(String swipeCardType) {
        this.swipeCardType = swipeCardType;
    }

    public void setAutoRechargeApplyStatus(String autoRechargeApplyStatus) {
        this.autoRechargeApplyStatus = autoRechargeApplyStatus;
    }

    /**
     * setSwipeBannerCallBack captures these values when it runs, so calling this after an ad row
     * binds does not change the callback already attached.
     */
    public void setServiceInfo(String serviceName, HashMap<String, String> anaParams, String cardType) {
        this.serviceName = serviceName;
        this.analyticsParams = anaParams;
        this.cardType = cardType;
    }

    /**
     * Called from onAdsLoaded on each load, replacing the previous click listener; unlike the
     * other click handlers this one does not call requestDismissKeyguard.
     */
    public final void setListenerForSwipeBanner() {
        if (swipeBannerView == null) {
            LogC.infoWithFlag(TAG, "setListenerForSwipeBanner banner is null", false);
            return;
        }

        swipeBannerView.setOnItemClickListener(new SwipeBannerView.OnItemClickListener() {
            @Override
            public void onItemClick(CardBannerBean bean) {
                LogC.infoWithFlag(TAG, "setListenerForSwipeBanner banner is null", false);
                // The "ServiceCard" component is looked up on every click rather than once, so no
                // instance is held by the adapter.
                ComponentRepository.getRepository().lookup("ServiceCard")
                        .create(IServiceCard.class)
                        .openServiceCard(activity, bean);
                reportBannerAdClickAnalytics(bean);
            }
        });
    }

    /**
     * Listeners go on the view held in discountGoodsGroupView, which bindItemView sets to the
     * bound holder's view. passGroup is captured per bind. The
     * method does nothing before any such view exists.
     */
    public final void setListenerForGoodsGroup(final String passGroup) {
        // Nothing is attached until a goods view has been created or bound.
        if (discountGoodsGroupView == null) {
            return;
        }
        // Item clicks open the card, report its service card id and then call
        // requestDismissKeyguard.
        discountGoodsGroupView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseServiceCardBean serviceCardBean) {
                ComponentRepository.getRepository().lookup("ServiceCard")
                        .create(IServiceCard.class)
                        .openServiceCard(activity, serviceCardBean);
                SwipeHianalyticsUtil.reportServiceCardId(activity,
                        "wallet_swipecard_resultServicecardItem_click",
                        serviceCardBean.getServiceCardId());
                SwipeResultUtil.requestDismissKeyguard(activity);
            }
        });

        // The arrow-more click also reports the passGroup captured from this bind, through
        // reportServiceCardDic instead of reportServiceCardId.
        discountGoodsGroupView.setOnMoreClickListener(new BaseServiceCardAdapter.OnArrowMoreClickListener() {

            @Override
            public void onArrowMoreClick(BaseServiceCardBean serviceCardBean) {
                ComponentRepository.getRepository().lookup("ServiceCard")
                        .create(IServiceCard.class)
                        .openServiceCard(activity, serviceCardBean);
                SwipeHianalyticsUtil.reportServiceCardDic(activity,
                        "wallet_swipecard_resultServicecardMore_click",
                        serviceCardBean.getServiceCardId(), passGroup);
                SwipeResultUtil.requestDismissKeyguard(activity);
            }
        });
    }

    /**
     * Attaches to whatever couponsView currently refers to; bindItemView sets it to the bound
     * holder's view just before calling this.
     */
    public final void setListenerForCoupons() {
        if (couponsView == null) {
            return;
        }
        // Same open, report and keyguard steps as the goods item click, under the same event name.
        couponsView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseServiceCardBean serviceCardBean) {
                ComponentRepository.getRepository().lookup("ServiceCard")
                        .create(IServiceCard.class)
                        .openServiceCard(activity, serviceCardBean);
                SwipeHianalyticsUtil.reportServiceCardId(activity,
                        "wallet_swipecard_resultServicecardItem_click",
                        serviceCardBean.getServiceCardId());
                SwipeResultUtil.requestDismissKeyguard(activity);
            }
        });
    }

    /**
     * Like setListenerForCoupons, this depends on bindItemView assigning pictureView first.
     */
    public final void setListenerForPicture() {
        if (pictureView == null) {
            return;
        }
        pictureView.setOnItemClickListener(new BaseServiceCardAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseServiceCardBean serviceCardBean) {
                ComponentRepository.getRepository().lookup("ServiceCard")
                        .create(IServiceCard.class)
                        .openServiceCard(activity, serviceCardBean);
                SwipeHianalyticsUtil.reportServiceCardId(activity,
                        "wallet_swipecard_resultServicecardItem_click",
                        serviceCardBean.getServiceCardId());
                SwipeResultUtil.requestDismissKeyguard(activity);
            }
        });
    }

    /**
     * 根据 ppsAdId 来拉取广告
     *
     * @param holder PpsAdGroupViewHolder
     */
    public final void bindPpsAdGroup(PpsAdGroupViewHolder holder) {
        // The field is read once into a local, so the cached branch works on a single entity even
        // if onResult replaces the field.
        PpsAdIdEntity entity = ppsAdIdEntity;
        if (entity != null) {
            // 走缓存流程
            String bannerAdId = entity.getBannerAdId();
            // Without a banner ad id no listener is set and no ad data is requested, so the row
            // stays as created.
            if (TextUtils.isEmpty(bannerAdId)) {
                LogC.info(TAG, "ppsAdId: setPpsAdGroupData() bannerAdId is null");
                return;
            }
            // The callback is registered before setAdGroupData starts any load, so onAdsLoaded is
            // in place when ads report back.
            applyAdGroupCallback(holder.adGroupView);
            String additionalContentByCardType = PpsAdsFilterUtil.getAdditionalContentByCardType(
                    AD_SLOT_SWIPE_RESULT_BANNER, bannerAdId, cardId, cardNo);
            // The PPS id is optional: when parsing yields null, setAdditionalContentPpsId is
            // skipped and the ad data is still set.
            String ppsAdId = parsePpsId(additionalContentByCardType);
            if (!TextUtils.isEmpty(ppsAdId)) {
                holder.adGroupView.setAdditionalContentPpsId(ppsAdId);
            }
            holder.adGroupView.setAdGroupData(
                    activity, bannerAdId, analyticsParams, serviceName, cardType);
        } else {
            // 缓存没有先调用查询接口
            LogC.info(TAG, "ppsAdId: query begin = " + System.currentTimeMillis());
            // Kept so onResult knows which view to fill once the query answers.
            ppsAdGroupViewHolder = holder;

            PpsAdIdManager ppsAdIdManager = new PpsAdIdManager();
            applyAdGroupCallback(holder.adGroupView);
            // This adapter is the callback; the query uses the application context from
            // BaseCommonContext and only the card number, and onResult moves its view work onto
            // the UI thread.
            ppsAdIdManager.queryPpsInfoFromDb(BaseCommonContext.getContext(), cardNo, this);
        }
    }

    /**
     * Setting an entity before the ad row binds selects the cached path; setting it later does not
     * rebind the row.
     */
    public void setPpsAdIdEntity(PpsAdIdEntity entity) {
        this.ppsAdIdEntity = entity;
    }

    /**
     * The service cards of the swipe result: its banner entries become the service card banners.
     */
    public void setServiceCardList(List<BaseServiceCardBean> serviceCardList) {
        // Beans that are not CardBannerBean are dropped, and a null list yields an empty one,
        // which clears the service part of the carousel.
        List<CardBannerBean> bannerBeans = new ArrayList<>();
        if (serviceCardList != null) {
            for (BaseServiceCardBean bean : serviceCardList) {
                if (bean instanceof CardBannerBean) {
                    bannerBeans.add((CardBannerBean) bean);
                }
            }
        }
        setServiceCardBannerBeans(bannerBeans);
    }

    /**
     * The list is stored before the null check so a later onAdsLoaded can merge it even when no
     * swipe banner exists yet.
     */
    public void setServiceCardBannerBeans(List<CardBannerBean> serviceCardBeanList) {
        LogC.info(TAG, "setServiceCardBannerBeans is begin");
        serviceCardBannerBeans = serviceCardBeanList;
        if (swipeBannerView == null) {
            LogC.info(TAG, "setServiceCardBannerBeans banner is null");
            return;
        }
        // Same merge as onAdsLoaded: PPS beans first, then service beans, so ads always lead the
        // carousel.
        allBannerBeans.clear();
        if (!ListUtils.isEmpty(ppsCardBannerBeans)) {
            allBannerBeans.addAll(ppsCardBannerBeans);
            LogC.infoWithFlag(TAG, "ppsCardBannerBeans is added size = "
                    + ppsCardBannerBeans.size(), false);
        }
        if (!ListUtils.isEmpty(serviceCardBannerBeans)) {
            allBannerBeans.addAll(serviceCardBannerBeans);
            LogC.infoWithFlag(TAG, "serviceCardBannerBeans is added size = "
                    + serviceCardBannerBeans.size(), false);
        }
        // With both sources empty the banner is hidden; this path never sets it visible again,
        // only onAdsLoaded does.
        if (ListUtils.isEmpty(allBannerBeans)) {
            swipeBannerView.setVisibility(View.GONE);
            LogC.errorWithFlagRaw(TAG, "setServiceCardBannerBeans allCardBannerBeanList is null", false);
            return;
        }
        swipeBannerView.setServiceCardDataList(allBannerBeans);
    }

    /**
     * Passes the current field values, so later changes to service info do not reach this
     * callback.
     */
    public final void applyAdGroupCallback(AdGroupView adGroupView) {
        setSwipeBannerCallBack(adGroupView, analyticsParams, serviceName, cardType);
    }

    /**
     * The parameters, not the fields, are captured by the anonymous callback, fixing their values
     * at this moment.
     */
    public final void setSwipeBannerCallBack(AdGroupView adGroupView, HashMap<String, String> analyticsParams,
            String serviceName, String cardType) {
        LogC.infoWithFlag(TAG, "setSwipeBannerCallBack", false);
        adGroupView.setListener(new AdGroupView.PPsCallBack() {
            @Override
            public void onAdsLoaded(List<INativeAd> adList, SwipeBannerView swipeBannerView) {
                LogC.infoWithFlag(TAG, "swipeBannerView call Back", false);

                // The view passed by the ad group becomes the shared field that
                // setServiceCardBannerBeans and setListenerForSwipeBanner later use.
                DiscountGoodsGourpAdapter.this.swipeBannerView = swipeBannerView;
                swipeBannerView.setVisibility(View.VISIBLE);
                // Click and exposure data are set on each load, using the captured parameters.
                swipeBannerView.setClickDotData(analyticsParams, serviceName);
                swipeBannerView.setExposureDotData(cardType, analyticsParams);
                // Cleared before refilling so a repeated load replaces the earlier ads instead of
                // appending to them.
                ppsCardBannerBeans.clear();
                setListenerForSwipeBanner();
                if (!ListUtils.isEmpty(adList)) {
                    for (INativeAd ad : adList) {
                        CardBannerBean cardBeanTemp = new CardBannerBean();
                        cardBeanTemp.setNativeAd(ad);
                        // Each bean wraps one native ad and is given request type 1.
                        cardBeanTemp.setRequestType(1);
                        // The adId comes from the entity cached through setPpsAdIdEntity or
                        // onResult. Without it, click reports send an empty adId.
                        if (ppsAdIdEntity != null) {
                            cardBeanTemp.setAdId(ppsAdIdEntity.getBannerAdId());
                        }
                        ppsCardBannerBeans.add(cardBeanTemp);
                    }
                }

                // The merged list is rebuilt from scratch on every load, so earlier ad beans do
                // not linger in it.
                allBannerBeans.clear();
                if (!ListUtils.isEmpty(ppsCardBannerBeans)) {
                    allBannerBeans.addAll(ppsCardBannerBeans);
                    LogC.infoWithFlag(TAG, "setSwipeBannerCallBack ppsCardBannerBeans size is"
                            + ppsCardBannerBeans.size(), false);
                }
                if (!ListUtils.isEmpty(serviceCardBannerBeans)) {
                    allBannerBeans.addAll(serviceCardBannerBeans);
                    LogC.infoWithFlag(TAG, "setSwipeBannerCallBack serviceCardBannerBeans size is"
                            + serviceCardBannerBeans.size(), false);
                }
                // The interval is set before the data list so it is in place when the new list is
                // shown.
                swipeBannerView.setBannerTime(BANNER_TIME_MS);
                if (ListUtils.isEmpty(allBannerBeans)) {
                    swipeBannerView.setVisibility(View.GONE);
                    LogC.errorWithFlagRaw(TAG, "setSwipeBannerCallBack allCardBannerBeanList is null", false);
                    return;
                }
                swipeBannerView.setServiceCardDataList(allBannerBeans);
            }
        });
    }

    @Override
    public void onResult(PpsAdIdEntity entity) {
        // A null entity only logs; the cached entity and the holder stay as they were.
        if (entity != null) {
            // The update is posted to the UI thread because it stores state and drives views.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The entity is cached before its id is checked, so even one with an empty
                    // banner id is kept; later binds then take the cached path and stop at the
                    // empty-id check without querying.
                    ppsAdIdEntity = entity;
                    String bannerAdId = entity.getBannerAdId();
                    if (TextUtils.isEmpty(bannerAdId)) {
                        LogC.info(TAG, "ppsAdId: callbackPpsAdIdEntity() bannerAdId is null");
                    } else {
                        String ret = PpsAdsFilterUtil.getAdditionalContentByCardType(
                                AD_SLOT_SWIPE_RESULT_BANNER, bannerAdId, cardId, cardNo);
                        String ppsAdId = parsePpsId(ret);
                        if (!TextUtils.isEmpty(ppsAdId)) {
                            ppsAdGroupViewHolder.adGroupView.setAdditionalContentPpsId(ppsAdId);
                        }
                        // As in the cached path, the listener is attached before setAdGroupData.
                        // The entity is cached above, so beans built in onAdsLoaded after it
                        // carry its adId and later binds skip the query.
                        applyAdGroupCallback(ppsAdGroupViewHolder.adGroupView);
                        ppsAdGroupViewHolder.adGroupView.setAdGroupData(
                                activity, bannerAdId, analyticsParams, serviceName, cardType);
                    }
                    LogC.info(TAG, "ppsAdId: query end = " + System.currentTimeMillis());
                }
            });
        } else {
            LogC.info(TAG, "ppsAdId: callbackPpsAdIdEntity() entity is null");
        }
    }

    @Override
    public void bindItemView(BaseServiceCardGroupViewHolder holder, int itemPosition) {
        // The group is taken by position from the inherited groupList; a null entry leaves the
        // holder unbound.
        BaseServiceCardGroupBean groupBeanTemp = groupList.get(itemPosition);
        if (groupBeanTemp == null) {
            return;
        }

        if (holder instanceof DiscountGoodsGroupViewHolder) { // 商品推荐
            DiscountGoodsGroupViewHolder btnHolder = (DiscountGoodsGroupViewHolder) holder;
            // The field must point at this holder's view before setListenerForGoodsGroup runs, or
            // listeners would go to a different goods view.
            discountGoodsGroupView = btnHolder.goodsGroupView;
            setListenerForGoodsGroup(groupBeanTemp.getPassGroup());
            btnHolder.goodsGroupView.setGroupData(groupBeanTemp);
        } else if (holder instanceof PpsAdGroupViewHolder) {
            PpsAdGroupViewHolder adHolder = (PpsAdGroupViewHolder) holder;
            bindPpsAdGroup(adHolder);
        } else if (holder instanceof BannerGroupViewHolder) { // Banner图
            BannerGroupViewHolder bannerHolder = (BannerGroupViewHolder) holder;
            // Banner setup is delegated to DiscountGoodsGourpUtil; the lifeCardBanner field is not
            // updated here.
            DiscountGoodsGourpUtil.setupLifeBanner(activity, bannerHolder.lifeCardBanner,
                    groupBeanTemp.getServiceCardBeanList(), cardId);
        } else if (holder instanceof BannerViewPagerHolder) { // Banner图
            BannerViewPagerHolder bannerHolder = (BannerViewPagerHolder) holder;
            // The pager variant receives the same bean list and card id as the LifeCardBanner
            // variant.
            DiscountGoodsGourpUtil.setupBannerPager(activity, bannerHolder.viewPagerLayout,
                    groupBeanTemp.getServiceCardBeanList(), cardId);
        } else if (holder instanceof InterestHolder) { // 兴趣列表
            InterestHolder interestHolder = (InterestHolder) holder;
            pictureView = interestHolder.pictureView;
            setListenerForPicture();
            interestHolder.pictureView.setGroupData(groupBeanTemp);
        } else if (holder instanceof IconViewHolder) { // 服务列表
            IconViewHolder iconViewHolder = (IconViewHolder) holder;
            // The status is set before setSwipeCardTypeResult, which receives the bean list
            // together with the card ids and type.
            iconViewHolder.iconListView.setAutoRechargeApplyStatus(autoRechargeApplyStatus);
            iconViewHolder.iconListView.setSwipeCardTypeResult(
                    activity, cardId, cardNo, swipeCardType, groupBeanTemp.getServiceCardBeanList());
        } else if (holder instanceof CouponsViewHolder) { // 卡券
            CouponsViewHolder couponsHolder = (CouponsViewHolder) holder;
            couponsView = couponsHolder.couponsView;
            setListenerForCoupons();
            couponsHolder.couponsView.setGroupData(groupBeanTemp);
        } else if (holder instanceof CarKeyOwnerViewHolder) { // 车主服务icon
            CarKeyOwnerViewHolder iconViewHolder = (CarKeyOwnerViewHolder) holder;
            // Clicks go through handleIconItemClick and its extend-service gate rather than
            // straight to openServiceCard.
            iconViewHolder.carKeyIconView.initData(
                    "WALLET_CARKEY_SWIPE_RESULT_ICON",
                    groupBeanTemp.getServiceCardBeanList(), data -> {
                        handleIconItemClick(data);
                    });
        } else if (holder instanceof CarKeyOwnerBannerViewHolder) { // 车主服务banner
            CarKeyOwnerBannerViewHolder iconViewHolder = (CarKeyOwnerBannerViewHolder) holder;
            // Only the first bean is shown; a null or empty list leaves the banner view unbound.
            if (groupBeanTemp.getServiceCardBeanList() == null
                    || groupBeanTemp.getServiceCardBeanList().isEmpty()) {
                return;
            }
            BaseServiceCardBean cardBean = groupBeanTemp.getServiceCardBeanList().get(0);
            iconViewHolder.carKeyBannerView.bindWithScene(
                    cardBean, () -> {
                        handleBannerItemClick(cardBean);
                    }, "WALLET_CARKEY_SWIPE_RESULT_ICON");
        } else {
            LogC.info(TAG, "onBindScViewHolder do nothing");
        }
    }

    @Override
    public BaseServiceCardGroupViewHolder createGroupViewHolder(ViewGroup group, int viewType) {
        LogC.info(TAG, "viewType:" + viewType);
        BaseServiceCardGroupViewHolder vh;
        // viewType comes from getViewHoldType; cases 0 to 5, 7 and 8 are handled.
        switch (viewType) {
            case 0:
                vh = new PpsAdGroupViewHolder(new AdGroupView(activity));
                break;
            case 1:
                // The view fields are overwritten with each newly created view. bindItemView points
                // them at the bound holder's view before the setListenerFor methods attach.
                discountGoodsGroupView = new DiscountGoodsGroupView(activity);
                vh = new DiscountGoodsGroupViewHolder(discountGoodsGroupView);
                break;
            case 2:
                // With screen status 2, a new LifeCardBanner is created for each banner holder and
                // kept in lifeCardBanner, which pauseBanner and resumeBanner act on. Other statuses
                // get a new LinearLayout each time.
                if (UiUtil.getScreenStatus(activity) == 2) {
                    // For a banner holder, createGroupViewHolder is the only place lifeCardBanner
                    // gets assigned.
                    lifeCardBanner = new LifeCardBanner(activity);
                    return new BannerGroupViewHolder(lifeCardBanner);
                } else {
                    LinearLayout linearLayout = new LinearLayout(activity);
                    return new BannerViewPagerHolder(linearLayout);
                }
            case 3:
                pictureView = new SwipeCardResultPictureView(activity);
                return new InterestHolder(pictureView);
            case 4:
                // iconListView is assigned here but bindItemView reads the view from the holder
                // instead.
                iconListView = new IconListWithBadgeView(activity, null, 0, true);
                return new IconViewHolder(iconListView);
            case 5:
                couponsView = new SwipeCardResultCouponsView(activity);
                return new CouponsViewHolder(couponsView);
            case 7:
                CarKeyOwnerServiceIconView carKeyOwnerServiceIconView = new CarKeyOwnerServiceIconView(activity);
                vh = new CarKeyOwnerViewHolder(carKeyOwnerServiceIconView);
                break;
            case 8:
                CarKeyOwnerServiceBannerView carKeyOwnerServiceBannerView =
                        new CarKeyOwnerServiceBannerView(activity);
                vh = new CarKeyOwnerBannerViewHolder(carKeyOwnerServiceBannerView);
                break;
            // Type 6 and any other unlisted value only log and return null.
            default:
                LogC.info(TAG, "onCreateScViewHolder do nothing");
                return null;
        }
        return vh;
    }

    @Override
    public int getItemCount() {
        // A null groupList counts as no rows.
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The group's view-hold type is the value that selects the case in createGroupViewHolder.
        return groupList.get(position).getViewHoldType();
    }

    /**
     * Each holder keeps a typed reference to its root view, so bindItemView can reach it after one
     * instanceof check.
     */
    public static class DiscountGoodsGroupViewHolder extends BaseServiceCardGroupViewHolder {
        public DiscountGoodsGroupView goodsGroupView;

        public DiscountGoodsGroupViewHolder(@NonNull DiscountGoodsGroupView discountGoodsGroupView) {
            super(discountGoodsGroupView);
            goodsGroupView = discountGoodsGroupView;
        }
    }

    /**
     * Chosen when the screen status is 2; its banner is passed to
     * DiscountGoodsGourpUtil.setupLifeBanner.
     */
    public static class BannerGroupViewHolder extends BaseServiceCardGroupViewHolder {
        public LifeCardBanner lifeCardBanner;

        public BannerGroupViewHolder(LifeCardBanner lifeCardBanner) {
            super(lifeCardBanner);
            this.lifeCardBanner = lifeCardBanner;
        }
    }

    /**
     * Used for other screen statuses; the empty LinearLayout is filled by
     * DiscountGoodsGourpUtil.setupBannerPager.
     */
    public static class BannerViewPagerHolder extends BaseServiceCardGroupViewHolder {
        public LinearLayout viewPagerLayout;

        public BannerViewPagerHolder(LinearLayout linearLayout) {
            super(linearLayout);
            this.viewPagerLayout = linearLayout;
        }
    }

    public static class InterestHolder extends BaseServiceCardGroupViewHolder {

        public SwipeCardResultPictureView pictureView;

        public InterestHolder(SwipeCardResultPictureView pictureView) {
            super(pictureView);
            this.pictureView = pictureView;
        }
    }

    public static class IconViewHolder extends BaseServiceCardGroupViewHolder {
        public IconListWithBadgeView iconListView;

        public IconViewHolder(IconListWithBadgeView iconWithBadgeView) {
            super(iconWithBadgeView);
            this.iconListView = iconWithBadgeView;
        }
    }

    /**
     * Its AdGroupView is the target of bindPpsAdGroup in the cached path and of onResult after a
     * query.
     */
    public static class PpsAdGroupViewHolder extends BaseServiceCardGroupViewHolder {
        public AdGroupView adGroupView;

        public PpsAdGroupViewHolder(AdGroupView adGroupView) {
            super(adGroupView);
            this.adGroupView = adGroupView;
        }
    }

    public static class CouponsViewHolder extends BaseServiceCardGroupViewHolder {
        public SwipeCardResultCouponsView couponsView;

        public CouponsViewHolder(SwipeCardResultCouponsView couponsView) {
            super(couponsView);
            this.couponsView = couponsView;
        }
    }

    /**
     * Its icon view is bound with the car-key scene name and clicks routed to handleIconItemClick.
     */
    public static class CarKeyOwnerViewHolder extends BaseServiceCardGroupViewHolder {
        public CarKeyOwnerServiceIconView carKeyIconView;

        public CarKeyOwnerViewHolder(CarKeyOwnerServiceIconView carKeyOwnerServiceIconView) {
            super(carKeyOwnerServiceIconView);
            this.carKeyIconView = carKeyOwnerServiceIconView;
        }
    }

    public static class CarKeyOwnerBannerViewHolder extends BaseServiceCardGroupViewHolder {
        public CarKeyOwnerServiceBannerView carKeyBannerView;

        public CarKeyOwnerBannerViewHolder(CarKeyOwnerServiceBannerView carKeyOwnerServiceBannerView) {
            super(carKeyOwnerServiceBannerView);
            this.carKeyBannerView = carKeyOwnerServiceBannerView;
        }
    }
}
