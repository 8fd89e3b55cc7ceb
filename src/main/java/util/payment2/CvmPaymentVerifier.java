package util.payment2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;

import com.welrotec.mfs.mwsdk.cdcvm.BiometricsSupport;
import com.welrotec.mfs.mwsdk.cdcvm.DeviceKeyguardSupport;
import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.payment.CHVerificationMethod;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import util.core.text.decode.DecodeState;
import util.core.text.decode.DecodeState4;
import util.codec2.CryptoUtils;
import util.constants.ErrorFactory;
import util.crypto3.ConfigSync;
import util.crypto3.SignedKeyHolder;
import util.holder.CacheKey;
import util.holder.DefaultHolder;
import util.holder.ValueHolder;
import util.notify.NotificationHolder;
import util.payment.CountDownHolder;
import util.core.auth.biometric.BiometricKeyguard;

public class CvmPaymentVerifier
implements Processor {

    private static int seed = 1;
    private static int mode;
    private static char[] buffer;
    private static boolean ready;
    private static boolean enabled;
    private static final String TAG;
    private static int seedB;

    public Object startVerification(PaymentType paymentType) {
        int n = seed + 75;
        seedB = n % 128;
        if (n % 2 != 0) {
            startWorker(paymentType);
            int trap = 72 / 0;
        } else {
            startWorker(paymentType);
        }
        seedB = (seed + 15) % 128;
        return null;
    }

    private void startWorker(final PaymentType type) {
        CountDownHolder.INSTANCE.setLatch(new CountDownLatch(1));
        Runnable runnable = new Runnable(){
            private static int offsetA = 55;
            private static int offsetB;
            private static int offsetC = 1;

            // Rebuilds a string by shifting, rotating and optionally reversing its characters.
            private static String decode(int length, int rotation, boolean reverse, String encoded, int shift) {
                char[] chars = (char[])(encoded != null ? encoded.toCharArray() : encoded);
                synchronized (DecodeState.lock) {
                    char[] result = new char[length];
                    DecodeState.index = 0;
                    while (DecodeState.index < length) {
                        DecodeState.value = chars[DecodeState.index];
                        result[DecodeState.index] = (char)(DecodeState.value + shift);
                        result[DecodeState.index] -= offsetA;
                        DecodeState.index++;
                    }
                    if (rotation > 0) {
                        DecodeState.length = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(result, 0, copy, 0, length);
                        System.arraycopy(copy, 0, result, length - DecodeState.length, DecodeState.length);
                        System.arraycopy(copy, DecodeState.length, result, 0, length - DecodeState.length);
                    }
                    if (reverse) {
                        char[] reversed = new char[length];
                        DecodeState.index = 0;
                        while (DecodeState.index < length) {
                            reversed[DecodeState.index] = result[length - DecodeState.index - 1];
                            DecodeState.index++;
                        }
                        result = reversed;
                    }
                    return new String(result);
                }
            }

            @Override
            public void run() {
                offsetC = (offsetB + 3) % 128;
                if (CvmPaymentVerifier.checkCvm(CvmPaymentVerifier.this)) {
                    ValueHolder<Boolean> holder = new ValueHolder<>(Boolean.TRUE);
                    DefaultHolder.getDefault().put(CacheKey.KEY_WORKER_STATE, holder);
                    long start = System.currentTimeMillis();
                    CvmPaymentVerifier.runPayment(CvmPaymentVerifier.this, type);
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    CryptoUtils.record(decode(15 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                            7 - TextUtils.indexOf("", '0', 0), true,
                            "",
                            147 - View.getDefaultSize(0, 0)).intern(), start);
                    offsetB = (offsetC + 85) % 128;
                } else {
                    ValueHolder<Boolean> holder = new ValueHolder<>(Boolean.FALSE);
                    DefaultHolder.getDefault().put(CacheKey.KEY_WORKER_STATE, holder);
                }
                CountDownHolder.INSTANCE.getPendingLatch().countDown();
            }
        };
        Thread thread = new Thread(runnable);
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler(){
            private static int flag = 1;
            private static int counter;

            @Override
            public void uncaughtException(@NonNull Thread thread, @NonNull Throwable throwable) {
                int current = flag;
                counter = (((current | 0x51) << 1) - (current ^ 0x51)) % 128;
                ErrorFactory.report(PaymentServiceErrorCode.PAYMENT_WRONG_STATE, throwable.getMessage());
                CountDownHolder.INSTANCE.getPendingLatch().countDown();
                counter = (flag + 115) % 128;
            }
        };
        thread.setUncaughtExceptionHandler(uncaughtExceptionHandler);
        thread.setPriority(10);
        thread.start();
        int n = seedB + 113;
        seed = n % 128;
        if (n % 2 == 0) {
            throw null;
        }
    }

    public static void runPayment(CvmPaymentVerifier verifier, PaymentType paymentType) {
        seed = (seedB + 79) % 128;
        verifier.processPayment(paymentType);
        int n = seed + 13;
        seedB = n % 128;
        if (n % 2 != 0) {
            int trap = 17 / 0;
        }
    }

    public static boolean checkCvm(CvmPaymentVerifier verifier) {
        seed = (seedB + 119) % 128;
        boolean supported = verifier.isCvmSupported();
        seed = (seedB + 121) % 128;
        return supported;
    }

    // Looks up characters in the shared table, reading the codes back to front.
    private static String decrypt(String chars, int offset, int[] codes, String bytes) {
        try {
            byte[] byteCodes = (byte[])(bytes != null ? bytes.getBytes("") : bytes);
            char[] charCodes = (char[])(chars != null ? chars.toCharArray() : chars);
            String result;
            synchronized (DecodeState4.lock) {
                char[] table = buffer;
                int shift = mode;
                if (ready) {
                    char[] decoded = new char[DecodeState4.length = byteCodes.length];
                    DecodeState4.index = 0;
                    while (DecodeState4.index < DecodeState4.length) {
                        decoded[DecodeState4.index] = (char)(table[byteCodes[DecodeState4.length - 1 - DecodeState4.index] + offset] - shift);
                        DecodeState4.index++;
                    }
                    return new String(decoded);
                }
                if (enabled) {
                    char[] decoded = new char[DecodeState4.length = charCodes.length];
                    DecodeState4.index = 0;
                    while (DecodeState4.index < DecodeState4.length) {
                        decoded[DecodeState4.index] = (char)(table[charCodes[DecodeState4.length - 1 - DecodeState4.index] - offset] - shift);
                        DecodeState4.index++;
                    }
                    return new String(decoded);
                }
                char[] decoded = new char[DecodeState4.length = codes.length];
                DecodeState4.index = 0;
                while (DecodeState4.index < DecodeState4.length) {
                    decoded[DecodeState4.index] = (char)(table[codes[DecodeState4.length - 1 - DecodeState4.index] - offset] - shift);
                    DecodeState4.index++;
                }
                result = new String(decoded);
            }
            return result;
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private void processPayment(PaymentType paymentType) {
        long l = System.currentTimeMillis();
        SignedKeyHolder signedKeyHolder = ConfigSync.INSTANCE.load(true, paymentType);
        ValueHolder<SignedKeyHolder> holder = new ValueHolder<>(signedKeyHolder);
        DefaultHolder.getDefault().put(CacheKey.KEY_SIGNED_KEY, holder);
        CryptoUtils.record(decrypt(null, 127 - (ViewConfiguration.getWindowTouchSlop() >> 8), null,
                "")
                .intern(), l);
        long l2 = System.currentTimeMillis();
        CountDownHolder countDownHolder;
        TimeUnit timeUnit;
        try {
            countDownHolder = CountDownHolder.INSTANCE;
            CountDownLatch latch = countDownHolder.getLatch();
            timeUnit = TimeUnit.MILLISECONDS;
            if (!latch.await(200L, timeUnit)) {
                return;
            }
        }
        catch (InterruptedException interruptedException) {
            return;
        }
        new ChannelCapabilityHandler().process(PaymentType.CONTACTLESS);
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        CryptoUtils.record(decrypt(null, (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 127,
                null,
                "")
                .intern(), l2);
        long l3 = System.currentTimeMillis();
        try {
            if (!countDownHolder.getDoneLatch().await(200L, timeUnit)) {
                return;
            }
        }
        catch (InterruptedException interruptedException) {
            return;
        }
        seedB = (seed + 45) % 128;
        CryptoUtils.record(decrypt(null, 127 - (ViewConfiguration.getMaximumFlingVelocity() >> 16), null,
                "")
                .intern(), l3);
        seedB = (seed + 63) % 128;
    }

    private boolean isCvmSupported() {
        seed = (seedB + 5) % 128;
        CHVerificationMethod method = (CHVerificationMethod) DefaultHolder.getDefault().get(CacheKey.KEY_CV_METHOD).getValue();
        Context context = NotificationHolder.getInstance().getContext();
        if (method == CHVerificationMethod.BIOMETRICS) {
            long l = System.currentTimeMillis();
            BiometricsSupport support = BiometricKeyguard.getBiometricsSupportChecked(context);
            CryptoUtils.record(decrypt(null, TextUtils.indexOf("", "", 0) + 127, null,
                    "")
                    .intern(), l);
            return support == BiometricsSupport.SUPPORTED;
        }
        if (method == CHVerificationMethod.DEVICE_KEYGUARD) {
            long l = System.currentTimeMillis();
            DeviceKeyguardSupport support = BiometricKeyguard.getDeviceKeyguardSupport(context);
            CryptoUtils.record(decrypt(null, 127 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), null,
                    "")
                    .intern(), l);
            if (support == DeviceKeyguardSupport.SUPPORTED) {
                int n = seed + 69;
                seedB = n % 128;
                if (n % 2 != 0) {
                    int trap = 90 / 0;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public Object process(Object object) {
        seed = (seedB + 83) % 128;
        Object result = this.startVerification((PaymentType) object);
        int n = seedB + 99;
        seed = n % 128;
        if (n % 2 == 0) {
            throw null;
        }
        return result;
    }

    static {
        CvmPaymentVerifier.init();
        TAG = CvmPaymentVerifier.class.getSimpleName();
        int n = seed + 61;
        seedB = n % 128;
        if (n % 2 != 0) {
            int trap = 77 / 0;
        }
    }

    public static void init() {
        mode = 88;
        buffer = new char[]{};
        ready = true;
        enabled = true;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
