package com.welrotec.mfs.mwsdk.mobilegateway.exception;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.crypto.bytes.ErrorLogger;
import util.logging.SecureLogger;
import util.core.support.decode.DecodeState;

public final class NoSuchCardException
        extends Exception
{
	private static int charOffset = 117;

    public NoSuchCardException()
    {
        super();
    }

    public NoSuchCardException( String message ) {
        super( message );
        SecureLogger.logError(decodeString(5 - (ViewConfiguration.getScrollBarSize() >> 8), -TextUtils.indexOf("", '0'), true, "".intern(), (ViewConfiguration.getDoubleTapTimeout() >> 16) + 189).intern(), message);
    }
    
    public NoSuchCardException( Throwable throwable ) {
        super( throwable );
        int length = 5 - ExpandableListView.getPackedPositionType(0L);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        SecureLogger.logError(decodeString(length, globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1, true, "".intern(), 188 - MotionEvent.axisFromString("")).intern(), ErrorLogger.stackTraceOf(throwable));
    }

	// Decodes an obfuscated string: shifts each char, rotates and optionally reverses.
	private static String decodeString(int length, int offset, boolean addOffset, String encoded, int extraOffset) {
		char[] chars;
		if (encoded != null) {
			chars = encoded.toCharArray();
		} else {
			chars = null;
		}
		synchronized (DecodeState.lock) {
			char[] temp = new char[length];

			for (DecodeState.index = 0; DecodeState.index < length; DecodeState.index++) {
				DecodeState.currentChar = chars[DecodeState.index];
				temp[DecodeState.index] = (char) (DecodeState.currentChar + extraOffset);
				temp[DecodeState.index] -= charOffset;
			}

			if (offset > 0) {
				DecodeState.shift = offset;
				char[] swap = new char[length];
				System.arraycopy(temp, 0, swap, 0, length);
				System.arraycopy(swap, 0, temp, length - DecodeState.shift, DecodeState.shift);
				System.arraycopy(swap, DecodeState.shift, temp, 0, length - DecodeState.shift);
			}

			if (addOffset) {
				char[] swap = new char[length];
				for (DecodeState.index = 0; DecodeState.index < length; DecodeState.index++) {
					swap[DecodeState.index] = temp[(length - DecodeState.index) - 1];
				}
				temp = swap;
			}

			char[] swap = temp;
			String string = new String(swap);
			return string;
		}
	}
}
