package com.huawei.qrcode.logic;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.qrcode.model.QrcodeAppInfo;
import com.huawei.qrcode.server.query.QueryThread;
import com.huawei.qrcode.server.query.RestClientQuery;
import com.huawei.qrcode.util.JSONHelper;
import com.huawei.qrcode.util.LogX;
import com.huawei.wallet.ui.qrcode.scankit.IQueryProduceCodeListener;
import com.huawei.wallet.ui.qrcode.scankit.ScanKitManger;
import com.huawei.wallet.ui.qrcode.scankit.SqrcodePreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds the app a scanned produce code belongs to: from the answers kept in SqrcodePreferences
 * (the same store and 15-day rule as the wallet's ScanKitManger), else from the app-info server.
 */
public final class ScanQrcodeManger {
    private static final ScanQrcodeManger INSTANCE = new ScanQrcodeManger();

    private ScanQrcodeManger() {
    }

    public static ScanQrcodeManger getInstance() {
        return INSTANCE;
    }

    /** The stored app info for the code in scanResult, or null when none is kept or it expired. */
    public QrcodeAppInfo getQrcodeAppInfoBySpJson(Context context, String scanResult) {
        com.huawei.wallet.ui.qrcode.scankit.QrcodeAppInfo stored =
                ScanKitManger.getInstance().getQrcodeAppInfoBySpJson(context, scanResult);
        if (stored == null) {
            return null;
        }
        QrcodeAppInfo appInfo = new QrcodeAppInfo();
        appInfo.setQrcodeAppPackage(stored.getPackageName());
        appInfo.setQrcodeAppDownUrl(stored.getDownloadUrl());
        appInfo.setAppid(stored.getAppid());
        appInfo.setQrcodeAppOperationInfo(stored.getQrcodeAppOperationInfo());
        appInfo.setName(stored.getName());
        appInfo.setHashValue(stored.getHashValue());
        return appInfo;
    }

    /**
     * Asks the server for the app of the code in scanResult. The callback gets a QrcodeAppInfo, or
     * 4002 (no app for the code), -303 (no network) or -304 (request failed).
     */
    public void startQueryApp(final Context context, final String scanResult, final IAppInfoCallBack callBack) {
        final String[] groups = QrcodeUrlHelper.getStrGroup(scanResult);
        if (groups == null || groups.length < 3) {
            callBack.onAppInfoFail(4002);
            return;
        }
        String baseUrl = RestClientQuery.getInstance(context).getAddrFromGrsBySyn(RestClientQuery.SERVICE_KEY_FOR_INFO);
        String queryUrl = baseUrl + "/urlServer/appinfo?code=" + groups[1] + "&hashType=MD5";
        new QueryThread(context, queryUrl, new IQueryProduceCodeListener() {
            @Override
            public void onQuerySuccessCallBack(String resp) {
                dealQueryResult(context, resp, groups[2], callBack);
            }

            @Override
            public void onQueryFailCallBack(int code) {
                callBack.onAppInfoFail(-1 == code ? -303 : -304);
            }
        }).start();
    }

    private void dealQueryResult(Context context, String resp, String operationInfo, IAppInfoCallBack callBack) {
        if (TextUtils.isEmpty(resp)) {
            callBack.onAppInfoFail(-304);
            return;
        }
        try {
            JSONObject object = new JSONObject(resp);
            int rtnCode = JSONHelper.getIntValue(object, "rtnCode");
            if (rtnCode != 0) {
                LogX.i("ScanQrcodeManger query rtnCode " + rtnCode, false);
                callBack.onAppInfoFail(1 == rtnCode ? 4002 : -304);
                return;
            }
            QrcodeAppInfo appInfo = new QrcodeAppInfo();
            appInfo.setQrcodeAppPackage(JSONHelper.getStringValue(object, "packageName"));
            appInfo.setQrcodeAppDownUrl(JSONHelper.getStringValue(object, "downloadUrl"));
            appInfo.setAppid(JSONHelper.getStringValue(object, "appid"));
            appInfo.setName(JSONHelper.getStringValue(object, "name"));
            appInfo.setHashValue(JSONHelper.getStringValue(object, "hash"));
            appInfo.setQrcodeAppOperationInfo(operationInfo);
            String produceCode = JSONHelper.getStringValue(object, "code");
            // Kept as "<json>_<millis>", the form the stored-answer lookup reads.
            if (!TextUtils.isEmpty(produceCode) && context != null) {
                SqrcodePreferences.getInstance(context).putString(produceCode, resp + "_" + System.currentTimeMillis());
            }
            callBack.onAppInfoSuccess(appInfo);
        } catch (JSONException e) {
            LogX.e("ScanQrcodeManger dealQueryResult JSONException", e, false);
            callBack.onAppInfoFail(-304);
        }
    }
}
