/*
 * Lets an activity pick a contact through the system picker and turns the picked result into a
 * JSON object holding displayName and phoneNum. There are two flows. jumpToSelectContact opens the
 * whole-contact list, and its result URI is resolved by getPhoneContacts with two queries (contact
 * row, then its first phone row) and wrapped by formatContactToJson. newJumpToContact opens a
 * phone-number list, and its result URI is resolved by getNewContacts with a single query and
 * wrapped by formatNewContactToJson. When READ_CONTACTS is missing, each flow asks
 * PermissionsManager for it and passes a callback that opens that flow's picker with the same
 * request code.
 */
package com.huawei.wallet.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUtil {
    public static final String TAG = "ContactUtil";

    public static final int CONTACT_REQUEST_CODE = 10001;

    public static final int NEW_CONTACT_REQUEST_CODE = 10002;

    /**
     * Keeps only the digits 0-9 and drops spaces, dashes, plus signs and letters, so "+86
     * 138-0000" becomes "861380000". Null or empty input is logged and yields "".
     */
    public static String contactNumberFormat(String contactNumberStr) {
        if (TextUtils.isEmpty(contactNumberStr)) {
            LogC.errorWithFlagRaw(TAG, "contactNumberFormat str is null", false);
            return "";
        }
        return Pattern.compile("[^0-9]").matcher(contactNumberStr).replaceAll("");
    }

    /**
     * Expects the result of the phone-number picker, whose data URI points at one phone row. Both
     * name and number must be non-empty, otherwise an empty JSON object is returned. Spaces are
     * stripped from the name ("Ann Lee" becomes "AnnLee") and the number is reduced to digits.
     */
    public static JSONObject formatNewContactToJson(Intent intent) {
        String[] str = getNewContacts(BaseCommonContext.getContext(),intent.getData());
        JSONObject json = new JSONObject();
        if(str.length <= 1 || TextUtils.isEmpty(str[0]) || TextUtils.isEmpty(str[1])){
            LogC.errorWithFlagRaw(TAG, "contacts is error", false);
        } else {
            try {
                json.put("displayName", str[0].replaceAll(" ", ""));
                json.put("phoneNum", contactNumberFormat(str[1]));
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(TAG, "JSONException", false);
            }
        }
        return json;
    }

    /**
     * Expects the URI returned by the contact-list picker. Only the name is checked here; phoneNum
     * is copied as given, since getPhoneContacts has already reduced it to digits or set "" when
     * the contact has no number.
     */
    public static JSONObject formatContactToJson(Uri uri) {
        String[] str = getPhoneContacts(BaseCommonContext.getContext(),uri);
        JSONObject json = new JSONObject();
        if(str.length <= 1 || TextUtils.isEmpty(str[0])){
            Log.e(TAG,"formatContactToJson error");
        } else {
            try {
                json.put("displayName", str[0].replaceAll(" ", ""));
                json.put("phoneNum", str[1]);
            } catch (JSONException e) {
                Log.e(TAG,"formatContactToJson error");
            }
        }
        return json;
    }

    /**
     * Returns a two-slot array of name and number from the first row of the URI. A slot stays null
     * when the resolver is missing or the query returns no rows. The projection reads display_name
     * and data1, the phone number column in the contacts data table, so the URI must point at
     * phone data rows. The cursor is closed by try-with-resources.
     */
    public static String[] getNewContacts(Context centext,Uri uri) {
        String[] arrays = new String[2];
        Context applicationContext = centext.getApplicationContext();
        ContentResolver contentResolver = applicationContext.getContentResolver();
        if (contentResolver == null) {
            LogC.error(TAG, "getNewContacts Content Resolver is null");
            return arrays;
        }else {
            try (Cursor cursor = contentResolver.query(uri, new String[]{"display_name", "data1"}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()){
                    arrays[0] = cursor.getString(cursor.getColumnIndex("display_name"));
                    arrays[1] = cursor.getString(cursor.getColumnIndex("data1"));
                }
            }
            return arrays;
        }
    }

    /**
     * Resolves a picked contact in two steps: the contact row gives display_name and _id, then the
     * phone table filtered by contact_id gives the first number. Slot 1 is "" when the contact has
     * no number. SQL, argument and security exceptions are logged, and whatever slots were already
     * filled are returned.
     */
    public static String[] getPhoneContacts(Context context, Uri contactData) {
        String[] arrays = new String[2];
        Cursor cursor1 = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver == null) {
                LogC.error(TAG, "getPhoneContacts Content Resolver is null");
                return arrays;
            }
            String[] contacts = new String[]{"display_name","_id"};
            cursor1 = contentResolver.query(contactData, contacts, null, null, null);
            if (cursor1 != null) {
                // Rows are read only when the cursor has at least one; otherwise both slots stay
                // null.
                boolean b = cursor1.getCount() > 0;
                if (b) {
                    cursor1.moveToFirst();
                    //display name
                    String str = cursor1.getString(cursor1.getColumnIndex("display_name"));
                    arrays[0] = str;
                    //contact id
                    String contactId = cursor1.getString(cursor1.getColumnIndex("_id"));
                    Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                    String[] phone = new String[]{"data1"};
                    // Only the first phone row is used, even when the contact has several numbers.
                    Cursor cursor2 = contentResolver.query(uri,phone, "contact_id=?", new String[]{contactId}, null);
                    if (cursor2 != null && cursor2.getCount() > 0) {
                        cursor2.moveToFirst();
                        String string2 = cursor2.getString(cursor2.getColumnIndex("data1"));
                        arrays[1] = contactNumberFormat(string2);
                    } else {
                        arrays[1] = "";
                    }
                    if (cursor2 != null) {
                        cursor2.close();
                    }
                }
            }
        } catch (SQLException e) {
            LogC.errorWithFlagRaw(TAG, "getPhoneContacts sql exception", false);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw(TAG, "getPhoneContacts argument exception", false);
        } catch (SecurityException e) {
            LogC.errorWithFlagRaw(TAG, "getPhoneContacts security exception", false);
        } finally {
            //最后执行，用于关闭游标
            if (cursor1 != null) {
                cursor1.close();
            }
        }
        return arrays;
    }

    /**
     * A null activity only logs. Without READ_CONTACTS, the permission request's callback opens
     * this same contact-list picker. With the permission, the picker opens directly.
     */
    public static void jumpToSelectContact(final Activity activity, final int request) {
        if(activity == null) {
            LogC.errorWithFlagRaw(TAG, "jumpToSelectContact activity == null", false);
        } else if (!BaseLibUtil.hasPermission(activity, "android.permission.READ_CONTACTS")) {
            requestContactSelectPermission(activity, request);
        } else {
            Intent intent = new Intent("android.intent.action.PICK",ContactsContract.Contacts.CONTENT_URI);
            SafeStartActivityUtil.startActivityForResultPlain(activity,intent,request);
        }
    }

    /**
     * 通讯录权限申请回调内容定义
     *
     * @param activity 对应activity
     * @param request  对应请求码
     * @param granted  授权结果
     */
    public static void onContactPermRequestResult(Activity activity, int request, int[] granted) {
        LogC.infoWithFlag(TAG, "reqContactPermissions in.", false);
        // Only the first result is checked, because a single permission is requested; 0 is the
        // platform's granted value. On success this opens the phone-number picker, the same one
        // newJumpToContact opens.
        if(granted == null || granted.length <= 0 || granted[0] != 0){
            LogC.infoWithFlag(TAG, "reqContactPermissions failed.", false);
        } else {
            LogC.infoWithFlag(TAG, "reqContactPermissions successfully.", false);
            Intent localIntent = new Intent("android.intent.action.PICK");
            SafeIntent safeIntent = new SafeIntent(localIntent);
            safeIntent.setType("vnd.android.cursor.dir/phone_v2");
            SafeStartActivityUtil.startActivityForResultPlain(activity,safeIntent,request);
        }
    }

    /**
     * 通讯录选择请求回调内容定义
     *
     * @param activity 对应activity
     * @param request  对应请求码
     * @param granted  授权结果
     */
    public static void onContactSelectPickRequestResult(Activity activity, int request, int[] granted) {
        LogC.infoWithFlag(TAG, "on request permissions result", false);
        // Same grant check as onContactPermRequestResult, but on success this opens the
        // contact-list picker used by jumpToSelectContact.
        if (granted == null || granted.length <= 0 || granted[0] != 0) {
            LogC.infoWithFlag(TAG, "request read contacts permission failed.", false);
        } else {
            Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
            SafeStartActivityUtil.startActivityForResultPlain(activity,intent,request);
        }
    }

    /**
     * The lambda captures activity and request, so the picker opened after the grant reports under
     * the caller's request code.
     */
    public static void requestContactSelectPermission(Activity activity, int request) {
        PermissionsManager permissionsManager = PermissionsManager.getInstance();
        permissionsManager.requestPermissions(
                granted -> onContactSelectPickRequestResult(activity, request, granted),
                activity, "android.permission.READ_CONTACTS");
    }

    /**
     * The phone_v2 type makes the picker return a single phone row, which lets getNewContacts read
     * name and number in one query. Without READ_CONTACTS, the request goes through
     * reqContactPermissions first.
     */
    public static void newJumpToContact(Activity activity, int request) {
        if(activity == null){
            LogC.infoWithFlag(TAG, "newJumpToContact activity is null.", false);
        } else if (!BaseLibUtil.hasPermission(activity, "android.permission.READ_CONTACTS")) {
            reqContactPermissions(activity,request);
        } else {
            Intent localIntent = new Intent("android.intent.action.PICK");
            // safeIntent add type
            SafeIntent safeIntent = new SafeIntent(localIntent);
            safeIntent.setType("vnd.android.cursor.dir/phone_v2");
            SafeStartActivityUtil.startActivityForResultPlain(activity,safeIntent,request);
        }
    }

    /**
     * Pairs with newJumpToContact: a grant opens the phone-number picker, not the contact list.
     */
    public static void reqContactPermissions(Activity activity, int request) {
        PermissionsManager permissionsManager = PermissionsManager.getInstance();
        permissionsManager.requestPermissions(
                granted -> onContactPermRequestResult(activity, request, granted),
                activity, "android.permission.READ_CONTACTS");
    }
}
