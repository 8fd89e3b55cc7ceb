// Stand-in for org.simalliance.openmobileapi.Channel (Open Mobile API): a channel to a
// secure-element applet, handed on to the platform's android.se.omapi.Channel.
package org.simalliance.openmobileapi;

public class Channel {
    private final android.se.omapi.Channel channel;

    Channel(android.se.omapi.Channel channel) {
        this.channel = channel;
    }
}
