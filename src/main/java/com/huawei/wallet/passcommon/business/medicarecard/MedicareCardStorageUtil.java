/*
 * Reads and writes per-key values in a content provider scoped to one quick-app package, and
 * decodes the stored user info, device user id and union id. queryValue and setValue build the
 * same content URI from the fixed package name and a key. queryValue turns every outcome,
 * including failures, into a MedicareCardStorageBean, and isStorageBeanValid decides whether the
 * getters may use it. setUserInfo serialises a MedicareCardUserInfo with Gson, and getUserInfo
 * reads it back through convertToUserInfo using the same JSON keys.
 */
package com.huawei.wallet.passcommon.business.medicarecard;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.JSONHelper;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicareCardStorageUtil {

    public static final String TAG = "MedicareCardStorageUtil";

    public static final String PROVIDER_AUTHORITY = "com.huawei.fastapp.provider.quickapp.storage";

    public static final String KEY_PARAM = "key";

    public static final String PACKAGE_NAME_PARAM = "quick_app_package_name";

    public static final String QUICK_APP_PACKAGE = "org.hap.govaffairs";

    /**
     * String.format fills this with the package first and the key second, so for key "userinfo"
     * the URI ends in "&key=userinfo".
     */
    public static final String STORAGE_URI_FORMAT = "content://" + PROVIDER_AUTHORITY + "?" + PACKAGE_NAME_PARAM + "=%s&" + KEY_PARAM + "=%s";

    public static final String VALUE_PARAM = "value";

    /**
     * This matches the literal -1 that queryValue uses for its failure results.
     */
    public static final int ERROR_CODE = -1;

    public static final String userInfoKey = "userinfo";

    public static final String deviceUserIdKey = "device_user_id";

    public static final String unionIdKey = "unionId";

    public static MedicareCardStorageBean queryValue(String key) {
        Uri uri = Uri.parse(String.format(Locale.ROOT, STORAGE_URI_FORMAT, QUICK_APP_PACKAGE, key));
        // These defaults apply when the cursor has no row. The result is then code -1 with a null
        // message, which isStorageBeanValid rejects.
        int code = -1;
        String message = null;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = BaseCommonContext.getAppContext().getContentResolver();
            // With no resolver the cursor stays null, so the call falls through to the "cursor is
            // null" result.
            if (contentResolver == null) {
                LogC.error(TAG, "context.getContentResolver() == null");
            } else {
                cursor = contentResolver.query(uri, null, null, null, null);
            }
        } catch (Exception e) {
            return createStorageBean(-1, "query exception");
        }
        if (cursor == null) {
            return createStorageBean(-1, "cursor is null");
        }
        try {
            // Column 0 carries the status code and column 1 the stored text; only the first row is
            // read.
            if (cursor.moveToFirst()) {
                code = cursor.getInt(0);
                message = cursor.getString(1);
            }
        } catch (Exception e) {
            MedicareCardLog.error(TAG, "getValue, parse cursor exception, mapKey:" + key);
            return createStorageBean(-1, "parse cursor exception");
        } finally {
            // This runs both on the normal path and on the parse-failure return, so the cursor is
            // closed once it exists.
            cursor.close();
        }
        return createStorageBean(code, message);
    }

    public static MedicareCardStorageBean createStorageBean(int code, String message) {
        MedicareCardStorageBean medicareCardStorageBean = new MedicareCardStorageBean();
        medicareCardStorageBean.setCode(code);
        medicareCardStorageBean.setMessage(message);
        return medicareCardStorageBean;
    }

    public static int setValue(@NonNull String key, @Nullable String value) {
        int update = 0;
        // Only the length of the value is logged, so storing "abc" logs "value:3" and never the
        // content.
        int length = value == null ? 0 : value.length();
        String tag = TAG;
        MedicareCardLog.info(tag, "setValue mapKey:" + key + ", value:" + length);
        Uri uri = Uri.parse(String.format(Locale.ROOT, STORAGE_URI_FORMAT, QUICK_APP_PACKAGE, key));
        ContentValues contentValues = new ContentValues();
        contentValues.put(VALUE_PARAM, value);
        try {
            ContentResolver contentResolver = BaseCommonContext.getAppContext().getContentResolver();
            if (contentResolver == null) {
                LogC.error(tag, "context.getContentResolver() == null");
            } else {
                // The result is the provider's updated-row count. It stays 0 when the resolver is
                // missing or the call throws, so callers cannot tell those cases from an update
                // that changed nothing.
                update = contentResolver.update(uri, contentValues, null, null);
            }
        } catch (Exception e) {
            MedicareCardLog.report("set value to QuickApp exception.");
            LogC.error(TAG, "set value to QuickApp exception");
        }
        return update;
    }

    /**
     * A bean passes only with code 0 and a non-null, non-empty message. Each failing check logs
     * and reports the key it was for.
     */
    public static boolean isStorageBeanValid(MedicareCardStorageBean medicareCardStorageBean, String key) {
        if (medicareCardStorageBean == null) {
            MedicareCardLog.error(TAG, "isMedicareStorageBeanValid, bean is null, mapKey:" + key);
            return false;
        } else if (medicareCardStorageBean.getCode() != 0) {
            MedicareCardLog.error(TAG, "isMedicareStorageBeanValid error, code:" + medicareCardStorageBean.getCode() + ", mapKey:" + key);
            return false;
        } else if (TextUtils.isEmpty(medicareCardStorageBean.getMessage())) {
            MedicareCardLog.error(TAG, "isMedicareStorageBeanValid error, msg is null, mapKey:" + key);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Every field is read with the opt helper, so a key absent from the object does not stop the
     * conversion. getUserInfo has already checked that token and encryUserInfo are present.
     */
    public static MedicareCardUserInfo convertToUserInfo(JSONObject jsonObject) {
        try {
            MedicareCardUserInfo medicareCardUserInfo = new MedicareCardUserInfo();
            medicareCardUserInfo.setToken(JSONHelper.optString(jsonObject, "token"));
            medicareCardUserInfo.setEncryUserInfo(JSONHelper.optString(jsonObject, "encryUserInfo"));
            medicareCardUserInfo.setPhone(JSONHelper.optString(jsonObject, "phone"));
            medicareCardUserInfo.setIdNo(JSONHelper.optString(jsonObject, "idNo"));
            medicareCardUserInfo.setIdNo1(JSONHelper.optString(jsonObject, "idNo1"));
            medicareCardUserInfo.setIdNo2(JSONHelper.optString(jsonObject, "idNo2"));
            medicareCardUserInfo.setName(JSONHelper.optString(jsonObject, "name"));
            medicareCardUserInfo.setName1(JSONHelper.optString(jsonObject, "name1"));
            medicareCardUserInfo.setName2(JSONHelper.optString(jsonObject, "name2"));
            return medicareCardUserInfo;
        } catch (JSONException e) {
            MedicareCardLog.info(TAG, "convertToUserInfo exception");
            return null;
        }
    }

    /**
     * 获取用户信息
     *
     * @return 结果
     */
    public static MedicareCardUserInfo getUserInfo() {
        String str = TAG;
        MedicareCardLog.info(str, "getUserInfo enter");
        MedicareCardStorageBean bean = queryValue(userInfoKey);
        if (!isStorageBeanValid(bean, userInfoKey)) {
            return null;
        }
        try {
            // The stored text must be a JSON object; anything else ends in the catch and gives
            // null.
            JSONObject jsonObject = new JSONObject(bean.getMessage());
            boolean hasToken = jsonObject.has("token");
            // Both token and encryUserInfo are required; if either is missing the result is null,
            // even when the other fields are present.
            if (!hasToken) {
                MedicareCardLog.error(str, "getUserInfo, no token");
                return null;
            } else if (!jsonObject.has("encryUserInfo")) {
                MedicareCardLog.error(str, "getUserInfo, no encryUserInfo");
                return null;
            } else {
                MedicareCardLog.info(str, "get user info success");
                return convertToUserInfo(jsonObject);
            }
        } catch (JSONException e) {
            MedicareCardLog.error(TAG, "getUserInfo exception, parse bean error");
            return null;
        }
    }

    /**
     * setUserInfo
     *
     * @param medicareCardUserInfo param
     */
    public static void setUserInfo(MedicareCardUserInfo medicareCardUserInfo) {
        String str = TAG;
        MedicareCardLog.info(str, "setUserInfo enter");
        if (medicareCardUserInfo == null) {
            MedicareCardLog.warn(str, "setUserInfo, clear user info");
            // Writing an empty string clears the entry. A later getUserInfo then fails
            // isStorageBeanValid on the empty message and returns null.
            setValue(userInfoKey, "");
            return;
        }
        // HTML escaping is turned off, so characters like '=' and '&' inside token values are
        // stored literally.
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(medicareCardUserInfo);
        if (TextUtils.isEmpty(json)) {
            MedicareCardLog.warn(str, "setUserInfo, clear user info2");
        }
        // The write happens even when the JSON is empty, and setValue's returned count is not
        // checked.
        setValue(userInfoKey, json);
        MedicareCardLog.info(str, "setUserInfo success, data len:" + json.length());
    }

    /**
     * 获取用户手机上deviceId
     *
     * @return userId
     */
    @Nullable
    public static String getUserDeviceId() {
        String str = TAG;
        MedicareCardLog.info(str, "getUserDeviceId enter");
        MedicareCardStorageBean bean = queryValue(deviceUserIdKey);
        if (!isStorageBeanValid(bean, deviceUserIdKey)) {
            return null;
        }
        try {
            // The stored message is parsed as JSON and only its "userId" field is returned.
            String userId = JSONHelper.optString(new JSONObject(bean.getMessage()), "userId");
            MedicareCardLog.info(str, "getUserDeviceId success");
            return userId;
        } catch (JSONException e) {
            MedicareCardLog.error(TAG, "getUserDeviceId JSONException");
            return null;
        }
    }

    /**
     * 获取用户unionId
     *
     * @return unionId
     */
    @Nullable
    public static String getUnionId() {
        String str = TAG;
        MedicareCardLog.info(str, "getUnionId enter");
        MedicareCardStorageBean bean = queryValue(unionIdKey);
        if (!isStorageBeanValid(bean, unionIdKey)) {
            return null;
        }
        MedicareCardLog.info(str, "getUnionId success");
        // Unlike getUserDeviceId, the raw stored text is returned as the union id with no JSON
        // parsing.
        return bean.getMessage();
    }
}
