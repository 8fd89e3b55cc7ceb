/*
 * Maps a UnionPay account error code to a message string from the app's resources, logging which
 * branch it took. Most codes, including every code not listed in the switch, map to the same
 * generic message. Only 6002, 6003 and 6004 get their own strings. The result is also stored in
 * the static errorMessage field, which each call overwrites.
 */
package com.huawei.wallet.nfc.bankcard.unionpay;

import android.content.Context;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.log.LogC;

public class UpAccountResponseCode {

    /**
     * Only the codes from 1000 to 6008 appear in getErrorMessage. The 6010xxx codes and SUCCESS
     * fall to its default branch.
     */
    public static final int CODE_1000 = 1000;
    public static final int CODE_4001 = 4001;
    public static final int CODE_4003 = 4003;
    public static final int CODE_4004 = 4004;
    public static final int CODE_6001 = 6001;
    public static final int CODE_6002 = 6002;
    public static final int CODE_6003 = 6003;
    public static final int CODE_6004 = 6004;
    public static final int CODE_6005 = 6005;
    public static final int CODE_6006 = 6006;
    public static final int CODE_6007 = 6007;
    public static final int CODE_6008 = 6008;

    public static final int CODE_6010001 = 6010001;
    public static final int CODE_6010002 = 6010002;
    public static final int CODE_6010003 = 6010003;
    public static final int CODE_6010004 = 6010004;
    public static final int CODE_6010005 = 6010005;
    public static final int CODE_6010008 = 6010008;
    public static final int CODE_6010009 = 6010009;
    public static final int CODE_6010010 = 6010010;

    public static final int SUCCESS = 0;

    public final static String logTag = "UpAccountResponseCode: ";
    /**
     * Shared mutable state holding the last message built. Concurrent callers can overwrite each
     * other's value before it is returned.
     */
    public static String errorMessage = "";

    /**
     * context must be non-null, since every branch, including the default, reads a string from it.
     */
    public static String getErrorMessage(int errorCode, Context context) {
        switch (errorCode) {
            case CODE_6001:
            case CODE_6005:
            case CODE_6006:
            case CODE_6007:
            case CODE_6008:
                errorMessage = context.getString(R.string.umps_retrun_error_22_message);
                LogC.infoWithFlag(logTag, "dealWithGetUrlErrorCode 1000" , false);
                break;

            // Code 6002 maps to the resource named for 6003, and codes 6003 and 6004 map to the
            // resource named for 6002. The log text follows the resource names.
            case CODE_6002:
                errorMessage = context.getString(R.string.bankcard_union_error_code_6003);
                LogC.infoWithFlag(logTag, "dealWithGetUrlErrorCode 6003" , false);
                break;

            case CODE_6004:
            case CODE_6003:
                errorMessage = context.getString(R.string.bankcard_union_error_code_6002);
                LogC.infoWithFlag(logTag, "dealWithGetUrlErrorCode 6002" , false);
                break;

            case CODE_1000:
            case CODE_4001:
            case CODE_4003:
            case CODE_4004:
                errorMessage = context.getString(R.string.umps_retrun_error_22_message);
                LogC.infoWithFlag(logTag, "dealWithGetUrlErrorCode 1000" , false);
                break;
            // Unknown codes, for example 6010001 or 0, get the generic message.
            default:
                errorMessage = context.getString(R.string.umps_retrun_error_22_message);
                LogC.infoWithFlag(logTag, "dealWithGetUrlErrorCode default" , false);
                break;
        }
        return errorMessage;
    }
}
