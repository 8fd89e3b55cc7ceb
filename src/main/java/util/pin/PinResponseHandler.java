package util.pin;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.dcm.WalletPinErrorCode;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.payment.CHVerificationMethod;
import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifierListener;

import util.crypto3.ConfigSync;
import util.h.xy.enums.CardEventLogger;
import util.h.xy.enums.KeyLevel;
import util.card.init.SdkInitializer;
import util.keys.ByteConsumer;
import util.keys.RandomKeys;
import util.logging.SecureLogger;
import util.notify.NotificationHolder;
import util.profile.CardProfileHolder;
import util.session.PinSessionHelper;
import util.wallet.text.decode.CipherState;
import util.wallet.text.decode.DecodeState;

/**
 * Handles the masked PIN bytes for the current PinManager mode: checks the length and that
 * every unmasked character is alphanumeric, then sets, verifies or changes the PIN and reports
 * the result to the listener.
 */
final class PinResponseHandler implements ByteConsumer {

    final String prefix;
    final PinManager manager;

    public PinResponseHandler(PinManager pinManager, String p) {
        this.manager = pinManager;
        this.prefix = p;
    }

    @Override
    public void accept(byte[] data) {
        long elapsed = SystemClock.elapsedRealtime();
        final String TAG = decryptChars(5 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1),
                1 - TextUtils.lastIndexOf("", '0', 0, 0), true, "",
                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 153).intern();
        PinManager.resetState();
        synchronized (PinManager.class) {
            if (data.length > 32 || data.length < 4) {
                PinManager.notifyError(manager, WalletPinErrorCode.PIN_CONDITION_NOT_SATISFIED, prefix
                        + decryptChars(KeyEvent.getDeadChar(0, 0) + 39, 13 - TextUtils.lastIndexOf("", '0', 0, 0), true,
                        "", Color.argb(0, 0, 0, 0) + 171).intern() + data.length);
                PinManager.setBusy(manager, false);
                return;
            }

            byte[] materialKey = RandomKeys.generate();
            switch (PinManager.getMode(manager)) {
                case SET: {
                    byte[] pinDigest = new byte[data.length];
                    int pos = 0;
                    for (byte b : data) {
                        byte b1 = (byte) ((materialKey[pos % materialKey.length]) ^ b);
                        pinDigest[pos] = b1;
                        if (b1 < 0x30 || (b1 > 0x39 && b1 < 0x41) || (b1 > 0x5a && b1 < 0x61) || (b1 > 0x7a)) {
                            PinManager.notifyError(manager, WalletPinErrorCode.PIN_CONDITION_NOT_SATISFIED, prefix + decryptWithKey(true, new int[]{}, "").intern());
                            PinManager.setBusy(manager, false);
                            return;
                        }
                        ++pos;
                    }
                    if (PinManager.storePin(manager, data)) {
                        PinManager.resetState();

                        CardProfileHolder.instance.setVerificationMethod(CHVerificationMethod.WALLET_PIN);
                        try {
                            ConfigSync.INSTANCE.sync(false);
                        } catch (InternalComponentException e) {
                            PinManager.getListener(manager).onError(WalletPinErrorCode.PIN_SET_FAILED,
                                    e.getLocalizedMessage());
                        }
                        SecureLogger.logDebug(TAG, decryptWithKey(true, new int[]{}, "").intern());
                        PinManager.getListener(manager).onPinSet();
                    } else {
                        SecureLogger.logDebug(TAG, decryptWithKey(true, new int[]{}, "").intern());
                        PinManager.getListener(manager).onError(WalletPinErrorCode.PIN_SET_FAILED, prefix + decryptWithKey(true, new int[]{}, null).intern());
                    }
                    break;
                }
                case VERIFY: {
                    byte[] outRetries = new byte[1];
                    if (manager.checkPin(data, outRetries)) {
                        PinManager.resetState();
                        SecureLogger.logDebug(TAG, decryptChars(12 - ExpandableListView.getPackedPositionType(0L),
                                53 - AndroidCharacter.getMirror('0'), true, "",
                                (ViewConfiguration.getPressedStateDuration() >> 16) + 151).intern());

                        PinManager.getListener(manager).onPinVerified();
                        if (PinManager.needsPinChange(manager)) {
                            PinManager.resetState();
                            PinManager.onPinAccepted(manager);
                            if (PinManager.shouldAdvance(manager)) {
                                manager.finish();
                            } else if (PinManager.hasNextState(manager)) {
                                manager.transitionTo(PinManager.nextState(manager));
                            }
                        }
                    } else {
                        PinManager.resetState();
                        CHCodeVerifierListener callback = PinManager.getSession(manager).getCallback();
                        if (callback != null) {
                            byte[] errorPayload = CardEventLogger.instance.readState(KeyLevel.SECOND);
                            Byte sAtc = new Byte(errorPayload[1]);
                            if (errorPayload[0] == 0) {
                                PinManager.notifyError(manager, WalletPinErrorCode.PIN_VERIFY_INTERNAL_ERROR, prefix + decryptWithKey(false, new int[]{}, "").intern());
                            } else if (sAtc.intValue() <= 0) {
                                try {
                                    PinManager.resetState();
                                    SdkInitializer.initializeSdk(true);
                                } catch (InternalComponentException ignored) {
                                }
                                NotificationHolder.getInstance().runOnMainThread(new MaxRetryNotifier(this, callback));
                            } else {
                                NotificationHolder.getInstance().runOnMainThread(new VerificationErrorNotifier(this, callback, sAtc));
                            }
                        }
                    }
                    break;
                }
                case CHANGE: {
                    byte[] pinDigest = new byte[data.length];
                    int pos = 0;

                    for (byte b : data) {
                        byte b1 = (byte) ((materialKey[pos % materialKey.length]) ^ b);
                        pinDigest[pos] = b1;
                        if (b1 < 0x30 || (b1 > 0x39 && b1 < 0x41) || (b1 > 0x5a && b1 < 0x61) || (b1 > 0x7a)) {
                            PinManager.notifyError(manager, WalletPinErrorCode.PIN_CONDITION_NOT_SATISFIED, prefix + decryptWithKey(true, new int[]{}, "").intern());
                            PinManager.setBusy(manager, false);
                            return;
                        }
                        ++pos;
                    }
                    PinManager.resetState();
                    PinManager.onPinAccepted(manager);
                    if (PinManager.storePin(manager, data)) {
                        SecureLogger.logDebug(TAG, decryptWithKey(true, new int[]{}, "").intern());
                        PinManager.getListener(manager).onPinChanged();
                    } else {
                        int length = 13 - (ViewConfiguration.getEdgeSlop() >> 16);
                        long elapsedNow = SystemClock.elapsedRealtime();
                        float minVolume = AudioTrack.getMinVolume();
                        SecureLogger.logDebug(TAG, decryptChars(length, (elapsedNow < 0L ? -1 : elapsedNow == 0L ? 0 : 1) + 5, true,
                                "", 149 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern());
                        PinManager.getListener(manager).onError(WalletPinErrorCode.PIN_NOT_CHANGED, prefix + decryptWithKey(true, new int[]{}, null).intern());
                    }
                    PinManager.setBusy(manager, false);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    private static int seed = 79;
    private static char[] tableChars = {};

    // Decodes an obfuscated string by shifting, rotating and optionally reversing its characters.
    private static String decryptChars(int t, int offset, boolean reverse, String cipherText, int flg) {
        final char[] cd = cipherText == null ? null : cipherText.toCharArray();
        synchronized(DecodeState.LOCK) {
            char[] result = new char[t];
            DecodeState.index = 0;
            for (;DecodeState.index < t;) {
                DecodeState.current = cd[DecodeState.index];
                result[DecodeState.index] = (char) (DecodeState.current + flg);
                result[DecodeState.index] -= seed;
                DecodeState.index++;
            }
            if (offset > 0) {
                DecodeState.offset = offset;
                char[] rot = new char[t];
                System.arraycopy(result, 0, rot, 0, t);
                System.arraycopy(rot, 0, result, t - DecodeState.offset, DecodeState.offset);
                System.arraycopy(rot, DecodeState.offset, result, 0, t - DecodeState.offset);
            }
            if (reverse) {
                char[] rev = new char[t];
                DecodeState.index = 0;
                for (; DecodeState.index < t; DecodeState.index++) {
                    rev[DecodeState.index] = result[t - DecodeState.index - 1];
                }
                result = rev;
            }
            return new String(result);
        }
    }

    // Decodes an obfuscated string from a slice of the character table.
    private static String decryptWithKey(boolean reverse, int[] spec, String cipherText) {
        try {
            byte[] key = cipherText != null ? cipherText.getBytes("") : null;
            synchronized (CipherState.LOCK) {
                int t = spec[0];
                int s = spec[1];
                int mode = spec[2];
                int offset = spec[3];
                char[] cd = tableChars;
                char[] buf = new char[s];
                System.arraycopy(cd, t, buf, 0, s);

                if (key != null) {
                    char[] enc = new char[s];
                    CipherState.index = 0;
                    char prev = (char) 0;
                    for (; CipherState.index < s; CipherState.index++) {
                        if (key[CipherState.index] == 1) {
                            enc[CipherState.index] = (char) ((buf[CipherState.index] << 1) + 1 - prev);
                        } else {
                            enc[CipherState.index] = (char) ((buf[CipherState.index] << 1) - prev);
                        }
                        prev = enc[CipherState.index];
                    }
                    buf = enc;
                }
                if (offset > 0) {
                    char[] rot = new char[s];
                    System.arraycopy(buf, 0, rot, 0, s);
                    System.arraycopy(rot, 0, buf, s - offset, offset);
                    System.arraycopy(rot, offset, buf, 0, s - offset);
                }
                if (reverse) {
                    char[] rev = new char[s];
                    CipherState.index = 0;
                    for (; CipherState.index < s; CipherState.index++) {
                        rev[CipherState.index] = buf[s - CipherState.index - 1];
                    }
                    buf = rev;
                }
                if (mode > 0) {
                    for (CipherState.index = 0; CipherState.index < s; CipherState.index++) {
                        buf[CipherState.index] -= spec[2];
                    }
                }
                return new String(buf);
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
