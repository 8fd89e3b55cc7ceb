package com.welrotec.mfs.mwsdk.dcm.exception;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import util.sdk.common.logging.Logger;
import util.sdk.strings.decode.RotationCipherState;

/**
 * The exception for Wallet PIN-related errors.<br>
 * 
 */
public class WalletPinException extends Exception {

    private static final long serialVersionUID = -9087769067438085424L;

	/**
     * Instantiates a WalletPinException with caller message.<br>
     * 
     * @param message The caller message.
     */
    public WalletPinException(String message) {
        super(message);
        int rotation = (ViewConfiguration.getLongPressTimeout() >> 16) + 3;
        int length = 4 - Color.blue(0);
        float maxVolume = AudioTrack.getMaxVolume();
        Logger.log(decodeString(false, rotation, length, 186 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1), "").intern(),
                message);
    }

    /**
     * Instantiates a WalletPinException with caller message and Throwable.<br>
     * 
     * @param message The caller message.
     * @param throwable The throwable.
     */
    public WalletPinException(String message, Throwable throwable) {
        super(message, throwable);
        Logger.log(decodeString(false, (KeyEvent.getMaxKeyCode() >> 16) + 3, TextUtils.indexOf("", '0') + 5, Color.alpha(0) + 185,
                "").intern(), message);
    }

    private static int shift = 107;

	/**
	 * Decodes an obfuscated string: offsets each char, rotates the result and optionally reverses it.
	 */
	private static String decodeString(boolean bln, int decodeLength, int length, int seed, String toDecode){
		char[] regionMatchesRequest = null;
		if(toDecode != null){
			regionMatchesRequest = toDecode.toCharArray();
		}
		synchronized (RotationCipherState.lock) {
			RotationCipherState.index = 0;
			 char[] _char = new char[ length ];
			 for(;RotationCipherState.index<length;)
			 {
				 RotationCipherState.current = regionMatchesRequest[RotationCipherState.index];
				 _char[RotationCipherState.index] = (char)(RotationCipherState.current + seed);
				 _char[RotationCipherState.index] -= shift;
				 RotationCipherState.index++;
			 }
			 if ( decodeLength > 0 ) {
		            RotationCipherState.rotation = decodeLength;
		            char[] _tempcharacterArray = new char[length];
		            System.arraycopy(_char, 0, _tempcharacterArray, 
		                             0, length);
		            System.arraycopy(_tempcharacterArray, 0, _char, 
		            		 		 length - RotationCipherState.rotation, RotationCipherState.rotation);
		            System.arraycopy(_tempcharacterArray, RotationCipherState.rotation, _char, 
				                     0, length - RotationCipherState.rotation);
			 }
	         if (bln){
	        	 char[] _result = new char[length];
	        	 for ( RotationCipherState.index = 0; RotationCipherState.index < length; RotationCipherState.index++ ) {
	            	_result[RotationCipherState.index] = 
	            			_char[_char.length - RotationCipherState.index - 1];
	            }
	        	 _char = _result;
	         }
	         return new String(_char);
		}
			
	}

}
