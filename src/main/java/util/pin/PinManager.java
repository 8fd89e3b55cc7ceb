package util.pin;

import android.os.SystemClock;

import com.welrotec.mfs.mwsdk.dcm.AbstractWalletPinService;
import com.welrotec.mfs.mwsdk.dcm.WalletPinErrorCode;
import com.welrotec.mfs.mwsdk.dcm.WalletPinEventListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import util.session.PinSessionHelper;

/**
 * The wallet PIN: keeps a salted digest of the PIN, counts wrong tries, and runs the set, verify
 * and change steps through a code session whose bytes PinResponseHandler checks.
 */
public final class PinManager {
    public enum Mode { SET, VERIFY, CHANGE }

    private static final int MAX_RETRIES = 3;
    private static final PinManager INSTANCE = new PinManager();
    private static long lastInput;

    private AbstractWalletPinService service;
    private WalletPinEventListener listener;
    private PinSessionHelper session;
    private Mode mode = Mode.VERIFY;
    private Mode pending;
    private boolean busy;
    private byte[] salt;
    private byte[] digest;
    private int retries = MAX_RETRIES;

    public static PinManager getInstance() {
        return INSTANCE;
    }

    // Binds the host's PIN screens; they are asked for the PIN whenever a step starts.
    public synchronized void bind(AbstractWalletPinService service) {
        this.service = service;
        this.listener = service == null ? null : service.setupListener();
    }

    public synchronized boolean isEnabled() {
        return digest != null;
    }

    // Starts a step; a change verifies the current PIN first and then asks for the new one.
    public synchronized void transitionTo(Mode next) {
        busy = true;
        if (next == Mode.CHANGE && digest != null && pending == null) {
            pending = Mode.CHANGE;
            next = Mode.VERIFY;
        }
        mode = next;
        session = new PinSessionHelper(new PinResponseHandler(this, next.name() + ": "));
        if (service != null) {
            if (next == Mode.VERIFY) {
                service.onVerifyWalletPin(session);
            } else {
                service.onSetWalletPin(session);
            }
        }
    }

    public synchronized void finish() {
        busy = false;
        pending = null;
        session = null;
        mode = Mode.VERIFY;
    }

    public synchronized int getRetries() {
        return retries;
    }

    public synchronized boolean verifyPin(byte[] pin, byte[] status) {
        boolean ok = checkPin(pin, status);
        if (ok) {
            retries = MAX_RETRIES;
        }
        return ok;
    }

    // Compares the PIN with the stored digest; a wrong PIN uses up one try, and none is left
    // once the tries are spent.
    public synchronized boolean checkPin(byte[] pin, byte[] outRetries) {
        boolean ok = digest != null && retries > 0 && pin != null
                && MessageDigest.isEqual(digest, hash(salt, pin));
        if (!ok && digest != null && retries > 0) {
            retries--;
        }
        if (outRetries != null && outRetries.length > 0) {
            outRetries[0] = (byte) retries;
        }
        return ok;
    }

    private static byte[] hash(byte[] salt, byte[] pin) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            return md.digest(pin);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // Marks the moment of the last PIN entry.
    static void resetState() {
        lastInput = SystemClock.elapsedRealtime();
    }

    static void notifyError(PinManager manager, WalletPinErrorCode code, String message) {
        WalletPinEventListener l = getListener(manager);
        if (l != null) {
            l.onError(code, message);
        }
    }

    static void setBusy(PinManager manager, boolean busy) {
        synchronized (manager) {
            manager.busy = busy;
        }
    }

    static Mode getMode(PinManager manager) {
        synchronized (manager) {
            return manager.mode;
        }
    }

    static boolean storePin(PinManager manager, byte[] pin) {
        if (pin == null || pin.length == 0) {
            return false;
        }
        synchronized (manager) {
            byte[] newSalt = new byte[16];
            new SecureRandom().nextBytes(newSalt);
            manager.salt = newSalt;
            manager.digest = hash(newSalt, pin);
            manager.retries = MAX_RETRIES;
            return true;
        }
    }

    static WalletPinEventListener getListener(PinManager manager) {
        synchronized (manager) {
            return manager.listener;
        }
    }

    static boolean needsPinChange(PinManager manager) {
        synchronized (manager) {
            return manager.pending == Mode.CHANGE;
        }
    }

    static void onPinAccepted(PinManager manager) {
        synchronized (manager) {
            manager.retries = MAX_RETRIES;
        }
    }

    // With no PIN screens bound nobody can be asked for the next PIN: the step ends.
    static boolean shouldAdvance(PinManager manager) {
        synchronized (manager) {
            return manager.service == null;
        }
    }

    static boolean hasNextState(PinManager manager) {
        synchronized (manager) {
            return manager.pending != null;
        }
    }

    static Mode nextState(PinManager manager) {
        synchronized (manager) {
            Mode next = manager.pending;
            manager.pending = null;
            return next;
        }
    }

    static PinSessionHelper getSession(PinManager manager) {
        synchronized (manager) {
            return manager.session;
        }
    }
}
