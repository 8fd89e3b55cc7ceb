/*
 * Static helpers for a loan web page, with no shared state. The small builders wrap values into a
 * JSONObject and log and swallow any JSONException, so callers always get an object, though it may
 * lack keys. Other helpers read a picked contact's name and phone numbers, shrink an image into
 * Base64 JPEG text, and show a third-party notice toast, either directly or posted to the UI
 * thread.
 */
package com.huawei.wallet.nfc.bankcard.loan.ui.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract;

import com.google.gson.Gson;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.common.ResourceUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanWebViewActivityUtil {
    public static final String TAG = "LoanWebViewActivityUtil";

    /**
     * Returns {"isEnable": value}; a null value leaves the key out, as JSONObject.put removes the
     * mapping.
     */
    public static JSONObject getJson(String isEnable) {
        JSONObject json = new JSONObject();
        try {
            json.put("isEnable", isEnable);
        } catch (JSONException jSONException) {
            LogC.error("LoanWebViewActivityUtil", "getJson: error", false);
        }
        return json;
    }

    /**
     * Returns {"userDeny": value}, built the same way as getJson.
     */
    public static JSONObject getDenyJson(String userDeny) {
        JSONObject json = new JSONObject();
        try {
            json.put("userDeny", userDeny);
        } catch (JSONException jSONException) {
            LogC.error("LoanWebViewActivityUtil", "getDenyJson: error", false);
        }
        return json;
    }

    /**
     * A null key makes put throw JSONException, which is logged at severe level, and an empty
     * object is returned.
     */
    public static JSONObject getKeyValueJson(String key, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException jSONException) {
            LogC.severe("LoanWebViewActivityUtil", "getJson overload: error", false);
        }
        return json;
    }

    /**
     * Reads the display name and id from the first row of the picked contact, then every phone
     * number for that id. If the query returns no cursor or no row, name and id are "" and the phone query
     * matches on "". The managed cursor is left open because the activity manages its lifetime.
     */
    public static JSONObject getSelectedContactJson(Intent intent, Activity activity) {
        List<String> phoneNumbers = new ArrayList<>();
        ContentResolver contentResolver = activity.getContentResolver();
        // Queries every column of the picked contact's URI through the activity's managed cursor.
        Cursor cursor = activity.managedQuery(intent.getData(), null, null, null, null);
        String name;
        String contactId;
        if (cursor != null && cursor.moveToFirst()) {
            name = cursor.getString(cursor.getColumnIndex("display_name"));
            contactId = cursor.getString(cursor.getColumnIndex("_id"));
        } else {
            name = "";
            contactId = "";
        }
        if (contentResolver != null) {
            try {
                // Phone rows are matched on contact_id, and each number is read from the data1
                // column.
                Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        "contact_id = ?", new String[] { String.valueOf(contactId) }, null);
                while (phoneCursor.moveToNext())
                    phoneNumbers.add(phoneCursor.getString(phoneCursor.getColumnIndex("data1")));
                phoneCursor.close();
            } catch (SecurityException securityException) {
                LogC.errorLog("LoanWebViewActivityUtil", "SecurityException");
            }
        }
        Gson gson = new Gson();
        // phoneNum holds JSON array text, e.g. ["123","456"]. The name is also run through Gson,
        // so it is stored as quoted text, e.g. Ann becomes "Ann" with its quotes.
        String phoneNumJson = gson.toJson(phoneNumbers);
        JSONObject json = new JSONObject();
        try {
            json.put("name", gson.toJson(name));
            json.put("phoneNum", phoneNumJson);
        } catch (JSONException jSONException) {
            LogC.error("LoanWebViewActivityUtil", "getSelectedContact: error", false);
        }
        return json;
    }

    /**
     * Each argument is stored under the key of the same name, and any null argument leaves its key
     * out.
     */
    public static JSONObject getGarraDorJson(String isSuccess, String faceData, String secretKey, String move, String rezion) {
        JSONObject json = new JSONObject();
        try {
            json.put("isSuccess", isSuccess);
            json.put("faceData", faceData);
            json.put("secretKey", secretKey);
            json.put("move", move);
            json.put("rezion", rezion);
        } catch (JSONException jSONException) {
            LogC.error("LoanWebViewActivityUtil", "getGarraDorJson: error", false);
        }
        return json;
    }

    /**
     * Built like getGarraDorJson, with the keys isSuccess, resultBmpData, secretKey and errorInfo.
     */
    public static JSONObject getOCRJson(String isSuccess, String resultBmpData, String secretKey, String errorInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("isSuccess", isSuccess);
            json.put("resultBmpData", resultBmpData);
            json.put("secretKey", secretKey);
            json.put("errorInfo", errorInfo);
        } catch (JSONException jSONException) {
            LogC.error("LoanWebViewActivityUtil", "getOCRJson: error", false);
        }
        return json;
    }

    public static void showThirdPartyTips(Context context) {
        // In large-font mode without elder mode the caller's context is used; otherwise the toast
        // and its string lookup use the app-wide context.
        if (ElderModeUtil.isLargeFontWithoutElderMode()) {
            ToastManager.showToast(context, ResourceUtil.getStringId(context, "hw_life_third_party_tips"));
        } else {
            Context appContext = BaseCommonContext.getInstance().getContext();
            ToastManager.showToast(appContext, ResourceUtil.getStringId(appContext, "hw_life_third_party_tips"));
        }
    }

    /**
     * Returns "" if the bitmap cannot be loaded or scaling returns null. Otherwise the result is
     * JPEG text at quality 70 in Base64.
     */
    public static String compressImageToBase64(String imagePath) {
        Bitmap bitmap = CodeStandardUtil.loadBitmapFromPath(imagePath);
        if (bitmap != null) {
            String base64;
            float scale;
            LogC.info("LoanWebViewActivityUtil", "bitmap: original size " + bitmap.getByteCount(), false);
            int maxSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            LogC.info("LoanWebViewActivityUtil", "bitmap: max " + maxSide, false);
            // Scale down so that the longer side is at most 640 pixels.
            if (maxSide > 640) {
                // For example, 1280x960 gives a scale of 0.5 and a size of 640x480; an image whose
                // longer side is 640 or less is left unscaled.
                scale = 640.0F / maxSide;
                bitmap = CodeStandardUtil.scaleBitmap(bitmap, scale, scale);
            }
            if (bitmap != null) {
                LogC.info("LoanWebViewActivityUtil", "bitmap: after 640  size " + bitmap.getByteCount(), false);
                base64 = CodeStandardUtil.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 70);
            } else {
                base64 = "";
            }
            return base64;
        }
        return "";
    }

    public static void showThirdPartyTipsOnUiThread(Context context) {
        // Posts the toast to the UI thread so callers on any thread can use it.
        UIUtil.runOnUiThread(() -> showThirdPartyTips(context));
    }
}
