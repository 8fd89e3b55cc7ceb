package util.errors;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.sdkconfig.SDKError;

import java.util.HashMap;

import util.crypto.bytes.ErrorLogger;
import util.logging.SecureLogger;
import util.sdk.support.decoding.DecodeState4;

/**
 * This class implements the SDKError interface. Information regarding the exact error that has
 * occurred is held in objects of this type.
 *
 * @param <T> Type for errorCode
 */
public final class SdkErrorDetails<T> implements SDKError {
	// -----------------------------------------------------
	// control-flow counters and string decoding state
	//

	private static int flowCounter = 1;
	private static int charShift = 238;
	private static int flowCheck;
	private static char[] charTable = {};
	private static boolean useByteInput = true;
	private static boolean useCharInput = true;

	// -----------------------------------------------------
	// members
	//

	// a message describing the error
	String errorMessage = null;

	// the error specific code for this error
	T errorCode = null;

	// indicates the root cause for this error
	Throwable causingException;

	// Key pair values associated with the information
	HashMap<String, Object> additionalInformation = new HashMap<>();

	public SdkErrorDetails(T errorCode, String errorMessage) {
		this(errorCode, errorMessage, null, new HashMap<String, Object>());
	}

	/**
	 * Creates the error details with an empty map of additional information.
	 *
	 * @param errorCode
	 *            the error specific code for this error
	 * @param errorMessage
	 *            a message describing the error
	 * @param causingException
	 *            indicates the root cause for this error
	 */
	public SdkErrorDetails(T errorCode, String errorMessage, Throwable causingException) {
		this(errorCode, errorMessage, causingException, new HashMap<String, Object>());
	}

	public SdkErrorDetails(T errorCode, String errorMessage, Throwable causingException, HashMap<String, Object> additionalInformation) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.causingException = causingException;
		this.additionalInformation = additionalInformation;
		SecureLogger.logError(decode(null, 126 - ImageFormat.getBitsPerPixel(0), null, "").intern(),
				errorMessage + decode(null, 127 - Gravity.getAbsoluteGravity(0, 0), null, "").intern() + errorCode
				+ decode(null, 127 - View.getDefaultSize(0, 0), null, "").intern() + ErrorLogger.describe(causingException));
	}

	// Decodes an obfuscated string literal by looking up its characters in the character table.
	private static String decode(String charInput, int offset, int[] intInput, String byteInput) {
		try {
			byte[] bytes = (byte[]) (byteInput != null ? byteInput.getBytes("") : byteInput);
			char[] chars = (char[]) (charInput != null ? charInput.toCharArray() : charInput);
			String decoded;
			synchronized (DecodeState4.lock) {
				char[] table = charTable;
				int shift = charShift;
				if (useByteInput) {
					char[] result = new char[DecodeState4.length = bytes.length];
					DecodeState4.index = 0;
					while (DecodeState4.index < DecodeState4.length) {
						int position = DecodeState4.index;
						int last = DecodeState4.length - 1;
						int current = DecodeState4.index;
						result[position] = (char) (table[bytes[last - current] + offset] - shift);
						DecodeState4.index = current + 1;
					}
					return new String(result);
				}
				if (useCharInput) {
					char[] result = new char[DecodeState4.length = chars.length];
					DecodeState4.index = 0;
					while (DecodeState4.index < DecodeState4.length) {
						int position = DecodeState4.index;
						int last = DecodeState4.length - 1;
						int current = DecodeState4.index;
						result[position] = (char) (table[chars[last - current] - offset] - shift);
						DecodeState4.index = current + 1;
					}
					return new String(result);
				}
				char[] result = new char[DecodeState4.length = intInput.length];
				DecodeState4.index = 0;
				while (DecodeState4.index < DecodeState4.length) {
					int position = DecodeState4.index;
					int last = DecodeState4.length - 1;
					int current = DecodeState4.index;
					result[position] = (char) (table[intInput[last - current] - offset] - shift);
					DecodeState4.index = current + 1;
				}
				decoded = new String(result);
			}
			return decoded;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/* (non-Javadoc)
	 * @see com.welrotec.mfs.mwsdk.sdkconfig.SDKError#getAdditionalInformation()
	 */
	@Override
	public HashMap<String, Object> getAdditionalInformation() {
		flowCheck = (flowCounter + 73) % 128;
		SecureLogger.logDebug(decode(null, 127 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), null,
				"").intern(),
				decode(null, 127 - TextUtils.indexOf("", "", 0, 0), null, "").intern());
		HashMap<String, Object> map = additionalInformation;
		flowCounter = (flowCheck + 33) % 128;
		return map;
	}

	/* (non-Javadoc)
	 * @see com.welrotec.mfs.mwsdk.sdkconfig.SDKError#getCausingException()
	 */
	@Override
	public Throwable getCausingException() {
		flowCheck = (flowCounter + 83) % 128;
		long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
		String tag = decode(null, (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 126, null,
				"").intern();
		float complexToFloat = TypedValue.complexToFloat(0);
		SecureLogger.logDebug(tag,
				decode(null, (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 127, null,
				"").intern());
		Throwable cause = causingException;
		flowCounter = (flowCheck + 81) % 128;
		return cause;
	}

	/* (non-Javadoc)
	 * @see com.welrotec.mfs.mwsdk.sdkconfig.SDKError#getErrorCode()
	 */
	@Override
	public T getErrorCode() {
		int step = flowCounter + 17;
		flowCheck = step % 128;
		String tag;
		String message;
		if (step % 2 != 0) {
			tag = decode(null, 83 - TextUtils.getOffsetAfter("", 0), null, "").intern();
			TypedValue.complexToFloat(0);
			message = decode(null, 0, null, "");
		} else {
			tag = decode(null, TextUtils.getOffsetAfter("", 0) + 127, null, "").intern();
			float complexToFloat = TypedValue.complexToFloat(0);
			message = decode(null, 127 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1), null,
					"");
		}
		SecureLogger.logDebug(tag, message.intern());
		T code = errorCode;
		int nextStep = flowCheck + 9;
		flowCounter = nextStep % 128;
		if (nextStep % 2 == 0) {
			int unused = 96 / 0;
		}
		return code;
	}

	/* (non-Javadoc)
	 * @see com.welrotec.mfs.mwsdk.sdkconfig.SDKError#getErrorMessage()
	 */
	@Override
	public String getErrorMessage() {
		flowCheck = (flowCounter + 93) % 128;
		SecureLogger.logDebug(decode(null, 127 - View.getDefaultSize(0, 0), null, "").intern(),
				decode(null, 127 - (ViewConfiguration.getDoubleTapTimeout() >> 16), null,
				"").intern());
		String message = errorMessage;
		int step = flowCounter + 69;
		flowCheck = step % 128;
		if (step % 2 != 0) {
			throw null;
		}
		return message;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
