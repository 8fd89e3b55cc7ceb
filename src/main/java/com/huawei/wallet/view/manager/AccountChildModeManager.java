/*
 * Reads a child-mode flag from a content provider on a pool thread and caches it in
 * AccountPreferences under CHILD_MODE_ON. queryChildModeOn returns at once, so a read of the
 * preference right after the call may still see the old value. Only the first row's isChildMode
 * column is used.
 */
package com.huawei.wallet.view.manager;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.storage.sp.AccountPreferences;

public class AccountChildModeManager {
    public static final String CHILD_MODE_ON = "child_mode_on";

    public static void queryChildModeOn(final Activity activity) {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                ContentResolver contentResolver = activity.getContentResolver();
                Uri parse = Uri.parse("content://com.huawei.hwid.api.provider/child_mode_on");
                try {
                    cursor = contentResolver.query(parse, null, null, null, null);
                    // With a null cursor or no rows, the stored flag is left unchanged.
                    if (cursor != null && cursor.moveToFirst()) {
                        int result = cursor.getInt(cursor.getColumnIndex("isChildMode"));
                        LogC.i("AccountChildModeManager", "Query childmode success, result is " + result);
                        // Only 1 stores true; any other value, such as 0 or 2, stores false.
                        if (result == 1) {
                            AccountPreferences.getInstance(activity).putBoolean(AccountChildModeManager.CHILD_MODE_ON, true);
                        } else {
                            AccountPreferences.getInstance(activity).putBoolean(AccountChildModeManager.CHILD_MODE_ON, false);
                        }
                    }
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    // Exceptions are logged and swallowed after the cursor is closed, so the flag
                    // keeps its previous value.
                    LogC.e("AccountChildModeManager", "get childModeOn from HwIDProvider fail.");
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Throwable th) {
                    // Non-Exception throwables such as Errors also close the cursor first, then
                    // are rethrown.
                    if (!(cursor == null || cursor.isClosed())) {
                        cursor.close();
                    }
                    throw th;
                }
            }
        });
    }
}
