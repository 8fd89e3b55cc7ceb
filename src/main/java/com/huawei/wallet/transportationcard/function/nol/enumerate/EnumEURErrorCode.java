/*
 * Maps wallet error codes to EUR error codes and wallet error messages through a fixed table of
 * six constants, each holding an EUR code, a wallet code and a message.
 */
package com.huawei.wallet.transportationcard.function.nol.enumerate;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public enum EnumEURErrorCode {
    EUR_ERROR_CODE_1001_1("1001", "10099", "Authentication Failed."),
    EUR_ERROR_CODE_1002_1("1002", "10006", "Device is offline."),
    EUR_ERROR_CODE_1003_1("1003", "10007", "Device not supported. "),
    EUR_ERROR_CODE_1004_1("1004", "10008", "Invalid Service Provider."),
    EUR_ERROR_CODE_1005_1("1005", "10402", "Wallet Application version not supported - Wallet Application should be upgraded."),
    EUR_ERROR_CODE_1006_1("1006", "10401", "VC digitization not supported by the User account.");
    
    /**
     * Only the constructor sets these fields; both lookups compare walletErrorCode using
     * TextUtils.equals and return the first match.
     */
    private String eurErrorCode;
    private String walletErrorCode;
    private String walletErrorMessage;

    private EnumEURErrorCode(@NonNull String eurErrorCode, @NonNull String walletErrorCode, @NonNull String walletErrorMessage) {
        this.eurErrorCode = eurErrorCode;
        this.walletErrorCode = walletErrorCode;
        this.walletErrorMessage = walletErrorMessage;
    }

    /**
     * Looks up by wallet code, not EUR code. "10006" returns "1002", and any code not listed
     * returns "".
     */
    public static String getEURErrorCode(@NonNull String errorCode) {
        for (EnumEURErrorCode eurErrorCode : values()) {
            if (TextUtils.equals(errorCode, eurErrorCode.walletErrorCode)) {
                return eurErrorCode.eurErrorCode;
            }
        }
        return "";
    }

    /**
     * Uses the same wallet-code lookup as getEURErrorCode but returns the message: "10402" gives
     * the upgrade message, and an unknown or null code gives an empty string rather than null.
     */
    public static String getEURErrorMessage(@NonNull String errorCode) {
        for (EnumEURErrorCode eurErrorCode : values()) {
            if (TextUtils.equals(errorCode, eurErrorCode.walletErrorCode)) {
                return eurErrorCode.walletErrorMessage;
            }
        }
        return "";
    }
}
