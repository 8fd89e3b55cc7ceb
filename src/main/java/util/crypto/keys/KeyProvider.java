package util.crypto.keys;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

/**
 * Supplies the primary and secondary key bytes.
 */
public interface KeyProvider {

    /** Returns the primary key bytes. */
    byte[] getPrimaryKey() throws InternalComponentException;

    /** Returns the secondary key bytes. */
    byte[] getSecondaryKey() throws InternalComponentException;
}
