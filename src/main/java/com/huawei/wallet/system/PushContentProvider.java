/*
 * Hands out a stored pair of values through ContentProvider.call and creates a new random value
 * the first time one is asked for. call reads both values from preferences. When both are empty,
 * it takes the static lock, reads them again and calls generateRandomNum. That method clears pass
 * data, encrypts 16 secure random bytes with EncryptRsa, and stores the hex ciphertext in two
 * preference stores while blanking the stored uuid. The returned Bundle carries both values and
 * the id of the thread that created the value, or 0 if it did not create one.
 */
package com.huawei.wallet.system;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.HEXUtils;
import com.huawei.wallet.servicecard.ClearPassAndServiceCardManagerApi;
import com.huawei.wallet.servicecard.ServiceCardManagerRoute;
import com.huawei.wallet.storage.sp.NfcReportProcessPreferences;
import com.huawei.wallet.utils.EncryptRsa;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.security.SecureRandom;

public class PushContentProvider extends ContentProvider {
    public static final String GET_PASS_SDK_UUID_METHOD = "GET_PASS_SDK_UUID";
    public static final Object PUSH_PROVIDER_LOCK = new Object();
    public static final String PUSH_PROVIDER_TAG = "PushContentProvider";

    /**
     * Must run under PUSH_PROVIDER_LOCK, as call does. Pass data is cleared before anything else,
     * even if encryption then fails. On success the hex ciphertext, not the plain random value, is
     * written under random_num and returned. On a null or empty ciphertext nothing is written and
     * "" is returned, so both values stay empty and the next call tries again.
     */
    public final String generateRandomNum() {
        ClearPassAndServiceCardManagerApi clearPassApi = ServiceCardManagerRoute.getClearPassApi(getContext());
        if (clearPassApi != null) {
            LogC.info(PUSH_PROVIDER_TAG, "clear service card data in provider", false);
            clearPassApi.clearPassData();
        }
        // The argument is a byte count, so 16 random bytes are produced here, turned into hex.
        String randomHexString = randomHexString(16);
        // The hex is turned back into the 16 raw bytes, so the bytes themselves are encrypted
        // rather than their text form.
        byte[] encryptByteArray = EncryptRsa.getInstance().encryptByteArray(HEXUtils.hexStringToBytes(randomHexString), "walletAlias");
        if (encryptByteArray != null && encryptByteArray.length != 0) {
            randomHexString = HEXUtils.bytesToHexString(encryptByteArray);
            UserCenterCommonBasePreferences.getInstance(getContext()).putString("random_num", randomHexString);
            NfcReportProcessPreferences.getInstance(getContext()).putString("random_num", randomHexString);
            // Blanking the uuid while random_num is set means later calls find random_num
            // non-empty and return it without generating a new one.
            UserCenterCommonBasePreferences.getInstance(getContext()).putString("pass_sdk_uuid", "");
            NfcReportProcessPreferences.getInstance(getContext()).putString("pass_sdk_uuid", "");
        } else {
            LogC.info(PUSH_PROVIDER_TAG, "encryptRomdomNum is empty", false);
            EncryptRsa.getInstance().reportEvent("PushContentProvider encryptRomdomNum is empty");
            randomHexString = "";
        }
        return randomHexString;
    }

    /**
     * length counts bytes, not hex characters; the bytes come from the shared SecureRandom from
     * SecureCommonUtil.
     */
    public String randomHexString(int length) {
        SecureRandom secureRandom = SecureCommonUtil.getSecureRandom();
        byte[] bytes = new byte[length];
        secureRandom.nextBytes(bytes);
        return HEXUtils.bytesToHexString(bytes);
    }

    @Override // android.content.ContentProvider
    @Nullable
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Only this method name is handled; any other name goes to ContentProvider.call, which
        // returns null by default.
        if (GET_PASS_SDK_UUID_METHOD.equals(method)) {
            String passSdkUuid = UserCenterCommonBasePreferences.getInstance(getContext()).getString("pass_sdk_uuid", "");
            String randomNum = UserCenterCommonBasePreferences.getInstance(getContext()).getString("random_num", "");
            // Stays 0 unless this call generated the value, so a caller can tell a fresh value
            // from a stored one.
            long threadId = 0;
            // A new random number is created only when neither value has been stored yet
            if (TextUtils.isEmpty(passSdkUuid) && TextUtils.isEmpty(randomNum)) {
                synchronized (PUSH_PROVIDER_LOCK) {
                    // Read again inside the lock. If two callers both saw empty values, the second
                    // gets here only after the first has stored its value, so it skips generation.
                    // Without this it would clear pass data again and overwrite the first value.
                    passSdkUuid = UserCenterCommonBasePreferences.getInstance(getContext()).getString("pass_sdk_uuid", "");
                    randomNum = UserCenterCommonBasePreferences.getInstance(getContext()).getString("random_num", "");
                    if (TextUtils.isEmpty(passSdkUuid) && TextUtils.isEmpty(randomNum)) {
                        LogC.info(PUSH_PROVIDER_TAG, "Start to create new romdomNum,threadName " + Thread.currentThread().getName() + ",threadId " + Thread.currentThread().getId(), false);
                        threadId = Thread.currentThread().getId();
                        randomNum = generateRandomNum();
                    }
                }
            }
            Bundle result = new Bundle();
            result.putString("pass_sdk_uuid", passSdkUuid);
            result.putString("random_num", randomNum);
            // The key is spelled "thredId", and a caller must read it under that exact spelling.
            result.putString("thredId", String.valueOf(threadId));
            return result;
        }
        return super.call(method, arg, extras);
    }

    /**
     * delete, getType, insert, query and update hold no data and return fixed results; call is the
     * only entry point that does any work.
     */
    @Override // android.content.ContentProvider
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override // android.content.ContentProvider
    public String getType(@NonNull Uri uri) {
        return "";
    }

    @Override // android.content.ContentProvider
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return new Uri.Builder().build();
    }

    @Override // android.content.ContentProvider
    public boolean onCreate() {
        return false;
    }

    @Override // android.content.ContentProvider
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override // android.content.ContentProvider
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
