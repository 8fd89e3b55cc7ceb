package util.constants;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.payment.PaymentServiceErrorCode;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceListener;
import com.welrotec.mfs.mwsdk.payment.engine.ContactlessPaymentServiceListener;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKController;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKServiceState;

import java.util.HashMap;

import util.app.codec.state.CipherTable;
import util.app.codec.state.DecodeState5;
import util.crypto.bytes.FeatureFlags;
import util.app.core.checks.StringDecoder;
import util.h.xy.escape.ByteMapper;
import util.app.core.environment.Loader;
import util.logging.SecureLogger;
import util.notify.NotificationHolder;

public final class PaymentBridge {
    private static int counter;

    private static final String sharedText;


    private static int stepIndex;

    static {
        stepIndex = 1;
        sharedText = "";
        int i = counter + 109;
        stepIndex = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    public static byte[] rejectSuspiciousDevice(PaymentServiceListener paymentServiceListener) {
        new HashMap();
        ContactlessPaymentServiceListener contactlessPaymentServiceListener = (ContactlessPaymentServiceListener) paymentServiceListener;
        int value = ByteMapper.getInstance().getValue();
        if (value == -91) {
            return null;
        }
        int i = stepIndex;
        counter = ((i & 111) + (i | 111)) % 128;
        int ordinal = PaymentServiceErrorCode.DEVICE_SUSPICIOUS.ordinal() << 8;
        PaymentListenerDispatcher.notifyIntStatusSync(contactlessPaymentServiceListener, value & ordinal | ordinal ^ value);
        byte[] bArr = {105, -123};
        int i2 = counter;
        int i3 = (i2 & 123) + (i2 | 123);
        stepIndex = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
        return bArr;
    }

    public static String getSharedText() {
        int i = counter;
        int i2 = ((i | 15) << 1) - (i ^ 15);
        stepIndex = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return sharedText;
    }

    public static byte[] verifyDeviceState(PaymentServiceListener paymentServiceListener, boolean z) {
        int i = (stepIndex + 85) % 128;
        counter = i;
        if (z) {
            return null;
        }
        int i1 = (i & 61) + (i | 61);
        stepIndex = i1 % 128;
        if (i1 % 2 == 0) {
            StringDecoder.decodeCharsInPlace(NotificationHolder.getInstance().getContext());
            throw null;
        } else if (!StringDecoder.decodeCharsInPlace(NotificationHolder.getInstance().getContext())) {
            int i2 = stepIndex;
            counter = ((i2 ^ 113) + ((i2 & 113) << 1)) % 128;
            return new byte[]{106, -126};
        } else {
            return null;
        }
    }

    public static byte[] startBackgroundCheck(final PaymentServiceListener paymentServiceListener) {
        counter = (stepIndex + 95) % 128;
        if (!Loader.isDeviceSecure()) {
            NotificationHolder.getInstance().runOnMainThread(new Runnable() {
                private static int runCounter;
                private static int keyA = -392062636;
                private static int keyB = 224053761;
                private static int runState = 1;
                private static int seedC = 32;
                private static short[] values;
                private static byte[] encodedBytes = {};

                // Rebuilds a string by adding masked deltas read backwards from the encoded table
                private static String decodeStringPair(short key, byte mask, int base, int offset, int length) {
                    String packedResult;
                    synchronized (DecodeState5.lock) {
                        StringBuilder stringBuilder = new StringBuilder();
                        int seedWithFlag = seedC + length;
                        int flag = seedWithFlag == -1 ? 1 : 0;
                        int decodedPrimaryKey = flag != 0 ? (encodedBytes != null
                                ? (byte) (encodedBytes[keyA + offset] + seedC)
                                : (short) (values[keyA + offset] + seedC)) : seedWithFlag;
                        if (decodedPrimaryKey > 0) {
                            DecodeState5.EMPTY = offset + decodedPrimaryKey - 2 + keyA + flag;
                            stringBuilder.append(DecodeState5.stateCounterSaved = (char) (base + keyB));
                            DecodeState5.stateCounter = DecodeState5.stateCounterSaved;
                            DecodeState5.index = 1;
                            while (DecodeState5.index < decodedPrimaryKey) {
                                char nextChar;
                                if (encodedBytes != null) {
                                    byte encoded = encodedBytes[DecodeState5.EMPTY--];
                                    nextChar = (char) (DecodeState5.stateCounter + ((byte) (encoded + key) ^ mask));
                                } else {
                                    short encoded = values[DecodeState5.EMPTY--];
                                    nextChar = (char) (DecodeState5.stateCounter + ((short) (encoded + key) ^ mask));
                                }
                                DecodeState5.stateCounterSaved = nextChar;
                                stringBuilder.append(DecodeState5.stateCounterSaved);
                                DecodeState5.stateCounter = DecodeState5.stateCounterSaved;
                                DecodeState5.index++;
                            }
                        }
                        packedResult = stringBuilder.toString();
                    }
                    return packedResult;
                }

                @Override
                public void run() {
                    int i5 = runCounter + 39;
                    runState = i5 % 128;
                    if (i5 % 2 == 0) {
                        ContactlessPaymentServiceListener contactlessPaymentServiceListener = (ContactlessPaymentServiceListener) paymentServiceListener;
                        throw null;
                    }
                    ContactlessPaymentServiceListener contactlessPaymentServiceListener = (ContactlessPaymentServiceListener) paymentServiceListener;
                    if (contactlessPaymentServiceListener != null) {
                        PaymentBridge.getSharedText();
                        PaymentBridge.getSharedText();
                        short packArgb = (short) (Color.green(0) - 38);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        String tag = decodeStringPair(packArgb, (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1),
                                -224053685 - ExpandableListView.getPackedPositionGroup(0L),
                                392062636 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                TextUtils.getTrimmedLength("") - 33).intern();
                        short preview = (short) (106 - TextUtils.getTrimmedLength(""));
                        float length = PointF.length(0.0F, 0.0F);
                        SecureLogger.logDebug(tag, decodeStringPair(preview, (byte) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                -224053697 - MotionEvent.axisFromString(""),
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 392062640,
                                (ViewConfiguration.getTapTimeout() >> 16) - 33).intern());
                        PaymentListenerDispatcher.notifyError(contactlessPaymentServiceListener, PaymentServiceErrorCode.PAYMENT_NOT_ALLOWED_UPGRADE_NEEDED,
                                decodeStringPair((short) (-16777269 - Color.rgb(0, 0, 0)),
                                (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                -224053649 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 392062651,
                                (ViewConfiguration.getPressedStateDuration() >> 16) - 33).intern());
                        runState = (runCounter + 9) % 128;
                        return;
                    }
                    PaymentBridge.getSharedText();
                    runState = (runCounter + 63) % 128;
                }
            });
            return new byte[]{105, -123};
        }
        counter = (stepIndex + 49) % 128;
        return null;
    }

    public static void refreshConnectivity() {
        int i = stepIndex;
        counter = ((i ^ 87) + ((i & 87) << 1)) % 128;
        try {
            if (StringDecoder.isRefreshNeeded()) {
                int i2 = counter;
                int i3 = (i2 ^ 79) + ((i2 & 79) << 1);
                stepIndex = i3 % 128;
                if (i3 % 2 != 0) {
                    FeatureFlags.setEnabled(true);
                } else {
                    FeatureFlags.setEnabled(false);
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        counter = (stepIndex + 119) % 128;
    }

    public static byte[] reportException(Exception exc, PaymentServiceListener paymentServiceListener) {
        int i = counter + 3;
        stepIndex = i % 128;
        ContactlessPaymentServiceListener contactlessPaymentServiceListener = (ContactlessPaymentServiceListener) paymentServiceListener;
        exc.getMessage();
        PaymentListenerDispatcher.notifyError(contactlessPaymentServiceListener, PaymentServiceErrorCode.INTERNAL_ERROR, exc.getMessage());
        byte[] bArr = ByteConstants.EMPTY_BYTES;
        if (i % 2 == 0) {
            throw null;
        }
        int i3 = stepIndex;
        counter = (((i3 | 51) << 1) - (i3 ^ 51)) % 128;
        return bArr;
    }

    public static byte[] dispatchSdkState(final PaymentServiceListener paymentServiceListener) {
        int i = stepIndex;
        int i2 = (i & 3) + (i | 3);
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            SDKServiceState sdkServiceState = SDKController.getInstance().getSDKServiceState();
            sdkServiceState.ordinal();
            throw null;
        }
        final SDKServiceState sDKServiceState = SDKController.getInstance().getSDKServiceState();
        switch (sDKServiceState) {
            case STATE_NOT_INITIALIZED:
            case STATE_INITIALIZING_IN_PROGRESS:
                NotificationHolder.getInstance().runOnMainThread(new Runnable() {
                    private static int runCounter = 1;
                    private static char ENC_KEY_0 = '\u4abf';
                    private static char ENC_KEY_2 = '\ub6d5';
                    private static char ENC_KEY_1 = '\uc8e7';
                    private static char CONFIG_ENC_KEY3 = '\ud1a9';
                    private static int runState;

                    // Deciphers the input two chars at a time with a 16-round Feistel-style loop
                    private static String decodeChars2(String str, int c) {
                        char[] charArray = str != null ? str.toCharArray() : null;
                        synchronized (CipherTable.lock) {
                            char[] cArr = new char[charArray.length];
                            CipherTable.position = 0;
                            char[] cArr2 = new char[2];
                            while (CipherTable.position < charArray.length) {
                                int position = CipherTable.position;
                                cArr2[0] = charArray[position];
                                cArr2[1] = charArray[position + 1];
                                int sum = 58224;
                                for (int i2 = 0; i2 < 16; i2++) {
                                    char right = cArr2[1];
                                    char left = cArr2[0];
                                    char newRight = (char) (right - ((left + sum) ^ ((left << 4) + ENC_KEY_0) ^ ((left >>> 5) + ENC_KEY_1)));
                                    cArr2[1] = newRight;
                                    int mixed = (newRight + sum) ^ ((newRight << 4) + CONFIG_ENC_KEY3);
                                    cArr2[0] = (char) (left - (((newRight >>> 5) + ENC_KEY_2) ^ mixed));
                                    sum -= 40503;
                                }
                                int i3 = CipherTable.position;
                                cArr[i3] = cArr2[0];
                                cArr[i3 + 1] = cArr2[1];
                                CipherTable.position = i3 + 2;
                            }
                            return new String(cArr, 0, c);
                        }
                    }

                    @Override
                    public void run() {
                        ContactlessPaymentServiceListener contactlessPaymentServiceListener = (ContactlessPaymentServiceListener) paymentServiceListener;
                        if (contactlessPaymentServiceListener == null) {
                            PaymentBridge.getSharedText();
                            return;
                        }
                        PaymentBridge.getSharedText();
                        PaymentServiceErrorCode paymentServiceErrorCode;
                        String message;
                        if (SDKServiceState.STATE_NOT_INITIALIZED == sDKServiceState) {
                            runState = (runCounter + 81) % 128;
                            paymentServiceErrorCode = PaymentServiceErrorCode.PAYMENT_NOT_ALLOWED_SDK_NOT_INITIALIZED;
                            message = decodeChars2("", (ViewConfiguration.getPressedStateDuration() >> 16) + 49).intern();
                            runCounter = (runState + 57) % 128;
                        } else {
                            paymentServiceErrorCode = PaymentServiceErrorCode.PAYMENT_NOT_ALLOWED_SDK_INIT_ONGOING;
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            message = decodeChars2("", (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 56).intern();
                        }
                        PaymentBridge.getSharedText();
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        SecureLogger.logDebug(decodeChars2("", 5 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)).intern(), decodeChars2("", View.MeasureSpec.getMode(0) + 11).intern());
                        PaymentListenerDispatcher.notifyError(contactlessPaymentServiceListener, paymentServiceErrorCode, message);
                    }
                });
                int i3 = stepIndex;
                counter = ((i3 & 45) + (i3 | 45)) % 128;
                byte[] bArr = {105, -123};
                return bArr;
            default:
                int i6 = counter;
                int i7 = ((i6 | 83) << 1) - (i6 ^ 83);
                stepIndex = i7 % 128;
                if (i7 % 2 == 0) {
                    int quotient = 56 / 0;
                }
                return null;
        }
    }
}
