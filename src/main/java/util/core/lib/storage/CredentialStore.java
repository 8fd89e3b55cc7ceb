/*
 * Keeps a digest of a credential string in private SharedPreferences and later checks a candidate
 * against it. saveCredential rejects null or empty input, passes the string's bytes through the
 * ZlibCompressor digest routine, encodes the result with ByteUtils and stores it. verifyCredential
 * reads a stored string back and compares it with the same encoding of the candidate. Preference
 * file names, keys and log messages are all produced at run time by decryptString, which shares
 * scratch state in CipherState2 under its lock and mixes in the three static key fields.
 */
package util.core.lib.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.core.cipher.state.CipherState2;
import util.core.security.engine.ZlibCompressor;
import util.notify.NotificationHolder;
import util.bytes.ByteUtils;
import util.codec2.Logger2;

public class CredentialStore {
    /**
     * These three key fields are XOR terms applied to every output char of decryptString;
     * resetState puts back these starting values.
     */
    private static long keyLong = 0;
    private static int offset = 0;
    private static char keyChar = 0xd76a;
    public static final String TAG = CredentialStore.class.getSimpleName();
    // Control-flow counters; their parity picks branches below
    private static int flowSeed;
    private static int flowState = 1;

    static {
        int step = flowSeed + 59;
        flowState = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    /**
     * Runs a keystream over dataString: at position p it combines key slot p % 4 with seed slot (p
     * + 2) % 4, then overwrites slot (p + 3) % 4 of both arrays. So at p = 0 it reads seed slot 2
     * and writes slot 3, and at p = 5 it reads seed slot 3 and writes slot 0. The key and the seed
     * must each hold at least four chars.
     */
    private static String decryptString(char keyEntry, int keyIndex, String seedString, String dataString, String keyString) {
        char[] key = keyString != null ? keyString.toCharArray() : null;
        char[] data = dataString != null ? dataString.toCharArray() : null;
        char[] seed = seedString != null ? seedString.toCharArray() : null;
        // The loop index and the last char live in static fields of CipherState2, so the lock
        // keeps concurrent calls from interleaving those shared counters.
        synchronized (CipherState2.lock) {
            char[] keyState = key.clone();
            char[] seedState = seed.clone();
            keyState[0] = (char) (keyEntry ^ keyState[0]);
            // char addition wraps modulo 65536, so a keyIndex of any size folds into a single seed
            // char.
            seedState[2] += (char) keyIndex;
            int length = data.length;
            char[] result = new char[length];
            CipherState2.index = 0;
            while (CipherState2.index < length) {
                int position = CipherState2.index;
                int sourceSlot = (position + 2) % 4;
                int targetSlot = (position + 3) % 4;
                char seedChar = seedState[sourceSlot];
                char current = (char) ((keyState[position % 4] * 32718 + seedChar) % 65535);
                CipherState2.lastChar = current;
                seedState[targetSlot] = (char) ((keyState[targetSlot] * 32718 + seedChar) / 65535);
                keyState[targetSlot] = current;
                // Both the evolving loop state and the static key fields feed each output char, so
                // changing keyLong, offset or keyChar changes every decoded name and message.
                result[position] = (char) (current ^ data[position] ^ keyLong ^ offset ^ keyChar);
                CipherState2.index = position + 1;
            }
            return new String(result);
        }
    }

    /**
     * Takes a byte array and returns its SHA-256 digest
     *
     * @param byteArray the byte array to be hashed
     * @return the digest
     */
    private static byte[] compress(byte[] byteArray) {
        ZlibCompressor compressor = new ZlibCompressor();
        compressor.update(byteArray, 0, byteArray.length);
        // The output buffer is sized by getDigestSize and filled by doFinal starting at index 0.
        byte[] compressed = new byte[compressor.getDigestSize()];
        compressor.doFinal(compressed, 0);
        flowState = (flowSeed + 69) % 128;
        return compressed;
    }

    public static void saveCredential(String credential) {
        int step = flowState + 79;
        flowSeed = step % 128;
        if (step % 2 != 0) {
            Logger2.log(TAG, decryptString((char) (18128 % TextUtils.indexOf("", '2')),
                    ExpandableListView.getPackedPositionGroup(1L), "\0\0\0\0", "", "").intern());
        } else {
            Logger2.log(TAG, decryptString((char) (24301 - TextUtils.indexOf("", '0')),
                    ExpandableListView.getPackedPositionGroup(0L), "\0\0\0\0", "", "").intern());
        }
        // Null and empty input each log a message and return without touching preferences, so any
        // earlier stored value survives.
        if (credential == null) {
            Logger2.log(TAG, decryptString(
                    (char) (13807 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())),
                    ViewConfiguration.getScrollBarFadeDuration() >> 16,
                    "\0\0\0\0",
                    "",
                    "").intern());
            return;
        }
        if (credential.isEmpty()) {
            Logger2.log(TAG, decryptString(
                    (char) (13807 - Long.signum(ViewConfiguration.getGlobalActionKeyTimeout())),
                    ViewConfiguration.getScrollBarFadeDuration() >> 16,
                    "\0\0\0\0",
                    "",
                    "").intern());
            return;
        }
        SharedPreferences prefs = NotificationHolder.getInstance().getContext()
                .getSharedPreferences(decryptString((char) (ViewConfiguration.getEdgeSlop() >> 16),
                        Drawable.resolveOpacity(0, 0), "\0\0\0\0", "", "").intern(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // getBytes uses the platform default charset, which is the same call verifyCredential
        // makes on the candidate.
        byte[] compressed = compress(credential.getBytes());
        editor.putString(decryptString((char) View.resolveSize(0, 0), ViewConfiguration.getTapTimeout() >> 16,
                "\0\0\0\0", "", "").intern(), ByteUtils.encode(compressed));
        // apply queues the write in the background, and commit then writes synchronously; commit's
        // boolean result is not checked.
        editor.apply();
        editor.commit();
        flowState = (flowSeed + 39) % 128;
    }

    public static Boolean verifyCredential(String credential) {
        flowState = (flowSeed + 49) % 128;
        Logger2.log(TAG, decryptString((char) (28966 - TextUtils.getTrimmedLength("")),
                -30351665 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), "\0\0\0\0", "", "").intern());
        SharedPreferences prefs = NotificationHolder.getInstance().getContext()
                .getSharedPreferences(decryptString((char) (ImageFormat.getBitsPerPixel(0) + 1),
                        KeyEvent.normalizeMetaState(0), "\0\0\0\0", "", "").intern(), Context.MODE_PRIVATE);
        String saved = prefs.getString(decryptString((char) KeyEvent.getDeadChar(0, 0),
                ViewConfiguration.getKeyRepeatTimeout() >> 16, "\0\0\0\0", "", "").intern(), null);

        // Both branches return false when nothing is stored; the counter parity only decides which
        // log message is written.
        if (saved == null) {
            int step = flowState + 111;
            flowSeed = step % 128;
            if (step % 2 != 0) {
                Logger2.log(TAG, decryptString(
                        (char) (18839 - View.resolveSizeAndState(0, 0, 0)),
                        14652657 >>> TextUtils.getTrimmedLength(""), "\0\0\0\0", "", "").intern());
                return false;
            }
            Logger2.log(TAG, decryptString(
                    (char) (View.resolveSizeAndState(0, 0, 0) + 30318),
                    TextUtils.getTrimmedLength("") + 14652657, "\0\0\0\0", "", "").intern());
            return false;
        }

        // Reaching this line requires a non-null candidate, because getBytes is called on it. The
        // match is an exact string comparison of the encoded digests, and the result is autoboxed
        // to Boolean.
        if (saved.equals(ByteUtils.encode(compress(credential.getBytes())))) {
            flowSeed = (flowState + 21) % 128;
            Logger2.log(TAG, decryptString((char) (TextUtils.lastIndexOf("", '0') + 1),
                    ExpandableListView.getPackedPositionGroup(0L) - 185390698, "\0\0\0\0", "", "").intern());
            return true;
        } else {
            Logger2.log(TAG, decryptString(
                    (char) KeyEvent.getDeadChar(0, 0), (ViewConfiguration.getLongPressTimeout() >> 16) - 1058724398,
                    "\0\0\0\0", "", "").intern());
            return false;
        }
    }

    /**
     * These fields are assigned only here and in their declarations, so decryptString output is
     * the same before and after this call.
     */
    public static void resetState() {
        keyLong = 0;
        offset = 0;
        keyChar = (char) 0xd76a;
    }
}
