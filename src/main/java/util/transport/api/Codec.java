/*
 * Two-way byte transform; encode and decode may each raise ProtocolException2.
 */
package util.transport.api;

public interface Codec {
    byte[] encode(byte[] data) throws ProtocolException2;
    byte[] decode(byte[] data) throws ProtocolException2;
}
