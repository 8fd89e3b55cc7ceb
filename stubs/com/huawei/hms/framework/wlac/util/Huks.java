// Stand-in for the mobile-services SDK's hardware keystore helper: an attested EC key pair in the
// Android keystore under the alias set, and its certificate chain (none where there is no keystore).
package com.huawei.hms.framework.wlac.util;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.huawei.hms.framework.common.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;

public final class Huks {
    private static final String TAG = "Huks";
    private static final String KEYSTORE = "AndroidKeyStore";
    private static final Huks INSTANCE = new Huks();
    private volatile String alias = "wlac";

    public static Huks getInstance() {
        return INSTANCE;
    }

    public void setmAlias(String alias) {
        this.alias = alias;
    }

    public Certificate[] getCertificateChain() {
        try {
            KeyStore ks = KeyStore.getInstance(KEYSTORE);
            ks.load(null);
            return ks.getCertificateChain(alias);
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            Logger.w(TAG, "no keystore chain: " + e.getClass().getSimpleName());
            return null;
        }
    }

    public void generateKeyPair(Context context) {
        try {
            KeyPairGenerator gen = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, KEYSTORE);
            gen.initialize(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                    .setDigests(KeyProperties.DIGEST_SHA256)
                    .setAttestationChallenge(context.getPackageName().getBytes(java.nio.charset.StandardCharsets.UTF_8))
                    .build());
            gen.generateKeyPair();
        } catch (GeneralSecurityException | RuntimeException e) {
            Logger.w(TAG, "key pair not generated: " + e.getClass().getSimpleName());
        }
    }

    public String encodeToStringByBase64(Certificate certificate) throws IOException {
        try {
            return Base64.encodeToString(certificate.getEncoded(), Base64.NO_WRAP);
        } catch (CertificateEncodingException e) {
            throw new IOException(e);
        }
    }

    /** The chain as a JSON array of Base64 certificates. */
    public String encodeCertificateToString(Certificate[] chain) throws IOException, JSONException {
        JSONArray array = new JSONArray();
        for (Certificate c : chain) {
            array.put(encodeToStringByBase64(c));
        }
        return array.toString();
    }
}
