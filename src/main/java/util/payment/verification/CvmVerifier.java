package util.payment.verification;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.cdcvm.DeviceCVMVerifyListener;
import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.dcm.sdkconfig.ProfileChannel;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.payment.CHVerificationMethod;
import com.welrotec.mfs.mwsdk.payment.PaymentBusinessManager;
import com.welrotec.mfs.mwsdk.payment.chverification.CHVerificationResult;
import com.welrotec.mfs.mwsdk.payment.engine.PaymentService;
import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifier;
import com.welrotec.mfs.mwsdk.utils.chcodeverifier.CHCodeVerifierListener;

import java.util.Arrays;

import util.bytes.ByteUtils;
import util.card.init.SdkInitializer;
import util.codec.CipherState2;
import util.codec.CipherState3;
import util.codec.CipherTable;
import util.codec.DecodeState;
import util.crypto3.ConfigSync;
import util.crypto3.PaymentState;
import util.core.auth.biometric.BiometricVerification;
import util.core.auth.biometric.BiometricsFactory;
import util.core.auth.biometric.CardResultCode;
import util.core.auth.biometric.KeyguardVerification;
import util.core.auth.biometric.VerificationListener;
import util.h.xy.enums.CardEventLogger;
import util.errors.SdkErrorDetails;
import util.keys.ByteConsumer;
import util.logging.SecureLogger;
import util.notify.NotificationHolder;
import util.pin.PinManager;
import util.profile.CardProfileHolder;
import util.session.PinSessionHelper;
import util.stream.CardRefreshController;

public class CvmVerifier {
    // Rolling counters updated throughout the class
    private static int currentSlot = 0;
    private static int nextSlot = 1;

    private static char keyA;
    private static char keyB;
    private static char keyC;
    private static char keyD;
    private KeyguardVerification paymentHandle;
    private BiometricVerification cvmHandle;
    private CHCodeVerifier codeVerifier;

    private static final String className;

    public static void initKeys() {
        keyC = (char) 0x8D36;
        keyB = (char) 0x2339;
        keyD = (char) 0x2202;
        keyA = (char) 0x814E;
    }

    public static String getClassName() {
        int i = currentSlot + 71;
        nextSlot = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return className;
    }

    // Decodes a string constant with a 16-round block cipher over char pairs
    private static String decodeText(String input, int targetLength) {
        char[] chars = input != null ? input.toCharArray() : null;

        synchronized (CipherTable.lock) {
            char[] result = new char[chars.length];
            CipherTable.index = 0;
            char[] block = new char[2];

            while (CipherTable.index < chars.length) {
                block[0] = chars[CipherTable.index];
                block[1] = chars[CipherTable.index + 1];

                int delta = 58224;
                for (int i = 0; i < 16; i++) {
                    block[1] -= (char) (((block[0] << 4) + keyA) ^ (block[0] + delta) ^ ((block[0] >>> 5) + keyB));
                    block[0] -= (char) (((block[1] << 4) + keyC) ^ (block[1] + delta) ^ ((block[1] >>> 5) + keyD));
                    delta -= 0x9E37;
                }

                result[CipherTable.index] = block[0];
                result[CipherTable.index + 1] = block[1];
                CipherTable.index += 2;
            }

            return new String(result, 0, targetLength);
        }
    }

    static {
        nextSlot = 1;
        initKeys();
        className = CvmVerifier.class.getName();
        nextSlot = (currentSlot + 111) % 128;
    }

    public static void resetSession() {
        int i = nextSlot + 3;
        currentSlot = i % 128;
        if (i % 2 != 0) {
            CardEventLogger.notifier.reset();
            throw null;
        }
        CardEventLogger.notifier.reset();
    }

    public static CHCodeVerifier getCodeVerifier(CvmVerifier verifier) {
        int slot = currentSlot;
        int i = slot + 111;
        nextSlot = i % 128;
        int parity = i % 2;
        CHCodeVerifier verifier2 = verifier.codeVerifier;
        if (parity == 0) {
            throw null;
        }
        slot += 57;
        nextSlot = slot % 128;
        return verifier2;
    }

    public static BiometricVerification getCvmHandle(CvmVerifier verifier) {
        nextSlot = (currentSlot + 103) % 128;
        BiometricVerification verification = verifier.cvmHandle;
        nextSlot = (currentSlot + 115) % 128;
        return verification;
    }

    public CHVerificationResult<CHVerificationMethod> checkVerificationMethod() {
        int i = nextSlot + 93;
        currentSlot = i % 128;
        if (i % 2 != 0) {
            resolveVerificationResult();
            throw null;
        }
        return resolveVerificationResult();
    }

    private void cancelVerification() {
        int i = nextSlot + 115;
        currentSlot = i % 128;
        try {
            SdkInitializer.initializeSdk(true);
        } catch (InternalComponentException e) {
            e.printStackTrace();
        }
        nextSlot = (currentSlot + 77) % 128;
    }

    private CHVerificationResult<CHVerificationMethod> resolveVerificationResult() {
        int i = nextSlot + 45;
        currentSlot = i % 128;
        int parity = i % 2;
        String errMsg = null;
        if (parity != 0) {
            CHVerificationMethod method = CHVerificationMethod.NONE;
            CardEventLogger.notifier.getPaymentState();
            throw null;
        }
        CHVerificationMethod method = CHVerificationMethod.NONE;
        PaymentState state = CardEventLogger.notifier.getPaymentState();
        if (state == null) {
            state = PaymentState.UNKNOWN;
        }
        boolean success = true;
        if (state == PaymentState.ACTIVE) {
            currentSlot = (nextSlot + 87) % 128;
        } else if (state != PaymentState.PIN_REQUIRED && state != PaymentState.BIOMETRIC_REQUIRED) {
            errMsg = decodeText("", 63 - (ViewConfiguration.getTapTimeout() >> 16)).intern();
            success = false;
        } else {
            method = CardProfileHolder.instance.getVerificationMethod();
        }
        return new VerificationResult<>(success, method, errMsg);
    }

    public CHVerificationResult<Object> verify(ByteConsumer consumer, VerificationFactory factory) {
        CHVerificationResult<CHVerificationMethod> verificationResult = resolveVerificationResult();
        VerificationResult result;
        if (!verificationResult.isSuccessful()) {
            result = new VerificationResult<>(false, null, verificationResult.getErrorMessage());
            nextSlot = (currentSlot + 77) % 128;
            return result;
        }

        CHVerificationResult<CHVerificationMethod> verificationResult2 = resolveVerificationResult();

        CHVerificationMethod method = verificationResult2.getResult();
        switch (method) {
            case WALLET_PIN:
                if (consumer == null) {
                    int i = nextSlot + 45;
                    currentSlot = i % 128;
                    if (i % 2 != 0) {
                        int i1 = 21 / 0;
                        if (factory != null) {
                            codeVerifier = (PinSessionHelper) factory.create(method, consumer);
                        } else {
                            codeVerifier = (PinSessionHelper) createContactlessHandle();
                        }
                    } else if (factory != null) {
                        codeVerifier = (PinSessionHelper) factory.create(method, consumer);
                    } else {
                        codeVerifier = (PinSessionHelper) createContactlessHandle();
                    }
                } else {
                    codeVerifier = (PinSessionHelper) factory.create(method, consumer);
                }
                result = new VerificationResult<>(true, codeVerifier, null);
                break;
            case BIOMETRICS:
                cvmHandle = (BiometricVerification) createCvmHandleForService();
                result = new VerificationResult<>(true, cvmHandle, null);
                break;
            case DEVICE_KEYGUARD:
                paymentHandle = (KeyguardVerification) createPaymentHandle();
                result = new VerificationResult<>(true, paymentHandle, null);
                break;
            default:
                paymentHandle = (KeyguardVerification) createPaymentHandle();
                result = new VerificationResult<>(false, paymentHandle,
                        decodeText("", (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 62).intern() + method);
                currentSlot = (nextSlot + 69) % 128;
                break;
        }
        return result;
    }

    public boolean isVerificationComplete() {
        int i = nextSlot + 57;
        currentSlot = i % 128;
        CHVerificationMethod method = resolveVerificationResult().getResult();
        // Returned when the configuration check does not report success
        boolean fallback = i % 2 != 0;
        PaymentType type2;
        try {
            byte[] channelCode = CardRefreshController.INSTANCE.getChannelCode();
            if (Arrays.equals(channelCode, ProfileChannel.CONTACTLESS.getCode())) {
                type2 = PaymentType.CONTACTLESS;
            } else {
                currentSlot = (nextSlot + 3) % 128;
                if (Arrays.equals(channelCode, ProfileChannel.CONTACTLESS_AND_QR.getCode()) ||
                        Arrays.equals(channelCode, ProfileChannel.CONTACTLESS_AND_DSRP.getCode()) ||
                        Arrays.equals(channelCode, ProfileChannel.CONTACTLESS_AND_DSRP_AND_QR.getCode())) {
                    type2 = PaymentType.CONTACTLESS;
                } else {
                    type2 = Arrays.equals(channelCode, ProfileChannel.DSRP.getCode()) ? PaymentType.DSRP : PaymentType.QR;
                }
            }
            currentSlot = (nextSlot + 95) % 128;
        } catch (Exception e) {
            e.getMessage();
            type2 = null;
        }

        boolean result;
        if (method != CHVerificationMethod.BIOMETRICS && method != CHVerificationMethod.DEVICE_KEYGUARD) {
            result = CardEventLogger.notifier.isEnabled();
            currentSlot = (nextSlot + 111) % 128;
        } else {
            result = ConfigSync.INSTANCE.load(true, type2).getKeyInfo() != CardResultCode.OK ? fallback : true;
        }
        return result;
    }

    private void dispatchStatus(byte[] status) {
        Byte statusByte = new Byte(status[0]);
        if (statusByte.intValue() <= 0) {
            currentSlot = (nextSlot + 93) % 128;
            cancelVerification();
            notifyVerifyEvent(0);
        } else {
            notifyVerifyEvent(statusByte.intValue());
        }
        nextSlot = (currentSlot + 77) % 128;
    }

    public static void dispatchBytes(CvmVerifier verifier, byte[] bytes) {
        nextSlot = (currentSlot + 31) % 128;
        verifier.dispatchStatus(bytes);
        currentSlot = (nextSlot + 125) % 128;
    }

    private void notifyVerifyEvent(int eventType) {
        nextSlot = (currentSlot + 13) % 128;
        CHCodeVerifierListener verifierListener = ((PinSessionHelper) codeVerifier).getListener();

        if (verifierListener == null) {
            return;
        }

        NotificationHolder.getInstance().runOnMainThread(new VerifyEventTask(this, eventType, verifierListener));
        int i = nextSlot + 65;
        currentSlot = i % 128;
        if (i % 2 != 0) {
            int i2 = 87 / 0;
        }
    }

    private Object createCvmHandleForService() {
        nextSlot = (currentSlot + 47) % 128;
        PaymentType paymentType = null;
        PaymentService paymentService = PaymentBusinessManager.getPaymentBusinessService().getActivatedPaymentService();
        if (paymentService != null) {
            paymentType = paymentService.getType();
        } else {
            try {
                byte[] channel = CardRefreshController.INSTANCE.getChannelCode();
                if (Arrays.equals(channel, ProfileChannel.CONTACTLESS.getCode())
                        || Arrays.equals(channel, ProfileChannel.CONTACTLESS_AND_QR.getCode())
                        || Arrays.equals(channel, ProfileChannel.CONTACTLESS_AND_DSRP.getCode())) {
                    paymentType = PaymentType.CONTACTLESS;
                } else {
                    int i = currentSlot + 15;
                    nextSlot = i % 128;
                    if (i % 2 == 0) {
                        // Even counter parity ends in the error path below
                        Arrays.equals(channel, ProfileChannel.CONTACTLESS_AND_DSRP_AND_QR.getCode());
                        throw null;
                    }
                    if (Arrays.equals(channel, ProfileChannel.CONTACTLESS_AND_DSRP_AND_QR.getCode())) {
                        paymentType = PaymentType.CONTACTLESS;
                    } else if (Arrays.equals(channel, ProfileChannel.DSRP.getCode())) {
                        paymentType = PaymentType.DSRP;
                        nextSlot = (currentSlot + 65) % 128;
                    } else {
                        paymentType = PaymentType.QR;
                    }
                }
                currentSlot = (nextSlot + 57) % 128;
            } catch (Exception e) {
                e.getMessage();
                paymentType = null;
            }
        }

        CardResultCode resultCode = ConfigSync.INSTANCE.load(true, paymentType).getKeyInfo();
        if (resultCode == CardResultCode.FAILED) {
            cancelVerification();
            return null;
        }
        return createCvmHandle();
    }

    private Object createPaymentHandle() {
        currentSlot = (nextSlot + 59) % 128;
        PaymentType paymentType = null;
        PaymentService paymentService = PaymentBusinessManager.getPaymentBusinessService().getActivatedPaymentService();
        if (paymentService != null) {
            paymentType = paymentService.getType();
        } else {
            try {
                byte[] channel = CardRefreshController.INSTANCE.getChannelCode();
                if (Arrays.equals(channel, ProfileChannel.CONTACTLESS.getCode())) {
                    paymentType = PaymentType.CONTACTLESS;
                } else {
                    nextSlot = (currentSlot + 113) % 128;
                    if (Arrays.equals(channel, ProfileChannel.CONTACTLESS_AND_QR.getCode())) {
                        paymentType = PaymentType.CONTACTLESS;
                    } else {
                        currentSlot = (nextSlot + 37) % 128;
                        if (Arrays.equals(channel, ProfileChannel.CONTACTLESS_AND_DSRP.getCode())) {
                            paymentType = PaymentType.CONTACTLESS;
                        } else {
                            currentSlot = (nextSlot + 21) % 128;
                            if (Arrays.equals(channel, ProfileChannel.CONTACTLESS_AND_DSRP_AND_QR.getCode())) {
                                paymentType = PaymentType.CONTACTLESS;
                            } else if (!Arrays.equals(channel, ProfileChannel.DSRP.getCode())) {
                                paymentType = PaymentType.QR;
                            } else {
                                currentSlot = (nextSlot + 35) % 128;
                                paymentType = PaymentType.DSRP;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.getMessage();
                paymentType = null;
            }
        }

        CardResultCode resultCode = ConfigSync.INSTANCE.load(true, paymentType).getKeyInfo();
        if (resultCode == CardResultCode.FAILED) {
            cancelVerification();
            return null;
        }
        return new KeyguardVerification(new VerificationListener() {
            private static int decodeKey = 1;
            private static int isInitialized;
            private static char[] decodeTable = {};
            private static char shiftVal = 4;

            @Override
            public void onSuccess(boolean b, long l) {
                int i = isInitialized + 111;
                decodeKey = i % 128;
                if (i % 2 == 0) {
                    DeviceCVMVerifyListener listener = CvmVerifier.getCvmHandle(CvmVerifier.this).getListener();
                    int i1 = 24 / 0;
                    if (listener == null) {
                        decodeKey = (isInitialized + 91) % 128;
                        return;
                    }
                } else if (CvmVerifier.getCvmHandle(CvmVerifier.this).getListener() == null) {
                    decodeKey = (isInitialized + 91) % 128;
                    return;
                }
                SecureLogger.logDebug(decodeText((byte) (4 - TextUtils.indexOf("", "", 0, 0)), "",
                                4 - TextUtils.indexOf("", "", 0)).intern(),
                        decodeText((byte) (TextUtils.lastIndexOf("", '0', 0, 0) + 105), "",
                                13 - KeyEvent.normalizeMetaState(0)).intern());
                CvmVerifier.getCvmHandle(CvmVerifier.this).getListener().onVerifySuccess();
                decodeKey = (isInitialized + 91) % 128;
            }

            @Override
            public void onFailed() {
                isInitialized = (decodeKey + 47) % 128;
                if (CvmVerifier.getCvmHandle(CvmVerifier.this).getListener() != null) {
                    byte keyByte = (byte) (4 - TextUtils.getCapsMode("", 0, 0));
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    String tag = decodeText(keyByte, "",
                            (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 3).intern();
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    float maxVolume = AudioTrack.getMaxVolume();
                    SecureLogger.logDebug(tag,
                            decodeText((byte) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 28),
                                    "",
                                    14 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)).intern());
                    CvmVerifier.getCvmHandle(CvmVerifier.this).getListener().onVerifyFailed();
                    isInitialized = (decodeKey + 17) % 128;
                }
            }

            // Decodes a string constant by char-pair substitution over a square table
            private static String decodeText(byte keyByte, String inputString, int outputLength) {
                char[] inputChars = inputString != null ? inputString.toCharArray() : null;

                synchronized (CipherState3.lock) {
                    char[] decodedArray = decodeTable;
                    char shiftValue = shiftVal;
                    char[] resultChars = new char[outputLength];
                    int processedLength;
                    int pairLength = outputLength;

                    if (outputLength % 2 != 0) {
                        processedLength = outputLength - 1;
                        resultChars[processedLength] = (char) (inputChars[processedLength] - keyByte);
                    } else {
                        processedLength = outputLength;
                    }

                    if (processedLength > 1) {
                        CipherState3.pos = 0;
                        while (CipherState3.pos < processedLength) {
                            CipherState3.charA = inputChars[CipherState3.pos];
                            CipherState3.charB = inputChars[CipherState3.pos + 1];

                            if (CipherState3.charA == CipherState3.charB) {
                                resultChars[CipherState3.pos] = (char) (CipherState3.charA - keyByte);
                                resultChars[CipherState3.pos + 1] = (char) (CipherState3.charB - keyByte);
                            } else {
                                CipherState3.rowA = CipherState3.charA / shiftValue;
                                CipherState3.colA = CipherState3.charA % shiftValue;
                                CipherState3.rowB = CipherState3.charB / shiftValue;
                                CipherState3.colB = CipherState3.charB % shiftValue;

                                if (CipherState3.colA == CipherState3.colB) {
                                    CipherState3.rowA = (CipherState3.rowA + shiftValue - 1) % shiftValue;
                                    CipherState3.rowB = (CipherState3.rowB + shiftValue - 1) % shiftValue;
                                    int mappedA = CipherState3.rowA * shiftValue + CipherState3.colA;
                                    int mappedB = CipherState3.rowB * shiftValue + CipherState3.colB;
                                    resultChars[CipherState3.pos] = decodedArray[mappedA];
                                    resultChars[CipherState3.pos + 1] = decodedArray[mappedB];
                                } else {
                                    if (CipherState3.rowA == CipherState3.rowB) {
                                        CipherState3.colA = (CipherState3.colA + shiftValue - 1) % shiftValue;
                                        CipherState3.colB = (CipherState3.colB + shiftValue - 1) % shiftValue;
                                        int mappedA = CipherState3.rowA * shiftValue + CipherState3.colA;
                                        int mappedB = CipherState3.rowB * shiftValue + CipherState3.colB;
                                        resultChars[CipherState3.pos] = decodedArray[mappedA];
                                        resultChars[CipherState3.pos + 1] = decodedArray[mappedB];
                                    } else {
                                        int mappedA = CipherState3.rowA * shiftValue + CipherState3.colB;
                                        int mappedB = CipherState3.rowB * shiftValue + CipherState3.colA;
                                        resultChars[CipherState3.pos] = decodedArray[mappedA];
                                        resultChars[CipherState3.pos + 1] = decodedArray[mappedB];
                                    }
                                }
                            }
                            CipherState3.pos += 2;
                        }
                    }

                    for (int i = 0; i < pairLength; i++) {
                        resultChars[i] = (char) (resultChars[i] ^ 0x359A);
                    }

                    return new String(resultChars);
                }
            }
        });
    }

    private Object createContactlessHandle() {
        PinSessionHelper helper = new PinSessionHelper(new ByteConsumer() {
            private static int pos = 1;
            private static int decodeKey = 1;
            private static int index;

            // Decodes a string constant by offset, rotation and optional reversal
            private static String decodeText(int length, int keyShift, boolean flag, String inputStr, int offset) {
                char[] inputArr = inputStr != null ? inputStr.toCharArray() : null;
                synchronized (DecodeState.lock) {
                    char[] outputArr = new char[length];

                    for (DecodeState.index = 0; DecodeState.index < length; DecodeState.index++) {
                        DecodeState.current = inputArr[DecodeState.index];
                        outputArr[DecodeState.index] = (char) (DecodeState.current + offset);
                        outputArr[DecodeState.index] = (char) (outputArr[DecodeState.index] - decodeKey);
                    }

                    char[] temp;
                    if (keyShift > 0) {
                        DecodeState.shift = keyShift;
                        temp = new char[length];
                        System.arraycopy(outputArr, 0, temp, 0, length);
                        System.arraycopy(temp, 0, outputArr, length - DecodeState.shift, DecodeState.shift);
                        System.arraycopy(temp, DecodeState.shift, outputArr, 0, length - DecodeState.shift);
                    }

                    if (flag) {
                        temp = new char[length];

                        for (DecodeState.index = 0; DecodeState.index < length; DecodeState.index++) {
                            temp[DecodeState.index] = outputArr[(length - DecodeState.index) - 1];
                        }

                        outputArr = temp;
                    }

                    return new String(outputArr);
                }
            }

            @Override
            public void accept(byte[] pinData) {
                int i = index + 47;
                pos = i % 128;
                if (i % 2 == 0) {
                    getClassName();
                    ByteUtils.zeroize(pinData);
                    byte[] status = new byte[1];
                    if (!PinManager.getInstance().verifyPin(pinData, status)) {
                        dispatchBytes(CvmVerifier.this, status);
                        pos = (index + 51) % 128;
                        return;
                    }
                } else {
                    getClassName();
                    ByteUtils.zeroize(pinData);
                    byte[] status = new byte[1];
                    if (!PinManager.getInstance().verifyPin(pinData, status)) {
                        dispatchBytes(CvmVerifier.this, status);
                        pos = (index + 51) % 128;
                        return;
                    }
                }
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                String tag = decodeText(4 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                        1 - (KeyEvent.getMaxKeyCode() >> 16), false, "",
                        (ViewConfiguration.getEdgeSlop() >> 16) + 75).intern();
                int length = Color.alpha(0) + 13;
                int keyShift = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 9;
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                SecureLogger.logDebug(tag,
                        decodeText(length, keyShift, true, "",
                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 73).intern());
                ((PinSessionHelper) getCodeVerifier(CvmVerifier.this)).getListener().onVerificationSuccess();
            }
        });
        int i = nextSlot + 43;
        currentSlot = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return helper;
    }

    private Object createCvmHandle() {
        BiometricsFactory.Callback authCallback = new BiometricsFactory.Callback() {
            private static int decodeKey = 107;
            private static int index;
            private static int pos = 1;

            @Override
            public void onError(int i, CharSequence charSequence) {
                getClassName();
                if (getCvmHandle(CvmVerifier.this) != null) {
                    DeviceCVMVerifyListener listener = getCvmHandle(CvmVerifier.this).getListener();
                    if (listener != null) {
                        SdkErrorDetails sdkErrorDetails = new SdkErrorDetails<>(new Integer(i), charSequence.toString());
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        String tag = decodeChars(5 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                TextUtils.indexOf("", "", 0, 0) + 1, true, "",
                                KeyEvent.keyCodeFromString("") + 181).intern();
                        int length = KeyEvent.normalizeMetaState(0) + 13;
                        int keyShift = View.resolveSize(0, 0) + 8;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        SecureLogger.logDebug(tag,
                                decodeChars(length, keyShift, true, "",
                                        177 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)).intern());
                        listener.onVerifyError(sdkErrorDetails);
                    } else {
                        getClassName();
                        index = (pos + 21) % 128;
                    }
                    index = (pos + 99) % 128;
                } else {
                    getClassName();
                }
            }

            @Override
            public void onFailed() {
                int i = pos + 83;
                index = i % 128;
                if (i % 2 != 0) {
                    getClassName();
                    BiometricVerification handle = getCvmHandle(CvmVerifier.this);
                    int i1 = 18 / 0;
                    if (handle == null) {
                        getClassName();
                        return;
                    }
                } else {
                    getClassName();
                    if (getCvmHandle(CvmVerifier.this) == null) {
                        getClassName();
                        return;
                    }
                }
                if (getCvmHandle(CvmVerifier.this).getListener() != null) {
                    pos = (index + 89) % 128;
                    String tag = decodeChars(AndroidCharacter.getMirror('0') - 44, -TextUtils.indexOf("", '0', 0), true,
                            "", View.getDefaultSize(0, 0) + 181).intern();
                    int length = Color.blue(0) + 13;
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    SecureLogger.logDebug(tag,
                            decodeChars(length, 4 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1), false,
                                    "", 177 - KeyEvent.keyCodeFromString("")).intern());
                    getCvmHandle(CvmVerifier.this).getListener().onVerifyFailed();
                    return;
                }
                getClassName();
            }

            // Decodes a string constant by offset, rotation and optional reversal
            private static String decodeChars(int length, int keyShift, boolean flag, String inputStr, int offset) {
                char[] inputArr = inputStr != null ? inputStr.toCharArray() : null;
                synchronized (DecodeState.lock) {
                    char[] outputArr = new char[length];

                    for (DecodeState.index = 0; DecodeState.index < length; DecodeState.index++) {
                        DecodeState.current = inputArr[DecodeState.index];
                        outputArr[DecodeState.index] = (char) (DecodeState.current + offset);
                        outputArr[DecodeState.index] = (char) (outputArr[DecodeState.index] - decodeKey);
                    }

                    char[] temp;
                    if (keyShift > 0) {
                        DecodeState.shift = keyShift;
                        temp = new char[length];
                        System.arraycopy(outputArr, 0, temp, 0, length);
                        System.arraycopy(temp, 0, outputArr, length - DecodeState.shift, DecodeState.shift);
                        System.arraycopy(temp, DecodeState.shift, outputArr, 0, length - DecodeState.shift);
                    }

                    if (flag) {
                        temp = new char[length];

                        for (DecodeState.index = 0; DecodeState.index < length; DecodeState.index++) {
                            temp[DecodeState.index] = outputArr[(length - DecodeState.index) - 1];
                        }

                        outputArr = temp;
                    }

                    return new String(outputArr);
                }
            }

            @Override
            public void onHelp(int i, CharSequence charSequence) {
                index = (pos + 121) % 128;
                getClassName();
                if (getCvmHandle(CvmVerifier.this) != null) {
                    if (getCvmHandle(CvmVerifier.this).getListener() != null) {
                        pos = (index + 89) % 128;
                        String tag = decodeChars(3 - ExpandableListView.getPackedPositionChild(0L), 1 - Color.argb(0, 0, 0, 0),
                                true, "", 181 - View.resolveSize(0, 0)).intern();
                        int length = 13 - KeyEvent.getDeadChar(0, 0);
                        int keyShift = 8 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        SecureLogger.logDebug(tag,
                                decodeChars(length, keyShift, false, "",
                                        (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 176).intern());
                        getCvmHandle(CvmVerifier.this).getListener().onVerifyHelp(i, charSequence);
                    } else {
                        getClassName();
                    }
                } else {
                    getClassName();
                    index = (pos + 5) % 128;
                }
            }

            @Override
            public void onSuccess(boolean z, long j) {
                getClassName();
                if (getCvmHandle(CvmVerifier.this) != null) {
                    int i = pos + 43;
                    index = i % 128;
                    if (i % 2 != 0) {
                        getCvmHandle(CvmVerifier.this).getListener();
                        throw null;
                    }
                    if (getCvmHandle(CvmVerifier.this).getListener() != null) {
                        index = (pos + 17) % 128;
                        int length = ExpandableListView.getPackedPositionChild(0L) + 5;
                        float complexToFloat = TypedValue.complexToFloat(0);
                        String tag = decodeChars(length, (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1, true,
                                "", 181 - View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)).intern();
                        int length2 = (KeyEvent.getMaxKeyCode() >> 16) + 13;
                        int keyShift = 9 - (ViewConfiguration.getTapTimeout() >> 16);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        SecureLogger.logDebug(tag,
                                decodeChars(length2, keyShift, false, "",
                                        178 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1)).intern());
                        getCvmHandle(CvmVerifier.this).getListener().onVerifySuccess();
                    } else {
                        getClassName();
                        index = (pos + 91) % 128;
                    }
                } else {
                    getClassName();
                }
            }
        };
        VerificationListener listener = new VerificationListener() {
            private static int index;
            private static int decodeKey = -2130599455;
            private static long timestamp;
            private static int pos = 1;
            private static char shift;

            @Override
            public void onSuccess(boolean z, long j) {
                int i = pos + 93;
                index = i % 128;
                if (i % 2 != 0) {
                    getClassName();
                    getCvmHandle(CvmVerifier.this);
                    throw null;
                }
                getClassName();
                if (getCvmHandle(CvmVerifier.this) != null) {
                    pos = (index + 85) % 128;
                    if (getCvmHandle(CvmVerifier.this).getListener() != null) {
                        char keyChar = (char) (65090 - (ViewConfiguration.getEdgeSlop() >> 16));
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        SecureLogger.logDebug(decodeText(keyChar,
                                        1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1), "",
                                        "", "").intern(),
                                decodeText((char) (6197 - View.getDefaultSize(0, 0)),
                                        678568980 - View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), "",
                                        "", "").intern());
                        getCvmHandle(CvmVerifier.this).getListener().onVerifySuccess();
                    } else {
                        getClassName();
                    }
                } else {
                    getClassName();
                }
            }

            @Override
            public void onFailed() {
                pos = (index + 5) % 128;
                getClassName();
                if (getCvmHandle(CvmVerifier.this) != null) {
                    if (getCvmHandle(CvmVerifier.this).getListener() != null) {
                        String tag = decodeText((char) (View.combineMeasuredStates(0, 0) + 65090), View.MeasureSpec.getMode(0),
                                "", "", "").intern();
                        char keyChar = (char) ((KeyEvent.getMaxKeyCode() >> 16) + 32594);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        SecureLogger.logDebug(tag,
                                decodeText(keyChar, 831482358 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                        "", "", "").intern());
                        getCvmHandle(CvmVerifier.this).getListener().onVerifyFailed();
                    } else {
                        getClassName();
                    }
                } else {
                    getClassName();
                }
                int i = pos + 71;
                index = i % 128;
                if (i % 2 != 0) {
                    throw null;
                }
            }

            // Decodes a string constant with a keyed linear-congruential stream
            private static String decodeText(char keyChar, int offset, String stateText, String dataText, String keyText) {
                char[] keyChars = keyText != null ? keyText.toCharArray() : null;
                char[] dataChars = dataText != null ? dataText.toCharArray() : null;
                char[] stateChars = stateText != null ? stateText.toCharArray() : null;

                synchronized (CipherState2.lock) {
                    char[] keyData = keyChars.clone();
                    char[] stateData = stateChars.clone();

                    keyData[0] = (char) (keyChar ^ keyData[0]);
                    stateData[2] += (char) offset;

                    int length = dataChars.length;
                    char[] resultArray = new char[length];
                    CipherState2.index = 0;

                    while (CipherState2.index < length) {
                        int current = CipherState2.index;
                        int i2 = (current + 2) % 4;
                        int i3 = (current + 3) % 4;

                        char stateValue = stateData[i2];
                        char value = (char) ((keyData[current % 4] * 32718 + stateValue) % 65535);
                        CipherState2.value = value;
                        stateData[i3] = (char) ((keyData[i3] * 32718 + stateValue) / 65535);
                        keyData[i3] = value;

                        resultArray[current] = (char) (value ^ dataChars[current] ^ timestamp ^ decodeKey ^ shift);
                        CipherState2.index = current + 1;
                    }

                    return new String(resultArray);
                }
            }
        };

        BiometricVerification object = new BiometricVerification(authCallback, listener);
        nextSlot = (currentSlot + 73) % 128;
        return object;
    }
}
