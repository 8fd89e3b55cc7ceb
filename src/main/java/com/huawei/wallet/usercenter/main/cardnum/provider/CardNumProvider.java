/*
 * Exposes the stored card total to other apps through ContentProvider.call, after a chain of
 * account, device, caller and permission checks. call first runs checkQuery, which returns a
 * Bundle holding only an error resultCode when a check fails and null when every check passes;
 * only then is allCardNumCount read from the user-center preferences. isCallerTrusted maps the
 * Binder calling uid to one package, and isPackageTrusted then matches its name and signing
 * signature. The other ContentProvider operations return null or 0.
 */
package com.huawei.wallet.usercenter.main.cardnum.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.pay.logic.permissions.WalletPermissionsUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.usercenter.main.cardnum.manager.CardNumCountManager;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * cardsnum provider
 */
public class CardNumProvider extends ContentProvider {
    public static final String TAG = "cardCount_" + CardNumProvider.class.getSimpleName();

    public static final String AUTHORITY = "com.huawei.wallet.cardnumprovider";

    public static final String CARD_NUM_PATH = "cardNum";

    public static final String RESULT_CODE_KEY = "resultCode";

    public static final String HWID_PACKAGE = "com.huawei.hwid";

    public static final String HMS_PACKAGE = "com.huawei.hms";

    public static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    public static final String ALL_CARD_NUM_COUNT_KEY = "allCardNumCount";

    public static final String SIGN_CHECK_DIC_NAME = "card_num_sign_check";

    public static final String SIGN_LIST_KEY = "app_sign_list";

    public static final int CARD_NUM_CODE = 200;

    static {
        URI_MATCHER.addURI(AUTHORITY, CARD_NUM_PATH, CARD_NUM_CODE);
    }

    /**
     * Returns true only for one of the two listed package names whose signature equals, ignoring
     * case, a non-empty entry of the signList array. That array comes from the JSON stored in the
     * card_num_sign_check dictionary under app_sign_list. An empty dictionary value, malformed
     * JSON or a missing signList all return false.
     */
    public final boolean isPackageTrusted(String packageName) {
        if (!HWID_PACKAGE.equals(packageName) && !HMS_PACKAGE.equals(packageName)) {
            LogC.error(TAG, "checkTrustedCalling(),package untrusted");
            return false;
        }
        String sign = PackageUtil.getAppSignature(getContext(), packageName);
        String signData = GetDicUtil.getDicDataSync(SIGN_CHECK_DIC_NAME, SIGN_LIST_KEY);
        if (TextUtils.isEmpty(signData)) {
            LogC.error(TAG, "checkTrustedCalling(), signData is null");
            return false;
        }
        JSONArray signArray;
        try {
            JSONObject jsonObject = new JSONObject(signData);
            signArray = jsonObject.getJSONArray("signList");
            // The first matching entry ends the loop, and empty entries are skipped.
            for (int i = 0; i < signArray.length(); i++) {
                String item = signArray.getString(i);
                if (!TextUtils.isEmpty(item) && item.equalsIgnoreCase(sign)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            LogC.error(TAG, "checkTrustedCalling(),JSONException sign untrusted");
            return false;
        }
        LogC.error(TAG, "checkTrustedCalling(),sign untrusted");
        return false;
    }

    /**
     * Checks run in a fixed order and the first failure decides the code: login 1002, China
     * account 1003, agreement 1001, isOtherPhone device 1005, caller 1004, storage permission
     * 1007. Example: a logged-out caller on an isOtherPhone device gets 1002, not 1005.
     */
    public final Bundle checkQuery() {
        Bundle bundle = new Bundle();

        if (!AccountComonUtil.checkHasLoginHWAccount()) {
            LogC.error(TAG, "checkQuery,is not login,return");
            bundle.putInt(RESULT_CODE_KEY, 1002);
            // A logged-out state also clears the stored total and counts through removeData, so a
            // later query reports 1006 until a new total is stored.
            CardNumCountManager.removeData();
            return bundle;
        }

        if (!AccountComonUtil.isTouristChina(getContext())) {
            LogC.error(TAG, "checkQuery,is not china account,return");
            bundle.putInt(RESULT_CODE_KEY, 1003);
            return bundle;
        }

        if (!LicenseCommonUtil.isAcceptAgreementForProvider(getContext())) {
            LogC.error(TAG, "checkQuery,is not accept agreement,return");
            bundle.putInt(RESULT_CODE_KEY, 1001);
            return bundle;
        }

        if (PhoneDeviceUtil.isOtherPhone()) {
            LogC.error(TAG, "checkQuery,is third phone,return");
            bundle.putInt(RESULT_CODE_KEY, 1005);
            return bundle;
        }

        if (!isCallerTrusted()) {
            LogC.error(TAG, "checkQuery,package or sign error,return");
            bundle.putInt(RESULT_CODE_KEY, 1004);
            return bundle;
        }

        if (!WalletPermissionsUtil.hasStoragePermission()) {
            LogC.error(TAG, "checkQuery,not granted permission,return");
            bundle.putInt(RESULT_CODE_KEY, 1007);
            return bundle;
        }
        return null;
    }

    public final boolean isCallerTrusted() {
        // Inside call, Binder.getCallingUid returns the uid of the app that made the request.
        int caller = Binder.getCallingUid();
        String[] packageNames = getContext().getPackageManager().getPackagesForUid(caller);
        // A uid shared by several packages is rejected, as is one with no package, since only a
        // single name can be checked.
        if (packageNames == null || packageNames.length != 1) {
            LogC.error(TAG, "checkTrustedCalling(),packageName is null");
            return false;
        }
        return isPackageTrusted(packageNames[0]);
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // A non-null result already holds the error code and is returned as is.
        Bundle bundle = checkQuery();
        if (bundle != null) {
            return bundle;
        }
        bundle = new Bundle();

        BaseSharedPreferences sp = UserCenterCommonBasePreferences.getInstance(getContext());

        int allCardNumCount = sp.getInt(ALL_CARD_NUM_COUNT_KEY, -1);
        // -1 means no total has been stored yet, which covers the time before the first complete
        // count and after removeData.
        if (allCardNumCount == -1) {
            bundle.putInt(RESULT_CODE_KEY, 1006);
            LogC.info(TAG, "call,is counting,return -1");
        } else {
            // Success carries code 0 and the total under the same allCardNumCount key that the
            // manager writes.
            bundle.putInt(RESULT_CODE_KEY, 0);
            bundle.putInt(ALL_CARD_NUM_COUNT_KEY, allCardNumCount);
            LogC.info(TAG, "call,has Cache,count:" + allCardNumCount);
        }
        return bundle;
    }

    @Override
    public boolean onCreate() {
        // Hands the provider's context to BaseCommonContext, so manager code that uses
        // BaseCommonContext.getContext, such as removeData, has one.
        BaseCommonContext.getInstance().initContext(getContext());
        return false;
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

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection,
                        @Nullable String selection, @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values,
                      @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
