/*
 * Turns a configured link into a final target url by filling in card-specific query values, or a
 * server-encrypted payload, and then opens it in the in-app web view or as an intent. The two
 * entry points are jumpWithDynamicParams, which navigates, and getDynamicUrlForH5, which returns
 * only a query fragment. Both set baseUrl, call parseUrlParams to move the control keys out of the
 * query into fields, and then choose a builder. buildParamString is chosen when no "encType" text
 * appears in the url, and fetchEndUrl when it does. fetchEndUrl runs requestDynamicEncryption on a
 * pool thread and blocks on endLatch until that thread has written resultUrl. Every step passes
 * data through the mutable instance fields, so parseUrlParams must run before either builder, and
 * each new link overwrites the state left by the previous one.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.DynamicEncryptionRequest;
import com.huawei.nfc.carrera.server.card.response.DynamicEncryptionResponse;
import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.HwDialogUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicEncryptionManager {
    public static final String LOG_TAG = "DynamicEncryptionManager";

    public static final String logicCardNoKey = "logicCardNo";

    public static final String issuerIdKey = "issuerId";

    public static final String aidKey = "aid";

    public static final String faceCardNoKey = "faceCardNo";

    public static final String balanceKey = "balance";

    public static final String cplcKey = "cplc";

    public static final String clientVersionKey = "clientVersion";

    public static final String cardIdKey = "cardid";

    public Context context;

    public String aid;

    public String issuerId;

    public String cardId;

    /**
     * Query entries left after parseUrlParams removes the control keys. Non-H5 results re-append
     * them unchanged after the dynamic values, in HashMap order, which is not fixed.
     */
    public Map<String, String> params;

    /**
     * Part of the url before the first '?', or the whole url when it has none.
     */
    public String baseUrl;

    /**
     * Value of the dynParams query key. Each supported key is tested with String.contains, so
     * "logicCardNo,balance" requests two values whatever separator is used.
     */
    public String dynParams;

    public String encType;

    public String keyIndex;

    public String encTransformation;

    public String packageName;

    public String resultUrl;

    /**
     * Taken from the clientVersion query key and compared as an integer with a versionCode: the
     * wallet's own for wallet links, or the target app's in the validity checks.
     */
    public String minClientVersion;

    /**
     * A new latch is created on each fetchEndUrl call and released by the worker once resultUrl
     * has been written.
     */
    public CountDownLatch endLatch;

    /**
     * When no aid is passed, it is looked up from the issuer record in the local card database. If
     * no record exists, aid stays empty and getBalance later returns -1.
     */
    public DynamicEncryptionManager(Context mContext, String aidKey,
            String issuerIdKey, String cardIdKey) {
        super();
        context = mContext;
        aid = aidKey;
        issuerId = issuerIdKey;
        cardId = cardIdKey;
        if (StringUtil.isEmpty(aid, true)) {
            IssuerInfoItem issuerInfoItem =
                    WalletCardInfoDBManager.getInstance(mContext)
                            .getIssuerInfo(issuerIdKey);
            if (issuerInfoItem != null) {
                aid = issuerInfoItem.getAid();
            }
        }
    }

    /**
     * Checks that the app named by packageName is installed and that its versionCode is at least
     * minClientVersion. If the app is missing, a dialog is shown whose confirm button runs
     * onDownloadClick. If the version is older, an update dialog is shown. Both cases return
     * false. A non-numeric minClientVersion is logged and treated as valid. Example: versionCode
     * 90 with clientVersion=100 shows the update dialog and returns false.
     */
    public final boolean isTrafficAppValid() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogC.error(LOG_TAG, "getPackageInfo NameNotFoundException/RuntimeException");
        }
        if (packageInfo == null) {
            HwDialogUtil.showMessageDialogWithCancel(context,
                    context.getString(R.string.transportation_no_quick_app_center),
                    context.getString(R.string.transportation_traffic_install),
                    (dialog, witch) -> onDownloadClick(dialog, witch),
                    context.getString(R.string.remove_traffic_card_cancel));
            return false;
        }
        try {
            if (!StringUtil.isEmpty(minClientVersion, true) && (packageInfo.versionCode <
                    Integer.parseInt(minClientVersion))) {
                BusCardCommonUtil.showUpdateDialog(context);
                return false;
            }
        } catch (NumberFormatException e) {
            LogC.error(LOG_TAG, "checkExternalAPP, some exception occur");
        }
        return true;
    }

    /**
     * Same check as isTrafficAppValid, but against the fast app package, and a missing app leads
     * to onFastAppDownloadClick. An empty minClientVersion or a non-numeric one also returns true.
     */
    public final boolean isFastAppValid() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager()
                    .getPackageInfo(FastSDKUtils.getFastAppPackageName(), 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogC.error(LOG_TAG, "getPackageInfo NameNotFoundException/RuntimeException");
        }
        if (packageInfo == null) {
            HwDialogUtil.showMessageDialogWithCancel(context,
                    context.getString(R.string.transportation_no_quick_app_center),
                    context.getString(R.string.transportation_traffic_install),
                    (dialog, witch) -> onFastAppDownloadClick(dialog, witch),
                    context.getString(R.string.remove_traffic_card_cancel));
            return false;
        }
        try {
            if (StringUtil.isEmpty(minClientVersion, true) || !(packageInfo.versionCode <
                    Integer.parseInt(minClientVersion))) {
                return true;
            } else {
                BusCardCommonUtil.showUpdateDialog(context);
                return false;
            }
        } catch (NumberFormatException e) {
            LogC.error(LOG_TAG, "checkFastAPP, some exception occur");
        }
        return true;
    }

    /**
     * Collects the card values sent as the data of the encryption request. Balance and client
     * version are stored as strings. On JSONException this returns null, which
     * requestDynamicEncryption sends as an empty string.
     */
    public final JSONObject createDataJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put(logicCardNoKey, getLogicCardNo());
            jsonObject.put(issuerIdKey, issuerId);
            jsonObject.put(aidKey, aid);
            jsonObject.put((faceCardNoKey), getFaceCardNo());
            jsonObject.put((balanceKey), getBalance() + "");
            jsonObject.put((cplcKey), getCplc());
            jsonObject.put((clientVersionKey), getClientVersion() + "");
            jsonObject.put(cardIdKey, cardId);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(LOG_TAG, "createDataStr parse json error:", true);
            jsonObject = null;
        }
        return jsonObject;
    }

    public final String getLogicCardNo() {
        return BusCardNumUtil.getCardNum(context, aid, 2);
    }

    public final String getFaceCardNo() {
        return BusCardNumUtil.getCardNum(context, aid, 1);
    }

    /**
     * Returns -1 when aid is empty or no card for it is known to the TA manager, and 0 when
     * reading the applet fails. Otherwise it returns the available amount read from the card.
     * Callers therefore see -1 for no card and 0 for a failed read.
     */
    public final int getBalance() {
        if (StringUtil.isEmpty(aid, true)) {
            return -1;
        }

        WalletTaManager walletTaManger = WalletTaManager
                .getOrInitInstance(context);
        BaseCardInfo cardInfo = walletTaManger.queryCardByWalletId(aid);
        if (cardInfo == null) {
            return -1;
        }

        TrafficAppletCardInfoReaderAdapter reader = TrafficAppletCardInfoReaderAdapter
                .getInstance(context);
        AppletCardResult result = reader.readCardInfo(aid,
                cardInfo.getBankProductId(), 2);

        int errCode = result.getResultCode();
        int balance = 0;
        if (errCode != 0) {
            LogC.info(LOG_TAG, "serviceCard getBalance, error code " + errCode);
        } else {
            CardInfo cardInfofromRf = (CardInfo) result.getData();
            balance = cardInfofromRf.getAvailableAmount();
        }
        return balance;
    }

    public final String getCplc() {
        return ESEApiFactory.createESEApi(context).queryCplc();
    }

    public final int getClientVersion() {
        return PackageUtil.getVersionCode(context);
    }

    /**
     * Writes "key=value&" with no URL encoding, and callers strip the final '&'. Example:
     * ("a","1") then ("b","2") gives "a=1&b=2&".
     */
    public static void appendQueryParam(StringBuffer sb, String key,
            String value) {
        sb.append(key).append("=").append(value).append("&");
    }

    /**
     * Any exception from the package lookup, not only a missing package, yields false.
     */
    public boolean isPackageInstalled(String packageName) {
        boolean installed = false;
        try {
            if (context.getPackageManager()
                    .getPackageInfo(packageName, 0) != null) {
                installed = true;
            }
        } catch (Exception e) {
            installed = false;
        }
        return installed;
    }

    public static void appendQueryEntry(StringBuffer sb, String key,
            String value) {
        sb.append(key).append("=").append(value).append("&");
    }

    /**
     * Appends each value named in dynParams in a fixed order, re-resolving aid first if it is
     * still empty. aid and cardId are skipped when empty, while the other requested keys are
     * always written. For H5 only the dynamic pairs are returned. Otherwise the remaining params
     * follow and are joined to baseUrl with '?'. Example: base B, dynParams "issuerId", issuerId
     * "t1", params {k=v} gives "B?issuerId=t1&k=v". Requires dynParams to be non-null, which both
     * callers ensure by checking it first.
     */
    public final String buildParamString(boolean isH5) {
        StringBuffer sb = new StringBuffer();
        if (StringUtil.isEmpty(aid, true)) {
            IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager
                    .getInstance(context).getIssuerInfo(issuerId);
            if (issuerInfoItem != null) {
                aid = issuerInfoItem.getAid();
            }
        }
        if (dynParams.contains(logicCardNoKey)) {
            sb.append(logicCardNoKey).append("=").append(getLogicCardNo())
                    .append("&");
        }
        if (dynParams.contains(issuerIdKey)) {
            sb.append(issuerIdKey).append("=").append(issuerId).append("&");
        }
        if (dynParams.contains(aidKey)) {
            if (!StringUtil.isEmpty(aid, true)) {
                sb.append(aidKey).append("=").append(aid).append("&");
            }

        }
        if (dynParams.contains(faceCardNoKey)) {
            sb.append(faceCardNoKey).append("=").append(getFaceCardNo())
                    .append("&");
        }
        if (dynParams.contains(balanceKey)) {
            sb.append(balanceKey).append("=").append(getBalance()).append("&");
        }
        if (dynParams.contains(cplcKey)) {
            sb.append(cplcKey).append("=").append(getCplc()).append("&");
        }
        if (dynParams.contains(clientVersionKey)) {
            sb.append(clientVersionKey).append("=").append(getClientVersion())
                    .append("&");
        }
        if (dynParams.contains(cardIdKey)) {
            if (!StringUtil.isEmpty(cardId, true)) {
                sb.append(cardIdKey).append("=").append(cardId).append("&");
            }
        }

        if (isH5) {
            // Dropping the last character removes the trailing '&'.
            if (!StringUtil.isEmpty(sb.toString(), true)) {
                resultUrl = sb.substring(0, sb.length() - 1);
            } else {
                resultUrl = "";
            }
        } else {
            // the remaining query params follow the dynamic ones
            params.forEach(
                    (key, value) -> appendQueryParam(sb, key, value)
            );
            if (!StringUtil.isEmpty(sb.toString(), true)) {
                String params = sb.substring(0, sb.length() - 1);
                resultUrl = baseUrl + "?" + params;
            } else {
                resultUrl = baseUrl;
            }
        }
        return resultUrl;
    }

    /**
     * Returns a query fragment without the base. It is empty when the url is empty or carries no
     * dynParams. It is "data=<encrypted>" when the url contains "encType"; otherwise it holds the
     * requested key=value pairs.
     */
    public String getDynamicUrlForH5(String url, String baseUrl) {
        if (TextUtils.isEmpty(url)) {
            LogC.error(LOG_TAG, "dynamicParamForH5, url is empty");
            return "";
        }

        if (url.indexOf('?') != -1) {
            this.baseUrl = url.substring(0, url.indexOf('?'));
        } else {
            this.baseUrl = url;
        }

        boolean needRequestEncryption = false;
        // This is a substring test on the whole url, so any occurrence of the text "encType"
        // selects the encrypted path, not only the query key.
        if (url.contains("encType")) {
            needRequestEncryption = true;
        }

        parseUrlParams(url);
        if (StringUtil.isEmpty(dynParams, true)) {
            resultUrl = "";
        } else if (needRequestEncryption) {
            resultUrl = fetchEndUrl(true);
        } else {
            resultUrl = buildParamString(true);
        }
        return resultUrl;
    }

    /**
     * Splits the query of the url into params and takes the control keys out of them.
     */
    public final void parseUrlParams(String baseUrl) {
        // With no '?' indexOf gives -1, so the whole string is parsed. Example: "B?a=b=c&x" yields
        // key "a" with value "b=c", and "x" is dropped because it has no '='. A repeated key keeps
        // its last value. Control fields are assigned only when their key is present, so values
        // from an earlier call otherwise remain.
        String paramStr = baseUrl.substring(baseUrl.indexOf('?') + 1);
        String paramArr[] = paramStr.split("&");
        params = new HashMap<String, String>();
        for (int i = 0; i < paramArr.length; i++) {
            int index = paramArr[i].indexOf('=');
            if (index != -1) {
                params.put(paramArr[i].substring(0, index),
                        paramArr[i].substring(index + 1));
                LogC.debug(LOG_TAG, "key = "
                        + paramArr[i].substring(0, index) + " value = "
                        + paramArr[i].substring(index + 1));
            }
        }

        if (params.containsKey("dynParams")) {
            dynParams = params.get("dynParams");
            params.remove("dynParams");
        }

        if (params.containsKey("encType")) {
            encType = params.get("encType");
            params.remove("encType");
        }

        if (params.containsKey("keyIdx")) {
            keyIndex = params.get("keyIdx");
            params.remove("keyIdx");
        }

        if (params.containsKey("encTransformation")) {
            encTransformation = params.get("encTransformation");
            params.remove("encTransformation");
        }
        if (params.containsKey("packageName")) {
            packageName = params.get("packageName");
            params.remove("packageName");
        }

        if (params.containsKey("clientVersion")) {
            minClientVersion = params.get("clientVersion");
            params.remove("clientVersion");
        }
    }


    /**
     * Requests the encrypted data on a worker thread and waits for the resulting url.
     */
    public final String fetchEndUrl(boolean isH5) {
        endLatch = new CountDownLatch(1);
        // The card data is gathered on the calling thread before the hand-off, so the worker only
        // performs the server request.
        final JSONObject dataJson = createDataJson();

        long startTime = System.currentTimeMillis();

        // The finally block counts down even if the request throws, so await below cannot wait
        // forever on a failed request.
        ThreadPoolFactory.executeByType(10010, LOG_TAG, "goToDynamic", () -> {
            try {
                requestDynamicEncryption(dataJson, isH5);
            } finally {
                endLatch.countDown();
            }
        });

        try {
            // Waits without a timeout. If the thread is interrupted, or the server call failed,
            // the method returns whatever resultUrl already held.
            endLatch.await();
        } catch (InterruptedException e) {
            LogC.error(LOG_TAG, "requestForEndUrl, some exception occur");
        }
        long endTime = System.currentTimeMillis();
        LogC.info(LOG_TAG,
                "dynamicParamForH5, requestData cost time: "
                        + (endTime - startTime));
        return resultUrl;
    }

    /**
     * Only the encType, keyIdx and encTransformation values present in the url are set on the
     * request. On return code 0 the result is built. Example: encrypted "E" with params {k=v}
     * gives "B?data=E&k=v" for non-H5 and "data=E" for H5. An empty encrypted value falls back to
     * baseUrl plus the plain params. On a null response or a non-zero code, resultUrl is left
     * untouched.
     */
    public final void requestDynamicEncryption(JSONObject dataJson, boolean isH5) {
        DynamicEncryptionRequest request = new DynamicEncryptionRequest();
        if (!StringUtil.isEmpty(encType, true)) {
            request.setEncryptType(Integer.parseInt(encType));
        }
        if (!StringUtil.isEmpty(keyIndex, true)) {
            request.setKeyIndex(keyIndex);
        }
        if (!StringUtil.isEmpty(encTransformation, true)) {
            request.setEncTransformation(encTransformation);
        }
        request.setDynParams(dynParams);
        request.setData(dataJson != null ? dataJson.toString() : "");
        CommonCardServer serviceCardServer = new CommonCardServer(context,
                "TransportationCard");
        DynamicEncryptionResponse response = serviceCardServer
                .dynamicEncryption(request);
        if (response != null && response.getReturnCode() == 0) {
            StringBuffer allParam = new StringBuffer();
            params.forEach(
                    (key, value) -> appendQueryEntry(allParam, key, value)
            );
            if (isH5) {
                if (StringUtil.isEmpty(response.getEncryptedData(), true)) {
                    resultUrl = "";
                } else {
                    resultUrl = "data="
                            + response.getEncryptedData();
                }
            } else {
                if (StringUtil.isEmpty(response.getEncryptedData(), true)) {
                    if (StringUtil.isEmpty(allParam.toString(), true)) {
                        resultUrl = baseUrl;
                    } else {
                        resultUrl = baseUrl
                                + "?"
                                + allParam.substring(0, allParam.length() - 1);
                    }
                } else {
                    resultUrl = baseUrl + "?" + "data="
                            + response.getEncryptedData();
                    if (!StringUtil.isEmpty(allParam.toString(), true)) {
                        resultUrl += "&"
                                + allParam.substring(0, allParam.length() - 1);
                    }
                }

            }
        }
        // Releases the waiting caller. The second countDown in fetchEndUrl's finally has no effect
        // on a latch that is already at zero.
        endLatch.countDown();
    }

    /**
     * Unlike the H5 path, a url without dynParams is opened unchanged rather than producing an
     * empty result.
     */
    public void jumpWithDynamicParams(String url) {
        if (TextUtils.isEmpty(url)) {
            LogC.error(LOG_TAG, "dynamicParamJump, url is empty");
            return;
        }

        if (url.indexOf('?') != -1) {
            baseUrl = url.substring(0, url.indexOf('?'));
        } else {
            baseUrl = url;
        }

        boolean needRequestEncryption = false;
        if (url.contains("encType")) {
            needRequestEncryption = true;
        }

        parseUrlParams(url);
        if (StringUtil.isEmpty(dynParams, true)) {
            resultUrl = url;
        } else if (needRequestEncryption) {
            resultUrl = fetchEndUrl(false);
        } else {
            resultUrl = buildParamString(false);
        }
        openTargetUrl();
    }

    /**
     * http(s) results open in the wallet web view with back navigation. Any other url is launched
     * as an intent with the url as its data, after several gates. Wallet-scheme links require this
     * app's versionCode to be at least minClientVersion. hap links require the fast app to be
     * valid. A packageName from the url requires that app to be valid. An empty result opens
     * nothing.
     */
    public void openTargetUrl() {
        if (StringUtil.isEmpty(resultUrl, true)) {
            return;
        }
        if (resultUrl.startsWith("http") || resultUrl.startsWith("https")) {
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            walletWebViewIntentData.setUrl(resultUrl);
            walletWebViewIntentData
                    .setDicName("awards");
            walletWebViewIntentData.setShowHintWhenOpenThirdH5(true);
            walletWebViewIntentData
                    .setBkgNeedAdapterDarkTheme(true);
            walletWebViewIntentData.setCanGoBack(true);
            WalletWebViewActivity.launchWalletWebView(context,
                    walletWebViewIntentData);
        } else {
            try {
                if (resultUrl.startsWith("wallet") && !StringUtil.isEmpty(minClientVersion, true)
                        && (PackageUtil.getVersionCode(context) < Integer.parseInt(minClientVersion))) {
                    BusCardCommonUtil.showUpdateDialog(context);
                    return;
                }
            } catch (NumberFormatException e) {
                LogC.error(LOG_TAG, "openTargetUrl, some exception occur");
            }
            if (resultUrl.startsWith("hap") && !this.isFastAppValid()) {
                return;
            }
            if (!StringUtil.isEmpty(packageName, true) && !isTrafficAppValid()) {
                return;
            }
            SafeIntent appIntent = new SafeIntent(new Intent());
            appIntent.setData(Uri.parse(resultUrl));
            SafeStartTransActivityUtil
                    .safeStartActivity(context, appIntent,
                            "FunIconClickManager :jumpWithDeeplink");
        }
    }

    @HAInstrumented
    public final void onDownloadClick(DialogInterface dialog, int witch) {
        // A repeat click is ignored but still reported to the click instrumentation. Otherwise the
        // dialog closes and the app named by packageName is opened or downloaded.
        if (WalletDoubleClickUtil.isRepeatStringClick(LOG_TAG + "onClick")) {
            LogC.infoWithFlag(LOG_TAG, "jumpToFastAppWithUrl  has click to DownLoad", false);
            ViewClickInstrumentation.clickOnDialog(dialog, witch);
            return;
        }
        dialog.dismiss();
        AppOpenOrDownHelper appOpenOrDownHelper = new AppOpenOrDownHelper(context,
                packageName, "");
        appOpenOrDownHelper.openOrDownloadApp();
        ViewClickInstrumentation.clickOnDialog(dialog, witch);
    }

    @HAInstrumented
    public final void onFastAppDownloadClick(DialogInterface dialog, int witch) {
        // Same repeat-click handling as onDownloadClick, but it opens or downloads the fast app
        // package instead.
        if (WalletDoubleClickUtil.isRepeatStringClick(LOG_TAG + "onClick")) {
            LogC.infoWithFlag(LOG_TAG, "jumpToFastAppWithUrl  has click to DownLoad", false);
            ViewClickInstrumentation.clickOnDialog(dialog, witch);
            return;
        }
        dialog.dismiss();
        AppOpenOrDownHelper appOpenOrDownHelper = new AppOpenOrDownHelper(context,
                FastSDKUtils.getFastAppPackageName(), "");
        appOpenOrDownHelper.openOrDownloadApp();
        ViewClickInstrumentation.clickOnDialog(dialog, witch);
    }
}
