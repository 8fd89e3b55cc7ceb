package util.crypto.padding;

import util.crypto.core.base.CipherDataException;

public interface Padding {

    /**
     * add padding to the passed in block, returning the number of bytes
     * added.
     */
    int pad(byte[] in, int inOff);

    /**
     * return the number of extra bytes associated with `in' assuming the padding is
     * correct the pad block size is defined by the underlying cipher.
     *
     * @return the number of pad bytes present in the block.
     * @exception CipherDataException if the padding is badly formed
     * or invalid.
     */
    int unpad(byte[] in) throws CipherDataException;
}
