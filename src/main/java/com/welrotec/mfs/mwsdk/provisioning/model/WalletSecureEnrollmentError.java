package com.welrotec.mfs.mwsdk.provisioning.model;

import com.welrotec.mfs.mwsdk.sdkconfig.SDKError;

import java.util.HashMap;

/** An error of the wallet secure enrollment: its code, text and the error that caused it, if any. */
public class WalletSecureEnrollmentError implements SDKError<WalletSecureEnrollmentErrorCodes> {
    private final WalletSecureEnrollmentErrorCodes sdkErrorCode;
    private final String errorMessage;
    private final Throwable causingException;

    public WalletSecureEnrollmentError(WalletSecureEnrollmentErrorCodes sdkErrorCode, String errorMessage,
            Throwable causingException) {
        this.sdkErrorCode = sdkErrorCode;
        this.errorMessage = errorMessage;
        this.causingException = causingException;
    }

    public WalletSecureEnrollmentErrorCodes getSdkErrorCode() {
        return sdkErrorCode;
    }

    @Override
    public WalletSecureEnrollmentErrorCodes getErrorCode() {
        return sdkErrorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public Throwable getCausingException() {
        return causingException;
    }

    @Override
    public HashMap<String, Object> getAdditionalInformation() {
        return new HashMap<>();
    }
}
