package at.privatra.sdk.token.hms;

/**
 * Possible acknowledge buttons
 */
public enum BCAcknowledgeType {
	/**
	 * The value is the lowercase wire string, not the constant name.
	 */
	OK("ok"),
	CANCEL("cancel");

	private String value;

	BCAcknowledgeType(String value) {
		this.value = value;
	}

	/**
	 * Returns the internal used value of this object.
	 * 
	 * @return internal acknowledge type value
	 */
	public String getValue() {
		return value;
	}
}
