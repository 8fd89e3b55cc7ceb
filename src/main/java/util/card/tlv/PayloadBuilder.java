package util.card.tlv;

import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import util.bytes.ByteUtils;
import util.crypto.bytes.ByteCodec;
import util.core.cipher.state.CipherState2;

public class PayloadBuilder {
    private byte[] signature;
    private byte[] hashValue;
    private byte[] platformCode;
    private byte[] dataBlob;
    private byte[] sessionToken;
    private byte[] nonce;
    private int count;

    public void setHashValue(String s) {
        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        if (s.equals(decryptString((char) ((actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1) + 46053),
                ViewConfiguration.getScrollBarFadeDuration() >> 16, "", "", "").intern())) {
            stateNext = (stateIndex + 99) % 128;
            hashValue = new byte[] { 1 };
        } else {
            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
            if (s.equals(decryptString((char) ((zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 3511),
                    (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1979287179, "", "", "").intern())) {
                hashValue = new byte[] { 2 };
            } else if (s.equals(decryptString((char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                    View.resolveSize(0, 0) - 967980766, "", "", "").intern())) {
                hashValue = new byte[] { 5 };
                stateIndex = (stateNext + 107) % 128;
            }
        }
        if (s.length() > 0) {
            ++count;
        }
    }

    public void setPlatformCode(String s) {
        int step = stateIndex + 15;
        stateNext = step % 128;
        if (step % 2 == 0
                ? s.equals(decryptString((char) (TextUtils.indexOf("", "") + 46054),
                ViewConfiguration.getScrollBarFadeDuration() + 102, "", "", "").intern())
                : s.equals(decryptString((char) (46054 - TextUtils.indexOf("", "")),
                ViewConfiguration.getScrollBarFadeDuration() >> 16, "", "", "").intern())) {
            int next = stateNext + 17;
            stateIndex = next % 128;
            if (next % 2 != 0) {
                platformCode = new byte[] { 1 };
                throw null;
            }
            platformCode = new byte[] { 1 };
        } else if (s.equals(decryptString((char) (3512 - Drawable.resolveOpacity(0, 0)),
                1979287179 - View.getDefaultSize(0, 0), "", "", "").intern())) {
            platformCode = new byte[] { 2 };
            stateNext = (stateIndex + 73) % 128;
        } else {
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            if (s.equals(decryptString((char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                    -1 - TextUtils.lastIndexOf("", '0', 0), "", "", "").intern())) {
                stateNext = (stateIndex + 117) % 128;
                platformCode = new byte[] { 3 };
            } else {
                float value = TypedValue.complexToFloat(0);
                if (s.equals(decryptString((char) (value > 0.0F ? 1 : value == 0.0F ? 0 : -1),
                        ExpandableListView.getPackedPositionGroup(0L) + 2029170017, "", "", "").intern())) {
                    int next = stateIndex + 57;
                    stateNext = next % 128;
                    if (next % 2 == 0) {
                        platformCode = new byte[] { 4 };
                        throw null;
                    }
                    platformCode = new byte[] { 4 };
                } else if (s.equals(decryptString((char) View.MeasureSpec.getMode(0),
                        -967980766 - Drawable.resolveOpacity(0, 0), "", "", "").intern())) {
                    stateNext = (stateIndex + 1) % 128;
                    platformCode = new byte[] { 5 };
                }
            }
        }
        if (s != null) {
            int next = stateIndex + 95;
            stateNext = next % 128;
            if (next % 2 == 0) {
                s.length();
                throw null;
            }
            if (s.length() > 0) {
                ++count;
            }
        }
    }

    private static int stateNext = 1;
    private static int stateIndex;
    private static char xorMask = 0;
    private static long xorKey = 0;
    private static int xorShift = 0;
    private static final String className = PayloadBuilder.class.getName();

    public static void initConstants() {
        xorMask = (char) 0;
        xorKey = 9104601406255700733L;
        xorShift = (int) 0;
    }

    static {
        initConstants();
        int step = stateIndex + 65;
        stateNext = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
    }

    // Decodes an obfuscated string constant.
    private static String decryptString(char seed, int offset, String iv, String ciphertext, String keyData) {
        char[] key = keyData != null ? keyData.toCharArray() : null;
        char[] dataBytes = ciphertext != null ? ciphertext.toCharArray() : null;
        char[] ivBytes = iv != null ? iv.toCharArray() : null;
        synchronized (CipherState2.lock) {
            char[] keyBuf = key.clone();
            char[] ivBuf = ivBytes.clone();
            keyBuf[0] = (char) (seed ^ keyBuf[0]);
            ivBuf[2] += (char) offset;
            int length = dataBytes.length;
            char[] output = new char[length];
            CipherState2.index = 0;
            while (CipherState2.index < length) {
                int ivPos = (CipherState2.index + 2) % 4;
                int keyPos = (CipherState2.index + 3) % 4;
                CipherState2.last = (char) ((keyBuf[CipherState2.index % 4] * 32718 + ivBuf[ivPos]) % 65535);
                ivBuf[keyPos] = (char) ((keyBuf[keyPos] * 32718 + ivBuf[ivPos]) / 65535);
                keyBuf[keyPos] = CipherState2.last;
                output[CipherState2.index] = (char) (CipherState2.last ^ dataBytes[CipherState2.index] ^ xorKey ^ xorShift ^ xorMask);
                ++CipherState2.index;
            }
            return new String(output);
        }
    }

    public void setNonceFlag(String nonceVal) {
        stateNext = (stateIndex + 121) % 128;
        long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
        if (nonceVal.equals(decryptString((char) ((zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1) + 20686),
                -1 - TextUtils.indexOf("", '0', 0), "", "", "").intern())) {
            nonce = new byte[]{1};
            stateIndex = (stateNext + 89) % 128;
        } else {
            float minVolume = AudioTrack.getMinVolume();
            float length = PointF.length(0.0F, 0.0F);
            if (nonceVal.equals(decryptString((char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 59912),
                    -45350578 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1), "", "", "").intern())) {
                nonce = new byte[]{0};
            }
        }
        stateNext = (stateIndex + 69) % 128;
        if (nonceVal.length() > 0) {
            ++count;
        }
    }

    public void setSessionToken(byte[] tokenBytes) {
        stateIndex = (stateNext + 79) % 128;
        sessionToken = tokenBytes;
        if (sessionToken != null) {
            if (sessionToken.length > 0) {
                stateNext = (stateIndex + 5) % 128;
                ++count;
                stateIndex = (stateNext + 27) % 128;
            }
        }
    }

    public int getCount() {
        stateNext = (stateIndex + 1) % 128;
        if (stateNext % 2 == 0) {
            throw null;
        }
        int result = count;
        stateIndex = (stateNext + 31) % 128;
        return result;
    }

    public void setDataBlob(byte[] blobData) {
        dataBlob = blobData;
        if (dataBlob != null) {
            int step = stateIndex + 39;
            stateNext = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            if (dataBlob.length > 0) {
                ++count;
                stateIndex = (stateNext + 105) % 128;
            }
        }
    }

    public void setSignature(byte[] sigBytes) {
        signature = sigBytes;
        if (signature != null && signature.length > 0) {
            stateNext = (stateIndex + 35) % 128;
            ++count;
        }
        int step = stateNext + 95;
        stateIndex = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    public byte[] getSignature() {
        int step = stateIndex + 43;
        stateNext = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return signature;
    }

    // Collects the set fields as tag/value pairs in a fixed order and encodes them.
    public byte[] buildPayload() {
        byte[][] keys = new byte[count][];
        byte[][] values = new byte[count][];
        int idx = 0;
        if (count > 0) {
            if (hashValue != null && hashValue.length > 0) {
                keys[idx] = new byte[]{(byte) -126};
                values[idx] = hashValue;
                ++idx;
            }
            if (platformCode != null) {
                int step = stateIndex + 83;
                stateNext = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
                if (platformCode.length > 0) {
                    int next = stateNext + 25;
                    stateIndex = next % 128;
                    if (next % 2 != 0) {
                        keys[idx] = new byte[]{(byte) -122};
                        values[idx] = platformCode;
                        idx += 85;
                    } else {
                        keys[idx] = new byte[]{(byte) -122};
                        values[idx] = platformCode;
                        ++idx;
                    }
                }
            }
            if (dataBlob != null && dataBlob.length > 0) {
                keys[idx] = new byte[]{(byte) -127};
                values[idx] = dataBlob;
                ++idx;
            }
            if (sessionToken != null && sessionToken.length > 0) {
                keys[idx] = new byte[]{(byte) -123};
                values[idx] = sessionToken;
                stateNext = (stateIndex + 27) % 128;
                ++idx;
            }
            if (nonce != null && nonce.length > 0) {
                stateNext = (stateIndex + 27) % 128;
                keys[idx] = new byte[]{(byte) -125};
                values[idx] = nonce;
                ++idx;
            }
            if (signature != null) {
                int step = stateNext + 13;
                stateIndex = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
                if (signature.length > 0) {
                    stateNext = (stateIndex + 73) % 128;
                    keys[idx] = new byte[]{(byte) -124};
                    values[idx] = signature;
                }
            }
        }
        byte[] payload = ByteCodec.concatFields(keys, values);
        if (payload != null) {
            ByteUtils.wipe(payload);
        }
        return payload;
    }
}
