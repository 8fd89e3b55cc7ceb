/*
 * Marker interface with no methods; SessionHandle implements it.
 */
package util.transport.api;

public interface Disposable2 {
}
