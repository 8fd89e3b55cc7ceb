/*
 * A front provider that forwards each call() to the provider at the .impl authority. It stores the
 * last result string for each method name in FaCardPreferences. During the minute from 00:00 to
 * 00:01, it answers from that stored value when one exists instead of forwarding. Its other
 * operations return empty values.
 */
package com.huawei.wallet.usercenter.facard.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.usercenter.facard.sp.FaCardPreferences;

public class FaCardProviderProxy extends ContentProvider {
    public static final String TAG = "FaCardProviderProxy";

    @Nullable
    @Override // android.content.ContentProvider
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        String resultValue = "";
        LogC.i(TAG, "call");
        // The stored value is read only inside this window. Outside it, every call is forwarded
        // and the stored value is refreshed.
        if (TimeUtil.isCurrentInTimeScope("00:00", "00:01")) {
            LogC.i(TAG, "FA check sp ");
            if (FaCardPreferences.getInstance().contains(method)) {
                // The key is the method name, so getAllFunctionData, getHuaweiCardData and
                // getRechargeData each keep their own entry.
                resultValue = FaCardPreferences.getInstance().getString(method, resultValue);
                Bundle cached = new Bundle();
                cached.putString("result", resultValue);
                LogC.i(TAG, "return by FaCardPreferences");
                return cached;
            }
        }
        // Method, argument and extras pass through unchanged, and the returned Bundle goes back to
        // the caller as is.
        Bundle result = getContext().getContentResolver().call(Uri.parse("content://com.huawei.wallet.facardprovider.impl"), method, arg, extras);
        if (result != null) {
            resultValue = result.getString("result");
        }
        // Written even when the target returned null, in which case the empty string is stored. A
        // later cached hit then returns a Bundle whose result is that empty string.
        FaCardPreferences.getInstance().putString(method, resultValue);
        LogC.i(TAG, "return by FaCardProvider ");
        return result;
    }

    @Override // android.content.ContentProvider
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override // android.content.ContentProvider
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override // android.content.ContentProvider
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        BaseCommonContext.getInstance().init(getContext());
        return false;
    }

    @Nullable
    @Override // android.content.ContentProvider
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override // android.content.ContentProvider
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
