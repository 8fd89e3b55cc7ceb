/*
 * Holds per-session checkout data in static concurrent maps keyed by a string, and turns merchant
 * order requests and transaction orders into the InnerParams for that key. The entry and update
 * builders each take one of two paths: the combined-pay path copies combined-order fields, and the
 * normal path delegates to buildInnerParams. The builders start from the InnerParams already
 * stored under the key, if there is one, and overwrite its fields in place. They never store a new
 * object themselves, so putPetalInnerParams must be called to keep one. Every getter and putter
 * logs and rejects an empty key.
 */
package com.huawei.petalpay;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.checkout.request.createorder.req.CombinedMercOrderApply;
import com.huawei.petalpay.checkout.request.createorder.req.ExtInfo;
import com.huawei.petalpay.checkout.request.createorder.req.MercAppendRule;
import com.huawei.petalpay.checkout.request.createorder.req.MercOrder;
import com.huawei.petalpay.checkout.request.createorder.req.MercOrderApply;
import com.huawei.petalpay.checkout.request.createorder.resp.CombinedTransactionOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.InnerWithholdInfo;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.TransactionOrder;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 参数缓存类
 *
 */
public final class CacheStore {
    /**
     * ConcurrentHashMap throws on null keys and values, so the accessors below check for an empty
     * key, and the putters also check the value, before touching a map.
     */
    public static ConcurrentHashMap<String, Bundle> payReqBundles = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, String> orderInfos = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, InnerParams> petalInnerParams = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, Object> paramsMap = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, Boolean> onCreateFlagMap = new ConcurrentHashMap<>();

    /**
     * 根据key获取订单参数
     *
     * @param key : String
     * @return : String
     */
    public static String getOrderInfo(String key) {
        if (TextUtils.isEmpty(key)) {
            LogUtil3.logError("ServiceManager", "getOrderInfo, but key is empty", false);
            return null;
        }
        // Returns null when nothing has been put under this key.
        return orderInfos.get(key);
    }

    /**
     * 根据key获取内部参数
     *
     * @param key : String
     * @return : InnerParams
     */
    public static InnerParams getPetalInnerParams(String key) {
        if (TextUtils.isEmpty(key)) {
            LogUtil3.logError("ServiceManager", "getPetalInnerParams, but key is empty", false);
            return null;
        }
        return petalInnerParams.get(key);
    }

    /**
     * 初始化内部参数
     *
     * @param key : String
     * @param orderInfo 订单信息
     * @return : InnerParams
     */
    @NonNull
    public static InnerParams initEntryInnerParams(String key, String orderInfo) {
        // 组合支付
        boolean isCombinedPay = ContractNavigator.isCombinedPayScene(key);
        // In the combined-pay scene, orderInfo is parsed as a combined order. Its app id, merchant
        // number, trade summary and order number fill payUrl, merchantName, timeZone and tradeNo,
        // and the promo info, if any, goes to merchantId.
        if (isCombinedPay) {
            PetalPayLogger.logWithTag("ServiceManager", "initEntryInnerParams and isCombinedPay", false);
            InnerParams innerParams = getPetalInnerParams(key);
            if (innerParams == null) {
                innerParams = new InnerParams();
            }
            String mercPromoInfo = "";
            // If parsing yields null, no fields are copied and no entry is tracked, so the stored
            // or fresh InnerParams is returned unchanged.
            CombinedMercOrderApply combinedMercOrderRequest = CombinedMercOrderApply.fromJson(orderInfo);
            if (combinedMercOrderRequest != null) {
                MercAppendRule mercAppendRule = combinedMercOrderRequest.getMercAppendRule();
                if (mercAppendRule != null) {
                    mercPromoInfo = mercAppendRule.getMercPromoInfo();
                }
                // Entry tracking passes null for ext info on this path, while the normal path
                // passes the parsed ExtInfo.
                CashierEventTracker.trackCashierEntry(key, mercAppendRule, null);
                innerParams.payUrl = combinedMercOrderRequest.getCombinedAppId();
                innerParams.merchantName = combinedMercOrderRequest.getCombinedMercNo();
                innerParams.timeZone = combinedMercOrderRequest.getTradeSummary();
                innerParams.tradeNo = combinedMercOrderRequest.getCombinedMercOrderNo();
            }

            if (!TextUtils.isEmpty(mercPromoInfo)) {
                innerParams.merchantId = mercPromoInfo;
            }
            return innerParams;
        }

        MercOrder mercOrder = null;
        ExtInfo extInfo = null;
        String mercPromoInfo = "";
        // On the normal path, a null parse leaves mercOrder, extInfo and promo info empty and
        // skips tracking, so buildInnerParams returns the stored or new object untouched.
        MercOrderApply mercOrderRequest = MercOrderApply.fromJson(orderInfo);
        if (mercOrderRequest != null) {
            mercOrder = mercOrderRequest.getMercOrder();
            extInfo = mercOrderRequest.getExtInfo();
            MercAppendRule mercAppendRule = mercOrderRequest.getMercAppendRule();
            if (mercAppendRule != null) {
                mercPromoInfo = mercAppendRule.getMercPromoInfo();
            }
            CashierEventTracker.trackCashierEntry(key, mercAppendRule, extInfo);
        }
        // The short name is passed as empty and the withhold info as null, so this call never sets
        // appId or innerWithholdInfo.
        return buildInnerParams(key, mercOrder, extInfo, mercPromoInfo, "", null);
    }

    /**
     * 放置订单信息
     *
     * @param key : String
     * @param orderInfo : String
     */
    public static void putOrderInfo(String key, String orderInfo) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(orderInfo)) {
            LogUtil3.logError("ServiceManager",
                    "putOrderInfo, but key is empty or orderInfo is empty", false);
            return;
        }
        orderInfos.put(key, orderInfo);
    }

    /**
     * 放置内部参数
     *
     * @param key key
     * @param innerParams 内部参数
     */
    public static void putPetalInnerParams(String key, InnerParams innerParams) {
        if (TextUtils.isEmpty(key) || innerParams == null) {
            LogUtil3.logError("ServiceManager",
                    "putPetalInnerParams, but key is empty or petalInnerParams is null", false);
            return;
        }
        petalInnerParams.put(key, innerParams);
    }

    /**
     * 构建内部参数
     *
     * @param key : String
     * @param mercOrder : MercOrder
     * @param extInfo : ExtInfo
     * @param mercPromoInfo : String
     * @param mercShortName : String
     * @param innerWithholdInfo : InnerWithholdInfo
     * @return : InnerParams
     */
    @NonNull
    public static InnerParams buildInnerParams(String key, MercOrder mercOrder, ExtInfo extInfo,
                                                     String mercPromoInfo, String mercShortName, InnerWithholdInfo innerWithholdInfo) {
        // Reuses the object stored under the key, so fields the arguments do not cover keep their
        // earlier values. An empty key makes the lookup return null, and a fresh object is used.
        InnerParams innerParams = getPetalInnerParams(key);
        if (innerParams == null) {
            innerParams = new InnerParams();
        }
        if (mercOrder != null) {
            // Copies fields into the InnerParams names as they stand: the app id goes to payUrl,
            // the merchant number to merchantName, the total amount to createTime, the currency to
            // statusText, and so on.
            innerParams.mercOrder = mercOrder;

            innerParams.payUrl = mercOrder.getAppId();
            innerParams.payChannel = mercOrder.getSubAppId();
            innerParams.merchantName = mercOrder.getMercNo();
            innerParams.returnUrl = mercOrder.getSubMercNo();
            innerParams.timeZone = mercOrder.getTradeSummary();
            innerParams.tradeNo = mercOrder.getMercOrderNo();
            innerParams.createTime = mercOrder.getTotalAmount();
            innerParams.statusText = mercOrder.getCurrency();

            String refundNo = mercOrder.getCollectionMercNo();
            // The value goes to the session object, where the report reads it as collectionMercNo,
            // and only when it is non-empty.
            if (!TextUtils.isEmpty(refundNo)) {
                innerParams.getSession().name = refundNo;
            }
        }
        // Skipped when the list is null or empty, so an earlier mode value survives.
        if (extInfo != null && ListUtil.isNotEmpty(extInfo.getSubMercNoList())) {
            // The session mode holds the whole sub merchant list as its toString text.
            innerParams.getSession().mode = extInfo.getSubMercNoList().toString();
        }
        // Each optional argument overwrites a field only when it is non-empty or non-null. Passing
        // "" or null keeps the previous value rather than clearing it.
        if (!TextUtils.isEmpty(mercPromoInfo)) {
            innerParams.merchantId = mercPromoInfo;
        }
        if (!TextUtils.isEmpty(mercShortName)) {
            innerParams.appId = mercShortName;
        }
        if (innerWithholdInfo != null) {
            innerParams.innerWithholdInfo = innerWithholdInfo;
        }
        return innerParams;
    }

    /**
     * 更新内部参数
     *
     * @param key key
     * @param transactionOrder transactionOrder
     * @param combinedTransactionOrder orderDetails
     * @param mercPromoInfo mercPromoInfo
     * @param innerWithholdInfo innerWithholdInfo
     * @return InnerParams
     */
    @NonNull
    public static InnerParams updateOrderInnerParams(String key, TransactionOrder transactionOrder,
                                                           CombinedTransactionOrder combinedTransactionOrder, String mercPromoInfo,
                                                           InnerWithholdInfo innerWithholdInfo) {
        // 组合支付
        boolean isCombinedPay = ContractNavigator.isCombinedPayScene(key);
        // In a combined-pay update, transactionOrder and innerWithholdInfo are ignored. The
        // combined order is kept on the object, and its fields overwrite the earlier ones,
        // including the payment amount to createTime and the short name to appId.
        if (isCombinedPay) {
            PetalPayLogger.logWithTag("ServiceManager", "updateOrderInnerParams and isCombinedPay", false);
            InnerParams innerParams = getPetalInnerParams(key);
            if (innerParams == null) {
                innerParams = new InnerParams();
            }
            if (combinedTransactionOrder != null) {
                innerParams.combinedTransactionOrder = combinedTransactionOrder;
                innerParams.payUrl = combinedTransactionOrder.getCombinedAppId();
                innerParams.merchantName = combinedTransactionOrder.getCombinedMercNo();
                innerParams.timeZone = combinedTransactionOrder.getTradeSummary();
                innerParams.tradeNo = combinedTransactionOrder.getCombinedMercOrderNo();
                innerParams.createTime = combinedTransactionOrder.getPaymentAmount();
                innerParams.statusText = combinedTransactionOrder.getCurrency();
                innerParams.appId = combinedTransactionOrder.getCombinedMercShortName();
            }

            if (!TextUtils.isEmpty(mercPromoInfo)) {
                innerParams.merchantId = mercPromoInfo;
            }
            return innerParams;
        }

        // A null transactionOrder still reaches buildInnerParams, which then applies only the
        // promo info and withhold info.
        MercOrder mercOrder = null;
        ExtInfo extInfo = null;
        String mercShortName = "";
        if (transactionOrder != null) {
            mercOrder = transactionOrder.getMercOrder();
            extInfo = transactionOrder.getExtInfo();
            mercShortName = transactionOrder.getMercShortName();
        }
        InnerParams innerParams = buildInnerParams(key, mercOrder, extInfo, mercPromoInfo,
                mercShortName, innerWithholdInfo);
        // Assigned even when null, so a null argument clears a previously stored transaction
        // order.
        innerParams.transactionOrder = transactionOrder;
        return innerParams;
    }

    /**
     * 更新内部参数
     *
     * @param key key
     * @param info info
     */
    public static void updatePetalInnerParams(String key, PaymentType info) {
        if (TextUtils.isEmpty(key) || info == null) {
            LogUtil3.logError("ServiceManager", "updatePetalInnerParams, but key or paymentType is null",
                    false);
            return;
        }
        // Unlike the builders, this creates and stores a new entry when none exists, so later
        // getPetalInnerParams calls see it.
        InnerParams innerParams = petalInnerParams.get(key);
        if (innerParams == null) {
            innerParams = new InnerParams();
            petalInnerParams.put(key, innerParams);
        }
        // Each of these six fields is overwritten with whatever the payment type returns, null
        // included, so no card data from an earlier selection remains.
        innerParams.countryCode = info.getCustPayType();
        innerParams.userId = info.getBankCode();
        innerParams.refundNo = info.getBankName();
        innerParams.extraInfo = info.getCardType();
        innerParams.errorMessage = info.getCardTag();
        innerParams.productName = info.getPaymentTools();
    }

    /**
     * 获取Bundle参数
     *
     * @param key : String
     * @return : Bundle
     */
    public static Bundle getPetalPayReqBundle(String key) {
        if (TextUtils.isEmpty(key)) {
            LogUtil3.logError("ServiceManager", "getPetalPayReqBundle, but key is empty", false);
            return null;
        }
        return payReqBundles.get(key);
    }
}
