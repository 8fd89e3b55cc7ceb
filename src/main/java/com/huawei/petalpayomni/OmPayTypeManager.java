package com.huawei.petalpayomni;

import android.text.TextUtils;

import com.huawei.petalpayomni.checkout.request.createorder.resp.CashierPaymentType;
import com.huawei.petalpayomni.checkout.request.createorder.resp.CreateOrderResponse;
import com.huawei.petalpayomni.checkout.request.createorder.resp.PaymentType;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The pay types the server offered for each checkout (by cache key), and the default Petal Pay
 * account among them.
 */
public final class OmPayTypeManager {
    private static final String TAG = "OmPayTypeManager";

    public static final String PETALPAY = "PETALPAY";

    public static final Map<String, List<PaymentType>> paymentTypesMap = new ConcurrentHashMap<>();

    /** The default Petal Pay account of each checkout, once looked up. */
    public static final Map<String, CashierPaymentType> paymentTypeInfoMap = new ConcurrentHashMap<>();

    /** Whether the server preselects Huawei Pay for each checkout. */
    public static final Map<String, Boolean> huaweiPayDefaultMap = new ConcurrentHashMap<>();

    /** The single manager. */
    public static final class Holder {
        public static final OmPayTypeManager INSTANCE = new OmPayTypeManager();

        private Holder() {
        }
    }

    private OmPayTypeManager() {
    }

    /** Keeps the pay types of a created order under its cache key. */
    public void savePaymentTypes(String cacheKey, CreateOrderResponse response) {
        if (TextUtils.isEmpty(cacheKey) || response == null) {
            AnalyticsHelper.log(TAG, "savePaymentTypes, but cacheKey or response is null", false);
            return;
        }
        paymentTypeInfoMap.remove(cacheKey);
        if (response.getSupportPaymentType() != null) {
            paymentTypesMap.put(cacheKey, response.getSupportPaymentType());
        } else {
            paymentTypesMap.remove(cacheKey);
        }
        huaweiPayDefaultMap.put(cacheKey, response.isDefault4Huaweipay());
    }

    /** The offered pay type of the tool, or null. */
    public PaymentType getPaymentType(String cacheKey, String paymentTool) {
        List<PaymentType> types = TextUtils.isEmpty(cacheKey) ? null : paymentTypesMap.get(cacheKey);
        if (types == null) {
            return null;
        }
        for (PaymentType type : types) {
            if (type != null && TextUtils.equals(paymentTool, type.getPaymentTool())) {
                return type;
            }
        }
        return null;
    }

    /**
     * The Petal Pay account to pay with: the available one marked default, else the first
     * available one; null when there is none.
     */
    public CashierPaymentType getDefaultPayment(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            AnalyticsHelper.log(TAG, "getDefaultPayment, but cacheKey is null", false);
            return null;
        }
        CashierPaymentType cached = paymentTypeInfoMap.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        PaymentType petal = getPaymentType(cacheKey, PETALPAY);
        if (petal == null || !petal.isAvailable() || petal.getPaymentTypeList() == null) {
            return null;
        }
        CashierPaymentType firstAvailable = null;
        for (CashierPaymentType payment : petal.getPaymentTypeList()) {
            if (payment == null || !payment.isAvailable()) {
                continue;
            }
            if (payment.isDefault()) {
                firstAvailable = payment;
                break;
            }
            if (firstAvailable == null) {
                firstAvailable = payment;
            }
        }
        if (firstAvailable != null) {
            paymentTypeInfoMap.put(cacheKey, firstAvailable);
        }
        return firstAvailable;
    }
}
