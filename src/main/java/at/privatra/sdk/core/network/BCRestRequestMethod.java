package at.privatra.sdk.core.network;

/** HTTP method of a REST request. */
public enum BCRestRequestMethod {
    GET, POST, PUT, DELETE
}
