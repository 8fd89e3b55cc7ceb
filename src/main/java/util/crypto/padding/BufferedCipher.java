package util.crypto.padding;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import util.crypto.codec.state.DecodeState4;
import util.crypto.aead.RandomSourceWrapper;
import util.crypto.core.base.BlockCipherEngine;
import util.crypto.core.base.BufferedCipherBase;
import util.crypto.core.base.CipherDataException;
import util.crypto.core.base.CipherParameters;
import util.crypto.core.base.DataLengthException;
import util.crypto.core.base.OutputLengthException;

public final class BufferedCipher extends BufferedCipherBase {

    Padding padding;


    private static char[] alphabet = {};
    private static boolean useBytes = true;
    private static boolean useChars = true;


    private static int blockSizeSeed = 188;

    private static int stateIndex = 1;
    private static int tempState;


    @Override
    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff)
            throws DataLengthException, IllegalStateException {

        if (len < 0) {
            throw new IllegalArgumentException(decodeString(null, 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), null, "").intern());
        }

        int blockSize = getBlockSize();

        int result = getUpdateOutputSize(len);

        int resultLen = 0;
        int gapLen = buf.length - bufOff;

        if (result > 0) {
            if ((result + outOff) > out.length) {

                throw new OutputLengthException(decodeString(null, KeyEvent.keyCodeFromString("") + 127, null, "").intern());
            }
        }

        if (len > gapLen) {
            stateIndex = (tempState + 65) % 128;
            System.arraycopy(in, inOff, buf, bufOff, gapLen);
            resultLen += cipher.processBlock(buf, 0, out, outOff);
            bufOff = 0;
            len -= gapLen;
            inOff += gapLen;
            stateIndex = (tempState + 45) % 128;
            while (len > buf.length) {
                resultLen += cipher.processBlock(in, inOff, out, outOff+resultLen);
                len -= blockSize;
                inOff += blockSize;
            }
        }

        System.arraycopy(in, inOff, buf, bufOff, len);
        bufOff += len;
        return resultLen;
    }

    /**
     * @param forEncryption whether of not this is encryption/decryption.
     * @param params the key and other data required by the cipher.
     * @exception IllegalArgumentException if the params argument is
     * inappropriate.
     */
    @Override
    public void init(boolean forEncryption, CipherParameters params) throws IllegalArgumentException {

        stateIndex = (tempState + 29) % 128;
        this.forEncryption = forEncryption;

        reset();

        if (params instanceof RandomSourceWrapper) {

            RandomSourceWrapper p = (RandomSourceWrapper) params;
            p.getRandom();
            cipher.init(forEncryption, p.getSource());
        } else {
            cipher.init(forEncryption, params);
            tempState = (stateIndex + 35) % 128;
        }

    }

    /**
     * return the size of the output buffer required for an update of 'length' bytes.
     * the returned value assumes that the exact amount of data is available.
     *
     * @param len the length of the input.
     * @return the space required to accommodate a call to update processing 'len' bytes of data.
     */
    @Override
    public int getUpdateOutputSize(int len) {
        int flow = stateIndex;
        tempState = (flow + 1) % 128;
        int total = len + bufOff;
        int leftOver = total % buf.length;

        if (leftOver == 0) {

            flow += 123;
            tempState = flow % 128;

            if (flow % 2 != 0) {
                return Math.max(0, total >> buf.length);
            } else {
                return Math.max(0, total - buf.length);
            }
        }

        return total - leftOver;
    }

    /**
     * return the size of the output buffer required for an update plus a
     * doFinal with an input of len bytes.
     *
     * @param len the length of the input.
     * @return the space required to accommodate a call to update and doFinal with len bytes of input.
     */
    @Override
    public int getOutputSize(int len) {
        int flow = stateIndex;
        tempState = (flow + 81) % 128;
        int total = len + bufOff;
        int leftOver = total % buf.length;

        if (leftOver == 0) {
            flow += 37;
            int nextState = flow % 128;
            tempState = nextState;
            if (forEncryption) {
                nextState += 41;
                stateIndex = nextState % 128;
                return total + buf.length;
            }
            nextState += 67;
            stateIndex = nextState % 128;
            if (nextState % 2 == 0) {
                throw null;
            }
            return total;
        }

        return total - leftOver + buf.length;
    }

    /**
     * Process the last block in the buffer.
     *
     * @param out the array the block currently being held is copied into.
     * @param outOff the offset at which the copying starts.
     * @return the number of output bytes copied to out.
     * @exception DataLengthException if there is insufficient space in out for the output or we are decrypting and the input is not block size aligned.
     * @exception IllegalStateException if the underlying cipher is not initialised.
     * @exception CipherDataException if padding is expected and not found.
     */
    @Override
    public int doFinal(byte[] out, int outOff)
            throws DataLengthException, IllegalStateException, CipherDataException {

        int blockSize = cipher.getBlockSize();
        int resultLen = 0;

        if (forEncryption) {
            int branchState = stateIndex + 55;
            tempState = branchState % 128;
            if (branchState % 2 != 0) {
                int trap = 9 / 0;
                if (bufOff == blockSize) {
                    if ((outOff + (2 * blockSize)) > out.length) {
                        reset();

                        throw new OutputLengthException(decodeString(null, 127 + TextUtils.indexOf("", "", 0), null, "").intern());
                    }
                    resultLen += cipher.processBlock(buf, 0, out, outOff);
                    bufOff = 0;
                }
            } else {
                if (bufOff == blockSize) {
                    if ((outOff + (2 * blockSize)) > out.length) {
                        reset();

                        throw new OutputLengthException(decodeString(null, 127 + TextUtils.indexOf("", "", 0), null, "").intern());
                    }
                    resultLen += cipher.processBlock(buf, 0, out, outOff);
                    bufOff = 0;
                }
            }
            
            padding.pad(buf, bufOff);
            resultLen += cipher.processBlock(buf, 0, out, outOff+ resultLen);
            reset();
        } else {

            if (bufOff == blockSize) {
                stateIndex = (tempState + 103) % 128;
                resultLen = cipher.processBlock(buf, 0, buf, 0);
                bufOff = 0;
                try {
                    resultLen -= padding.unpad(buf);
                    System.arraycopy(buf, 0, out, outOff, resultLen);
                } finally {
                    reset();
                }
            } else {
                reset();

                throw new DataLengthException(decodeString(null, 127 - TextUtils.getTrimmedLength(""), null, "").intern());
            }
        }

        int exitState = tempState + 17;
        stateIndex = exitState % 128;
        if (exitState % 2 == 0) {
            throw null;
        }
        return resultLen;
    }



    private static <T extends Throwable> RuntimeException rethrow(Throwable t)
            throws T {
        throw (T) t;
    }

    public BufferedCipher(BlockCipherEngine cipher, Padding padding) {
        this.cipher = cipher;
        this.padding = padding;
        buf = new byte[cipher.getBlockSize()];
        bufOff = 0;
    }

    private static String decodeString(String string, int salt, int[] arguments, String utf8){
        try {
            byte[] bufferUtf8;
            char[] bufferString;
            char[] result;


            if (utf8 != null) {
				bufferUtf8 = utf8.getBytes("");
			} else {
				bufferUtf8 = null;
			}


			if (string != null) {
				bufferString = string.toCharArray();
			} else {
				bufferString = null;
			}


            synchronized (DecodeState4.lock) {

                final char[] table = alphabet;
                final int seed = blockSizeSeed;

                if (useBytes) {
                    DecodeState4.length = bufferUtf8.length;
                    result = new char[DecodeState4.length];

                    for (DecodeState4.index = 0; DecodeState4.index < DecodeState4.length; DecodeState4.index++) {
                        result[DecodeState4.index] = (char) (table[bufferUtf8[(DecodeState4.length -1) - DecodeState4.index] + salt] - seed);
                    }
                    
                } else {
                    if (useChars) {
                        DecodeState4.length = bufferString.length;
                        result = new char[DecodeState4.length];

                        for (DecodeState4.index = 0; DecodeState4.index < DecodeState4.length; DecodeState4.index++) {
                            result[DecodeState4.index] = (char) (table[bufferString[(DecodeState4.length -1) - DecodeState4.index] - salt] - seed);
                        }
                        
                    } else {
                        DecodeState4.length = arguments.length;
                        result = new char[DecodeState4.length];

                        for (DecodeState4.index = 0; DecodeState4.index < DecodeState4.length; DecodeState4.index++) {
                            result[DecodeState4.index] = (char) (table[arguments[(DecodeState4.length -1) - DecodeState4.index] - salt] - seed);
                        }
                        
                    }
                }

                return new String(result);
            }
        } catch (Throwable thrown) { throw rethrow(thrown); }
    }
}
