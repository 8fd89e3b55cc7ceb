/*
 * Serializes objects with Gson and reads or writes org.json values for server requests. The typed
 * getters return a default (null, -1 or an empty list) when the key is absent, but they still
 * throw JSONException when the stored value has the wrong type. createBaseRequest assembles the
 * common request envelope: a generated source id, the protocol version, a timestamp in Unix
 * seconds, an auth block built from the current account, the locale, the device type, the ROM
 * version and the client version.
 */
package com.huawei.dcep.base.util.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONHelper {

    public static final String AIRTOUCH_SERVER_PROTOCAL_VERSION = "1.0";
    private static final String TAG = JSONHelper.class.getSimpleName();

    private JSONHelper() {

    }
    /**
     * HTML escaping is disabled, so characters such as < and = are written literally. Returns null
     * when Gson throws JsonIOException.
     */
    public static String fromObject(Object obj, Class typeOfT) {
        String source = null;
        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            source = gson.toJson(obj, typeOfT);
        } catch (JsonIOException ex) {
            LogC.e(TAG, "JsonIOException");
        }
        return source;
    }

    public static String getStringValue(JSONObject paramJSONObject, String paramString)
            throws JSONException
    {
        String str = null;
        if (paramJSONObject.has(paramString)) {
            str = paramJSONObject.getString(paramString);
        }
        return str;
    }

    public static long getLongValue(JSONObject paramJSONObject, String paramString)
            throws JSONException
    {
        // -1 also marks an absent key, so a stored -1 cannot be told apart from a missing one.
        long time = -1L;
        if (paramJSONObject.has(paramString)) {
            time = paramJSONObject.getLong(paramString);
        }
        return time;
    }

    public static int getIntValue(JSONObject paramJSONObject, String paramString)
            throws JSONException
    {
        int value = -1;
        if (paramJSONObject.has(paramString)) {
            value = paramJSONObject.getInt(paramString);
        }
        return value;
    }

    public static List getListValue(JSONObject paramJSONObject, String paramString)
            throws JSONException
    {
        List list = new ArrayList<>();
        if (paramJSONObject.has(paramString)) {
            JSONArray array = paramJSONObject.getJSONArray(paramString);
            // Each element is read with getString, so the list holds strings whatever the array
            // contains.
            for (int i = 0; i != array.length(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }

    public static JSONObject createBaseRequest(Context context)
    {
        LogC.i(TAG, "createBaseRequest");
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("srcTranId", Generator.generateSrcId());
            object.put("version", AIRTOUCH_SERVER_PROTOCAL_VERSION);
            // The timestamp is in seconds, while the source id carries milliseconds.
            object.put("ts", System.currentTimeMillis() / 1000L);

            JSONObject auth = getServiceTokenAuth();
            object.put("serviceTokenAuth", auth);

            Locale locale = Locale.getDefault();
            // Gives a value such as "en-US"; an empty country gives "en-".
            String lang = locale.getLanguage() + "-" + locale.getCountry();
            object.put("language", lang);

            object.put("terminal", PhoneDeviceUtil.getDeviceType());
            object.put("romVersion", EMUIBuildUtil.VERSION.EMUI_SYS_VERSION);
            object.put("clientVersion", WalletPackageUtil.getInstance().getVersionCode(context));
        } catch (JSONException e) {
            // Any JSONException discards the partly built object, so callers receive null and must
            // check for it.
            object = null;
            Log.e("", "createBaseRequest, params invalid." );
        }

        return object;
    }

    public static void put(JSONObject json, String key, String value) throws JSONException
    {
        // Null or empty values are skipped, which leaves the key absent rather than empty.
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }

    /**
     * json转换
     *
     * @param jsonStr String
     * @return JSONObject
     */
    public static JSONObject toJSONObject(String jsonStr) {
        // Returns null for null, empty or unparseable input.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        JSONObject object;
        try {
            object = new JSONObject(jsonStr);
        } catch (JSONException e) {
            object = null;
        }
        return object;
    }

    /**
     * Exceptions from put propagate to createBaseRequest, which turns them into a null request.
     */
    private static JSONObject getServiceTokenAuth() throws JSONException {
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        JSONObject sTAuth = new JSONObject();
        sTAuth.put("userid", accountInfo.getUserId());
        sTAuth.put("serviceToken", accountInfo.getServiceToken());
        sTAuth.put("appID", PackageUtil.getAppID());
        sTAuth.put("deviceID", accountInfo.getDeviceId());
        sTAuth.put("deviceType", accountInfo.getDeviceType());
        sTAuth.put("terminalType", PhoneDeviceUtil.getDeviceType());
        // The site id is sent as text.
        sTAuth.put("stSite", accountInfo.getSiteId() + "");
        return sTAuth;
    }
}
