/*
 * Maps a fixed set of server result codes to display texts read from resources, through a lazily
 * created singleton. The first getInstance call builds the instance and fills the static map using
 * that call's context. Contexts passed later are ignored, so the texts stay as they were resolved
 * at first use.
 */
package com.huawei.petalpay.usercommon.function.account.common;

import android.content.Context;

import com.huawei.petalpay.usercommon.R;

import java.util.HashMap;

/**
 * VerifyResultDescConstant.
 *
 */
public class VerifyResultDescConstant {
    private static final String TAG = VerifyResultDescConstant.class.getSimpleName();

    /**
     * volatile makes the double-checked read in getInstance see a fully built instance, including
     * the map filled by its constructor.
     */
    private static volatile VerifyResultDescConstant instance;

    private static final HashMap<String, String> RESULT_DESC_MAP = new HashMap<>();

    /**
     * A zero-length array used only as the monitor guarding instance creation.
     */
    private static final byte[] SYNC_LOCK = new byte[0];

    private VerifyResultDescConstant(Context context) {
        initData(context);
    }

    /**
     * Single Design Pattern
     *
     * @param context context
     * @return VerifyResultDescConstant instance
     */
    public static VerifyResultDescConstant getInstance(Context context) {
        // The unlocked check skips locking once the instance is built. The second check inside the
        // lock stops two threads that both saw null from each building an instance and filling the
        // map twice.
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new VerifyResultDescConstant(context);
                }
            }
        }
        return instance;
    }

    /**
     * Initialize Data
     *
     * @param context context
     */
    private void initData(Context context) {
        // AT_IS_EXPIRED and RT_IS_EXPIRED share the login-invalid text, while most other entries
        // share the generic system-error text.
        RESULT_DESC_MAP.put(ServerResultCode.AT_IS_INVALIDATE,
                context.getResources().getString(R.string.petalpay_error_system_error));
        RESULT_DESC_MAP.put(ServerResultCode.AT_IS_EXPIRED,
                context.getResources().getString(R.string.petalpay_common_login_invalid_des));
        RESULT_DESC_MAP.put(ServerResultCode.RT_IS_INVALIDATE,
                context.getResources().getString(R.string.petalpay_error_system_error));
        RESULT_DESC_MAP.put(ServerResultCode.RT_IS_EXPIRED,
                context.getResources().getString(R.string.petalpay_common_login_invalid_des));
        RESULT_DESC_MAP.put(ServerResultCode.REFRESH_TIME_INVALID,
                context.getResources().getString(R.string.petalpay_error_system_error));
        RESULT_DESC_MAP.put(ServerResultCode.REFRESH_TOKEN_GENERATE_FAILED,
                context.getResources().getString(R.string.petalpay_error_system_error));
        RESULT_DESC_MAP.put(ServerResultCode.RESPONSE_DATA_NOT_EXIST,
                context.getResources().getString(R.string.petalpay_error_system_error));
        RESULT_DESC_MAP.put(ServerResultCode.RESPONSE_VERIFY_CODE_FAILED,
                context.getResources().getString(R.string.petalpay_otp_code_not_right));

        RESULT_DESC_MAP.put(ServerResultCode.TRANS_VERIFY_FAIL_CODE,
                context.getResources().getString(R.string.petalpay_common_pass_verify_fail));
        RESULT_DESC_MAP.put(ServerResultCode.TRANS_IS_LOCKED,
                context.getResources().getString(R.string.petalpay_error_system_error));

        RESULT_DESC_MAP.put(ServerResultCode.TEMPORARY_TOKEN_EXPIRED,
                context.getResources().getString(R.string.petalpay_error_system_error));
    }

    /**
     * Get the Corresponding Description.
     *
     * @param errorCode errorCode
     * @return Error description
     */
    public String getValue(String errorCode) {
        // Returns null for any code not put in initData. For example, TRANS_IS_LOCKED gives the
        // system-error text, but USER_NOT_REGISTER gives null.
        return RESULT_DESC_MAP.get(errorCode);
    }
}
