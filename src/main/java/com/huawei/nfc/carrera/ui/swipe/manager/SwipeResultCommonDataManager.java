/*
 * Turns one service-card group from the swipe result page configuration into displayable content
 * and appends it to an output list when there is something to show. distributeComponent records
 * the swiped card type and key in static fields and dispatches on the group type. Most handlers
 * query card ids for the group's passGroup, parse them with a type-specific JSON adapter, set a
 * view holder type and append the group. The icon-list handler instead matches goods info read
 * from a preference cache, then refreshes that cache from the server. Any handler that adds real
 * content sets the shared hasDistributedContent flag.
 */
package com.huawei.nfc.carrera.ui.swipe.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.util.SwipeResultUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.adapter.ResultPictureServiceCardJsonAdapter;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.customview.servicecard.goodsrecyclerview.jsonadapter.DiscountGoodsJsonAdapter;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.BaseServiceCardGroupBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SwipeResultCommonDataManager {
    public static final String TAG = "SwipeResultCommonDataManager";
    /**
     * These three keys are chosen by getIconKey and serve both as goods-match keys and as the base
     * of the preference cache key.
     */
    public static final String TRANS_SWIPE_RESULT_ICON = "WALLET_TRANS_SWIPE_RESULT_ICON";
    public static final String KEY_SWIPE_RESULT_ICON = "WALLET_KEY_SWIPE_RESULT_ICON";
    public static final String DEFAULT_SWIPE_RESULT_ICON = "WALLET_DEFAULT_SWIPE_RESULT_ICON";
    /**
     * This class only ever sets the flag to true; resetting it is left to callers through the
     * setter.
     */
    public static boolean hasDistributedContent;
    /**
     * Written by distributeComponent and read by the handlers and by applyRecommendGoodsType. A
     * handler called directly uses whatever the last dispatch stored.
     */
    public static String swipeCardType;
    public static String swipeCardSubType;

    /**
     * View holder types set by the handlers: 0 for the pps banner, 1 for discount goods, 2 for the
     * card banner, 3 for daily interest, 4 for the icon list and 5 for coupons. Unknown group
     * types add nothing.
     */
    public static void distributeComponent(Context context, List<BaseServiceCardGroupBean> serviceCardGroupList,
                                           BaseServiceCardGroupBean serviceCardGroupBean,
                                           IServiceCard iServiceCard, String cardType, String cardKey) {
        swipeCardType = cardType;
        swipeCardSubType = cardKey;
        LogC.info(TAG, "distributeComponent groupType= " + serviceCardGroupBean.getGroupType(), false);
        if ("type_discount_goods".equals(serviceCardGroupBean.getGroupType())
                || "type_recommendations".equals(serviceCardGroupBean.getGroupType())) {
            // 推荐商品
            distributeDiscountGoods(context, serviceCardGroupList, serviceCardGroupBean, iServiceCard);
        } else if ("type_pps_banner".equals(serviceCardGroupBean.getGroupType())) {
            // pps信息流
            serviceCardGroupBean.setViewHoldType(0);
            // The pps banner is added without any query or emptiness check, and it does not set
            // hasDistributedContent.
            serviceCardGroupList.add(serviceCardGroupBean);
        } else if ("type_servicecard_banner".equals(serviceCardGroupBean.getGroupType())) {
            // 刷卡结果页服务卡模块
            distributeCardBanner(context, serviceCardGroupList, serviceCardGroupBean, iServiceCard);
        } else if ("daily_interest".equals(serviceCardGroupBean.getGroupType())) {
            // 实时资讯
            distributeDailyInterest(context, serviceCardGroupList, serviceCardGroupBean, iServiceCard);
        } else if ("icon_list".equals(serviceCardGroupBean.getGroupType())) {
            // 图标列表
            distributeIconList(context, serviceCardGroupList, serviceCardGroupBean, cardType, cardKey);
        } else if ("get_coupons".equals(serviceCardGroupBean.getGroupType())) {
            // 领券中心
            distributeCoupons(context, serviceCardGroupList, serviceCardGroupBean, iServiceCard);
        } else {
            LogC.infoLog(TAG, "distributeComponent do nothing.");
        }
    }

    public static void distributeCardBanner(Context context, List<BaseServiceCardGroupBean> serviceCardGroupList,
                                             BaseServiceCardGroupBean serviceCardGroupBean,
                                             IServiceCard iServiceCard) {
        String passGroup = serviceCardGroupBean.getPassGroup();
        if (TextUtils.isEmpty(passGroup)) {
            // 没有配进位的直接跳过
            LogC.infoLog(TAG, "servicecard banner passGroup is null");
            return;
        }
        // 去请求对应的卡片id
        List<String> cardBannerResult = iServiceCard.queryServiceCardIds(context, passGroup, "",
                SwipeResultUtil.getCardIdOrDefault(swipeCardType),
                SwipeResultUtil.getCardKeyOrDefault(swipeCardSubType));
        // Nothing is appended when the service returns null or no ids.
        if (cardBannerResult == null || cardBannerResult.size() <= 0) {
            // 调起远端返回空列表或为空，则不显示该进位
            return;
        }
        LogC.info(TAG, "distributeCardBanner size = " + cardBannerResult.size(), false);
        // The flag is set before parsing, so it is true even if the adapter yields no beans.
        setHasDistributedContent(true);
        // 塞“获取本地服务卡结果”进位容器
        serviceCardGroupBean.setServiceCardBeanList(new CardBannerJsonAdapter().getDataFromJson(cardBannerResult));
        serviceCardGroupBean.setViewHoldType(2);
        serviceCardGroupList.add(serviceCardGroupBean);
    }

    public static void distributeDailyInterest(Context context, List<BaseServiceCardGroupBean> serviceCardGroupList,
                                                BaseServiceCardGroupBean serviceCardGroupBean,
                                                IServiceCard iServiceCard) {
        String passGroup = serviceCardGroupBean.getPassGroup();
        if (TextUtils.isEmpty(passGroup)) {
            LogC.infoLog(TAG, "serviceCard daily interest passGroup is null");
            return;
        }
        // 获取卡片ID
        List<String> dailyInterestResult = iServiceCard.queryServiceCardIds(context, passGroup,
                "", SwipeResultUtil.getCardIdOrDefault(swipeCardType),
                SwipeResultUtil.getCardKeyOrDefault(swipeCardSubType));
        // The same empty-result rule applies as for the card banner.
        if (dailyInterestResult == null || dailyInterestResult.size() <= 0) {
            // 调起远端返回空列表或为空，则不显示该进位
            return;
        }
        LogC.info(TAG, "distributeDailyInterest size = " + dailyInterestResult.size(), false);
        setHasDistributedContent(true);
        // Daily interest and coupons share the picture adapter and differ only in view holder
        // type.
        serviceCardGroupBean.setServiceCardBeanList(new ResultPictureServiceCardJsonAdapter()
                .getDataFromJson(dailyInterestResult));
        // 实时资讯
        serviceCardGroupBean.setViewHoldType(3);
        serviceCardGroupList.add(serviceCardGroupBean);
    }

    public static void distributeDiscountGoods(Context context, List<BaseServiceCardGroupBean> serviceCardGroupList,
                                                BaseServiceCardGroupBean serviceCardGroupBean,
                                                IServiceCard iServiceCard) {
        String passGroup = serviceCardGroupBean.getPassGroup();
        if (TextUtils.isEmpty(passGroup)) {
            LogC.infoLog(TAG, "passGroup is null");
            return;
        }
        List<String> discountGoodsResult = iServiceCard.queryServiceCardIds(context, passGroup, "",
                SwipeResultUtil.getCardIdOrDefault(swipeCardType),
                SwipeResultUtil.getCardKeyOrDefault(swipeCardSubType));
        if (discountGoodsResult == null || discountGoodsResult.size() <= 0) {
            // 调起远端返回空列表或为空，则不显示该进位
            return;
        }
        LogC.info(TAG, "distributeDiscountGoods size = " + discountGoodsResult.size(), false);
        // The flag is set before truncation.
        setHasDistributedContent(true);
        // 如果服务卡超过展示限制，则截断
        List<String> discountGoodsResultToJson = discountGoodsResult;
        // Limits are 5 on a portrait pad and 7 on a landscape pad; phones allow 3, or 5 when the
        // screen status is 1. Example: 6 ids on a phone with status 0 keep only the first 3.
        if (UiUtil.isPad(context)) {
            int padDiscountGoodsMax = 5; // 竖屏平板折扣商品模块最大展示数目
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                padDiscountGoodsMax = 7; // 横屏平板折扣商品模块最大展示数目
            }
            discountGoodsResultToJson = truncateList(discountGoodsResultToJson, padDiscountGoodsMax);
        } else {
            int phoneDiscountGoodsMax = 3; // 折扣商品模块默认最大展示数目
            int screenStatus = UiUtil.getScreenStatus(context);
            // 屏幕状态为1时，放开最大限制
            if (screenStatus == 1) {
                phoneDiscountGoodsMax = 5;
            }
            discountGoodsResultToJson = truncateList(discountGoodsResultToJson, phoneDiscountGoodsMax);
        }
        // 没有可展示的商品时不展示
        if (discountGoodsResultToJson.size() == 0) {
            return;
        }
        // 组装成instance
        serviceCardGroupBean.setServiceCardBeanList(new DiscountGoodsJsonAdapter()
                .getDataFromJson(discountGoodsResultToJson));
        // 折扣商品
        serviceCardGroupBean.setViewHoldType(1);
        serviceCardGroupList.add(serviceCardGroupBean);
    }

    // 领券中心
    public static void distributeCoupons(Context context, List<BaseServiceCardGroupBean> cardGroupBeans,
                                          BaseServiceCardGroupBean serviceCardGroupBean, IServiceCard iServiceCard) {
        String passGroup = serviceCardGroupBean.getPassGroup();
        if (TextUtils.isEmpty(passGroup)) {
            LogC.infoLog(TAG, "distributeCoupons passGroup is null");
            return;
        }
        List<String> couponsServiceCardIds = iServiceCard.queryServiceCardIds(
                context, passGroup, "", SwipeResultUtil.getCardIdOrDefault(swipeCardType),
                SwipeResultUtil.getCardKeyOrDefault(swipeCardSubType));
        // A null or empty id list adds no coupon group.
        if (couponsServiceCardIds == null || couponsServiceCardIds.size() <= 0) {
            return;
        }
        LogC.info(TAG, "distributeCoupons size = " + couponsServiceCardIds.size(), false);
        setHasDistributedContent(true);
        serviceCardGroupBean.setServiceCardBeanList(new ResultPictureServiceCardJsonAdapter()
                .getDataFromJson(couponsServiceCardIds));
        // 领券中心
        serviceCardGroupBean.setViewHoldType(5);
        cardGroupBeans.add(serviceCardGroupBean);
    }

    public static void distributeIconList(Context context, List<BaseServiceCardGroupBean> cardGroupBeans,
                                           BaseServiceCardGroupBean cardGroupBean, String cardType, String cardKey) {
        // The preference key is the match key plus "_" and the card key. For example,
        // transportcard with card key X gives WALLET_TRANS_SWIPE_RESULT_ICON_X, while the server
        // query uses only the base key.
        String goodsMatchKey = getIconKey(cardType);
        StringBuilder builder =
                new StringBuilder(goodsMatchKey);
        if (!TextUtils.isEmpty(cardKey)) {
            builder.append("_").append(cardKey);
        }

        // 从sp中取得缓存，并且做反序列化
        String cachePre = WalletBigDataPreferences.getInstance(context).getString(builder.toString(), "");
        List<GoodsMatchInfo> goodsMatchInfoList = RecommendGoodsUtil.parseGoodsMatchInfoList(cachePre);
        Gson gson = new Gson();
        RecommendGoodsManager recommendGoodsManager = new RecommendGoodsManager(context);
        ArrayList<String> keys = new ArrayList<>();
        keys.add(goodsMatchKey);
        // Sets the issuer id or pass type id from the stored sub type before any server query.
        applyRecommendGoodsType(recommendGoodsManager, goodsMatchKey);

        // 如果缓存为空，则主动从服务端查询
        if (ListUtils.isEmpty(goodsMatchInfoList)) {
            LogC.infoLog(TAG, "no cache, queryGoodsInfo from server");
            List<GoodsMatchInfo> onlineGoodsInfo = recommendGoodsManager.queryGoodsMatchesFromServer(keys);
            handleFinalList(context, cardGroupBeans, cardGroupBean, onlineGoodsInfo, goodsMatchKey);
            // 更新bigdata
            WalletBigDataPreferences.getInstance(context).putString(builder.toString(), gson.toJson(onlineGoodsInfo));
        } else {
            LogC.infoLog(TAG, "load goodsInfo from cache");
            // 如果不为空，则进行二次判定处理
            handleFinalList(context, cardGroupBeans, cardGroupBean, goodsMatchInfoList, goodsMatchKey);
            List<GoodsMatchInfo> onlineGoodsInfo = recommendGoodsManager.queryGoodsMatchesFromServer(keys);
            WalletBigDataPreferences.getInstance(context).putString(builder.toString(), gson.toJson(onlineGoodsInfo));
        }
    }

    public static String getIconKey(String cardType) {
        // Null or any other card type maps to the default key.
        if (TextUtils.equals("transportcard", cardType)) {
            return TRANS_SWIPE_RESULT_ICON;
        } else if (TextUtils.equals("key", cardType)) {
            return KEY_SWIPE_RESULT_ICON;
        } else {
            return DEFAULT_SWIPE_RESULT_ICON;
        }
    }

    /**
     * Returns the same list instance when it already fits, or a new list of the first number
     * elements. Example: 6 items with number 3 give a new 3-item list.
     */
    public static List<String> truncateList(List<String> list, int number) {
        List<String> finalList = new ArrayList<>();
        if (list.size() > number) {
            // 截取前number个
            for (int i = 0; i < number; i++) {
                finalList.add(list.get(i));
            }
            list = finalList;
        }
        return list;
    }

    public static void handleFinalList(Context context, List<BaseServiceCardGroupBean> cardGroupBeans,
                                        BaseServiceCardGroupBean cardGroupBean,
                                        List<GoodsMatchInfo> goodsMatchInfoList, String goodsMatchKey) {
        // 进行匹配
        List<? extends BaseServiceCardBean> baseServiceCardList = RecommendGoodsUtil
                .matchServiceCards(goodsMatchKey, goodsMatchInfoList, CardIconBean.class);
        // 过滤掉异常的 nps
        List<BaseServiceCardBean> afterFilterAbnormalNpsBaseServiceCardList = new ArrayList<>();
        for (BaseServiceCardBean bean : baseServiceCardList) {
            if (bean instanceof CardIconBean) {
                CardIconBean cardIconBean = (CardIconBean) bean;
                // Drops icon beans whose redirect URL contains nps-drcn.platform and that lack an
                // NPS version or do not report click events. All other beans pass through
                // unchanged.
                if ((StringUtil.isEmpty(cardIconBean.getNpsVersion())
                    || !cardIconBean.isReportClickEvent())
                    && !StringUtil.isEmpty(cardIconBean.getSubRedirectUrl())
                    && cardIconBean.getSubRedirectUrl().contains("nps-drcn.platform")) {
                    LogC.errorLog(TAG, "abnormal nps and skip");
                    continue;
                }
            }
            afterFilterAbnormalNpsBaseServiceCardList.add(bean);
        }
        LogC.info(TAG, "handleFinalList baseServiceCardList.size()|" +
                "afterFilterAbnormalNpsBaseServiceCardList.size() = " + baseServiceCardList.size() + "|"
                + afterFilterAbnormalNpsBaseServiceCardList.size(), false);

        // The group is added, with view holder type 4, only if at least one bean survives the
        // filter.
        if (!ListUtils.isEmpty(afterFilterAbnormalNpsBaseServiceCardList)) {
            setHasDistributedContent(true);
            // 设置上徽标支持
            cardGroupBean.setServiceCardBeanList(attachBadgeSupport(context,
                    afterFilterAbnormalNpsBaseServiceCardList));
            cardGroupBean.setViewHoldType(4);
            cardGroupBeans.add(cardGroupBean);
        }
    }

    public static boolean getHasDistributedContent() {
        return hasDistributedContent;
    }

    public static void setHasDistributedContent(boolean hasDistributedContent) {
        SwipeResultCommonDataManager.hasDistributedContent = hasDistributedContent;
    }

    public static List<BaseServiceCardBean> attachBadgeSupport(Context context,
                                                                List<BaseServiceCardBean> serviceCardBeanList) {
        // A null or empty list is returned as is.
        if (serviceCardBeanList == null || serviceCardBeanList.size() == 0) {
            return serviceCardBeanList;
        }

        for (BaseServiceCardBean baseServiceCardBean : serviceCardBeanList) {
            if (baseServiceCardBean == null || baseServiceCardBean.getBadgeItem() == null) {
                continue;
            }
            // Only beans with display rule 5 are changed. They get the stored
            // badge_<serviceCardId> preference, which defaults to false.
            if (baseServiceCardBean.getBadgeItem().getDisplayRules().intValue() == 5) {
                String serviceCardId = baseServiceCardBean.getServiceCardId();
                boolean badgeHasDismiss =
                        UserCenterPreferences.getInstance(context).getBoolean("badge_" + serviceCardId, false);
                baseServiceCardBean.setBadgeBusinessSupport(badgeHasDismiss);
            }
        }
        return serviceCardBeanList;
    }

    public static void applyRecommendGoodsType(RecommendGoodsManager recommendGoodsManager, String goodsMatchKey) {
        // Transport-card keys set the issuer id and key-card keys set the pass type id, both from
        // swipeCardSubType. The default key sets neither.
        if (TextUtils.equals(TRANS_SWIPE_RESULT_ICON, goodsMatchKey)) {
            recommendGoodsManager.setIssuerId(SwipeResultCommonDataManager.swipeCardSubType);
        }

        if (TextUtils.equals(KEY_SWIPE_RESULT_ICON, goodsMatchKey)) {
            recommendGoodsManager.setPassTypeId(SwipeResultCommonDataManager.swipeCardSubType);
        }
    }
}
