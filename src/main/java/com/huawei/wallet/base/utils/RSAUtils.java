/*
 * Builds an RSA public key from a PASSPublicKey's raw modulus and exponent, passes its X.509
 * encoding through Base64Util.encode, and returns it in an RsaResponse along with the key's
 * transaction id decoded as UTF-8. A null key gives an empty response. Any of the three caught
 * exceptions leaves the fields not yet set as null, so callers must check both.
 */
package com.huawei.wallet.base.utils;

import com.huawei.nfc.carrera.logic.apdu.util.Base64Util;
import com.huawei.nfc.carrera.logic.ta.PASSPublicKey;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

public class RSAUtils {
    public static final String TAG = "RSAUtils";

    public static RsaResponse buildRsaResponse(PASSPublicKey passPublicKey) {
        RsaResponse rsaResponse = new RsaResponse();
        if (passPublicKey != null) {
            try {
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                String modulusStr = TlvUtil.toHexString(passPublicKey.getModulus());
                String publicExponentStr = TlvUtil.toHexString(passPublicKey.getPublicExponent());
                // The byte arrays go through hex strings into BigInteger with radix 16, so they
                // are read as unsigned big-endian numbers; bytes 01 00 01 become "010001", that is
                // 65537.
                rsaResponse.setPublicKey(Base64Util.encode(keyFactory.generatePublic(new RSAPublicKeySpec(new BigInteger(modulusStr, 16), new BigInteger(publicExponentStr, 16))).getEncoded()));
                LogC.i(TAG, "get tee access sec success", false);
                // Set only after the public key, so an exception here leaves publicKey filled and
                // accessId null.
                rsaResponse.setAccessId(new String(passPublicKey.getTransId(), "UTF-8"));
                LogC.i(TAG, "get tee access id success", false);
            } catch (NoSuchAlgorithmException e) {
                LogC.i(TAG, "[WhiteCard]hit No Such Algorithm Exception when createTeeNEtoPublicKey", false);
            } catch (InvalidKeySpecException e) {
                LogC.i(TAG, "[WhiteCard]hit InvalidKeySpecException when createTeeNEtoPublicKey", false);
            } catch (UnsupportedEncodingException e) {
                LogC.i(TAG, "[WhiteCard]hit UnsupportedEncodingException when createTeeNEtoPublicKey", false);
            }
        }
        return rsaResponse;
    }

    /**
     * Plain holder with public fields; both stay null until buildRsaResponse sets them.
     */
    public static class RsaResponse {
        public String accessId;
        public String publicKey;

        public String getPublicKey() {
            return this.publicKey;
        }

        public String getAccessId() {
            return this.accessId;
        }

        // The access id is the key's transaction id.
        public String getTransactionId() {
            return this.accessId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setAccessId(String accessId) {
            this.accessId = accessId;
        }
    }

    /**
     * resolvePublicKey and parseRsaResponse both make the same call as buildRsaResponse.
     */
    public static RsaResponse resolvePublicKey(PASSPublicKey passPublicKey) {
        return buildRsaResponse(passPublicKey);
    }

    public static RsaResponse parseRsaResponse(PASSPublicKey passPublicKey) {
        return buildRsaResponse(passPublicKey);
    }
}
