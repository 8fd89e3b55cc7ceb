/*
 * Content provider whose only active entry point is call(). The "submit_card_event" method
 * forwards its bundle to SmartSelectionUtil, so the event is handled in the process hosting this
 * provider. The other provider methods return 0 or null and store nothing. onCreate stores the
 * provider's context in BaseCommonContext, which SmartSelectionUtil later reads.
 */
package com.huawei.wallet.intelligent;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class IntelligentProvider extends ContentProvider {
    public static final String TAG = "IntelligentProvider";

    @Override // android.content.ContentProvider
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override // android.content.ContentProvider
    public String getType(Uri uri) {
        return null;
    }

    @Override // android.content.ContentProvider
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        // Provider onCreate runs before Application.onCreate, so the shared context is set before
        // any call() can arrive.
        BaseCommonContext.getInstance().initContext(getContext());
        return false;
    }

    @Override // android.content.ContentProvider
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override // android.content.ContentProvider
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override // android.content.ContentProvider
    @Nullable
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle bundle) {
        LogC.info(TAG, "call, method " + method);
        // Any other method name is logged above and ignored with a null result.
        if (TextUtils.equals(method, SmartSelectionUtil.METHOD_SUBMIT_CARD_EVENT)) {
            SmartSelectionUtil.onSubmitCardEvent(bundle);
            return null;
        }
        return null;
    }
}
