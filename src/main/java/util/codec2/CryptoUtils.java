package util.codec2;

import com.welrotec.mfs.mwsdk.mobilegateway.enrollment.MGErrorCode;

import java.security.SecureRandom;

import util.app.core.timing.TimingLog;
import util.bytes.ByteUtils;
import util.eligibility.DigitizationResult;
import util.network.retry.ResponseException;

// Helpers of the enrollment tasks: fresh random key material, wiping, timing logs and the
// mapping of request failures to results.
public final class CryptoUtils {
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtils() {
    }

    private static byte[] random(int length) {
        byte[] out = new byte[length];
        RANDOM.nextBytes(out);
        return out;
    }

    public static byte[] generateIv() {
        return random(16);
    }

    public static byte[] newIv() {
        return random(16);
    }

    public static byte[] generateNonce() {
        return random(16);
    }

    public static byte[] newSalt() {
        return random(16);
    }

    public static byte[] generateKey() {
        return random(32);
    }

    public static byte[] generateTransportKey() {
        return random(32);
    }

    public static void wipe(byte[]... arrays) {
        ByteUtils.wipe(arrays);
    }

    public static void wipeAll(byte[]... arrays) {
        ByteUtils.wipe(arrays);
    }

    public static void clearAll(byte[]... arrays) {
        ByteUtils.wipe(arrays);
    }

    public static void record(String step, long start) {
        TimingLog.record(step, start);
    }

    public static void logTiming(String step, long start) {
        TimingLog.record(step, start);
    }

    // Type 6 is a JSON failure, types 4 and 5 a failed exchange; any HTTP code is the server's error.
    public static DigitizationResult toResult(ResponseException e) {
        DigitizationResult result = new DigitizationResult();
        if (e.getType() == 6) {
            result.setErrorCode(MGErrorCode.SERVER_RESPONSE_JSON_ERROR);
        } else if (e.getHttpCode() > 0) {
            result.setErrorCode(MGErrorCode.SERVER_ERROR);
            result.setStatusCode(e.getHttpCode());
        } else if (e.getType() == 4 || e.getType() == 5) {
            result.setErrorCode(MGErrorCode.COMMUNICATION_ERROR);
        } else {
            result.setErrorCode(MGErrorCode.INTERNAL_ERROR);
        }
        result.setMessage(e.getMessage());
        return result;
    }

    public static DigitizationResult errorResult(ResponseException e) {
        return toResult(e);
    }
}
