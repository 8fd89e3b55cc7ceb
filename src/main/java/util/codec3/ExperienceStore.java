package util.codec3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.payment.experience.PaymentExperience;

import util.wallet.codec.state.PairCipherState;
import util.crypto.bytes.HexCodec;
import util.logging.SecureLogger;

/**
 * Keeps the selected payment experience in SharedPreferences.
 */
public class ExperienceStore {
    private static char table;
    private static char[] keyTable;
    private static int counter = 1;
    private static final String TAG;
    public static String PREFS_NAME;
    private static final byte[] prefKeyBytes;
    private static int prevCounter;

    static {
        init();
        TAG = ExperienceStore.class.getName();
        float complexToFloat = TypedValue.complexToFloat(0);
        PREFS_NAME = decode((byte) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 93), "", 24 - View.MeasureSpec.makeMeasureSpec(0, 0)).intern();
        prefKeyBytes = new byte[]{};
        prevCounter = (counter + 119) % 128;
    }

    public static void init() {
        keyTable = new char[]{};
        table = (char) 6;
    }

    public static PaymentExperience getExperience(Context context, boolean twoTapAllowed) {
        String prefsName = PREFS_NAME;
        byte[] storedBytes = HexCodec.fromHex(context.getSharedPreferences(prefsName, 0).getString(HexCodec.toHex(prefKeyBytes), ""));
        if (storedBytes != null) {
            String storedValue = new String(storedBytes);
            int choice = -1;
            switch (storedValue.hashCode()) {
                case -8923117: {
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                    if (storedValue.equals(decode((byte) ((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 79), "", 33 - (realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1)).intern())) {
                        choice = 2;
                        break;
                    }
                    break;
                }
                case 612864574:
                    if (storedValue.equals(decode((byte) (92 - TextUtils.indexOf("", '0', 0, 0)), "", Gravity.getAbsoluteGravity(0, 0) + 14).intern())) {
                        prevCounter = (counter + 83) % 128;
                        choice = 1;
                        break;
                    }
                    break;
                case 1057236460:
                    if (storedValue.equals(decode((byte) (49 - ExpandableListView.getPackedPositionChild(0L)), "", ExpandableListView.getPackedPositionType(0L) + 15).intern())) {
                        choice = 0;
                        break;
                    }
                    break;
            }
            if (choice == 0) {
                return PaymentExperience.ONE_TAP_ENABLED;
            }
            if (choice == 1) {
                return PaymentExperience.TWO_TAP_ALWAYS;
            }
            if (choice != 2) {
                if (twoTapAllowed) {
                    counter = (prevCounter + 57) % 128;
                    counter = (prevCounter + 107) % 128;
                    return PaymentExperience.TWO_TAP_ALWAYS;
                }
                return PaymentExperience.ONE_TAP_REQUIRES_SDK_INITIALIZED;
            }
            counter = (prevCounter + 125) % 128;
            return PaymentExperience.ONE_TAP_REQUIRES_SDK_INITIALIZED;
        }
        return null;
    }

    public static void save(Context context, byte[] experienceBytes) {
        counter = (prevCounter + 123) % 128;
        HexCodec.toHex(experienceBytes);
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, 0).edit();
        edit.putString(HexCodec.toHex(prefKeyBytes), HexCodec.toHex(experienceBytes));
        edit.commit();
        SecureLogger.logInfo(decode((byte) (69 - (ViewConfiguration.getLongPressTimeout() >> 16)), "", 3 - TextUtils.getOffsetBefore("", 0)).intern(), HexCodec.toHex(experienceBytes));
        readExperience(context);
        int next = counter + 39;
        prevCounter = next % 128;
        if (next % 2 != 0) {
            int trap = 84 / 0;
        }
    }

    /**
     * Decodes a string by pair substitution over the key grid, then XOR-masks every character.
     */
    private static String decode(byte b, String tag, int length) {
        char[] source = tag != null ? tag.toCharArray() : null;
        String result;
        synchronized (PairCipherState.lock) {
            char[] grid = keyTable;
            char size = table;
            char[] decoded = new char[length];
            int pairEnd;
            // an odd trailing character is only shifted
            if (length % 2 != 0) {
                pairEnd = length - 1;
                decoded[pairEnd] = (char) (source[pairEnd] - b);
            } else {
                pairEnd = length;
            }
            if (pairEnd > 1) {
                PairCipherState.index = 0;
                while (PairCipherState.index < pairEnd) {
                    PairCipherState.first = source[PairCipherState.index];
                    PairCipherState.second = source[PairCipherState.index + 1];
                    if (PairCipherState.first == PairCipherState.second) {
                        decoded[PairCipherState.index] = (char) (PairCipherState.first - b);
                        decoded[PairCipherState.index + 1] = (char) (PairCipherState.second - b);
                    } else {
                        PairCipherState.firstRow = PairCipherState.first / size;
                        PairCipherState.firstCol = PairCipherState.first % size;
                        PairCipherState.secondRow = PairCipherState.second / size;
                        PairCipherState.secondCol = PairCipherState.second % size;
                        if (PairCipherState.firstCol == PairCipherState.secondCol) {
                            // same column: step both rows back
                            PairCipherState.firstRow = (PairCipherState.firstRow + size - 1) % size;
                            PairCipherState.secondRow = (PairCipherState.secondRow + size - 1) % size;
                            int firstPos = PairCipherState.firstRow * size + PairCipherState.firstCol;
                            int secondPos = PairCipherState.secondRow * size + PairCipherState.secondCol;
                            int at = PairCipherState.index;
                            decoded[at] = grid[firstPos];
                            decoded[at + 1] = grid[secondPos];
                        } else if (PairCipherState.firstRow == PairCipherState.secondRow) {
                            // same row: step both columns back
                            PairCipherState.firstCol = (PairCipherState.firstCol + size - 1) % size;
                            PairCipherState.secondCol = (PairCipherState.secondCol + size - 1) % size;
                            int firstPos = PairCipherState.firstRow * size + PairCipherState.firstCol;
                            int secondPos = PairCipherState.secondRow * size + PairCipherState.secondCol;
                            int at = PairCipherState.index;
                            decoded[at] = grid[firstPos];
                            decoded[at + 1] = grid[secondPos];
                        } else {
                            // rectangle: swap the columns
                            int firstPos = PairCipherState.firstRow * size + PairCipherState.secondCol;
                            int secondPos = PairCipherState.secondRow * size + PairCipherState.firstCol;
                            int at = PairCipherState.index;
                            decoded[at] = grid[firstPos];
                            decoded[at + 1] = grid[secondPos];
                        }
                    }
                    PairCipherState.index += 2;
                }
            }
            for (int pos = 0; pos < length; pos++) {
                decoded[pos] ^= 0x359a;
            }
            result = new String(decoded);
        }
        return result;
    }

    public static void clear(Context context) {
        int i = prevCounter;
        counter = (i + 119) % 128;
        SharedPreferences.Editor edit = context.getSharedPreferences(PREFS_NAME, 0).edit();
        edit.clear();
        edit.apply();
    }

    public static PaymentExperience readExperience(Context context) {
        PaymentExperience paymentExperience;
        counter = (prevCounter + 19) % 128;
        byte[] storedBytes = HexCodec.fromHex(context.getSharedPreferences(PREFS_NAME, 0).getString(HexCodec.toHex(prefKeyBytes), ""));
        if (storedBytes != null) {
            String storedValue = new String(storedBytes);
            int choice;
            switch (storedValue.hashCode()) {
                case 612864574:
                    if (storedValue.equals(decode((byte) (TextUtils.indexOf("", "", 0) + 93), "", 14 - Drawable.resolveOpacity(0, 0)).intern())) {
                        counter = (prevCounter + 43) % 128;
                        choice = 1;
                        break;
                    }
                    choice = -1;
                    break;
                case 1057236460:
                    if (storedValue.equals(decode((byte) (50 - View.MeasureSpec.getSize(0)), "", View.MeasureSpec.getMode(0) + 15).intern())) {
                        choice = 0;
                        break;
                    }
                    choice = -1;
                    break;
                default:
                    choice = -1;
                    break;
            }
            if (choice == 0) {
                paymentExperience = PaymentExperience.ONE_TAP_ENABLED;
                prevCounter = (counter + 111) % 128;
            } else if (choice != 1) {
                paymentExperience = PaymentExperience.ONE_TAP_REQUIRES_SDK_INITIALIZED;
                counter = (prevCounter + 49) % 128;
            } else {
                paymentExperience = PaymentExperience.TWO_TAP_ALWAYS;
            }
            return paymentExperience;
        }
        return null;
    }
}
