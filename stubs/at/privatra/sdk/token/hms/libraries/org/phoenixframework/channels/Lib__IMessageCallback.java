// Stand-in for
// at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels.Lib__IMessageCallback (the
// token SDK's copy of a Phoenix channels client): told a channel message.
package at.privatra.sdk.token.hms.libraries.org.phoenixframework.channels;

public interface Lib__IMessageCallback {
    void onMessage(Lib__Envelope envelope);
}
