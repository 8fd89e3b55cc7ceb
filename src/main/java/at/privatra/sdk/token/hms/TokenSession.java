package at.privatra.sdk.token.hms;

/**
 * The session's legal information, as BCLegalRepository stores what it fetches. TokenState2 is the
 * session that keeps it (in its preference store).
 */
public interface TokenSession {
    BCLegal getLegal();

    void setLegal(BCLegal legal);
}
