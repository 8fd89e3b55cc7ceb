package com.welrotec.mfs.mwsdk.mobilegateway.exception;

import java.io.UnsupportedEncodingException;

import util.crypto.bytes.ErrorLogger;
import util.logging.SecureLogger;
import util.core.support.decode.CipherState;

public class MGStorageConfigurationException extends MGConfigurationException {
	private static int flowCounter = 1;
	private static int flowState;
	private static char[] encodedChars = new char[]{};

	private Exception cause=null;

    public MGStorageConfigurationException()
    {
        super();
    }

	public MGStorageConfigurationException(Exception cause, String s) throws UnsupportedEncodingException{
		super(s);
		if (cause != null) {
			this.cause = cause;
		}
		
		SecureLogger.logError(decodeString(true, new int[]{}, "".intern()).intern(), s + decodeString(true, new int[]{}, "".intern()).intern() + ErrorLogger.stackTraceOf(cause));
		
	}
    public MGStorageConfigurationException( String message )
            throws UnsupportedEncodingException {
        super( message );
        SecureLogger.logError(decodeString(true, new int[]{}, "".intern()).intern(), message);
    }

    public MGStorageConfigurationException( Throwable throwable )
            throws UnsupportedEncodingException {
        super( throwable );
        SecureLogger.logError(decodeString(true, new int[]{}, "".intern()).intern(), ErrorLogger.stackTraceOf(throwable));
    }

	public Exception getCauseException() {
		Exception localException;
		int i = flowCounter;
		localException = this.cause;
		int j = i + 109;
		flowState = j % 128;
		if (j % 2 != 0) {
			throw null;
		}
		return localException;

	}

    // Decodes an obfuscated string from the encoded character table.
    private static String decodeString(boolean reverse, int[] offsets, String text) throws UnsupportedEncodingException {
        byte[] inverted;
        if (text != null) {
            inverted = text.getBytes("");
        } else {
            inverted = null;
        }
        synchronized (CipherState.lock){
            int offset, length, maskIdx, shift;
            char[] source = MGStorageConfigurationException.encodedChars;
            offset = offsets[0];
            length = offsets[1];
            maskIdx = offsets[2];
            shift = offsets[3];
            String s;
            char prev;

            char[] decoded = new char[length];
            System.arraycopy(source, offset, decoded, 0, length);
            if (inverted != null) {
                char[] invert = new char[length];
                for (CipherState.index = 0, prev = 0; CipherState.index < length; CipherState.index++) {
                    if (inverted[CipherState.index] == 1) {
                        invert[CipherState.index] = (char)(((decoded[CipherState.index] << 1) + 1) - prev);
                    } else {
                        invert[CipherState.index] = (char)((decoded[CipherState.index] << 1) - prev);
                    }
                    prev = invert[CipherState.index];
                }
                decoded = invert;
            }

            if (shift > 0) {
                char[] temp = new char[length];
                System.arraycopy(decoded, 0, temp, 0, length);
                System.arraycopy(temp, 0, decoded, length - shift, shift);
                System.arraycopy(temp, shift, decoded, 0, length - shift);
            }

            if (reverse) {
                char[] reversed = new char[length];
                for (CipherState.index = 0; CipherState.index < length; CipherState.index++) {
                    reversed[CipherState.index] = decoded[(length - CipherState.index) - 1];
                }
                decoded = reversed;
            }

            if (maskIdx > 0) {
                for (CipherState.index = 0; CipherState.index < length; CipherState.index++) {
                    decoded[CipherState.index] -= offsets[2];
                }
            }

            s = new String(decoded);
            return s;
        }
    }
}
