/*
 * Turns transit-card error codes into error info that can be shown to the user, caching each
 * server answer as JSON in NFCPreferences under "ErrorInfo" plus the code. Most lookups read that
 * cache first. They then call requestErrorInfoFromServer, which queries CommonCardServer and saves
 * any successful answer back to the cache, and finally fall back to ErrorInfoUtil local data or
 * localized default strings. The async entry points run the lookup on ThreadPoolFactory and post
 * the result to a Handler as message 1005. The sync variants either run on the caller's thread or
 * block it on a latch for up to 30 seconds. showErrorDialog and getDisplayMessage turn a result
 * into UI text, preferring suggestNew, then tips, then a generic failure string.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.model.TrafficErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryTransferErrorInfoRequest;
import com.huawei.nfc.carrera.server.card.response.QueryTransferErrorInfoResponse;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.TransportJumpUtil;
import com.huawei.wallet.util.LanguageUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryErrorUtil
{
    public static final String TAG;

    /**
     * The what value a Handler receives from sendErrorMessage; sendErrorMessage writes the literal
     * 1005, so the two must stay equal.
     */
    public static final int MSG_QUERY_ERROR_INFO = 1005;

    public static final String KEY_ISSUER_ID = "issuerId";

    public static final String KEY_CONTACT_DAY = "mContactDay";

    public static final String KEY_REFUND_DAY = "mRefundDay";

    /**
     * Card code sent with the server request only when the card type is "1";
     * requestErrorInfoFromServer repeats the literal rather than reading this constant.
     */
    public static final String CARD_CODE = "01001000";

    /**
     * Public and mutable, starting at "5" (refundDay starts at "1"); queryErrorInfo and
     * getErrorInfoWithRefresh read both at call time, so changing them affects every later default
     * message built through those methods.
     */
    public static String contactDay;

    public static String refundDay;

    // Time stamp sent to the server when no cached error info exists
    public static final long DEFAULT_TIME_STAMP = 445555000L;

    /**
     * Matches the literal 30 passed to the latch wait in queryErrorInfoInUiThread, which does not
     * read this constant.
     */
    public static final int QUERY_TIMEOUT_SECONDS = 30;

    static {
        TAG = "QueryErrorUtil";
        contactDay = "5";
        refundDay = "1";
    }

    /**
     * Posts with what 1005 and the info as obj; the handler must be non-null here, which
     * queryLocalErrorInfo checks before calling.
     */
    public static void sendErrorMessage(TrafficErrorInfo trafficErrorInfo, Handler handler) {
        Message message = new Message();
        message.what = 1005;
        message.obj = trafficErrorInfo;
        handler.sendMessage(message);
    }

    /**
     * Serializes the info into a JSON string stored under "ErrorInfo" plus the error code, so a
     * later save for the same code replaces the earlier one. Code, type and time stamp are always
     * written. Two-stage infos store only suggestNew and tips, while one-stage infos store reason,
     * detail and suggest. Empty strings are omitted, so readFromSP leaves those fields unset. A
     * JSONException is logged and nothing is stored.
     */
    public static void saveToSP(Context context, TrafficErrorInfo trafficErrorInfo) {
        try {
            JSONObject object = new JSONObject();
            object.put("errorCode", trafficErrorInfo.getErrorCode());
            object.put("errorType", trafficErrorInfo.getErrorType());
            object.put("timeStamp", trafficErrorInfo.getTimeStamp());
            if (trafficErrorInfo.isTwoStage()) {
                if (!TextUtils.isEmpty(trafficErrorInfo.getSuggestNew())) {
                    object.put("suggestNew", trafficErrorInfo.getSuggestNew());
                }
                if (!TextUtils.isEmpty(trafficErrorInfo.getTips())) {
                    object.put("tips", trafficErrorInfo.getTips());
                }
            } else {
                if (!TextUtils.isEmpty(trafficErrorInfo.getErrorReason())) {
                    object.put("errorReason", trafficErrorInfo.getErrorReason());
                }
                if (!TextUtils.isEmpty(trafficErrorInfo.getErrorDetail())) {
                    object.put("errorDetail", trafficErrorInfo.getErrorDetail());
                }
                if (!TextUtils.isEmpty(trafficErrorInfo.getErrorSuggest())) {
                    object.put("errorSuggest", trafficErrorInfo.getErrorSuggest());
                }
            }
            if (!TextUtils.isEmpty(trafficErrorInfo.getCustomButton())) {
                object.put("customButton", trafficErrorInfo.getCustomButton());
            }
            if (!TextUtils.isEmpty(trafficErrorInfo.getAddress())) {
                object.put("address", trafficErrorInfo.getAddress());
            }
            // For example, error code 1234 is stored under key "ErrorInfo1234", the same key
            // readFromSP builds.
            NFCPreferences.getInstance(context).putString("ErrorInfo" + trafficErrorInfo.getErrorCode(), object.toString());
        } catch (JSONException unused) {
            LogC.e(TAG, "QueryErrorUtil saveToSP failed");
        }
    }

    /**
     * Fills tips with a default failure text only when suggestNew and tips are both empty; the
     * text chosen depends on Util.isGlobalVersion, and any existing suggestNew or tips is left as
     * is.
     */
    public static void setTwoStageDefaultData(Context context, TrafficErrorInfo trafficErrorInfo) {
        if (StringUtil.isEmpty(trafficErrorInfo.getSuggestNew(), true) && StringUtil.isEmpty(trafficErrorInfo.getTips(), true)) {
            if (!Util.isGlobalVersion(context)) {
                trafficErrorInfo.setTips(context.getString(R.string.nfc_transfer_result_failed_des));
            } else {
                trafficErrorInfo.setTips(context.getString(R.string.transportation_unknown_error_later_retry1_global));
            }
        } else {
            LogC.i(TAG, "setTwoStageDefaultData it is two stage no need default");
        }
    }

    /**
     * The str argument is used only as the log tag. Nothing is shown when the activity is null or
     * finishing.
     */
    public static void showErrorDialog(final String str, final TrafficErrorInfo trafficErrorInfo, final Activity context) {
        if (context == null || context.isFinishing()) {
            LogC.e(str, "activity is finishing");
            return;
        }
        String message = getDisplayMessage(trafficErrorInfo);
        // Without a custom button, a plain message dialog with a single OK button is shown; a null
        // info still gets the generic message from getDisplayMessage.
        if (trafficErrorInfo == null || StringUtil.isEmpty(trafficErrorInfo.getCustomButton(), true)) {
            HwDialogUtil.showMessageDialog(context, message, BaseCommonContext.getInstance().getString(R.string.wb_ok));
            return;
        }
        final String customButton = trafficErrorInfo.getCustomButton();
        // The button text inside the message becomes a link; otherwise it is shown as a dialog button
        if (message.contains(customButton)) {
            // Tapping the link opens a web view with the button text and the info's address, and
            // the OK button dismisses the dialog.
            HwDialogUtil.showDialogWithParams(context, new HwDialogUtil.DialogParams().setMessage(message).setLinkText(customButton).setLinkListener(view -> jumpOnButtonClick(context, customButton, trafficErrorInfo, view)).setNegativeText(BaseCommonContext.getInstance().getString(R.string.wb_ok)).setNegativeListener(new HwDialogUtil.DialogDismiss()));
            return;
        }
        // Here the custom button text becomes the dialog's button under an empty title; pressing
        // it opens the same web view through jumpOnDialogClick.
        HwDialogUtil.showTitledMessageDialog(context, "", message, customButton, (dialogInterface, which) -> jumpOnDialogClick(context, customButton, trafficErrorInfo, dialogInterface, which));
    }

    /**
     * Copies an ErrorInfo field by field into a new TrafficErrorInfo. The error code is
     * hwReturnCode when that parses as an int, otherwise returnCode. For example, hwReturnCode
     * "90001" gives 90001, while "abc" or an empty value keeps returnCode. The two-stage flag and
     * time stamp are not set here.
     */
    public static TrafficErrorInfo transferErrorInfo(ErrorInfo errorInfo) {
        TrafficErrorInfo trafficErrorInfo = new TrafficErrorInfo();
        int errorCode = errorInfo.getReturnCode();
        if (!StringUtil.isEmpty(errorInfo.getHwReturnCode(), true)) {
            try {
                errorCode = Integer.parseInt(errorInfo.getHwReturnCode());
            } catch (NumberFormatException unused) {
                LogC.e(TAG, "transferErrorInfo NumberFormatException parseInt failed.");
            }
        } else {
            LogC.i(TAG, "transferErrorInfo hwReturnCode is empty.");
        }
        trafficErrorInfo.setErrorCode(errorCode);
        trafficErrorInfo.setErrorDetail(errorInfo.getErrorDetail());
        trafficErrorInfo.setErrorReason(errorInfo.getErrorReason());
        trafficErrorInfo.setErrorSuggest(errorInfo.getErrorSuggest());
        trafficErrorInfo.setSuggestNew(errorInfo.getSuggestNew());
        trafficErrorInfo.setTips(errorInfo.getTips());
        trafficErrorInfo.setButtonType(errorInfo.getButtonType());
        trafficErrorInfo.setAddress(errorInfo.getAddress());
        trafficErrorInfo.setCustomButton(errorInfo.getCustomButton());
        return trafficErrorInfo;
    }

    /**
     * A null ErrorInfo falls back to ErrorInfoUtil.getDefaultErrorInfo for the code instead of
     * conversion.
     */
    public static TrafficErrorInfo getErrorInfo(ErrorInfo errorInfo, int errorCode) {
        if (errorInfo != null) {
            return transferErrorInfo(errorInfo);
        }
        return ErrorInfoUtil.getDefaultErrorInfo(errorCode);
    }

    /**
     * Picks a fallback text by code range. Codes above 10000000 go to the open-card or recharge
     * server-access string tables: 10000001 with isOpenCard true uses
     * ServerAccessOpenCardErrorStringUtil, while 10000000 itself takes the lower path. Below the
     * threshold a common message wins when CommonErrorMessageDistinctUtil has one. Otherwise
     * ErrorStringUtil builds the open-card or recharge text with the refund and contact day
     * values. Each path passes its own default string for unknown codes.
     */
    public static String getDefaultErrorString(Context context, int errorCode, boolean isOpenCard, String issuerId, String mRefundDay, String mContactDay) {
        String str;
        if (errorCode > 10000000) {
            if (isOpenCard) {
                return ServerAccessOpenCardErrorStringUtil.getErrorString(context, issuerId, errorCode, context.getString(R.string.nfc_traffic_default_error));
            }
            return ServerAccessRechargeErrorStringUtil.getErrorString(context, issuerId, errorCode, context.getString(R.string.nfc_recharge_fail));
        }
        String message = CommonErrorMessageDistinctUtil.getInstance().getErrorMessage(context, errorCode);
        if (message != null) {
            str = message;
        } else if (isOpenCard) {
            str = ErrorStringUtil.getOpenCardErrorString(context, errorCode, mRefundDay, mContactDay, context.getString(com.huawei.nfc.R.string.nfc_open_bus_card_issue_card_sp_return_failed));
        } else {
            str = ErrorStringUtil.getRechargeErrorString(context, issuerId, errorCode, mRefundDay, mContactDay, context.getString(com.huawei.nfc.R.string.nfc_recharge_fail));
        }
        return str;
    }

    /**
     * Priority is suggestNew, then tips, then the generic failure string; a null info gives the
     * generic string, and one-stage fields such as errorSuggest are never shown here.
     */
    public static String getDisplayMessage(TrafficErrorInfo trafficErrorInfo) {
        if (trafficErrorInfo == null) {
            return BaseCommonContext.getInstance().getString(R.string.nfc_transfer_result_failed_des);
        }
        if (!StringUtil.isEmpty(trafficErrorInfo.getSuggestNew(), true)) {
            return trafficErrorInfo.getSuggestNew();
        }
        if (!StringUtil.isEmpty(trafficErrorInfo.getTips(), true)) {
            return trafficErrorInfo.getTips();
        }
        return BaseCommonContext.getInstance().getString(R.string.nfc_transfer_result_failed_des);
    }

    /**
     * Same priority as getDisplayMessage, applied after getErrorInfo converts the ErrorInfo or
     * falls back to the default for the code.
     */
    public static String getDisplayMessageByCode(ErrorInfo errorInfo, int errorCode) {
        TrafficErrorInfo trafficErrorInfo = getErrorInfo(errorInfo, errorCode);
        return !StringUtil.isEmpty(trafficErrorInfo.getSuggestNew(), true) ? trafficErrorInfo.getSuggestNew() : !StringUtil.isEmpty(trafficErrorInfo.getTips(), true) ? trafficErrorInfo.getTips() : BaseCommonContext.getInstance().getString(R.string.nfc_transfer_result_failed_des);
    }

    /**
     * Queries the server with card type "0" and an empty issuer only for its side effect: a
     * successful answer replaces the cached entry, and the returned info is dropped. Runs on the
     * caller's thread.
     */
    public static void refreshErrorInfo(Context context, int errorCode) {
        requestErrorInfoFromServer(context, errorCode, "0", "");
    }

    /**
     * Runs on a pool thread via queryErrorInfoInBackground. A cache hit is posted to the handler
     * at once as a copy, then the server is queried so the cache is fresh for the next call; the
     * handler gets no second message. On a miss, queryLocalErrorInfo queries the server, falls
     * back to local data, and posts whatever it ends up with.
     */
    public static void queryErrorInfoTask(Context context, int errorCode, Handler handler, boolean isOpenCard, Map map) {
        TrafficErrorInfo cached = readFromSP(context, errorCode);
        if (cached != null) {
            LogC.i(TAG, "QueryErrorUtil queryErrorInfo run readFromSP success");
            TrafficErrorInfo trafficErrorInfo = new TrafficErrorInfo();
            trafficErrorInfo.updateFrom(cached);
            sendErrorMessage(trafficErrorInfo, handler);
            requestErrorInfoFromServer(context, errorCode, "0", "");
        } else {
            LogC.i(TAG, "QueryErrorUtil queryErrorInfo run readFromSP return null");
            queryLocalErrorInfo(context, errorCode, isOpenCard, map, handler);
        }
    }

    /**
     * Uses the current static refundDay and contactDay values, an open-card flag of false and no
     * issuer id.
     */
    public static void queryErrorInfo(Context context, int errorCode, Handler handler) {
        queryErrorInfoInBackground(context, errorCode, handler, false, null, refundDay, contactDay);
    }

    /**
     * Does nothing when context is null. The application context is captured so the pool task does
     * not hold the caller's activity. The three strings are packed under the KEY_ constants
     * because queryLocalErrorInfo reads them back from the map.
     */
    public static void queryErrorInfoInBackground(Context context, int errorCode, Handler handler, boolean isOpenCard, String issuerId, String refundDay, String contactDay) {
        if (context == null) {
            return;
        }
        final Context applicationContext = context.getApplicationContext();
        final Map hashMap = new HashMap<>();
        hashMap.put(KEY_ISSUER_ID, issuerId);
        hashMap.put(KEY_REFUND_DAY, refundDay);
        hashMap.put(KEY_CONTACT_DAY, contactDay);
        WalletRunnable runnable = () -> queryErrorInfoTask(applicationContext, errorCode, handler, isOpenCard, hashMap);
        ThreadPoolFactory.execute(10010, TAG, "queryErrorInfo", runnable);
    }

    /**
     * Returns a map with the three keys whatever the lookup gives; an empty TrafficErrorInfo is
     * used when the lookup yields null, so the values may be null.
     */
    public static Map<String, String> getErrorDisplayMap(Context context, int errorCode, String mCardType, String issuerId) {
        HashMap hashMap = new HashMap();
        TrafficErrorInfo getOrQueryErrorInfo = getOrQueryErrorInfo(context, errorCode, mCardType, issuerId);
        if (getOrQueryErrorInfo == null) {
            getOrQueryErrorInfo = new TrafficErrorInfo();
        }
        hashMap.put("error_custom_button", getOrQueryErrorInfo.getCustomButton());
        hashMap.put("error_custom_url", getOrQueryErrorInfo.getAddress());
        hashMap.put("error_suggest_new", getOrQueryErrorInfo.getSuggestNew());
        return hashMap;
    }

    public static TrafficErrorInfo getErrorInfoOrDefault(Context context, int errorCode) {
        return getOrQueryErrorInfo(context, errorCode, "0", "");
    }

    /**
     * Cache, then server, then ErrorInfoUtil local data with no issuer id; on a cache miss the
     * server query runs on the caller's thread.
     */
    public static TrafficErrorInfo getOrQueryErrorInfo(Context context, int errorCode, String mCardType, String issuerId) {
        TrafficErrorInfo cached = readFromSP(context, errorCode);
        if (cached != null) {
            return cached;
        }
        TrafficErrorInfo requestErrorInfoFromServer = requestErrorInfoFromServer(context, errorCode, mCardType, issuerId);
        if (requestErrorInfoFromServer != null) {
            LogC.i(TAG, "queryErrorInfoInSubThread, query error info from sp, error info is null");
            return requestErrorInfoFromServer;
        }
        return ErrorInfoUtil.getLocalErrorInfo(context, errorCode, null);
    }

    public static TrafficErrorInfo getErrorInfoSync(Context context, int errorCode) {
        return queryErrorInfoSync(context, errorCode, "0", "");
    }

    /**
     * Runs queryErrorInfoFromServerTask on a pool thread and blocks the caller on a one-count
     * latch for up to 30 seconds. The worker writes into the instance created here, which is
     * returned either way. After a timeout or interrupt it holds whatever the worker has written
     * so far, possibly nothing. A null context returns an empty info without querying.
     */
    public static TrafficErrorInfo queryErrorInfoInUiThread(Context context, int errorCode, String mCardType, String issuerId, boolean needRead) {
        final TrafficErrorInfo trafficErrorInfo = new TrafficErrorInfo();
        if (context == null) {
            return trafficErrorInfo;
        }
        final Context applicationContext = context.getApplicationContext();
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        WalletRunnable runnable = () -> queryErrorInfoFromServerTask(needRead, applicationContext, errorCode, trafficErrorInfo, mCardType, issuerId, countDownLatch);
        ThreadPoolFactory.execute(10010, TAG, "queryErrorInfoInUiThread", runnable);
        try {
            if (!countDownLatch.await((long) 30, TimeUnit.SECONDS)) {
                LogC.i(TAG, "queryErrorInfo timeout.");
            }
        } catch (InterruptedException unused) {
            LogC.e(TAG, "queryErrorInfo interrupted exception.");
        }
        return trafficErrorInfo;
    }

    /**
     * needRead true makes the worker try the cache before the server.
     */
    public static TrafficErrorInfo queryErrorInfoSync(Context context, int errorCode, String mCardType, String issuerId) {
        return queryErrorInfoInUiThread(context, errorCode, mCardType, issuerId, true);
    }

    /**
     * Same chain as getOrQueryErrorInfo with card type "0" and no issuer, but it ends with an
     * empty TrafficErrorInfo instead of local data, so the result is never null.
     */
    public static TrafficErrorInfo queryErrorInfoFromSP(Context context, int errorCode) {
        TrafficErrorInfo cached = readFromSP(context, errorCode);
        if (cached != null) {
            return cached;
        }
        TrafficErrorInfo requestErrorInfoFromServer = requestErrorInfoFromServer(context, errorCode, "0", "");
        if (requestErrorInfoFromServer != null) {
            LogC.i(TAG, "queryErrorInfoInSubThread, query error info from sp, error info is null");
            return requestErrorInfoFromServer;
        }
        return new TrafficErrorInfo();
    }

    /**
     * Server first, then ErrorInfoUtil local data for the issuer in the map, then a type 2 info
     * whose errorSuggest comes from getDefaultErrorString with the map's refund and contact days.
     * Local data gets a default tips text only if it has neither suggestNew nor tips. The map must
     * be non-null; missing keys give null values.
     */
    public static TrafficErrorInfo queryLocalErrorInfo(Context context, int errorCode, boolean isOpenCard, Map<String, String> map, Handler handler) {
        String str = map.get(KEY_ISSUER_ID);
        TrafficErrorInfo requestErrorInfoFromServer = requestErrorInfoFromServer(context, errorCode, "0", "");
        if (requestErrorInfoFromServer == null) {
            TrafficErrorInfo localInfo = ErrorInfoUtil.getLocalErrorInfo(context, errorCode, str);
            if (localInfo == null) {
                LogC.i(TAG, "QueryErrorUtil queryErrorInfo run getLocalErrorInfo failed");
                localInfo = new TrafficErrorInfo(errorCode, 2);
                localInfo.setErrorSuggest(getDefaultErrorString(context, errorCode, isOpenCard, str, map.get(KEY_REFUND_DAY), map.get(KEY_CONTACT_DAY)));
            } else {
                setTwoStageDefaultData(context, localInfo);
            }
            requestErrorInfoFromServer = localInfo;
        }
        // The flag is recomputed from the final fields, and the error code is forced to the
        // requested one, whichever source produced the info.
        requestErrorInfoFromServer.setTwoStage(!StringUtil.isEmpty(requestErrorInfoFromServer.getSuggestNew(), true) || !StringUtil.isEmpty(requestErrorInfoFromServer.getTips(), true));
        requestErrorInfoFromServer.setErrorCode(errorCode);
        // getErrorInfoWithRefresh passes null so it can use this method synchronously without
        // posting.
        if (handler != null) {
            sendErrorMessage(requestErrorInfoFromServer, handler);
        }
        return requestErrorInfoFromServer;
    }

    /**
     * Builds a query with the error code, the language, the issuer id and a time stamp taken from
     * the cached entry if present, otherwise DEFAULT_TIME_STAMP. Returns null when the server's
     * returnCode is not 0. On success the info is built, written to the cache via saveToSP, and
     * returned.
     */
    public static TrafficErrorInfo requestErrorInfoFromServer(Context context, int errorCode, String mCardType, String issuerId) {
        QueryTransferErrorInfoRequest queryTransferErrorInfoRequest = new QueryTransferErrorInfoRequest();
        queryTransferErrorInfoRequest.setErrorCode(String.valueOf(errorCode));
        TrafficErrorInfo cached = readFromSP(context, errorCode);
        if (cached == null) {
            queryTransferErrorInfoRequest.setTimeStamp(DEFAULT_TIME_STAMP);
        } else {
            queryTransferErrorInfoRequest.setTimeStamp(cached.getTimeStamp());
        }
        queryTransferErrorInfoRequest.setLanguage(LanguageUtil.getLanguage(true));
        // Card code and type are sent only for card type "1"; "0" and any other value leave them
        // unset.
        if (TextUtils.equals(mCardType, "1")) {
            queryTransferErrorInfoRequest.setCardCode("01001000");
            queryTransferErrorInfoRequest.setCardType(mCardType);
        }
        queryTransferErrorInfoRequest.setIssuerId(issuerId);
        QueryTransferErrorInfoResponse queryTransferErrorInfo = new CommonCardServer(context, "TransportationCard").queryTransferErrorInfo(queryTransferErrorInfoRequest);
        TrafficErrorInfo trafficErrorInfo = null;
        if (queryTransferErrorInfo.returnCode == 0) {
            LogC.i(TAG, "QueryErrorUtil queryErrorInfo run query errorInfo success");
            String suggestNew = queryTransferErrorInfo.getSuggestNew();
            String tips = queryTransferErrorInfo.getTips();
            // The response is two-stage when it carries a new suggestion or tips
            boolean isTwoStage = (StringUtil.isEmpty(suggestNew, true) && StringUtil.isEmpty(tips, true)) ? false : true;
            TrafficErrorInfo resultInfo;
            // A two-stage answer keeps suggestNew, tips, address, button type, detail and suggest,
            // and its code and time stamp are set separately. A one-stage answer keeps type,
            // reason, detail, suggest and time stamp instead.
            if (isTwoStage) {
                resultInfo = new TrafficErrorInfo(suggestNew, tips, queryTransferErrorInfo.getAddress(), queryTransferErrorInfo.getButtonType(), queryTransferErrorInfo.getErrorDetail(), queryTransferErrorInfo.getErrorSuggest());
                resultInfo.setErrorCode(errorCode);
                resultInfo.setTimeStamp(queryTransferErrorInfo.getTimeStamp());
            } else {
                resultInfo = new TrafficErrorInfo(queryTransferErrorInfo.getErrorType(), errorCode, queryTransferErrorInfo.getErrorReason(), queryTransferErrorInfo.getErrorDetail(), queryTransferErrorInfo.getErrorSuggest(), queryTransferErrorInfo.getTimeStamp());
            }
            resultInfo.setTwoStage(isTwoStage);
            // The custom button is copied in both cases, while the address is kept only in the
            // two-stage case.
            resultInfo.setCustomButton(queryTransferErrorInfo.getCustomButton());
            saveToSP(context, resultInfo);
            trafficErrorInfo = resultInfo;
        }
        return trafficErrorInfo;
    }

    /**
     * Returns null when no entry exists for the code or the stored JSON cannot be parsed,
     * including a missing errorCode or errorType key. Optional fields are set only when present.
     * The two-stage flag is rebuilt from suggestNew and tips because saveToSP does not store it.
     */
    public static TrafficErrorInfo readFromSP(Context context, int errorCode) {
        try {
            String json = NFCPreferences.getInstance(context).getString("ErrorInfo" + errorCode, null);
            if (json == null) {
                return null;
            }
            JSONObject object = new JSONObject(json);
            int code = object.getInt("errorCode");
            int type = object.getInt("errorType");
            TrafficErrorInfo trafficErrorInfo = new TrafficErrorInfo(code, type);
            if (object.has("errorReason")) {
                trafficErrorInfo.setErrorReason(object.getString("errorReason"));
            }
            if (object.has("errorDetail")) {
                trafficErrorInfo.setErrorDetail(object.getString("errorDetail"));
            }
            if (object.has("errorSuggest")) {
                trafficErrorInfo.setErrorSuggest(object.getString("errorSuggest"));
            }
            if (object.has("timeStamp")) {
                trafficErrorInfo.setTimeStamp(object.getLong("timeStamp"));
            }
            if (object.has("suggestNew")) {
                trafficErrorInfo.setSuggestNew(object.getString("suggestNew"));
            }
            if (object.has("tips")) {
                trafficErrorInfo.setTips(object.getString("tips"));
            }
            if (object.has("customButton")) {
                trafficErrorInfo.setCustomButton(object.getString("customButton"));
            }
            if (object.has("address")) {
                trafficErrorInfo.setAddress(object.getString("address"));
            }
            trafficErrorInfo.setTwoStage(!StringUtil.isEmpty(trafficErrorInfo.getSuggestNew(), true) || !StringUtil.isEmpty(trafficErrorInfo.getTips(), true));
            return trafficErrorInfo;
        } catch (JSONException unused) {
            LogC.e(TAG, "Stage3BindBusResultActivity readFromSP failed");
            return null;
        }
    }

    /**
     * Link listener for showErrorDialog: opens a web view with the button text and the info's
     * address, then reports the click to analytics.
     */
    @HAInstrumented
    public static void jumpOnButtonClick(Activity activity, String str, TrafficErrorInfo trafficErrorInfo, View view) {
        TransportJumpUtil.goIntoWebView(activity, str, trafficErrorInfo.getAddress());
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Worker side of queryErrorInfoInUiThread. When needRead is set and a cached entry exists,
     * that entry is copied into the shared instance; otherwise the server result is copied. Then
     * the latch is counted down so the waiting caller continues.
     */
    public static void queryErrorInfoFromServerTask(boolean needRead, Context context, int errorCode, TrafficErrorInfo trafficErrorInfo, String mCardType, String issuerId, CountDownLatch countDownLatch) {
        TrafficErrorInfo complete = needRead ? readFromSP(context, errorCode) : null;
        if (complete != null) {
            trafficErrorInfo.updateFrom(complete);
        } else {
            complete = requestErrorInfoFromServer(context, errorCode, mCardType, issuerId);
            trafficErrorInfo.updateFrom(complete);
        }
        // Counting down only after the copy means a caller that did not time out sees the filled
        // fields.
        countDownLatch.countDown();
    }

    @HAInstrumented
    public static void jumpOnDialogClick(Activity activity, String str, TrafficErrorInfo trafficErrorInfo, DialogInterface dialogInterface, int which) {
        TransportJumpUtil.goIntoWebView(activity, str, trafficErrorInfo.getAddress());
        ViewClickInstrumentation.clickOnDialog(dialogInterface, which);
    }

    /**
     * A cache hit is returned at once while a pool task refreshes it from the server for the next
     * call. A miss runs queryLocalErrorInfo on the caller's thread without a handler and without
     * an issuer id, using the current static day values.
     */
    public static TrafficErrorInfo getErrorInfoWithRefresh(Context context, int errorCode, boolean isOpenCard) {
        TrafficErrorInfo cached = readFromSP(context, errorCode);
        if (cached != null) {
            ThreadPoolFactory.execute(10010, TAG, "queryAndUpdateErrorInfoInSubThread", () -> refreshErrorInfo(context, errorCode));
            return cached;
        }
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put(KEY_REFUND_DAY, refundDay);
        hashMap.put(KEY_CONTACT_DAY, contactDay);
        return queryLocalErrorInfo(context, errorCode, isOpenCard, hashMap, null);
    }

    /**
     * The methods from here on are thin aliases that each delegate to one method above and return
     * its result unchanged.
     */
    public static TrafficErrorInfo getErrorInfo(Context context, int errorCode, String mCardType, String issuerId) {
        return getOrQueryErrorInfo(context, errorCode, mCardType, issuerId);
    }

    public static TrafficErrorInfo getTrafficErrorInfo(Context context, int errorCode) {
        return getErrorInfoOrDefault(context, errorCode);
    }

    public static TrafficErrorInfo getCheckErrorInfo(Context context, int errorCode) {
        return getErrorInfoOrDefault(context, errorCode);
    }

    public static TrafficErrorInfo queryError(Context context, int errorCode) {
        return getErrorInfoSync(context, errorCode);
    }

    public static TrafficErrorInfo queryErrorInfoInSubThread(Context context, int errorCode) {
        return getErrorInfoSync(context, errorCode);
    }

    public static void queryTrafficErrorInfo(Context context, int errorCode, Handler handler) {
        queryErrorInfo(context, errorCode, handler);
    }

    public static String getErrorMessage(TrafficErrorInfo trafficErrorInfo) {
        return getDisplayMessage(trafficErrorInfo);
    }

    public static TrafficErrorInfo toTrafficErrorInfo(ErrorInfo errorInfo) {
        return transferErrorInfo(errorInfo);
    }
}
