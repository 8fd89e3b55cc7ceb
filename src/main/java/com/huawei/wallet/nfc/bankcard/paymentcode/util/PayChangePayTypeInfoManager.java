/*
 * Keeps, for each bank card, the list of QR code pay types and the chosen one. It fetches them
 * through PayChangeManagerApi and stores the choice as JSON in PaymentCodePreferences.
 * setCardInfo, called directly or through initPayTypeList, has to come first, because every cache
 * key, preference key and server call uses the issuer id from getCardId. Reads try memory or
 * preferences first and fall back to queryPayTypeInfoListFromNet, whose successes save the first
 * item as the selection and cache the list. setPayTypeToServer changes the choice remotely, then
 * saves it and moves it to the front of the cached list, with results posted to the main looper.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.model.PayTypeInfo;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.PayChangeManagerApi;
import com.huawei.wallet.business.financialcommon.api.callback.QueryPayTypeCallBack;
import com.huawei.wallet.business.financialcommon.api.callback.SetPayTypeCallback;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.common.event.EventRefreshPayType;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PayChangePayTypeInfoManager {
    public static final String SP_KEY_PAY_TYPE_INFO = "key_pay_type_info";
    public static final String TAG = "PayChangePayTypeInfoManager";
    /**
     * An empty array used only as the monitor for lazy creation of the singleton.
     */
    public static final byte[] INSTANCE_LOCK = new byte[0];

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes other threads see
     * a fully constructed object once the reference is set.
     */
    public static volatile PayChangePayTypeInfoManager instance;

    /**
     * Current card; while it is null, getCardId falls back to an empty string and all keys and
     * server calls use that.
     */
    public BaseCardInfo cardInfo;

    /**
     * Issuer id to pay type list. cachePayTypeInfoList writes under the first item's issuer id and
     * getCachedPayTypeInfoList reads under getCardId, so lookups hit only when those two ids
     * agree.
     */
    public HashMap<String, List<PayTypeInfo>> payTypeInfoMap = new HashMap<>();

    /**
     * In-memory copy of the stored selection; loadLastPayTypeInfo refreshes it from preferences,
     * and saveLastPayTypeInfo writes both memory and preferences.
     */
    public PayTypeInfo lastPayTypeInfo;

    /**
     * Used to deliver network results to listeners on the main thread and to delay handling of
     * set-pay-type results.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PayChangePayTypeInfoManager getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new PayChangePayTypeInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * The preference key is per card, so each card keeps its own selection; for example, issuer id
     * "X" gives "X_key_pay_type_info", the same suffix as SP_KEY_PAY_TYPE_INFO.
     */
    public final String getPayTypeSpKey() {
        return this.getCardId() + "_" + "key_pay_type_info";
    }

    public Context getContext() {
        return BaseCommonContext.getInstance().getContext();
    }

    /**
     * Reloads the stored selection and answers synchronously on the caller's thread when it
     * belongs to the current card. Otherwise it queries the server and answers on the main thread
     * with the first returned item, or null on failure or an empty list.
     */
    public void getLaseSelectPayTypeInfo(OnGetPayTypeInfoListener callback) {
        this.loadLastPayTypeInfo();
        if (this.lastPayTypeInfo != null
                && TextUtils.equals(this.getCardId(), this.lastPayTypeInfo.getIssuerId())) {
            LogC.info(TAG, "getLaseSelectPayTypeInfo lastPayTypeInfo != null", false);

            callback.onGetPayTypeInfo(this.lastPayTypeInfo);
            return;
        }

        LogC.info(TAG, "getLaseSelectPayTypeInfo getPayTypeInfoListFromNet", false);
        this.queryPayTypeInfoListFromNet(new QueryPayTypeCallBack() {

            @Override
            public void onSuccess(List<PayTypeInfo> payTypeInfoList) {
                mainHandler.post(() -> deliverPayTypeInfo(payTypeInfoList, callback));
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                mainHandler.post(() -> notifyFailure(callback));
            }

            private void notifyFailure(OnGetPayTypeInfoListener callback) {
                callback.onGetPayTypeInfo(null);
            }

            // The first item is taken as the selection, the same item queryPayTypeInfoListFromNet
            // persists after a successful query.
            private static void deliverPayTypeInfo(List<PayTypeInfo> payTypeInfoList, OnGetPayTypeInfoListener callback) {
                if (!Util.isListEmpty(payTypeInfoList)) {
                    callback.onGetPayTypeInfo(payTypeInfoList.get(0));
                } else {
                    callback.onGetPayTypeInfo(null);
                }
            }
        });
    }

    /**
     * A non-empty cached list is returned synchronously. Otherwise the server list, which may be
     * empty, is delivered on the main thread, and null is delivered on failure.
     */
    public void getPayTypeInfoList(OnGetPayTypeInfoListListener callback) {
        List<PayTypeInfo> payTypeInfoList = this.getCachedPayTypeInfoList();
        if (!Util.isListEmpty(payTypeInfoList)) {
            LogC.info(TAG, "getPayTypeInfoList payTypeInfoList not null", false);
            callback.onGetPayTypeInfoList(payTypeInfoList);
            return;
        }

        LogC.info(TAG, "getPayTypeInfoList getPayTypeInfoListFromNet", false);
        this.queryPayTypeInfoListFromNet(new QueryPayTypeCallBack() {

            @Override
            public void onSuccess(List<PayTypeInfo> payTypeInfoList) {
                mainHandler.post(() -> deliverPayTypeInfoList(callback, payTypeInfoList));
            }

            private static void deliverPayTypeInfoList(OnGetPayTypeInfoListListener callback,
                    List<PayTypeInfo> payTypeInfoList) {
                callback.onGetPayTypeInfoList(payTypeInfoList);
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                mainHandler.post(() -> notifyFailure(callback));
            }

            private void notifyFailure(OnGetPayTypeInfoListListener callback) {
                callback.onGetPayTypeInfoList(null);
            }
        });
    }

    public final String getCardId() {
        return this.cardInfo != null ? this.cardInfo.getBankIssuerId() : "";
    }

    /**
     * Parses the JSON written by saveLastPayTypeInfo, so the key names in both methods must stay
     * in step. Missing fields become empty strings. When nothing is stored or the JSON is invalid,
     * lastPayTypeInfo keeps its earlier value rather than being cleared.
     */
    public final void loadLastPayTypeInfo() {
        String payInfoFromSpString = PaymentCodePreferences.getInstance(this.getContext())
                .getString(this.getPayTypeSpKey(), "");
        if (!TextUtils.isEmpty(payInfoFromSpString)) {
            try {
                JSONObject jsonObject = new JSONObject(payInfoFromSpString);
                PayTypeInfo payTypeInfo = new PayTypeInfo();
                payTypeInfo.setPayType(jsonObject.optString("payType", ""));
                payTypeInfo.setExtend1(jsonObject.optString("extend1", ""));
                payTypeInfo.setExtend2(jsonObject.optString("extend2", ""));
                payTypeInfo.setExtend3(jsonObject.optString("extend3", ""));
                payTypeInfo.setExtend4(jsonObject.optString("extend4", ""));
                payTypeInfo.setIssuerId(jsonObject.optString("issuerId", ""));
                this.lastPayTypeInfo = payTypeInfo;
            } catch (JSONException e) {
                LogC.info(TAG, "getPayInfoFromSp  JSON cache", false);
            }
        }
    }

    /**
     * Returns the map's own list, so callers such as handleResult that reorder it change the cache
     * in place; a miss gives a fresh empty list that is not stored.
     */
    public List<PayTypeInfo> getCachedPayTypeInfoList() {
        if (this.payTypeInfoMap.containsKey(this.getCardId())) {
            return this.payTypeInfoMap.get(this.getCardId());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Queries pay types of kind "QRCODE" for the current card. When no PayChangeManagerApi is
     * available it only logs and does not call the callback, so a waiting listener gets no answer.
     */
    public void queryPayTypeInfoListFromNet(QueryPayTypeCallBack callback) {
        LogC.info(TAG, "getPayTypeInfoListFromNet issuerId is empty "
                + TextUtils.isEmpty(this.getCardId()), false);
        PayChangeManagerApi api = FinancialRouter.getPayChangeManager(this.getContext());
        if (api != null) {
            api.queryPayType(this.getContext(), "QRCODE", "", this.getCardId(),
                    new QueryPayTypeCallBack() {
                        @Override
                        public void onSuccess(List<PayTypeInfo> payTypeInfoList) {
                            // callback may be null; handleResult passes null when it only needs
                            // the cache and saved selection refilled.
                            if (callback != null) {
                                callback.onSuccess(payTypeInfoList);
                            }
                            if (!Util.isListEmpty(payTypeInfoList)) {
                                // Saving and caching happen after the callback runs, so callers
                                // can still compare against the previous selection.
                                saveLastPayTypeInfo(payTypeInfoList.get(0));
                                cachePayTypeInfoList(payTypeInfoList);
                            }
                        }

                        @Override
                        public void onFail(String errCode, String errMsg) {
                            if (callback != null) {
                                callback.onFail(errCode, errMsg);
                            }
                        }
                    });
        } else {
            LogC.info(TAG, "api is null", false);
        }
    }

    /**
     * Makes the card of the last transaction the current card and preloads its pay types; if the
     * card lookup returns null, nothing changes.
     */
    public void initPayTypeList() {
        LogC.info(TAG, "initPayTypeList is start", false);
        String thirdAppCardId = FinancialRouter.getBankCardManager(BaseCommonContext.getAppContext())
                .getLastTransactionCard(BaseCommonContext.getAppContext(), 1);
        BaseCardInfo cardInfo =
                WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(BaseCommonContext.getAppContext())
                        .queryCardInfo(thirdAppCardId);
        if (cardInfo == null) {
            LogC.info(TAG, "cardInfo is null", false);
            return;
        }

        // Proceeds only for card group 1 with card status 2 when CommonUtil.isDeviceUnsupported()
        // is true, or status 0 when it is false; any other card is left unset.
        if (1
                        == cardInfo.getCardGroup()
                && ((CommonUtil.isDeviceUnsupported() && 2 == cardInfo.getCardStatus())
                || (!CommonUtil.isDeviceUnsupported() && 0 == cardInfo.getCardStatus()))) {
            LogC.info(TAG, "now is start refreshPayType", false);
            this.setCardInfo(cardInfo);
            this.refreshPayTypeInfo();
        }
    }

    /**
     * Fetches pay types and resets the server default if the stored one has disappeared. It then
     * stores the first item and the list and posts EventRefreshPayType so subscribers can reload.
     * Failures leave the cache and selection untouched.
     */
    public void refreshPayTypeInfo() {
        LogC.info(TAG, "refreshPayTypeInfo", false);
        this.queryPayTypeInfoListFromNet(new QueryPayTypeCallBack() {
            @Override
            public void onSuccess(List<PayTypeInfo> payTypeInfoList) {
                if (!payTypeInfoList.isEmpty()) {
                    // Must run before saveLastPayTypeInfo, which would overwrite the previous
                    // selection this check compares against.
                    resetDefaultPayTypeIfRemoved(payTypeInfoList);

                    saveLastPayTypeInfo(payTypeInfoList.get(0));
                    cachePayTypeInfoList(payTypeInfoList);
                    EventBus.getDefault()
                            .post(new EventRefreshPayType());
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {

                // do nothing
            }
        });
    }

    /**
     * Counts entries whose pay type differs from the stored one; if every entry differs, the first
     * entry is sent to the server as the new default. Example: stored "A" and list ["B","C"] give
     * count 2, which equals size 2, so "B" is set. The check is skipped when the stored selection
     * belongs to another card.
     */
    public final void resetDefaultPayTypeIfRemoved(List<PayTypeInfo> payTypeInfoList) {
        this.loadLastPayTypeInfo();
        if (this.lastPayTypeInfo != null
                && TextUtils.equals(this.lastPayTypeInfo.getIssuerId(), this.getCardId())
                && !Util.isListEmpty(payTypeInfoList)) {
            int lastPayTypeRemovedNum = 0;
            for (PayTypeInfo payTypeInfo : payTypeInfoList) {
                // Comparison is by pay type only, so a stored BANKCARD choice counts as present
                // whenever any BANKCARD entry exists, whatever its extend4.
                if (!TextUtils.equals(payTypeInfo.getPayType(),
                        this.lastPayTypeInfo.getPayType())) {
                    ++lastPayTypeRemovedNum;
                }
            }

            if (payTypeInfoList.size() == lastPayTypeRemovedNum) {
                String errMsg =
                        "User default PayType is removed need reset once payType = "
                                + this.lastPayTypeInfo.getPayType();
                LogC.warn(TAG, errMsg, false);
                BaseHianalyticsUtil.reportLogImmediately(TAG, errMsg);
                // No callback is passed; on success handleResult still saves the new choice and
                // reorders the cache.
                this.setPayTypeToServer(payTypeInfoList.get(0), null);
            }
        }
    }

    /**
     * Memory is updated before serializing, so a JSONException leaves the in-memory choice changed
     * but the preference as it was.
     */
    public final void saveLastPayTypeInfo(PayTypeInfo payTypeInfo) {
        this.lastPayTypeInfo = payTypeInfo;
        JSONObject localJsonObject =
                new JSONObject();
        try {
            localJsonObject.put("payType", payTypeInfo.getPayType());
            localJsonObject.put("extend1", payTypeInfo.getExtend1());
            localJsonObject.put("extend2", payTypeInfo.getExtend2());
            localJsonObject.put("extend3", payTypeInfo.getExtend3());
            localJsonObject.put("extend4", payTypeInfo.getExtend4());
            localJsonObject.put("issuerId", payTypeInfo.getIssuerId());
            PaymentCodePreferences.getInstance(this.getContext()).putString(this.getPayTypeSpKey(),
                    localJsonObject.toString());
        } catch (JSONException e) {
            LogC.info(TAG, "setLastPayTypeInfo  JSON cache", false);
        }
    }

    public final void cachePayTypeInfoList(List<PayTypeInfo> payTypeInfoList) {
        if (!Util.isListEmpty(payTypeInfoList)) {
            // Keyed by the first item's issuer id, not getCardId; an empty or null list is never
            // stored.
            this.payTypeInfoMap.put(payTypeInfoList.get(0).getIssuerId(), payTypeInfoList);
        }
    }

    public void setCardInfo(BaseCardInfo cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void changePayType(PayTypeInfo payTypeInfo, SetPayTypeCallback callback) {
        setPayTypeToServer(payTypeInfo, callback);
    }

    /** Preloads the pay type list into the cache; a failure leaves the cache as it is. */
    public void loadPayTypeInfoList() {
        refreshPayTypeInfo();
    }

    /**
     * Sends the pay type and its extend4 for the current card. The result is handled 800 ms later
     * on the main thread. On code "0" the choice is saved and moved to the front of the cached
     * list, or the list is fetched again when none is cached. The caller's callback receives every
     * code.
     */
    public void setPayTypeToServer(PayTypeInfo payTypeInfo, SetPayTypeCallback callback) {
        LogC.info(TAG, "setPayInfoToServer", false);
        PayChangeManagerApi api = FinancialRouter.getPayChangeManager(this.getContext());
        if (api == null) {
            LogC.info(TAG, "api is null", false);
            return;
        }
        api
                .setPayType(
                        this.getContext(),
                        payTypeInfo.getPayType(),
                        payTypeInfo.getExtend4(),
                        this.getCardId(),
                        new SetPayTypeCallback() {
                            @Override
                            public void onResult(String code, String msg) {
                                mainHandler.postDelayed(
                                        () -> handleResult(code, payTypeInfo, callback, msg),
                                        800L);
                            }

                            private void handleResult(
                                    String code,
                                    PayTypeInfo payTypeInfo,
                                    SetPayTypeCallback callback,
                                    String msg) {
                                if (code.equals("0")) {
                                    saveLastPayTypeInfo(payTypeInfo);
                                    List<PayTypeInfo> payTypeInfoList =
                                            PayChangePayTypeInfoManager.this
                                                    .getCachedPayTypeInfoList();
                                    if (!Util.isListEmpty(payTypeInfoList)) {
                                        PayChangePayTypeInfoManager.this.sortPayTypeInfoList(
                                                payTypeInfoList, payTypeInfo);
                                        PayChangePayTypeInfoManager.this.cachePayTypeInfoList(
                                                payTypeInfoList);
                                    } else {
                                        // The list is fetched only to refill the cache and the
                                        // saved selection, so no callback is needed.
                                        PayChangePayTypeInfoManager.this
                                                .queryPayTypeInfoListFromNet(null);
                                    }
                                }
                                if (callback != null) {
                                    callback.onResult(code, msg);
                                }
                            }
                        });
    }

    /**
     * Non-BANKCARD entries match on pay type alone; BANKCARD entries must also match extend4,
     * since several cards share that type. Example: [A, BANKCARD/x, BANKCARD/y] with BANKCARD/y
     * selected becomes [BANKCARD/y, A, BANKCARD/x].
     */
    public final void sortPayTypeInfoList(List<PayTypeInfo> payTypeInfoList, PayTypeInfo payTypeInfo) {
        if (Util.isListEmpty(payTypeInfoList)) {
            LogC.warn(TAG, "sortPayTypeInfoList list empty", false);
            return;
        }

        // Moves the first matching pay type to the front of the list
        PayTypeInfo itemToRemove = null;
        Iterator<PayTypeInfo> iterator = payTypeInfoList.iterator();
        while (true) {
            PayTypeInfo item;
            do {
                if (!iterator.hasNext()) {
                    // With no match the method returns here, so the list stays unchanged and the
                    // remove and insert below are skipped.
                    return;
                }

                item = iterator.next();
            } while (!item.getPayType().equals(payTypeInfo.getPayType()));

            if (item.getPayType().equals("BANKCARD")) {
                if (item.getExtend4().equals(payTypeInfo.getExtend4())) {
                    itemToRemove = item;
                    break;
                }
            } else {
                itemToRemove = item;
                break;
            }
        }
        // Removing and then inserting at index 0 keeps the other items in their relative order.
        payTypeInfoList.remove(itemToRemove);
        payTypeInfoList.add(0, itemToRemove);
    }

    /** Forgets the card, its pay types and the chosen one, e.g. before the accounts are queried again. */
    public void reset() {
        // The stored preference is not touched, so loadLastPayTypeInfo can restore the saved
        // choice once the same card is set again.
        this.cardInfo = null;
        this.lastPayTypeInfo = null;
        this.payTypeInfoMap.clear();
    }
}
