/*
 * Stores SDK settings in a private SharedPreferences file, each value AES-encrypted under one
 * random 16-byte key that is kept RSA-encrypted with the key provider's public key, together with
 * one stored IV. deriveKey unwraps two keys from that stored key: one with the caller's unlock
 * secret for secret-bound entries (loadEncrypted, writeEncrypted and their typed wrappers), and
 * one with a null secret for internal entries (loadDecrypted, writeWithInternalKey and theirs). An
 * encrypted marker under KEY_UNLOCK_TOKEN lets verifyUnlock test a secret before secret-bound
 * access. Derived keys and the unlock state stay cached in fields until lock clears them, and
 * ensureInitialized must have stored the wrapped key before deriveKey can succeed.
 */
package at.privatra.sdk.token.hms;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Handles the storage of the BCToken SDK shared preferences in an encrypted manner.
 */
final class TokenPreferenceStore
{
	/**
	 * Supplies the RSA public key that wraps the symmetric key and is passed to CryptoUtil2 when
	 * unwrapping it.
	 */
	public KeyStoreKeys keyProvider;
	/**
	 * Selects the RSA and AES transformations; rotateKeys replaces it with
	 * RSA_ECB_OAEPPADDING_AND_AES_CBC_PKCS7PADDING.
	 */
	public BCSecurityMode securityMode;
	public BCRandomMode randomMode;

	public SharedPreferences prefs;
	/**
	 * Cached IV used for every entry; it stays null until ensureInitialized generates it or getIv
	 * reads it from KEY_CRYPTO_IV.
	 */
	public byte[] iv = null;

	//stateful always fully derived keys:
	public boolean unlocked;
	/**
	 * Key unwrapped with the unlock secret for secret-bound entries; unlockKey holds the key for a
	 * new secret during changeUnlockSecret, and internalKey is the one unwrapped with a null
	 * secret. unlocked is set only by a successful verifyUnlock.
	 */
	public SecretKeySpec sharedKey;
	public SecretKeySpec unlockKey;
	public SecretKeySpec internalKey;

	/**
	 * Opens the private preferences file and runs ensureInitialized, so a first start gets its
	 * wrapped key and IV here; any failure is rethrown as SecurePreferencesException with the
	 * cause attached.
	 */
	public TokenPreferenceStore(Context context, KeyStoreKeys keyProvider, BCSecurityMode securityMode, BCRandomMode randomMode) throws SecurePreferencesException
	{
		this.keyProvider = keyProvider;
		this.prefs = context.getSharedPreferences("at.privatra.sdk.token.BCTokenSharedPreferences", Context.MODE_PRIVATE);
		this.securityMode = securityMode;
		this.randomMode = randomMode;

		try
		{
			ensureInitialized();
		}
		catch (Exception e)
		{
			throw new SecurePreferencesException("Failed to initialize Crypto.", e);
		}
	}

	/**
	 * Refuses with BCTokenSDKLockedException when a marker already exists, so this sets the secret
	 * only once; changeUnlockSecret is the path that replaces it.
	 */
	public final void initUnlockToken(byte[] unlockSecret) throws BCTokenException, SecurePreferencesException
	{
		if (this.prefs.contains("KEY_UNLOCK_TOKEN"))
			throw new BCTokenSDKLockedException();

		// writeEncrypted skips verifyUnlock for KEY_UNLOCK_TOKEN, which lets the first marker be
		// written before any secret exists, and derives sharedKey from unlockSecret.
		storeString(unlockSecret, "KEY_UNLOCK_TOKEN", "PRIVATRA_SDK_SHARED_PREFERENCES");
	}

	/**
	 * Accepts the secret only if decrypting the marker with the key derived from it gives the
	 * exact marker text; readString turns any failure into null, so a wrong secret ends in the
	 * exception below.
	 */
	public final void verifyUnlock(byte[] unlockSecret) throws SecurePreferencesException
	{
		// Once unlocked, later calls return at once whatever secret is passed, until lock resets
		// the flag.
		if (this.unlocked)
			return;

		// loadEncrypted skips verifyUnlock for KEY_UNLOCK_TOKEN; otherwise this read would recurse
		// back into this method.
		String test = readString(unlockSecret, "KEY_UNLOCK_TOKEN");
		if (test != null && test.compareTo("PRIVATRA_SDK_SHARED_PREFERENCES") == 0)
		{
			this.unlocked = true;
			return;
		}

		this.unlocked = false;
		// loadEncrypted cached the key derived from the rejected secret in sharedKey, and clearing
		// it makes the next attempt derive afresh.
		this.sharedKey = null;

		throw new SecurePreferencesException("Shared preferences are locked - wrong secret!");
	}

	/**
	 * Entries named in exceptions keep their stored ciphertext unchanged, as do the wrapped key,
	 * the IV and the marker, which is rewritten last under the new secret.
	 */
	public final void changeUnlockSecret(byte[] oldUnlockSecret, byte[] newUnlockSecret, String[] exceptions) throws SecurePreferencesException
	{
		//verify old secret is correct:
		this.lock();
		// lock has just cleared the unlocked flag and the cached keys, so this really decrypts the
		// marker with oldUnlockSecret instead of returning early.
		this.verifyUnlock(oldUnlockSecret);

		try
		{
			//shared preferences:
			for (String key : this.prefs.getAll().keySet())
			{
				//skip if its the key, unlock token or an exception
				if (key.compareTo("KEY_ENCRYPTED_KEY") == 0
						|| key.compareTo("KEY_UNLOCK_TOKEN") == 0
						|| key.compareTo("KEY_CRYPTO_IV") == 0)
					continue;

				boolean isException = false;
				for (String e : exceptions)
				{
					if (e.compareTo(key) == 0)
					{
						isException = true;
						break;
					}
				}
				if (isException)
					continue;

				//re-store with new password and store in one go:
				byte[] data = this.loadEncrypted(key, oldUnlockSecret);
				// With unlick true, writeEncrypted skips verifyUnlock and encrypts with unlockKey,
				// derived from the new secret on the first entry and then reused, while sharedKey
				// still holds the old-secret key that the next loadEncrypted needs.
				this.writeEncrypted(newUnlockSecret, key, data, true);
			}
		}
		catch (Exception e)
		{
			throw new SecurePreferencesException("Failed to change secret for stored shared preferences.", e);
		}

		//move unlockkey to shared key:
		this.sharedKey = this.unlockKey;
		// Promoting unlockKey makes later secret-bound calls use the new secret's key; if no entry
		// was re-encrypted, unlockKey was null, and storeString below then derives sharedKey from
		// the new secret itself.
		this.unlockKey = null;

		//store new lock token:
		this.storeString(newUnlockSecret, "KEY_UNLOCK_TOKEN", "PRIVATRA_SDK_SHARED_PREFERENCES");
	}

	/**
	 * Because KEY_UNLOCK_TOKEN is removed with everything else, initUnlockToken can be called
	 * again afterwards.
	 */
	public final void resetStorage() throws SecurePreferencesException
	{
		//clear:
		this.prefs.edit().clear().apply();
		this.lock();
		try
		{
			// apply updates the in-memory map at once, so this already finds no KEY_ENCRYPTED_KEY
			// and generates a new key and a new IV, replacing the cached iv that lock leaves in
			// place.
			ensureInitialized();
		}
		catch (Exception e)
		{
			throw new SecurePreferencesException("Failed to initialize Crypto.", e);
		}
	}

	/**
	 * Replaces the symmetric key and IV and re-encrypts every entry except those two. Keys in
	 * reencryptUnlocked are read with the internal key and rewritten under the new null-secret
	 * key. All others, the marker included, are read with oldUnlockSecret and rewritten under the
	 * new key bound to that same secret, so the old secret must be correct and still unlocks
	 * afterwards.
	 */
	public final void rotateKeys(byte[] oldUnlockSecret, List<String> reencryptUnlocked) throws IOException, NoSuchAlgorithmException, TokenSdkException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException, NoSuchProviderException, SecurePreferencesException
	{
		byte[] newIv = new byte[16];
		try
		{
			BCTokenSecurePRNG.prepare();

			//generate new IV:
			BCTokenSecurePRNG.LinuxPRNGSecureRandom sr = new BCTokenSecurePRNG.LinuxPRNGSecureRandom(this.randomMode);
			sr.engineNextBytes(newIv);
		}
		catch (Exception e)
		{
			// Only IV generation failures are wrapped here; errors while generating, wrapping or
			// unwrapping the key below propagate with their own types.
			throw new SecurePreferencesException("Crypto not initialized!");
		}

		//use latest
		BCSecurityMode usedMode = BCSecurityMode.RSA_ECB_OAEPPADDING_AND_AES_CBC_PKCS7PADDING;

		//makes use of SDK-provided SecureRandom:
		BCTokenSecurePRNG.prepare();

		//generate new symmetric key:
		BCTokenSecurePRNG.LinuxPRNGSecureRandom sr = new BCTokenSecurePRNG.LinuxPRNGSecureRandom(this.randomMode);
		// 16 random bytes give a 128-bit AES key.
		byte[] newKey = new byte[16];
		sr.engineNextBytes(newKey);

		//encrypt new symmetric key:
		Cipher outCipher = Cipher.getInstance(usedMode.getRSATransformation());
		outCipher.init(Cipher.ENCRYPT_MODE, keyProvider.getPublicKey2());
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, outCipher);
		cipherOutputStream.write(newKey);
		// close runs the final RSA step and writes the whole ciphertext to outputStream, so it
		// must come before toByteArray.
		cipherOutputStream.close();

		String newEncryptedKey = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);

		SecretKeySpec newKeyUnlocked;
		SecretKeySpec newKeyLocked;

		//unwrap
		byte[] newEncryptedKeyBytes = Base64.decode(newEncryptedKey, Base64.DEFAULT);
		// These are the same calls deriveKey would make on the stored value once securityMode is
		// usedMode, once with a null secret for internal entries and once with the old secret.
		newKeyUnlocked = CryptoUtil2.unwrapAesKey(this.keyProvider, newEncryptedKeyBytes, null, usedMode);
		newKeyLocked = CryptoUtil2.unwrapAesKey(this.keyProvider, newEncryptedKeyBytes, oldUnlockSecret, usedMode);

		//get all entries:
		SharedPreferences.Editor editor = this.prefs.edit();
		// Every load in this loop still uses the old iv, securityMode and cached keys, because
		// those fields are replaced only after the loop; updating them first would decrypt old
		// ciphertext with the new key.
		for (String key : this.prefs.getAll().keySet())
		{
			//skip if its the key or the IV
			if (key.compareTo("KEY_ENCRYPTED_KEY") == 0
					|| key.compareTo("KEY_CRYPTO_IV") == 0)
				continue;

			String stored;
			if (reencryptUnlocked.contains(key))
			{
				//re-encrypt with the new internal key:
				byte[] data = this.loadDecrypted(key);
				stored = CryptoUtil2.encryptAesBase64(newKeyUnlocked, data, usedMode, newIv);
			}
			else
			{
				//re-encrypt with the new secret-bound key:
				byte[] data = this.loadEncrypted(key, oldUnlockSecret);
				stored = CryptoUtil2.encryptAesBase64(newKeyLocked, data, usedMode, newIv);
			}
			// All puts collect in one editor and are applied in a single batch together with the
			// new key and IV.
			editor.putString(key, stored);
		}
		//store new key:
		editor.putString("KEY_ENCRYPTED_KEY", newEncryptedKey);
		//store iv:
		editor.putString("KEY_CRYPTO_IV", Base64.encodeToString(newIv, Base64.DEFAULT));
		editor.apply();

		//change our state accordingly:
		this.iv = newIv;
		// Caching both new keys spares later calls a deriveKey; unlocked is left as it was.
		this.sharedKey = newKeyLocked;
		this.internalKey = newKeyUnlocked;
		this.securityMode = usedMode;
		this.unlockKey = null;
	}

	/**
	 * Generates material only when KEY_ENCRYPTED_KEY is absent: a random 16-byte AES key from the
	 * SDK PRNG, RSA-encrypted in the current security mode and stored as Base64, then a random
	 * 16-byte IV stored under KEY_CRYPTO_IV. When the wrapped key exists, the method returns
	 * without touching anything else.
	 */
	public final void ensureInitialized() throws TokenSdkException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchPaddingException, IOException, SecurePreferencesException
	{
		//check if we have a symmetric key:
		String key = this.prefs.getString("KEY_ENCRYPTED_KEY", null);
		if (key == null)
		{
			byte[] newKey;
			{
				//makes use of SDK-provided SecureRandom:
				BCTokenSecurePRNG.prepare();

				//generate new symmetric key:
				BCTokenSecurePRNG.LinuxPRNGSecureRandom sr = new BCTokenSecurePRNG.LinuxPRNGSecureRandom(this.randomMode);
				newKey = new byte[16];
				sr.engineNextBytes(newKey);
			}

			//encrypt:
			{
				//encrypt:
				Cipher outCipher = Cipher.getInstance(this.securityMode.getRSATransformation());
				outCipher.init(Cipher.ENCRYPT_MODE, keyProvider.getPublicKey2());
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, outCipher);
				cipherOutputStream.write(newKey);
				cipherOutputStream.close();

				String newEncryptedKey = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);

				//store to shared prefs:
				SharedPreferences.Editor editor = this.prefs.edit();
				editor.putString("KEY_ENCRYPTED_KEY", newEncryptedKey);
				editor.apply();
			}

			try
			{
				//makes use of SDK-provided SecureRandom:
				BCTokenSecurePRNG.prepare();

				//generate new IV:
				BCTokenSecurePRNG.LinuxPRNGSecureRandom sr = new BCTokenSecurePRNG.LinuxPRNGSecureRandom(this.randomMode);
				byte[] newIv = new byte[16];
				sr.engineNextBytes(newIv);
				// Caching the IV here avoids getIv reading it back from the preferences.
				this.iv = newIv;

				//store iv:
				SharedPreferences.Editor editor = this.prefs.edit();
				editor.putString("KEY_CRYPTO_IV", Base64.encodeToString(newIv, Base64.DEFAULT));
				editor.apply();
			}
			catch (Exception e)
			{
				throw new SecurePreferencesException("Crypto not initialized!");
			}
		}
	}

	/**
	 * Verifies the secret (except for the marker itself), derives and caches sharedKey from
	 * unlockSecret if none is cached, then decrypts the Base64 value with the current mode and IV.
	 * Once sharedKey is cached, unlockSecret only matters to the verification step.
	 */
	public final byte[] loadEncrypted(String key, byte[] unlockSecret) throws SecurePreferencesException, TokenSdkException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IOException, BadPaddingException, NoSuchProviderException, IllegalBlockSizeException, InvalidAlgorithmParameterException
	{
		if (key.compareTo("KEY_UNLOCK_TOKEN") != 0)
		{
			//make sure we're unlocked
			this.verifyUnlock(unlockSecret);
		}

		//read from shared prefs:
		String encryptedValue = this.prefs.getString(key, null);

		//check for key:
		if (this.sharedKey == null)
			this.sharedKey = this.deriveKey(unlockSecret);

		//decrypt:
		return CryptoUtil2.decryptAesBase64(this.sharedKey, encryptedValue, this.securityMode, this.getIv());
	}

	/**
	 * Uses internalKey, unwrapped with a null secret on first use, and makes no unlock check, so
	 * these entries can be read while locked.
	 */
	public final byte[] loadDecrypted(String key) throws SecurePreferencesException, TokenSdkException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IOException, BadPaddingException, NoSuchProviderException, IllegalBlockSizeException, InvalidAlgorithmParameterException
	{
		//read from shared prefs:
		String encryptedValue = this.prefs.getString(key, null);

		//check for key:
		if (this.internalKey == null)
			this.internalKey = this.deriveKey(null);

		//decrypt:
		return CryptoUtil2.decryptAesBase64(this.internalKey, encryptedValue, this.securityMode, this.getIv());
	}

	/**
	 * Returns null without caching when KEY_CRYPTO_IV is missing, so a later call tries the
	 * preferences again.
	 */
	public final byte[] getIv()
	{
		if (this.iv == null)
		{
			//read from shared prefs:
			String ivString = this.prefs.getString("KEY_CRYPTO_IV", null);

			if (ivString == null)
				return null;

			//set:
			this.iv = Base64.decode(ivString, Base64.DEFAULT);
		}
		return this.iv;
	}

	/**
	 * Throws when ensureInitialized never stored a wrapped key; the unlockSecret passed (null for
	 * the internal key) decides which key CryptoUtil2 returns.
	 */
	public final SecretKeySpec deriveKey(byte[] unlockSecret) throws TokenSdkException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IOException, SecurePreferencesException
	{
		//read encrypted key:
		String encryptedKey = this.prefs.getString("KEY_ENCRYPTED_KEY", null);

		if (encryptedKey == null)
			throw new SecurePreferencesException("Crypto not initialized!");

		//parse:
		byte[] encryptedKeyData = Base64.decode(encryptedKey, Base64.DEFAULT);

		//unwrap with the key provider:
		return CryptoUtil2.unwrapAesKey(this.keyProvider, encryptedKeyData, unlockSecret, this.securityMode);
	}

	/**
	 * With unlick false it verifies the secret (except for the marker) and uses sharedKey; with
	 * unlick true it skips verification and uses unlockKey, derived from unlockSecret on first
	 * use, so changeUnlockSecret can write under a new secret while sharedKey still holds the old
	 * one.
	 */
	public final void writeEncrypted(byte[] unlockSecret, String key, byte[] data, boolean unlick) throws TokenSdkException, SecurePreferencesException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IOException, BadPaddingException, NoSuchProviderException, IllegalBlockSizeException, InvalidAlgorithmParameterException
	{
		if (!unlick)
		{
			if (key.compareTo("KEY_UNLOCK_TOKEN") != 0)
			{
				//make sure we're unlocked
				this.verifyUnlock(unlockSecret);
			}
		}

		String encrypted;
		if (unlick)
		{
			if (this.unlockKey == null)
				this.unlockKey = this.deriveKey(unlockSecret);

			encrypted = CryptoUtil2.encryptAesBase64(this.unlockKey, data, this.securityMode, this.getIv());
		}
		else
		{
			//derive shared key if we haven't done that yet:
			if (this.sharedKey == null)
				this.sharedKey = this.deriveKey(unlockSecret);

			//encrypt:
			encrypted = CryptoUtil2.encryptAesBase64(this.sharedKey, data, this.securityMode, this.getIv());
		}

		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString(key, encrypted);
		// apply writes to disk in the background, but the in-memory map changes at once, so an
		// immediate read sees the new value.
		editor.apply();
	}

	/**
	 * Stores data under the null-secret internal key without any unlock check; putInt, putBytes,
	 * putBoolean and putText all go through here.
	 */
	public final void writeWithInternalKey(String key, byte[] data) throws TokenSdkException, SecurePreferencesException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, IOException, BadPaddingException, NoSuchProviderException, IllegalBlockSizeException, InvalidAlgorithmParameterException
	{
		//derive internal key if we haven't done that yet:
		if (this.internalKey == null)
			this.internalKey = this.deriveKey(null);

		//encrypt:
		String encrypted = CryptoUtil2.encryptAesBase64(this.internalKey, data, this.securityMode, this.getIv());

		SharedPreferences.Editor editor = this.prefs.edit();
		editor.putString(key, encrypted);
		editor.apply();
	}

	/**
	 * Removal needs no key, so it works while locked.
	 */
	public final void removeEntry(String key)
	{
		SharedPreferences.Editor editor = this.prefs.edit();
		editor.remove(key);
		editor.apply();
	}

	/**
	 * Reads a big-endian int, matching putInt's byte order: 258 is stored as 00 00 01 02 and read
	 * back as 258. Any exception, including fewer than four decrypted bytes, is logged and gives
	 * defaultVal.
	 */
	public final int loadInt(int defaultVal, String key)
	{
		try
		{
			ByteBuffer b = ByteBuffer.wrap(this.loadDecrypted(key));
			return b.getInt();
		}
		catch (Exception e)
		{
			BCLog.e("BCTokenSharedPreferences", "Failed to getInt " + key + " from shared preferences!");
			return defaultVal;
		}
	}

	/**
	 * Decodes as UTF-8, the encoding putText writes; any failure gives defaultVal.
	 */
	public final String loadString(String key, String defaultVal)
	{
		try
		{
			byte[] data = this.loadDecrypted(key);
			return new String(data, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			BCLog.e("BCTokenSharedPreferences", "Failed to getString " + key + " from shared preferences!");
			return defaultVal;
		}
	}

	/**
	 * Logs and returns null on any failure.
	 */
	public final byte[] loadBytes(String key)
	{
		try
		{
			return this.loadDecrypted(key);
		}
		catch (Exception e)
		{
			BCLog.e("BCTokenSharedPreferences", "Failed to getString " + key + " from shared preferences!");
			return null;
		}
	}

	/**
	 * Any non-zero first byte reads as true, and putBoolean writes 1 or 0; an empty result throws
	 * on data[0] and falls back to defaultVal.
	 */
	public final boolean loadBoolean(String key, boolean defaultVal)
	{
		try
		{
			byte[] data = this.loadDecrypted(key);
			return data[0] != 0;
		}
		catch (Exception e)
		{
			BCLog.e("BCTokenSharedPreferences", "Failed to getBoolean " + key + " from shared preferences!");
			return defaultVal;
		}
	}

	/**
	 * Returning null instead of throwing is what verifyUnlock relies on to detect a wrong secret.
	 */
	public final String readString(byte[] unlockSecret, String key)
	{
		try
		{
			byte[] data = this.loadEncrypted(key, unlockSecret);
			return new String(data, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			BCLog.e("BCTokenSharedPreferences", "Failed to getString " + key + " from shared preferences!");
			return null;
		}
	}

	/**
	 * Unlike the load methods, failures here are thrown, wrapped with the key name.
	 */
	public final void storeString(byte[] unlockSecret, String key, String value) throws SecurePreferencesException
	{
		try
		{
			this.writeEncrypted(unlockSecret, key, value.getBytes(StandardCharsets.UTF_8), false);
		}
		catch (Exception e)
		{
			throw new SecurePreferencesException(Strings.concat("Failed to putString ", key, " to shared preferences!"), e);
		}
	}

	/**
	 * Reads the secret-bound entry as a big-endian long and returns 0 on any failure.
	 */
	public final long getNotificationId(byte[] unlockSecret)
	{
		try
		{
			ByteBuffer b = ByteBuffer.wrap(this.loadEncrypted("KEY_NOTIFICATION_ID", unlockSecret));
			return b.getLong();
		}
		catch (Exception e)
		{
			BCLog.e("BCTokenSharedPreferences", "Failed to getLong " + "KEY_NOTIFICATION_ID" + " from shared preferences!");
			return 0;
		}
	}

	public final void putNotificationId(byte[] unlockSecret, long id) throws SecurePreferencesException
	{
		// Writes the id most significant byte first, the order ByteBuffer.getLong reads by
		// default: id 1 becomes seven zero bytes followed by 01. For negative ids the byte cast
		// keeps only the low 8 bits, so the arithmetic shift gives the same bytes.
		byte[] data = new byte[8];
		data[0] = (byte) (id >> 56);
		data[1] = (byte) (id >> 48);
		data[2] = (byte) (id >> 40);
		data[3] = (byte) (id >> 32);
		data[4] = (byte) (id >> 24);
		data[5] = (byte) (id >> 16);
		data[6] = (byte) (id >> 8);
		data[7] = (byte) id;

		try
		{
			this.writeEncrypted(unlockSecret, "KEY_NOTIFICATION_ID", data, false);
		}
		catch (Exception e)
		{
			throw new SecurePreferencesException(Strings.concat("Failed to putLong ", "KEY_NOTIFICATION_ID", " to shared preferences!"), e);
		}
	}

	/**
	 * Any failure while reading the secret-bound flag yields false.
	 */
	public final boolean loadHeaderSignatureFlag(byte[] unlockSecret)
	{
		try
		{
			byte[] data = this.loadEncrypted("KEY_USE_HEADER_SIGNATURE", unlockSecret);
			return data[0] != 0;
		}
		catch (Exception e)
		{
			BCLog.e("BCTokenSharedPreferences", "Failed to getBoolean " + "KEY_USE_HEADER_SIGNATURE" + " from shared preferences!");
			return false;
		}
	}

	public final void putHeaderSignatureFlag(byte[] unlockSecret, boolean flag) throws SecurePreferencesException
	{
		// Same one-byte encoding as putBoolean, but stored under the secret-bound key.
		byte[] data = new byte[1];
		data[0] = (byte) (flag ? 1 : 0);

		try
		{
			this.writeEncrypted(unlockSecret, "KEY_USE_HEADER_SIGNATURE", data, false);
		}
		catch (Exception e)
		{
			throw new SecurePreferencesException(Strings.concat("Failed to putBoolean ", "KEY_USE_HEADER_SIGNATURE", " to shared preferences!"), e);
		}
	}

	public final byte[] getSalt(byte[] unlockSecret)
	{
		try
		{
			return this.loadEncrypted("KEY_SALT", unlockSecret);
		}
		catch (Exception e)
		{
			BCLog.e("BCTokenSharedPreferences", "Failed to getString " + "KEY_SALT" + " from shared preferences!");
			return null;
		}
	}

	public final void putSalt(byte[] unlockSecret, byte[] salt) throws SecurePreferencesException
	{
		try
		{
			this.writeEncrypted(unlockSecret, "KEY_SALT", salt, false);
		}
		catch (Exception e)
		{
			throw new SecurePreferencesException(Strings.concat("Failed to putBytes ", "KEY_SALT", " to shared preferences!"), e);
		}
	}

	/**
	 * Unsigned shifts put the most significant byte first, so -1 becomes FF FF FF FF and loadInt
	 * reads it back as -1.
	 */
	public final void putInt(int val, String key) throws SecurePreferencesException
	{
		byte[] data = new byte[4];
		data[0] = (byte) (val >>> 24);
		data[1] = (byte) (val >>> 16);
		data[2] = (byte) (val >>> 8);
		data[3] = (byte) val;
		try
		{
			this.writeWithInternalKey(key, data);
		}
		catch (Exception e)
		{
			throw new SecurePreferencesException(Strings.concat("Failed to putInt ", key, " to shared preferences!"), e);
		}
	}

	public final void putBytes(String key, byte[] data) throws SecurePreferencesException
	{
		try
		{
			this.writeWithInternalKey(key, data);
		}
		catch (Exception e)
		{
			throw new SecurePreferencesException(Strings.concat("Failed to putBytes ", key, " to shared preferences!"), e);
		}
	}

	public final void putBoolean(String key, boolean val) throws SecurePreferencesException
	{
		byte[] data = new byte[1];
		data[0] = (byte) (val ? 1 : 0);

		try
		{
			this.writeWithInternalKey(key, data);
		}
		catch (Exception e)
		{
			throw new SecurePreferencesException(Strings.concat("Failed to putBoolean ", key, " to shared preferences!"), e);
		}
	}

	public final void putText(String key, String val) throws SecurePreferencesException
	{
		try
		{
			this.writeWithInternalKey(key, val.getBytes(StandardCharsets.UTF_8));
		}
		catch (Exception e)
		{
			throw new SecurePreferencesException(Strings.concat("Failed to putString ", key, " to shared preferences!"), e);
		}
	}

	/**
	 * After this, the next secret-bound access must pass verifyUnlock again and each key is
	 * unwrapped anew; the cached iv is kept.
	 */
	public final void lock()
	{
		this.unlocked = false;
		this.sharedKey = null;
		this.unlockKey = null;
		this.internalKey = null;
	}
}
