/*
 * Turns a scanned QR string into a result reported through an IScanKitListener. The string first
 * goes to QrcodeUrlHelper.processSqrcodeResult, and only failure type 4002 leads further, into a
 * lookup of the app tied to the produce code taken from the string. That lookup first tries a
 * server reply cached in SqrcodePreferences for 15 days. Otherwise it shows a blocking progress
 * dialog and runs a QueryThread against a server address read under "ROOT_INFO". One shared
 * instance holds the context, listener and scan string of the latest parseScanResult call, and
 * later steps read those fields, so parseScanResult must run first and a new call replaces state
 * an earlier one may still be using.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanKitManger {
    /**
     * Holder idiom: the instance is created when this class is first loaded, on the first
     * getInstance call, and class loading guarantees it is created once.
     */
    static class SingletoneHolder {
        static final ScanKitManger instance = new ScanKitManger();

        private SingletoneHolder() {
        }
    }

    private static final String TAG = "ScanKitManger";

    public static final String INTENT_EVENT_CALL_BACK_ID = "intent_event_callback_id";

    /**
     * Kept across calls so showQueryDialog can skip creating a second dialog while one is showing,
     * and so either result path can dismiss it.
     */
    private HwProgressDialogInterface queryDialog;

    private Context context;

    private IScanKitListener listener;

    /**
     * Raw scan string of the latest parseScanResult call; read by handleNotSupportCode, startQuery
     * and notifyResultToUi.
     */
    private String scanResult;

    /**
     * Set in handleNotSupportCode and only logged there; startQueryApp and dealQueryResult use
     * their own locals of the same name.
     */
    private String produceCode;

    private ScanKitManger() {
    }

    public static ScanKitManger getInstance() {
        return SingletoneHolder.instance;
    }

    /**
     * parse URL
     *
     * @param context      , activity context
     * @param scanResult   , URL address
     * @param listener     , interface call back
     */
    public void parseScanResult(Context context, final String scanResult, final IScanKitListener listener) {
        // These stores must come before processSqrcodeResult, because a failure callback reaches
        // handleHandlerFail and the methods below it, which read the fields rather than
        // parameters.
        this.scanResult = scanResult;
        this.listener = listener;
        this.context = context;
        QrcodeUrlHelper.processSqrcodeResult(context, scanResult, listener, new IHandlerResultListener() {
            @Override
            public void onHandlerSuccess() {
                LogC.i(TAG, "CaptureActivity onHandlerSuccess.", false);
                // Uses the listener captured from the parameter, not the field, so a later
                // parseScanResult call does not redirect this success.
                listener.onSuccess();
            }

            @Override
            public void onHandlerFail(int type) {
                LogC.i(TAG, "onHandlerFail type:" + type, false);
                handleHandlerFail(type);
            }
        });
    }

    /**
     * process fail
     *
     * @param type handler result type
     */
    private void handleHandlerFail(int type) {
        LogC.i(TAG, "handlFail type "+ type, false);
        // Types 4003, 4001 and 4007 count as success for the caller, and 4002 goes to the app
        // lookup. Any other type is only logged and the listener gets no callback.
        if (4003 == type
                || 4001 == type
                || 4007 == type) {
            listener.onSuccess();
        } else if (4002 == type) {
            handleNotSupportCode();
        }else {
            LogC.i(TAG, "handlFail else", false);
        }
    }

    /**
     * 未关联业务处理
     */
    private void handleNotSupportCode() {
        String[] strGroup =
                QrcodeUrlHelper.getStrGroup(scanResult);
        // The scan string must split into at least three groups: group 1 is the produce code and
        // group 2 the operation info used later. With fewer groups the caller receives onError
        // with 4002.
        if (strGroup != null && strGroup.length >= 3) {
            produceCode = strGroup[1];
            LogC.i(TAG, "handlerNotSupportCode produceCode:" + produceCode, false);

            ///< check sp exist produce code Json data ? start query app : deal app data
            QrcodeAppInfo spAppInfo = getQrcodeAppInfoBySpJson(context.getApplicationContext(), scanResult);
            if (spAppInfo != null) {
                LogC.i(TAG, "handlerNotSupportCode parse sp json success.", false);
                // deal with application info data (start local application or go to app market to install this application
                dealAppInfoSuccess(spAppInfo);
            } else {
                LogC.i(TAG, "handlerNotSupportCode startQuery.", false);
                startQuery();
            }
        } else {
            notifyResultToUi(4002);
        }
    }

    /**
     * show progress dialog
     */
    private void showQueryDialog() {
        // Reuses a dialog that is already up, so repeated queries do not stack dialogs.
        if (queryDialog != null && queryDialog.isShowing()) {
            LogC.d(TAG, "queryProDialog is show.", false);
            return;
        }

        queryDialog = WidgetBuilder.createProgressDialog(context);
        queryDialog.setProgressStyle(0);
        queryDialog.setMessage(context.getString(R.string.scanqrcode_sdk_query_app_tip));
        // Neither touch nor back closes it, so the dialog stays until handleAppInfoSuccess or
        // handleAppInfoFail dismisses it.
        queryDialog.setCanceledOnTouchOutside(false);
        queryDialog.setCancelable(false);
        queryDialog.show();
    }

    /**
     * dismiss progress dialog
     */
    private void dismissQueryDialog() {
        if (queryDialog != null) {
            queryDialog.dismiss();
        }
    }

    /**
     * start query from server
     */
    private void startQuery() {
        // The dialog is shown before the query thread starts so it covers the whole request; both
        // result paths dismiss it.
        showQueryDialog();
        startQueryApp(scanResult);
    }

    /**
     * query success and do download or start app
     */
    private void handleAppInfoSuccess(QrcodeAppInfo qrcodeAppInfo) {
        LogC.i(TAG, "handleAppInfoSuccess", false);
        dismissQueryDialog();
        // 处理APP信息返回结果（启动应用或者去应用市场下载应用）
        dealAppInfoSuccess(qrcodeAppInfo);
    }

    /**
     * query fail
     */
    private void handleAppInfoFail(int code) {
        LogC.i(TAG, "handleAppInfoFail code "+ code, false);
        dismissQueryDialog();
        notifyResultToUi(code);
    }

    /**
     * 获取产品编码查询的应用信息
     * scanResult URL address
     */
    public void startQueryApp(final String scanResult) {
        String[] strGroup =
                QrcodeUrlHelper.getStrGroup(scanResult);
        // Same three-group check as handleNotSupportCode. Here a short string fails with 4002
        // through handleAppInfoFail, which also dismisses the dialog.
        if(null == strGroup || strGroup.length < 3) {
            handleAppInfoFail(4002);
            return;
        }
        String produceCode = strGroup[1];
        LogC.i(TAG, "startQueryApp produceCode:" + produceCode, false);

        // The base address is fetched synchronously on the calling thread before the query thread
        // starts.
        String queryBaseUrl = RestClientQuery.getInstance(context).getAddrFromGrsBySyn("ROOT_INFO");
        String queryUrl = buildQueryUrl(queryBaseUrl, produceCode);
        new QueryThread(context, queryUrl, new IQueryProduceCodeListener() {
            @Override
            public void onQuerySuccessCallBack(String resp) {
                LogC.i(TAG, "startQueryApp onQuerySuccessCallBack", false);
                // An empty body is handled like a failed request, code -304.
                if (TextUtils.isEmpty(resp)) {
                    LogC.e(TAG, "startQueryApp onQuerySuccessCallBack result is null.", false);
                    handleAppInfoFail(-304);
                    return;
                }
                dealQueryResult(resp, scanResult);
            }

            @Override
            public void onQueryFailCallBack(int code) {
                LogC.i(TAG, "startQueryApp onQueryFailCallBack code:" + code, false);
                // -1: network not available
                if (-1 == code) {
                    handleAppInfoFail(-303);
                } else {
                    handleAppInfoFail(-304);
                }
            }
        }).start();
    }

    /**
     * build application query URI
     *
     * @param qrcodeBaseUrl base address of the query server
     * @param produceCode   produce code from the scanned URL
     * @return the query URL
     */
    private String buildQueryUrl(String qrcodeBaseUrl, String produceCode) {
        // Example: base B and code C give B/urlServer/appinfo?code=C&hashType=MD5. The code is
        // appended as is, without encoding.
        StringBuilder queryUrlBuilder = new StringBuilder();
        queryUrlBuilder.append(qrcodeBaseUrl + "/urlServer/appinfo");
        queryUrlBuilder.append("?");
        queryUrlBuilder.append("code=");
        queryUrlBuilder.append(produceCode);
        queryUrlBuilder.append("&");
        queryUrlBuilder.append("hashType=")
                .append("MD5");
        LogC.d(TAG, "getQueryUrl " + queryUrlBuilder.toString());
        return queryUrlBuilder.toString();
    }

    /**
     * deal with query result
     *
     * @param respStr  ,server response result
     */
    private void dealQueryResult(String respStr, String scanResultEx) {
        if (TextUtils.isEmpty(respStr)) {
            LogC.d(TAG, "dealQueryResult json is null.", false);
            handleAppInfoFail(-304);
            return;
        }

        try {
            JSONObject object = new JSONObject(respStr);
            int rtnCode = JSONHelper.getInt(object, "rtnCode");
            LogC.i(TAG,  TAG +" real resp rtnCode-----> " + rtnCode, false);
            // rtnCode 0 builds the app info and caches the raw reply. rtnCode 1 becomes 4002. Any
            // other value, and any JSON parse error, becomes -304.
            if (rtnCode == 0) {
                String packageName = JSONHelper.getString(object, "packageName");
                String downLoadUrl = JSONHelper.getString(object, "downloadUrl");
                String appName = JSONHelper.getString(object, "name");
                String produceCode = JSONHelper.getString(object, "code");
                String hashType = JSONHelper.getString(object, "hashType");
                String hash = JSONHelper.getString(object, "hash");
                String appid = JSONHelper.getString(object, "appid");
                LogC.i(TAG,  TAG + " response ProduceCode-----> " + produceCode, false);

                QrcodeAppInfo qrcodeAppInfo = new QrcodeAppInfo();
                qrcodeAppInfo.setDownloadUrl(downLoadUrl);
                qrcodeAppInfo.setPackageName(packageName);
                qrcodeAppInfo.setAppid(appid);
                qrcodeAppInfo.setHashType(hashType);
                qrcodeAppInfo.setHashValue(hash);
                // Operation info comes from group 2 of the scan string passed in, not from the
                // server reply; with fewer than three groups it stays empty.
                String[] groupStr =
                        QrcodeUrlHelper.getStrGroup(scanResultEx);
                String qrcodeAppOperationInfo = "";
                if (groupStr != null && groupStr.length >= 3) {
                    qrcodeAppOperationInfo = groupStr[2];
                }
                qrcodeAppInfo.setQrcodeAppOperationInfo(qrcodeAppOperationInfo);
                qrcodeAppInfo.setName(appName);

                // Cached under the code returned by the server, while getQrcodeAppInfoBySpJson
                // looks up by the code in the scan string, so a later hit needs the two to match.
                saveProduceCode(produceCode, respStr);
                handleAppInfoSuccess(qrcodeAppInfo);
            } else if (1 == rtnCode) {
                LogC.i(TAG,  TAG + " json rtnCode -----> " + rtnCode, false);
                handleAppInfoFail(4002);
            } else {
                handleAppInfoFail(-304);
            }
        } catch (JSONException e) {
            LogC.e(TAG,  "JSONException: ", e, false);
            handleAppInfoFail(-304);
        }
    }

    /**
     * save produce code to sharePreference
     *
     * @param produceCode ,1ABC21600000002
     * @param jsonValue   , raw json data
     */
    private void saveProduceCode(String produceCode, String jsonValue) {
        LogC.i(TAG, "saveProduceCodeJsonFromServer.", false);
        if (TextUtils.isEmpty(produceCode)) {
            LogC.d(TAG, "saveProduceCodeJsonFromServer produceCode is null.", false);
            return;
        }

        if (TextUtils.isEmpty(jsonValue)) {
            LogC.d(TAG, "saveProduceCodeJsonFromServer sp jsonValue is null.", false);
            return;
        }
        // The stored value is the raw reply, an underscore, then the save time in milliseconds
        // (json_T); getQrcodeAppInfoBySpJson splits on the underscore to check its age.
        String spTimeStr = String.valueOf(System.currentTimeMillis());
        StringBuffer sb = new StringBuffer();
        sb.append(jsonValue);
        sb.append("_");
        sb.append(spTimeStr);
        String value = sb.toString();
        if (context != null) {
            SqrcodePreferences.getInstance(context).putString(produceCode, value);
        } else {
            LogC.e(TAG, "saveProduceCodeJsonFromServer mContext is null.", false);
        }
    }

    /**
     * deal with  handler result
     */
    private void notifyResultToUi(int resultType) {
        String resultDataStr = scanResult;
        // For 4002 the data sent to onError is replaced by the URL that the helper in
        // com.huawei.qrcode.logic derives from the scan string; other types send the raw scan
        // string.
        if (resultType == 4002) {
            resultDataStr = com.huawei.qrcode.logic.QrcodeUrlHelper.getQrcodeUrl(context, resultDataStr);
        } else if (resultType == -303) {
            Toast.makeText(context, "scanqrcode_sdk_no_network", Toast.LENGTH_SHORT).show();
        } else if (resultType == -304) {
            LogC.i(TAG, "notifyQrcodeResultToUi SCAN_SDK_ERROR_REQUEST_FAIL.", false);
        } else {
            LogC.i(TAG, "notifyQrcodeResultToUi else", false);
        }

        // Only 4005 is reported as success; every other type, including -303 and -304, reaches
        // onError with the type and the data.
        if(resultType == 4005) {
            listener.onSuccess();
        } else {
            listener.onError(resultType, resultDataStr);
        }
    }

    /**
     * favor application info deal with
     *
     * @param qrcodeAppInfo application info to handle
     */
    private void dealAppInfoSuccess(QrcodeAppInfo qrcodeAppInfo) {
        LogC.i(TAG, "dealAppInfoSuccessCallBack.", false);
        // Launching or installing is delegated to QrcodeUrlHelper.dealWithQrcodeApp, and the
        // listener is told success right after that call returns.
        QrcodeUrlHelper.dealWithQrcodeApp(context, qrcodeAppInfo, false, "");
        listener.onSuccess();
    }

    /**
     * get more specific application info from shared preference，in json format
     *
     * @param context    context used to read the preferences
     * @param scanResult , URL address
     * @return the cached application info, or null if absent or expired
     */
    public QrcodeAppInfo getQrcodeAppInfoBySpJson(Context context, String scanResult) {
        if (context == null) {
            LogC.e(TAG, TAG +" getQrcodeAppInfoBySpJson context is null.", false);
            return null;
        }
        String produceCode1 = getProduceCode(scanResult);
        if (TextUtils.isEmpty(produceCode1)) {
            LogC.d(TAG, TAG +" getQrcodeAppInfoBySpJson scanResult produceCode1 is not exist.", false);
            return null;
        }
        String spJson = SqrcodePreferences.getInstance(context.getApplicationContext()).getString(produceCode1, "");
        if (TextUtils.isEmpty(spJson)) {
            LogC.d(TAG, TAG +" getQrcodeAppInfoBySpJson spJson is not exist.", false);
            return null;
        }
        String[] spJsonGroup = null;
        // An entry without an underscore is treated as malformed and gives null. Otherwise only
        // the first two pieces of the split are used, as the JSON and the save time.
        if (spJson.indexOf("_") != -1) {
            spJsonGroup = spJson.split("_");
        }
        if (spJsonGroup != null && spJsonGroup.length >= 2) {
            String jsonValue = spJsonGroup[0];
            String timeValue = spJsonGroup[1];
            if (TextUtils.isEmpty(jsonValue)) {
                LogC.d(TAG, TAG +" getQrcodeAppInfoBySpJson jsonValue is null.", false);
                return null;
            }
            // An expired or unreadable time removes the entry, so the next scan goes to the server
            // and stores a fresh reply.
            if (!isProduceCodeValid(timeValue)) {
                LogC.d(TAG, TAG +" getQrcodeAppInfoBySpJson spJson is expire.", false);
                SqrcodePreferences.getInstance(context).remove(produceCode1);
                return null;
            }
            // Also returns null if the stored JSON fails to parse, which sends the caller to the
            // server query.
            return parseQrcodeAppInfo(jsonValue, scanResult);
        }
        LogC.d(TAG, TAG +" getQrcodeAppInfoBySpJson spJsonGroup error.", false);
        return null;
    }

    /**
     * get product code from URL address
     *
     * @return the produce code, or an empty string
     */
    private String getProduceCode(String scanResult) {
        String produceCode = "";
        String[] strGroup =
                QrcodeUrlHelper.getStrGroup(scanResult);
        // Example: groups {g0, C, op} give C. Fewer than three groups give "", which the caller
        // treats as no cached entry.
        if (strGroup != null && strGroup.length >= 3) {
            produceCode = strGroup[1];
            // 从SP获取相关信息,解析url?code=1ABC1556000002,多类型中涉及到不同服务的需要区分
        }
        return produceCode;
    }

    /**
     * judge whether saved info is expired，expire time is specific days(15 days)
     *
     * @return true if the saved time is still valid
     */
    private boolean isProduceCodeValid(String spTime) {
        ///< sp find, judge whether expired
        if (TextUtils.isEmpty(spTime)) {
            LogC.i(TAG, TAG +" isExpireProduceCode spTime is null.", false);
            return false;
        }
        long currentTime = System.currentTimeMillis();
        long spLongTime = 0L;
        try {
            // If the time is not a number, spLongTime stays 0, so the age equals the current epoch
            // milliseconds, far over the limit, and the entry counts as expired.
            spLongTime = Long.parseLong(spTime);
        } catch (NumberFormatException e) {
            LogC.e(TAG, TAG +" convert to Long exception.", e, false);
        }

        long realTime = currentTime - spLongTime;
        // 15 days in milliseconds
        long maxTime = 1296000000L;
        // Valid only for ages in (0, 1296000000] ms, where 15 × 24 × 3600 × 1000 = 1296000000. A
        // save time equal to or later than now also counts as expired.
        if (realTime > 0 && realTime <= maxTime) {
            ///< sp valid
            LogC.i(TAG, TAG +" isValidProduceCode spTime is valid.", false);
            return true;
        }
        LogC.i(TAG, TAG +" isValidProduceCode spTime is expire.", false);
        return false;
    }

    /**
     * parse data from Json string
     *
     * @param spJson     , json string
     * @param scanResult , URL address
     * @return the parsed application info
     */
    private QrcodeAppInfo parseQrcodeAppInfo(String spJson, String scanResult) {

        if (TextUtils.isEmpty(spJson)) {
            LogC.e(TAG, TAG +" getQrcodeAppInfoInSp json is null.", false);
            return null;
        }

        if (TextUtils.isEmpty(scanResult)) {
            LogC.i(TAG, TAG +" getQrcodeAppInfoInSp scanResult is null.", false);
            return null;
        }

        // Stays null if the JSON is invalid, and callers treat null as a cache miss.
        QrcodeAppInfo qrcodeAppInfo = null;
        try {
            JSONObject object = new JSONObject(spJson);
            String packageName = JSONHelper.getString(object, "packageName");
            String downLoadUrl = JSONHelper.getString(object, "downloadUrl");

            qrcodeAppInfo = new QrcodeAppInfo();
            qrcodeAppInfo.setDownloadUrl(downLoadUrl);
            qrcodeAppInfo.setPackageName(packageName);
            qrcodeAppInfo.setHashType(JSONHelper.getString(object, "hashType"));
            qrcodeAppInfo.setHashValue(JSONHelper.getString(object, "hash"));
            qrcodeAppInfo.setAppid(JSONHelper.getString(object, "appid"));

            String[] groupStr =
                    QrcodeUrlHelper.getStrGroup(scanResult);
            String qrcodeAppOperationInfo = "";
            if (groupStr != null && groupStr.length >= 3) {
                qrcodeAppOperationInfo = groupStr[2];
            }
            qrcodeAppInfo.setQrcodeAppOperationInfo(qrcodeAppOperationInfo);
            qrcodeAppInfo.setName(JSONHelper.getString(object, "name"));
        } catch (JSONException e) {
            LogC.e(TAG, TAG +" getQrcodeAppInfoInSp JSONException: ", e, false);
        }
        return qrcodeAppInfo;
    }
}
