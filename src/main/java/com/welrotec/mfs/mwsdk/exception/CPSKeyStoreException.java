package com.welrotec.mfs.mwsdk.exception;

import java.io.UnsupportedEncodingException;

import util.sdk.common.errors.ThrowableFormatter;
import util.sdk.common.logging.Logger;
import util.sdk.strings.decode.BitCipherState;

public class CPSKeyStoreException extends Exception {

    private static final long serialVersionUID = -4851424658708213010L;

    private final int errorCode;
    private static int sequence = 0;
    private static int state = 1;

    public CPSKeyStoreException() {
        this(-1, "", null);
    }

    public CPSKeyStoreException(String detailMessage) {
        this(-1, detailMessage, null);
    }

    public CPSKeyStoreException(String detailMessage, Throwable throwable) {
        this(-1, detailMessage, throwable);
    }

    public CPSKeyStoreException(int errorCode, String detailMessage) {
        this(errorCode, detailMessage, null);
    }

    private static char[] charTable = {
    };

    /**
     * Decodes an obfuscated string from the char table using the given offset, length, delta and rotation keys.
     */
    private static String decodeString(int[] keys, boolean bln, String toDecode){
        
        byte[] toDecodeByteArray = null;
        if(toDecode != null){
            try {
                toDecodeByteArray = toDecode.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                throw sneakyThrow(e);
            }
        }
        synchronized (BitCipherState.lock) {
            int offset = keys[0];
            int length = keys[1];
            int delta = keys[2];
            int rotation = keys[3];
            char[] 
                    _customcharacterArray = charTable;
            char[] _charArray = new char[length];
            System.arraycopy(_customcharacterArray, offset, 
                    _charArray, 0, length);
            if (toDecodeByteArray != null) {
                char[] 
                        _customcharArray = new char[length];
                BitCipherState.index = 0;
                char _char = 0;
                while(BitCipherState.index < length){
                    if (toDecodeByteArray[BitCipherState.index] == 1) {
                        _customcharArray[BitCipherState.index] = 
                                (char) (((_charArray[BitCipherState.index] << 1) + 1) - _char);                    
                    } else {
                        _customcharArray[BitCipherState.index] = 
                                (char) ((_charArray[BitCipherState.index] << 1) - _char);                    
                    }
                    _char = _customcharArray[BitCipherState.index];
                    BitCipherState.index = BitCipherState.index +1;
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
                char[] _reversedArray =  new char[length];
                BitCipherState.index = 0;
                while(BitCipherState.index < length){
                    _reversedArray[BitCipherState.index] = 
                            _charArray[_charArray.length - BitCipherState.index - 1];
                    BitCipherState.index =  BitCipherState.index + 1;
                }
                _charArray =_reversedArray;
            }
            
            if ( delta > 0){
                BitCipherState.index = 0;
                while(BitCipherState.index < length){
                    _charArray[BitCipherState.index] -= keys[2];
                    BitCipherState.index++;
                }
            }

            return new String(_charArray);
        }
    }

    public CPSKeyStoreException(int errorCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
        
        Logger.log(decodeString(new int[]{}, false, "").intern(),
                 detailMessage + decodeString(new int[]{}, true, null).intern() + errorCode
                 + decodeString(new int[]{}, true, null).intern() + ThrowableFormatter.format(throwable));
        
    }

    public int getmErrorCode() {
        int next = sequence + 77;
        state = next % 128;
        if (next % 2 == 0)
        {
            throw null;
        }
        else
        {
            return errorCode;
        }
    }

    /**
     * Rethrows the given throwable without wrapping it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
