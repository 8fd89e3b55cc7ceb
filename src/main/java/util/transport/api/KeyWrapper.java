/*
 * Wraps a secret key under a wrap key and returns a Record.
 */
package util.transport.api;

import util.h.xy.json.Record;

public interface KeyWrapper {
    Record wrap(byte[] wrapKey, byte[] secretKey) throws ProtocolException2;
}
