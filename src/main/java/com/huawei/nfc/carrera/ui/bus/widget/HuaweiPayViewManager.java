/*
 * Looks up the card's merchant number, asks the payment service which payment types fit an amount,
 * and builds the data needed to pay with one of them. The constructor reads the merchant number
 * from the card issuer's extra config in the local database. queryPaymentList or
 * refreshPaymentTypes send a JSON request through CardOperateLogic, with this object as the
 * callback. onPaymentTypesLoaded caches the types, switch label and a per-type promotion map, then
 * forwards them to mCallback. buildPaymentBundle encodes the chosen type, with its first
 * promotion, for the payment call. startPayResultActivity opens the result page for request code
 * 1088.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.huawei.nfc.carrera.logic.cardoperate.CardOperateLogic;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.QueryHwPayPaymentTypeCallback;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.bus.model.MercNoSwitch;
import com.huawei.nfc.carrera.ui.bus.opencard.HwPayResultActivity;
import com.huawei.petalpayprepaysdk.api.Pay;
import com.huawei.petalpayprepaysdk.api.PayApi;
import com.huawei.petalpayprepaysdk.entity.InnerPayResult;
import com.huawei.petalpayprepaysdk.entity.SelectPayment;
import com.huawei.petalpayprepaysdk.entity.SupportPaymentType;
import com.huawei.petalpayprepaysdk.entity.promotion.RecMktInfo;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.SwitchLabel;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.QueryHwPayPaymentTypeRequest;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPayViewManager implements QueryHwPayPaymentTypeCallback {
    public static final String CUSTAPPENDINFO_KEY = "custAppendInfo";

    public static final String CHANNEL_KEY = "channel";

    public static final String RECOMMENDPAYMENT_KEY = "recommandPayment";

    public static final String NEWBANKPAYMENT_KEY = "newBankPayment";

    public static final String TAG = "HuaweiPayViewManager";

    public static final String NEWCARD_PROMOTION_TYPE = "NEWCARDPROMOTION";

    public static final String DIRECT_PAY_SCENE = "DIRECT_PAY";

    public static final String SELECT_LIST_PAY_SCENE = "SELECT_LIST_PAY";

    public static final String CURRENCY_KEY = "currency";

    public static final String TRADE_SUMMARY_KEY = "tradeSummary";

    public static final String PAY_AMOUNT_KEY = "payAmount";

    public static final String PAY_RESULT_KEY = "payResult";

    public static final int PAY_RESULT_REQUEST_CODE = 1088;

    public static final String SUPPORTHWPAY_KEY = "supportHwPay";

    public static final String TRANS_CARD_SCENE = "TRANS_CARD";

    /**
     * Rebuilt by updateRecMktInfoMap after each non-empty load. Each payment type maps to the
     * promotion list it reported, which may be null.
     */
    public final Map<SupportPaymentType, List<RecMktInfo>> mRecMktInfoMap = new HashMap<>();

    /**
     * Null or empty when the switch is off or no config exists. While it is empty, no payment-type
     * query is sent, and the query methods look it up again before each attempt.
     */
    public String mMercNo;

    public PayApi mPayApi;

    /**
     * Last amount sent in a query; it starts at 0. It lets queryPaymentList skip repeats, is
     * reused by refreshPaymentTypes, and is passed to the result page.
     */
    public int mAmount;

    public Context mContext;

    public String mCardId;

    public QueryHwPayPaymentTypeCallback mCallback;

    public List<SupportPaymentType> mSupportPaymentTypes;

    /**
     * This field, mSupportPaymentTypes and mSwitchLabel hold the last successful load; setCallback
     * replays them to a new callback.
     */
    public int mResultCode;

    public SwitchLabel mSwitchLabel;

    public HuaweiPayViewManager(Context context, String cardId) {
        mContext = context;
        mCardId = cardId;
        // May be null here; later queries retry the lookup.
        mMercNo = queryMercNo(context, cardId);
        mPayApi = Pay.initPay(context);
    }

    /**
     * Errors are logged and forwarded to mCallback. The last loaded types, switch label and
     * promotion map stay as they were.
     */
    @Override
    public void onPaymentTypeError(int code, String msg) {
        LogC.info(TAG, "onError desc =" + msg);
        if (mCallback != null) {
            mCallback.onPaymentTypeError(code, msg);
        }
    }

    /**
     * Caches the result and rebuilds the promotion map before notifying, so a listener that calls
     * getRecMktInfoMap sees this load.
     */
    @Override
    public void onPaymentTypesLoaded(int code, List<SupportPaymentType> list, SwitchLabel switchLabel) {
        LogC.info(TAG, "onResult code =" + code);
        mResultCode = code;
        mSupportPaymentTypes = list;
        mSwitchLabel = switchLabel;
        // On an empty or null list this returns at once, so the promotion map keeps the previous
        // load's entries while mSupportPaymentTypes holds the new empty list.
        updateRecMktInfoMap();
        if (mCallback != null) {
            mCallback.onPaymentTypesLoaded(code, list, switchLabel);
        }
    }

    /**
     * Reads the merchant number from the issuer's extra config; null when the switch is off
     * or the wallet version is not supported.
     */
    public final String queryMercNo(Context context, String cardId) {
        // Only the first entry of the list is read; any further entries are ignored.
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtras = WalletCardInfoDBManager.getInstance(context).
            getIssuerExtraList(cardId, "hwPayMercNo");
        MercNoSwitch mercNoSwitch = null;
        if (issuerExtras != null && !issuerExtras.isEmpty() && !StringUtil.isEmpty(
            issuerExtras.get(0).getExtraInfo(), true)) {
            try {
                mercNoSwitch = new MercNoSwitch(new JSONObject(issuerExtras.get(0).getExtraInfo()));
            } catch (JSONException e) {
                LogC.info(TAG, "querySwipeRechargeSwitch exception");
            }
        }
        // A missing entry, blank extra info or unparsable JSON all end here with null.
        if (mercNoSwitch == null) {
            return null;
        } else {
            // The merchant number is returned only when the switch is on and the installed wallet
            // version is supported; otherwise the result is null.
            return mercNoSwitch.isSwitchValue() && mercNoSwitch.isSupportWalletVersion(context) ? mercNoSwitch.getMercNo() : null;
        }
    }

    public final QueryHwPayPaymentTypeRequest createPaymentTypeRequest(long amount) {
        QueryHwPayPaymentTypeRequest request = new QueryHwPayPaymentTypeRequest(mPayApi);
        request.setCashierType(buildRequestJson(amount));
        return request;
    }

    /**
     * The amount is written as a JSON number and the currency is always CNY. For example, merchant
     * M1 and amount 500 give {"mercNo":"M1","totalAmount":500,"currency":"CNY"}.
     */
    public final String buildRequestJson(long amount) {
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("mercNo", this.mMercNo);
        paramsJson.addProperty("totalAmount", amount);
        paramsJson.addProperty("currency", "CNY");
        return paramsJson.toString();
    }

    public Map<SupportPaymentType, List<RecMktInfo>> getRecMktInfoMap() {
        return mRecMktInfoMap;
    }

    public int getAmount() {
        return mAmount;
    }

    /**
     * Builds the bundle for the payment call from the selected type as JSON, the merchant order
     * and the scene, such as DIRECT_PAY_SCENE or SELECT_LIST_PAY_SCENE. appendInfo always carries
     * the same fixed custAppendInfo list.
     */
    public Bundle buildPaymentBundle(SupportPaymentType type, String merchantOrder, String scene) {
        Bundle bundle = new Bundle();
        bundle.putString("selectPayment", buildSelectPaymentJson(type));
        bundle.putString("merchantOrder", merchantOrder);
        bundle.putString("paymentScene", scene);
        JSONObject appendInfoJson = new JSONObject();
        try {
            appendInfoJson.putOpt(CUSTAPPENDINFO_KEY, "AGMT_CARD,UNION_PAY_BIND,PROMOTION_UNBIND,UNION_PAY_UNBIND"
                + ",OTHER_UNBIND,HUAWEI_CARD");
        } catch (JSONException e) {
            // If this fails, appendInfo is still added as an empty JSON object.
            LogC.info(TAG, "error occured");
        }
        bundle.putString("appendInfo", appendInfoJson.toString());
        return bundle;
    }

    /**
     * Uses the same checks as queryPaymentList, so an unchanged amount does not start a new query.
     */
    public void updatePayMoney(int amount) {
        queryPaymentList(amount);
    }

    public void queryPaymentList(int amount) {
        if (TextUtils.isEmpty(mMercNo)) {
            mMercNo = queryMercNo(mContext, mCardId);
        }
        if (TextUtils.isEmpty(mMercNo)) {
            LogC.info(TAG, "getPaymentList: mercNo is null");
            if (this.mCallback != null) {
                mCallback.onPaymentTypeError(-1, "get params error");
            }
        } else {
            // Amounts of zero or less, and an amount equal to the last one sent, are ignored. For
            // example, 500 then 500 sends one query, while 500 then 800 sends two. mAmount is set
            // before the async result arrives, so after a failed query the same amount is skipped
            // here; refreshPaymentTypes resends it.
            if (amount > 0 && this.mAmount != amount) {
                this.mAmount = amount;
                CardOperateLogic.getInstance(BaseCommonContext.getContext())
                    .queryHwPayPaymentType(createPaymentTypeRequest(amount), this);
            }
        }
    }

    public final void updateRecMktInfoMap() {
        if (ListUtils.isEmpty(mSupportPaymentTypes)) {
            return;
        }
        // Cleared only after the empty check, so entries are replaced only when a new non-empty
        // list exists. Null entries in the list are skipped.
        mRecMktInfoMap.clear();
        for (SupportPaymentType type : mSupportPaymentTypes) {
            if (type == null) {
                continue;
            }
            mRecMktInfoMap.put(type, type.getRecMktInfo());
        }
    }

    /**
     * type must not be null, since its fields are read directly; the result is the SelectPayment
     * JSON that buildPaymentBundle sends.
     */
    public final String buildSelectPaymentJson(SupportPaymentType type) {
        SelectPayment payment = new SelectPayment();
        payment.setCustPayType(type.getCustPayType());
        payment.setPaymentTools(type.getPaymentTools());
        payment.setBankCode(type.getBankCode());
        payment.setBankName(type.getBankName());
        payment.setCardType(type.getCardType());
        payment.setCardTag(type.getCardTag());
        payment.setCardNo(type.getCardNo());
        applyMktSelection(payment, type);
        return SelectPayment.toJson(payment);
    }

    /**
     * Only the first promotion is used, and only if its id is non-empty. Type PROMOTION puts the
     * id in the activity selection; any other type, null included, puts it in the coupon
     * selection. For example, a first entry with id m1 and type PROMOTION gives selectActivityId
     * [m1].
     */
    public final void applyMktSelection(SelectPayment payment, SupportPaymentType type) {
        List<RecMktInfo> list = type.getRecMktInfo();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        List<String> mktList = new ArrayList<>();
        RecMktInfo recMkt = list.get(0);
        if (TextUtils.isEmpty(recMkt.getMktId())) {
            return;
        }
        mktList.add(recMkt.getMktId());
        if (TextUtils.equals(recMkt.getMktType(), "PROMOTION")) {
            payment.setSelectActivityId(mktList);
            return;
        }
        payment.setSelectCoupon(mktList);
    }

    /**
     * The pay result goes in as Gson JSON, with mAmount as the amount paid. The request code 1088
     * equals PAY_RESULT_REQUEST_CODE, so the caller's result handler can match on that constant.
     */
    public void startPayResultActivity(Activity activity, InnerPayResult result, String requestParam) {
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setClass(activity, HwPayResultActivity.class);
        Gson gson = new GsonBuilder().create();
        safeIntent.putExtra(PAY_RESULT_KEY, gson.toJson(result));
        safeIntent.putExtra(PAY_AMOUNT_KEY, mAmount);
        putTradeParams(requestParam, safeIntent);
        SafeStartTransActivityUtil.startActivityForResult(activity, safeIntent, 1088);
    }

    /**
     * Copies tradeSummary and currency from the mercOrder object inside requestParam. Keys missing
     * inside mercOrder become empty strings through optString. If mercOrder is absent, or
     * requestParam is not valid JSON, neither extra is added.
     */
    public final void putTradeParams(String requestParam, SafeIntent safeIntent) {
        try {
            JSONObject requestParamJson = new JSONObject(requestParam);
            JSONObject mercOrderJson = requestParamJson.optJSONObject("mercOrder");
            if (mercOrderJson == null) {
                LogC.info(TAG, "putTradeParam mercOrder is null");
                return;
            }
            safeIntent.putExtra(TRADE_SUMMARY_KEY, mercOrderJson.optString(TRADE_SUMMARY_KEY));
            safeIntent.putExtra(CURRENCY_KEY, mercOrderJson.optString(CURRENCY_KEY));
        } catch (JSONException e) {
            LogC.info(TAG, "putTradeParam " + e.getClass().getSimpleName());
        }
    }

    /**
     * The cached state is replayed at once, even before any load has finished; in that case the
     * code is 0 and the list and label are null. callback must be non-null, since it is called
     * right away.
     */
    public void setCallback(QueryHwPayPaymentTypeCallback callback) {
        this.mCallback = callback;
        mCallback.onPaymentTypesLoaded(mResultCode, mSupportPaymentTypes, mSwitchLabel);
    }

    /**
     * Unlike queryPaymentList, this has no amount check, so it always resends mAmount once a
     * merchant number exists, even when mAmount is still 0.
     */
    public void refreshPaymentTypes() {
        if (TextUtils.isEmpty(mMercNo)) {
            mMercNo = queryMercNo(mContext, mCardId);
        }
        if (TextUtils.isEmpty(mMercNo)) {
            LogC.info(TAG, "isEmpty mercNo is null");
            if (this.mCallback != null) {
                mCallback.onPaymentTypeError(-1, "get params error");
            }
        } else {
            CardOperateLogic.getInstance(BaseCommonContext.getContext())
                .queryHwPayPaymentType(createPaymentTypeRequest(mAmount), this);
        }
    }

    public Bundle buildPayBundle(SupportPaymentType type, String merchantOrder, String scene) {
        return buildPaymentBundle(type, merchantOrder, scene);
    }

    public void refresh() {
        refreshPaymentTypes();
    }

    public void handlePayResult(Activity activity, InnerPayResult result, String requestParam) {
        startPayResultActivity(activity, result, requestParam);
    }
}
