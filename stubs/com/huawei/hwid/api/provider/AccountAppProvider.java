// Stand-in for the device's account app's provider (authority com.huawei.hwid.api.provider), which
// the wallet on a third-party phone asks whether a user is signed in on the device (has_login) and
// whether the child mode is on (child_mode_on). It answers for the local account (see
// LocalAccount): signed in while it is configured and not signed out; no child mode.
package com.huawei.hwid.api.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.hms.support.account.LocalAccount;

public class AccountAppProvider extends ContentProvider {
    /** The account app's package, which the wallet checks before it asks the provider. */
    public static final String PACKAGE = "com.huawei.hwid";
    public static final String AUTHORITY = "com.huawei.hwid.api.provider";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if ("/child_mode_on".equals(uri.getPath())) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"isChildMode"});
            cursor.addRow(new Object[] {0});
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {"hasLogin"});
        cursor.addRow(new Object[] {LocalAccount.current(getContext()) == null ? 0 : 1});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
