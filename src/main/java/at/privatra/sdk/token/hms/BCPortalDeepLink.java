package at.privatra.sdk.token.hms;

/**
 * Enum that defines the different possible deep links to the Privatra Portal.
 */
public enum BCPortalDeepLink {

	/**
	 * NONE and HOME both open the portal home page.
	 */
	NONE("home"),
	HOME("home"),
	LIMITS("limits"),
	FAQ("faq"),
	TERMS("tos"),
	MAP("map"),
	TRANSACTIONS("transactions");

	private String portalDeepLink;

	BCPortalDeepLink(String portalDeepLink) {
		this.portalDeepLink = portalDeepLink;
	}

	public String getPortalDeepLink() {
		return portalDeepLink;
	}
}
