package util.crypto.signing;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;

/**
 * A PKCS#10 certification request for the subject and public key, signed with the private key
 * (the signature algorithm by its JCA name; DEFAULT when none is named).
 */
public final class SignedRequestBuilder {
    public static final String DEFAULT = "SHA256withECDSA";

    private final String algorithm;
    private final X500Principal subject;
    private final PublicKey publicKey;
    private final SecureRandom random;
    private final PrivateKey privateKey;

    public SignedRequestBuilder(String algorithm, X500Principal subject, PublicKey publicKey, SecureRandom random,
            PrivateKey privateKey) {
        this.algorithm = algorithm == null || algorithm.isEmpty() ? DEFAULT : algorithm;
        this.subject = subject;
        this.publicKey = publicKey;
        this.random = random;
        this.privateKey = privateKey;
    }

    // The request in DER form.
    public byte[] build() throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException,
            SignatureException {
        Provider[] providers = Security.getProviders("Signature." + algorithm);
        if (providers == null || providers.length == 0) {
            throw new NoSuchProviderException("no provider signs with " + algorithm);
        }
        AlgorithmIdentifier algorithmId;
        try {
            algorithmId = new DefaultSignatureAlgorithmIdentifierFinder().find(algorithm);
        } catch (IllegalArgumentException e) {
            throw new NoSuchAlgorithmException(algorithm);
        }
        try {
            CertificationRequestInfo info = new CertificationRequestInfo(X500Name.getInstance(subject.getEncoded()),
                    SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()), new DERSet());
            Signature signature = Signature.getInstance(algorithm, providers[0]);
            if (random != null) {
                signature.initSign(privateKey, random);
            } else {
                signature.initSign(privateKey);
            }
            signature.update(info.getEncoded(ASN1Encoding.DER));
            return new CertificationRequest(info, algorithmId, new DERBitString(signature.sign()))
                    .getEncoded(ASN1Encoding.DER);
        } catch (IOException e) {
            throw new SignatureException("request not encodable", e);
        }
    }
}
