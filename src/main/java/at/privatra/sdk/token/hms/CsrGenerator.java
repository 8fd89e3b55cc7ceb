/*
 * Builds a PKCS#10 certificate signing request for a key pair and returns it as PEM text. A
 * subject name is first made from random characters and a fresh UUID. If the certificate stored in
 * the Android key store under a fixed alias can be read, its subject replaces that random one. The
 * request is then signed with the pair's private key, using SHA-256 with ECDSA or RSA depending on
 * the key type, and written out as a PEM block.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.token.hms.libraries.org.spongycastle.openssl.jcajce.Lib__JcaPEMWriter;
import at.privatra.sdk.token.hms.libraries.org.spongycastle.operator.Lib__ContentSigner;
import at.privatra.sdk.token.hms.libraries.org.spongycastle.operator.Lib__OperatorCreationException;
import at.privatra.sdk.token.hms.libraries.org.spongycastle.operator.jcajce.Lib__JcaContentSignerBuilder;
import at.privatra.sdk.token.hms.libraries.org.spongycastle.pkcs.Lib__PKCS10CertificationRequest;
import at.privatra.sdk.token.hms.libraries.org.spongycastle.pkcs.Lib__PKCS10CertificationRequestBuilder;
import at.privatra.sdk.token.hms.libraries.org.spongycastle.pkcs.jcajce.Lib__JcaPKCS10CertificationRequestBuilder;
import at.privatra.sdk.token.hms.libraries.org.spongycastle.util.io.pem.Lib__PemObject;

import java.io.IOException;
import java.io.StringWriter;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Random;
import java.util.UUID;

import javax.security.auth.x500.X500Principal;

final class CsrGenerator {

    /**
     * Pool for the random part of the subject. Each character is picked by a uniform random index,
     * so the array length sets the range of the pick.
     */
    public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456879@$%^&*()!{}[]".toCharArray();

    /**
     * Creates a PEM encoded Certificate Signing Request (CSR) for the public key
     * and signs it with the private key of the given keys.
     */
    public static String createCsr(KeyStoreKeys keyStoreKeys) throws TokenSdkException, Lib__OperatorCreationException, IOException {
        String keyUUID = UUID.randomUUID().toString();
        // A UUID string is always 36 characters long, so this gives 64 - 39 = 25 random
        // characters.
        int lengthForRNG = 64 - (keyUUID.length() + 3); // -3 for "CN=", so concat("CN=", rndStr, keyUUID) is exactly length 64

        SecureRandom oldPrng = new SecureRandom();
        Random prng = new Random();
        char[] keyRandom = new char[lengthForRNG];
        for (int i = 0; i < lengthForRNG; i++) {
            // The plain Random is reseeded from the SecureRandom at indices 0, 10 and 20. Each run
            // of up to ten characters therefore comes from a fresh seed.
            if (i % 10 == 0) {
                prng.setSeed(oldPrng.nextLong());
            }
            keyRandom[i] = ALPHABET[prng.nextInt(ALPHABET.length)];
        }

        String clientCN = Strings.concat("CN=", new String(keyRandom), keyUUID);
        X500Principal subject = new X500Principal(clientCN);

        // Any failure while reading the stored certificate is caught here and discarded. This
        // includes a missing entry, which ends in a null dereference, and a failed cast. The
        // random subject then stays in place, and the method carries on either way.
        try {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                // The Android key store has to be loaded, with null parameters, before its entries
                // can be read.
                keyStore.load(null);
                String alias = "at.privatra.sdk.token.BC_TOKEN_X-SIGNED";
                Certificate cert = keyStore.getCertificate(alias);
                subject = (X500Principal) ((X509Certificate) cert).getSubjectDN();
            } catch (Exception ex) {
                throw new TokenSdkException("Token SDK: Failed to get subject DN.", ex);
            }
        } catch (Exception ignore) {
        }

        PublicKey publicKey = keyStoreKeys.getPublicKey2();
        Lib__PKCS10CertificationRequestBuilder p10Builder = new Lib__JcaPKCS10CertificationRequestBuilder(subject, publicKey);
        // An EC pair signs with SHA256withECDSA and every other pair signs with SHA256withRSA, so
        // the signature scheme fits the private key.
        String signatureAlgorithm = keyStoreKeys.isEcKey() ? "SHA256withECDSA" : "SHA256withRSA";
        Lib__JcaContentSignerBuilder csBuilder = new Lib__JcaContentSignerBuilder(signatureAlgorithm);
        Lib__ContentSigner signer = csBuilder.build(keyStoreKeys.getPrivateKey());
        Lib__PKCS10CertificationRequest csr = p10Builder.build(signer);

        Lib__PemObject pemObject = new Lib__PemObject("CERTIFICATE REQUEST", csr.getEncoded());

        StringWriter out = new StringWriter();
        Lib__JcaPEMWriter jcaPEMWriter = new Lib__JcaPEMWriter(out);
        jcaPEMWriter.writeObject(pemObject);
        // Closing the PEM writer flushes its buffered output into the StringWriter, so the text
        // read below is complete.
        jcaPEMWriter.close();
        out.close();

        String csrString = out.toString();

        BCLog.d("BCTokenHttpsCertificateUtil", "CSR base64: " + csrString);
        return csrString;
    }
}
