package com.welrotec.mfs.mwsdk.sdkconfig;

/**
 * <p>SDKInitializeErrorCode enumeration has different error codes related to
 * SDK initialization</p>
 */
public enum SDKInitializeErrorCode {

    /**
     * To be used in SDK initialize error callback when an attempt made to
     * initialize SDK is already in progress
     */
    SDK_INITIALIZING_IN_PROGRESS,
    /**
     * To be used in SDK initialize error callback when an attempt made to
     * initialize SDK has already been succeeded
     */
    SDK_INITIALIZED,
    /**
     * To be used in SDK initialize error callback when a proper internal
     * storage space to store WalletSDK content is not available
     */
    INTERNAL_COMPONENT_ERROR,
    /**
     * To be used in SDK initialize error callback when a proper external
     * storage space to store WalletSDK content is not available
     */
    STORAGE_COMPONENT_ERROR,
    /**
     * To be used in SDK initialize error callback when SDK is trying to
     * upgrade content from previous SDK version which is not supported by
     * backend
     */
    INVALID_PREVIOUS_VERSION,
    /**
     * To be used in SDK initialize error callback for SDK initialization
     * failure
     */
    SDK_INIT_FAILED,
    /**
     * To be used in SDK initialize error callback for ASM migration failure
     */
    ASM_MIGRATION_ERROR,
    /**
     * To be used in SDK initialize error callback when ASM initialization/set
     * up failed
     */
    ASM_INIT_ERROR,
    /**
     * To be used in SDK initialize error callback when key store is not
     * accessible
     */
    KEY_STORE_INACCESSIBLE,
    /**
     * To be used in SDK initialize error callback when provided application
     * context is null
     */
    NULL_CONTEXT_ERROR,
    /**
     * To be used in SDK initialize error callback when device is suspicious
     */
    DEVICE_SUSPICIOUS,
    /**
     * To be used in SDK initialize error callback when a debug SDK is used
     */
    DEBUG_SDK_USED,
    /**
     * To be used in the case the current data layout is no longer supported by the SDK. This might be returned
     * when upgrading to a newer version of the SDK, which aims to explicitly clear all the previously stored data
     */
    SDK_DATA_VERSION_NOT_SUPPORTED
}
