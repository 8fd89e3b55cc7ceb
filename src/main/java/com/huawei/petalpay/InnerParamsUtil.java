/*
 * Reads and writes single fields of the InnerParams entry that CacheStore keeps under a
 * per-payment key. Getters look the entry up on each call. When there is no entry they log and
 * return a fallback: an empty string, null, false, zero, an empty list, or true for
 * getIsNeedGuidePetalLogin. Some setters create a new InnerParams when none is cached and put it
 * back. setGuideOpenBiology, setFastPay, removeTempToken2 and markCompleted instead change the
 * returned entry in place, without a put. The temp token is stored by setTempToken, read by
 * getTempToken and getPayAuthList2, and cleared by removeTempToken2.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.petalpay.checkout.request.common.PayAuth;
import com.huawei.petalpay.checkout.request.createorder.resp.CombinedSubTransactionOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.CombinedTransactionOrder;
import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.createorder.resp.TransactionOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来获取InnerParams内的一些参数
 *
 */
public final class InnerParamsUtil {

    /**
     * Returns the entry's payUrl field, or an empty string (not null) when no entry is cached for
     * uniqueId.
     */
    @Nullable
    public static String getAppId(String uniqueId) {
        InnerParams pp = CacheStore.getPetalInnerParams(uniqueId);
        if (pp == null) {
            LogUtil3.logError("InnerParamsUtil", "getAppId but innerParams is null",false);
            return "";
        }
        return pp.payUrl;
    }


    /**
     * The value lives in the entry's signature field, the same field setCollectionType writes.
     */
    public static String getCollectionType(String uniqueId) {
        InnerParams pp = CacheStore.getPetalInnerParams(uniqueId);
        if (pp == null) {
            LogUtil3.logError("InnerParamsUtil", "getCollectionType but innerParams is null",false);
            return "";
        }
        return pp.signature;
    }


    /**
     * Both key and value must be non-empty, so an empty collectionType can't overwrite a stored
     * one. When there is no entry, one is created and put back so that later getCollectionType
     * calls find it.
     */
    public static void setCollectionType(String uniqueId, String collectionType) {
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(collectionType)) {
            LogUtil3.logError("InnerParamsUtil", "setCollectionType, but cacheKey or collectionType is null",false);
            return;
        }
        InnerParams pp = CacheStore.getPetalInnerParams(uniqueId);
        if (pp == null) {
            pp = new InnerParams();
        }
        pp.signature = collectionType;
        CacheStore.putPetalInnerParams(uniqueId, pp);
    }


    /**
     * This setter does not check the key, so an empty key is passed straight to CacheStore.
     */
    public static void setNeedGuidePetalLogin(String uniqueId, boolean isEnabled) {
        // Stores the flag in isEnabled, which getIsNeedGuidePetalLogin reads back. The entry is
        // created when absent.
        InnerParams pp = CacheStore.getPetalInnerParams(uniqueId);
        if (pp == null) {
            pp = new InnerParams();
        }
        pp.isEnabled = isEnabled;
        CacheStore.putPetalInnerParams(uniqueId, pp);
    }


    /**
     * Stores the token in the entry's currency field, which getTempToken reads and
     * removeTempToken2 sets to null. Both key and token must be non-empty.
     */
    public static void setTempToken(String uniqueId, String tempToken) {
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(tempToken)) {
            LogUtil3.logError("InnerParamsUtil", "setTempToken, but cacheKey or tempToken is null",false);
            return;
        }
        InnerParams innerParams = CacheStore.getPetalInnerParams(uniqueId);
        if (innerParams == null) {
            innerParams = new InnerParams();
        }
        innerParams.currency = tempToken;
        CacheStore.putPetalInnerParams(uniqueId, innerParams);
    }


    /**
     * Unlike the setters that create entries, this one needs an existing entry. It writes
     * hasDefaultPay onto the object CacheStore returned, with no put afterwards.
     */
    public static void setGuideOpenBiology(String uniqueId, boolean hasDefaultPay) {
        if (TextUtils.isEmpty(uniqueId)) {
            LogUtil3.logError("InnerParamsUtil", "setGuideOpenBiology, but cacheKey is null",false);
            return;
        }
        InnerParams pp = CacheStore.getPetalInnerParams(uniqueId);
        if (pp == null) {
            LogUtil3.logError("InnerParamsUtil", "setGuideOpenBiology, but innerParams is null",false);
            return;
        }
        pp.hasDefaultPay = hasDefaultPay;
    }


    /** Marks the order as paid by fast pay (reported as isFastPay). */
    public static void setFastPay(String uniqueId, boolean isFastPay) {
        InnerParams pp = CacheStore.getPetalInnerParams(uniqueId);
        if (pp == null) {
            LogUtil3.logError("InnerParamsUtil", "setFastPay but innerParams is null", false);
            return;
        }
        // The flag goes into isWithhold on the returned entry. No entry is created and nothing is
        // put back.
        pp.isWithhold = isFastPay;
    }

    /**
     * Like setCollectionType, a missing entry is created so the flag is kept.
     */
    public static void setSupportContract(String uniqueId, boolean isSupportContract) {
        // An empty key is rejected before the lookup; setPaymentType has no such check.
        if (TextUtils.isEmpty(uniqueId)) {
            LogUtil3.logError("InnerParamsUtil", "setSupportContract, but cacheKey is null", false);
            return;
        }
        InnerParams pp = CacheStore.getPetalInnerParams(uniqueId);
        if (pp == null) {
            pp = new InnerParams();
        }
        pp.isSupportContract = isSupportContract;
        CacheStore.putPetalInnerParams(uniqueId, pp);
    }

    /**
     * Neither the key nor paymentType is checked, so a null value is stored as is and replaces any
     * earlier type.
     */
    public static void setPaymentType(String uniqueId, PaymentType paymentType) {
        InnerParams pp = CacheStore.getPetalInnerParams(uniqueId);
        if (pp == null) {
            pp = new InnerParams();
        }
        pp.paymentType = paymentType;
        CacheStore.putPetalInnerParams(uniqueId, pp);
    }


    /**
     * Null both when there is no entry and when the entry's combinedTransactionOrder is unset.
     */
    @Nullable
    public static CombinedTransactionOrder getCombinedTransactionOrder(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logError("InnerParamsUtil", "getCombinedTransactionOrder but innerParams is null",false);
            return null;
        }
        return pp.combinedTransactionOrder;
    }


    /**
     * Gives a new empty list instead of null when there is no combined order. Otherwise it returns
     * whatever getCombinedSubTransOrders yields, without copying it here.
     */
    public static List<CombinedSubTransactionOrder> getCombinedTransactionOrderList(String cacheKey) {
        CombinedTransactionOrder combinedTransactionOrder = getCombinedTransactionOrder(cacheKey);
        if (combinedTransactionOrder == null) {
            LogUtil3.logError("InnerParamsUtil", "getCombinedTransactionOrderList but combinedTransactionOrder is null",false);
            return new ArrayList<>();
        }
        return combinedTransactionOrder.getCombinedSubTransOrders();
    }

    /**
     * Reads the entry's statusText field, not the currency field that holds the temp token.
     */
    public static String getCurrency(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logErrorWithThrowable("InnerParamsUtil", "getCurrency but innerParams is null", null, false);
            return "";
        }
        return pp.statusText;
    }


    /**
     * Reads isCancelled; false when there is no entry.
     */
    public static boolean getIsFromIap(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logErrorWithThrowable("InnerParamsUtil", "getIsFromIap but innerParams is null", null, false);
            return false;
        }
        return pp.isCancelled;
    }

    /**
     * Reads merchantName; an empty string when there is no entry.
     */
    public static String getMercNo(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logErrorWithThrowable("InnerParamsUtil", "getMercNo but innerParams is null", null, false);
            return "";
        }
        return pp.merchantName;
    }

    /**
     * Reads tradeNo; an empty string when there is no entry.
     */
    public static String getMercOrderNo(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logErrorWithThrowable("InnerParamsUtil", "getMercOrderNo but innerParams is null", null, false);
            return "";
        }
        return pp.tradeNo;
    }

    /**
     * Reads the entry's appId field; an empty string when there is no entry.
     */
    public static String getMercShortName(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logErrorWithThrowable("InnerParamsUtil", "getMercShortName but innerParams is null", null, false);
            return "";
        }
        return pp.appId;

    }

    /**
     * 获取对应的payAuthList
     *
     * @param cacheKey 缓存key值
     * @return List<PayAuth> payAuth列表
     */
    @Nullable
    public static List<PayAuth> getPayAuthList2(String cacheKey) {
        // A null result means either an empty key or no stored token; the caller can't tell which
        // from the result.
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("InnerParamsUtil", "in getPayAuthList(), cacheKey empty",false);
            return null;
        }

        String tempToken = getTempToken(cacheKey);
        if (TextUtils.isEmpty(tempToken)) {
            LogUtil3.logError("InnerParamsUtil", "in getPayAuthList(), tempToken empty",false);
            return null;
        }

        // Builds a one-element list. For example, after setTempToken(key, "t1") the result holds a
        // single PayAuth with type payment_pwd_verify and auth info "t1".
        List<PayAuth> payAuthList = new ArrayList<>();
        PayAuth payAuth = new PayAuth();
        payAuth.setAuthType("payment_pwd_verify");
        payAuth.setAuthInfo(tempToken);
        payAuthList.add(payAuth);
        return payAuthList;
    }


    /**
     * Reads countryCode; an empty string when there is no entry.
     */
    public static String getPayType(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logError("InnerParamsUtil", "getPayType but innerParams is null",false);
            return "";
        }
        return pp.countryCode;

    }



    /**
     * Reads productName; an empty string when there is no entry.
     */
    public static String getPaymentTools(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logError("InnerParamsUtil", "getPaymentTools but innerParams is null",false);
            return "";
        }
        return pp.productName;
    }



    /**
     * Returns null both when there is no entry and when the stored token is empty, so an empty
     * string never comes back.
     */
    @Nullable
    public static String getTempToken(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logErrorWithThrowable("InnerParamsUtil", "getTempToken but innerParams is null", null, false);
            return null;
        }
        String tempToken = pp.currency;
        if (TextUtils.isEmpty(tempToken)) {
            LogUtil3.logErrorWithThrowable("InnerParamsUtil", "getTempToken, but tempToken is null", null, false);
            return null;
        }
        return tempToken;
    }

    /**
     * Returns createTime. The fallback 0 for no entry looks the same as a stored zero.
     */
    public static long getTotalAmount(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logErrorWithThrowable("InnerParamsUtil", "getTotalAmount but innerParams is null", null, false);
            return 0;
        }
        return pp.createTime;
    }


    /**
     * Reads timeZone; an empty string when there is no entry.
     */
    public static String getTradeSummary(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logErrorWithThrowable("InnerParamsUtil", "getTradeSummar but innerParams is null", null, false);
            return "";
        }
        return pp.timeZone;
    }


    /**
     * Reads transactionOrder; null when there is no entry.
     */
    public static TransactionOrder getTransOrder(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logError("InnerParamsUtil", "getTransOrder but innerParams is null",false);
            return null;
        }
        return pp.transactionOrder;
    }


    /**
     * Reads traceId from the object returned by the entry's getSession().
     */
    public static String getTransactionId(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logErrorWithThrowable("InnerParamsUtil", "getTransactionId but innerParams is null", null, false);
            return "";
        }
        return pp.getSession().traceId;
    }



    /**
     * Reads isClosed; false when there is no entry.
     */
    public static boolean isConstrainedPayType(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logErrorWithThrowable("InnerParamsUtil", "isConstrainedPayType but innerParams is null", null, false);
            return false;
        }
        return pp.isClosed;
    }


    /**
     * Reads isDirty; false when there is no entry.
     */
    public static boolean isHasAuthInfoCollectorShow(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logError("InnerParamsUtil", "isHasAuthInfoCollectorShow but innerParams is null",false);
            return false;
        }
        return pp.isDirty;
    }


    /**
     * Of the boolean getters here, this is the only one whose no-entry fallback is true rather
     * than false.
     */
    public static boolean getIsNeedGuidePetalLogin(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logError("InnerParamsUtil", "getIsNeedGuidePetalLogin but innerParams is null",false);
            return true;
        }
        return pp.isEnabled;
    }

    /**
     * Reads isLoading; false when there is no entry.
     */
    public static boolean isNeedReGetUserInfo(String cacheKey) {
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logError("InnerParamsUtil", "isNeedReGetUserInfo but innerParams is null",false);
            return false;
        }
        return pp.isLoading;
    }


    /**
     * Nulls currency on the cached entry in place. Afterwards getTempToken and getPayAuthList2
     * return null for this key.
     */
    public static void removeTempToken2(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            LogUtil3.logError("InnerParamsUtil", "in removeTempToken(), cacheKey empty",false);
            return;
        }
        InnerParams pp = CacheStore.getPetalInnerParams(cacheKey);
        if (pp == null) {
            LogUtil3.logError("InnerParamsUtil", "in removeTempToken(), innerParams got null",false);
            return;
        }
        pp.currency = null;
    }

    /**
     * Sets isPaid on an existing entry. With no entry it does nothing and writes no log.
     */
    public static void markCompleted(String cacheKey) {
        InnerParams innerParams = CacheStore.getPetalInnerParams(cacheKey);
        if (innerParams != null) {
            innerParams.isPaid = true;
        }
    }




}
