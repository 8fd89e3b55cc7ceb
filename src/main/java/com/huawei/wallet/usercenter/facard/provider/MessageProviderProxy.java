package com.huawei.wallet.usercenter.facard.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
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

public class MessageProviderProxy extends ContentProvider {

    public static final String TAG = "MessageProviderProxy";

    @Nullable @Override public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        LogC.info(TAG, "call");
        // Only inside this window is the stored JSON served. The reply is a fresh Bundle holding
        // just "result".
        if (TimeUtil.isCurrentInTimeScope("00:00",
                "00:01")) {
            LogC.info(TAG, "Message check sp");
            if (FaCardPreferences.getInstance().containsKey(method)) {
                String faCardJson = FaCardPreferences.getInstance().getString(method,
                        "");
                Bundle result = new Bundle();
                result.putString("result", faCardJson);
                LogC.info(TAG, "return by FaCardPreferences");
                return result;
            }
        }

        Uri msgProviderUri = Uri.parse("content://com.huawei.wallet.message.impl");
        ContentResolver contentResolver = getContext().getContentResolver();
        // With no resolver an empty Bundle is returned and the stored value is left unchanged.
        if (contentResolver == null) {
            LogC.info(TAG, "return resolver null");
            return new Bundle();
        }

        Bundle ret = contentResolver.call(msgProviderUri, method, arg, extras);
        String faCardJson = "";
        if (ret != null) {
            faCardJson = ret.getString("result");
        }
        // The store is written even when ret is null, as "". A later in-window call then returns a
        // Bundle with an empty result rather than null. A missing key is stored as whatever
        // getString returned.
        FaCardPreferences.getInstance().putString(method, faCardJson);
        LogC.info(TAG, "return by MessageProvider");
        return ret;
    }

    @Override public boolean onCreate() {
        // Initialises BaseCommonContext the same way MessageProvider.onCreate does.
        BaseCommonContext.getInstance().init(getContext());
        return false;
    }

    @Nullable @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1,
            @Nullable String s1) {
        return null;
    }

    @Nullable @Override public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable @Override public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }

    @Override public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s,
            @Nullable String[] strings) {
        return 0;
    }
}
