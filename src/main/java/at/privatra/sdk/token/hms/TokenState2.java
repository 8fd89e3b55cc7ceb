/*
 * Holds the token session state in memory as a cache over TokenSharedPreferencesManager. Each
 * setter writes the store and the field; each getter reads the store only while the field still
 * holds the sentinel that reset puts there, null or -1. Values bound to the token pass tokenData
 * to the store, so those methods first require token data through checkTokenPresent, which throws
 * the locked exception without it. updateTokenData and rotateTokenData install that data, reset
 * drops only the memory cache, and wipe also clears the card store and persisted storage.
 */
package at.privatra.sdk.token.hms;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

final class TokenState2 implements TokenSession {
    /**
     * Current token secret; null means locked. It is passed to the store for token-bound values
     * and is hashed into the challenge hash.
     */
    private byte[] tokenData;
    private String code;
    private BCSdkState sdkState;
    private byte[] challenge;
    private String secretValue;
    private long lastSequence;
    private int mode;
    private int version;
    private String deviceName;
    private String accountId;
    /**
     * Requests and notifications parked by sequence number until taken; they live only in memory
     * and reset empties them.
     */
    private HashMap<Long, BCPaymentRequest> pendingRequests;
    private HashMap<Long, BCNotification> pendingResponses;
    private String transactionId;
    private String sessionId;
    private String appId;
    /**
     * In-memory entry list; null until the first addEntry and again after reset or
     * updateTokenData.
     */
    private ArrayList<String> entries;
    private BCUnlockType unlockType;
    private String password;
    private boolean active;
    private TokenCardStore crypto;
    private TokenSharedPreferencesManager store;
    private BCTokenFingerprintManager fingerprintManager;
    private boolean canUnlock;
    private boolean isOnline;
    private BCUiSdkConfig uiConfig;


    TokenState2(Context context, TokenSharedPreferencesManager store) throws BCTokenFingerprintException {
        this.store = store;
        this.crypto = new TokenCardStore(store);
        this.fingerprintManager = new BCTokenFingerprintManager(context, store);
        // Runs last so every sentinel is set before any getter can run.
        reset();
    }

    final TokenCardStore getCrypto() {
        return this.crypto;
    }

	final void setDeviceName(String deviceName) {
        this.store.setPrivatraId(deviceName);
        this.deviceName = deviceName;

	}

    final void setActive(boolean active) throws BCTokenException {
        checkTokenPresent();
        this.active = active;
        this.store.setUseHeaderSignature(tokenData, active);
    }

	boolean isActive() throws BCTokenException {
        checkTokenPresent();
        // active is sticky: once the store reports the stored flag it stays true until
        // setActive(false) or reset.
        if (!active) {
            active = store.shouldUseHeaderSignature(tokenData);
        }
        return active;
    }

	final void setTransactionId(String transactionId) {
        this.store.setBottomSheetWebViewUrl(transactionId);
        this.transactionId = transactionId;
    }

	final String getTransactionId() {
        if (transactionId == null) {
            transactionId = this.store.getBottomSheetWebViewUrl();
        }
        return transactionId;
    }

	final BCTokenFingerprintManager getFingerprintManager() {
		return this.fingerprintManager;
	}

	final void setPassword(String password) throws BCTokenException {
		checkTokenPresent();
		this.store.setCertUuid(password, tokenData);
		this.password = password;
	}

	String getPassword() throws BCTokenException {
        checkTokenPresent();
        if (password == null) {
            password = this.store.getCertUuid(tokenData);
        }
        return password;
    }

	final void setSecretValue(String secretValue) throws BCTokenException {
        checkTokenPresent();
        this.store.setJwtToken(secretValue, tokenData);
        this.secretValue = secretValue;
    }

	String getSecretValue() throws BCTokenException {
        checkTokenPresent();
        if (secretValue == null) {
            secretValue = this.store.getJwtToken(tokenData);
        }
        return secretValue;
    }

    void setSessionId(String sessionId) {
        this.store.setNewCardUrl(sessionId);
        this.sessionId = sessionId;
    }

	String getSessionId() {
        if (sessionId == null) {
            sessionId = this.store.getNewCardUrl();
        }
        return sessionId;
    }

    final void setAppId(String appId) {
        this.store.setPortalUrl(appId);
        this.appId = appId;
    }

	final String getAppId() {
        if (appId == null) {
            appId = this.store.getPortalUrl();
        }
        return appId;

    }

	final boolean hasTokenData() {
        return tokenData != null;
    }

	/**
	 * Clears memory only: persisted values return through the lazy getters on the next read. The
	 * two booleans restart at true because their getters reread the store only while the value is
	 * true.
	 */
	final void reset() {
        this.tokenData = null;
        this.code = null;
        this.sdkState = null;
        this.challenge = null;
        this.secretValue = null;
        this.lastSequence = -1;
        this.mode = -1;
        this.version = -1;
        this.deviceName = null;
        this.accountId = null;
        this.pendingRequests = new HashMap<>();
        this.pendingResponses = new HashMap<>();
        this.transactionId = null;
        this.sessionId = null;
        this.appId = null;
        this.entries = null;
        this.unlockType = BCUnlockType.BCUnlockTypeUnknown;
        this.canUnlock = true;
        this.isOnline = true;
        this.uiConfig = null;
    }

    /**
     * Clears the memory cache, crypto and persisted storage. Fingerprint authentication is
     * cancelled only when cancelFingerprint is true.
     */
    final void wipe(boolean cancelFingerprint) {
        // Memory, then the card store, then persisted storage are cleared, in that order.
        reset();
        this.crypto.reset();
        this.store.resetStorage();
         if (cancelFingerprint) {
             this.fingerprintManager.cancelAuthentication();
         }
    }

    /**
     * @throws BCTokenSDKLockedException when no token data is present
     */
	final void checkTokenPresent() throws BCTokenException {
        if (!hasTokenData()) {
            throw new BCTokenSDKLockedException();
        }
    }

    void setCode(String code) throws BCTokenException {
        checkTokenPresent();
        this.store.setSdkHost(code, tokenData);
        this.code = code;
    }

    String getCode() throws BCTokenException {
        checkTokenPresent();
        if (code == null) {
            code = this.store.getSdkHost(tokenData);
        }
        return code;
    }

	void setSdkState(BCSdkState sdkState) {
        this.store.setState(sdkState);
		this.sdkState = sdkState;
    }

	final BCSdkState getSdkState() {
        if (sdkState == null) {
            sdkState = this.store.getState();
        }
        return sdkState;

	}

	final void setUiConfig(BCUiSdkConfig uiConfig) {
        this.store.setUiSdkConfig(uiConfig);
		this.uiConfig = uiConfig;
    }

	BCUiSdkConfig getUiConfig() {
        if (uiConfig == null) {
            uiConfig = this.store.getUiSdkConfig();
        }
        return uiConfig;
    }

	private void setChallenge(byte[] challenge) throws BCTokenException {
        checkTokenPresent();
        this.store.setSalt(tokenData, challenge);
        this.challenge = challenge;
    }

    byte[] getChallenge() throws BCTokenException, UnsupportedEncodingException, NoSuchAlgorithmException {
        checkTokenPresent();
        if (challenge == null) {
            challenge = this.store.getSalt(tokenData);
        }
        return challenge;
    }

	void updateLastSequence(long lastSequence) throws BCTokenException {
        checkTokenPresent();
        // The sequence only moves forward: with 5 stored, 3 is ignored and 7 is persisted.
        // getLastSequence loads the stored value first, so the comparison also holds after a
        // reset.
        if (lastSequence > this.getLastSequence()) {
            this.store.setNotificationId(tokenData, lastSequence);
            this.lastSequence = lastSequence;
        }
    }

	long getLastSequence() throws BCTokenException {
        checkTokenPresent();
        if (lastSequence < 0) {
            // A stored value below 0 keeps the sentinel, so it is read again on every call.
            lastSequence = this.store.readLong(tokenData);
        }
        return lastSequence;
    }

	void setAccountId(String accountId) {
        this.store.setActiveUserId(accountId);
        this.accountId = accountId;
    }

	final String getAccountId() {
        if (accountId == null) {
            accountId = this.store.getActiveUserId();
        }
        return accountId;
    }

	void setOnline(boolean isOnline) {
        this.store.setShowCardSettings(isOnline);
        this.isOnline = isOnline;
    }

	final boolean isOnlineState() {
        // Only a true cache is refreshed from the store; once false it stays false until setOnline
        // or reset.
        if (this.isOnline) {
            this.isOnline = this.store.shouldShowCardSettings();
        }
        return this.isOnline;
    }

	void setCanUnlock(boolean canUnlock) {
        this.canUnlock = canUnlock;
        this.store.setShowDefaultCard(canUnlock);
    }

	final boolean isCanUnlock() {
        // Same rule as isOnlineState: a false value stays until setCanUnlock or reset.
        if (this.canUnlock) {
            this.canUnlock = this.store.shouldShowDefaultCard();
        }
        return this.canUnlock;
    }

	void setUnlockType(BCUnlockType unlockType) {
        // Kept in memory only; reset returns it to BCUnlockTypeUnknown.
        this.unlockType = unlockType;
    }

	BCUnlockType getUnlockType() {
        return this.unlockType;
    }

	void setMode(int mode) {
        this.store.setNumOfFailedUnlocks(mode);
        this.mode = mode;
    }

	int getMode() {
        // The -1 left by reset triggers a read from the store; a stored negative value is read
        // again each call.
        if (mode < 0) {
            mode = this.store.getNumOfFailedUnlocks();
        }
        return mode;
    }

	@Override
	public void setLegal(BCLegal legal) {
        this.store.setLegal(legal);
    }

	void setPersistent(boolean isPersistent) {
        this.store.setExtendedCustomTextProviderEnabled(isPersistent);
    }

	/**
	 * Not cached; every call reads the store.
	 */
	final boolean isPersisted() {
        return this.store.isExtendedCustomTextProviderEnabled();
    }

	void saveJson(JSONObject jBody) {
        this.store.setLoyaltyNotification(jBody);
    }

	/** Reads the legal information setLegal stored; not cached either. */
	@Override
	public BCLegal getLegal() {
        return this.store.getLegal();
    }

	void setVersion(int version) {
        this.store.setPinLength(version);
        this.version = version;
    }

	int getVersion() {
        if (version < 0) {
            version = this.store.getPinLength();
        }
        return version;
    }

	boolean updateTokenData(byte[] data, boolean useFingerprint) {
        // The data is accepted only if the store validates it; on rejection nothing changes and
        // false is returned. On acceptance the fingerprint manager either encrypts the new data or
        // aborts, and the entry list is dropped.
        if (this.store.validateSecret(data)) {
            tokenData = data;
            this.crypto.setEncryptedData(data);
            if (useFingerprint) {
                fingerprintManager.encrypt(data);
            } else {
                fingerprintManager.abort();
            }
            entries = null;
            return true;
        }
        return false;
    }

	boolean rotateTokenData(byte[] data, boolean useFingerprint, byte[] challenge) throws BCTokenException {
        // The store swaps the current secret for the new one; the state changes only when that
        // succeeds.
        if (this.store.changeSecret(tokenData, data)) {
            tokenData = data;
            this.crypto.setEncryptedData(data);
            if (useFingerprint) {
                fingerprintManager.encrypt(data);
            } else {
                fingerprintManager.abort();
            }
            // Must come after tokenData is assigned, because setChallenge passes the current token
            // data, here the new one, to the store.
            setChallenge(challenge);
            return true;
        }
        return false;
    }

	byte[] getChallengeHash() throws BCTokenException, UnsupportedEncodingException, NoSuchAlgorithmException {
        checkTokenPresent();
        byte[] userSecret = tokenData;
        byte[] challenge = getChallenge();
        // Without a stored challenge the result is null instead of a hash.
        if (challenge == null) {
            return null;
        }

        // The hash is SHA-256 over the challenge bytes followed by the token data.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        digest.update(challenge);
        return digest.digest(userSecret);
    }

    byte[] generateChallenge(BCRandomMode randomMode) throws BCTokenException, UnsupportedEncodingException, NoSuchAlgorithmException {
        checkTokenPresent();
        // The PRNG is prepared before the random source is built. Sixteen fresh bytes become the
        // new persisted challenge, and the caller receives its hash, not the raw bytes.
        BCTokenSecurePRNG.prepare();
        BCTokenSecurePRNG.LinuxPRNGSecureRandom secureRandom = new BCTokenSecurePRNG.LinuxPRNGSecureRandom(randomMode);
        byte[] randomString = new byte[16];
        secureRandom.engineNextBytes(randomString);
        setChallenge(randomString);
        return getChallengeHash();
    }

	boolean containsEntry(String entry) {
        // Before an addEntry call since the last reset or updateTokenData, entries is null and
        // nothing is contained.
        if (entries == null) {
            return false;
        }
        for (String e : entries) {
            if (e.compareTo(entry) == 0) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Duplicates are allowed and removeEntry drops one occurrence at a time, so an entry added
	 * twice and removed once is still contained.
	 */
	void addEntry(String entry) {
        if (entries == null) {
            entries = new ArrayList<>();
        }
        this.entries.add(entry);
    }

	/**
	 * Removes only the first match, by string equality; a missing entry or a null list changes
	 * nothing.
	 */
	void removeEntry(String entry) {
        String found = null;
        if (entries == null) {
            return;
        }
        for (String e : entries) {
            if (e.compareTo(entry) == 0) {
                found = e;
                break;
            }
        }
        if (found != null) {
            entries.remove(found);
        }
    }

	void putPendingRequest(long sequence, BCPaymentRequest paymentRequest) {
        pendingRequests.put(sequence, paymentRequest);
    }

	void putPendingResponse(long sequence, BCNotification response) {
        pendingResponses.put(sequence, response);
    }

	/**
	 * Taking removes the mapping, so a second call with the same sequence returns null.
	 */
	BCPaymentRequest takePendingRequest(long sequence) {
        BCPaymentRequest pending = pendingRequests.get(sequence);
        if (pending != null) {
            pendingRequests.remove(sequence);
        }
        return pending;
    }

	BCNotification takePendingResponse(long sequence) {
        BCNotification pending = pendingResponses.get(sequence);
        if (pending != null) {
            pendingResponses.remove(sequence);
        }
        return pending;
    }

    String getDeviceName() {
        if (deviceName == null) {
            deviceName = this.store.getPrivatraId();
        }
        return deviceName;
    }
}
