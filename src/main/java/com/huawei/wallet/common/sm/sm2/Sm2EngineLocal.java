package com.huawei.wallet.common.sm.sm2;

import org.bouncycastle.crypto.engines.SM2Engine;

/**
 * SM2 encryption and decryption in the ciphertext layout that the peer expects: C1C2C3 (the
 * original standard) or C1C3C2 (the current one). BouncyCastle's engine does the work.
 */
public class Sm2EngineLocal extends SM2Engine {
    public enum AlgMode {
        C1C2C3,
        C1C3C2
    }

    public Sm2EngineLocal(AlgMode mode) {
        super(mode == AlgMode.C1C2C3 ? Mode.C1C2C3 : Mode.C1C3C2);
    }
}
