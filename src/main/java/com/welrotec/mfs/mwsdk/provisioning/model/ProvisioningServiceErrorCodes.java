package com.welrotec.mfs.mwsdk.provisioning.model;

/**
 * <p>Provisioning component can return a set of error codes. App can use this class to 
 * identify the error.</p> 
 */
public enum ProvisioningServiceErrorCodes {
	
	/**
     * Error code for no network
     */
	COMMON_NO_INTERNET,
	
    /**
     * Error code when not able to communicate with server
     */
    COMMON_COMM_ERROR,
    
    /**
     * Error code when communication times out - no response from server
     */
    COMMON_COMM_TIMEOUT_ERROR,

    /**
     * Error code when Credential state is Error
     */
    CREDENTIALS_ERROR,

    /**
     * Error code used to indicate that an authentication is required to proceed.
     */
    AUTHENTICATION_REQUIRED,

    /**
     * Error code for generic server error
     */
    COMMON_SERVER_ERROR,

    /**
     * Error code for enrollment failure
     * <em>Wrong credentials</em>
     */
    ENROLLMENT_WRONG_CREDENTIALS,

    /**
     * Error code for enrollment failure
     * <em> Credential Expired</em>
     */
    ENROLLMENT_CREDENTIAL_EXPIRED,

    /**
     * Error code for enrollment failure
     * <em> Try limit exceeded</em>
     */
    ENROLLMENT_TRY_LIMIT_EXCEEDED,

    /**
     * Error code for card activation failure
     * Activation code entry canceled.
     */
    CARD_ACTIVATION_ACTIVATION_CODE_ENTRY_CANCELED,

    /**
     * Error code for card activation failure
     * <em> Invalid mobile PIN length</em>
     */
    CARD_ACTIVATION_MOBILE_PIN_INVALID_LENGTH,

    /**
     * Error code for card activation failure
     * <em> Mobile PIN mismatch</em>
     */
    CARD_ACTIVATION_MOBILE_PIN_MISMATCH,

    /**
     * Error code for ChangePin flow - New PIN and confirm PIN not match
     */
    CHANGE_PIN_REENTRY_MISMATCH,

    /**
     * Error code for Change Pin flow failure
     * card state not active
     */
    CHANGE_PIN_CARD_NOT_ACTIVE,

    /**
     * Error code for Change Pin flow failure
     * <em> card does not exist</em>
     */
    CHANGE_PIN_CARD_NOT_EXIST,

    /**
     * Error code when re-enrollment is required
     */
    RE_ENROLLMENT_REQUIRED,

    /**
     * Error code when the card is not enrolled
     */
    CARD_NOT_ENROLLED,
    
    /**
     * Error code when the card state is unknown
     */
    CARD_STATE_UNKNOWN,
    
    /**
     * Error code when replenishment is not allowed
     */
    REPLENISHMENT_NOT_ALLOWED,

    /**
     * Error code for an SDK internal component error
     */
    SDK_INTERNAL_COMPONENT_ERROR,

    /**
     * Error code for enrollment failure
     * <em> Wrong activation code</em>
     */
    ENROLLMENT_WRONG_ACTIVATION_CODE,

    /**
     * Enrollment is blocked until secure wallet enrollment is done
     */
    ENROLLMENT_BLOCKED_SECURE_WALLET_ENROLLMENT_REQUIRED,

    /**
     * Replenishment is blocked until secure wallet enrollment is done
     */
    REPLENISHMENT_BLOCKED_SECURE_WALLET_ENROLLMENT_REQUIRED,

    /**
     * Replenishment is invalid because the payment is missing
     */
    INVALID_REPLENISH_MISSING_PAYMENT,

    /**
     * Error code for an ASM error
     */
    ASM_ERROR,

    /**
     * Invalid digitalCardId is passed to the SDK
     */
    INVALID_DIGITALCARDID,

    /**
     * Device state is not OK
     */
    DEVICE_STATE_NOT_OK,

    /**
     * SDK Need to be upgraded
     */
    SDK_NEED_TO_BE_UPGRADED,

    /**
     * This error code means that the card state is out of sync.
     */
    CARD_STATE_DESYNCHRO,

    /**
     * Error code when enrollment is required
     */
    ENROLLMENT_REQUIRED,
    /**
     * Retry exceeds the limit
     */
    RETRY_EXCEEDED,

    /**
     * The signature verification of the transaction records failed
     */
    TRANSACTION_RECORDS_SIGNATURE_VERIFICATION_FAILED,

    /**
     * Error code for replenishment failure
     * Permanent error
     */
    REPLENISHMENT_PERMANENT_ERROR,

    /**
     * Error thrown when app tries to call Provisioning SDK API before the SDK is initialized
     */
    SDK_NOT_INITIALIZED,

    /**
     * Error thrown when the application has not provided the required context to the Provisioning SDK.
     */
    NULL_CONTEXT,

    /**
     * Error code for not valid/compliant device
     */
    DEVICE_SUSPICIOUS,

    /**
     * Error code when the server response is invalid
     */
    INVALID_SERVER_RESPONSE


}
