/*
 * Answers a single call method, checkMenuIsSupportToShow, with whether the UKey version from
 * MobileShieldUtil is at least MIN_SUPPORT_VERSION, plus the shield feature title. onCreate sets
 * up the shared BaseCommonContext with the provider's context. The query, insert, update, delete
 * and getType operations only return null or 0 and hold no data.
 */
package com.huawei.wallet.nfc.bankcard.shield.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.shield.util.MobileShieldUtil;

public class ShieldSwitchProvider extends ContentProvider {
    public static final String TAG = "ShieldSwitchProvider";

    public static final String KEY_IS_SUPPORT = "IS_SUPPORT";

    public static final String METHOD_CHECK_MENU_SUPPORT = "checkMenuIsSupportToShow";

    public static final String KEY_FEATURE_TITLE_NAME = "FEATURE_TITLE_NAME";

    /**
     * Versions 2 and above support the menu; version 1, for example, gives false.
     */
    public static final int MIN_SUPPORT_VERSION = 2;

    public final boolean isMenuSupported() {
        boolean isSupported = MobileShieldUtil.getUkeyVersion() >= MIN_SUPPORT_VERSION;
        LogC.print(TAG, "checkMenuIsSupportToShow." + isSupported);
        return isSupported;
    }

    @Override
    @Nullable
    public Bundle call(@NonNull String methodName, @Nullable String arg, @Nullable Bundle bundle) {
        // Any other method name gets an empty but non-null Bundle.
        LogC.print(TAG, "call method = " + methodName + " ; arg = " + arg);
        Bundle bundle2 = new Bundle();
        if (METHOD_CHECK_MENU_SUPPORT.equals(methodName)) {
            LogC.print(TAG, "put result.");
            bundle2.putBoolean(KEY_IS_SUPPORT, isMenuSupported());
            bundle2.putString(KEY_FEATURE_TITLE_NAME, getContext().getString(R.string.shield_title));
        }
        return bundle2;
    }

    @Override
    public boolean onCreate() {
        BaseCommonContext.getInstance().init(getContext());
        return false;
    }

    /**
     * The provider keeps no table data, so this and the other table operations return 0 or null.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String str, @Nullable String[] strArr) {
        return 0;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] strArr, @Nullable String str, @Nullable String[] strArr2, @Nullable String str2) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String str, @Nullable String[] strArr) {
        return 0;
    }
}
