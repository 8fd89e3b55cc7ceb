/*
 * Turns failures of digital key operations into Bundles that hold three strings: an error code, an
 * operation type and a description. It can also pass those bundles on. convertErrorBundle maps an
 * integer result to one of these bundles. handleNoNetWorkOperation swaps a caller's bundle for the
 * no-network one when the device is offline, and handleOperation is the builder both of them use.
 * handleMessage sends a finished bundle to a Messenger, and goToAddCardFailActivity opens a
 * failure screen carrying an error code. The class holds no state and every member is static.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 数字钥匙错误码信息
 */
public class DigitalKeyErrorInfo {
    /**
     * Bundle keys. handleOperation and handleNoNetWorkOperation fill OPERATION_CODE,
     * OPERATION_TYPE and OPERATION_DESCRIPTION, so any reader of their bundles must look values up
     * under these exact strings.
     */
    public static final String OPERATION_CODE = "OperationCode";
    public static final String OPERATION_DESCRIPTION = "OperationDescription";
    public static final String OPERATION_SUCCESS = "OperationSuccess";
    public static final String OPERATION_TYPE = "OperationType";
    public static final String ERROR_CODE = "errorCode";
    /**
     * String error codes that are placed under OPERATION_CODE or sent as an intent extra. They are
     * compared as whole strings, so every character matters.
     */
    public static final String DEVICE_ROM_LOW = "F0110001";
    public static final String WALLT_VERSION_LOW = "F0110002";
    public static final String DEVICE_ROM_AND_WALLT_VERSION_LOW = "F0110003";
    public static final String DEVICE_NOT_SUPPORT = "F0110004";
    public static final String CHIP_SPACE_INSUFFICIENT = "F0110005";
    public static final String ONLY_OWNER_USE = "F0110006";
    public static final String WALLET_NOT_INSTALLED = "F0100000";
    public static final String ERROR_USER_IS_CHILD = "F1100001";
    public static final String LICENSE_NOT_AGREE_OR_NOT_LOGIN = "F1100000";
    public static final String APPLY_DIGITAL_KEY_FAILED = "F2110001";
    public static final String GET_PASS_JWE_DATA_FAILED = "F2110002";
    public static final String ADD_PASS_BY_JWE_FAILED = "F2110003";
    public static final String DOWN_LOAD_PASS_FAILED = "F2110004";
    public static final String WALLET_SERVER_OVERLOAD = "F2110005";
    public static final String NO_NETWORK = "F2100006";
    public static final String VEHICLE_OEM_UNREACHABLE = "F2100007";
    public static final String RESPONSE_DATA_OR_FORMAT_ERROR = "F300127F";
    public static final String GET_CCC_DICS_FAILED = "F2110000";
    //车辆绑定失败码
    public static final String VEHICLE_PAIRED = "F3000000";
    public static final String NFC_LINK_LOSS = "F3000001";
    public static final String NOTIFY_ENDPOINT_NOT_FOUND_FAST = "F3010000";
    public static final String NOTIFY_ENDPOINT_NOT_FOUND_STANDARD = "F3020001";
    public static final String NOTIFY_ENDPOINT_NOT_FOUND_PRESENCE = "F3090006";
    public static final String NOTIFY_USER_AUTHENTICATION_NOT_PERFORMED = "F3030002";
    public static final String NOTIFY_FAST_KPERSISTENT_ESTABLISHED = "F3050003";
    public static final String NOTIFY_FAST_KPERSISTENT_NOT_ESTABLISHED = "F3060004";
    public static final String NOTIFY_VEHICLE_AUTHENTICATION_FAILED = "F3070005";
    /**
     * Text values used as operation types. convertErrorBundle uses SERVER_UNREACHABLE_EXCEPTION
     * for the network and overload results and NOT_FOUND_EXCEPTION for all others.
     */
    public static final String FRAMEWORK_UNAVAILABLE_EXCEPTION = "FrameworkUnavailableException";
    public static final String SERVER_UNREACHABLE_EXCEPTION = "ServerUnreachableException";
    public static final String NOT_FOUND_EXCEPTION = "NotFoundException";
    public static final String EXECUTE_APDU_FAILED = "F3110001";
    public static final String TA_EXCEPTION = "F3110002";
    public static final String FILE_SYSTEM_EXCEPTION = "F3110003";
    public static final String ACCESS_CONTROL_EXCEPTION = "AccessControlException";
    public static final String KEY_NOT_ACTIVATED = "F40000001";
    public static final String NOT_DELETE_LAST_KEY = "F40000002";
    public static final String NOT_DELETE_SINGLE_KEY = "F40000003";
    public static final String NOT_DELETE_PASS = "F40000004";
    public static final String NOT_REPORT_DELETE_DIGITAL_KEY = "F40000005";
    public static final String NOT_DELETE_SUCCESS = "F40000006";
    public static final String NO_INFORMATION_PROVIDED = "F30E0000";
    public static final String PUBLIC_KEY_NOT_FOUND = "F30E0001";
    public static final String PUBLIC_KEY_EXPIRED = "F30E0002";
    public static final String PUBLIC_KEY_NOT_TRUSTED = "F30E0003";
    public static final String INVALID_SIGNATURE = "F30E0004";
    public static final String INVALID_CHANNEL = "F30E0005";
    public static final String INVALID_DATA_FORMAT = "F30E0006";
    public static final String INVALID_DATA_CONTENT = "F30E0007";
    public static final String ERROR_COUNTER_LIMIT_EXCEEDED = "F300120D";
    public static final String CERTIFICATE_VERIFICATION_FAILED = "F300120B";
    public static final String CURVE_POINT_X_ZERO_OR_INVALID = "F300120C";
    public static final String WRONG_DIGITALKEY_CONFIGURATION = "F300120A";
    public static final String NO_MATCHING_SPAKE_VERSION_FOUND = "F3001201";
    public static final String NO_MATCHING_DIGITALKEY_APPLET_PROTOCOL_VERSION_FOUND = "F3001202";
    public static final String TIMER_1_TIMEOUT = "F3001203";
    public static final String TIMER_2_TIMEOUT = "F3001204";
    public static final String TIMER_3_TIMEOUT = "F3001205";
    public static final String TIMER_4_TIMEOUT = "F3001206";
    public static final String EVIDENCE_VERIFICATION_FAILED = "F3001209";
    public static final String NO_SPECIFIC_REASON = "F3001200";
    public static final String PRECONDITIONS_NOT_FULFILLED = "F3001208";
    public static final String USER_CANCLE = "F3100001";
    public static final String PARAM_EMPTY = "F3100000";
    public static final String OP_ALREADY_IN_PROGRESSING = "F3100002";
    /**
     * Same text as the literal that goToAddCardFailActivity checks to decide whether the calling
     * activity stays open.
     */
    public static final String NEED_GO_ONLINE_TRACK_KEY = "F30E0191";
    public static final String PERMISSSIONS_DENY = "99001";
    public static final String PARAM_ERROR = "99002";
    /**
     * Integer results that convertErrorBundle compares against by name. A value with no constant,
     * such as -3, falls through to the EXECUTE_APDU_FAILED bundle.
     */
    public static final int ERROR_CODE_NO_NETWORK = -1;
    public static final int ERROR_CODE_CONNECTION_FAILED = -2;
    public static final int ERROR_CODE_SERVER_OVERLOAD = -4;
    public static final String APPLY_DIGITAL_KEY_SUCCESS = "0";
    private static final String TAG = "DigitalKeyErrorInfo";

    /**
     * Maps an integer result to a bundle through fixed comparisons and never fails. The values -1,
     * -2, 91008, 1 and 90099 give NO_NETWORK, -4 gives WALLET_SERVER_OVERLOAD, 91003 gives
     * FILE_SYSTEM_EXCEPTION, 92009 gives TA_EXCEPTION, and any other value gives
     * EXECUTE_APDU_FAILED. For example, both 0 and 500 end in the EXECUTE_APDU_FAILED bundle with
     * type NOT_FOUND_EXCEPTION.
     */
    public static Bundle convertErrorBundle(int errorCode) {
        Bundle bundle;
        if (errorCode == ERROR_CODE_NO_NETWORK || errorCode == ERROR_CODE_CONNECTION_FAILED
                || errorCode == 91008
                || errorCode == 1
                || errorCode == 90099) {
            return handleOperation(NO_NETWORK, SERVER_UNREACHABLE_EXCEPTION, "NO_NETWORK");
        } else if (errorCode == ERROR_CODE_SERVER_OVERLOAD) {
            return handleOperation(WALLET_SERVER_OVERLOAD, SERVER_UNREACHABLE_EXCEPTION,
                "WALLET_SERVER_OVERLOAD");
        } else {
            if (errorCode == 91003) {
                bundle =
                    handleOperation(FILE_SYSTEM_EXCEPTION, NOT_FOUND_EXCEPTION, "FILE_SYSTEM_EXCEPTION");
            } else if (errorCode == 92009) {
                bundle = handleOperation(TA_EXCEPTION, NOT_FOUND_EXCEPTION, "TA_EXCEPTION");
            } else {
                bundle = handleOperation(EXECUTE_APDU_FAILED, NOT_FOUND_EXCEPTION,
                    "EXECUTE_APDU_FAILED");
            }
            return bundle;
        }
    }

    /**
     * Builds the caller's bundle first, then asks Util.isNetworkAvailable about the network. If
     * that reports no network, the built bundle is dropped and the fixed NO_NETWORK bundle is
     * returned instead, so in that case the caller's code never reaches the receiver.
     */
    public static Bundle handleNoNetWorkOperation(String errorCode, String operationType,
        String operationDescription, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString(OPERATION_CODE, errorCode);
        bundle.putString(OPERATION_TYPE, operationType);
        bundle.putString(OPERATION_DESCRIPTION, operationDescription);
        LogC.infoWithFlag(TAG, "OPERATION_CODE: " + OPERATION_CODE, false);
        if (!Util.isNetworkAvailable(context)) {
            return handleOperation(NO_NETWORK, SERVER_UNREACHABLE_EXCEPTION, "NO_NETWORK");
        }
        return bundle;
    }

    /**
     * Creates a new Bundle on each call holding the three given strings. A null argument is stored
     * as a null entry.
     */
    public static Bundle handleOperation(String errorCode, String operationType,
        String operationDescription) {
        Bundle bundle = new Bundle();
        bundle.putString(OPERATION_CODE, errorCode);
        bundle.putString(OPERATION_TYPE, operationType);
        bundle.putString(OPERATION_DESCRIPTION, operationDescription);
        LogC.infoWithFlag(TAG, "OPERATION_CODE: " + OPERATION_CODE, false);
        return bundle;
    }

    /**
     * Shorthand for the four-argument form with an empty pass type id and pass id, so the failure
     * screen still receives both extras.
     */
    public static void goToAddCardFailActivity(Activity activity, String errorCode) {
        goToAddCardFailActivity(activity, errorCode, "", "");
    }

    /**
     * Sends an explicit intent naming a fixed package and activity class. The code goes under
     * errorCode and the pass ids under PassId and PassTypeId.
     */
    public static void goToAddCardFailActivity(Activity activity, String errorCode, String passTypeId,
        String passId) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet",
            "com.huawei.wallet.digitalkey.keypairing.AddDigitalKeyFailActivity");
        intent.putExtra("errorCode", errorCode);
        intent.putExtra("PassId", passId);
        intent.putExtra("PassTypeId", passTypeId);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
        // After the start, the caller's activity is finished for every code except the one equal
        // to NEED_GO_ONLINE_TRACK_KEY. A null code also finishes it, because equals on the literal
        // returns false.
        if (!"F30E0191".equals(errorCode)) {
            activity.finish();
        }
    }

    /**
     * Sends the bundle as a Message whose what is 1. A null messenger sends nothing, and a
     * RemoteException is logged and not rethrown, so the caller gets no sign that delivery failed.
     */
    public static void handleMessage(Bundle bundle, Messenger messenger) {
        try {
            if (messenger != null) {
                Message message = new Message();
                message.what = 1;
                message.setData(bundle);
                messenger.send(message);
            }
        } catch (RemoteException e) {
            LogC.errorWithFlagRaw(TAG, "RemoteException e", false);
        }
    }
}
