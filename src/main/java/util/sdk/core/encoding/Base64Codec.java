package util.sdk.core.encoding;

import android.util.Base64;

// Base64 form of header values of emulated messages.
public enum Base64Codec {
    INSTANCE;

    public byte[] fromText(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    public byte[] transform(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
