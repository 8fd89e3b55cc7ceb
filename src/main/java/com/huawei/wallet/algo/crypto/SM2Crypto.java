package com.huawei.wallet.algo.crypto;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

import java.security.SecureRandom;

/**
 * SM2 public-key encryption on the sm2p256v1 curve, ciphertext laid out as C1C3C2.
 */
public class SM2Crypto {
    /**
     * @param publicKey the encoded public point (04 || x || y)
     */
    public byte[] sm2Encrypt(byte[] publicKey, byte[] data) throws ParameterException {
        if (publicKey == null || data == null) {
            throw new ParameterException("public key and data are required");
        }
        try {
            X9ECParameters curve = GMNamedCurves.getByName("sm2p256v1");
            ECDomainParameters domain = new ECDomainParameters(curve.getCurve(), curve.getG(), curve.getN());
            ECPublicKeyParameters key = new ECPublicKeyParameters(curve.getCurve().decodePoint(publicKey), domain);
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(key, new SecureRandom()));
            return engine.processBlock(data, 0, data.length);
        } catch (IllegalArgumentException | InvalidCipherTextException e) {
            throw new ParameterException("sm2 encrypt failed", e);
        }
    }
}
