package util.callback;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

/**
 * Supplies a byte value.
 */
public interface ByteSource {

    /**
     * Returns a byte.
     *
     * @return the byte
     * @throws InternalComponentException if the byte cannot be provided
     */
    byte read() throws InternalComponentException;

}
