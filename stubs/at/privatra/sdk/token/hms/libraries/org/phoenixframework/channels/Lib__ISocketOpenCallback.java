// Stand-in for
// at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__ISocketOpenCallback (the
// token SDK's copy of a Phoenix channels client): told the socket opened.
package at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels;

public interface Lib__ISocketOpenCallback {
    void onOpen();
}
