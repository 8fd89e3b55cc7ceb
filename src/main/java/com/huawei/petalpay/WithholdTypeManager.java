/*
 * Keeps per-checkout withhold data in static ConcurrentHashMaps keyed by the petalInnerParams
 * string, so every instance, including the shared one in Holder, sees the same entries. Each
 * getter first rejects an empty key; list getters then return the instance's cashierWithholdList,
 * and object getters return null. Values are stored untyped and cast on read, so a map holding the
 * wrong type fails with ClassCastException only when read. getDefaultPaymentType combines the
 * supported list with the stored default position to pick one entry.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import com.huawei.petalpay.checkout.request.createorder.resp.ContractInterface;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.SwitchLabel;
import com.huawei.petalpay.checkout.request.queryorder.resp.QueryOrderResponse;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.WithholdCreateResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WithholdTypeManager {

    /**
     * 支持的代扣方式
     */
    public static ConcurrentHashMap supportWithholdMap = new ConcurrentHashMap<>();

    /**
     * value为默认代扣选项的索引值
     */
    public static ConcurrentHashMap defaultPositionMap = new ConcurrentHashMap<>();

    /**
     * value为正常可用的代扣列表
     */
    public static ConcurrentHashMap usefulWithholdMap = new ConcurrentHashMap<>();

    /**
     * value为本次收银台实际描述的代扣方式列表
     */
    public static ConcurrentHashMap cashierWithholdMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap selectedWithholdMap = new ConcurrentHashMap<>();

    /**
     * Unlike the other maps, this one is final, so it can be cleared but not replaced.
     */
    public static final ConcurrentHashMap cacheMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap withholdCreateMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap withholdIdMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap withholdOrderRespMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap queryOrderRespMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap cashierOptionMap = new ConcurrentHashMap<>();

    public static ConcurrentHashMap withholdResultMap = new ConcurrentHashMap<>();

    /**
     * value为代扣协议列表
     */
    public static ConcurrentHashMap contractListMap = new ConcurrentHashMap<>();

    /**
     * value为代扣切换文言
     */
    public static ConcurrentHashMap switchLabelCache = new ConcurrentHashMap<>();

    /**
     * value为支付时的商户代扣信息
     */
    public static ConcurrentHashMap payWithholdMercInfoMap = new ConcurrentHashMap<>();

    /**
     * An anonymous ArrayList subclass filled in its initializer with three type names in this
     * order; final fixes only the reference, so its contents can still change.
     */
    public static final ArrayList<String> defaultWithholdTypes = new ArrayList<String>() {
        {
            add("AcctBalance");
            add("BankFastPayment");
            add("NewBankCard");
        }
    };

    /**
     * The fallback returned by the list getters for an empty key or a missing entry. It is the
     * same object each time, so anything a caller adds to it appears in every later fallback
     * result. Being an instance field, it is not shared across instances the way the maps are.
     */
    public CopyOnWriteArrayList cashierWithholdList = new CopyOnWriteArrayList<>();

    /**
     * 获取本次收银台实际描述的代扣方式列表
     *
     * @param petalInnerParams 互联互通参数
     * @return 本次收银台实际描述的代扣方式列表
     */
    public final List<PaymentType> getCashierWithholdList(String petalInnerParams) {
        // An empty key returns before the map lookup, which also keeps a null key away from
        // ConcurrentHashMap, since that map throws on null keys.
        if (TextUtils.isEmpty(petalInnerParams)) {
            PetalPayLogger.logWithTag("WithholdTypeManager", "getCashierWithholdList, but cacheKey is empty", false);
            return cashierWithholdList;
        }
        if (cashierWithholdMap.get(petalInnerParams) == null) {
            return cashierWithholdList;
        }
        return (List<PaymentType>) cashierWithholdMap.get(petalInnerParams);
    }

    /**
     * 设置默认代扣方式选项
     *
     * @param petalInnerParams 互联互通参数
     * @param defaultPosition  默认代扣方式选项
     */
    public final void setDefWithholdPosition(String petalInnerParams, int defaultPosition) {
        // The position is boxed and stored unchecked, so a negative or oversized value is kept;
        // getDefaultPaymentType later replaces such a value with index 0.
        if (TextUtils.isEmpty(petalInnerParams)) {
            PetalPayLogger.logWithTag("WithholdTypeManager", "setDefWithholdPosition, but cacheKey is null", false);
            return;
        }
        defaultPositionMap.put(petalInnerParams, defaultPosition);
    }

    /**
     * 设置代扣响应对象
     *
     * @param petalInnerParams 互联互通参数
     * @param withholdResp     代扣对象
     */
    public final void setWithholdOrderResp2(String petalInnerParams, WithholdCreateResponse withholdResp) {
        // Checking the response first avoids the NullPointerException ConcurrentHashMap throws for
        // a null value; an existing entry for the key is replaced.
        if (TextUtils.isEmpty(petalInnerParams) || withholdResp == null) {
            PetalPayLogger.logWithTag("WithholdTypeManager", "in setWithholdOrderResp(), cacheKey or response illegal",
                    false);
            return;
        }
        withholdOrderRespMap.put(petalInnerParams, withholdResp);
    }

    /**
     * 获取默认代扣方式索引，比如是0，1
     *
     * @param petalInnerParams 互联互通参数
     * @return 默认代扣方式索引
     */
    public final int getDefaultSelectPosition(String petalInnerParams) {
        // Returns 0 both for an empty key and for a key never set through setDefWithholdPosition,
        // so a stored 0 and no value look the same to callers.
        if (TextUtils.isEmpty(petalInnerParams)) {
            PetalPayLogger.logWithTag("WithholdTypeManager", "getDefaultSelectPosition, but cacheKey is empty", false);
            return 0;
        }
        Integer position = (Integer) defaultPositionMap.get(petalInnerParams);
        if (position == null) {
            PetalPayLogger.logWithTag("WithholdTypeManager", "getDefaultSelectPosition, but position is null", false);
            return 0;
        }
        return position;
    }

    /**
     * 通过getDefaultSelectPosition拿到默认代扣方式索引，然后get拿的
     *
     * @param petalInnerParams 互联互通参数
     * @return 默认代扣方式
     */
    public final PaymentType getDefaultPaymentType(String petalInnerParams) {
        if (TextUtils.isEmpty(petalInnerParams)) {
            PetalPayLogger.logWithTag("WithholdTypeManager", "getDefaultSelectPosition, but cacheKey is empty", false);
            return null;
        }
        // Uses the supported list, not the useful or cashier list; with no entry for the key it
        // gets the instance fallback list, and an empty fallback returns null here.
        List<PaymentType> provideWithholdToPayList = getSupportWithholdList(petalInnerParams);
        if (ListUtil.isNullOrEmpty(provideWithholdToPayList)) {
            return null;
        }
        int position = getDefaultSelectPosition(petalInnerParams);
        // A position outside 0 to size-1 falls back to the first entry: with three types, position
        // 1 gives the second and position 5 gives the first.
        PaymentType paymentType = position < 0 || position >= provideWithholdToPayList.size()
                ? provideWithholdToPayList.get(0) : provideWithholdToPayList.get(position);
        return paymentType;
    }

    /**
     * 获取查单对象
     *
     * @param petalInnerParams 互联互通参数
     * @return QueryOrderResponse
     */
    public final QueryOrderResponse getQueryOrderResp2(String petalInnerParams) {
        if (TextUtils.isEmpty(petalInnerParams)) {
            PetalPayLogger.logWithTag("WithholdTypeManager", "in getQueryOrderResp(), cacheKey illegal", false);
            return null;
        }
        return (QueryOrderResponse) queryOrderRespMap.get(petalInnerParams);
    }

    /**
     * 获取支持的代扣列表
     *
     * @param petalInnerParams 互联互通参数
     * @return 获取支持的代扣列表
     */
    public final List<PaymentType> getSupportWithholdList(String petalInnerParams) {
        if (TextUtils.isEmpty(petalInnerParams)) {
            PetalPayLogger.logWithTag("WithholdTypeManager", "getSupportWithholdList, but cacheKey is empty", false);
            return cashierWithholdList;
        }
        if (supportWithholdMap.get(petalInnerParams) == null) {
            return cashierWithholdList;
        }
        return (List<PaymentType>) supportWithholdMap.get(petalInnerParams);
    }

    /**
     * 获取可用的代扣列表
     *
     * @param petalInnerParams 互联互通参数
     * @return 获取可用的代扣列表
     */
    public final List<PaymentType> getUsefulWithholdList(String petalInnerParams) {
        if (TextUtils.isEmpty(petalInnerParams)) {
            PetalPayLogger.logWithTag("WithholdTypeManager", "getUsefulWithholdList, but cacheKey is empty", false);
            return cashierWithholdList;
        }
        if (usefulWithholdMap.get(petalInnerParams) == null) {
            return cashierWithholdList;
        }
        return (List<PaymentType>) usefulWithholdMap.get(petalInnerParams);
    }

    /**
     * 获取代扣响应对象
     *
     * @param petalInnerParams 互联互通参数
     * @return WithholdCreateResponse
     */
    public final WithholdCreateResponse getWithholdOrderResp2(String petalInnerParams) {
        if (TextUtils.isEmpty(petalInnerParams)) {
            PetalPayLogger.logWithTag("WithholdTypeManager", "in getWithholdOrderResp(), cacheKey illegal", false);
            return null;
        }

        // Returns what setWithholdOrderResp2 last stored for the key, or null.
        return (WithholdCreateResponse) withholdOrderRespMap.get(petalInnerParams);
    }

    /**
     * 获取代扣协议列表
     *
     * @param petalInnerParams 互联互通参数
     * @return 代扣协议列表，没有时为null
     */
    public final List<ContractInterface> getWithHoldContractList(String petalInnerParams) {
        if (TextUtils.isEmpty(petalInnerParams)) {
            PetalPayLogger.logWithTag("WithholdTypeManager", "getWithHoldContractList, but cacheKey is empty", false);
            return null;
        }
        // Contract lists are returned as stored, or null when absent, unlike the list getters
        // above that fall back to cashierWithholdList.
        return (List<ContractInterface>) contractListMap.get(petalInnerParams);
    }

    /**
     * 获取代扣切换文言
     *
     * @param petalInnerParams 互联互通参数
     * @return 切换文言，没有时为null
     */
    public final SwitchLabel getSwitchLabel(String petalInnerParams) {
        if (TextUtils.isEmpty(petalInnerParams)) {
            PetalPayLogger.logWithTag("WithholdTypeManager", "getSwitchLabel, but cacheKey is empty", false);
            return null;
        }
        // Reads switchLabelCache under the same key rules as the other maps.
        return (SwitchLabel) switchLabelCache.get(petalInnerParams);
    }

    public static final class Holder {
        /**
         * Shared instance, created when Holder is first used; the static maps are shared whichever
         * instance is used.
         */
        public static final WithholdTypeManager instance = new WithholdTypeManager();
    }

}
