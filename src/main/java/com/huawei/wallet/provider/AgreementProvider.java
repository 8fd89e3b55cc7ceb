/*
 * Answers a single call method, isAcceptAgreement, with the agreement acceptance flag from
 * OperateReportSwitchUtil; its other provider operations do nothing and return null or 0.
 */
package com.huawei.wallet.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

public class AgreementProvider  extends ContentProvider {
    public static final String ACCEPT_AGREEMENT_KEY = "KEY_ACCEPT_AGREEMENT";

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        LogC.k("AgreementProvider", "call: method = " + method);
        Bundle bundle = new Bundle();
        if(TextUtils.equals(method, "isAcceptAgreement")) {
            bundle.putBoolean(ACCEPT_AGREEMENT_KEY, OperateReportSwitchUtil.isAcceptAgreement());
        }

        return bundle;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Hands the provider context to BaseCommonContext; this provider's own methods do not read
        // it back.
        BaseCommonContext.c().d(getContext());
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
