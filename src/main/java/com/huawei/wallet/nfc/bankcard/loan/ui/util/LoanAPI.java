package com.huawei.wallet.nfc.bankcard.loan.ui.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.huawei.oto.system.context.OTOContext;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON payloads that describe the device and contacts. Static helpers use the application
 * context from BaseCommonContext, and instance methods use the context passed in.
 */
public class LoanAPI {
    public static final String TAG = "LoanAPI ";

    public Context context;

    public LoanAPI(Context context) {
        this.context = context;
    }

    public static Context getContext() {
        return BaseCommonContext.getContext();
    }

    public static JSONObject createEmptyJson() {
        return new JSONObject();
    }

    /**
     * Emits one entry per phone number. A contact with two numbers appears twice, and a contact
     * with none is absent.
     */
    public static JSONObject getContacts() {
        List<Map<String, String>> contactsList = new ArrayList<Map<String, String>>();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        ContentResolver resolver = getContext().getContentResolver();
        if (resolver != null) {
            try {
                Cursor cursor = resolver.query(uri, null, null, null, null);
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // Runs a separate phone query for each contact, keyed by its _ID.
                    Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, null,
                        Phone.CONTACT_ID + " = " + id, null, null);
                    while (phoneCursor.moveToNext()) {
                        Map<String, String> nameMap = new HashMap<>(2);
                        String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
                        nameMap.put("name", name);
                        nameMap.put("phoneNum", phoneNumber);
                        contactsList.add(nameMap);
                    }
                    phoneCursor.close();
                }
                cursor.close();
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "getContacts: error", false);
            }
        }
        Gson gson = new Gson();
        JSONObject js = null;
        try {
            js = new JSONObject();
            // "contacts" holds a JSON string rather than a nested array, so consumers must parse
            // it a second time.
            js.put("contacts", gson.toJson(contactsList));
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "getContacts: error", false);
        }
        return js;
    }

    // 获取通讯录个数
    public static JSONObject getContactsNum() {
        int num = 0;
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        ContentResolver resolver = getContext().getContentResolver();
        if (resolver != null) {
            try {
                Cursor cursor = resolver.query(uri, null, null, null, null);
                // Counts contacts, not phone numbers, so it can differ from the entry count of
                // getContacts.
                num = cursor.getCount();
                cursor.close();
            } catch (Exception e) {
                LogC.debugWithFlag(TAG, "getContactsNum: error", false);
            }
        }
        JSONObject js = null;
        try {
            js = new JSONObject();
            // The count is sent as a string and stays "0" when the query fails.
            js.put("num", String.valueOf(num));
        } catch (JSONException e) {
            LogC.debugWithFlag(TAG, "getContactsNum: error", false);
        }
        return js;
    }

    /**
     * The installed user apps (not system apps), one entry each with name and package. Like
     * getContacts, "appList" holds a JSON string.
     */
    public static JSONObject getAppList() {
        List<Map<String, String>> appList = new ArrayList<>();
        try {
            PackageManager packageManager = getContext().getPackageManager();
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            for (PackageInfo packageInfo : packages) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                if (appInfo == null || (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                Map<String, String> appMap = new HashMap<>(2);
                appMap.put("appName", String.valueOf(appInfo.loadLabel(packageManager)));
                appMap.put("packageName", packageInfo.packageName);
                appList.add(appMap);
            }
        } catch (RuntimeException e) {
            LogC.errorWithFlagRaw(TAG, "getAppList: error", false);
        }
        JSONObject js = new JSONObject();
        try {
            js.put("appList", new Gson().toJson(appList));
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "getAppList: error", false);
        }
        return js;
    }

    // 获取基本信息
    public JSONObject createRequestParams() {
        // Returns null if any put fails. The key names are the payload format, so keep their
        // spelling as is.
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("sn", "");
            params.put("imsi", "");
            params.put("mac", ""); // mac
            params.put("androidId", PhoneDeviceUtil.getAndroidId(context));
            params.put("modle", android.os.Build.MODEL);
            params.put("brand", android.os.Build.BRAND); // 品牌名
            params.put("systemModle", android.os.Build.DISPLAY);
            params.put("systemVersion", android.os.Build.VERSION.RELEASE);
            params.put("resolution", getResolution(context));
            params.put("appVersion", OTOContext.getInstance().getAppVersion());
            params.put("ipAddress", ""); // ip
            params.put("networkType", getNetworkType());
            params.put("wifiMac", ""); // WifiMac地址
            params.put("wifiSsid", ""); // WifiSSID
            params.put("SDK_INT", android.os.Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "createRequestStr, params invalid.", false);
            params = null;
        }
        return params;
    }

    @Deprecated
    // 获取IMEI和uuid信息
    public JSONObject getImeiAndUuid() {
        JSONObject js = new JSONObject();
        try {
            js.put("imei", "");
            js.put("uuid", "");
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "get IMEI and UUID failed", false);
        }
        return js;
    }

    public final int getNetworkType() {
        return NetworkUtil.getNetworkType(context);
    }

    public final String getResolution(Context context) {
        if (context == null) {
            return "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Height comes first, e.g. "2340*1080" for a portrait 1080x2340 screen. DisplayMetrics
        // follows the current orientation, so landscape gives "1080*2340".
        String resolution = height + "*" + width;
        return resolution;
    }

    /**
     * After this, getResolution returns an empty string.
     */
    public void detachContext() {
        context = null;
    }
}
