/*
 * Fetches pay-benefit configuration for a transit card issuer and shapes it for callers. Both
 * query methods hand a one-item pass type list to RecommendGoodsManager and continue in its async
 * callback. queryPayBenefitsConfig hands the result to dispatchPayBenefitsConfig, which returns
 * the non-blank show texts. queryPayBenefits hands it to handleBenefitList, which builds benefit
 * beans, filters them by the user's coupons when needed, and splits them into coupon and text
 * lists. Both read only the first GoodsMatchInfo of a result.
 */
package com.huawei.wallet.utils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.cardinfo.model.TransBenefitsBean;
import com.huawei.nfc.carrera.server.card.model.ServiceCouponInfo;
import com.huawei.nfc.carrera.util.TransportationCacheUtil;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.recommendgoods.RecommendGoodsManager;
import com.huawei.wallet.recommendgoods.RecommendGoodsUtil;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.recommendgoods.server.MatchGoodsInfo;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryUserCouponInfoRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryUserCouponInfoResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

public class PayBenefitsUtil {
    public static final String TAG = "PayBenefitsUtil";

    public static final String TYPE_COUPON = "coupon";
    public static final String TYPE_TEXT = "text";

    /**
     * Runs the coupon query on the calling thread and caches the whole response under
     * "CouponInfoCache" before reading it; the list holds the activity code of each unused coupon
     * and is empty when there are none.
     */
    @NonNull
    public static List<String> getUserCouponNames() {
        List<String> couponNameList = new ArrayList<>();
        QueryUserCouponInfoRequest queryUserCouponInfoRequest = new QueryUserCouponInfoRequest();
        QueryUserCouponInfoResponse queryUserCouponInfoResponse =
                new TransportCommonCardServer().queryUserCouponInfo(queryUserCouponInfoRequest);
        TransportationCacheUtil.putObject("CouponInfoCache", queryUserCouponInfoResponse);
        List<ServiceCouponInfo> couponInfoList = queryUserCouponInfoResponse.getUnusedCoupons();
        if (!ListUtils.isEmpty(couponInfoList)) {
            couponNameList.addAll(couponInfoList.stream().map(ServiceCouponInfo::getActivityCode).collect(Collectors.toCollection(ArrayList::new)));
        }

        return couponNameList;
    }

    public static boolean isNotBlankText(String text) {
        return !StringUtil.isBlank(text, true);
    }

    /**
     * Answers the callback once. It gives an empty list when there is no first match entry or that
     * entry has no goods. Otherwise it gives the show info of each goods that isNotBlankText
     * accepts, in order, and the log prints kept/total, e.g. 2/3 when one of three texts was
     * blank.
     */
    public static void dispatchPayBenefitsConfig(String configName,
                                                  WalletResultCallBack<List<String>> callBack,
                                                  List<GoodsMatchInfo> goodsInfoList) {
        if (ListUtils.isEmpty(goodsInfoList) || ListUtils.isEmpty(goodsInfoList.get(0).getMatchGoodsInfo())) {
            LogTransUtil.logVerbose(TAG, "queryConfigFormPayBenefitsDist, get " + configName + " config count is 0.");
            callBack.onResult(Collections.emptyList());
            return;
        }

        List<MatchGoodsInfo> matchGoodsInfoList = goodsInfoList.get(0).getMatchGoodsInfo();
        List<String> configList = matchGoodsInfoList.stream()
                .map(MatchGoodsInfo::getShowInfo)
                .filter(PayBenefitsUtil::isNotBlankText)
                .collect(Collectors.toList());
        LogTransUtil.logWarn(TAG,
                "queryConfigFormPayBenefitsDist, get " + configName + " config count is "
                        + configList.size() + "/" + matchGoodsInfoList.size());
        callBack.onResult(configList);
    }

    // a benefit is shown when it has no coupon condition, or when the user's coupon state matches it
    public static boolean shouldShowBenefit(List<String> couponNameList, TransBenefitsBean benefit) {
        if (StringUtil.isBlank(benefit.isHadCoupon(), true)) {
            return true;
        }

        if ("true".equals(benefit.isHadCoupon()) && couponNameList.contains(benefit.getActivityCode())) {
            return true;
        }

        return "false".equals(benefit.isHadCoupon()) && !couponNameList.contains(benefit.getActivityCode());
    }

    /**
     * An exact match with "coupon" through StringUtil.isEqual; benefits of any other type than
     * coupon or text fall into neither list in handleBenefitList.
     */
    public static boolean isCouponBenefit(TransBenefitsBean benefit) {
        return StringUtil.isEqual(TYPE_COUPON, benefit.getType());
    }

    public static boolean isTextBenefit(TransBenefitsBean benefit) {
        return StringUtil.isEqual(TYPE_TEXT, benefit.getType());
    }

    /**
     * Calls biConsumer with the coupon list first and the text list second; on an empty input, or
     * when no beans are built, both are fresh empty lists.
     */
    public static void handleBenefitList(String configName,
                                          BiConsumer<List<TransBenefitsBean>, List<TransBenefitsBean>> biConsumer,
                                          List<GoodsMatchInfo> goodsInfoList) {
        if (ListUtils.isEmpty(goodsInfoList)) {
            LogTransUtil.logVerbose(TAG, "queryConfigFormPayBenefitsDist, get " + configName + " config count is 0.");
            biConsumer.accept(new ArrayList<>(), new ArrayList<>());
            return;
        }

        // subList(0, 1) passes only the first match entry to the bean builder.
        List<TransBenefitsBean> benefitList = RecommendGoodsUtil.buildGoodsBeanList(configName,
                goodsInfoList.subList(0, 1),
                TransBenefitsBean.class);
        LogTransUtil.logWarn(TAG, "queryConfigFormPayBenefitsDist, get " + configName + " config count is "
                + benefitList.size());
        if (ListUtils.isEmpty(benefitList)) {
            biConsumer.accept(new ArrayList<>(), new ArrayList<>());
            return;
        }

        // the user's coupons are only queried when some benefit depends on them
        boolean[] isHadCouponNonBlank = new boolean[]{false};
        benefitList.forEach(benefit -> {
            if (!StringUtil.isBlank(benefit.isHadCoupon(), true)) {
                isHadCouponNonBlank[0] = true;
            }
        });
        if (isHadCouponNonBlank[0]) {
            List<String> couponNameList = getUserCouponNames();
            // The filter keeps the order, and a benefit with a blank condition passes whatever the
            // coupon list holds.
            benefitList = benefitList.stream()
                    .filter(benefit -> shouldShowBenefit(couponNameList, benefit))
                    .collect(Collectors.toList());
        }

        biConsumer.accept(benefitList.stream()
                        .filter(PayBenefitsUtil::isCouponBenefit)
                        .collect(Collectors.toCollection(ArrayList::new)),
                benefitList.stream()
                        .filter(PayBenefitsUtil::isTextBenefit)
                        .collect(Collectors.toCollection(ArrayList::new)));
    }

    /**
     * A null callback ends the call with only a log, and an empty transCode answers an empty list
     * at once. Otherwise transCode becomes the manager's issuer id and configName the only pass
     * type id, and the reply arrives later through dispatchPayBenefitsConfig.
     */
    public static void queryPayBenefitsConfig(String transCode,
                                              String configName,
                                              WalletResultCallBack<List<String>> callBack) {
        if (callBack == null) {
            LogTransUtil.logError(TAG, "queryConfigFormPayBenefitsDist, Error:callback is null.");
            return;
        }

        if (StringUtil.isEmpty(transCode)) {
            LogTransUtil.logError(TAG, "queryConfigFormPayBenefitsDist, Error:issuerId is empty.");
            callBack.onResult(Collections.emptyList());
            return;
        }

        RecommendGoodsManager mRecommendGoodsManager = new RecommendGoodsManager(BaseCommonContext.getContext());
        mRecommendGoodsManager.setIssuerId(transCode);
        List<String> passTypeIdList = new ArrayList<>();
        passTypeIdList.add(configName);
        mRecommendGoodsManager.queryGoodsListAsync(passTypeIdList,
                goodsInfoList -> dispatchPayBenefitsConfig(configName, callBack, goodsInfoList));
    }

    /**
     * Runs the same query as queryPayBenefitsConfig, without its argument checks, and hands the
     * result to handleBenefitList instead.
     */
    public static void queryPayBenefits(String transCode,
                                        String configName,
                                        BiConsumer<List<TransBenefitsBean>, List<TransBenefitsBean>> biConsumer) {
        RecommendGoodsManager mRecommendGoodsManager = new RecommendGoodsManager(BaseCommonContext.getContext());
        mRecommendGoodsManager.setIssuerId(transCode);
        List<String> passTypeIdList = new ArrayList<>();
        passTypeIdList.add(configName);
        mRecommendGoodsManager.queryGoodsListAsync(passTypeIdList,
                goodsInfoList -> handleBenefitList(configName, biConsumer, goodsInfoList));
    }

    /**
     * Reads the "TRANS_MYF_ICON" config for the issuer; an empty issuer id gives an empty list at
     * once.
     */
    public static void queryMyfIconConfig(String issuerId, WalletResultCallBack<List<String>> callBack) {
        queryPayBenefitsConfig(issuerId, "TRANS_MYF_ICON", callBack);
    }

}
