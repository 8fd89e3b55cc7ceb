/*
 * Finds out whether child mode is on and caches the answer in AccountPreferences under
 * CHILD_MODE_ON_KEY. CHILD_MODE_FROM_ACCOUNT_KEY records whether that cached value came from the
 * account provider. When no account is logged in, queryChildMode reads the "childmode_status"
 * secure setting synchronously. When one is logged in, it queries the account content provider on
 * a pool thread. getChildMode does a fresh query only for a logged-in account whose cache did not
 * come from the account provider; otherwise it answers from the cache with 1 or 0.
 */
package com.huawei.wallet.logic.account;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.huawei.server.uniwallet.base.CommonCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.utils.ProviderUrlCheckUtil;

public class AccountChildModeManager {
    public static final String TAG = "AccountChildModeManager";
    public static final String CHILD_MODE_ON_KEY = "child_mode_on";
    public static final int STATUS_ON = 1;
    public static final String CHILD_MODE_FROM_ACCOUNT_KEY = "child_mode_form_account";

    /**
     * get child mode
     * @param callback callback
     */
    public static void getChildMode(CommonCallback callback) {
        // Once an account query has succeeded, the flag is true and later calls answer from the
        // cache, until a logged-out read resets the flag to false.
        if (AccountManager.getInstance().isLogin(BaseCommonContext.getContext()) &&
                !AccountPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(CHILD_MODE_FROM_ACCOUNT_KEY,
                        false)) {
            AccountChildModeManager.queryChildMode(BaseCommonContext.getContext(), callback);
            return;
        }
        // Cache answers run on the caller's thread and report only 1 or 0; the account query path
        // calls back on a pool thread with the raw provider value.
        if (callback != null) {
            callback.callback(
                    AccountPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(CHILD_MODE_ON_KEY, false) ?
                            STATUS_ON : 0);
        }
    }

    /**
     * refresh child mode
     * @param context Context
     */
    public static void refreshChildMode(Context context) {
        // A null callback means only the cached preferences change.
        AccountChildModeManager.queryChildMode(context, null);
    }

    /**
     * The callback is not called when the resolver is null, the provider URI fails its check, the
     * cursor has no row or the query throws, so callers cannot rely on getting an answer.
     */
    public static void queryChildMode(Context context, CommonCallback callback) {
        // The background runnable captures this application context rather than the passed one.
        Context appContext = context.getApplicationContext();
        if (!AccountManager.getInstance().isLogin(context)) {
            // A missing setting leaves 0, so the device is stored and reported as not in child
            // mode.
            int getStatus = 0;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver == null) {
                    LogC.e(TAG, "contentResolver is null.");
                    return;
                }
                getStatus = Settings.Secure.getInt(contentResolver,
                        "childmode_status");
            } catch (Settings.SettingNotFoundException e) {
                LogC.e(TAG, "queryChildModeOn SettingNotFoundException");
            }
            LogC.info(TAG, "queryChildModeOn, get health use phone status success, status is " + getStatus);
            AccountPreferences.getInstance(BaseCommonContext.getContext()).putBoolean(CHILD_MODE_FROM_ACCOUNT_KEY, false);
            // Only a status of exactly 1 counts as on here; for example a status of 2 is stored as
            // false but still passed to the callback as 2.
            AccountPreferences.getInstance(appContext).putBoolean(CHILD_MODE_ON_KEY, getStatus == STATUS_ON);
            if (callback != null) {
                callback.callback(getStatus);
            }
            return;
        }

        ThreadPoolFactory.execute(10020, TAG, "queryChildModeOn", new WalletRunnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = appContext.getContentResolver();
                if (contentResolver == null) {
                    LogC.e(TAG, "reserver is null.");
                    return;
                }

                Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/child_mode_on");
                if (!ProviderUrlCheckUtil.isUrlLegal(uri, appContext)) {
                    LogC.e(TAG, "get childModeOn url illegal.");
                    return;
                }
                Cursor cursor = null;
                try {
                    cursor = contentResolver.query(uri, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int getStatus = cursor.getInt(cursor.getColumnIndex("isChildMode"));
                        LogC.info(TAG, "Query childmode success, result is " + getStatus);
                        // Unlike the settings path, any nonzero value counts as on, so 2 is stored
                        // as true here.
                        if (getStatus != 0) {
                            AccountPreferences.getInstance(appContext).putBoolean(CHILD_MODE_ON_KEY, true);
                        } else {
                            AccountPreferences.getInstance(appContext).putBoolean(CHILD_MODE_ON_KEY, false);
                        }
                        // Marks the cache as coming from the account, which stops getChildMode
                        // from querying again.
                        AccountPreferences.getInstance(BaseCommonContext.getContext()).putBoolean(CHILD_MODE_FROM_ACCOUNT_KEY, true);
                        if (callback != null) {
                            callback.callback(getStatus);
                        }
                    }
                } catch (RuntimeException e) {
                    LogC.e(TAG, "get childModeOn from HwIDProvider fail，RuntimeException");
                } catch (Exception e) {
                    LogC.e(TAG, "get childModeOn from HwIDProvider fail.");
                } finally {
                    // The cursor is closed on every exit, including a failed query.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        });
    }

    /**
     * Same as refreshChildMode: refreshes the cache and gives no callback.
     */
    public static void checkChildMode(Context context) { refreshChildMode(context); }
}
