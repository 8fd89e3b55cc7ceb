package at.privatra.sdk.token.hms;

/**
 * Enum to check the SDK state after initialization.
 */
public enum BCSdkState {
	/** SDK is freshly registered to the Privatra. */
	SDK_NEW,
	/** SDK is already registered to the Privatra. */
	SDK_REGISTERED
}
