package com.welrotec.mfs.mwsdk.exception;

import java.io.UnsupportedEncodingException;

import util.sdk.common.errors.ThrowableFormatter;
import util.sdk.common.logging.Logger;
import util.sdk.strings.decode.BitCipherState;

/**
 * The expose for internal component.
 *
 */
public class InternalComponentException extends Exception {

    public static final String INVALID_PREVIOUS_VERSION;

    /**
     * Error code constant to be used for serial number migration failures
     */
    public static final int ERROR_CODE_SERIAL_NUMBER_MIGRATION_FAILURE = 505;

    private static final long serialVersionUID = -4851424658708213010L;

    private final int errorCode;
    private static int index = 0;
    private static int state = 1;

    static {
        initCharTable();
        INVALID_PREVIOUS_VERSION = decodeString(new int[]{}, false, "").intern();
        int next = state + 93;
        index = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    /**
     * Instantiates a new internal component exception.
     */
    public InternalComponentException() {
        this(-1, "", null);
    }

    /**
     * Instantiates a new internal component exception with a message.
     *
     * @param message the message
     */
    public InternalComponentException(String message) {
        this(-1, message, null);
    }

    /**
     * Instantiates a new internal component exception with an exception.
     *
     * @param exception the exception
     */
    public InternalComponentException(String message, Throwable exception) {
        this(-1, message, exception);

        Logger.log(decodeString(new int[]{}, false, "").intern(), ThrowableFormatter.format(exception));
    }

    /**
     * Instantiates a new internal component exception with a error code and a message.
     *
     * @param errorCode  the error code
     * @param detailMsgs the detail messages
     */
    public InternalComponentException(int errorCode, String detailMsgs) {
        this(errorCode, detailMsgs, null);
    }

    /**
     * Instantiates a new internal component exception with a error code, a message and an
     * exception.
     *
     * @param errorCode  the error code
     * @param detailMsgs the detail messages
     * @param exception  the exception
     */
    public InternalComponentException(int errorCode, String detailMsgs, Throwable exception) {
        super(detailMsgs, exception);
        this.errorCode = errorCode;
        Logger.log(decodeString(new int[]{}, true, "\001\001\001\001\001").intern(),
                detailMsgs + decodeString(new int[]{}, false, "").intern() + errorCode + decodeString(new int[]{}, false, "").intern() + ThrowableFormatter.format(exception));
    }

    private static char[] charTable;

    /**
     * Decodes an obfuscated string from the char table using the given offset, length, delta and rotation keys.
     */
    private static String decodeString(int[] keys, boolean bln, String toDecode) {

        byte[] toDecodeByteArray = null;
        if (toDecode != null) {
            try {
                toDecodeByteArray = toDecode.getBytes("");
            } catch (UnsupportedEncodingException e) {
                throw sneakyThrow(e);
            }
        }
        synchronized (BitCipherState.lock) {
            int offset = keys[0];
            int length = keys[1];
            int delta = keys[2];
            int rotation = keys[3];
            char[] _customcharacterArray = charTable;
            char[] _charArray = new char[length];
            System.arraycopy(_customcharacterArray, offset,
                    _charArray, 0, length);
            if (toDecodeByteArray != null) {
                char[] _customcharArray = new char[length];
                BitCipherState.index = 0;
                char _char = 0;
                while (BitCipherState.index < length) {
                    if (toDecodeByteArray[BitCipherState.index] == 1) {
                        _customcharArray[BitCipherState.index] =
                                (char) (((_charArray[BitCipherState.index] << 1) + 1) - _char);
                    } else {
                        _customcharArray[BitCipherState.index] =
                                (char) ((_charArray[BitCipherState.index] << 1) - _char);
                    }
                    _char = _customcharArray[BitCipherState.index];
                    BitCipherState.index = BitCipherState.index + 1;
                }
                _charArray = _customcharArray;
            }

            if (rotation > 0) {
                char[] _customCharArray = new char[length];
                System.arraycopy(_charArray, 0,
                        _customCharArray, 0, length);
                System.arraycopy(_customCharArray, 0,
                        _charArray, length - rotation, rotation);
                System.arraycopy(_customCharArray, rotation,
                        _charArray, 0, length - rotation);
            }

            if (bln) {
                char[] _reversedArray = new char[length];
                BitCipherState.index = 0;
                while (BitCipherState.index < length) {
                    _reversedArray[BitCipherState.index] =
                            _charArray[_charArray.length - BitCipherState.index - 1];
                    BitCipherState.index = BitCipherState.index + 1;
                }
                _charArray = _reversedArray;
            }

            if (delta > 0) {
                BitCipherState.index = 0;
                while (BitCipherState.index < length) {
                    _charArray[BitCipherState.index] -= keys[2];
                    BitCipherState.index++;
                }
            }

            return new String(_charArray);
        }
    }

    public static void initCharTable() {
        charTable = new char[]{
        };
    }

    /**
     * Gets the error code.
     *
     * @return errorCode the error code
     */
    public int getmErrorCode() {
        int next = state + 109;
        index = next % 128;
        if (next % 2 != 0) {
            throw null;
        } else {
            return this.errorCode;
        }
    }

    /**
     * Rethrows the given throwable without wrapping it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
