package util.constants;

import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;

import util.errors.SdkErrorDetails;
import util.holder.CacheKey;
import util.holder.DefaultHolder;
import util.holder.ValueHolder;
import util.logging.SecureLogger;

// Builds the payment service errors that listeners receive and keeps the last reported one.
public final class ErrorFactory {
    private static final String TAG = "ErrorFactory";
    public static final ErrorFactory instance = new ErrorFactory();
    private PaymentServiceErrorCode[] codes;

    private ErrorFactory() {
    }

    public synchronized void ensureLoaded() {
        if (codes == null) {
            codes = PaymentServiceErrorCode.values();
        }
    }

    public static SdkErrorDetails<PaymentServiceErrorCode> create(PaymentServiceErrorCode code, String message) {
        return new SdkErrorDetails<>(code, message);
    }

    // Codes may carry the error ordinal in their upper byte and a detail in the lower one.
    public static SdkErrorDetails<PaymentServiceErrorCode> fromCode(int code) {
        instance.ensureLoaded();
        PaymentServiceErrorCode[] all = instance.codes;
        int ordinal = code > 0xFF ? code >>> 8 : code;
        PaymentServiceErrorCode value = ordinal >= 0 && ordinal < all.length ? all[ordinal] : PaymentServiceErrorCode.INTERNAL_ERROR;
        return create(value, String.valueOf(code));
    }

    public static SdkErrorDetails<PaymentServiceErrorCode> createInt(int code) {
        return fromCode(code);
    }

    // Stores the error as the pending error result of the payment flow.
    public static void report(PaymentServiceErrorCode code, String message) {
        SecureLogger.logError(TAG, code + " " + message);
        DefaultHolder.getDefault().put(CacheKey.ERROR_RESULT, new ValueHolder<>(create(code, message)));
    }

    public static boolean getCode() {
        return DefaultHolder.getDefault().get(CacheKey.ERROR_RESULT) != null;
    }
}
