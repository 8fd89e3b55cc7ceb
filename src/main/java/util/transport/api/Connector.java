/*
 * Channel that transmits raw payloads, receives Record replies, and reports whether it is open.
 */
package util.transport.api;

import util.h.xy.json.Record;

public interface Connector {
    byte[] transmit(byte[] payload) throws ProtocolException2;
    Record receive() throws ProtocolException2;
    boolean isOpen();
}
