package util.constants;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCard;
import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardStatus;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.ContactlessPaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.DeactivationStatus;
import com.welrotec.mfs.mwsdk.payment.engine.QRCodePaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.RemotePaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.TransactionContext;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKController;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKServiceState;

import java.io.UnsupportedEncodingException;

import util.core.codec.decoders.BitShiftState;
import util.core.codec.decoders.BlockCipher;
import util.core.codec.decoders.LcgStreamState;
import util.core.codec.decoders.LongXorState;
import util.core.codec.decoders.MultiplierXorState;
import util.core.codec.decoders.PairGridState;
import util.core.codec.decoders.ShiftRotateState;
import util.core.codec.decoders.TableLookupState;
import util.payment.service.SdkGuard;
import util.logging.SecureLogger;
import util.notify.NotificationHolder;

/**
 * Posts payment SDK listener callbacks to the main thread.
 */
public final class PaymentListenerDispatcher {

    private static final String TAG;

    // Sequence counters that drive the opaque parity checks below.
    private static int stateIndex;
    private static int pendingIndex;

    public static String getEmptyText() {
        int current = pendingIndex;
        int next = (((current | 0x75) << 1) - (current ^ 0x75)) % 128;
        stateIndex = next;
        String text = TAG;
        pendingIndex = ((next ^ 0xb) + ((next & 0xb) << 1)) % 128;
        return text;
    }

    public static void notifyNextTransactionReady(PaymentServiceListener listener, DeactivationStatus deactivationStatus,
            DigitalizedCardStatus digitalizedCardStatus, DigitalizedCard nextCard) {
        int seed = pendingIndex + 19;
        stateIndex = seed % 128;
        if (seed % 2 == 0) {
            SdkGuard.check();
            ErrorFactory.instance.ensureLoaded();
            postToMainThread(createNextTransactionTask(listener, deactivationStatus, digitalizedCardStatus, nextCard));
            throw null;
        }
        SdkGuard.check();
        ErrorFactory.instance.ensureLoaded();
        postToMainThread(createNextTransactionTask(listener, deactivationStatus, digitalizedCardStatus, nextCard));
    }

    public static void dispatchNextTransactionReady(PaymentServiceListener listener,
            DeactivationStatus deactivationStatus, DigitalizedCardStatus digitalizedCardStatus,
            DigitalizedCard nextCard) {
        int seed = pendingIndex + 27;
        stateIndex = seed % 128;
        int parity = seed % 2;
        postToMainThread(createNextTransactionRunnable(listener, deactivationStatus, digitalizedCardStatus, nextCard));
        if (parity == 0) {
            throw null;
        }
        int current = stateIndex;
        pendingIndex = (((current | 7) << 1) - (current ^ 7)) % 128;
    }

    private static Runnable createNextTransactionRunnable(final PaymentServiceListener target,
                                                          final DeactivationStatus status,
                                                          final DigitalizedCardStatus cardStatus,
                                                          final DigitalizedCard card)
    {
        Runnable r = new Runnable() {
            private static int cycle = 1;
            private static int phase;
            private static char[] table = {};
            private static char gridSize = '\u0004';

            // Decodes an obfuscated string by character pairs on a square grid.
            private static String decode(byte shift, String text, int length) {
                char[] chars = text != null ? text.toCharArray() : null;
                String decoded;
                synchronized (PairGridState.lock) {
                    char[] grid = table;
                    char size = gridSize;
                    char[] result = new char[length];
                    int pairedLength;
                    if (length % 2 != 0) {
                        pairedLength = length - 1;
                        result[pairedLength] = (char) (chars[pairedLength] - shift);
                    } else {
                        pairedLength = length;
                    }
                    int pos = 0;
                    if (pairedLength > 1) {
                        PairGridState.index = 0;
                        while (true) {
                            int at = PairGridState.index;
                            if (at >= pairedLength) {
                                break;
                            }
                            PairGridState.first = chars[at];
                            PairGridState.second = chars[PairGridState.index + 1];
                            if (PairGridState.first == PairGridState.second) {
                                result[PairGridState.index] = (char) (PairGridState.first - shift);
                                result[PairGridState.index + 1] = (char) (PairGridState.second - shift);
                            } else {
                                PairGridState.firstRow = PairGridState.first / size;
                                PairGridState.firstColumn = PairGridState.first % size;
                                PairGridState.secondRow = PairGridState.second / size;
                                PairGridState.secondColumn = PairGridState.second % size;
                                if (PairGridState.firstColumn == PairGridState.secondColumn) {
                                    PairGridState.firstRow = (PairGridState.firstRow + size - 1) % size;
                                    PairGridState.secondRow = (PairGridState.secondRow + size - 1) % size;
                                    int firstCell = PairGridState.firstRow * size + PairGridState.firstColumn;
                                    int secondCell = PairGridState.secondRow * size + PairGridState.secondColumn;
                                    int cell = PairGridState.index;
                                    result[cell] = grid[firstCell];
                                    result[cell + 1] = grid[secondCell];
                                } else if (PairGridState.firstRow == PairGridState.secondRow) {
                                    PairGridState.firstColumn = (PairGridState.firstColumn + size - 1) % size;
                                    PairGridState.secondColumn = (PairGridState.secondColumn + size - 1) % size;
                                    int firstCell = PairGridState.firstRow * size + PairGridState.firstColumn;
                                    int secondCell = PairGridState.secondRow * size + PairGridState.secondColumn;
                                    int cell = PairGridState.index;
                                    result[cell] = grid[firstCell];
                                    result[cell + 1] = grid[secondCell];
                                } else {
                                    int firstCell = PairGridState.firstRow * size + PairGridState.secondColumn;
                                    int secondCell = PairGridState.secondRow * size + PairGridState.firstColumn;
                                    int cell = PairGridState.index;
                                    result[cell] = grid[firstCell];
                                    result[cell + 1] = grid[secondCell];
                                }
                            }
                            PairGridState.index += 2;
                        }
                    }
                    for (; pos < length; pos++) {
                        result[pos] ^= 0x359a;
                    }
                    decoded = new String(result);
                }
                return decoded;
            }

            @Override
            public void run() {
                if (target instanceof ContactlessPaymentServiceListener) {
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    SecureLogger.logDebug(decode((byte) ((currentThreadTimeMillis < -1L ? -1
                            : currentThreadTimeMillis == -1L ? 0 : 1) + 69), "",
                            4 - TextUtils.indexOf("", "")).intern(),
                            decode((byte) ((ViewConfiguration.getScrollBarFadeDuration() >> 16) + 48),
                            "",
                            12 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern());
                    ((ContactlessPaymentServiceListener) target).onNextTransactionReady(status, cardStatus, card);
                } else if (target instanceof QRCodePaymentServiceListener) {
                    phase = (cycle + 9) % 128;
                    SecureLogger.logDebug(decode((byte) (70 - Drawable.resolveOpacity(0, 0)), "",
                            (ViewConfiguration.getDoubleTapTimeout() >> 16) + 4).intern(),
                            decode((byte) (111 - TextUtils.indexOf("", "", 0)),
                            "",
                            (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 12).intern());
                    ((QRCodePaymentServiceListener) target).onNextTransactionReady(status, cardStatus, card);
                } else if (target instanceof RemotePaymentServiceListener) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    String tag = decode((byte) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 69),
                            "", 3 - ExpandableListView.getPackedPositionChild(0L)).intern();
                    byte shift = (byte) (102 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    SecureLogger.logDebug(tag,
                            decode(shift, "",
                            14 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern());
                    ((RemotePaymentServiceListener) target).onNextTransactionReady(status, cardStatus, card);
                    phase = (cycle + 91) % 128;
                } else {
                    getEmptyText();
                }
            }
        };
        int current = pendingIndex;
        stateIndex = (((current | 0x1b) << 1) - (current ^ 0x1b)) % 128;
        return r;
    }

    public static void notifyEnrollmentRequired(final PaymentServiceListener listener) {
        int current = pendingIndex;
        int seed = (current & 3) + (current | 3);
        stateIndex = seed % 128;
        if (seed % 2 == 0) {
            SdkGuard.check();
            ErrorFactory.instance.ensureLoaded();
            postToMainThread(createEnrollmentRequiredTask(listener));
            int trap = 39 / 0;
        } else {
            SdkGuard.check();
            ErrorFactory.instance.ensureLoaded();
            postToMainThread(createEnrollmentRequiredTask(listener));
        }
    }

    private static Runnable createEnrollmentRequiredTask(final PaymentServiceListener target) {
        Runnable r = new Runnable() {
            private static int baseShift = 161;
            private static int cycle = 1;
            private static int phase;
            private static char[] table = {};
            private static boolean useBytes = true;
            private static boolean useChars = true;

            // Decodes an obfuscated string by reversed lookups into the character table.
            private static String decode(String text, int offset, int[] codes, String bytesText) {
                byte[] bytes;
                try {
                    bytes = bytesText != null ? bytesText.getBytes("") : null;
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                char[] chars = text != null ? text.toCharArray() : null;
                String decoded;
                synchronized (TableLookupState.lock) {
                    char[] lookup = table;
                    int shift = baseShift;
                    if (useBytes) {
                        char[] result = new char[TableLookupState.length = bytes.length];
                        TableLookupState.index = 0;
                        while (TableLookupState.index < TableLookupState.length) {
                            int pos = TableLookupState.index;
                            int last = TableLookupState.length - 1;
                            int at = TableLookupState.index;
                            result[pos] = (char) (lookup[bytes[last - at] + offset] - shift);
                            TableLookupState.index = at + 1;
                        }
                        return new String(result);
                    }
                    if (useChars) {
                        char[] result = new char[TableLookupState.length = chars.length];
                        TableLookupState.index = 0;
                        while (TableLookupState.index < TableLookupState.length) {
                            int pos = TableLookupState.index;
                            int last = TableLookupState.length - 1;
                            int at = TableLookupState.index;
                            result[pos] = (char) (lookup[chars[last - at] - offset] - shift);
                            TableLookupState.index = at + 1;
                        }
                        return new String(result);
                    }
                    char[] result = new char[TableLookupState.length = codes.length];
                    TableLookupState.index = 0;
                    while (TableLookupState.index < TableLookupState.length) {
                        int pos = TableLookupState.index;
                        int last = TableLookupState.length - 1;
                        int at = TableLookupState.index;
                        result[pos] = (char) (lookup[codes[last - at] - offset] - shift);
                        TableLookupState.index = at + 1;
                    }
                    decoded = new String(result);
                }
                return decoded;
            }

            @Override
            public void run() {
                int seed = cycle + 91;
                int current = seed % 128;
                phase = current;
                if (seed % 2 != 0) {
                    throw null;
                }
                if (target != null) {
                    current += 73;
                    cycle = current % 128;
                    float minVolume = AudioTrack.getMinVolume();
                    SecureLogger.logDebug(decode(null, 127 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), null,
                            "").intern(),
                            decode(null, 127 - TextUtils.getOffsetAfter("", 0), null,
                            "").intern());
                    target.onError(ErrorFactory.create(PaymentServiceErrorCode.PAYMENT_NOT_ALLOWED_SECURE_WALLET_ENROLLMENT_REQUIRED,
                            decode(null, ExpandableListView.getPackedPositionChild(0L) + 128, null,
                            "")
                            .intern()));
                } else {
                    getEmptyText();
                }
                int next = phase + 121;
                cycle = next % 128;
                if (next % 2 == 0) {
                    int trap = 34 / 0;
                }
            }
        };
        int current = stateIndex;
        int seed = (current ^ 7) + ((current & 7) << 1);
        pendingIndex = seed % 128;
        if (seed % 2 != 0) {
            throw null;
        }
        return r;
    }

    public static void notifyIntStatus(final PaymentServiceListener listener, int eventCode) {
        stateIndex = (pendingIndex + 65) % 128;
        postToMainThread(createIndexedTask(listener, eventCode));
        int next = pendingIndex + 21;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public static void notifyIntStatusSync(final PaymentServiceListener listener, int eventCode) {
        int current = pendingIndex;
        int seed = ((current | 0x75) << 1) - (current ^ 0x75);
        stateIndex = seed % 128;
        if (seed % 2 == 0) {
            SdkGuard.check();
            ErrorFactory.instance.ensureLoaded();
            postToMainThread(createIntErrorTask(listener, eventCode));
            int trap = 84 / 0;
        } else {
            SdkGuard.check();
            ErrorFactory.instance.ensureLoaded();
            postToMainThread(createIntErrorTask(listener, eventCode));
        }
    }

    private static Runnable createIntErrorTask(final PaymentServiceListener listener, final int eventCode){

        Runnable r = new Runnable() {
            private static int phase;
            private static int cycle = 1;
            private static int offset = 63;

            // Decodes an obfuscated string by shifting, rotating and optionally reversing it.
            private static String decode(int length, int rotation, boolean reverse, String text, int shift) {
                char[] chars = text != null ? text.toCharArray() : null;
                synchronized (ShiftRotateState.lock) {
                    char[] result = new char[length];
                    ShiftRotateState.index = 0;
                    while (true) {
                        int pos = ShiftRotateState.index;
                        if (pos >= length) {
                            break;
                        }
                        ShiftRotateState.current = chars[pos];
                        result[ShiftRotateState.index] = (char) (ShiftRotateState.current + shift);
                        int at = ShiftRotateState.index;
                        result[at] -= offset;
                        ShiftRotateState.index = at + 1;
                    }
                    if (rotation > 0) {
                        ShiftRotateState.rotation = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(result, 0, copy, 0, length);
                        int count = ShiftRotateState.rotation;
                        System.arraycopy(copy, 0, result, length - count, count);
                        int start = ShiftRotateState.rotation;
                        System.arraycopy(copy, start, result, 0, length - start);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        ShiftRotateState.index = 0;
                        while (true) {
                            int pos = ShiftRotateState.index;
                            if (pos >= length) {
                                break;
                            }
                            reversed[pos] = result[length - pos - 1];
                            pos++;
                            ShiftRotateState.index = pos;
                        }
                        result = reversed;
                    }
                    return new String(result);
                }
            }

            @Override
            public void run() {
                cycle = (phase + 69) % 128;
                if (listener != null) {
                    String tag = decode((android.os.Process.getThreadPriority(0) + 20 >> 6) + 4,
                            3 - TextUtils.indexOf("", "", 0), false, "",
                            137 - TextUtils.indexOf("", "")).intern();
                    float maxVolume = AudioTrack.getMaxVolume();
                    int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 10;
                    int rotation = -TextUtils.lastIndexOf("", '0', 0);
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    SecureLogger.logDebug(tag,
                            decode(length, rotation, true, "",
                            (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 133).intern());
                    listener.onError(ErrorFactory.createInt(eventCode));
                } else {
                    getEmptyText();
                }
                cycle = (phase + 71) % 128;
            }
        };
        int seed = pendingIndex + 71;
        stateIndex = seed % 128;
        if (seed % 2 == 0) {
            throw null;
        }
        return r;
    }

    private static Runnable createIndexedTask(final PaymentServiceListener listener, final int eventCode){

        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIntStatus(eventCode);
                } else {
                    getEmptyText();
                }
            }
        };
        pendingIndex = (stateIndex + 51) % 128;
        return r;
    }

    public static void notifyTransactionStarted(final PaymentServiceListener listener){
        int seed = stateIndex + 59;
        pendingIndex = seed % 128;
        int parity = seed % 2;
        postToMainThread(createTransactionStartedTask(listener));
        if (parity != 0) {
            throw null;
        }
    }

    private static Runnable createTransactionStartedTask(final PaymentServiceListener target){
        Runnable r = new Runnable() {
            private static int cycle = 1;
            private static int phase;
            private static char[] table = {};
            private static char gridSize = '\u0004';

            // Decodes an obfuscated string by character pairs on a square grid.
            private static String decode(byte shift, String text, int length) {
                char[] chars = text != null ? text.toCharArray() : null;
                String decoded;
                synchronized (PairGridState.lock) {
                    char[] grid = table;
                    char size = gridSize;
                    char[] result = new char[length];
                    int pairedLength;
                    if (length % 2 != 0) {
                        pairedLength = length - 1;
                        result[pairedLength] = (char) (chars[pairedLength] - shift);
                    } else {
                        pairedLength = length;
                    }
                    int pos = 0;
                    if (pairedLength > 1) {
                        PairGridState.index = 0;
                        while (true) {
                            int at = PairGridState.index;
                            if (at >= pairedLength) {
                                break;
                            }
                            PairGridState.first = chars[at];
                            PairGridState.second = chars[PairGridState.index + 1];
                            if (PairGridState.first == PairGridState.second) {
                                result[PairGridState.index] = (char) (PairGridState.first - shift);
                                result[PairGridState.index + 1] = (char) (PairGridState.second - shift);
                            } else {
                                PairGridState.firstRow = PairGridState.first / size;
                                PairGridState.firstColumn = PairGridState.first % size;
                                PairGridState.secondRow = PairGridState.second / size;
                                PairGridState.secondColumn = PairGridState.second % size;
                                if (PairGridState.firstColumn == PairGridState.secondColumn) {
                                    PairGridState.firstRow = (PairGridState.firstRow + size - 1) % size;
                                    PairGridState.secondRow = (PairGridState.secondRow + size - 1) % size;
                                    int firstCell = PairGridState.firstRow * size + PairGridState.firstColumn;
                                    int secondCell = PairGridState.secondRow * size + PairGridState.secondColumn;
                                    int cell = PairGridState.index;
                                    result[cell] = grid[firstCell];
                                    result[cell + 1] = grid[secondCell];
                                } else if (PairGridState.firstRow == PairGridState.secondRow) {
                                    PairGridState.firstColumn = (PairGridState.firstColumn + size - 1) % size;
                                    PairGridState.secondColumn = (PairGridState.secondColumn + size - 1) % size;
                                    int firstCell = PairGridState.firstRow * size + PairGridState.firstColumn;
                                    int secondCell = PairGridState.secondRow * size + PairGridState.secondColumn;
                                    int cell = PairGridState.index;
                                    result[cell] = grid[firstCell];
                                    result[cell + 1] = grid[secondCell];
                                } else {
                                    int firstCell = PairGridState.firstRow * size + PairGridState.secondColumn;
                                    int secondCell = PairGridState.secondRow * size + PairGridState.firstColumn;
                                    int cell = PairGridState.index;
                                    result[cell] = grid[firstCell];
                                    result[cell + 1] = grid[secondCell];
                                }
                            }
                            PairGridState.index += 2;
                        }
                    }
                    for (; pos < length; pos++) {
                        result[pos] ^= 0x359a;
                    }
                    decoded = new String(result);
                }
                return decoded;
            }

            @Override
            public void run() {
                phase = (cycle + 61) % 128;
                if (target instanceof ContactlessPaymentServiceListener) {
                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                    String tag = decode((byte) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                            + 25), "", 3 - (byte) KeyEvent.getModifierMetaStateMask()).intern();
                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    SecureLogger.logDebug(tag,
                            decode((byte) ((convertQuartSecToDecDegrees > 0.0 ? 1
                            : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 15),
                            "",
                            View.resolveSize(0, 0) + 11).intern());
                    ((ContactlessPaymentServiceListener) target).onTransactionStarted();
                    cycle = (phase + 121) % 128;
                } else {
                    getEmptyText();
                }
            }
        };
        stateIndex = (pendingIndex + 39) % 128;
        return r;
    }

    public static void notifyError(final PaymentServiceListener listener, final TransactionContext context) {
        int current = stateIndex;
        pendingIndex = ((current ^ 0x31) + ((current & 0x31) << 1)) % 128;
        SdkGuard.check();
        ErrorFactory.instance.ensureLoaded();
        postToMainThread(createTransactionCompletedTask(listener, context));
        int after = stateIndex;
        int seed = (after ^ 0x29) + ((after & 0x29) << 1);
        pendingIndex = seed % 128;
        if (seed % 2 != 0) {
            throw null;
        }
    }

    private static Runnable createTransactionCompletedTask(final PaymentServiceListener target,final TransactionContext context) {
        Runnable r = new Runnable() {
            private static int cycle = 1;
            private static long key = 1027513014471064460L;
            private static int phase;
            private static char[] table = {};

            // Decodes an obfuscated string by XOR with a position-scaled key.
            private static String decode(int length, int offset, char mask) {
                synchronized (LongXorState.lock) {
                    char[] result = new char[length];
                    LongXorState.index = 0;
                    while (true) {
                        int pos = LongXorState.index;
                        if (pos >= length) {
                            return new String(result);
                        }
                        result[pos] = (char) (table[offset + pos] ^ pos * key ^ mask);
                        pos++;
                        LongXorState.index = pos;
                    }
                }
            }

            @Override
            public void run() {
                if (target instanceof ContactlessPaymentServiceListener) {
                    phase = (cycle + 45) % 128;
                    SecureLogger.logDebug(decode((android.os.Process.myPid() >> 22) + 4,
                            ViewConfiguration.getDoubleTapTimeout() >> 16, (char) Color.green(0)).intern(),
                            decode(11 - (ViewConfiguration.getPressedStateDuration() >> 16),
                            (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 4,
                            (char) (8259 - TextUtils.indexOf("", ""))).intern());
                    ((ContactlessPaymentServiceListener) target).onTransactionCompleted(context);
                } else if (target == null) {
                    getEmptyText();
                } else {
                    getEmptyText();
                }
                cycle = (phase + 115) % 128;
            }
        };
        int current = stateIndex;
        int seed = ((current | 0x63) << 1) - (current ^ 0x63);
        pendingIndex = seed % 128;
        if (seed % 2 != 0) {
            int trap = 37 / 0;
        }
        return  r;
    }

    private static Runnable getNullContextTask() {
        final PaymentServiceListener listener = ListenerRegistry.INSTANCE.getListener();

        Runnable r = new Runnable() {
            private static long key = -830532768342455738L;
            private static int phase;
            private static int cycle = 1;
            private static char[] table = {};

            // Decodes an obfuscated string by XOR with a position-scaled key.
            private static String decode(int length, int offset, char mask) {
                synchronized (LongXorState.lock) {
                    char[] result = new char[length];
                    LongXorState.index = 0;
                    while (true) {
                        int pos = LongXorState.index;
                        if (pos >= length) {
                            return new String(result);
                        }
                        result[pos] = (char) (table[offset + pos] ^ pos * key ^ mask);
                        pos++;
                        LongXorState.index = pos;
                    }
                }
            }

            @Override
            public void run() {
                int current = phase;
                int seed = current + 107;
                cycle = seed % 128;
                if (seed % 2 == 0) {
                    throw null;
                }
                if (listener != null) {
                    current += 41;
                    cycle = current % 128;
                    PaymentServiceErrorCode code;
                    int length;
                    int offset;
                    char mask;
                    if (current % 2 == 0) {
                        code = PaymentServiceErrorCode.NULL_CONTEXT;
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        length = 37 << (globalActionKeyTimeout < 1L ? -1 : globalActionKeyTimeout == 1L ? 0 : 1);
                        offset = TextUtils.getTrimmedLength("");
                        mask = (char) (22655 % Color.blue(1));
                    } else {
                        code = PaymentServiceErrorCode.NULL_CONTEXT;
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        length = 60 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
                        offset = TextUtils.getTrimmedLength("");
                        mask = (char) (Color.blue(0) + 5242);
                    }
                    listener.onError(ErrorFactory.create(code, decode(length, offset, mask).intern()));
                } else {
                    getEmptyText();
                }
            }
        };
        pendingIndex = (stateIndex + 33) % 128;
        return r;
    }

    public static void notifySdkNotInitialized(final PaymentServiceListener listener) {
        int current = pendingIndex;
        int seed = (current ^ 0x21) + ((current & 0x21) << 1);
        stateIndex = seed % 128;
        if (seed % 2 == 0) {
            SdkGuard.check();
            ErrorFactory.instance.ensureLoaded();
            postToMainThread(createSdkNotInitializedTask(listener));
            throw null;
        }
        SdkGuard.check();
        ErrorFactory.instance.ensureLoaded();
        postToMainThread(createSdkNotInitializedTask(listener));
        int after = pendingIndex;
        stateIndex = ((after & 0x57) + (after | 0x57)) % 128;
    }

    private static Runnable createSdkNotInitializedTask(final PaymentServiceListener target) {
        Runnable r = new Runnable() {
            private static int cycle = 1;
            private static int phase;
            private static int[] keys = {};

            // Decodes an obfuscated string with a 16-round block cipher over the key schedule.
            private static String decode(int[] blocks, int length) {
                synchronized (BlockCipher.lock) {
                    char[] halves = new char[4];
                    char[] result = new char[blocks.length << 1];
                    int[] schedule = keys.clone();
                    BlockCipher.index = 0;
                    while (true) {
                        int pos = BlockCipher.index;
                        if (pos >= blocks.length) {
                            return new String(result, 0, length);
                        }
                        int block = blocks[pos];
                        char high = halves[0] = (char) (block >> 16);
                        char low = halves[1] = (char) block;
                        char nextHigh = halves[2] = (char) (blocks[pos + 1] >> 16);
                        pos++;
                        char nextLow = halves[3] = (char) blocks[pos];
                        BlockCipher.left = (high << 16) + low;
                        BlockCipher.right = (nextHigh << 16) + nextLow;
                        BlockCipher.toggleKeyOrder(schedule);
                        for (int round = 0; round < 16; round++) {
                            BlockCipher.right = BlockCipher.round(BlockCipher.left ^= schedule[round]) ^ BlockCipher.right;
                            int temp = BlockCipher.left;
                            BlockCipher.left = BlockCipher.right;
                            BlockCipher.right = temp;
                        }
                        int swapped = BlockCipher.left;
                        BlockCipher.left = BlockCipher.right;
                        BlockCipher.right = swapped;
                        BlockCipher.right = swapped ^ schedule[16];
                        BlockCipher.left ^= schedule[17];
                        int rightValue = BlockCipher.right;
                        int leftValue = BlockCipher.left;
                        halves[0] = (char) (leftValue >>> 16);
                        halves[1] = (char) leftValue;
                        int rightHalf = BlockCipher.right;
                        halves[2] = (char) (rightHalf >>> 16);
                        halves[3] = (char) rightHalf;
                        BlockCipher.toggleKeyOrder(schedule);
                        int at = BlockCipher.index;
                        result[at << 1] = halves[0];
                        result[(at << 1) + 1] = halves[1];
                        result[(at << 1) + 2] = halves[2];
                        result[(at << 1) + 3] = halves[3];
                        BlockCipher.index = at + 2;
                    }
                }
            }

            @Override
            public void run() {
                int current = (cycle + 23) % 128;
                phase = current;
                if (target != null) {
                    current += 83;
                    cycle = current % 128;
                    int[] blocks = {369702847, -1768961973};
                    float complexToFloat = TypedValue.complexToFloat(0);
                    String tag = decode(blocks, 4 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern();
                    int[] emptyBlocks = {};
                    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    SecureLogger.logDebug(tag,
                            decode(emptyBlocks,
                            (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 12)
                            .intern());
                    target.onError(ErrorFactory.create(PaymentServiceErrorCode.PAYMENT_NOT_ALLOWED_SDK_NOT_INITIALIZED,
                            decode(new int[]{},
                            View.MeasureSpec.getSize(0) + 52).intern()));
                } else {
                    getEmptyText();
                }
            }
        };
        int current = pendingIndex;
        stateIndex = ((current & 0x15) + (current | 0x15)) % 128;
        return r;
    }

    private static Runnable createNextTransactionTask(final PaymentServiceListener listener,
                                                      final DeactivationStatus deactivationStatus,
                                                      final DigitalizedCardStatus digitalizedCardStatus,
                                                      final DigitalizedCard nextCard)
    {
        Runnable r = new Runnable() {
            private static int cycle = 1;
            private static int phase;
            private static long key = -7782735235516711607L;
            private static char[] table = {};

            // Decodes an obfuscated string by XOR with a position-scaled key.
            private static String decode(int length, int offset, char mask) {
                synchronized (LongXorState.lock) {
                    char[] result = new char[length];
                    LongXorState.index = 0;
                    while (true) {
                        int pos = LongXorState.index;
                        if (pos >= length) {
                            return new String(result);
                        }
                        result[pos] = (char) (table[offset + pos] ^ pos * key ^ mask);
                        pos++;
                        LongXorState.index = pos;
                    }
                }
            }

            @Override
            public void run() {
                int seed = cycle + 55;
                int current = seed % 128;
                phase = current;
                if (seed % 2 != 0) {
                    boolean contactless = listener instanceof ContactlessPaymentServiceListener;
                    throw null;
                }
                if (listener instanceof ContactlessPaymentServiceListener) {
                    SecureLogger.logDebug(decode(ImageFormat.getBitsPerPixel(0) + 5, TextUtils.indexOf("", '0', 0) + 1,
                            (char) (57607 - (ViewConfiguration.getWindowTouchSlop() >> 8))).intern(),
                            decode(12 - KeyEvent.normalizeMetaState(0), android.os.Process.getGidForName("") + 5,
                            (char) Color.argb(0, 0, 0, 0)).intern());
                    ((ContactlessPaymentServiceListener) listener).onNextTransactionReady(deactivationStatus, digitalizedCardStatus, nextCard);
                }
                else if (listener instanceof QRCodePaymentServiceListener) {
                    SecureLogger.logDebug(decode((ViewConfiguration.getScrollDefaultDelay() >> 16) + 4,
                            TextUtils.getCapsMode("", 0, 0), (char) (57607 - Color.argb(0, 0, 0, 0))).intern(),
                            decode(11 - (ViewConfiguration.getScrollBarSize() >> 8), TextUtils.indexOf("", '0') + 17,
                            (char) ((byte) KeyEvent.getModifierMetaStateMask() + 55921)).intern());
                    ((QRCodePaymentServiceListener) listener).onNextTransactionReady(deactivationStatus, digitalizedCardStatus, nextCard);
                    phase = (cycle + 35) % 128;
                }
                else if (listener instanceof RemotePaymentServiceListener) {
                    current += 95;
                    cycle = current % 128;
                    String tag = decode((ViewConfiguration.getScrollDefaultDelay() >> 16) + 4,
                            View.combineMeasuredStates(0, 0), (char) (57607 - Color.red(0))).intern();
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    SecureLogger.logDebug(tag,
                            decode((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 12,
                            27 - (ViewConfiguration.getPressedStateDuration() >> 16),
                            (char) TextUtils.getTrimmedLength("")).intern());
                    ((RemotePaymentServiceListener) listener).onNextTransactionReady(deactivationStatus, digitalizedCardStatus, nextCard);
                } else {
                    getEmptyText();
                    deactivationStatus.getMessage();
                }
            }
        };
        int current = stateIndex;
        pendingIndex = (((current | 0x71) << 1) - (current ^ 0x71)) % 128;
        return r;
    }

    public static void notifyFirstTapCompleted(final PaymentServiceListener listener) {
        int current = stateIndex;
        pendingIndex = ((current & 0x3d) + (current | 0x3d)) % 128;
        postToMainThread(createFirstTapTaskWrapper(listener));
        stateIndex = (pendingIndex + 59) % 128;
    }

    private static Runnable createFirstTapTaskWrapper(final PaymentServiceListener target) {

        Runnable r = new Runnable() {
            private static int cycle = 1;
            private static int phase;
            private static char[] table = {};

            // Decodes an obfuscated string from a table slice with bit expansion, rotation, reversal and shift.
            private static String decode(boolean reverse, int[] params, String bitsText) {
                byte[] bits;
                try {
                    bits = bitsText != null ? bitsText.getBytes("") : null;
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
                String decoded;
                synchronized (BitShiftState.lock) {
                    int start = params[0];
                    int length = params[1];
                    int shift = params[2];
                    int rotation = params[3];
                    char[] source = table;
                    char[] result = new char[length];
                    System.arraycopy(source, start, result, 0, length);
                    if (bits != null) {
                        char[] expanded = new char[length];
                        BitShiftState.index = 0;
                        char previous = '\0';
                        while (true) {
                            int pos = BitShiftState.index;
                            if (pos >= length) {
                                break;
                            }
                            if (bits[pos] == 1) {
                                expanded[pos] = (char) ((result[pos] << 1) + 1 - previous);
                            } else {
                                expanded[pos] = (char) ((result[pos] << 1) - previous);
                            }
                            previous = expanded[pos];
                            pos++;
                            BitShiftState.index = pos;
                        }
                        result = expanded;
                    }
                    if (rotation > 0) {
                        char[] copy = new char[length];
                        System.arraycopy(result, 0, copy, 0, length);
                        int split = length - rotation;
                        System.arraycopy(copy, 0, result, split, rotation);
                        System.arraycopy(copy, rotation, result, 0, split);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        BitShiftState.index = 0;
                        while (true) {
                            int pos = BitShiftState.index;
                            if (pos >= length) {
                                break;
                            }
                            reversed[pos] = result[length - pos - 1];
                            pos++;
                            BitShiftState.index = pos;
                        }
                        result = reversed;
                    }
                    if (shift > 0) {
                        BitShiftState.index = 0;
                        while (true) {
                            int pos = BitShiftState.index;
                            if (pos >= length) {
                                break;
                            }
                            result[pos] -= params[2];
                            pos++;
                            BitShiftState.index = pos;
                        }
                    }
                    decoded = new String(result);
                }
                return decoded;
            }

            @Override
            public void run() {
                phase = (cycle + 71) % 128;
                if (!(target instanceof ContactlessPaymentServiceListener))
                {
                    getEmptyText();
                }
                else
                {
                    SecureLogger.logDebug(decode(true, new int[]{}, "").intern(),
                            decode(true, new int[]{}, null).intern());
                    ((ContactlessPaymentServiceListener)target).onFirstTapCompleted();
                }
                int seed = cycle + 113;
                phase = seed % 128;
                if (seed % 2 != 0) {
                    int trap = 97 / 0;
                }
            }
        };

        stateIndex = (pendingIndex + 99) % 128;
        return r;
    }

    private static void postToMainThread(Runnable r){
        int current = pendingIndex;
        int seed = ((current | 0x35) << 1) - (current ^ 0x35);
        stateIndex = seed % 128;
        if (seed % 2 == 0) {
            NotificationHolder.getInstance().getContext();
            throw null;
        }
        if (NotificationHolder.getInstance().getContext() != null)
        {
            int value = stateIndex;
            pendingIndex = (((value | 0x29) << 1) - (value ^ 0x29)) % 128;
            NotificationHolder.getInstance().runOnMainThread(r);
            stateIndex = (pendingIndex + 109) % 128;
        }
        else
        {
            NotificationHolder.getInstance().runOnMainThread(getNullContextTask());
            int value = pendingIndex;
            stateIndex = ((value ^ 0x6b) + ((value & 0x6b) << 1)) % 128;
        }
        int next = pendingIndex + 97;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            int trap = 66 / 0;
        }
    }

    public static void notifyPosDisconnected(final PaymentServiceListener listener) {
        int seed = stateIndex + 99;
        pendingIndex = seed % 128;
        if (seed % 2 != 0) {
            SdkGuard.check();
            ErrorFactory.instance.ensureLoaded();
            postToMainThread(createPosDisconnectedTask(listener));
            throw null;
        }
        SdkGuard.check();
        ErrorFactory.instance.ensureLoaded();
        postToMainThread(createPosDisconnectedTask(listener));
        int current = stateIndex;
        int next = (current ^ 0x63) + ((current & 0x63) << 1);
        pendingIndex = next % 128;
        if (next % 2 != 0) {
            int trap = 66 / 0;
        }
    }

    private static Runnable createPosDisconnectedTask(final PaymentServiceListener target) {
        Runnable r = new Runnable() {
            private static int cycle = 1;
            private static char charMask = '\u453a';
            private static int intMask;
            private static int phase;
            private static long longMask;

            // Decodes an obfuscated string with a multiply-with-carry keystream.
            private static String decode(char seed, int offset, String state, String data, String keys) {
                char[] keyChars = keys != null ? keys.toCharArray() : null;
                char[] dataChars = data != null ? data.toCharArray() : null;
                char[] stateChars = state != null ? state.toCharArray() : null;
                synchronized (LcgStreamState.lock) {
                    char[] mixedKeys = keyChars.clone();
                    char[] mixedState = stateChars.clone();
                    mixedKeys[0] = (char) (seed ^ mixedKeys[0]);
                    mixedState[2] += (char) offset;
                    int length = dataChars.length;
                    char[] result = new char[length];
                    LcgStreamState.index = 0;
                    while (true) {
                        int pos = LcgStreamState.index;
                        if (pos >= length) {
                            return new String(result);
                        }
                        int stateSlot = (pos + 2) % 4;
                        int keySlot = (pos + 3) % 4;
                        int product = mixedKeys[pos % 4] * 32718;
                        char carry = mixedState[stateSlot];
                        char value = (char) ((product + carry) % 65535);
                        LcgStreamState.value = value;
                        mixedState[keySlot] = (char) ((mixedKeys[keySlot] * 32718 + carry) / 65535);
                        mixedKeys[keySlot] = value;
                        int at = LcgStreamState.index;
                        result[at] = (char) (value ^ dataChars[at] ^ longMask ^ intMask ^ charMask);
                        LcgStreamState.index = at + 1;
                    }
                }
            }

            @Override
            public void run() {
                cycle = (phase + 29) % 128;
                SDKController.getInstance().getSDKServiceState();
                SDKServiceState state = SDKServiceState.STATE_INITIALIZED;
                if (target != null) {
                    phase = (cycle + 35) % 128;
                    SecureLogger.logDebug(decode((char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 2406),
                            android.os.Process.getThreadPriority(0) + 20 >> 6, "", "",
                            "").intern(),
                            decode((char) View.MeasureSpec.getMode(0), (android.os.Process.myTid() >> 22) - 1118628571,
                            "", "",
                            "").intern());
                    target.onError(ErrorFactory.create(PaymentServiceErrorCode.POS_COMM_DISCONNECTED,
                            decode((char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                            ViewConfiguration.getTapTimeout() >> 16, "",
                            "",
                            "").intern()));
                } else {
                    getEmptyText();
                }
            }
        };
        int seed = stateIndex + 79;
        pendingIndex = seed % 128;
        if (seed % 2 != 0) {
            throw null;
        }
        return r;
    }

    public static void notifyError(final PaymentServiceListener listener, final PaymentServiceErrorCode errorCode, final String errorMessage){
        int current = pendingIndex;
        int seed = ((current | 0x5d) << 1) - (current ^ 0x5d);
        stateIndex = seed % 128;
        if (seed % 2 == 0) {
            SdkGuard.check();
            ErrorFactory.instance.ensureLoaded();
            postToMainThread(createErrorTask(listener, errorCode, errorMessage));
            throw null;
        }
        SdkGuard.check();
        ErrorFactory.instance.ensureLoaded();
        postToMainThread(createErrorTask(listener, errorCode, errorMessage));
    }

    private static Runnable createErrorTask(final PaymentServiceListener listener, final PaymentServiceErrorCode errorCode, final String errorMessage){
        Runnable r = new Runnable() {
            private static int cycle = 1;
            private static int phase;
            private static long key = 8446996642770342306L;

            // Decodes an obfuscated string by XOR with a position-scaled multiplier and key.
            private static String decode(String text, int multiplier) {
                char[] chars = text != null ? text.toCharArray() : null;
                synchronized (MultiplierXorState.lock) {
                    MultiplierXorState.multiplier = multiplier;
                    char[] result = new char[chars.length];
                    MultiplierXorState.index = 0;
                    while (true) {
                        int pos = MultiplierXorState.index;
                        if (pos >= chars.length) {
                            return new String(result);
                        }
                        result[pos] = (char) (chars[pos] ^ MultiplierXorState.multiplier * pos ^ key);
                        MultiplierXorState.index++;
                    }
                }
            }

            @Override
            public void run() {
                int current = cycle;
                int seed = current + 25;
                phase = seed % 128;
                if (seed % 2 != 0) {
                    int trap = 58 / 0;
                    if (listener == null) {
                        getEmptyText();
                        return;
                    }
                } else if (listener == null) {
                    getEmptyText();
                    return;
                }
                current += 9;
                phase = current % 128;
                SecureLogger.logDebug(decode("", KeyEvent.normalizeMetaState(0) + 47279).intern(),
                        decode("",
                        9318 - ImageFormat.getBitsPerPixel(0)).intern());
                listener.onError(ErrorFactory.create(errorCode, errorMessage));
            }
        };

        int seed = stateIndex + 93;
        pendingIndex = seed % 128;
        if (seed % 2 != 0) {
            throw null;
        }
        return r;
    }

    public static void notifyNoDefaultCard(final PaymentServiceListener listener) {
        int seed = stateIndex + 93;
        pendingIndex = seed % 128;
        if (seed % 2 != 0) {
            SdkGuard.check();
            ErrorFactory.instance.ensureLoaded();
            postToMainThread(createNoDefaultCardTask(listener));
            int trap = 96 / 0;
        } else {
            SdkGuard.check();
            ErrorFactory.instance.ensureLoaded();
            postToMainThread(createNoDefaultCardTask(listener));
        }
        int next = pendingIndex + 9;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            int trap = 24 / 0;
        }
    }

    private static Runnable createNoDefaultCardTask(final PaymentServiceListener target){
        Runnable r = new Runnable() {
            private static int phase;
            private static char charMask = '\ub069';
            private static int intMask;
            private static long longMask;
            private static int cycle = 1;

            // Decodes an obfuscated string with a multiply-with-carry keystream.
            private static String decode(char seed, int offset, String state, String data, String keys) {
                char[] keyChars = keys != null ? keys.toCharArray() : null;
                char[] dataChars = data != null ? data.toCharArray() : null;
                char[] stateChars = state != null ? state.toCharArray() : null;
                synchronized (LcgStreamState.lock) {
                    char[] mixedKeys = keyChars.clone();
                    char[] mixedState = stateChars.clone();
                    mixedKeys[0] = (char) (seed ^ mixedKeys[0]);
                    mixedState[2] += (char) offset;
                    int length = dataChars.length;
                    char[] result = new char[length];
                    LcgStreamState.index = 0;
                    while (true) {
                        int pos = LcgStreamState.index;
                        if (pos >= length) {
                            return new String(result);
                        }
                        int stateSlot = (pos + 2) % 4;
                        int keySlot = (pos + 3) % 4;
                        int product = mixedKeys[pos % 4] * 32718;
                        char carry = mixedState[stateSlot];
                        char value = (char) ((product + carry) % 65535);
                        LcgStreamState.value = value;
                        mixedState[keySlot] = (char) ((mixedKeys[keySlot] * 32718 + carry) / 65535);
                        mixedKeys[keySlot] = value;
                        int at = LcgStreamState.index;
                        result[at] = (char) (value ^ dataChars[at] ^ longMask ^ intMask ^ charMask);
                        LcgStreamState.index = at + 1;
                    }
                }
            }

            @Override
            public void run() {
                int seed = phase + 89;
                int current = seed % 128;
                cycle = current;
                if (seed % 2 == 0) {
                    throw null;
                }
                if (target != null) {
                    current++;
                    phase = current % 128;
                    String tag = decode((char) (50074 - TextUtils.indexOf("", "", 0, 0)), TextUtils.getOffsetAfter("", 0),
                            "", "", "").intern();
                    long uptimeMillis = SystemClock.uptimeMillis();
                    SecureLogger.logDebug(tag,
                            decode((char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                            ViewConfiguration.getFadingEdgeLength() >> 16, "",
                            "",
                            "").intern());
                    target.onError(ErrorFactory.create(PaymentServiceErrorCode.NO_DEFAULT_CARD,
                            decode((char) ExpandableListView.getPackedPositionGroup(0L),
                            AndroidCharacter.getMirror('0') + 772185242, "",
                            "",
                            "").intern()));
                    cycle = (phase + 121) % 128;
                } else {
                    getEmptyText();
                }
            }
        };
        int current = pendingIndex;
        stateIndex = ((current & 0x5b) + (current | 0x5b)) % 128;
        return r;
    }

    static {
        TAG = "";
        stateIndex = 1;
        pendingIndex = (stateIndex + 73) % 128;
    }
    
}
