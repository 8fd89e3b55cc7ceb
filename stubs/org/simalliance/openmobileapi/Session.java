// Stand-in for org.simalliance.openmobileapi.Session (Open Mobile API): a session with a secure
// element, handed on to the platform's android.se.omapi.Session.
package org.simalliance.openmobileapi;

import java.io.IOException;

public class Session {
    private final android.se.omapi.Session session;

    Session(android.se.omapi.Session session) {
        this.session = session;
    }

    /** A logical channel to the applet of this AID, or null when the element has none free. */
    public Channel openLogicalChannel(byte[] aid) throws IOException {
        android.se.omapi.Channel channel = session.openLogicalChannel(aid);
        return channel == null ? null : new Channel(channel);
    }

    public void closeChannels() {
        session.closeChannels();
    }

    public void close() {
        session.close();
    }
}
