/*
 * Exposes the paychange SQLite tables through a ContentProvider keyed by URI match codes. Each
 * operation matches the URI and throws IllegalArgumentException when the URI is not registered. It
 * then uses the match code as an index into DataModel.TABLE_NAMES to pick the table and runs the
 * call on dbHelper's database. delete and update notify the URI itself, and a successful insert
 * notifies the new row's URI. query registers its cursor for notifications on the queried URI.
 */
package com.huawei.wallet.business.paychange.base.util.storage;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.business.paychange.base.util.LogPayChange;

public class PaychangeContentProvider extends ContentProvider {
    public static final String TAG = "PaychangeContentProvide";
    /**
     * -1 is the code for the root and for any unmatched URI; every operation below rejects it.
     */
    public static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    public PaychangeDbHelper dbHelper;

    static {
        // Each code must equal the index of the same name in TABLE_NAMES. transfer_contact_list
        // (index 1) has no entry here, so its URI matches -1.
        URI_MATCHER.addURI(DataModel.AUTHORITY, "bind_card_list", 0);
        URI_MATCHER.addURI(DataModel.AUTHORITY, "petalpay_card_list", 2);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);
        LogPayChange.logInfo(TAG, "the delete match is " + match, false);
        if (match == -1) {
            LogPayChange.logDebug(TAG, "uri is wrong", false);
            throw new IllegalArgumentException("uri is wrong");
        }
        String tableName = DataModel.TABLE_NAMES.get(match);
        // A null selection deletes every row; the database's count is returned unchanged.
        int count = this.dbHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
        LogPayChange.logInfo(TAG, "the count deleted is " + count, false);
        Context context = getContext();
        if (context == null) {
            LogPayChange.logDebugPair(TAG, "context is null", false);
            return count;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            LogPayChange.logDebugPair(TAG, "context resolver is null", false);
            return count;
        }
        // Notifies even when count is zero.
        resolver.notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the same empty type.
        return "";
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        int match = URI_MATCHER.match(uri);
        LogPayChange.logInfo(TAG, "the insert match is " + match, false);
        if (match == -1) {
            LogPayChange.logDebug(TAG, "uri is wrong", false);
            throw new IllegalArgumentException("uri is wrong");
        }
        String tableName = DataModel.TABLE_NAMES.get(match);
        // A row id is appended only when it is positive, for example row 7 gives
        // …/bind_card_list/7. Otherwise the result is null.
        long rowId = this.dbHelper.getWritableDatabase().insert(tableName, null, values);
        LogPayChange.logInfo(TAG, "rowId is " + rowId, false);
        Uri insertUri = rowId > 0 ? ContentUris.withAppendedId(uri, rowId) : null;
        Context context = getContext();
        if (context == null) {
            LogPayChange.logDebug(TAG, "Context is null", false);
            return insertUri;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            LogPayChange.logDebug(TAG, "Content Resolver is null", false);
            return insertUri;
        } else if (insertUri != null) {
            // Only a successful insert notifies, and it uses the new row's URI, not the table URI.
            resolver.notifyChange(insertUri, null);
            return insertUri;
        } else {
            LogPayChange.logDebug(TAG, "Uri is null, notify cancelled", false);
            return insertUri;
        }
    }

    @Override
    public boolean onCreate() {
        // Every operation reads dbHelper, which is assigned here.
        this.dbHelper = new PaychangeDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int match = URI_MATCHER.match(uri);
        LogPayChange.logInfo(TAG, "the match is " + match, false);
        if (match == -1) {
            LogPayChange.logDebug(TAG, "uri is wrong", false);
            throw new IllegalArgumentException("uri is wrong");
        }
        // Group-by, having and limit are all passed as null.
        Cursor cursor = this.dbHelper.getReadableDatabase().query(DataModel.TABLE_NAMES.get(match),
                projection, selection, selectionArgs, null, null, sortOrder, null);
        Context context = getContext();
        if (context == null) {
            LogPayChange.logDebug(TAG, "Context is null", false);
            return cursor;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null) {
            // Ties the cursor to the queried URI so that changes notified for that URI reach the
            // cursor's observers.
            cursor.setNotificationUri(resolver, uri);
            return cursor;
        }
        LogPayChange.logDebug(TAG, "Content Resolver is null", false);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = URI_MATCHER.match(uri);
        LogPayChange.logInfo(TAG, "the update match is " + match, false);
        if (match == -1) {
            LogPayChange.logDebug(TAG, "uri is wrong", false);
            throw new IllegalArgumentException("uri is wrong");
        }
        String tableName = DataModel.TABLE_NAMES.get(match);
        int count = this.dbHelper.getWritableDatabase().update(tableName, values, selection, selectionArgs);
        Context context = getContext();
        if (context == null) {
            LogPayChange.logDebugPair(TAG, "Context is null", false);
            return count;
        }
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            LogPayChange.logDebugPair(TAG, "Context Resolver is null", false);
            return count;
        }
        // Notifies even when no row changed.
        resolver.notifyChange(uri, null);
        return count;
    }
}
