/*
 * Lifecycle states of a card; BCCard.isActive treats PREVIEW and ACTIVE as active.
 */
package at.privatra.sdk.token.hms;

public enum BCCardState {
	ONBOARDING,
	PREVIEW,
	ACTIVE,
	SUSPENDED,
	DELETED
}
