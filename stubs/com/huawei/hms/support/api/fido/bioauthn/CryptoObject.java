// Stand-in for the mobile-services SDK's biometric crypto object: the cipher to unlock.
package com.huawei.hms.support.api.fido.bioauthn;

import javax.crypto.Cipher;

public class CryptoObject {
    private final Cipher cipher;

    public CryptoObject(Cipher cipher) {
        this.cipher = cipher;
    }

    public Cipher getCipher() {
        return cipher;
    }
}
