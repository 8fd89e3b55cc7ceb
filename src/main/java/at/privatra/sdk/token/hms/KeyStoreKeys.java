/*
 * Manages one device key pair and a few certificate entries in the Android Keystore. An instance
 * is bound to an alias: its constructor generates an EC or RSA pair under that alias if none
 * exists, and getPublicKey2 generates a new one when the alias has no certificate. The static
 * methods store a current server CA certificate, an optional older one and a client certificate,
 * each under a fixed alias. Every method opens the keystore afresh with load(null) instead of
 * holding it, so the only state kept between calls is the ecKey flag.
 */
package at.privatra.sdk.token.hms;

import android.annotation.TargetApi;
import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

final class KeyStoreKeys {

	/**
	 * Keystore alias of the key pair; generateKeyPair reads this field, not a parameter, for the
	 * key entry, the certificate subject and the serial.
	 */
	private final String alias;
	private Context context;
	/**
	 * True only after this instance generated an EC pair; if the constructor found the alias
	 * already present it stays false. It is the fallback answer of isEcKey and the key type used
	 * when getPublicKey2 regenerates.
	 */
	private boolean ecKey;

	KeyStoreKeys(Context c, String alias, final boolean preferEcKey) throws TokenSdkException {
		this.context = c;
		this.alias = alias;
		// The alias field must already be assigned here, because generateKeyPair takes the alias
		// from the field.
		ensureKeyPair(c, alias,false, preferEcKey);
	}

	/**
	 * Set the server certificates to the specified ones.
	 *
	 * @param caCert the new ca cert stream
	 * @param oldCaCert the old ca cert stream
	 * @throws TokenSdkException The certificates could not be stored.
	 */
	static void installServerCertificates(final InputStream caCert, final InputStream oldCaCert) throws TokenSdkException {
		// Any failure, whether parsing, closing a stream or storing, is rethrown as a single
		// TokenSdkException.
		try {
			CertificateFactory cf;
			Certificate BC_CA, BC_CA_OLD;

			cf = CertificateFactory.getInstance("X.509");

			// Both certificates are parsed before either is stored, so a bad old certificate
			// leaves the keystore unchanged; the finally closes both streams even when parsing
			// throws.
			try {
				BC_CA = cf.generateCertificate(caCert);
				BCLog.d("BCTokenSecureKeyStore", "Token SDK: at.privatra.sdk.token.BC_TOKEN_CA=" + ((X509Certificate) BC_CA).getSubjectDN());
				if (oldCaCert != null) {
					BC_CA_OLD = cf.generateCertificate(oldCaCert);
					BCLog.d("BCTokenSecureKeyStore", "Token SDK: at.privatra.sdk.token.BC_TOKEN_CA-Old=" + ((X509Certificate) BC_CA_OLD).getSubjectDN());
				} else {
					BC_CA_OLD = null;
				}
			} finally {
				caCert.close();
				if (oldCaCert != null) {
					oldCaCert.close();
				}
			}

			// Create a KeyStore containing our trusted CAs
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			// Entries under these fixed aliases are overwritten; when no old certificate is given,
			// an -Old entry stored earlier is left as it was.
			keyStore.setCertificateEntry("at.privatra.sdk.token.BC_TOKEN_CA", BC_CA);
			if (BC_CA_OLD != null) {
				keyStore.setCertificateEntry("at.privatra.sdk.token.BC_TOKEN_CA" + "-Old", BC_CA_OLD);
			}
			BCLog.d("BCTokenSecureKeyStore", "Token SDK: Refreshed server certificates.");

		} catch (Exception e) {
			throw new TokenSdkException("Token SDK: Failed to set server certificate.", e);
		}
	}

	/**
	 * Any keystore error is reported as false, so a missing alias and an unreadable keystore look
	 * the same to callers.
	 */
	static boolean hasAlias(String alias) {
		try {
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			return keyStore.containsAlias(alias);
		} catch (Exception e) {
			return false;
		}
	}

	static void installClientCertificate(final String certStr) throws TokenSdkException {
		try {
			// The text is encoded as UTF-8 and parsed as one X.509 certificate, which replaces any
			// earlier client certificate at the fixed alias.
			ByteArrayInputStream certStream = new ByteArrayInputStream(certStr.getBytes(StandardCharsets.UTF_8));
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate cert = (X509Certificate) cf.generateCertificate(certStream);
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			keyStore.setCertificateEntry("at.privatra.sdk.token.BC_TOKEN_X-SIGNED", cert);
			BCLog.d("BCTokenSecureKeyStore", "Token SDK: Set new client certificate.");
		} catch (Exception e) {
			throw new TokenSdkException("Token SDK: Failed to set client certificate.", e);
		}
	}

	final PrivateKey getPrivateKey() throws TokenSdkException {
		try {
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			// Android Keystore entries take no password, hence null; KeyStore.getKey returns null
			// when the alias is absent.
			return (PrivateKey)keyStore.getKey(alias, null);
		} catch (Exception e) {
			throw new TokenSdkException("Token SDK: Failed to get private key.", e);
		}
	}

	final PublicKey getPublicKey2() throws TokenSdkException {
		try {
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			Certificate cert = keyStore.getCertificate(alias);
			// No certificate means no usable pair, so a new one is forced with the remembered key
			// type and its certificate is read again.
			if (cert == null) {
				ensureKeyPair(context, alias,true, ecKey);
				return keyStore.getCertificate(alias).getPublicKey();
			}
			return cert.getPublicKey();
		} catch (Exception e) {
			throw new TokenSdkException("Token SDK: Failed to get public key.", e);
		}
	}

	final boolean isEcKey() {
		try {
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			X509Certificate cert = (X509Certificate)keyStore.getCertificate(alias);
			// A signature algorithm name such as SHA256withECDSA contains "EC", while
			// SHA256withRSA does not.
			return cert.getSigAlgName().contains("EC");
		} catch (Exception e) {
			// Any failure, a missing certificate included, falls back to the remembered flag.
			return ecKey;
		}
	}

	/**
	 * Checks if a key pair needs to be generated and initialize all fields accordingly.
	 *
	 * @param context the current application context
	 * @param forceCreation forces generation a new key pair
	 * @param preferEc indicates whether EC or RSA keys should be preferred if there's an option
	 * @throws TokenSdkException The SDK was unable to create a new key pair.
	 */
	private void ensureKeyPair(Context context, String alias, final boolean forceCreation, final boolean preferEc) throws TokenSdkException {
		// A pair is generated only when forced or when the alias is absent; otherwise the existing
		// pair is kept and ecKey is not touched.
		if (forceCreation || !hasAlias(alias)) {
			// Create a AndroidKeyStore instance
			try {
				KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
				keyStore.load(null);

				// Remove potentially existing entry
				keyStore.deleteEntry(alias);


				// Create a new key pair
				generateKeyPair(context, preferEc);

				// Confirms the pair landed under the alias; the exception thrown here is caught
				// below and rethrown wrapped in the initialize message.
				if (!hasAlias(alias)) {
					throw new TokenSdkException("Token SDK: Failed to generate new key pair.");
				}
				// Update EC key property
				this.ecKey = preferEc;

				BCLog.d("BCTokenSecureKeyStore", "Token SDK: Generated new key pair.");

			} catch (Exception e) {
				throw new TokenSdkException("Token SDK: Failed to initialize key store.", e);
			}
		}
	}



	/**
	 * KeyGenParameterSpec exists only from API level 23. The context parameter is not read here.
	 */
	@TargetApi(23)
	final void generateKeyPair(Context context, final boolean preferEc) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, SignatureException {
		/*
		 * Generate a new EC or RSA key pair entry in the Android Keystore by
		 * using the KeyPairGenerator API.
		 */
		KeyPairGenerator kpg = KeyPairGenerator.getInstance(
				KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore");
		KeyGenParameterSpec.Builder specBuilder;
		Calendar start = new GregorianCalendar();
		Calendar end = new GregorianCalendar();
		// The self-signed certificate is valid from now until 30 years ahead.
		end.add(Calendar.YEAR, 30);

		// Serial derived from the alias
		BigInteger serialNumber = BigInteger.valueOf(Math.abs(alias.hashCode()));

		// Subject
		X500Principal subject = new X500Principal("CN=" + alias);
		// The RSA generator created above is the default and the EC branch replaces it. EC keys on
		// secp256r1 are for signing only; RSA 2048 keys with exponent 65537 also allow encryption
		// with PKCS#1 or OAEP padding.
		if (preferEc) {
			kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore");
			specBuilder = new KeyGenParameterSpec.Builder(
					alias,
					KeyProperties.PURPOSE_SIGN |
							KeyProperties.PURPOSE_VERIFY);
			specBuilder
					.setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
					.setDigests(KeyProperties.DIGEST_NONE, KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
					.setKeySize(256);
		} else {
			specBuilder = new KeyGenParameterSpec.Builder(
					alias,
					KeyProperties.PURPOSE_ENCRYPT |
							KeyProperties.PURPOSE_DECRYPT |
							KeyProperties.PURPOSE_SIGN |
							KeyProperties.PURPOSE_VERIFY);
			specBuilder
					.setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
					.setBlockModes(KeyProperties.BLOCK_MODE_ECB)
					.setEncryptionPaddings(
							KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1,
							KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
					.setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
					.setDigests(KeyProperties.DIGEST_SHA1, KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512, KeyProperties.DIGEST_NONE)
					.setKeySize(2048);
		}
		// Subject is CN= followed by the alias, and the serial is the absolute alias hash, e.g. a
		// hash of -42 gives serial 42, so one alias always yields the same serial.
		specBuilder
				.setCertificateSubject(subject)
				.setCertificateSerialNumber(serialNumber)
				.setCertificateNotBefore(start.getTime())
				.setCertificateNotAfter(end.getTime());
		kpg.initialize(specBuilder.build());
		// The returned pair is not kept; the keystore holds it under the alias, which is how the
		// other methods find it.
		kpg.generateKeyPair();
	}
}
