/*
 * Helpers for the mobile POS feature. They read server dictionary values to decide whether the
 * device, each provider and face payment are supported, convert JSON from the web page, and track
 * whether a consumption is in progress. The device check and the provider check query the
 * "mobile_pos" dictionary through BankCardServer and cache their verdicts in NFCPreferences. The
 * device check always runs on a pool thread and reports to a listener; the provider check runs
 * either directly or through a pool-thread wrapper. The APK info lookup is asynchronous and ends
 * in parsePosApkInfo, which answers the callback through one of its two methods. The singleton
 * instance only carries the pbocConsume flag.
 */
package com.huawei.wallet.nfc.bankcard.pos.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.filedownload.unionpay.listener.UnionpayInfoCallback;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.hccm.PayHccmUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.pos.listener.SupportPOSDeviceListener;
import com.huawei.wallet.nonpay.activity.util.NonPayUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobilePosUtil {
    public static final int FACE_PAYMENT_MIN_VERSION = 801043070;
    public static final String LOG_TAG = "MobilePosUtil";
    public static final byte[] LOCK = new byte[0];
    /**
     * volatile for the double-checked locking in getInstance.
     */
    public static volatile MobilePosUtil instance;
    /**
     * Shared by every caller through the singleton; set with setPbocConsume and read by
     * getPbocConsume and isPosSwiping.
     */
    public boolean pbocConsume;

    public static MobilePosUtil getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MobilePosUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" when the input is empty, is not valid JSON or has no "reserved" key, so callers
     * get a non-null string in every case.
     */
    public static String getReserved(String strJson) {
        String str = "";
        if (TextUtils.isEmpty(strJson)) {
            return str;
        }
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            if (jsonObject.has("reserved")) {
                // org.json getString turns a number or boolean into its text, so {"reserved":5}
                // gives "5".
                return jsonObject.getString("reserved");
            }
            return str;
        } catch (JSONException e) {
            LogC.infoWithFlag(LOG_TAG, "JSONException", false);
            return str;
        }
    }

    public static void fetchPosApkInfo(String appId, final UnionpayInfoCallback unionpayInfoCallback) {
        // The lambda runs when the dictionary value arrives; an empty or malformed value still
        // reaches the callback, as an error, through parsePosApkInfo.
        GetDicUtil.getDicValueAsync(MobilePosConstants.APK_INFO_ITEM, appId, result -> MobilePosUtil.parsePosApkInfo(unionpayInfoCallback, result));
    }

    public static void querySupportPosDevice(final Context ctx, final SupportPOSDeviceListener listener) {
        ThreadPoolFactory.executeByType(10020, LOG_TAG, "getSupportPOSDevice", new WalletRunnable() {
            @Override
            public void run() {
                QueryDicsRequset requlest = new QueryDicsRequset();
                requlest.setDicName(MobilePosConstants.DIC_NAME_MOBILE_POS);
                requlest.setItemName(MobilePosConstants.SUPPORT_DEVICE_ITEM);
                // queryDics runs synchronously on this pool thread, so the listener is called off
                // the caller's thread.
                QueryDicsResponse response = new BankCardServer(ctx).queryDics(requlest);
                if (response == null || response.returnCode != 0) {
                    if (listener != null) {
                        // -1 stands for "no response at all" and keeps that case apart from a
                        // non-zero code returned by the server.
                        int returnCode = -1;
                        if (response != null) {
                            returnCode = response.returnCode;
                        }
                        listener.onQueryFail(returnCode, "fail");
                    }
                } else {
                    boolean result = false;
                    // Only the first dictionary item is checked; an empty list counts as
                    // unsupported and is stored as -1.
                    if (response.dicItems.size() > 0) {
                        DicItem dicItem = response.dicItems.get(0);
                        if (dicItem != null) {
                            result = NonPayUtils.isDeviceModelAllowed(dicItem.getValue());
                        }
                    }
                    LogC.infoWithFlag(MobilePosUtil.LOG_TAG, " getSupportPOSDevice result is " + result, false);
                    // The verdict is cached as 1 (supported) or -1 (unsupported) before the
                    // listener is told, so the preference already holds the new value when the
                    // listener runs.
                    if (result) {
                        NFCPreferences.getInstance(ctx).putInt("is_support_device", 1);
                    } else {
                        NFCPreferences.getInstance(ctx).putInt("is_support_device", -1);
                    }
                    if (listener != null) {
                        listener.onQuerySuccess(result);
                    }
                }
            }
        });
    }

    public static void queryProviderDeviceAsync() {
        ThreadPoolFactory.executeByType(10020, LOG_TAG, "getSupportProviderDeviceList", new WalletRunnable() {
            @Override
            public void run() {
                // Runs the synchronous network query on a pool thread; callers get no result or
                // notice of completion.
                MobilePosUtil.saveProviderDeviceSupport();
            }
        });
    }

    public static boolean isOpenFace(Context context, FaceManager faceManager) {
        // All three checks run before they are combined, so each result is logged even when an
        // earlier check already fails.
        boolean isHardwareSupport = faceManager.checkHardwareSupport();
        boolean isSupportCert = PayHccmUtil.getInstance().isSupportPayCertificate();
        boolean isReadDeviceInfoSuccess = judgeFacePaymentByDics(context);
        boolean isOpen = isHardwareSupport && isSupportCert && isReadDeviceInfoSuccess;
        StringBuilder sb = new StringBuilder();
        sb.append("isOpenFace ");
        StringBuilder sb2 = new StringBuilder();
        sb2.append("checkHardware: ");
        sb2.append(isHardwareSupport);
        sb2.append("isSupportCet:");
        sb2.append(isSupportCert);
        sb2.append("checkByDics:");
        sb2.append(isReadDeviceInfoSuccess);
        sb.append(sb2.toString());
        LogC.infoWithFlag(LOG_TAG, sb.toString(), false);
        return isOpen;
    }

    public static Bundle jsonToBundle(String json) {
        Bundle bundle = new Bundle();
        try {
            // Every value is stored as a string, so a nested object or a number becomes its JSON
            // text. Invalid JSON makes the method return null rather than an empty bundle.
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> ite = jsonObject.keys();
            while (ite.hasNext()) {
                String key = ite.next();
                bundle.putString(key, jsonObject.getString(key));
            }
            return bundle;
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(LOG_TAG, " jsonToBundle JSONException", false);
            return null;
        }
    }

    public static boolean judgeFacePaymentByDics(Context ctx) {
        int localVersion;
        String defaultValue = "";
        // A missing dictionary value comes back as "" and is treated as "not supported".
        String remoteVersion = GetDicUtil.getDicValue("sysinfo", "face_payment", defaultValue);
        StringBuilder sb = new StringBuilder();
        sb.append("judgeFacePaymentByDics remoteVersion: ");
        String checkedRemoteVersion = remoteVersion;
        sb.append(checkedRemoteVersion);
        LogC.infoWithFlag(LOG_TAG, sb.toString(), false);
        String localVersionLabel = "judgeFacePaymentByDics localVersion: ";
        // With no remote version the installed version is never read, and localVersion 0 makes the
        // method return false; a package version code of 0 also ends in false.
        if (TextUtils.isEmpty(checkedRemoteVersion)) {
            localVersion = 0;
        } else {
            int installedVersion = PackageUtil.getVersionCode(ctx);
            LogC.infoWithFlag(LOG_TAG, localVersionLabel + installedVersion, false);
            localVersion = installedVersion;
        }
        if (localVersion == 0) {
            return false;
        }
        // FACE_PAYMENT_MIN_VERSION is passed to parseInt as its default. Example: remote
        // "801043070" with installed version 801043071 gives true; installed version 801043069
        // gives false.
        if (StringUtil.parseInt(checkedRemoteVersion, FACE_PAYMENT_MIN_VERSION) <= localVersion) {
            return true;
        }
        return false;
    }

    public boolean getPbocConsume() {
        return this.pbocConsume;
    }

    /** A mobile POS qPBOC consumption is in progress. */
    public boolean isPosSwiping() {
        return getPbocConsume();
    }

    public void setPbocConsume(boolean consume) {
        this.pbocConsume = consume;
        LogC.info(LOG_TAG, "setPOSqPbocConsume is " + consume);
    }

    public static void parsePosApkInfo(UnionpayInfoCallback unionpayInfoCallback, String result) {
        String type = LOG_TAG;
        Map<String, String> map = new HashMap<>();
        try {
            // Both keys must be present; a missing downloadUrl or signature throws and falls into
            // the error path, so onInfoResult never receives partial data.
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                String downloadUrl = jsonObject.getString("downloadUrl");
                String sign = jsonObject.getString("signature");
                LogC.info(type, "getPosApkInfo success");
                unionpayInfoCallback.onInfoResult(downloadUrl, sign);
                return;
            }
            map.put("fail_reason", "getUnionpayAPKInfo failed. value isEmpty. ");
        } catch (JSONException e) {
            map.put("fail_reason", "getUnionpayAPKInfo failed. JSONException. ");
        }
        // Both failure cases arrive here and are logged with their own reason, but the callback
        // then gets -99 and the same message either way.
        LogC.errorWithReport(type, "getPosApkInfo", 907125831, map, false);
        unionpayInfoCallback.onInfoError(-99, "result is not a JSON value");
    }

    /**
     * Runs the network query synchronously on the calling thread; queryProviderDeviceAsync is the
     * wrapper that moves it onto a pool thread.
     */
    public static void saveProviderDeviceSupport() {
        QueryDicsRequset requlest = new QueryDicsRequset();
        requlest.setDicName(MobilePosConstants.DIC_NAME_MOBILE_POS);
        requlest.setItemName(MobilePosConstants.SUPPORT_PROVIDER_DEVICE_ITEM);
        QueryDicsResponse response = new BankCardServer(BaseCommonContext.getInstance().getContext()).queryDics(requlest);
        // A null response, a non-zero return code or an empty item list leaves the provider flags
        // already stored unchanged.
        if (response != null && response.returnCode == 0 && response.dicItems.size() > 0) {
            DicItem dicItem = response.dicItems.get(0);
            if (dicItem != null) {
                String value = dicItem.getValue();
                try {
                    JSONArray jsonArray = new JSONArray(value);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // A malformed entry throws and stops the loop, so providers listed earlier
                        // keep their newly saved flags and later ones are skipped.
                        JSONObject object = jsonArray.getJSONObject(i);
                        String providerId = object.getString("providerId");
                        String devices = object.getString("devices");
                        // Entries with an empty providerId or devices value are skipped, and any
                        // old flag for them stays as it was.
                        if (!(TextUtils.isEmpty(providerId) || TextUtils.isEmpty(devices))) {
                            // Example: providerId "fenvetix" is stored under
                            // "is_support_provider_fenvetix", as true when isDeviceModelAllowed
                            // accepts its devices value.
                            NFCPreferences.getInstance(BaseCommonContext.getInstance().getContext()).putBoolean(MobilePosConstants.IS_SUPPORT_PROVIDER_KEY_PREFIX + providerId, NonPayUtils.isDeviceModelAllowed(devices));
                        }
                    }
                } catch (JSONException e) {
                    LogC.error(LOG_TAG, "json exception");
                }
            }
        }
    }
}
