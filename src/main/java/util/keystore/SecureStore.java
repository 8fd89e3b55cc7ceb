/*
 * Contract for a keyed byte store: read, test for, write and delete entries by key id, clear
 * everything, and compare an entered PIN with a stored one.
 */
package util.keystore;

import java.io.IOException;

import util.provider.ProviderException2;

public interface SecureStore {
    byte[] read(String keyId) throws IOException, ProviderException2;
    boolean contains(String keyId) throws IOException, ProviderException2;
    void write(String keyId, byte[] modulus) throws ProviderException2, IOException;
    boolean matches(char[] inputPin, char[] storedPin) throws ProviderException2;
    void clear() throws ProviderException2;
    void delete(String keyId) throws IOException, ProviderException2;
}
