/*
 * Sends an enrollment request through an HTTP client and retries it after a fixed delay when the
 * failure or the response check calls for it. The retry count and the delay come from a connection
 * configuration, read once per call. Each response is encoded and compared, ignoring case, with a
 * string rebuilt from a static byte table, and that match decides whether to retry. Static
 * counters stateA and stateB are rewritten by most methods, and their parity picks branches. When
 * the loop ends, the request is released before the response is returned or the stored exception
 * is thrown.
 */
package util.network.retry;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

import util.eligibility.ConnectionConfig;
import util.eligibility.PayloadCodec;
import util.codec2.CryptoUtils;
import util.core.network.http.HttpClient2;
import util.core.text.decode.DecodeState5;

public final class RetryManager {

    // Counters that drive the parity checks below
    private static int stateA = 0;
    private static int stateB = 1;
    private static final String tag = RetryManager.class.getName();

    /**
     * keyBase, xorOffset and keyShift are set in initConstants and read only by decodeString,
     * which uses them to index byteData and to seed each string's first character.
     */
    private static int keyBase;
    private static int xorOffset;
    private static int keyShift;
    private static byte[] byteData;
    private static short[] shortData;

    static {
        // This must run before any decodeString call, because it fills the table and offsets that
        // decodeString reads.
        initConstants();
        int state = stateA + 75;
        stateB = state % 128;
        if (state % 2 == 0) {
            throw null;
        }
    }

    /**
     * shortData is never assigned here, so decodeString takes its byteData branch while byteData
     * is set.
     */
    public static void initConstants() {
        keyBase = 872344797;
        xorOffset = -1840397398;
        keyShift = 25;
        byteData = new byte[] { 7, -60, -59, -62, -71, 4, 95, -62, -2, 117, -63, -74, -58, -1, 92, -69, -8, 106, -77, -60, -82, -82, -84, -65, -78, 19, 95, -68, -98, -59, -68, -45, -21, 60, 59, 10 };
    }

    private static ExecutorService executor;
    private static RetryManager instance;
    private int maxRetries = 3;
    private int retryDelayMillis = 10000;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static synchronized RetryManager getInstance() {
        // The first call creates both the instance and the single-thread executor; every later
        // call returns that same instance.
        if (instance == null) {
            synchronized (RetryManager.class) {
                instance = new RetryManager();
                executor = Executors.newSingleThreadExecutor();
            }
        }
        return instance;
    }

    /**
     * Execute http response.
     *
     * @param request the request
     * @return the http response
     * @throws ResponseException the response exception
     */
    public synchronized HttpResponse2 execute(EnrollmentRequest request) throws ResponseException {

        HttpClient2 httpRequest = HttpClient2.obtain();
        HttpResponse2 httpResponse = null;
        ResponseException responseException = null;

        // Both values are read once, before the first attempt, so configuration changes during the
        // loop have no effect.
        int retry = fetchMaxRetries();
        int delay = fetchRetryDelay();
        boolean isRetryable = false;
        do {

            try {
                httpResponse = httpRequest.send(request);
                try {
                    isRetryable = verifyResponse(httpResponse);
                } catch (JSONException e) {
                    // A JSON failure during verification becomes a ResponseException of type 6,
                    // which none of the type checks in the catch below list as retryable.
                    throw new ResponseException(decodeString((short)(Color.argb(0, 0, 0, 0) - 56), (byte)(-71 - AndroidCharacter.getMirror('0')), TextUtils.getOffsetAfter("", 0) - 872344714, 1840397397 - TextUtils.lastIndexOf("", '0'), (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) - 26).intern() + e, 6);
                }
                stateB = ((stateA + 77) % 128);
                // Clearing this lets a later successful attempt return normally even if an earlier
                // attempt failed.
                responseException = null;
            } catch (ResponseException ex) {
                responseException = ex;

                // For example, type 1 with HTTP 502 retries by the 500 to 599 range, and type 2
                // with 503 retries too, but type 2 with 400 does not.
                isRetryable = (ex.getType() == 5 || ex.getType() == 4 || (ex.getHttpCode() > 499 && ex.getHttpCode() < 600) || (ex.getType() == 2 && (ex.getHttpCode() != 400)));
            }

            // Post-decrement means a count of 3 gives up to four attempts (3>0, 2>0 and 1>0
            // continue, then 0>0 stops); a count of zero or less gives exactly one attempt.
            if (retry-- > 0) {
                int state = stateA + 125;
                stateB = state % 128;
                if (state % 2 == 0) {
                    int trap = 95 / 0;
                }
                // waitBeforeRetry returns false when the sleep is interrupted, so an interrupt
                // cuts the wait short and stops retrying.
                if (isRetryable && waitBeforeRetry(delay)) {
                    continue;
                }
            }
            break;

        } while (true);

        // Only a failure on the last attempt is thrown; earlier failures were cleared or replaced.
        if (responseException != null) {
            stateA = ((stateB + 17) % 128);
            request.release();
            throw responseException;
        }

        request.release();
        return httpResponse;
    }

    /**
     * Sleeps for the delay in milliseconds and returns true once the sleep completes.
     */
    private boolean waitBeforeRetry(long delay) {
        int state = stateA + 97;
        stateB = state % 128;
        try {
            if (state % 2 != 0) {
                Thread.sleep(delay);
                return true;
            }
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so code further up the stack can still see the
            // interruption.
            Thread.currentThread().interrupt();
            return false;
        }
        int trap = 25 / 0;
        return true;
    }

    /**
     * Verify response boolean.
     *
     * @param httpResponse the http response
     * @return the boolean
     */
    private synchronized boolean verifyResponse(HttpResponse2 httpResponse) throws JSONException {
        stateB = ((stateA + 103) % 128);
        // The outcome feeds execute's loop: a true match marks the response as one to retry.
        String encoded = PayloadCodec.getInstance().encode(httpResponse);
        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        boolean result = decodeString((short) (ExpandableListView.getPackedPositionGroup(0L) - 39), (byte) (20 - Color.red(0)), (android.os.Process.getThreadPriority(0) + 20 >> 6) - 872344740, (ViewConfiguration.getWindowTouchSlop() >> 8) + 1840397430, -26 - (fraction > 0.0F ? 1 : (fraction == 0.0F ? 0 : -1))).intern().equalsIgnoreCase(encoded);
        stateA = ((stateB + 21) % 128);
        return result;
    }

    // Rebuilds an obfuscated string from the static key table
    private static String decodeString(short key, byte prev, int base1, int base2, int sel) {
        String result;
        // The lock guards the working fields of DecodeState5, which are shared statics that each
        // decode overwrites character by character.
        synchronized (DecodeState5.lock) {
            StringBuilder sb = new StringBuilder();
            int shift = keyShift;
            // The length is sel plus keyShift; the result -1 means the length is instead read from
            // the table at xorOffset + base2.
            int sLen = sel + shift;
            int fromTable = 0;
            if (sLen == -1) {
                fromTable = 1;
            }
            if (fromTable != 0) {
                byte[] bytes = byteData;
                if (bytes != null) {
                    sLen = (byte) (bytes[xorOffset + base2] + shift);
                } else {
                    sLen = (short) (shortData[xorOffset + base2] + shift);
                }
            }

            // A length of zero or less skips building, so the result is an empty string.
            if (sLen > 0) {
                DecodeState5.EMPTY = base2 + sLen - 2 + xorOffset + fromTable;

                // The first character is base1 + keyBase cut to a char, and each later one is
                // built from the one before it.
                sb.append(DecodeState5.stateCounterSaved = (char) (base1 + keyBase));
                DecodeState5.stateCounter = DecodeState5.stateCounterSaved;
                DecodeState5.position = 1;

                while (DecodeState5.position < sLen) {
                    byte[] bytes = byteData;
                    if (bytes != null) {
                        // EMPTY counts down, so the table is read backwards from the index set
                        // above.
                        byte key1 = bytes[DecodeState5.EMPTY--];
                        // Each new character is the previous one plus (table entry + key) XOR
                        // prev, cut to a char.
                        DecodeState5.stateCounterSaved = (char) (DecodeState5.stateCounter + ((byte) (key1 + key) ^ prev));
                    } else {
                        short se = shortData[DecodeState5.EMPTY--];
                        DecodeState5.stateCounterSaved = (char) (DecodeState5.stateCounter + ((short) (se + key) ^ prev));
                    }
                    sb.append(DecodeState5.stateCounterSaved);
                    DecodeState5.stateCounter = DecodeState5.stateCounterSaved;

                    DecodeState5.position++;
                }
            }
            result = sb.toString();
        }
        return result;
    }

    private RetryManager() {
    }

    /**
     * Reads the retry count from the configuration returned by CryptoUtils.getConfig and also
     * stores it in maxRetries; a null configuration or any exception yields 0, meaning a single
     * attempt.
     */
    private int fetchMaxRetries() {
        int state = stateB + 53;
        stateA = state % 128;
        int retries;
        try {
            if (state % 2 == 0) {
                ConnectionConfig rc = CryptoUtils.getConfig();
                if (rc == null) {
                    return 0;
                }
                retries = maxRetries = rc.ˊ();
            } else {
                CryptoUtils.getConfig();
                throw null;
            }
        } catch (Exception e) {
            e.getMessage();
            return 0;
        }
        stateA = ((stateB + 7) % 128);
        return retries;
    }

    /**
     * Returns the configured delay and stores it in retryDelayMillis; with a null configuration or
     * any exception it falls back to 10000 ms, the same as the field's starting value.
     */
    private int fetchRetryDelay() {
        int state = stateA + 123;
        stateB = state % 128;
        try {
            if (state % 2 != 0) {
                ConnectionConfig rc = CryptoUtils.getConfig();
                if (rc != null) {
                    return retryDelayMillis = rc.ᐝ();
                }
            } else {
                CryptoUtils.getConfig();
                throw null;
            }
        } catch (Exception e) {
            e.getMessage();
        }
        int next = stateA + 9;
        stateB = next % 128;
        if (next % 2 == 0) {
            int trap = 23 / 0;
        }
        return 10000;
    }
}
