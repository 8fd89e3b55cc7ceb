package com.huawei.pay.logic.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.oversea.OverseaFingerQueryManger;
import com.huawei.nfc.carrera.logic.oversea.model.QueryOverseaFingerListResponse;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.FaceManager;
import com.huawei.pay.R;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.crypto.PayAesManager;
import com.huawei.pay.logic.finger.FingerInfoController;
import com.huawei.pay.logic.hccm.PayHccmRequestManager;
import com.huawei.pay.logic.hccm.PayHccmUtil;
import com.huawei.pay.model.BillItem;
import com.huawei.pay.model.BillsInfo;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.server.impl.fingerprint.FingerPrintManager;
import com.huawei.pay.server.payapi.iface.IRequestCallback;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoSetPwdOrQuiz;
import com.huawei.pay.server.payapi.iface.walletinfo.IWalletInfoQueryFace;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryParams;
import com.huawei.pay.server.payapi.iface.walletinfo.WalletInfoQueryResponse;
import com.huawei.pay.server.payapi.impl.walletinfo.WalletInfoQueryImpl;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.server.payapi.model.BindedResourceInfo;
import com.huawei.pay.server.payapi.model.FgerPriObj;
import com.huawei.pay.server.payapi.model.IdentityInfo;
import com.huawei.pay.server.payapi.model.OrderItem;
import com.huawei.pay.server.payapi.model.QuizObj;
import com.huawei.pay.server.payapi.model.SecurityObj;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.pay.util.timekeeper.TimeKeeper;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance; the private constructor leaves the holder's INSTANCE as the only
 * object, so every caller shares the map and the fingerprint fields declared below.
 */
public class WalletInfoManager {
    /**
     * Action of the package-local broadcast sent by sendFingerPrintUpdateBroadcast when the
     * server's fingerprint ids or signature differ from what the device last saw.
     */
    public static final String ACTION = "com.huawei.wallet.nfc.action.FP_MANAGER";

    public static final String SEPARATOR = ",";

    /**
     * Intent extra that carries the server's fids string (possibly "-1") in that broadcast.
     */
    public static final String EXTRA = "com.huawei.wallet.nfc.extra.FID";

    /**
     * Name of the private SharedPreferences file where updateFaceIdCache writes the "faceId" key
     * and canPayByFaceOrSp reads it back when no WalletInfo is cached.
     */
    public static final String FACE_ID_CACHE = "face_id_cache";

    public static final String TAG = "WalletInfoManager";

    /**
     * needUpdateFingerToTA builds "fp:" plus a TA biometric id to look it up in the server's
     * comma-separated fids, and getFirstFingerprint picks the first list entry containing it.
     */
    public static final String FP_PREFIX = "fp:";

    /**
     * Used three ways: as the failure code given to handlers and callbacks when no server code
     * exists, as the server's fids value meaning no fingerprint ids, and as the security phone
     * value meaning no phone.
     */
    public static final String INVALID_VALUE = "-1";

    /**
     * Created lazily by queryWalletInfoViaHianalytic; requestWalletInfo calls it without a null
     * check, so a query must pass through that method first.
     */
    public IWalletInfoQueryFace walletInfoQuery;

    /**
     * Keyed by account id. ConcurrentHashMap keeps single get and put calls consistent between
     * pool threads and readers, but the WalletInfo values are changed in place by the setters and
     * the update path.
     */
    public Map<String, WalletInfo> walletInfoMap = new ConcurrentHashMap<>();

    /**
     * Latest non-empty fingerprint list from any response, not kept per account; a response
     * without one leaves the previous value.
     */
    public String[] fpList;

    /**
     * Latest non-empty fingerprint id array from any response; as with fpList, an empty or missing
     * array in a response leaves the old value.
     */
    public String[] fpIds;

    /**
     * Finger list from the last oversea fetch, written on a pool thread; the public
     * requestWalletInfo overload reads it, so it is null until one oversea query has run.
     */
    public QueryOverseaFingerListResponse overseaFingerResponse;

    /**
     * Holder idiom: JVM class initialisation creates INSTANCE once, on the first getInstance call,
     * without explicit locking.
     */
    public static class Singletone {
        public static final WalletInfoManager INSTANCE = new WalletInfoManager();
    }

    private WalletInfoManager() {
    }

    public static WalletInfoManager getInstance() {
        return Singletone.INSTANCE;
    }

    /**
     * Stores nothing for an empty id or null info. Every store also runs updateFaceIdCache, which
     * queries the face manager and may check the pay certificate, so this is more than a map
     * write.
     */
    public void putWalletInfo(String accountId, WalletInfo walletInfo) {
        if (TextUtils.isEmpty(accountId) || walletInfo == null) {
            return;
        }
        this.walletInfoMap.put(accountId, walletInfo);
        updateFaceIdCache(accountId);
    }

    public WalletInfo getWalletInfo(String accountId) {
        // Null both for an empty id and for an account that has never been stored.
        return !TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId) ? this.walletInfoMap
            .get(accountId) : null;
    }

    public WalletInfo getCachedWalletInfo(String accountId) {
        return getWalletInfo(accountId);
    }

    /** When the account's wallet info was last updated from the server; 0 when it never was. */
    public long getLastUpdateTime(String accountId) {
        WalletInfo walletInfo = getWalletInfo(accountId);
        // A negative syncEndTime is reported as 0, the same as "never synced".
        return walletInfo == null || walletInfo.syncEndTime < 0 ? 0 : walletInfo.syncEndTime;
    }

    /**
     * After a password or quiz change: setting a password marks the cached security object as
     * checked and drops the cached fingerprint warrant. The quiz list is passed on in every case;
     * setQuizList ignores a null or empty list.
     */
    public void updatePayPwdOrQuiz(CInfoSetPwdOrQuiz result) {
        if (result.isSetPwd()) {
            getInstance().markSecurityChecked(result.getAccountId());
            getInstance().clearFingerprintSign(result.getAccountId());
        }
        getInstance().setQuizList(result.getAccountId(), result.getQuizList());
    }

    /**
     * 清除钱包信息中的指纹签名
     * 
     * @param accountId
     */
    public void clearFingerprintSign(String accountId) {
        // Only the cached warrant is cleared; no request is sent, so the next query decides what
        // the server holds.
        WalletInfo walletInfo = getInstance().getWalletInfo(accountId);
        if (walletInfo != null && walletInfo.securityObj != null && walletInfo.securityObj.fgerPri != null) {
            walletInfo.securityObj.fgerPri.warrant = null;
        }
    }

    /**
     * 获取钱包信息
     * 
     * @param accountId
     * @param queryFlags
     * @param handler
     * @param privateSuccess
     * @param privateFailed
     * @param withSign 是否签名
     */
    public void queryWalletInfo(String accountId, int queryFlags, final Handler handler, final int privateSuccess,
        final int privateFailed, boolean withSign) {
        LogC.e(TAG, "WalletInfoManager queryWalletInfo", false);
        // Bit 4 is always added so that applyQueryResponse applies the pay channel from the
        // response; for example 84776 becomes 84780.
        final int queryFlag = queryFlags | 4;
        // Everything, including createQueryParams and its account lookup, runs on a pool thread;
        // the caller's thread returns at once and the outcome arrives as privateSuccess or
        // privateFailed on the handler.
        ThreadPoolFactory.execute(10010, TAG,
            "queryWalletInfo", new WalletRunnable() {
            @Override
            public void run() {
                LogC.debug(TAG, "WalletInfoManager queryWalletInfo queryFlag = " + queryFlag);
                WalletInfoQueryParams initParams = createQueryParams(accountId, queryFlag);
                // A nonce is created only when a signature is asked for and params exist; null
                // params still go on, and queryWalletInfoWithHandler then sends privateFailed with
                // "-1".
                if (withSign && initParams != null) {
                    initParams.createNonce();
                }
                queryWalletInfoWithHandler(initParams, handler, privateSuccess, privateFailed);
            }
        });
    }

    /**
     * Query wallet info, no matter failed or success, just call the callback.
     *
     * @param accountId
     * @param queryFlags
     * @param callback is a interface for method result callback.
     */
    public void queryCanPayPassAsync(final String accountId, int queryFlags, final IWalletGateCallback callback) {
        LogC.e(TAG, "WalletInfoManager queryCanPayPass", false);
        if (callback == null) {
            LogC.e(TAG, "queryCanPayPass callback is null", false);
            return;
        }

        // Bit 4 added here as in queryWalletInfo, so the channel is refreshed by this gate query
        // too.
        final int queryFlag = queryFlags | 4;
        ThreadPoolFactory.execute(10010, TAG,
            "queryCanPayPass", new WalletRunnable() {
            @Override
            public void run() {
                // Null params go to queryWalletInfoViaGateway, which then reports
                // onGateFailed("-1").
                WalletInfoQueryParams initParams = createQueryParams(accountId, queryFlag);
                queryWalletInfoViaGateway(initParams, callback);
            }
        });
    }

    public static WalletInfoQueryParams createQueryParams(String accountId, int queryFlag) {
        // Null when accountId is null or no account info is stored for it; callers pass that null
        // on and it becomes a "-1" failure.
        if (accountId == null) {
            LogC.e(TAG, "param initParams is null in createQueryParams.", false);
            return null;
        }
        AccountInfo accountInfo = PayAccountManager.queryAccountInfo(accountId);
        if (accountInfo == null) {
            LogC.e(TAG, "param accountInfo is null in createQueryParams.", false);
            return null;
        }
        WalletInfoQueryParams params = new WalletInfoQueryParams();
        params.setUserId(accountInfo.getUserId());
        params.setDeviceId(accountInfo.getDeviceId());
        params.setSiteId(accountInfo.getSiteId());
        params.setServiceToken(accountInfo.getServiceToken());
        params.setQueryFlag(queryFlag);

        // The fingerprint id and the country are set only when non-empty, so the request omits
        // them instead of sending empty strings.
        String currentFpID = FingerPrintManager.getCurrentFpId();
        if (!TextUtils.isEmpty(currentFpID)) {
            params.setFpId(currentFpID);
        }
        // The country comes from AccountManager's current account info, not from the accountInfo
        // looked up for accountId above.
        String country = AccountManager.getInstance().getAccountInfo().getServiceCountryCode();
        if (!TextUtils.isEmpty(country)) {
            params.setCountryCode(country);
            LogC.d(TAG, "country " + country, false);
        }
        return params;
    }

    /**
     * 查询标志：第二个参数附加 0x10 标志位
     */
    public static int getQueryFlag(boolean needOverseaFlag, boolean withTradeInfo) {
        // 85800 and 84776 differ only in bit 1024 (85800 = 84776 + 1024), the bit
        // applyQueryResponse reads for the oversea flag and stored token. Both contain 65536,
        // 16384, 2048, 512, 256, 32 and 8. Example: getQueryFlag(true, true) = 85816, and
        // queryWalletInfo turns it into 85820.
        int queryFlag;
        if (needOverseaFlag) {
            queryFlag = 85800;
        } else {
            queryFlag = 84776;
        }
        return withTradeInfo ? queryFlag | 0x10 : queryFlag;
    }

    /**
     * Reports only through btgCb; a null callback ends the call before any query.
     */
    public void queryWalletInfoViaGateway(WalletInfoQueryParams queryParams, final IWalletGateCallback btgCb) {
        if (btgCb == null) {
            LogC.e(TAG, "queryCanPayPass callback is null", false);
            return;
        }
        if (queryParams == null) {
            LogC.e(TAG, "queryWalletInfoViaWalletSign queryParams is null", false);
            btgCb.onGateFailed(INVALID_VALUE);
            return;
        }

        final WalletInfoQueryParams params = queryParams;
        // With an empty SDK key the query waits for WalletGatewayUtil's auth; with a key present
        // it goes straight to the request on the current thread.
        if (MerchantManager.getInstance().isHwSdkKeyEmpty("com.huawei.wallet")) {
            WalletGatewayUtil.authWithCallback(new IWalletGateCallback() {
                @Override
                public void onGatePassed() {
                    // No handler here, so the -1 message codes are never used; the result reaches
                    // btgCb through callSuccess or callFailed.
                    queryWalletInfoViaHianalytic(params, null, -1, -1, btgCb);
                }

                @Override
                public void onGateFailed(String returnCode) {
                    // A failure with a null code is only logged: btgCb gets no call at all in that
                    // case.
                    if (returnCode == null) {
                        LogC.e(TAG, "returnCode is null", false);
                        return;
                    }
                    LogC.e(TAG, "queryWalletInfo onWalletAuthFailed", false);
                    // The gateway's own code is replaced by "-1" for the caller.
                    btgCb.onGateFailed(INVALID_VALUE);
                }
            });
        } else {
            queryWalletInfoViaHianalytic(params, null, -1, -1, btgCb);
        }
    }

    /**
     * Handler twin of queryWalletInfoViaGateway: failures reach the handler as privateFailed with
     * the code string as obj, and a null handler just drops them.
     */
    public void queryWalletInfoWithHandler(WalletInfoQueryParams queryParams, final Handler handler,
        final int privateSuccess, final int privateFailed) {
        if (queryParams == null) {
            LogC.e(TAG, "queryWalletInfoViaWalletSign queryParams is null", false);
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(privateFailed, INVALID_VALUE));
            }
            return;
        }
        final WalletInfoQueryParams params = queryParams;
        if (MerchantManager.getInstance().isHwSdkKeyEmpty("com.huawei.wallet")) {
            WalletGatewayUtil.authWithCallback(new IWalletGateCallback() {
                @Override
                public void onGatePassed() {
                    queryWalletInfoViaHianalytic(params, handler, privateSuccess, privateFailed, null);
                }

                @Override
                public void onGateFailed(String returnCode) {
                    // As in the gateway path, a null code is logged and nothing is sent to the
                    // handler.
                    if (returnCode == null) {
                        LogC.e(TAG, "returnCode is null", false);
                        return;
                    }
                    if (handler != null) {
                        // Unlike queryWalletInfoViaGateway, the gateway's own code is passed on
                        // unchanged.
                        handler.sendMessage(handler.obtainMessage(privateFailed, returnCode));
                    }
                }
            });
        } else {
            queryWalletInfoViaHianalytic(params, handler, privateSuccess, privateFailed, null);
        }
    }

    public final void queryWalletInfoViaHianalytic(final WalletInfoQueryParams queryParams, final Handler handler,
        final int privateSuccess, final int privateFailed, final IWalletGateCallback callback) {
        // Null params return silently: neither the handler nor the callback is told.
        if (queryParams == null) {
            LogC.e(TAG, "params is null in queryWalletInfo.", false);
            return;
        }
        // First use creates the query implementation; later calls reuse it.
        if (walletInfoQuery == null) {
            walletInfoQuery = new WalletInfoQueryImpl();
        }
        final Context context = PayCommonContext.getInstance().getContext();
        // The domestic path sends the request on the calling thread. The oversea path first
        // fetches the oversea finger list on a pool thread. It stores that list in the shared
        // field and passes it to the response callback, so the list must be fetched before the
        // request is sent.
        if (WalletCardInfoManagerUtil.isChinaService(context)) {
            requestWalletInfo(context, queryParams, handler, privateSuccess, privateFailed, callback);
        } else {
            ThreadPoolFactory.execute(10010, TAG,
                "queryWalletInfoInner", new WalletRunnable() {
                @Override
                public void run() {
                    QueryOverseaFingerListResponse fingerResponse =
                        OverseaFingerQueryManger.queryOverseaFingerList(context);
                    // Written before the request so that the public requestWalletInfo overload and
                    // later updates see this list; two oversea queries running together can
                    // overwrite each other's value here.
                    overseaFingerResponse = fingerResponse;
                    requestWalletInfo(context, queryParams, handler, privateSuccess, privateFailed, callback,
                        fingerResponse);
                }
            });
        }
    }

    /**
     * Passes the shared overseaFingerResponse field, so a caller gets whatever the last oversea
     * fetch stored (null before any).
     */
    public final void requestWalletInfo(final Context context, final WalletInfoQueryParams params,
        final Handler handler, final int privateSuccess, final int privateFailed,
        final IWalletGateCallback callback) {
        requestWalletInfo(context, params, handler, privateSuccess, privateFailed, callback, overseaFingerResponse);
    }

    /**
     * The response callback does the whole outcome: cache update, then handler message, then gate
     * callback.
     */
    private void requestWalletInfo(final Context context, final WalletInfoQueryParams params,
        final Handler handler, final int privateSuccess, final int privateFailed,
        final IWalletGateCallback callback, final QueryOverseaFingerListResponse overseaFingerResponse) {
        this.walletInfoQuery.queryWalletInfo3(context, params, new IRequestCallback<WalletInfoQueryResponse>() {
            @Override
            public void onResult(WalletInfoQueryResponse result) {
                if (result != null) {
                    String returnCode = result.getReturnCode();
                    // Only the exact string "0" counts as success; any other code, including null,
                    // takes the failure branch.
                    if ("0".equals(returnCode)) {
                        LogC.i(TAG, "success to query walletinfo.", false);

                        // Trade data is expected when any of bits 32768, 64 or 128 is set. None of
                        // them is in getQueryFlag's values, so a query built from it sends the
                        // whole response as the message obj.
                        boolean includeTradeInfo = hasFlag(params.getQueryFlags(), 32768)
                                || hasFlag(params.getQueryFlags(), 64)
                                || hasFlag(params.getQueryFlags(), 128);

                        BillsInfo billsInfo = null;
                        if (includeTradeInfo) {
                            // The bills wrap the converted order items, the total order count and
                            // the page index the request asked for.
                            billsInfo = new BillsInfo();
                            ArrayList<OrderItem> srcBills = result.getOrderItems();
                            billsInfo.setBills(toBillItems(srcBills));
                            billsInfo.setOrderCount(result.getTotalOrders());
                            billsInfo.setOrderPage(params.getPageIndex());
                        }

                        // The cache is updated before the handler is messaged, so code handling
                        // the message already reads the new WalletInfo.
                        if (WalletCardInfoManagerUtil.isChinaService(context)) {
                            updateWalletInfo(params, params.getAccountId(), context, result, null);
                        } else {
                            updateWalletInfo(params, params.getAccountId(), context, result, overseaFingerResponse);
                        }
                        if (handler != null) {

                            Message m = Message.obtain();
                            m.what = privateSuccess;
                            // obj is the raw response, or the BillsInfo when trade data was asked
                            // for; the handler must know which it requested.
                            if (!includeTradeInfo) {
                                m.obj = result;
                            } else {
                                m.obj = billsInfo;
                            }
                            // Outside the domestic service the finger list travels in the message
                            // data under "overSeaFpsResponse", even when it is null.
                            if (!WalletCardInfoManagerUtil.isChinaService(context)) {
                                LogC.i(TAG, "WalletInfoManager put oversea fps response before send message", false);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("overSeaFpsResponse", overseaFingerResponse);
                                m.setData(bundle);
                            }
                            handler.sendMessage(m);
                        }

                        // The gate callback runs after the handler message; both can be set, and
                        // either may be null.
                        callSuccess(callback);
                    } else {
                        // Failure logging and error reporting happen only when a handler is set;
                        // the callback is told either way.
                        if (handler != null) {
                            LogC.i(TAG, "fail to query walletinfo." + returnCode, false);
                            // Codes "client10005" and "900200" are passed to the handler but not
                            // reported as errors.
                            if (!"client10005".equals(returnCode)
                                    && !"900200".equals(returnCode)) {
                                LogC.reportError(
                                        TAG,
                                        "fail to query walletinfo." + returnCode,
                                        null,
                                        907118163,
                                        LogErrorConstant.getErrorInfo("WalletInfoManager.onRequestResponse",
                                                "code:" + returnCode + " desc: " + result.getReturnDesc()),
                                        true, false);
                            }
                            handler.sendMessage(handler.obtainMessage(
                                    privateFailed, returnCode));
                        }
                        // Called even when a handler exists, so a caller holding both gets two
                        // failure notices.
                        callFailed(callback, returnCode);
                    }
                } else {
                    // A null response is reported as "-1" to both the handler and the callback.
                    if (handler != null) {
                        LogC.e(TAG, "queryWalletInfo callback, but result is error.", false);
                        handler.sendMessage(handler.obtainMessage(privateFailed,
                            INVALID_VALUE));
                    }
                    callFailed(callback, INVALID_VALUE);
                }
            }
        });
    }

    /**
     * Null in gives null out, not an empty list; order is kept, one BillItem per OrderItem.
     */
    public final ArrayList<BillItem> toBillItems(ArrayList<OrderItem> orderItems) {
        ArrayList<BillItem> billItems;
        if (orderItems != null) {
            billItems = new ArrayList<>();
            for (OrderItem item : orderItems) {
                billItems.add(new BillItem(item));
            }
        } else {
            billItems = null;
        }
        return billItems;
    }

    /**
     * Null-tolerant so request paths can call it whether they were given a callback or not.
     */
    public final void callFailed(final IWalletGateCallback callback, String returnType) {
        if (null != callback) {
            LogC.i(TAG, "callIWalletGateCallback failed.", false);
            callback.onGateFailed(returnType);
        }
    }

    public final void callSuccess(final IWalletGateCallback callback) {
        if (null != callback) {
            LogC.i(TAG, "callIWalletGateCallback success.", false);
            callback.onGatePassed();
        }
    }

    /**
     * Merges into the cached WalletInfo when there is one, changing it in place before
     * putWalletInfo, so readers may see fields from the old and new response together while this
     * runs.
     */
    public final void updateWalletInfo(final WalletInfoQueryParams queryParams, final String accountId,
        final Context context, WalletInfoQueryResponse response, QueryOverseaFingerListResponse overseaFingerResponse) {
        WalletInfo walletInfo = getWalletInfo(accountId);
        if (walletInfo == null) {
            walletInfo = new WalletInfo();
        }
        // Bound resources are replaced on every success, while pay habit and security phone keep
        // their old values when the response lacks them.
        walletInfo.setBindedResources(response.getResources());
        if (response.getPayHabit() != null) {
            walletInfo.setPayHabit(response.getPayHabit());
        }
        if (response.getSecPhone() != null) {
            walletInfo.setSecurityPhone(response.getSecPhone());
        }
        // The order count comes with the order list (the trade queries).
        if (response.getOrderItems() != null) {
            walletInfo.totalOrders = response.getTotalOrders();
        }
        // Marks the successful sync that getLastUpdateTime reports.
        walletInfo.syncEndTime = System.currentTimeMillis();

        // Bit 65536 refreshes balance and ecash in the cache and under the "balance" and "ecash"
        // preference keys; amounts are formatted by the cents formatter.
        if (hasFlag(queryParams.getQueryFlags(), 65536)) {
            walletInfo.balance = response.getBalance();
            walletInfo.displayBalance = MoneyUtils.getFormatAmountFromCents(walletInfo.balance);
            UserCenterPreferences.getInstance(context).putLong("balance", response.getBalance());

            walletInfo.ecash = response.getEcash();
            walletInfo.displayEcash = MoneyUtils.getFormatAmountFromCents(walletInfo.ecash);
            UserCenterPreferences.getInstance(context).putLong("ecash", response.getEcash());
            // Gifts, HCoin and expire time are updated only when gifts is above zero, so a
            // response with zero gifts leaves the earlier gifts, HCoin and expire values in both
            // the cache and preferences.
            if (response.getGifts() > 0L) {
                walletInfo.gifts = response.getGifts();
                walletInfo.displayGifts = MoneyUtils.getFormatAmountFromCents(walletInfo.gifts);
                UserCenterPreferences.getInstance(context).putLong("gifts", response.getGifts());

                walletInfo.hCoinPurchased = response.getHCoinPurchased();
                walletInfo.displayHCoin = MoneyUtils.getFormatAmountFromCents(walletInfo.hCoinPurchased);
                UserCenterPreferences.getInstance(context).putLong("hCoinPurchased",
                    response.getHCoinPurchased());

                walletInfo.expireTime = response.getExpireTime();
                UserCenterPreferences.getInstance(context).putString("expireTime",
                    response.getExpireTime());
            }
        }
        // Bit 512 writes ecash again plus verification status, CA flag and identity info; with
        // getQueryFlag's values both 65536 and 512 are set, so ecash is written twice with the
        // same value.
        if (hasFlag(queryParams.getQueryFlags(), 512)) {
            walletInfo.ecash = response.getEcash();
            walletInfo.displayEcash = MoneyUtils.getFormatAmountFromCents(walletInfo.ecash);
            UserCenterPreferences.getInstance(context).putLong("ecash", response.getEcash());

            walletInfo.verifyStatus = response.getCaStatus();
            walletInfo.bankCaFlag = response.getBankCaFlag();

            walletInfo.identityInfo = response.getIdentityInfo();
        }
        // With getQueryFlag's values bit 16384 is always set, so the fingerprint and security
        // update runs whenever such a query's response carries a security object.
        boolean isFromIAPTrade = hasFlag(queryParams.getQueryFlags(), 16384) && response.getSecurityObj() != null;
        boolean isFromPetalPay = queryParams.isFromPetalPay() && queryParams.getBiometricInfo() != null;
        // The caller's biometric info is copied into the response's biometric flag, where
        // sendFingerPrintUpdateBroadcast reads it for the BIOMETRIC_INTENT_FLAG extra.
        if (isFromPetalPay) {
            response.setBiometricFlag(queryParams.getBiometricInfo());
        }
        LogC.i(TAG, "updateWalletInfo isFromIAPTrade is " + isFromIAPTrade + " and isFromPetalPay is " + isFromPetalPay, false);
        // Without either condition the cached securityObj, lock times and pay-password preference
        // stay as they were.
        if (isFromPetalPay || isFromIAPTrade) {
            updateFingerprintInfo(accountId, context, response, walletInfo, overseaFingerResponse);
        }

        // applyQueryResponse ends in putWalletInfo, so a first-time account only enters the map at
        // that point.
        applyQueryResponse(queryParams, walletInfo, response, accountId, context);

    }

    public final boolean hasFlag(int value, int flag) {
        // All bits of flag must be present; for the single-bit flags used here that is a plain bit
        // test. Example: hasFlag(84780, 4) is true and hasFlag(84780, 16) is false.
        return (value & flag) == flag;
    }

    public final void applyQueryResponse(final WalletInfoQueryParams queryParams, WalletInfo walletInfo,
        WalletInfoQueryResponse response, String accountId, Context context) {

        // Bit 2048 fills debitCards from the old bind cards and gives each of them the tail note.
        if (hasFlag(queryParams.getQueryFlags(), 2048)) {
            ArrayList<BankPayEntity> btgCardsInfo = response.getOldBindCards();
            walletInfo.debitCards = btgCardsInfo;
            appendCardTailNote(btgCardsInfo);
        }

        if (hasFlag(queryParams.getQueryFlags(), 2048)) {
            walletInfo.nonCaCards = response.nonCaCards;
        }

        // Bit 256 fills realBankCards and renames each card from the bank-code string resources.
        if (hasFlag(queryParams.getQueryFlags(), 256)) {
            ArrayList<BankPayEntity> realCardsInfo = response.getRealBindCards();
            walletInfo.realBankCards = realCardsInfo;
            fillRealBankCardNames(realCardsInfo);
        }

        // Besides the account's channel, this sets SystemInfoUtil's channel flag for the whole
        // process, true only when the channel equals the string tested here.
        if (hasFlag(queryParams.getQueryFlags(), 4)) {
            String channel = response.getPayChannel();
            walletInfo.channel = channel;
            boolean isOversea = "UnionPay".equals(channel);
            SystemInfoUtil.setUnionPayChannel(isOversea);
        }

        if (hasFlag(queryParams.getQueryFlags(), 2048)) {
            walletInfo.nonCaCards = response.nonCaCards;
        }

        if (hasFlag(queryParams.getQueryFlags(), 32)) {
            walletInfo.setPendingCards(response.getPendingCards());
        }

        // Bit 1024 comes only from getQueryFlag(true, ...). The service token is encrypted with
        // PayAesManager before it is stored under "pay_st", and nothing is stored when the token
        // is empty.
        if (hasFlag(queryParams.getQueryFlags(), 1024)) {
            walletInfo.overseaFlag = response.getOverseaFlag();
            String serviceToken = PayAccountManager.getServiceToken(accountId);
            if (!TextUtils.isEmpty(serviceToken)) {
                UserCenterPreferences.getInstance(context).putString("pay_st",
                    PayAesManager.getInstance().encrypt(serviceToken));
            }
        }

        if (hasFlag(queryParams.getQueryFlags(), 16)) {
            walletInfo.setTradeInfo(response.getTradeInfo());
        }

        // These two fields are shared by all accounts; only a non-empty array from the response
        // replaces them.
        final String[] rchIds = response.getFpIds();
        if (rchIds != null && rchIds.length > 0) {
            this.fpIds = rchIds;
        }

        final String[] listFP = response.securityObj != null && response.securityObj.fgerPri != null
            ? response.securityObj.fgerPri.getFpList() : null;
        if (listFP != null && listFP.length > 0) {
            this.fpList = listFP;
        }

        // The three helpers each check their own bit (16, 8, 2), so a query without those bits
        // leaves the trade, extra and pay info from earlier responses in place.
        applyTradeInfo(walletInfo, queryParams, response);
        applyExtraInfo(walletInfo, queryParams, response);
        applyPayInfo(walletInfo, queryParams, response);
        // Last step, so the face-id cache refresh inside putWalletInfo sees the fully updated
        // security data.
        putWalletInfo(accountId, walletInfo);
    }

    public final void applyTradeInfo(WalletInfo info, WalletInfoQueryParams queryParams,
        WalletInfoQueryResponse response) {
        // Bit 16 is the one getQueryFlag adds for withTradeInfo.
        if (hasFlag(queryParams.getQueryFlags(), 16)) {
            info.setTradeInfo(response.getTradeInfo());
        }
    }

    public final void applyExtraInfo(WalletInfo info, WalletInfoQueryParams queryParams,
        WalletInfoQueryResponse response) {
        // Bit 8 is set in both getQueryFlag values, so those queries refresh the extra info.
        if (hasFlag(queryParams.getQueryFlags(), 8)) {
            info.setExtraInfo(response.getExtraInfo());
        }
    }

    public final void applyPayInfo(WalletInfo info, WalletInfoQueryParams queryParams,
        WalletInfoQueryResponse response) {
        // Bit 2 is not in getQueryFlag's values, so the pay info changes only for callers that add
        // it themselves.
        if (hasFlag(queryParams.getQueryFlags(), 2)) {
            info.setPayInfo(response.getPayInfo());
        }
    }

    public final void updateFingerprintInfo(String accountId, Context context, WalletInfoQueryResponse response,
        WalletInfo walletInfo, QueryOverseaFingerListResponse overseaFingerResponse) {
        // The domestic path compares the response's own fids, nonce and signature; the oversea
        // path compares the separately fetched finger list and skips it unless its return code is
        // 0.
        if (WalletCardInfoManagerUtil.isChinaService(context)) {
            if (response != null && needUpdateFingerToTA(response.getFids(), response.getNonce(),
                    response.getSignResult(), walletInfo)) {
                sendFingerPrintUpdate(response);
            }
        } else {
            if (overseaFingerResponse != null && overseaFingerResponse.getReturnCode() == 0) {
                if (needUpdateFingerToTA(overseaFingerResponse.resolveFingerprintId(), overseaFingerResponse.getNonce(),
                        overseaFingerResponse.getSignResult(), walletInfo)) {
                    OverseaFingerQueryManger.sendFingerPrintUpdateBroadcast(overseaFingerResponse);
                }
            }
        }

        // Runs after any broadcast, on both paths, even when no broadcast was needed.
        updateSecurityInfo(accountId, context, response, walletInfo, overseaFingerResponse);
    }

    /**
     * Decides whether the device's fingerprint state must be re-signed and, as a side effect,
     * stores the server fids, nonce and signature in walletInfo for the next comparison.
     */
    public final boolean needUpdateFingerToTA(String fidsServer, String nonce, String sign, WalletInfo walletInfo) {
        boolean result = false;
        // No cached info counts as a change.
        if (walletInfo == null) {
            return true;
        }
        List<Integer> taIdList = new ArrayList<Integer>();
        try {
            // Type 1 biometric ids from the TA; either caught exception leaves the list empty,
            // which forces a true result below.
            int[] fingerTaIds = WalletTaManager.getInstance(PayCommonContext.getInstance().getContext())
                .getBiometricsIds(1);
            for (int sum : fingerTaIds) {
                taIdList.add(sum);
            }
        } catch (WalletTaException.WalletTaFingerIdNotExistException e) {
            LogC.i(TAG, "WalletInfoManager getTaBiometricIds WalletTaException.WalletTaFingerIdNotExistException",
                    false);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.e(TAG, "WalletInfoManager getTaBiometricIds WalletTaException.WalletTaSystemErrorException", false);
        }
        // Entered when the server fids differ from the cached ones (except when the server sends
        // "-1" and nothing is cached) or when the TA reports no ids. Note || binds after &&, so an
        // empty TA list alone is enough.
        if ((!INVALID_VALUE.equals(fidsServer) || !TextUtils.isEmpty(walletInfo.serverFids))
                && !StringUtil.isEqual(fidsServer, walletInfo.serverFids)
                || ListUtils.isEmpty(taIdList)) {
            walletInfo.serverFids = fidsServer;
            if (ListUtils.isEmpty(taIdList)) {
                LogC.i(TAG, "needUpdateFingerToTA result is empty", false);
                return true;
            }
            // Example: TA ids [3, 0, 7] and server "fp:3,fp:7": zeros are skipped, both ids are
            // found, total 2 equals the size 2, so the code goes on to the signature check. With
            // TA [3] and server "fp:3,face:1", total 1 against size 2 gives true.
            List<String> serverFIDsListTemp = Arrays.asList(fidsServer.split(","));
            int total = 0;
            // 检查本地加签的指纹TD,服务的指纹ID是否都匹配
            for (int tId : taIdList) {
                if (tId == 0) {
                    continue;
                }
                total++;
                if (!serverFIDsListTemp.contains(FP_PREFIX + tId)) {
                    LogC.i(TAG, "needUpdateFingerToTA result value is not same", false);
                    return true;
                }
            }
            // 检查本地加签的指纹TD,服务的指纹ID个数是否相等
            if (total != serverFIDsListTemp.size()) {
                LogC.i(TAG, "needUpdateFingerToTA result size is not same", false);
                return true;
            }
        }
        // TA加签与服务返回签名是否相同
        if (sign != null && nonce != null && (
                !nonce.equals(walletInfo.nonce) || !sign.equals(walletInfo.sign))) {
            if (!(TextUtils.isEmpty(walletInfo.nonce) && TextUtils.isEmpty(walletInfo.sign))) {
                result = true;
                LogC.i(TAG, "needUpdateFingerToTA nonce is not same or sign is not same", false);
            }
            // Cached values are replaced whether or not the result is true.
            walletInfo.nonce = nonce;
            walletInfo.sign = sign;
        }

        LogC.i(TAG, "Before sending the broadcast,WalletInfoManager check needUpdateFingerToTA = " + result, false);
        return result;
    }

    /**
     * Null-checks before the broadcast; sendFingerPrintUpdateBroadcast itself does not check.
     */
    public final void sendFingerPrintUpdate(WalletInfoQueryResponse walletInfo) {
        if (walletInfo == null) {
            LogC.w(TAG, "param(response) is null", false);
            return;
        }
        sendFingerPrintUpdateBroadcast(walletInfo);
    }

    public void sendFingerPrintUpdateBroadcast(WalletInfoQueryResponse walletInfo) {
        LogC.i(TAG, "WalletInfoManager sendFingerPrintUpdateBroadcast", false);
        String flag = walletInfo.getBiometricFlag();
        // "-1" means the server holds no ids: the broadcast goes out with "server clear sign" when
        // no biometric flag was set. Any other fids value needs both nonce and signature, or
        // nothing is sent.
        if (INVALID_VALUE.equals(walletInfo.getFids())) {
            if (flag == null) {
                flag = "server clear sign";
            }
        } else if (TextUtils.isEmpty(walletInfo.getNonce()) || TextUtils
            .isEmpty(walletInfo.getSignResult())) {
            LogC.e(TAG, "WalletInfoManager sendFingerPrintUpdateBroadcast getNonce is null || getSignResult is null",
                false);
            return;
        }
        Intent intent = new Intent();
        // setPackage limits the intent to this app's package, and it is sent through
        // LocalBroadcastManager, so only in-process receivers get it.
        try {
            intent.setPackage(PayCommonContext.getInstance().getContext().getPackageName());
            intent.setAction(ACTION);
            intent.putExtra(EXTRA, walletInfo.getFids());
            intent.putExtra("BIOMETRIC_INTENT_FLAG", flag);
        } catch (IllegalArgumentException e) {
            LogC.e(TAG, "WalletInfoManager sendFingerPrintUpdateBroadcast with IllegalArgumentException", false);
            return;
        }
        LocalBroadcastManager localBroadcastManager =
            LocalBroadcastManager.getInstance(PayCommonContext.getInstance().getContext());
        if (localBroadcastManager != null) {
            localBroadcastManager.sendBroadcast(intent);
        } else {
            LogC.w(TAG, "localBroadcastManager is null ", false);
        }
    }

    public final void updateSecurityInfo(String accountId, Context context, WalletInfoQueryResponse response,
        WalletInfo walletInfo, QueryOverseaFingerListResponse overseaFingerResponse) {
        SecurityObj securityObj;
        // A null response means no security object, so only the early part is skipped and nothing
        // is stored.
        if (response == null) {
            securityObj = null;
        } else {
            securityObj = response.getSecurityObj();
        }
        if (securityObj != null && securityObj.payPass != null) {
            // Lock durations arrive in seconds and TimeKeeper takes milliseconds: 300 becomes
            // 300000. The quiz lock uses the first quiz only.
            getPayPwdTimeKeeper(accountId).setLockTime(securityObj.payPass.getLockDuration() * 1000L);
            QuizObj lockQuiz = securityObj.getFirstQuiz();
            if (lockQuiz != null) {
                getQuizTimeKeeper(accountId).setLockTime(lockQuiz.getLockDuration() * 1000L);
            }
        }
        if (securityObj != null) {
            // Outside the China region with a face entry in the fids, the fingerprint list is
            // emptied and the warrant set to "-1".
            if (securityObj.fgerPri != null && isOverSeaTradeHasFaceId(context, response)) {
                securityObj.fgerPri.setFingerprintList(new String[0]);
                securityObj.fgerPri.warrant = INVALID_VALUE;
            }
            // A valid oversea list, parsed as a JSON array, then replaces the fingerprint list; if
            // both steps apply, this list wins while the warrant stays "-1". A parse error keeps
            // the earlier list.
            if (securityObj.fgerPri != null && overseaFingerResponse != null
                    && overseaFingerResponse.getReturnCode() == 0 && overseaFingerResponse.getFpList() != null) {
                try {
                    JSONArray array = new JSONArray(overseaFingerResponse.getFpList());
                    String[] fingerprints = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        fingerprints[i] = "" + array.optString(i);
                    }
                    securityObj.fgerPri.setFingerprintList(fingerprints);
                } catch (JSONException e) {
                    LogC.e(TAG, "notifySecurityChange JSONException", false);
                }
            }
            // The whole security object is replaced, and its no-pass values and pay-password flag
            // are mirrored into preferences.
            walletInfo.securityObj = securityObj;
            UserCenterPreferences.getInstance(context).putString("if_nopass", securityObj.ifNoPass);
            UserCenterPreferences.getInstance(context).putLong("no_pass_limit", securityObj.noPassLimit);
            saveSetPayPassFlag(walletInfo, context);
        }
    }

    public final boolean isOverSeaTradeHasFaceId(Context context, WalletInfoQueryResponse response) {
        boolean result;
        // True only outside the China region when the response's fids contain "face:".
        if (!AccountComonUtil.isChinaRegion(context) && response != null && response.getFids().contains("face:")) {
            result = true;
        } else {
            result = false;
        }
        LogC.i(TAG, "isOverSeaTradeHasFaceId result is " + result, false);
        return result;
    }

    public final void saveSetPayPassFlag(WalletInfo walletInfo, Context context) {
        // Stores the flag that isSetPayPass falls back to when no WalletInfo is cached; callers
        // reach it only with a non-null securityObj.
        if (walletInfo.securityObj.isPayPassEnabled()) {
            NFCPreferences.getInstance(context).putBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD",
                true);
        } else {
            NFCPreferences.getInstance(context).putBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD",
                false);
        }
    }

    public final void updateFaceIdCache(String accountId) {
        LogC.i(TAG, "need updateFaceIdCache", false);
        // Computed before reading preferences; canPayByFace uses the WalletInfo that putWalletInfo
        // just stored.
        boolean checkFace = canPayByFace(accountId);
        LogC.i(TAG, "updateFaceIdCache checkFace: " + checkFace, false);
        SharedPreferences sp = PayCommonContext.getInstance().getContext().getSharedPreferences(FACE_ID_CACHE,
            Context.MODE_PRIVATE);
        if (sp != null) {
            int[] faceIds = FaceManager.getInstance(PayCommonContext.getInstance().getContext()).getEnrolledFaceIds();
            // With no enrolled face nothing is written, so an older cached id stays.
            if (faceIds == null || faceIds.length <= 0) {
                LogC.i(TAG, "updateFaceIdCache no face in local", false);
            } else {
                LogC.i(TAG, "face id update in cache", false);
                if (checkFace) {
                    // The first enrolled face id is stored when face pay is possible, otherwise
                    // -1; commit writes before returning, so a reader right after sees the value.
                    sp.edit().putInt("faceId", faceIds[0]).commit();
                } else {
                    sp.edit().putInt("faceId", -1).commit();
                    BaseHianalyticsUtil.reportLog(TAG,  "current face id update is -1");
                    LogC.i(TAG, "current face id update is -1", false);
                }
            }
        } else {
            LogC.e(TAG, "updateFaceIdCache sharedPreferences is null", false);
        }
    }

    /**
     * 当前账户是否设置支付密码.
     *
     * @param accountId
     */
    public boolean isSetPayPass(final String accountId) {
        // Without a cached entry the answer comes from the preference flag saved by
        // saveSetPayPassFlag; with an entry but no securityObj it is false and the preference is
        // not read.
        if (TextUtils.isEmpty(accountId) || !walletInfoMap.containsKey(accountId)) {
            LogC.e(TAG, "isSetPayPass:false, accountId is empty: " + TextUtils.isEmpty(accountId),
                false);
            boolean isPayPwd = NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).getBoolean(
                "com.huawei.nfc.carrera.lifecycle.aidlservice.SET_PAY_PSD", false);
            if (isPayPwd) {
                LogC.info(TAG, "isSetPayPass:check from sp: true");
                return true;
            }
            return false;
        }
        final WalletInfo walletInfo = walletInfoMap.get(accountId);
        if (null != walletInfo.securityObj) {
            boolean isPayPwd = walletInfo.securityObj.isPayPassEnabled();
            LogC.i(TAG, "isSetPayPass:" + isPayPwd, false);
            return isPayPwd;
        }
        LogC.e(TAG, "isSetPayPass:false, walletInfo.securityObj is null", false);
        return false;
    }

    public boolean isRealNameStatus(String accountId) {
        boolean flag = false;
        // False for an empty id or an account that is not cached.
        if (!TextUtils.isEmpty(accountId) && walletInfoMap.containsKey(accountId)) {
            flag = walletInfoMap.get(accountId).isVerified();
        }
        LogC.info(TAG, "real status is " + flag);
        return flag;
    }

    public boolean isBankCardReal(String accountId) {
        boolean flag = false;
        // False unless cached info says the bank card is real.
        if (!TextUtils.isEmpty(accountId) && walletInfoMap.containsKey(accountId)) {
            WalletInfo walletInfo = walletInfoMap.get(accountId);
            if (walletInfo != null) {
                flag = walletInfo.isBankCardReal();
            }
        }
        LogC.info(TAG, "isBankCardReal status is " + flag);
        return flag;
    }

    public void setRealStatus(String accountId, boolean value) {
        // Only changes an account that is already cached; an unknown account is ignored, not
        // added.
        if (TextUtils.isEmpty(accountId) || !walletInfoMap.containsKey(accountId)) {
            return;
        }
        walletInfoMap.get(accountId).setRealStatus(value);
    }

    public IdentityInfo getIdentityInfo(String accountId) {
        IdentityInfo identityInfo = null;
        // Null unless the account is cached and verified, so identity data is not handed out for
        // unverified accounts.
        if (TextUtils.isEmpty(accountId) || !walletInfoMap.containsKey(accountId)) {
            return identityInfo;
        }
        WalletInfo walletInfo = walletInfoMap.get(accountId);
        if (walletInfo.isVerified()) {
            identityInfo = walletInfo.identityInfo;
        }
        return identityInfo;
    }

    public boolean isEcashAtLeast(String accountId, long ecashAmount) {
        // Unknown accounts count as ecash 0, so this is true for any amount of 0 or less.
        long funds = getEcash(accountId);
        return funds >= ecashAmount;
    }

    public long getEcash(String accountId) {
        // Returns 0 both for an unknown account and for a cached zero balance; the two cannot be
        // told apart here.
        return !TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId) ? this.walletInfoMap
            .get(accountId).ecash : 0L;
    }

    /**
     * 检测非CA卡是否被绑定.
     *
     * @param accountId
     */
    public boolean hasWpBindCard(String accountId) {
        // True only when nonCaCards holds at least one entry.
        final WalletInfo walletInfo = getWalletInfo(accountId);
        if (null == walletInfo) {
            LogC.i(TAG, "checkWPBindCard, but walletInfo is null", false);
            return false;
        }
        final ArrayList<BankPayEntity> btgCards = walletInfo.nonCaCards;
        if (null == btgCards || btgCards.size() <= 0) {
            return false;
        }
        return true;
    }

    public ArrayList<BankPayEntity> getBankCards(String accountId) {
        // Flag -1 is passed through to getBankCardsByFlag; what it selects depends on
        // WalletInfo.getBankCards.
        return getBankCardsByFlag(accountId, -1);
    }

    /** The cards bound through the wallet's own pay (no CA check; hasWpBindCard), or null. */
    public ArrayList<BankPayEntity> getSimulateCardList(String accountId) {
        WalletInfo walletInfo = getWalletInfo(accountId);
        return walletInfo == null ? null : walletInfo.nonCaCards;
    }

    /** The real-name bank cards of the account (getCards), or null. */
    public ArrayList<BankPayEntity> getOtherBankCardList(String accountId) {
        return getCards(accountId);
    }

    public ArrayList<BankPayEntity> getBindCardList(String accountId) {
        return getBankCards(accountId);
    }

    public ArrayList<BankPayEntity> getBankCardsByCount(String accountId, int count) {
        // Null for an empty or unknown account; otherwise WalletInfo's cards limited by count.
        return !TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId) ? this.walletInfoMap.get(
            accountId).getBankCards(count) : null;
    }

    public ArrayList<BankPayEntity> getBankCardsByFlag(String accountId, int flag) {
        // Verified accounts get WalletInfo.getBankCards(flag); unverified ones get debitCards, the
        // old bind cards filled under bit 2048.
        if (!TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId)) {
            return isRealNameStatus(accountId) ? this.walletInfoMap.get(accountId).getBankCards(flag)
                : this.walletInfoMap.get(accountId).debitCards;
        }
        return null;
    }

    public ArrayList<BankPayEntity> getAllBankCards(String accountId) {
        return getBankCardsByCount(accountId, -1);
    }

    public ArrayList<BankPayEntity> getCards(String accountId) {
        return getCardsByFlag(accountId, -1);
    }

    public ArrayList<BankPayEntity> getCardsByFlag(String accountId, int flag) {
        // The real-name cards filled under bit 256, selected by flag in WalletInfo.
        return !TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId) ? this.walletInfoMap.get(
            accountId).getRealBankCards(flag) : null;
    }

    public ArrayList<BankPayEntity> getPendingCards(String accountId) {
        // Pending cards filled under bit 32; null when the account is not cached.
        return !TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId) ? this.walletInfoMap.get(
            accountId).getPendingCards() : null;
    }

    public ArrayList<BankPayEntity> getFilteredCards(String accountId) {
        // Removes from the real-name list every card whose last four digits equal those of any
        // card from getAllBankCards. Example: "...1234" in both lists is dropped; numbers shorter
        // than four characters are never matched.
        if (!TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId)) {
            ArrayList<BankPayEntity> bankCardEntityList = getAllBankCards(accountId);
            ArrayList<BankPayEntity> SERBankCardList = getCards(accountId);
            ArrayList<BankPayEntity> needRemove = new ArrayList<>();
            if (SERBankCardList != null) {
                for (BankPayEntity serCard : SERBankCardList) {
                    if (bankCardEntityList != null) {
                        for (BankPayEntity bankCard : bankCardEntityList) {
                            String serCardNo = serCard.getCardNo();
                            String bankCardNo = bankCard.getCardNo();
                            if (!TextUtils.isEmpty(serCardNo) && serCardNo.length() >= 4 && !TextUtils
                                .isEmpty(bankCardNo) && bankCardNo.length() >= 4 && serCardNo
                                .substring(serCardNo.length() - 4, serCardNo.length()).equals(bankCardNo
                                    .substring(bankCardNo.length() - 4, bankCardNo
                                        .length()))) {
                                needRemove.add(serCard);
                            }
                        }
                    }
                }

                if (needRemove.size() > 0) {
                    // removeAll is applied to the list getCards returned; a card matched several
                    // times was added to needRemove several times, which removeAll handles.
                    SERBankCardList.removeAll(needRemove);
                }
            }

            return SERBankCardList;
        }
        return null;
    }

    public BankPayEntity getDefaultBankCard(String accountId) {
        // Picks the card whose bindId equals the last paid bind id, read from the cache first and
        // from the "last_pay_bindid" preference when the cache has none; with no match the first
        // card is used.
        ArrayList<BankPayEntity> bankCardList = getBankCards(accountId);
        if (bankCardList != null && bankCardList.size() > 0) {
            WalletInfo walletInfo = walletInfoMap.get(accountId);
            String walletInfoMap;
            if (walletInfo != null) {
                walletInfoMap = walletInfo.getLastPayBindId();
            } else {
                walletInfoMap = null;
            }
            if (TextUtils.isEmpty(walletInfoMap)) {
                walletInfoMap = UserCenterPreferences.getInstance(PayCommonContext.getInstance().getContext())
                    .getString("last_pay_bindid", "");
            }

            BankPayEntity resultBeankCard = null;
            for (BankPayEntity bankCardEntity : bankCardList) {
                if (bankCardEntity != null && walletInfoMap != null && walletInfoMap
                    .equals(bankCardEntity.getBindId())) {
                    resultBeankCard = bankCardEntity;
                    break;
                }
            }
            // Null only when there are no cards; otherwise some card is returned even without a
            // match.
            if (null == resultBeankCard) {
                resultBeankCard = bankCardList.get(0);
            }
            return resultBeankCard;
        }
        return null;
    }

    public void clearCards(String accountId) {
        // Clears the cached card lists only; nothing is sent to the server.
        if (!TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId)) {
            this.walletInfoMap.get(accountId).clearCards();
        }
    }

    public BindedResourceInfo getBindedResourceInfo(String accountId) {
        // First bound resource from the cached response; null for an unknown account.
        return !TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId) ? this.walletInfoMap
            .get(accountId).getFirstBindedResource() : null;
    }

    public static String getPhoneNumber(String accountId) {
        // Both a missing WalletInfo and the "-1" phone become null, so callers test with isEmpty.
        String phone = INVALID_VALUE;
        final WalletInfo walletInfo = getInstance().getWalletInfo(accountId);
        if (walletInfo != null) {
            phone = walletInfo.getSecurityPhone();
        }

        phone = TextUtils.equals(INVALID_VALUE, phone)
                ? null : phone;
        LogC.info(TAG, "phone empty is " + TextUtils.isEmpty(phone));
        return phone;
    }

    public long getBalance(String accountId) {
        // Balance as last set under bit 65536; 0 for an unknown account.
        return !TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId) ? this.walletInfoMap
            .get(accountId).balance : 0L;
    }

    public void addBalance(String accountId, long arg) {
        // Adds arg to the cached ecash (balance is untouched) and reformats its display text; a
        // negative arg subtracts. Preferences are not updated.
        if (!TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId)) {
            long ecash = getEcash(accountId);
            ecash += arg;
            WalletInfo walletInfo = this.walletInfoMap.get(accountId);
            walletInfo.ecash = ecash;
            walletInfo.displayEcash = MoneyUtils.getFormatAmountFromCents(ecash);
        }
    }

    public void clearBalance(String accountId) {
        // Clears only the cached amounts; the preference copies read by the FromSp methods stay.
        if (!TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId)) {
            this.walletInfoMap.get(accountId).clearBalance();
        }
    }

    public boolean isPayPassOnly(String accountId) {
        // True when a pay password is set but hasPayPassQuiz reports no quiz.
        return isSetPayPass(accountId) && !hasPayPassQuiz(accountId);
    }

    public boolean isPhoneAndQuizSet(String accountId) {
        // Needs both a first quiz with a question and a security phone; either missing gives
        // false.
        QuizObj quizObj = getQuizObj(accountId);
        if (quizObj == null || TextUtils.isEmpty(quizObj.getQuestion())) {
            LogC.i(TAG, "quiz has not been setted.", false);
            return false;
        }
        if (TextUtils.isEmpty(getPhoneNumber(accountId))) {
            LogC.w(TAG, "security phone has not been setted.", false);
            return false;
        }
        return true;
    }

    public boolean hasAnyCard(String accountId, boolean queryBtg) {
        // True when any of the three cached card lists is non-empty.
        ArrayList<BankPayEntity> cards = getAllBankCards(accountId);
        ArrayList<BankPayEntity> cardsSer = getCards(accountId);
        ArrayList<BankPayEntity> cardsSernPending = getPendingCards(accountId);

        return !ListUtils.isEmpty(cards)
            || !ListUtils.isEmpty(cardsSer)
            || !ListUtils.isEmpty(cardsSernPending);
    }

    public boolean isUnionPayChannel(String accountId) {
        // Compares with the same channel string applyQueryResponse tests under bit 4.
        if (!TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId)) {
            WalletInfo walletInfo = this.walletInfoMap.get(accountId);
            if (walletInfo != null && "UnionPay".equals(walletInfo.channel)) {
                LogC.i(TAG, "isUnionPayChannel true", false);
                return true;
            }
        }
        return false;
    }

    public static String getFingerprintId(String accountId) {
        String fpsIdFromSV = "-1";

        // Only status 279 leads to the key-hash lookup; any other status returns "-1" at once.
        if (FingerInfoController.fingerCheckCurrentSetStatus(accountId) != 279) {
            return fpsIdFromSV;
        }

        fpsIdFromSV = getFpIdFromWalletInfo(accountId);
        return fpsIdFromSV;
    }

    public static String getFpIdFromWalletInfo(String accountId) {
        // "-1" unless the cached security certificate hash is non-empty; then FingerPrintManager
        // maps it to a fingerprint id.
        String fpsIdFromSV = "-1";
        final WalletInfo walletInfo = getInstance().getWalletInfo(accountId);
        if (walletInfo != null) {
            String fpsPubKeyHash = walletInfo.getSecurityCertificate();
            if (!TextUtils.isEmpty(fpsPubKeyHash)) {
                fpsIdFromSV = FingerPrintManager.getInstance().getValidFpid(fpsPubKeyHash);
            }
        }
        return fpsIdFromSV;
    }

    public String[] getFingerprintList(String accountId) {
        // An empty array, never null, when the account or its fingerprint data is missing, so
        // callers can loop without a check.
        if (!TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId)) {
            WalletInfo walletInfo = this.walletInfoMap.get(accountId);
            if (walletInfo != null
                    && walletInfo.securityObj != null
                    && walletInfo.securityObj.fgerPri != null) {
                return walletInfo.securityObj.fgerPri.getFingerprintList();
            }
        }
        return new String[0];
    }

    public String[] getFingerprintIds(String accountId) {
        // Same empty-array rule as getFingerprintList.
        if (!TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId)) {
            WalletInfo walletInfo = this.walletInfoMap.get(accountId);
            if (walletInfo != null
                    && walletInfo.securityObj != null
                    && walletInfo.securityObj.fgerPri != null) {
                return walletInfo.securityObj.fgerPri.getFingerprintIds();
            }
        }
        return new String[0];
    }

    public String getFirstFingerprint(String accountId) {
        // First non-empty entry containing "fp:"; null when there is none.
        String[] fingerprints = getFingerprintList(accountId);
        if (fingerprints != null && fingerprints.length > 0) {
            for (String fingerprint : fingerprints) {
                if (!TextUtils.isEmpty(fingerprint) && fingerprint.contains(FP_PREFIX)) {
                    return fingerprint;
                }
            }
        }
        return null;
    }

    public String[] getFpList() {
        // A clone is returned so callers cannot change the shared array; an empty array when none
        // was received.
        String[] list = this.fpList;
        if (list != null) {
            return list.clone();
        }
        return new String[0];
    }

    public String[] getFpIds(String[] defaultIds) {
        // A clone of the shared ids when non-empty, otherwise the caller's default, which may be
        // null.
        String[] ids = this.fpIds;
        return ids != null && ids.length > 0 ? ids.clone() : defaultIds;
    }

    public static boolean hasFpListInServer(String[] fingerprints) {
        if (fingerprints != null) {
            for (int i = 0; i < fingerprints.length; i++) {
                // Tests the "fp" prefix without the colon that FP_PREFIX has.
                if (!TextUtils.isEmpty(fingerprints[i]) && fingerprints[i].startsWith("fp")) {
                    LogC.i(TAG, "WalletInfoManager hasfpListInServer", false);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检查一个验证指纹是否包含在fingerprint中
     *
     * @return boolean
     */
    public static boolean isFingerprintPayReady(String accountId) {
        // With fingerprint available: if the server marks it enabled, any enrolled finger of type
        // 1 is enough; otherwise the id named by the server's key hash must be effective on the
        // device.
        if (FingerPrintManager.getInstance().isFingerprintAvailable()) {
            if (isFingerprintEnabled(accountId)) {
                return FingerPrintManager.getInstance().hasEnrolledFingers(1);
            }
            String fpIdFromServer = getFpIdFromWalletInfo(accountId);
            return FingerPrintManager.getInstance().isFpidEffective(fpIdFromServer);
        }
        return false;
    }

    /** Whether the fingerprint id the server's key hash names is effective on this device. */
    public static boolean hasEffectNewFingerInServer(String accountId) {
        // Takes "-1" from getFpIdFromWalletInfo when no certificate hash is cached;
        // isFpidEffective decides what that yields.
        return FingerPrintManager.getInstance().isFpidEffective(getFpIdFromWalletInfo(accountId));
    }

    public static boolean isFingerprintEnabled(String accountId) {
        // False when the account, security object or fingerprint data is missing.
        final WalletInfo walletInfo = getInstance().getWalletInfo(accountId);
        if (walletInfo != null && walletInfo.securityObj != null && walletInfo.securityObj.fgerPri != null) {
            return walletInfo.securityObj.fgerPri.isFingerprintEnabled();
        }
        return false;
    }

    public void setFingerprintEnabled(String accountId, boolean enabled) {
        // Changes only the cached state (bound or deleted); nothing is sent to the server.
        if (!TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId)) {
            WalletInfo walletInfo = this.walletInfoMap.get(accountId);
            if (walletInfo.securityObj != null && walletInfo.securityObj.fgerPri != null) {
                walletInfo.securityObj.fgerPri.setFpState(enabled ? FgerPriObj.STATE_BOUND : FgerPriObj.STATE_DELETED);
            }
        }
    }

    public boolean isOverseaFlagSet(String accountId) {
        // False for an unknown account; otherwise the flag stored under bit 1024.
        return !TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId) ? this.walletInfoMap.get(
            accountId).overseaFlag : false;
    }

    public boolean sHasCardsPending(String accountId) {
        // False for an unknown account; otherwise WalletInfo's pending-card check.
        return !TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId) ?
            this.walletInfoMap.get(accountId).hasCardsPending() : false;
    }

    public boolean hasGiftsRecord(String accountId) {
        final WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(accountId);
        // A gifts value of -1 counts as no record, as does a missing WalletInfo.
        if (null == walletInfo || -1L == walletInfo.gifts) {
            return false;
        }
        return true;
    }

    public String getServiceTime(String accountId) {
        // Returns WalletInfo.getSecurityKey(); null without cached info.
        String serviceTime = null;
        final WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(accountId);
        if (walletInfo != null) {
            serviceTime = walletInfo.getSecurityKey();
        }
        LogC.i(TAG, "currentServiceTime is:: " + serviceTime, false);
        return serviceTime;
    }

    public String getDisplayBalance(String accountId) {
        // The default money text stands in until the account is cached; after that the cached
        // display text is returned even if it is null.
        String displayBalance = UIUtil.getDefaultMoneyText();
        if (!TextUtils.isEmpty(accountId) && walletInfoMap.containsKey(accountId)) {
            WalletInfo walletInfo = walletInfoMap.get(accountId);
            displayBalance = walletInfo.displayBalance;
        }
        return displayBalance;
    }

    public String getDisplayEcash(String accountId) {
        // Same default rule as getDisplayBalance, for ecash.
        String displayEcash = UIUtil.getDefaultMoneyText();
        if (!TextUtils.isEmpty(accountId) && walletInfoMap.containsKey(accountId)) {
            WalletInfo walletInfo = walletInfoMap.get(accountId);
            displayEcash = walletInfo.displayEcash;
        }
        return displayEcash;
    }

    public String getDisplayGifts(String accountId) {
        // Same default rule, for gifts; gifts text changes only when a response had gifts above
        // zero.
        String displayGifts = UIUtil.getDefaultMoneyText();
        if (!TextUtils.isEmpty(accountId) && walletInfoMap.containsKey(accountId)) {
            WalletInfo walletInfo = walletInfoMap.get(accountId);
            displayGifts = walletInfo.displayGifts;
        }
        return displayGifts;
    }

    /**
     * The account's HCoin as the last wallet info query left it ("queryWalletInfo for HCoinInfo"):
     * status 0 with the purchased and shown amounts when the account's info is held, -1 when none is.
     */
    public HCoinInfo getHCoinInfo(String accountId) {
        HCoinInfo info = new HCoinInfo();
        WalletInfo walletInfo = TextUtils.isEmpty(accountId) ? null : walletInfoMap.get(accountId);
        if (walletInfo != null) {
            info.status = 0;
            info.purchased = walletInfo.hCoinPurchased;
            info.display = walletInfo.displayHCoin;
        }
        return info;
    }

    /** An account's HCoin: status 0 when known, -1 when not; the purchased amount and its display text. */
    public static class HCoinInfo {
        /**
         * -1 until getHCoinInfo finds cached wallet info and sets it to 0.
         */
        public int status = -1;

        public long purchased;

        public String display;
    }

    public String getDisplayHCoin(String accountId) {
        // Same default rule as the other display getters, for HCoin.
        String displayHCoin = UIUtil.getDefaultMoneyText();
        if (!TextUtils.isEmpty(accountId) && walletInfoMap.containsKey(accountId)) {
            WalletInfo walletInfo = walletInfoMap.get(accountId);
            displayHCoin = walletInfo.displayHCoin;
        }
        return displayHCoin;
    }

    public String getIdentifier(String accountId) {
        // Returns the cached expireTime; null for an unknown account.
        return !TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId) ? this.walletInfoMap.get(
            accountId).expireTime : null;
    }

    public void setChannel(String accountId, String channel) {
        // Only for cached accounts; unlike applyQueryResponse, this does not touch
        // SystemInfoUtil's channel flag.
        if (!TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId)) {
            this.walletInfoMap.get(accountId).channel = channel;
        }
    }

    public void setQuizList(String accountId, ArrayList<QuizObj> list) {
        // A null or empty list is ignored, so existing quizzes are never cleared through this
        // method.
        if (!TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId) && list != null
            && list.size() > 0) {
            WalletInfo walletInfo = this.walletInfoMap.get(accountId);
            if (walletInfo != null) {
                walletInfo.setSecurityQuizzes(list);
            }
        }
    }

    public QuizObj getQuizObj(String accountId) {
        SecurityObj security;
        // First quiz of the cached security object; null when the account or security object is
        // missing.
        return !TextUtils.isEmpty(accountId) && this.walletInfoMap
            .containsKey(accountId) && (security = this.walletInfoMap.get(accountId).securityObj) != null ? security
            .getFirstQuiz() : null;
    }

    public void markSecurityChecked(String accountId) {
        // Sets ifPayPass on in the cache only; the preference flag from saveSetPayPassFlag is not
        // updated here.
        if (!TextUtils.isEmpty(accountId) && this.walletInfoMap.containsKey(accountId)) {
            SecurityObj security = this.walletInfoMap.get(accountId).securityObj;
            if (security != null) {
                security.ifPayPass = SecurityObj.STATE_ON;
            }
        }
    }

    public long getEcashFromSp(Context context) {
        // These readers return the values updateWalletInfo last stored, which are not per account;
        // -1 (or "" for expire time) means never written.
        return UserCenterPreferences.getInstance(context).getLong("ecash", -1L);
    }

    public long getGiftsFromSp(Context context) {
        return UserCenterPreferences.getInstance(context).getLong("gifts", -1L);
    }

    public long getBalanceFromSp(Context context) {
        return UserCenterPreferences.getInstance(context).getLong("balance", -1L);
    }

    public String getExpireTimeFromSp(Context context) {
        return UserCenterPreferences.getInstance(context).getString("expireTime", "");
    }

    public long getHCoinFromSp(Context context) {
        return UserCenterPreferences.getInstance(context).getLong("hCoinPurchased", -1L);
    }

    public static void clearQuizTimeKeeper(String accountId) {
        // Time keepers are named by account id plus a suffix, so clearing affects only that
        // account's lock.
        WalletInfoManager.getQuizTimeKeeper(
            accountId).clear();
    }

    public static void clearPayPwdTimeKeeper(String accountId) {
        WalletInfoManager.getPayPwdTimeKeeper(
            accountId).clear();
    }

    public static void jumpForgetPassActivity(Context context, String accountId, ForgetPassCallback callback) {
        // Runs on a pool thread; the callback, when called, is called on that thread.
        ThreadPoolFactory.execute(10010, TAG, "jumpForgetPassActivity",
            () -> startForgetPassActivity(context, accountId, callback));
    }

    public static void startForgetPassActivity(Context context, String accountId, ForgetPassCallback callback) {
        // A ready account for the router goes to its forget-password page; otherwise the in-app
        // page needs phone plus quiz or real name, and failing both only calls
        // callback.onResult(false).
        if (Router.getInstance(context).isPetalPayAccountReady(context)) {
            Router.getInstance(context).jumpToPassWordForget(context, 0, new Intent());
        } else if (canPayByPassOrQuiz(accountId)) {
            Intent intent = new Intent();
            intent.setClassName(context, "com.huawei.pay.ui.setting.security.ForgotPayPassActivity");
            // The account id is passed encrypted with ParamsEncryptUtil, so the activity must
            // decrypt it.
            intent.putExtra("accountId", ParamsEncryptUtil.encrypt(accountId));
            SafeStartActivityUtil.startActivity(context, intent);
        } else if (callback != null) {
            callback.onResult(false);
        }
    }

    public static boolean canPayByFingerPrint(String accountId) {
        // False on third-party phones, without fingerprint support or enrolled fingers, without
        // cached fingerprint data, or when the server id resolves to "-1" or empty.
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            LogC.info(TAG, "canPayByFingerPrint = false, isThirdPartyPhone");
            return false;
        }

        String getFidsServer = null;
        if (FingerPrintManager.isSupportFingerprint() && FingerPrintManager.getInstance()
            .hasEnrolledFingerprint()) {
            WalletInfo walletInfo = getInstance().getWalletInfo(accountId);
            if (walletInfo != null && walletInfo.securityObj != null) {
                SecurityObj security = walletInfo.securityObj;
                if (security.fgerPri != null) {
                    getFidsServer = FingerPrintManager.getInstance()
                        .getFingerprintIdFromServer(security.fgerPri.getFpIds());
                }
            }
        }

        if (INVALID_VALUE.equals(getFidsServer) || TextUtils
            .isEmpty(getFidsServer)) {
            LogC.error(TAG, "canPayByFingerPrint"
                + " = false, mFpIdFromSv is empty = " + TextUtils.isEmpty(getFidsServer));
            return false;
        } else {
            return true;
        }
    }

    public static boolean canPayByFingerCertificate(String accountId) {
        // Needs fingerprint support with an enrolled finger, pay-certificate support, a cached
        // certificate, and PayHccmRequestManager accepting its serial number.
        if (!FingerPrintManager.isSupportFingerprint()
            || !FingerPrintManager.getInstance().hasEnrolledFingerprint()) {
            return false;
        }

        if (!PayHccmUtil.getInstance().isSupportPayCertificate()) {
            return false;
        }

        WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(accountId);
        if (walletInfo == null || walletInfo.securityObj == null
            || walletInfo.securityObj.fgerPri == null
            || !walletInfo.securityObj.fgerPri.hasCertificate()) {
            return false;
        }

        String certificateSN = walletInfo.securityObj.fgerPri.getCertificateSn();
        return PayHccmRequestManager.getInstance()
            .checkCerificateValidate(accountId, certificateSN);
    }

    public static boolean canPayByFaceOrSp(String accountId, boolean isFromFp) {
        // Cached info leads to canPayByFace; without it only a fingerprint caller may use the
        // cached face id, and other callers get false.
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            return false;
        }

        boolean bCheckStatus = false;
        WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(accountId);
        if (walletInfo != null) {
            LogC.i(TAG, "VerifyFpPasswordFragment use walletInfo face id", false);
            bCheckStatus = canPayByFace(accountId);
        } else if (isFromFp) {
            SharedPreferences sp = BaseCommonContext.getInstance()
                    .getContext().getSharedPreferences(FACE_ID_CACHE, Context.MODE_PRIVATE);

            // -1 when the preference file or key is missing; canPayByFaceInSp then compares it
            // with the first enrolled face id.
            int cacheFaceId = -1;
            if (sp != null) {
                cacheFaceId = sp.getInt("faceId", -1);
            }
            LogC.i(TAG, "VerifyFpPasswordFragment use sp face id", false);
            bCheckStatus = canPayByFaceInSp(cacheFaceId);
        }
        LogC.i(TAG, "canPayByFace result is " + bCheckStatus, false);
        return bCheckStatus;
    }

    public static boolean canPayByFace(String accountId) {
        // Checks in order: not a third-party phone, certificate support, at least one enrolled
        // face, a valid certificate when required, and a server face list containing the local id.
        if (PhoneDeviceUtil.isThirdPartyPhone()) {
            return false;
        }

        if (!PayHccmUtil.getInstance().isSupportPayCertificate()) {
            LogC.i(TAG, "canPayByFace is not support certificate", false);
            return false;
        }

        int[] faceIds = FaceManager.getInstance(PayCommonContext.getInstance().getContext()).getEnrolledFaceIds();
        String getLocalFaceId = "";
        // Only the first enrolled face id is used: enrolled [5, 9] gives "5", and 9 is never
        // compared.
        if (faceIds != null && faceIds.length >= 1) {
            for (int faceId : faceIds) {
                getLocalFaceId = "" + faceId;
                break;
            }
        } else {
            LogC.i(TAG, "canPayByFace faceIds is empty: ", false);
            return false;
        }

        if (AccountComonUtil.isNeedCheckCertificate()) {
            boolean certificateStatus = checkCertificateValid(accountId);
            if (!certificateStatus) {
                LogC.i(TAG, "canPayByFace certificate is invalid", false);
                return false;
            }
        }

        LogC.i(TAG, "canPayByFace accountId is empty: " + TextUtils.isEmpty(accountId), false);
        ArrayList<String> faceIdsFromWalletInfo = getFaceIdsFromWalletInfo(accountId);
        if (faceIdsFromWalletInfo == null || faceIdsFromWalletInfo.isEmpty()) {
            LogC.i(TAG, "canPayByFace faceIdList is null", false);
            return false;
        }

        for (String walletInfoFaceId : faceIdsFromWalletInfo) {
            // String comparison, so "5" matches "5" but not "05".
            if (walletInfoFaceId.equals(getLocalFaceId)) {
                LogC.i(TAG, "canPayByFace hasFaceId in server", false);
                return true;
            }
        }

        return false;
    }

    /**
     * 检查账户的支付证书是否有效.
     *
     * @param accountId accountId
     * @return resultStatus
     */
    /** True when the cached fingerprint data of the account carries a pay certificate. */
    public static boolean hasCertificate(String accountId) {
        // Presence only; checkCertificateValid also asks PayHccmRequestManager about the serial.
        WalletInfo walletInfo = getInstance().getWalletInfo(accountId);
        return walletInfo != null && walletInfo.securityObj != null && walletInfo.securityObj.fgerPri != null
            && walletInfo.securityObj.fgerPri.hasCertificate();
    }

    public static boolean checkCertificateValid(String accountId) {
        // False without cached fingerprint data; otherwise the serial number check decides.
        WalletInfo walletInfo = getInstance().getWalletInfo(accountId);
        if (walletInfo != null && walletInfo.securityObj != null
            && walletInfo.securityObj.fgerPri != null) {
            String certificateSN = walletInfo.securityObj.fgerPri.getCertificateSn();
            return PayHccmRequestManager.getInstance().checkCerificateValidate(accountId, certificateSN);
        }
        return false;
    }

    public static boolean canPayByFaceInSp(int cacheFaceId) {
        LogC.i(TAG, "canPayByFaceInSp faceId", false);
        int[] faceIds = FaceManager.getInstance(PayCommonContext.getInstance().getContext()).getEnrolledFaceIds();
        // Compares only the first enrolled id with the cached one; no enrolled face gives false.
        if (faceIds != null && faceIds.length >= 1) {
            LogC.i(TAG, "canPayByFaceInSp result = " + (faceIds[0] == cacheFaceId), false);
            return faceIds[0] == cacheFaceId;
        }

        LogC.i(TAG, "canPayByFaceInSp faceIds is empty: ", false);
        return false;
    }


    public static boolean canPayByPassOrQuiz(String uid) {
        // Needs a security phone and either a quiz or real-name status.
        boolean hasSecurityPhone = hasSecurityPhoneInternal(uid);
        boolean hasQuiz = hasPayPassQuiz(uid);
        boolean isRealName = getInstance().isRealNameStatus(uid);
        return hasSecurityPhone && (hasQuiz || isRealName);
    }

    public static boolean hasSecurityPhoneInternal(String uid) {
        return !TextUtils.isEmpty(getPhoneNumber(uid));
    }

    public static boolean hasPayPassQuiz(String accountId) {
        // True when the router says to skip the quiz check; otherwise a first quiz with a
        // non-empty question is required.
        boolean hasPwdQuiz = true;

        if (!Router.getInstance(BaseCommonContext.getAppContext()).isSkipQuizCheck(BaseCommonContext.getAppContext())) {
            QuizObj quizObj = getInstance().getQuizObj(accountId);
            if (quizObj == null || TextUtils.isEmpty(quizObj.getQuestion())) {
                hasPwdQuiz = false;
            }
        }
        LogC.i(TAG, "hasPayPassQuiz result is " + hasPwdQuiz, false);
        return hasPwdQuiz;
    }

    public static ArrayList<String> getFaceIdsFromWalletInfo(String accountId) {
        // Null without fingerprint data, and an empty list when the "fpList" string has no "face"
        // entry; canPayByFace treats both as no faces.
        ArrayList<String> faceIdList = new ArrayList<String>();
        WalletInfo walletInfo = getInstance().getWalletInfo(accountId);
        if (walletInfo == null || walletInfo.securityObj == null
            || walletInfo.securityObj.fgerPri == null) {
            return null;
        }
        try {
            LogC.i(TAG, "getFaceIdsFromWalletInfo has fgerObj", false);
            JSONObject json = walletInfo.securityObj.fgerPri.toJson();
            LogC.i(TAG, "getFaceIdsFromWalletInfo has json", false);
            String fpList = json.getString("fpList");
            // The last character of the string is dropped before splitting on commas; each piece
            // containing "face" gives its text after the first colon, and a piece without a colon
            // is skipped.
            if (fpList.length() > 0 && fpList.contains("face")) {
                fpList = fpList.substring(0, fpList.length() - 1);
                String[] fpListAll = fpList.split(",");
                for (String fp : fpListAll) {
                    if (fp.contains("face")) {
                        String[] fpSplit = fp.split(":");
                        if (fpSplit.length > 1) {
                            String faceId = fpSplit[1];
                            LogC.i(TAG, "getFaceIdsFromWalletInfo has faceId", false);
                            faceIdList.add(faceId);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogC.e(TAG, "getFaceIdsFromWalletInfo JSONException", false);
        }
        return faceIdList;
    }


    public boolean isBalanceEmpty(String accountId) {
        // Unknown accounts count as balance 0, so this is true for them.
        return getBalance(accountId) <= 0L;
    }

    public boolean isBalanceAtLeast(String accountId, long balanceAmount) {
        // Unknown accounts count as 0, so this is true for amounts of 0 or less.
        long funds = getBalance(accountId);
        return funds >= balanceAmount;
    }

    public void queryWalletInfo(String accountId, int queryFlags, final Handler handler,
        final int privateSuccess, final int privateFailed) {
        queryWalletInfo(accountId, queryFlags, handler, privateSuccess, privateFailed, false);
    }

    public static TimeKeeper getQuizTimeKeeper(String accountId) {
        // A null id becomes "", so all null callers share the one keeper named "quiz".
        StringBuilder timeKeeperName = new StringBuilder();
        if (null == accountId) {
            accountId = "";
        }
        timeKeeperName.append(accountId).append("quiz");
        return TimeKeeper.getInstance(timeKeeperName.toString());
    }

    public static TimeKeeper getPayPwdTimeKeeper(String accountId) {
        // Same naming as the quiz keeper with the "PayPwd" suffix; lock times come from
        // updateSecurityInfo.
        StringBuilder timeKeeperName = new StringBuilder();
        if (null == accountId) {
            accountId = "";
        }
        timeKeeperName.append(accountId).append("PayPwd");
        return TimeKeeper.getInstance(timeKeeperName.toString());
    }

    public final void appendCardTailNote(ArrayList<BankPayEntity> bankCards) {
        // Every old bind card gets the same tail note from the string resources.
        if (bankCards != null && bankCards.size() > 0) {
            LogC.i(TAG, "old bind card count = " + bankCards.size(), false);
            Context context = PayCommonContext.getInstance().getContext();
            String tailNote = context.getResources().getString(R.string.huaweipay_card_tail_note);

            for (BankPayEntity bankcard : bankCards) {
                bankcard.setTailNote(tailNote);
            }
        } else {
            LogC.i(TAG, "no old bind card.", false);
        }
    }

    public final void fillRealBankCardNames(ArrayList<BankPayEntity> bankCards) {
        // A card whose code has no string resource keeps the name the server sent.
        if (bankCards != null && bankCards.size() > 0) {
            LogC.i(TAG, "real bind card count = " + bankCards.size(), false);
            String bankName;
            for (BankPayEntity bank : bankCards) {
                bankName = getBankNameByCode(bank.getBankCode());
                if (!TextUtils.isEmpty(bankName)) {
                    bank.setBankName(bankName);
                    bank.setDisplayCardName(bankName);
                }

            }
        } else {
            LogC.i(TAG, "no real bind card.", false);
        }
    }

    public final String getBankNameByCode(String bankCode) {
        // Looks up the resource "bankcode_" plus the lowercased code, for example "ABC" becomes
        // "bankcode_abc"; Locale.US keeps the lowercasing the same on every device locale.
        if (!TextUtils.isEmpty(bankCode)) {
            Context context = PayCommonContext.getInstance().getContext();
            int stringIdentifier = ResourceUtil.getStringId(context, "bankcode_" + bankCode
                .toLowerCase(Locale.US));
            // A lookup that finds no resource gives 0, which returns null here.
            if (stringIdentifier > 0) {
                return context.getString(stringIdentifier);
            }
        }
        return null;
    }

    public boolean isPayPassSet(String accountId) {
        // Same as isSetPayPass, including its preference fallback.
        return isSetPayPass(accountId);
    }

    public boolean hasPayPass(String accountId) {
        return isSetPayPass(accountId);
    }

    public boolean hasPayPassword(String accountId) {
        return isSetPayPass(accountId);
    }

    public boolean hasSetPayPassword(String accountId) {
        return isSetPayPass(accountId);
    }

    /** True when the account has set its pay password. */
    public static boolean n(String accountId) {
        return getInstance().isPayPassSet(accountId);
    }

    public static int buildQueryFlags(boolean needOverseaFlag, boolean withTradeInfo) {
        // Same flag values as getQueryFlag; none of these wrappers adds bit 4, which
        // queryWalletInfo does.
        return getQueryFlag(needOverseaFlag, withTradeInfo);
    }

    public static boolean hasSecurityPhone(String accountId) {
        // True when getPhoneNumber gives a non-empty phone.
        return hasSecurityPhoneInternal(accountId);
    }

    public static boolean hasSecurityPhoneInit(String accountId) {
        return hasSecurityPhoneInternal(accountId);
    }

    public static boolean isFaceEnabled(String accountId) {
        // Same checks as canPayByFace.
        return canPayByFace(accountId);
    }

    public static boolean isFacePayEnabled(String accountId) {
        return canPayByFace(accountId);
    }

    public static boolean isPhoneBound(String accountId) {
        // Only "-1" counts as unbound here, so a cached null phone counts as bound, unlike in
        // getPhoneNumber.
        final WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(accountId);
        if (walletInfo != null) {
            return !INVALID_VALUE.equals(walletInfo.getSecurityPhone());
        }
        return false;
    }

    public static int getQueryFlags(boolean needOverseaFlag, boolean withTradeInfo) {
        return getQueryFlag(needOverseaFlag, withTradeInfo);
    }

    /**
     * Whether the wallet list pictures came with the account's cached wallet info: they travel with
     * its trade info (query flag 0x10), so without it a query asks for them.
     */
    public static boolean isWalletListPicUpdated(String accountId) {
        WalletInfo walletInfo = getInstance().getWalletInfo(accountId);
        return walletInfo != null && !TextUtils.isEmpty(walletInfo.tradeInfo);
    }

    /**
     * The wallet's trade info (query flag 0x10) cached for the account; "-1" when none is cached,
     * so that a query asks for it.
     */
    public static String getWalletStatus(String accountId) {
        WalletInfo walletInfo = getInstance().getWalletInfo(accountId);
        return walletInfo == null || TextUtils.isEmpty(walletInfo.tradeInfo) ? INVALID_VALUE : walletInfo.tradeInfo;
    }

    public static int getQueryControl(boolean needOverseaFlag, boolean withTradeInfo) {
        return getQueryFlag(needOverseaFlag, withTradeInfo);
    }

    public static int getGateType(boolean needOverseaFlag, boolean withTradeInfo) {
        return getQueryFlag(needOverseaFlag, withTradeInfo);
    }

    public static int createGateParams(boolean needOverseaFlag, boolean withTradeInfo) {
        return getQueryFlag(needOverseaFlag, withTradeInfo);
    }

    public static int buildQueryFlag(boolean needOverseaFlag, boolean withTradeInfo) {
        return getQueryFlag(needOverseaFlag, withTradeInfo);
    }

    public static int buildAuthParams(boolean needOverseaFlag, boolean withTradeInfo) {
        return getQueryFlag(needOverseaFlag, withTradeInfo);
    }

    public static int buildQueryParams(boolean needOverseaFlag, boolean withTradeInfo) {
        return getQueryFlag(needOverseaFlag, withTradeInfo);
    }

    public void queryWalletInfoAsync(String accountId, int queryFlags, Handler handler, int privateSuccess,
        int privateFailed, boolean withSign) {
        // Same as queryWalletInfo, with the same thread and handler rules.
        queryWalletInfo(accountId, queryFlags, handler, privateSuccess, privateFailed, withSign);
    }

    public void queryAccountInfo(String accountId, int queryFlags, Handler handler, int privateSuccess,
        int privateFailed, boolean withSign) {
        queryWalletInfo(accountId, queryFlags, handler, privateSuccess, privateFailed, withSign);
    }

    public void checkWalletGate(String accountId, int queryFlags, IWalletGateCallback callback) {
        // Same as queryCanPayPassAsync: a null callback ends the call without a query.
        queryCanPayPassAsync(accountId, queryFlags, callback);
    }

    public void queryCanPayPass(String accountId, int queryFlags, IWalletGateCallback callback) {
        queryCanPayPassAsync(accountId, queryFlags, callback);
    }

    public void walletAuth(String accountId, int queryFlags, IWalletGateCallback callback) {
        queryCanPayPassAsync(accountId, queryFlags, callback);
    }

    public static boolean canPayByFinger(String accountId) {
        // Same checks as canPayByFingerPrint.
        return canPayByFingerPrint(accountId);
    }

    public static boolean hasPayFace(String accountId) {
        return canPayByFace(accountId);
    }

    public static boolean hasPayPassQuizSet(String accountId) {
        // Same as hasPayPassQuiz, including the router's skip.
        return hasPayPassQuiz(accountId);
    }

    public static boolean hasSecurityPhoneSet(String accountId) {
        return hasSecurityPhoneInternal(accountId);
    }

    public static boolean isPasswordSet(String accountId) {
        // Goes through the singleton, so the preference fallback applies when the account is not
        // cached.
        return getInstance().isSetPayPass(accountId);
    }

    public static boolean isWalletPwdOpened(String accountId) {
        return getInstance().isSetPayPass(accountId);
    }

    public boolean isPasswordEnabled(String accountId) {
        return isSetPayPass(accountId);
    }

    public boolean isPayPassExist(String accountId) {
        return isSetPayPass(accountId);
    }

    /** Whether wallet info for the account has been queried and cached. */
    public static boolean hasQueried(String accountId) {
        return getInstance().getCachedWalletInfo(accountId) != null;
    }

    public static boolean hasUserInfo(String accountId) {
        // True once a query has stored info for the account.
        return hasQueried(accountId);
    }

    public WalletInfo getCachedAccountInfo(String accountId) {
        return getCachedWalletInfo(accountId);
    }

    public long getPreferencesHcoin(Context context) {
        // Reads the HCoin that the last response with gifts above zero stored; -1 when never
        // written.
        return getHCoinFromSp(context);
    }

    public long getCachedCoinBalance(Context context) {
        return getHCoinFromSp(context);
    }

    public long getPreferencesBalance(Context context) {
        // Balance stored under bit 65536; -1 when never written.
        return getBalanceFromSp(context);
    }

    public void updateBalance(String accountId, long arg) {
        // Changes ecash, as addBalance does.
        addBalance(accountId, arg);
    }

    public void updatePayPwdInfo(CInfoSetPwdOrQuiz result) {
        // Same as updatePayPwdOrQuiz.
        updatePayPwdOrQuiz(result);
    }

    public static ArrayList<String> queryFaceIds(String accountId) {
        // Null or empty under the same rules as getFaceIdsFromWalletInfo.
        return getFaceIdsFromWalletInfo(accountId);
    }

    public static boolean isFaceIdValid(int cacheFaceId) {
        // Same as canPayByFaceInSp.
        return canPayByFaceInSp(cacheFaceId);
    }

    /** The HCoin bought (hCoinPurchased); 0 when the account has no cached wallet info. */
    public long getHcoin(String accountId) {
        WalletInfo walletInfo = getCachedWalletInfo(accountId);
        return walletInfo == null ? 0L : walletInfo.hCoinPurchased;
    }

    public long getCoinBalance(String accountId) {
        // Same as getHcoin: 0 without cached info.
        return getHcoin(accountId);
    }

    /** The number of orders the last trade query reported, as text; null without cached wallet info. */
    public String getConsumptions(String accountId) {
        WalletInfo walletInfo = getCachedWalletInfo(accountId);
        return walletInfo == null ? null : String.valueOf(walletInfo.totalOrders);
    }

    /** The account's pay habit (its quick-pay mode); null when unknown. */
    public String getFastModelStatus(String accountId) {
        WalletInfo walletInfo = getCachedWalletInfo(accountId);
        return walletInfo == null ? null : walletInfo.getPayHabitValue();
    }

    /** The wallet's issuer; null when unknown. */
    public String getIssuerId(String accountId) {
        WalletInfo walletInfo = getCachedWalletInfo(accountId);
        return walletInfo == null ? null : walletInfo.getIssuerName();
    }

    /** The wallet's expire time (yyyy-MM-dd); null when the account has no cached wallet info. */
    public String getDueTime(String accountId) {
        WalletInfo walletInfo = getCachedWalletInfo(accountId);
        return walletInfo == null ? null : walletInfo.expireTime;
    }
}
