/*
 * Builds and queries the promotion choices for a payment type by merging its coupons and
 * promotions into one PromotionInterface list, coupons first. processPaymentMktInfo filters and
 * sorts the coupon, promotion and recommendation lists in place on the PaymentType, flags
 * recommended items and picks a default selection. Positions from findMktInfoPos index that merged
 * list, so they depend on the sorted order processing leaves behind. getDiscountAmount2 reads the
 * current selection for a cache key from the PayTypeManager singleton and sums each selected
 * item's discount through getPromotionDiscount.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.request.createorder.resp.CouponInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionGen;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PromotionInterface;
import com.huawei.petalpay.checkout.request.createorder.resp.RecMktInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PromotionManager {
    private static final String TAG = "PromotionManager";

    /**
     * Returns a new list holding all coupons followed by all promotions, so indices below the
     * coupon count are coupons. It returns null only when paymentType is null and an empty list
     * when both source lists are missing; adding to the result leaves the payment type's own lists
     * unchanged.
     */
    @Nullable
    public static List<PromotionInterface> getMktInfoList(PaymentType paymentType) {
        if (paymentType == null) {
            LogUtil3.logError(TAG, "getMktInfoList but paymentType is null", false);
            return null;
        }
        List<PromotionInterface> list = new ArrayList<>();
        List<CouponInfo> couponInfoList = paymentType.getCouponInfo();
        if (ListUtil.isNotEmpty(couponInfoList)) {
            list.addAll(couponInfoList);
        }
        List<PromotionInfo> promotionInfoList = paymentType.getPromotionInfo();
        if (ListUtil.isNotEmpty(promotionInfoList)) {
            list.addAll(promotionInfoList);
        }
        return list;
    }

    /**
     * Returns the merged-list index of the first item whose promotion number equals the
     * recommendation's mktId, or -1. For NewBankCard, a coupon matches on the number alone, but a
     * promotion must also match the bank code and card type, so the search goes on past a
     * promotion bound to another card. Example: list [C1, P1 bank A, P1 bank B] with a
     * recommendation for P1 bank B skips index 1 and returns 2.
     */
    public static int findMktInfoPos(PaymentType paymentType, RecMktInfo recMktInfo) {
        List<PromotionInterface> allMktInfoList = getMktInfoList(paymentType);
        if (ListUtil.isNullOrEmpty(allMktInfoList)) {
            LogUtil3.logError(TAG, "findMktInfoPos but allMktInfoList is empty", false);
            return -1;
        }
        // A recommendation without an mktId can match nothing, so the search is not attempted.
        if (recMktInfo == null || TextUtils.isEmpty(recMktInfo.getMktId())) {
            LogUtil3.logError(TAG, "findMktInfoPos but recMktInfo or mktId is null", false);
            return -1;
        }
        for (int i = 0; i < allMktInfoList.size(); i++) {
            PromotionInterface allMktInfo = allMktInfoList.get(i);
            if (allMktInfo != null && recMktInfo.getMktId().equals(allMktInfo.getPromotionNo())) {
                //匹配coupon的没有卡片的唯一性要求，补一个有卡的根据卡号获取mktinfo
                if ("NewBankCard".equals(paymentType.getCustPayType())) {
                    if (allMktInfo instanceof CouponInfo) {
                        return i;
                    }
                    if (allMktInfo instanceof PromotionInfo) {
                        PromotionInfo promotionInfo = (PromotionInfo) allMktInfo;
                        // 银行卡必须绑定此优惠
                        if (TextUtils.equals(
                                promotionInfo.getBankCode(),
                                recMktInfo.getBankCode())
                                && TextUtils.equals(
                                promotionInfo.getCardType(),
                                recMktInfo.getCardType())) {
                            return i;
                        }
                    }
                } else {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取促销活动列表
     *
     * @param paymentType paymentType
     * @return 促销活动列表
     */
    @Nullable
    public static List<PromotionInterface> getMktInfoListWithNoUse(
            PaymentType paymentType) {
        List<PromotionInterface> list = getMktInfoList(paymentType);
        if (ListUtil.isNotEmpty(list)) {
            String showMsg = ContextHolder2.Holder.INSTANCE.context
                    .getString(R.string.petalpay_promotion_no_use);

            CouponInfo promotionInterface = new CouponInfo(showMsg, "00000000");

            list.add(promotionInterface);
        }
        return list;
    }

    /**
     * 处理优惠活动信息
     *
     * @param paymentType 支付类型
     * @return 优惠活动信息
     */
    @Nullable
    public static PromotionGen processPaymentMktInfo(PaymentType paymentType) {
        if (paymentType == null) {
            LogUtil3.logError(TAG, "processPaymentMktInfo but paymentType is null", false);
            return null;
        }

        //coupon优惠券排序方式按照number排序
        List<CouponInfo> oriCouponInfoList = paymentType.getCouponInfo();
        // A null or empty list is left exactly as the server sent it.
        if (!ListUtil.isNullOrEmpty(oriCouponInfoList)) {
            List<CouponInfo> couponInfoList = new ArrayList<>();
            for (int i = 0; i < oriCouponInfoList.size(); i++) {
                CouponInfo couponInfo = oriCouponInfoList.get(i);
                if (couponInfo == null || TextUtils.isEmpty(couponInfo.getShowMsg())) {
                    LogUtil3.logError(TAG, "handleCouponInfo, paymentType is "
                            + paymentType.getCustPayType()
                            + ", oriCouponInfoList data is illegal, pos is " + i, false);
                } else {
                    couponInfoList.add(couponInfo);
                }
            }
            // Collections.sort is stable, so coupons with the same number keep their server order.
            Collections.sort(couponInfoList, new NumberComparator());
            paymentType.setCouponInfo(couponInfoList);
        }

        //promotion优惠券排序方式按照number排序
        List<PromotionInfo> oriPromotionInfoList = paymentType.getPromotionInfo();
        if (!ListUtil.isNullOrEmpty(oriPromotionInfoList)) {
            List<PromotionInfo> promotionInfoList = new ArrayList<>();
            for (int i = 0; i < oriPromotionInfoList.size(); i++) {
                PromotionInfo promotionInfo = oriPromotionInfoList.get(i);
                if (promotionInfo == null || TextUtils.isEmpty(promotionInfo.getShowMsg())) {
                    LogUtil3.logError(TAG, "handlePromotionInfo, paymentType is "
                            + paymentType.getCustPayType() +
                            ", oriPromotionInfoList data is illegal, pos is " + i, false);
                } else {
                    promotionInfoList.add(promotionInfo);
                }
            }
            Collections.sort(promotionInfoList, new NumberComparator());
            paymentType.setPromotionInfo(promotionInfoList);
        }

        //recInfo推荐项按照number排序
        List<RecMktInfo> oriRecMktInfoList = paymentType.getRecMktInfo();
        if (!ListUtil.isNullOrEmpty(oriRecMktInfoList)) {
            List<RecMktInfo> recMktInfoList = new ArrayList<>();
            for (int i = 0; i < oriRecMktInfoList.size(); i++) {
                RecMktInfo recMktInfo = oriRecMktInfoList.get(i);
                if (recMktInfo == null || TextUtils.isEmpty(recMktInfo.getShowMsg())) {
                    LogUtil3.logError(TAG, "handleRecMktInfo, " +
                            " paymentType is " + paymentType.getCustPayType() +
                            ", oriRecMktInfoList data is illegal, " +
                            "pos is " + i, false);
                } else {
                    recMktInfoList.add(recMktInfo);
                }
            }
            Collections.sort(recMktInfoList, new NumberComparator());
            paymentType.setRecMktInfo(recMktInfoList);
        }

        //赋值是否这个优惠是否是推荐项和判断默认选择哪个项
        List<PromotionInterface> list = getMktInfoList(paymentType);
        List<RecMktInfo> recMktInfoList = paymentType.getRecMktInfo();
        if (ListUtil.isNullOrEmpty(list) || ListUtil.isNullOrEmpty(recMktInfoList)) {
            LogUtil3.logError(TAG, "nothing recommend", false);
        } else {
            for (RecMktInfo recInfo : recMktInfoList) {
                if (recInfo != null && !TextUtils.isEmpty(recInfo.getPromotionNo())) {
                    for (int j = 0; j < list.size(); j++) {
                        PromotionInterface promotion = list.get(j);
                        if (promotion != null && !TextUtils.isEmpty(promotion.getPromotionNo())) {
                            if (recInfo.getPromotionNo().equals(promotion.getPromotionNo())) {
                                promotion.setRecommenPromotion(true);
                            }
                        } else {
                            LogUtil3.logError(TAG, "promotion or getPromotionNo is null", false);
                        }
                    }
                } else {
                    LogUtil3.logError(TAG, "recInfo or getPromotionNo is null", false);
                }
            }
        }

        // Rebuilt from the same objects, so the recommendation flags set above are visible in it.
        List<PromotionInterface> allMktInfoList = getMktInfoList(paymentType);
        if (ListUtil.isNullOrEmpty(allMktInfoList)) {
            return null;
        }

        // Only the first recommendation after sorting, the one with the lowest number, decides the
        // default selection.
        List<RecMktInfo> newRecMktInfoList = paymentType.getRecMktInfo();
        RecMktInfo recMktInfo = null;
        if (ListUtil.isNotEmpty(newRecMktInfoList)) {
            recMktInfo = newRecMktInfoList.get(0);
        }
        int defaultPos = findMktInfoPos(paymentType, recMktInfo);

        PromotionGen promotionGen = new PromotionGen();
        // No recommendation matched, so the first merged item becomes the default (the
        // lowest-numbered coupon if any coupon exists), and display info is built from its fields.
        if (defaultPos == -1) {
            PromotionInterface defaultSelectPromotion = allMktInfoList.get(0);
            if (defaultSelectPromotion == null) {
                return null;
            }
            RecMktInfo defaultDisplayMktInfo = new RecMktInfo(defaultSelectPromotion.getNumber(),
                    defaultSelectPromotion.getPromotionType(), defaultSelectPromotion.getPromotionNo(),
                    defaultSelectPromotion.getShowMsg(), defaultSelectPromotion.getPromotionAmount());

            //匹配coupon的没有卡片的唯一性要求，补一个有卡的根据卡号获取mktinfo
            if ("NewBankCard".equals(paymentType.getCustPayType())
                    && defaultSelectPromotion instanceof PromotionInfo) {
                PromotionInfo promotionInfo = (PromotionInfo) defaultSelectPromotion;
                //默认选项银行必须绑定此优惠
                defaultDisplayMktInfo.setBankCode(promotionInfo.getBankCode());
                defaultDisplayMktInfo.setCardType(promotionInfo.getCardType());
            }
            promotionGen.setDefaultPos(0);
            promotionGen.setShowMktInfo(defaultDisplayMktInfo);
            promotionGen.setDefaultSelectPromotion(defaultSelectPromotion);
        } else {
            // When a recommendation matched, the recommendation itself is shown and the matched
            // item is preselected.
            promotionGen.setDefaultPos(defaultPos);
            promotionGen.setShowMktInfo(recMktInfo);
            promotionGen.setDefaultSelectPromotion(allMktInfoList.get(defaultPos));
        }

        return promotionGen;
    }

    /**
     * 获取优惠金额
     *
     * @param mCacheKey 标识
     * @return 优惠总金额
     */
    public static long getDiscountAmount2(String mCacheKey) {
        if (TextUtils.isEmpty(mCacheKey)) {
            LogUtil3.logError(TAG, "getDiscountAmount, cacheKey is empty", false);
            return 0L;
        }
        // 已选中金额的优惠信息
        List<PromotionInterface> selPromotionList = PayTypeManager.InstanceHolder.instance
                .getCurrentSelectPromotions(mCacheKey);
        // 已选中的支付类型信息
        PaymentType paymentType = PayTypeManager.InstanceHolder.instance.getSelectedPaymentType(mCacheKey);
        long discountAmount = 0L;
        if (ListUtil.isNullOrEmpty(selPromotionList) || paymentType == null) {
            PetalPayLogger.logWithTag(TAG, "getDiscountAmount, "
                    + "selPromotionList or paymentType un-wanted", false);
            return discountAmount;
        }
        List<CouponInfo> couponInfos = paymentType.getCouponInfo();
        List<PromotionInfo> promotionInfos = paymentType.getPromotionInfo();
        if (ListUtil.isNullOrEmpty(couponInfos)
                && ListUtil.isNullOrEmpty(promotionInfos)) {
            PetalPayLogger.logMark(TAG, "couponInfos and promotionInfos empty, discountAmount will be zero");
            return 0L;
        }

        // 待处理的促销活动信息
        for (PromotionInterface promotionInfo : selPromotionList) {
            if (promotionInfo instanceof RecMktInfo) {
                promotionInfo = getPromoFromPromotionInterfaces2(couponInfos, promotionInfos, promotionInfo);
            }
            discountAmount += getPromotionDiscount(promotionInfo);
        }
        PetalPayLogger.logMark(TAG, "in getDiscountAmount(), discountAmount: " + discountAmount);
        return discountAmount;
    }

    /**
     * A coupon counts only when its type is VOUCHER, and then yields its coupon amount. A
     * promotion counts when it is a DISCOUNT with sub-type FIXED_DISCOUNT, or a
     * BINDCARD_REWARD_BACK whose isCouponAvail4Pay is true, and then yields its promotion amount.
     * Because && binds tighter than ||, isCouponAvail4Pay applies only to the reward-back case.
     * Every other type, and null, yields 0.
     */
    public static long getPromotionDiscount(PromotionInterface promotionInfo) {
        if (promotionInfo instanceof CouponInfo) {
            CouponInfo coupInfo = (CouponInfo) promotionInfo;
            if (coupInfo == null) {
                PetalPayLogger.logWithTag(TAG, "coupon no need to show discount", false);

            } else if ("VOUCHER".equals(coupInfo.getCouponType())) {
                return coupInfo.getCouponAmount();
            }
        } else if (promotionInfo instanceof PromotionInfo) {
            PromotionInfo promoInfo = (PromotionInfo) promotionInfo;
            if (promoInfo == null) {
                PetalPayLogger.logWithTag(TAG, "promotion no need to show discount", false);

            } else if ("DISCOUNT".equals(promoInfo.getActivityType())
                    && "FIXED_DISCOUNT".equals(promoInfo.getSubActivityType())
                    || "BINDCARD_REWARD_BACK".equals(promoInfo.getActivityType())
                    && promoInfo.isCouponAvail4Pay()) {
                // 固定立减优惠，刷卡满减卡优惠
                return promoInfo.getPromotionAmount();
            }
        }
        return 0L;
    }

    /**
     * Looks up the real item by type and number: PROMOTION searches the promotion list, COUPON
     * searches the coupon list, and the first match wins. It logs and returns null for any other
     * type, for an empty list of that type, or when nothing matches. Entries in the searched list
     * must be non-null.
     */
    public static PromotionInterface getPromoFromPromotionInterfaces2(
            List<CouponInfo> couponInfoList,
            List<PromotionInfo> promotionInfoList, @NonNull PromotionInterface promotionInterface) {
        if (TextUtils.equals("PROMOTION",
                promotionInterface.getPromotionType())
                && ListUtil.isNotEmpty(promotionInfoList)) {
            PetalPayLogger.logWithTag(TAG, "in getPromoFromPromotionInterfaces(), promotionType: promotion", false);

            for (PromotionInfo promoInfo : promotionInfoList) {
                if (TextUtils.equals(promotionInterface.getPromotionNo(),
                        promoInfo.getPromotionNo())) {
                    return promoInfo;
                }
            }
        } else if (TextUtils.equals("COUPON",
                promotionInterface.getPromotionType())
                && ListUtil.isNotEmpty(couponInfoList)) {
            PetalPayLogger.logWithTag(TAG, "in getPromoFromPromotionInterfaces(), promotionType: coupon", false);

            for (CouponInfo coupon : couponInfoList) {
                if (TextUtils.equals(promotionInterface.getPromotionNo(),
                        coupon.getPromotionNo())) {
                    return coupon;
                }
            }
        }
        LogUtil3.logError(TAG, "in getPromoFromPromotionInterfaces(), " +
                "promotionInterface not in couponInfos and promotionInfos", false);
        return null;
    }

    /**
     * Finds the PromotionGen stored under this payment type's serial number in PayTypeManager's
     * promotion map for mCacheKey, and returns its display recommendation. Returns null when the
     * payment type or its map entry is missing.
     */
    @Nullable
    public static RecMktInfo getShowMktInfo(String mCacheKey, PaymentType paymentType) {
        if (paymentType == null) {
            LogUtil3.logError(TAG, "getShowMktInfo but paymentType is null", false);
            return null;
        }
        String mapKey = paymentType.getPayTypeSerialNo();
        //在map中根据标识获取选中promotion信息
        PromotionGen promotionGen =
                PayTypeManager.InstanceHolder.instance.getPromotionMap(mCacheKey).get(mapKey);
        if (promotionGen == null) {
            return null;
        }
        return promotionGen.getShowMktInfo();
    }

    /**
     * 获取促销活动标题
     *
     * @param showMsgJson json 数据
     * @param key         标题key
     * @return 促销活动标题
     */
    public static String getProActivityTitle(String showMsgJson, String key) {
        if (TextUtils.isEmpty(showMsgJson)) {
            LogUtil3.logError(TAG, "putPromotionData, showMsg is empty", false);
            return "";
        }
        String title = "";
        try {
            JSONObject jsonObject = new JSONObject(CommonUtil2.sanitizeJson(showMsgJson));
            title = jsonObject.optString(key);
        } catch (JSONException exception) {
            LogUtil3.logError(TAG, "getProActivityTitle, occur jsonException", false);
        }
        return title;
    }

    /**
     * 数字升序comparator
     */
    public static final class NumberComparator implements Comparator<PromotionInterface>,
            Serializable {
        /**
         * Sorts by number ascending, so lower numbers come first in the lists and in default
         * selection. Both items must be non-null.
         */
        @Override
        public final int compare(PromotionInterface promo1, PromotionInterface promo2) {
            //按照number升序
            return promo1.getNumber() - promo2.getNumber();
        }
    }
}
