// Stand-in for
// at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IErrorCallback (the token
// SDK's copy of a Phoenix channels client): told the socket failed.
package at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels;

public interface Lib__IErrorCallback {
    void onError(String reason);
}
