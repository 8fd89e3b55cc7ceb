/*
 * Marker interface with no methods; SessionWiper implements it.
 */
package util.transport.api;

public interface Wipeable {
}
