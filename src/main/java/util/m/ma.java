package util.m;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import util.errors.CryptoEngine;
import util.hub.strings.decode.DecodeState3;

public class ma {

    public static final boolean LOG_ENABLED = true;

    private static long key;
    // Rolling counters advanced on every call.
    private static int opIndex;
    public static final String STEP_ENDED;
    public static final String STEP_STARTED;
    public static final String SUB_STEP_MA_FILE;
    public static final String STEP_LOAD_SO_FILE;
    public static final String TAG;
    public static boolean SD;
    private static int opState;

    static {
        opState = 1;
        // The key must be set before any string is decoded.
        initKey();
        STEP_ENDED = decryptString("", 16006 - TextUtils.lastIndexOf("", '0')).intern();
        STEP_STARTED = decryptString("", 56359 - View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)).intern();
        SUB_STEP_MA_FILE = decryptString("", (ViewConfiguration.getKeyRepeatDelay() >> 16) + 3889).intern();
        STEP_LOAD_SO_FILE = decryptString("", (ViewConfiguration.getScrollBarSize() >> 8) + 26591).intern();
        TAG = decryptString("", 18043 - TextUtils.indexOf("", "", 0, 0)).intern();
        SD = false;
        System.loadLibrary("");
        opState = (opIndex + 37) % 128;
    }

    public static void initKey() {
        key = 1790774695494668304L;
    }

    public final byte[] r(byte[] requestPayload) {
        int i = opIndex + 85;
        opState = i % 128;
        if (i % 2 == 0) {
            byte[] joined = concat(requestPayload, new byte[]{});
            try {
                CryptoEngine.instance.processR(joined);
            } catch (InternalComponentException unused) {
                return null;
            }
            throw new NullPointerException();
        }
        byte[] joined = concat(requestPayload, new byte[]{});
        byte[] returnValue;
        try {
            returnValue = CryptoEngine.instance.processR(joined);
        } catch (InternalComponentException unused) {
            return null;
        }
        opIndex = (opState + 121) % 128;
        return returnValue;
    }

    private static String decryptString(String s, int k) {
        char[] sChars = s != null ? s.toCharArray() : (char[]) null;
        synchronized (DecodeState3.lock) {
            DecodeState3.seed = k;
            char[] dst = new char[sChars.length];
            DecodeState3.index = 0;
            while (DecodeState3.index < sChars.length) {
                dst[DecodeState3.index] = (char) ((int) ((((long) (sChars[DecodeState3.index] ^ (DecodeState3.seed * DecodeState3.index))) ^ key)));
                DecodeState3.index++;
            }
            return new String(dst);
        }
    }

    public final byte[] r(byte[] requestPayload, int appCategory, byte appId) {
        opIndex = (opState + 75) % 128;
        byte[] concat = concat(concat(requestPayload, new byte[]{}), new byte[]{appId});
        byte[] returnValue = null;
        try {
            returnValue = CryptoEngine.instance.processR(concat);
        } catch (InternalComponentException unused) {
            return returnValue;
        }
        opState = (opIndex + 101) % 128;
        return returnValue;
    }

    private byte[] transformChecked(byte[] in) {
        int i = opState + 91;
        opIndex = i % 128;
        byte[] out;
        if (i % 2 != 0) {
            out = transform(in);
            int val = 77 / 0;
        } else {
            out = transform(in);
        }
        return out;
    }

    private byte[] transform(byte[] in) {
        int i = opState + 85;
        opIndex = i % 128;
        int parity = i % 2;
        byte[] toReturn = null;
        try {
            toReturn = CryptoEngine.instance.processH(in);
            if (parity != 0) {
                int val = 35 / 0;
            }
        } catch (InternalComponentException ignore) {
        }
        opIndex = (opState + 23) % 128;
        return toReturn;
    }

    private byte[] concat(byte[] arr1, byte[] arr2) {
        int start = opIndex;
        opState = (start + 103) % 128;
        int length = arr1.length + arr2.length;
        byte[] out = new byte[length];
        opState = (start + 101) % 128;
        for (int i = 0; i < length; i++) {
            out[i] = i < arr1.length ? arr1[i] : arr2[i - arr1.length];
        }
        opIndex = (opState + 79) % 128;
        return out;
    }

    public final byte[] a1(byte[] in) {
        byte[] toReturn = null;
        try {
            toReturn = CryptoEngine.instance.processA1(in);
            opIndex = (opState + 7) % 128;
        } catch (InternalComponentException ignore) {
        }
        int i = opState + 117;
        opIndex = i % 128;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
        return toReturn;
    }

    public final long aa(Context context, byte[] headers) {
        opIndex = (opState + 103) % 128;
        long appCategory = 0L;
        try {
            appCategory = CryptoEngine.instance.processAa(context, headers);
        } catch (InternalComponentException ignore) {
            return appCategory;
        }
        opIndex = (opState + 3) % 128;
        return appCategory;
    }

    public final byte[] ac(Context context, byte[] headers) {
        opIndex = (opState + 71) % 128;
        byte[] appId = null;
        try {
            appId = CryptoEngine.instance.processAc(context, headers);
        } catch (InternalComponentException ignore) {
        }
        int i = opIndex + 1;
        opState = i % 128;
        if (i % 2 == 0) {
            int val = 71 / 0;
        }
        return appId;
    }

    public final byte[] b(byte[] arr) {
        opIndex = (opState + 77) % 128;
        byte[] deviceInfo = null;
        try {
            deviceInfo = CryptoEngine.instance.processB(arr);
        } catch (InternalComponentException ignore) {
        }
        opState = (opIndex + 77) % 128;
        return deviceInfo;
    }

    public final byte[] b1(byte[] arr) {
        int i = opIndex + 27;
        opState = i % 128;
        int parity = i % 2;
        byte[] secureElementConfigurationData = null;
        try {
            secureElementConfigurationData = CryptoEngine.instance.processB1(arr);
            if (parity == 0) {
                int val = 62 / 0;
            }
        } catch (InternalComponentException ignore) {
        }
        int i2 = opState + 31;
        opIndex = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        return secureElementConfigurationData;
    }

    public final byte[] c1(byte[] arr) {
        byte[] secureElementConfigurationData = null;
        try {
            secureElementConfigurationData = CryptoEngine.instance.processC1(arr);
            opState = (opIndex + 65) % 128;
        } catch (InternalComponentException ignore) {
        }
        int i = opIndex + 97;
        opState = i % 128;
        if (i % 2 == 0) {
            int val = 4 / 0;
        }
        return secureElementConfigurationData;
    }

    public final byte[] d1(byte[] requestHeaders) {
        byte[] registeredAppList = null;
        try {
            registeredAppList = CryptoEngine.instance.processD1(requestHeaders);
        } catch (InternalComponentException ignore) {
            opIndex = (opState + 65) % 128;
            return registeredAppList;
        }
        opIndex = (opState + 13) % 128;
        opIndex = (opState + 65) % 128;
        return registeredAppList;
    }

    public final byte[] e(byte[] arr) {
        byte[] publicKeyInfo = null;
        try {
            publicKeyInfo = CryptoEngine.instance.processE(arr);
            opState = (opIndex + 101) % 128;
        } catch (InternalComponentException ignore) {
        }
        int i = opIndex + 119;
        opState = i % 128;
        if (i % 2 == 0) {
            throw new NullPointerException();
        }
        return publicKeyInfo;
    }

    public final byte[] e1(byte[] in) {
        opState = (opIndex + 43) % 128;
        byte[] out = null;
        try {
            out = CryptoEngine.instance.processE1(in);
        } catch (InternalComponentException ignore) {
        }
        int i = opIndex + 75;
        opState = i % 128;
        if (i % 2 == 0) {
            int val = 37 / 0;
        }
        return out;
    }

    public final byte[] f(byte[] arr) {
        opState = (opIndex + 17) % 128;
        byte[] publicKeyResponseInfo = null;
        try {
            publicKeyResponseInfo = CryptoEngine.instance.processF(arr);
        } catch (InternalComponentException ignore) {
            return publicKeyResponseInfo;
        }
        opIndex = (opState + 123) % 128;
        return publicKeyResponseInfo;
    }

    public final byte[] f1(byte[] in) {
        int i = opState + 55;
        opIndex = i % 128;
        int parity = i % 2;
        byte[] out = null;
        try {
            if (parity != 0) {
                CryptoEngine.instance.processF1(in);
                throw new NullPointerException();
            }
            out = CryptoEngine.instance.processF1(in);
        } catch (InternalComponentException ignore) {
        }
        opIndex = (opState + 117) % 128;
        return out;
    }

    public final byte[] g(byte[] arr) {
        int i = opIndex + 121;
        opState = i % 128;
        int parity = i % 2;
        byte[] cardPairHeaders = null;
        try {
            if (parity != 0) {
                return CryptoEngine.instance.processG(arr);
            }
            cardPairHeaders = CryptoEngine.instance.processG(arr);
        } catch (InternalComponentException ignore) {
            return cardPairHeaders;
        }
        int val = 45 / 0;
        return cardPairHeaders;
    }

    public final byte[] g1(byte[] in) {
        byte[] out = null;
        try {
            out = CryptoEngine.instance.processG1(in);
        } catch (InternalComponentException ignore) {
            opIndex = (opState + 73) % 128;
            return out;
        }
        opIndex = (opState + 91) % 128;
        opIndex = (opState + 73) % 128;
        return out;
    }

    public final byte[] h(byte[] in) {
        int i = opIndex + 57;
        opState = i % 128;
        if (i % 2 == 0) {
            transformChecked(in);
            throw new NullPointerException();
        }
        return transformChecked(in);
    }

    public final byte[] h1(byte[] in) {
        int i = opState + 7;
        opIndex = i % 128;
        int parity = i % 2;
        byte[] checkMpinResponse = null;
        try {
            if (parity != 0) {
                CryptoEngine.instance.processH1(in);
                throw new NullPointerException();
            }
            checkMpinResponse = CryptoEngine.instance.processH1(in);
        } catch (InternalComponentException ignore) {
            return checkMpinResponse;
        }
        opIndex = (opState + 79) % 128;
        return checkMpinResponse;
    }

    public final byte[] i(byte[] in) {
        int i = opState + 117;
        opIndex = i % 128;
        int parity = i % 2;
        byte[] mpinInfo = null;
        try {
            if (parity == 0) {
                return CryptoEngine.instance.processI(in);
            }
            mpinInfo = CryptoEngine.instance.processI(in);
        } catch (InternalComponentException ignore) {
            return mpinInfo;
        }
        int val = 19 / 0;
        return mpinInfo;
    }

    public final byte[] i2(byte[] in) {
        opState = (opIndex + 113) % 128;
        byte[] certs = null;
        try {
            certs = CryptoEngine.instance.processI2(in);
        } catch (InternalComponentException ignore) {
        }
        opIndex = (opState + 27) % 128;
        return certs;
    }

    public final byte[] i4(byte[] in) {
        int i = opState + 19;
        opIndex = i % 128;
        int parity = i % 2;
        byte[] out = null;
        try {
            out = CryptoEngine.instance.processI4(in);
            if (parity != 0) {
                int val = 96 / 0;
            }
        } catch (InternalComponentException ignore) {
        }
        opState = (opIndex + 13) % 128;
        return out;
    }

    public final byte[] j(byte[] in) {
        int i = opIndex + 125;
        opState = i % 128;
        int parity = i % 2;
        try {
            if (parity != 0) {
                return CryptoEngine.instance.processJ(in);
            }
            CryptoEngine.instance.processJ(in);
        } catch (InternalComponentException ignore) {
            return null;
        }
        throw new NullPointerException();
    }

    public final byte[] j2(byte[] in) {
        byte[] checkSumEnc = null;
        try {
            checkSumEnc = CryptoEngine.instance.processJ2(in);
            opIndex = (opState + 105) % 128;
        } catch (InternalComponentException ignore) {
        }
        int i = opIndex + 17;
        opState = i % 128;
        if (i % 2 == 0) {
            int val = 63 / 0;
        }
        return checkSumEnc;
    }

    public final byte[] j4(byte[] in) {
        opIndex = (opState + 93) % 128;
        byte[] out = null;
        try {
            out = CryptoEngine.instance.processJ4(in);
        } catch (InternalComponentException ignore) {
            return out;
        }
        opIndex = (opState + 55) % 128;
        return out;
    }

    public final byte[] k(byte[] paramArrayOfByte) {
        opIndex = (opState + 11) % 128;
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = CryptoEngine.instance.processK(paramArrayOfByte);
        } catch (InternalComponentException ignore) {
            return arrayOfByte;
        }
        opState = (opIndex + 85) % 128;
        return arrayOfByte;
    }

    public final byte[] k1(byte[] paramArrayOfByte) {
        int i = opIndex + 81;
        opState = i % 128;
        int parity = i % 2;
        byte[] arrayOfByte = null;
        try {
            if (parity != 0) {
                return CryptoEngine.instance.processK1(paramArrayOfByte);
            }
            CryptoEngine.instance.processK1(paramArrayOfByte);
        } catch (InternalComponentException ignore) {
            return arrayOfByte;
        }
        throw new NullPointerException();
    }

    public final byte[] l(byte[] paramArrayOfByte) {
        opState = (opIndex + 13) % 128;
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = CryptoEngine.instance.processL(paramArrayOfByte);
        } catch (InternalComponentException ignore) {
            return arrayOfByte;
        }
        opState = (opIndex + 99) % 128;
        return arrayOfByte;
    }

    public final byte[] l1(byte[] paramArrayOfByte) {
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = CryptoEngine.instance.processL1(paramArrayOfByte);
        } catch (InternalComponentException ignore) {
            opIndex = (opState + 73) % 128;
            return arrayOfByte;
        }
        opIndex = (opState + 105) % 128;
        opIndex = (opState + 73) % 128;
        return arrayOfByte;
    }

    public final byte[] l2(byte[] paramArrayOfByte) {
        int i = opState + 125;
        opIndex = i % 128;
        int parity = i % 2;
        byte[] arrayOfByte = null;
        try {
            if (parity == 0) {
                return CryptoEngine.instance.processL2(paramArrayOfByte);
            }
            CryptoEngine.instance.processL2(paramArrayOfByte);
        } catch (InternalComponentException ignore) {
            return arrayOfByte;
        }
        throw new NullPointerException();
    }

    public final byte[] l3(byte[] paramArrayOfByte) {
        int i = opState + 55;
        opIndex = i % 128;
        int parity = i % 2;
        byte[] arrayOfByte = null;
        try {
            if (parity != 0) {
                CryptoEngine.instance.processL3(paramArrayOfByte);
                throw new NullPointerException();
            }
            arrayOfByte = CryptoEngine.instance.processL3(paramArrayOfByte);
        } catch (InternalComponentException ignore) {
            return arrayOfByte;
        }
        opIndex = (opState + 69) % 128;
        return arrayOfByte;
    }

    public final byte[] l4(byte[] paramArrayOfByte) {
        opIndex = (opState + 111) % 128;
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = CryptoEngine.instance.processL4(paramArrayOfByte);
        } catch (InternalComponentException ignore) {
            return arrayOfByte;
        }
        opIndex = (opState + 125) % 128;
        return arrayOfByte;
    }

    public final native void lg(byte[] p0);

    public final byte[] m(byte[] paramArrayOfByte) {
        opState = (opIndex + 115) % 128;
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = CryptoEngine.instance.processM(paramArrayOfByte);
        } catch (InternalComponentException ignore) {
        }
        opState = (opIndex + 91) % 128;
        return arrayOfByte;
    }

    public final byte[] m1(byte[] paramArrayOfByte) {
        int i = opState + 93;
        opIndex = i % 128;
        int parity = i % 2;
        byte[] arrayOfByte = null;
        try {
            if (parity != 0) {
                CryptoEngine.instance.processM1(paramArrayOfByte);
                throw new NullPointerException();
            }
            arrayOfByte = CryptoEngine.instance.processM1(paramArrayOfByte);
        } catch (InternalComponentException ignore) {
        }
        int i2 = opState + 63;
        opIndex = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        return arrayOfByte;
    }

    public final native void mcmg();

    public final byte[] n(byte[] paramArrayOfByte) {
        opIndex = (opState + 83) % 128;
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = CryptoEngine.instance.processN(paramArrayOfByte);
        } catch (InternalComponentException ignore) {
        }
        opState = (opIndex + 73) % 128;
        return arrayOfByte;
    }

    public final byte[] n1(byte[] paramArrayOfByte) {
        opIndex = (opState + 27) % 128;
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = CryptoEngine.instance.processN1(paramArrayOfByte);
        } catch (InternalComponentException ignore) {
            return arrayOfByte;
        }
        opState = (opIndex + 17) % 128;
        return arrayOfByte;
    }

    public final byte[] o(byte[] paramArrayOfByte) {
        int i = opIndex + 19;
        opState = i % 128;
        int parity = i % 2;
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = CryptoEngine.instance.processO(paramArrayOfByte);
            if (parity == 0) {
                int val = 58 / 0;
            }
        } catch (InternalComponentException ignore) {
        }
        opIndex = (opState + 109) % 128;
        return arrayOfByte;
    }

    public final byte[] o1(byte[] paramArrayOfByte) {
        int i = opState + 65;
        opIndex = i % 128;
        int parity = i % 2;
        byte[] arrayOfByte = null;
        try {
            if (parity == 0) {
                return CryptoEngine.instance.processO1(paramArrayOfByte);
            }
            arrayOfByte = CryptoEngine.instance.processO1(paramArrayOfByte);
        } catch (InternalComponentException ignore) {
            return arrayOfByte;
        }
        int val = 82 / 0;
        return arrayOfByte;
    }

    public final byte[] o2(byte[] request) {
        int i = opIndex + 43;
        opState = i % 128;
        int parity = i % 2;
        byte[] sessionResponse = null;
        try {
            if (parity != 0) {
                return CryptoEngine.instance.processO2(request);
            }
            sessionResponse = CryptoEngine.instance.processO2(request);
        } catch (InternalComponentException ignore) {
            return sessionResponse;
        }
        int val = 13 / 0;
        return sessionResponse;
    }

    public final byte[] p(byte[] in) {
        opState = (opIndex + 113) % 128;
        byte[] out;
        try {
            out = CryptoEngine.instance.processP(in);
        } catch (InternalComponentException ignore) {
            return null;
        }
        int i = opIndex + 11;
        opState = i % 128;
        if (i % 2 == 0) {
            int val = 97 / 0;
        }
        return out;
    }

    public final byte[] p1(byte[] in) {
        int i = opIndex + 3;
        opState = i % 128;
        int parity = i % 2;
        byte[] out = null;
        try {
            out = CryptoEngine.instance.processP1(in);
            if (parity == 0) {
                int val = 71 / 0;
            }
        } catch (InternalComponentException ignore) {
        }
        int i2 = opState + 19;
        opIndex = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        return out;
    }

    public final byte[] q(byte[] in) {
        int i = opState + 35;
        opIndex = i % 128;
        int parity = i % 2;
        byte[] out = null;
        try {
            if (parity == 0) {
                return CryptoEngine.instance.processQ(in);
            }
            CryptoEngine.instance.processQ(in);
        } catch (InternalComponentException ignore) {
            return out;
        }
        throw new NullPointerException();
    }

    public final byte[] s(byte[] in) {
        int i = opState + 79;
        opIndex = i % 128;
        int parity = i % 2;
        byte[] out = null;
        try {
            if (parity != 0) {
                CryptoEngine.instance.processS(in);
                throw new NullPointerException();
            }
            out = CryptoEngine.instance.processS(in);
        } catch (InternalComponentException ignore) {
        }
        int i2 = opState + 113;
        opIndex = i2 % 128;
        if (i2 % 2 != 0) {
            throw new NullPointerException();
        }
        return out;
    }

    public void sdt() {
        int i = opState + 93;
        opIndex = i % 128;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
    }

    public final byte[] t(byte[] in) {
        int i = opState + 121;
        opIndex = i % 128;
        int parity = i % 2;
        byte[] out = null;
        try {
            out = CryptoEngine.instance.processT(in);
            if (parity != 0) {
                int val = 81 / 0;
            }
        } catch (InternalComponentException ignore) {
        }
        opIndex = (opState + 3) % 128;
        return out;
    }

    public final byte[] t1(byte[] paramArrayOfByte) {
        int i = opState + 63;
        opIndex = i % 128;
        int parity = i % 2;
        byte[] arrayOfByte = null;
        try {
            if (parity != 0) {
                CryptoEngine.instance.processT1(paramArrayOfByte);
                throw new NullPointerException();
            }
            arrayOfByte = CryptoEngine.instance.processT1(paramArrayOfByte);
        } catch (InternalComponentException ignore) {
        }
        int i2 = opIndex + 53;
        opState = i2 % 128;
        if (i2 % 2 == 0) {
            throw new NullPointerException();
        }
        return arrayOfByte;
    }

    public final native long ta(int p0, long p1);

    public final native byte[] te(byte[] p0, byte[] p1, byte[] p2);

    public final native byte[] te2(byte[] p0);

    public final native void txd(byte[] p0);

    public final native void un(byte[] p0);

    public final byte[] v(byte[] in) {
        opState = (opIndex + 1) % 128;
        byte[] channel = null;
        try {
            channel = CryptoEngine.instance.processV(in);
        } catch (InternalComponentException ignore) {
            return channel;
        }
        opState = (opIndex + 67) % 128;
        return channel;
    }

    public final byte[] v1(byte[] headers) {
        opState = (opIndex + 93) % 128;
        byte[] out = null;
        try {
            out = CryptoEngine.instance.processV1(headers);
        } catch (InternalComponentException ignore) {
            return out;
        }
        opState = (opIndex + 115) % 128;
        return out;
    }

    public final byte[] v3(byte[] arr) {
        int i = opState + 25;
        opIndex = i % 128;
        int parity = i % 2;
        byte[] deviceDataResponse = null;
        try {
            deviceDataResponse = CryptoEngine.instance.processV3(arr);
            if (parity != 0) {
                int val = 27 / 0;
            }
        } catch (InternalComponentException ignore) {
        }
        opIndex = (opState + 67) % 128;
        return deviceDataResponse;
    }

    public final native void vcmg();

    public final byte[] w(byte[] arr) {
        opState = (opIndex + 71) % 128;
        byte[] retrieveAccountsRequest = null;
        try {
            retrieveAccountsRequest = CryptoEngine.instance.processW(arr);
        } catch (InternalComponentException ignore) {
            return retrieveAccountsRequest;
        }
        opState = (opIndex + 37) % 128;
        return retrieveAccountsRequest;
    }

    public final byte[] x(byte[] arr) {
        opIndex = (opState + 59) % 128;
        byte[] accountDetails = null;
        try {
            accountDetails = CryptoEngine.instance.processX(arr);
        } catch (InternalComponentException ignore) {
            return accountDetails;
        }
        opIndex = (opState + 101) % 128;
        return accountDetails;
    }

    public final byte[] xx(byte[] arr) {
        int i = opIndex + 29;
        opState = i % 128;
        int parity = i % 2;
        byte[] out = null;
        try {
            out = CryptoEngine.instance.processXx(arr);
            if (parity == 0) {
                int val = 25 / 0;
            }
            opState = (opIndex + 89) % 128;
        } catch (InternalComponentException ignore) {
        }
        int i2 = opState + 21;
        opIndex = i2 % 128;
        if (i2 % 2 != 0) {
            int val = 38 / 0;
        }
        return out;
    }

    public final byte[] xy(byte[] arr, byte[] param1Arrofbyte1) {
        opState = (opIndex + 75) % 128;
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = CryptoEngine.instance.processXy(arr, param1Arrofbyte1);
            opIndex = (opState + 87) % 128;
        } catch (InternalComponentException ignore) {
        }
        int i = opState + 51;
        opIndex = i % 128;
        if (i % 2 != 0) {
            throw new NullPointerException();
        }
        return arrayOfByte;
    }

    public final byte[] xz(byte[] paramArrayOfByte) {
        opState = (opIndex + 111) % 128;
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = CryptoEngine.instance.processXz(paramArrayOfByte);
        } catch (InternalComponentException ignore) {
            return arrayOfByte;
        }
        opState = (opIndex + 27) % 128;
        return arrayOfByte;
    }

    public final byte[] y(byte[] arr) {
        opState = (opIndex + 63) % 128;
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = CryptoEngine.instance.processY(arr);
        } catch (InternalComponentException ignore) {
            return arrayOfByte;
        }
        opIndex = (opState + 27) % 128;
        return arrayOfByte;
    }

    public final byte[] z(byte[] arr) {
        opIndex = (opState + 27) % 128;
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = CryptoEngine.instance.processZ(arr);
        } catch (InternalComponentException ignore) {
            return arrayOfByte;
        }
        opState = (opIndex + 113) % 128;
        return arrayOfByte;
    }

    public final int zx(Context context, byte[] headers) {
        opState = (opIndex + 87) % 128;
        int result = 0;
        try {
            result = CryptoEngine.instance.processZx(context, headers);
        } catch (InternalComponentException ignore) {
        }
        opIndex = (opState + 91) % 128;
        return result;
    }

    public final long zz(Context context, byte[] headers) {
        opState = (opIndex + 57) % 128;
        long result = 0L;
        try {
            result = CryptoEngine.instance.processZz(context, headers);
        } catch (InternalComponentException ignore) {
        }
        int i = opState + 9;
        opIndex = i % 128;
        if (i % 2 != 0) {
            int val = 6 / 0;
        }
        return result;
    }
}
