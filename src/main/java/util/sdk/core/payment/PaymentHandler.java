package util.sdk.core.payment;

import android.graphics.Color;
import android.os.Bundle;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;
import com.welrotec.mfs.mwsdk.payment.engine.TransactionContext;

import java.util.Arrays;

import util.collect.MethodMarker;
import util.bytes.ByteUtils;
import util.codec2.CryptoUtils;
import util.sdk.core.engine.BasePaymentHandler;
import util.constants.ByteConstants;
import util.constants.ListenerRegistry;
import util.constants.PaymentFlags;
import util.constants.PaymentListenerDispatcher;
import util.sdk.core.engine.RequestGuard;
import util.sdk.core.listener.TransactionListener;
import util.processor.ProcessorSelector;
import util.sdk.core.service.Callback2;
import util.sdk.decode.state.CipherState2;

/**
 * Payment handler that processes requests and responses.
 */
public class PaymentHandler extends BasePaymentHandler {

    /**
     * Part of the key used by {@link #decodeString}.
     */
    private static char key;

    /**
     * Part of the key used by {@link #decodeString}.
     */
    private static long timestamp;

    /**
     * Part of the key used by {@link #decodeString}.
     */
    private static int sequence;

    private static int savedPhase;

    private static int phase = 1;

    /**
     * Simple name of this class.
     */
    private static final String TAG;
    static {
        reset();
        TAG = PaymentHandler.class.getSimpleName();
        final int next = phase + 109;
        savedPhase = next % 128;
        if (next % 2 != 0) {
            int trap = 45 / 0;
        }
    }

    /**
     * Will reset the decoding keys to their initial values.
     */
    public static void reset() {
        timestamp = 0L;
        sequence = 0;
        key = '\u5364';
    }

    /**
     * Tries to load transaction data from the internal state.
     *
     * @return the bytes on success, null otherwise
     */
    private byte[] loadBytes() {
        final byte[] bytes2 = PaymentBridge.INSTANCE.loadResponse(flags);
        if (null != bytes2) {
            phase = (savedPhase + 5) % 128;
            return bytes2;
        }
        responseData = null;
        final int next = phase + 101;
        savedPhase = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return null;
    }

    @Override
    public String getLabel() {
        savedPhase = (phase + 7) % 128;
        final String strA;
        final double rand = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        strA = decodeString((char) ((rand > 0.0) ? 1 : (rand == 0.0) ? 0 : -1),
                Gravity.getAbsoluteGravity(0, 0), "\0\0\0\0",
                "",
                "").intern();
        phase = (savedPhase + 51) % 128;
        return strA;
    }

    @Override
    public TransactionContext getTransactionContext(int retries) {
        savedPhase = (phase + 121) % 128;
        final TransactionContext context = super.getTransactionContext(
                retries);
        final int next = phase + 3;
        savedPhase = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return context;
    }

    /**
     * Determines which transaction code is present in the given data.
     *
     * @param data the data
     * @return the code found, or -91 if none matches
     */
    private int classifyCode(final byte[] data) {
        int res;
        phase = (savedPhase + 59) % 128;
        if (Arrays.equals(data, ByteConstants.CODE_A)) {
            res = 89;
        } else if (Arrays.equals(data, ByteConstants.CODE_B)) {
            savedPhase = (phase + 115) % 128;
            res = 95;
        } else if (Arrays.equals(data, ByteConstants.CODE_C)) {
            savedPhase = (phase + 71) % 128;
            res = 90;
        } else if (Arrays.equals(data, ByteConstants.CODE_D)) {
            final int tmp = savedPhase + 103;
            phase = tmp % 128;
            res = ((tmp % 2 == 0)) ? 57 : 92;
        } else {
            res = -91;
        }
        return res;
    }

    /**
     * Compares the response with {@link ByteConstants#CODE_E}; the outcome
     * also depends on the current phase counters.
     */
    private boolean isUnsupported(final byte[] data) {
        final int next = savedPhase + 123;
        phase = next % 128;
        final int parity = next % 2;
        boolean res = false;
        if (parity == 0) {
            ByteUtils.truncate(data);
            if (!Arrays.equals(data, ByteConstants.CODE_E)) {
                return true;
            }
        } else {
            ByteUtils.truncate(data);
            if (!Arrays.equals(data, ByteConstants.CODE_E)) {
                return res;
            }
        }
        final int after = phase + 67;
        savedPhase = after % 128;
        if (after % 2 != 0) {
            return res;
        }
        return true;
    }

    @Override
    public synchronized byte[] processPending(final byte[] requestData, final Bundle options) {
        final long miniStart = System.currentTimeMillis();
        final byte[] res = super.processPending(requestData, options);
        if (null != res) {
            savedPhase = (phase + 109) % 128;
            return res;
        }
        byte[] bytes2 = loadBytes();
        CryptoUtils.logTiming(decodeString((char) (ViewConfiguration.getPressedStateDuration() >> 16),
                TextUtils.indexOf("", '0', 0, 0) - 854563693,
                "\0\0\0\0",
                "",
                "").intern(), miniStart);
        final int next = phase + 65;
        savedPhase = next % 128;
        if (next % 2 == 0) {
            return bytes2;
        }
        throw null;
    }

    @Override
    @MethodMarker
    public byte[] processRequest(
            final byte[] in,
            final Bundle options) {
        savedPhase = (phase + 63) % 128;
        ByteUtils.clear(in);
        flags.setServiceBound(false);
        flags.isTransactionRunning();
        if (flags.isCancelled()) {
            flags.setReloaded(false);
            final PaymentBridge bridge = PaymentBridge.INSTANCE;
            bridge.startBackgroundCheck(flags);
            bridge.refreshConnectivity();
        }
        final ListenerRegistry call = ListenerRegistry.INSTANCE;
        byte[] bytes2 = RequestGuard.check(call.getListener());
        if (null != bytes2) {
            return bytes2;
        }
        final Callback2 callback = Callback2.INSTANCE;
        if (callback.getListener() != null) {
            ((TransactionListener) callback.getListener())
            .onTransaction((TransactionContext) null);
        }
        final long aux153 = System.currentTimeMillis();
        try {
            bytes2 = dispatch(in, options);
        } catch (final InternalComponentException ex) {
            PaymentListenerDispatcher.notifyError(ListenerRegistry.INSTANCE.getListener(),
                    PaymentServiceErrorCode.INTERNAL_ERROR, ex.getMessage());
            return ByteConstants.CODE_F;
        }
        final int next = phase + 101;
        savedPhase = next % 128;
        if (next % 2 != 0) {
            CryptoUtils.logTiming(decodeString((char) KeyEvent.normalizeMetaState(1), Color.alpha(Color.TRANSPARENT),
                    "\0\0\0\0",
                    "",
                    "").intern(), aux153);
            if (isUnsupported(bytes2)) {
                PaymentListenerDispatcher.notifyError(call.getListener(),
                        PaymentServiceErrorCode.ERROR_FUNCTION_NOT_SUPPORTED,
                        decodeString((char) ((KeyEvent.getMaxKeyCode() >> 16) + 9534),
                                (KeyEvent.getMaxKeyCode() >> 16) + 1862311145,
                                "\0\0\0\0", "", "").intern());
                return bytes2;
            }
        } else {
            CryptoUtils.logTiming(decodeString((char) KeyEvent.normalizeMetaState(0), Color.alpha(Color.TRANSPARENT),
                    "\0\0\0\0",
                    "",
                    "").intern(), aux153);
            if (!!isUnsupported(bytes2)) {
                PaymentListenerDispatcher.notifyError(call.getListener(),
                        PaymentServiceErrorCode.ERROR_FUNCTION_NOT_SUPPORTED,
                        decodeString((char) ((KeyEvent.getMaxKeyCode() >> 16) + 9534),
                                (KeyEvent.getMaxKeyCode() >> 16) + 1862311145,
                                "\0\0\0\0", "", "").intern());
                return bytes2;
            }
        }
        final int code = classifyCode(bytes2);
        if (-91 != code) {
            savedPhase = (phase + 85) % 128;
            PaymentListenerDispatcher.notifyIntStatus(call.getListener(), code);
            return new byte[] { 105, -123 };
        }
        final long aux15435 = System.currentTimeMillis();
        if (flags.isCancelled()) {
            if (!isSupported(bytes2)) {
                PaymentBridge.INSTANCE.release();
            }
        }
        CryptoUtils.logTiming(decodeString((char) Color.argb(0, 0, 0, 0),
                MotionEvent.axisFromString("") + 1, "\0\0\0\0",
                "", "").intern(), aux15435);
        ByteUtils.clear(in);
        return bytes2;
    }

    /**
     * Decodes an obfuscated string using the static key fields.
     */
    private static String decodeString(final char decodeOne, final int decodeTwo, final String savedCodePhase,
            final String savedKeyPhase, final String savedNoPhase) {
        char[] cipherTimePhase = (savedNoPhase != null) ? savedNoPhase.toCharArray() : null;
        char[] cipherCodePhase = (savedKeyPhase != null) ? savedKeyPhase.toCharArray() : null;
        char[] cipherKeyPhase = (savedCodePhase != null) ? savedCodePhase.toCharArray() : null;
        synchronized (CipherState2.lock) {
            final char[] xa = (char[]) cipherTimePhase.clone();
            final char[] xb = (char[]) cipherKeyPhase.clone();
            xa[0] = (char) (xa[0] ^ decodeOne);
            xb[2] = (char) (xb[2] + decodeTwo);
            char[] result = new char[cipherCodePhase.length];
            for (CipherState2.index = 0; CipherState2.index < cipherCodePhase.length; ++CipherState2.index) {
                final int a = CipherState2.index % 4;
                final int b = (CipherState2.index + 2) % 4;
                final int c = (CipherState2.index + 3) % 4;
                final char base = xb[b];
                CipherState2.value = (char) ((xa[a] * 32718 + base) % 65535);
                xb[c] = (char) ((xa[c] * 32718 + base) / 65535);
                xa[c] = CipherState2.value;
                result[CipherState2.index] = (char) (CipherState2.value ^ cipherCodePhase[CipherState2.index] ^
                        timestamp ^ sequence ^ key);
            }
            return new String(result);
        }
    }

    @Override
    public synchronized byte[] processResponse(final byte[] in,
            final Bundle options, final byte[] out) {
        phase = (savedPhase + 87) % 128;
        final byte[] buffer = super.processResponse(in, options, out);
        savedPhase = (phase + 11) % 128;
        if ((phase + 11) % 2 == 0) {
            return buffer;
        }
        throw null;
    }

    /**
     * Checks whether the data equals {@link ByteConstants#CODE_G}.
     *
     * @param data the data to check.
     * @return true if the data matches, false otherwise
     */
    private boolean isSupported(final byte[] data) {
        boolean res = false;
        phase = (savedPhase + 71) % 128;
        if (Arrays.equals(data, ByteConstants.CODE_G)) {
            savedPhase = (phase + 77) % 128;
            phase = (savedPhase + 37) % 128;
            res = true;
        }
        return res;
    }

    public PaymentHandler(final PaymentFlags state) {
        super(state);
    }

    private byte[] dispatch(final byte[] requestData,
            final Bundle options) throws InternalComponentException {
        savedPhase = (phase + 67) % 128;
        if (flags.isPaymentActive()) {
            return sessionHandler.processRequest(requestData, options);
        } else {
            final byte[] resolveResponse = ProcessorSelector.select(requestData).process(requestData);
            phase = (savedPhase + 1) % 128;
            return resolveResponse;
        }
    }
}
