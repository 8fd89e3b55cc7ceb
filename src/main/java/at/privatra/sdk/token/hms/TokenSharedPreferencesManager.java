/*
 * Implements BCTokenStore as a process-wide singleton over one TokenPreferenceStore, which holds
 * SDK state, URLs, display flags, cards, JWT, salt, PIN length and fingerprint data. The
 * constructor builds stores in two security modes and keeps the legacy one only while it still has
 * a state; migrateSecurity rotates its keys to the newer mode. Values read or written with a
 * secret byte array go through readString and storeString or the store's dedicated salt, flag and
 * notification calls. Setters catch SecurePreferencesException and only log it, so callers never
 * learn that a write failed.
 */
package at.privatra.sdk.token.hms;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenSharedPreferencesManager implements BCTokenStore {
   /**
    * These keys are passed to changeUnlockSecret and rotateKeys. Several start with a space, and
    * the getters use those exact strings, so trimming one would lose its stored value. Keys used
    * elsewhere, such as KEY_CARDS, KEY_JWT_TOKEN and LOYALTY_NOTIFICATION, are not in this list.
    */
   public static final String[] preferenceKeys = new String[]{
      "KEY_DEVICE_ID",
      "KEY_STATE",
      "KEY_NUM_OF_FAILED_UNLOCKS",
      "KEY_PRIVATRA_ID",
      "KEY_ACTIVE_USER_ID",
      "KEY_PIN_LENGTH",
      "KEY_FINGERPRINT",
      "KEY_FINGERPRINT_ACTIVE",
      "KEY_FINGERPRINT_IV",
      " KEY_CARD_POS",
      " KEY_PORTAL_URL",
      " KEY_NEW_CARD_URL",
      " KEY_BOTTOM_SHEET_WEB_VIEW_URL",
      " KEY_SHOW_DEFAULT_CARD",
      " KEY_SHOW_CARD_SETTINGS",
      " KEY_UI_SDK_CONFIG",
      "KEY_HAS_ONBOARDED_CARDS",
      "ENABLE_EXTENDED_CUSTOM_TEXT_PROVIDER",
      "KEY_LEGAL",
      "KEY_ACCEPTED_LEGAL_VERSION"
   };
   /**
    * Records which store the constructor kept; migrateSecurity acts only while this is the legacy
    * mode.
    */
   public BCSecurityMode securityMode;
   /**
    * Cached instance returned by getInstance.
    */
   public static TokenSharedPreferencesManager instance;
   public TokenPreferenceStore storage;
   /**
    * Set only as the constructor's last step, after both stores were built without throwing.
    */
   public boolean initialized;

   public TokenSharedPreferencesManager(Context context, KeyStoreKeys keys, BCRandomMode randomMode) throws SecurePreferencesException {
      // The preferences are opened directly under this name, before either store is created.
      SharedPreferences sharedPreferences = context.getSharedPreferences("at.privatra.sdk.token.BCTokenSharedPreferences", Context.MODE_PRIVATE);
      // When there is no "KEY_STATE" entry, every entry in the file is cleared before the stores
      // read it.
      if (!sharedPreferences.contains("KEY_STATE")) {
         sharedPreferences.edit().clear().apply();
      }

      // securityMode is assigned twice here only to feed each store's constructor; its final value
      // is set by the branch below.
      this.securityMode = BCSecurityMode.RSA_ECB_OAEPPADDING_AND_AES_CBC_PKCS7PADDING;
      TokenPreferenceStore oaepStore = new TokenPreferenceStore(context, keys, this.securityMode, randomMode);
      this.securityMode = BCSecurityMode.RSA_ECB_PKCS1PADDING_AND_AES_EBC_PKCS7PADDING;
      TokenPreferenceStore legacyStore = new TokenPreferenceStore(context, keys, this.securityMode, randomMode);
      // The legacy store is only used while it still holds a stored state.
      if (legacyStore.loadString("KEY_STATE", "default_value").equals("default_value")) {
         this.storage = oaepStore;
         this.securityMode = BCSecurityMode.RSA_ECB_OAEPPADDING_AND_AES_CBC_PKCS7PADDING;
      } else {
         this.storage = legacyStore;
         this.securityMode = BCSecurityMode.RSA_ECB_PKCS1PADDING_AND_AES_EBC_PKCS7PADDING;
      }

      this.initialized = true;
   }

   public static TokenSharedPreferencesManager getInstance(Context context, KeyStoreKeys keys, BCRandomMode randomMode) throws SecurePreferencesException {
      // Once an initialized instance exists, later calls ignore their context, keys and randomMode
      // arguments and return the cached instance.
      if (instance == null || !instance.initialized) {
         instance = new TokenSharedPreferencesManager(context, keys, randomMode);
      }

      return instance;
   }

   /**
    * Delegates to the store's resetStorage. This class's own resetStorage, below, calls lock()
    * instead.
    */
   public final void initializeKeys() throws SecurePreferencesException {
      this.storage.resetStorage();
   }

   /**
    * Despite the name, this locks the store rather than clearing it.
    */
   public final void resetStorage() {
      this.storage.lock();
   }

   public final BCSdkState getState() {
      // SDK_NEW is the default when no state is stored.
      String state = this.storage.loadString("KEY_STATE", BCSdkState.SDK_NEW.name());
      // valueOf throws IllegalArgumentException if the stored text is not a BCSdkState name; null
      // is returned only if loadString itself yields null.
      return state != null ? BCSdkState.valueOf(state) : null;
   }

   public final void setState(BCSdkState state) {
      try {
         this.storage.putText("KEY_STATE", state.name());
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put STATE to shared preferences!");
      }
   }

   public final int getNumOfFailedUnlocks() {
      // loadInt takes the default first and the key second, the reverse of loadString and
      // loadBoolean.
      return this.storage.loadInt(0, "KEY_NUM_OF_FAILED_UNLOCKS");
   }

   public final void setNumOfFailedUnlocks(int count) {
      try {
         this.storage.putInt(count, "KEY_NUM_OF_FAILED_UNLOCKS");
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put NUM OF FAILED UNLOCKS to shared preferences!");
      }
   }

   public final String getPrivatraId() {
      return this.storage.loadString("KEY_PRIVATRA_ID", null);
   }

   public final void setPrivatraId(String privatraId) {
      try {
         this.storage.putText("KEY_PRIVATRA_ID", privatraId);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put PRIVATRA ID to shared preferences!");
      }
   }

   public final String getActiveUserId() {
      return this.storage.loadString("KEY_ACTIVE_USER_ID", null);
   }

   public final void setActiveUserId(String userId) {
      try {
         this.storage.putText("KEY_ACTIVE_USER_ID", userId);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put ACITVE USER ID to shared preferences!");
      }
   }

   public final boolean hasOnboardedCards() {
      return this.storage.loadBoolean("KEY_HAS_ONBOARDED_CARDS", false);
   }

   public final void setHasOnboardedCards(boolean hasOnboardedCards) {
      try {
         this.storage.putBoolean("KEY_HAS_ONBOARDED_CARDS", hasOnboardedCards);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put HAS_ONBOARDED_CARDS to shared preferences!");
      }
   }

   public final int getCardPosition() {
      // The key's leading space must match the preferenceKeys entry exactly.
      return this.storage.loadInt(0, " KEY_CARD_POS");
   }

   public final void setCardPosition(int position) {
      try {
         this.storage.putInt(position, " KEY_CARD_POS");
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put CARD POSITION to shared preferences!");
      }
   }

   public final String getPortalUrl() {
      return this.storage.loadString(" KEY_PORTAL_URL", null);
   }

   public final void setPortalUrl(String url) {
      try {
         this.storage.putText(" KEY_PORTAL_URL", url);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put PORTAL URL to shared preferences!");
      }
   }

   public final String getNewCardUrl() {
      return this.storage.loadString(" KEY_NEW_CARD_URL", null);
   }

   public final void setNewCardUrl(String url) {
      try {
         this.storage.putText(" KEY_NEW_CARD_URL", url);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put NEW CARD URL to shared preferences!");
      }
   }

   public final boolean shouldShowDefaultCard() {
      // When nothing is stored, the default card is shown.
      return this.storage.loadBoolean(" KEY_SHOW_DEFAULT_CARD", true);
   }

   public final void setShowDefaultCard(boolean show) {
      try {
         this.storage.putBoolean(" KEY_SHOW_DEFAULT_CARD", show);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put SHOW DEFAULT CARD to shared preferences!");
      }
   }

   public final boolean shouldShowCardSettings() {
      return this.storage.loadBoolean(" KEY_SHOW_CARD_SETTINGS", true);
   }

   public final void setShowCardSettings(boolean show) {
      try {
         this.storage.putBoolean(" KEY_SHOW_CARD_SETTINGS", show);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put SHOW CARD SETTINGS to shared preferences!");
      }
   }

   public final boolean isExtendedCustomTextProviderEnabled() {
      return this.storage.loadBoolean("ENABLE_EXTENDED_CUSTOM_TEXT_PROVIDER", false);
   }

   public final void setExtendedCustomTextProviderEnabled(boolean enabled) {
      try {
         this.storage.putBoolean("ENABLE_EXTENDED_CUSTOM_TEXT_PROVIDER", enabled);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put ENABLE EXTENDED CUSTOM TEXT PROVIDER to shared preferences!");
      }
   }

   public final JSONObject getLoyaltyNotification() {
      String notification = this.storage.loadString("LOYALTY_NOTIFICATION", null);

      try {
         // A missing entry gives null. Text that is not a JSON object is logged and also gives
         // null.
         return notification != null ? new JSONObject(notification) : null;
      } catch (JSONException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to get loyalty notification from shared preferences!");
         return null;
      }
   }

   public final void setLoyaltyNotification(JSONObject notification) {
      try {
         // A null notification throws NullPointerException at toString(), which this catch does
         // not cover.
         this.storage.putText("LOYALTY_NOTIFICATION", notification.toString());
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put loyalty notification to shared preferences!");
      }
   }

   public final void clearLoyaltyNotification() {
      this.storage.removeEntry("LOYALTY_NOTIFICATION");
   }

   public final BCUiSdkConfig getUiSdkConfig() {
      String config = this.storage.loadString(" KEY_UI_SDK_CONFIG", null);

      try {
         // Any exception from fromJson is logged and turned into null.
         return BCUiSdkConfig.Companion.fromJson(config);
      } catch (Exception e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to get UI SDK CONFIG from shared preferences!");
         return null;
      }
   }

   public final void setUiSdkConfig(BCUiSdkConfig config) {
      try {
         this.storage.putText(" KEY_UI_SDK_CONFIG", config.toJson());
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put UI SDK CONFIG to shared preferences!");
      }
   }

   public final String getBottomSheetWebViewUrl() {
      return this.storage.loadString(" KEY_BOTTOM_SHEET_WEB_VIEW_URL", null);
   }

   public final void setBottomSheetWebViewUrl(String url) {
      try {
         this.storage.putText(" KEY_BOTTOM_SHEET_WEB_VIEW_URL", url);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put BOTTOM SHEET WEB VIEW URL to shared preferences!");
      }
   }

   public final boolean shouldUseHeaderSignature(byte[] secret) {
      return this.storage.loadHeaderSignatureFlag(secret);
   }

   public final void setUseHeaderSignature(byte[] secret, boolean useHeaderSignature) {
      try {
         this.storage.putHeaderSignatureFlag(secret, useHeaderSignature);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put USE HEADER SIGNATURE to shared preferences!");
      }
   }

   public final LinkedList<BCTokenCardDto> getCards(byte[] secret) {
      // KEY_CARDS is the first source; KEY_ACCOUNTS is read only when parsing the cards fails.
      String cardsJson = this.storage.readString(secret, "KEY_CARDS");

      LinkedList<BCTokenCardDto> accounts;
      try {
         return BCTokenJsonUtil.fromJsonArray(BCTokenCardDto.class, cardsJson);
      } catch (TokenParseException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to get CARDS from shared preferences!");
         // The fallback result is not written back to KEY_CARDS, so every read repeats this path
         // until setCards stores a parsable list.
         String accountsJson = this.storage.readString(secret, "KEY_ACCOUNTS");

         try {
            accounts = BCTokenJsonUtil.fromJsonArray(BCTokenCardDto.class, accountsJson);
         } catch (TokenParseException accountsException) {
            BCLog.e("BCTokenSharedPreferencesManager", "Failed to get ACCOUNTS from shared preferences!");
            // If both parses fail, callers get an empty list instead of null.
            accounts = new LinkedList<>();
         }

         return accounts;
      }
   }

   public final void setCards(byte[] secret, LinkedList<BCTokenCardDto> cards) {
      try {
         // Any exception from toJsonArray is not caught here; only the store write's
         // SecurePreferencesException is.
         String cardsJson = BCTokenJsonUtil.toJsonArray(cards);
         this.storage.storeString(secret, "KEY_CARDS", cardsJson);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put CARDS to shared preferences!");
      }
   }

   public final String getOrCreateDeviceId() {
      // The device id is created lazily on first request as a random UUID.
      String deviceId = this.storage.loadString("KEY_DEVICE_ID", null);
      if (deviceId == null) {
         deviceId = UUID.randomUUID().toString();

         try {
            // If this write fails, the generated id is still returned but not kept, so the next
            // call creates a different one.
            this.storage.putText("KEY_DEVICE_ID", deviceId);
         } catch (SecurePreferencesException e) {
            BCLog.e("BCTokenSharedPreferencesManager", "Failed to put DEVICE ID to shared preferences!");
         }
      }

      return deviceId;
   }

   public final String getJwtToken(byte[] secret) {
      return this.storage.readString(secret, "KEY_JWT_TOKEN");
   }

   public final void setJwtToken(String token, byte[] secret) {
      try {
         this.storage.storeString(secret, "KEY_JWT_TOKEN", token);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put JWT TOKEN to shared preferences!");
      }
   }

   public final byte[] getSalt(byte[] secret) {
      return this.storage.getSalt(secret);
   }

   public final void setSalt(byte[] secret, byte[] salt) {
      try {
         this.storage.putSalt(secret, salt);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put SALT to shared preferences!");
      }
   }

   public final void setCertUuid(String certUuid, byte[] secret) {
      try {
         this.storage.storeString(secret, "KEY_CERT_UUID", certUuid);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put CERT UUID to shared preferences!");
      }
   }

   public final String getCertUuid(byte[] secret) {
      return this.storage.readString(secret, "KEY_CERT_UUID");
   }

   public final String getSdkHost(byte[] secret) {
      return this.storage.readString(secret, "KEY_SDK_HOST");
   }

   public final void setSdkHost(String host, byte[] secret) {
      try {
         this.storage.storeString(secret, "KEY_SDK_HOST", host);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put SDK HOST to shared preferences!");
      }
   }

   public final void setNotificationId(byte[] secret, long notificationId) {
      try {
         this.storage.putNotificationId(secret, notificationId);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put NOTIFICATION ID to shared preferences!");
      }
   }

   public final long readLong(byte[] secret) {
      return this.storage.getNotificationId(secret);
   }

   public final boolean changeSecret(byte[] oldSecret, byte[] newSecret) {
      try {
         // preferenceKeys is passed along. If this throws, the PIN length is left unchanged and
         // the method returns false.
         this.storage.changeUnlockSecret(oldSecret, newSecret, preferenceKeys);
         // The PIN length is the new secret's byte count, so a 6-byte secret stores 6.
         int pinLength = newSecret.length;

         try {
            this.storage.putInt(pinLength, "KEY_PIN_LENGTH");
         } catch (SecurePreferencesException e) {
            BCLog.e("BCTokenSharedPreferencesManager", "Failed to put PIN LENGTH to shared preferences!");
         }
         // Reached even when storing the PIN length failed, because that failure is only logged.
         return true;
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Change secret failed.");
         return false;
      }
   }

   public final void migrateSecurity(byte[] secret) {
      // Only the legacy mode is migrated, so calling this in the newer mode does nothing.
      if (this.securityMode == BCSecurityMode.RSA_ECB_PKCS1PADDING_AND_AES_EBC_PKCS7PADDING) {
         try {
            this.storage.rotateKeys(secret, Arrays.asList(preferenceKeys));
            // Set only after rotateKeys returns. On failure the mode stays legacy and a later call
            // tries again, while a repeated call after success does nothing.
            this.securityMode = BCSecurityMode.RSA_ECB_OAEPPADDING_AND_AES_CBC_PKCS7PADDING;
         } catch (Exception e) {
            BCLog.e("BCTokenSharedPreferencesManager", "migrating security failed", e);
         }

      }
   }

   /**
    * Returns true exactly when verifyUnlock does not throw.
    */
   public final boolean validateSecret(byte[] secret) {
      try {
         this.storage.verifyUnlock(secret);
         return true;
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Secret validation failed.");
         return false;
      }
   }

   public final int getPinLength() {
      // -1 means no PIN length has been stored.
      return this.storage.loadInt(-1, "KEY_PIN_LENGTH");
   }

   public final void setPinLength(int pinLength) {
      try {
         this.storage.putInt(pinLength, "KEY_PIN_LENGTH");
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put PIN LENGTH to shared preferences!");
      }
   }

   public final void savePinLength(byte[] pin) throws BCTokenException, SecurePreferencesException {
      // If initUnlockToken throws, the exception reaches the caller and the PIN length is not
      // written.
      this.storage.initUnlockToken(pin);
      int pinLength = pin.length;

      try {
         this.storage.putInt(pinLength, "KEY_PIN_LENGTH");
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put PIN LENGTH to shared preferences!");
      }
   }

   public final byte[] getFingerprint() {
      return this.storage.loadBytes("KEY_FINGERPRINT");
   }

   public final void setFingerprint(byte[] fingerprint) {
      try {
         this.storage.putBytes("KEY_FINGERPRINT", fingerprint);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put FINGERPRINT to shared preferences!");
      }
   }

   /**
    * Both the fingerprint and its active flag are removed, but the stored IV is kept.
    */
   public final void clearFingerprint() {
      this.storage.removeEntry("KEY_FINGERPRINT");
      this.storage.removeEntry("KEY_FINGERPRINT_ACTIVE");
   }

   public final byte[] getFingerprintIv() {
      return this.storage.loadBytes("KEY_FINGERPRINT_IV");
   }

   public final void setFingerprintIv(byte[] iv) {
      try {
         this.storage.putBytes("KEY_FINGERPRINT_IV", iv);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put FINGERPRINT IV to shared preferences!");
      }
   }

   public final boolean isFingerprintActive() {
      return this.storage.loadBoolean("KEY_FINGERPRINT_ACTIVE", false);
   }

   public final void activateFingerprint() {
      try {
         this.storage.putBoolean("KEY_FINGERPRINT_ACTIVE", true);
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put FINGERPRINT ACTIVE to shared preferences!");
      }
   }

   /**
    * A stored value that does not parse is logged and turned into null, like the UI SDK config.
    */
   public final BCLegal getLegal() {
      try {
         return BCLegal.fromJson(this.storage.loadString("KEY_LEGAL", null));
      } catch (Exception e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to get LEGAL from shared preferences!");
         return null;
      }
   }

   public final void setLegal(BCLegal legal) {
      try {
         this.storage.putText("KEY_LEGAL", legal.toJson());
      } catch (SecurePreferencesException e) {
         BCLog.e("BCTokenSharedPreferencesManager", "Failed to put LEGAL to shared preferences!");
      }
   }
}
