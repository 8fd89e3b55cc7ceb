package com.welrotec.mfs.mwsdk.provisioning.model;

import com.welrotec.mfs.mwsdk.sdkconfig.SDKError;

import java.util.HashMap;
import java.util.Map;

/**
 * An error of the provisioning service: the SDK code, the HTTP status and CPS code of the server
 * answer, the token concerned and the error that caused it, if any.
 */
public class ProvisioningServiceError implements SDKError<ProvisioningServiceErrorCodes> {
    private final ProvisioningServiceErrorCodes sdkErrorCode;
    private final int httpStatusCode;
    private final int cpsErrorCode;
    private final String tokenId;
    private final String errorMessage;
    private final Throwable causingException;
    private final Map<String, String> statusAdditionalInfo;
    private final ProvisioningServiceError cause;

    public ProvisioningServiceError(ProvisioningServiceErrorCodes sdkErrorCode, int httpStatusCode, int cpsErrorCode,
            String tokenId, String errorMessage, Map<String, String> statusAdditionalInfo) {
        this(sdkErrorCode, httpStatusCode, cpsErrorCode, tokenId, errorMessage, null, statusAdditionalInfo, null);
    }

    public ProvisioningServiceError(ProvisioningServiceErrorCodes sdkErrorCode, int httpStatusCode, int cpsErrorCode,
            String tokenId, String errorMessage, Throwable causingException, Map<String, String> statusAdditionalInfo,
            ProvisioningServiceError cause) {
        this.sdkErrorCode = sdkErrorCode;
        this.httpStatusCode = httpStatusCode;
        this.cpsErrorCode = cpsErrorCode;
        this.tokenId = tokenId;
        this.errorMessage = errorMessage;
        this.causingException = causingException;
        this.statusAdditionalInfo = statusAdditionalInfo;
        this.cause = cause;
    }

    public ProvisioningServiceErrorCodes getSdkErrorCode() {
        return sdkErrorCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public int getCpsErrorCode() {
        return cpsErrorCode;
    }

    public String getTokenId() {
        return tokenId;
    }

    public Map<String, String> getStatusAdditionalInfo() {
        return statusAdditionalInfo;
    }

    public ProvisioningServiceError getCause() {
        return cause;
    }

    @Override
    public ProvisioningServiceErrorCodes getErrorCode() {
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
        return statusAdditionalInfo == null ? null : new HashMap<String, Object>(statusAdditionalInfo);
    }
}
