package util.core.app.crypto;

import android.util.Base64;

// Base64 decoding of provisioning payload fields.
public enum Base64Codec {
    INSTANCE;

    public byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
