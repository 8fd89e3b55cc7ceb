package at.privatra.sdk.token.hms;

/**
 * Possible notification types of privatra messages
 */
public enum BCNotificationType {
	/**
	 * A notification is either a plain alert or a confirm.
	 */
	ALERT,
	CONFIRM
}
