package com.welrotec.mfs.mwsdk.cdcvm;

import android.content.Context;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import util.logging.SecureLogger;
import util.core.auth.biometric.BiometricKeyguard;
import util.internal.text.cipher.DecodeState4;

/**
 * Device Keyguard eligibility result
 */
public final class DeviceCVMEligibilityResult {
    private BiometricsSupport biometricsSupport;
    private DeviceKeyguardSupport deviceKeyguardSupport;

    public DeviceCVMEligibilityResult(Context context) {
        String tag = decryptIndexedString(null, null, 126 - MotionEvent.axisFromString(""), "").intern();
        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
        SecureLogger.logDebug(tag, decryptIndexedString(null, null, 127 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1), "").intern());
        this.biometricsSupport = BiometricKeyguard.getBiometricsSupport(context);
        this.deviceKeyguardSupport = BiometricKeyguard.getDeviceKeyguardSupport(context);
    }

    /**
     * Get biometrics support
     * @return BiometricSupport
     */
    public BiometricsSupport getBiometricsSupport() {
        int step = counterA + 85;
        counterB = step % 128;
        String tag;
        String message;
        if (step % 2 != 0) {
            tag = decryptIndexedString(null, null, 26701 >> AndroidCharacter.getMirror('c'), "").intern();
            message = decryptIndexedString(null, null, 126 % TextUtils.getCapsMode("", 1, 1), "");
        } else {
            tag = decryptIndexedString(null, null, 175 - AndroidCharacter.getMirror('0'), "").intern();
            message = decryptIndexedString(null, null, TextUtils.getCapsMode("", 0, 0) + 127, "");
        }
        SecureLogger.logDebug(tag, message.intern());
        BiometricsSupport support = biometricsSupport;
        int nextStep = counterB + 63;
        counterA = nextStep % 128;
        if (nextStep % 2 == 0) {
            int trap = 68 / 0;
        }
        return support;
    }

    /**
     * Gets device keyguard support
     * @return DeviceKeyguardSupport
     */
    public DeviceKeyguardSupport getDeviceKeyguardSupport() {
        counterA = (counterB + 75) % 128;
        SecureLogger.logDebug(decryptIndexedString(null, null, (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 127, "").intern(),
                decryptIndexedString(null, null, TextUtils.getTrimmedLength("") + 127, "").intern());
        DeviceKeyguardSupport support = deviceKeyguardSupport;
        int step = counterB + 111;
        counterA = step % 128;
        if (step % 2 == 0) {
            int trap = 73 / 0;
        }
        return support;
    }

    private static int  seed = 10*5+8; 
    private static char [] charTable = {}; 
    private static boolean  useBytes = true; 
    private static boolean  useChars = true; 
    private static int counterB =0;
	private static int counterA = 1;
    private static String decryptIndexedString(String charData, int[] intData, int shift, String byteData) {
        try {
            final byte[] bytes = byteData != null ? byteData.getBytes("") : null;
            final char[] chars = charData != null ? charData.toCharArray() : null;
            synchronized (DecodeState4.lock) {
                final char[] bLocal = charTable;
                final int seedLocal = seed;
                if(useBytes) {
                    char[] charOut = new char[DecodeState4.length = bytes.length];
                    DecodeState4.index = 0;
                    while (DecodeState4.index < DecodeState4.length) {
                        int i = DecodeState4.index;
                        charOut[i] = ((char) (bLocal[bytes[DecodeState4.length - 1 - i] + shift] - seedLocal));
                        DecodeState4.index = i + 1;
                    }
                    return new String(charOut);
                } else {
                    if(useChars) {
                        char[] charOut = new char[DecodeState4.length = chars.length];
                        DecodeState4.index = 0;
                        while (DecodeState4.index < DecodeState4.length) {
                            int i = DecodeState4.index;
                            charOut[i] = ((char) (bLocal[chars[DecodeState4.length - 1 - i] - shift] - seedLocal));
                            DecodeState4.index = i + 1;
                        }
                        return new String(charOut);
                    } else {
                        char[] charOut = new char[DecodeState4.length = intData.length];
                        DecodeState4.index = 0;
                        while (DecodeState4.index < DecodeState4.length) {
                            int i = DecodeState4.index;
                            charOut[i] = ((char) (bLocal[intData[DecodeState4.length - 1 - i] - shift] - seedLocal));
                            DecodeState4.index = i + 1;
                        }
                        return new String(charOut);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
