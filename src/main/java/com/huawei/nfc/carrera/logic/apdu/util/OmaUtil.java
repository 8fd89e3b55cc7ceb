package com.huawei.nfc.carrera.logic.apdu.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.oma.OmaApduManager;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.ta.WalletTaManagerObject;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.SwipeCardBaseUtil;

import java.util.Locale;

/**
 * OMA (Open Mobile API) utility class for managing CPLC (Card Production Life Cycle) data.
 * Retrieves the CPLC from the trusted application via the WalletTaManager,
 * and caches it encrypted in preferences.
 */
public class OmaUtil {
    public static final String TAG = "OmaUtil";

    /** Preference key for SharedPreferences-based CPLC cache. */
    public static final String SP_CPLC_FLAG_KEY = "sp_cplc_flag";

    /** Preference key for tracking whether CPLC has been saved to TA. */
    public static final String TA_CPLC_FLAG_KEY = "ta_cplc_flag";

    public static final String CPLC_PREFIX_HEX = "2013";

    /** Expected length of the CPLC hex string before it is saved to the TA. */
    public static final int CPLC_LENGTH = 84;

    /**
     * Header of a SELECT by name APDU (CLA 00, INS A4, P1 04, P2 00).
     */
    public static final String SELECT_AID_APDU_HEADER = "00A40400";

    public static final String APDU_PREFIX_HEX = "3B73";

    /** Cached CPLC value (in-memory). */
    public static volatile String cachedCplc;

    /** Whether TA-based CPLC retrieval is supported (set to false on TA error 0xFFFF0008). */
    public static volatile boolean taCplcAvailable = true;

    /** Build type string (e.g., "Debug", "Release"). */
    public static String logBuildType;

    // -------------------------------------------------------------------------
    // Public API
    // -------------------------------------------------------------------------

    /**
     * Asynchronously encrypts and caches the CPLC in SharedPreferences and TA.
     */
    public static void cacheCplc(final Context context, final String cplc) {
        // Null or empty values are never queued.
        if (!TextUtils.isEmpty(cplc)) {
            // Runs on the pool after a random delay, not on the caller's thread.
            ThreadPoolFactory.executeDelayed(
                    ThreadPoolFactory.computeRandomDelay(),
                    10020, TAG, "cacheCplc",
                    new Runnable() {
                        @Override
                        public void run() {
                            saveCplc(context, cplc);
                        }
                    });
        }
    }

    /** The SE's identity (its CPLC); empty when the device has no readable SE. */
    public static String getSeInfo(Context context) {
        return getCplc(context);
    }

    /**
     * Returns the CPLC from the in-memory cache, the encrypted preference cache or the TA.
     */
    public static String getCplc(Context context) {
        // Check in-memory cache first
        if (!TextUtils.isEmpty(cachedCplc)) {
            // An empty or null cached value falls through, so a failed lookup is retried on the
            // next call.
            return cachedCplc;
        }

        String cplc = null;

        // Check SharedPreferences cache
        String spCplc = NFCPreferences.getInstance(context).getString(SP_CPLC_FLAG_KEY, null);

        // The encrypted value is used only when "chaos_uuid_1" is also present; otherwise the TA
        // is queried.
        if (!TextUtils.isEmpty(spCplc)
                && !TextUtils.isEmpty(NFCPreferences.getInstance(context).getString("chaos_uuid_1", ""))) {
            LogC.info(TAG, "sp have cplc decrypt it", false);
            cplc = NFCAesManager.getInstance().decrypt(spCplc);

            // Decryption yielding nothing falls back to the TA rather than returning empty.
            if (TextUtils.isEmpty(cplc)) {
                LogC.info(TAG, "sp have cplc but is null", false);
                cplc = fetchCplcFromTa(context);
            } else {
                // Migrate to TA if not already saved
                if (!NFCPreferences.getInstance(context).getBoolean(TA_CPLC_FLAG_KEY, false)
                        && cplc.trim().length() == CPLC_LENGTH) {
                    try {
                        LogC.info(TAG, "save cplc to ta", false);
                        WalletTaManagerObject.getInstance(context).setImportantInfo(cplc.trim());
                        // A successful call re-enables TA reads that an earlier 0xFFFF0008 error
                        // had disabled.
                        taCplcAvailable = true;
                        // Set only after the call succeeds, so a failure leaves the migration to
                        // be tried again next time.
                        NFCPreferences.getInstance(context).putBoolean(TA_CPLC_FLAG_KEY, true);
                    } catch (WalletTaException.WalletTaSystemErrorException e) {
                        LogC.warn(TAG, "save cplc to ta failed", false);
                    }
                }
            }
        } else {
            LogC.info(TAG, "sp do not have cplc or key", false);
            cplc = fetchCplcFromTa(context);
        }

        // Caches whatever was found, including null.
        cachedCplc = cplc;
        return cachedCplc;
    }

    /**
     * Shortens the CPLC to its first 16 characters unless this is a debug build.
     */
    public static String maskCplc(String cplc) {
        // Null, blank or shorter values are returned unchanged. An 84-character CPLC becomes 16
        // characters plus "..." (19 in all).
        if (StringUtil.isEmpty(cplc, true) || cplc.length() < 16) {
            return cplc;
        } else {
            return isDebugBuild() ? cplc : cplc.substring(0, 16) + "...";
        }
    }

    /**
     * Builds a SELECT APDU for the given AID.
     * SELECT_AID_APDU_HEADER = "00A40400", followed by the Lc byte and AID data.
     */
    public static String buildSelectApdu(String aid) {
        if (StringUtil.isEmpty(aid, true)) {
            return null;
        }

        // Lc is the AID byte count: 16 hex characters give 8, so "08" and "00A4040008" followed by
        // the AID.
        String lenHex = Integer.toHexString(aid.length() / 2).toUpperCase(Locale.getDefault());
        if (lenHex.length() <= 1) {
            lenHex = "0".concat(lenHex);
        }

        return SELECT_AID_APDU_HEADER + lenHex + aid;
    }

    /**
     * Checks if the current build is a debug build via the "LOG_BUILD_TYPE" system property.
     */
    public static boolean isDebugBuild() {
        // Read once and kept. If the property is absent the field stays null, the lookup repeats
        // on each call and the result is false.
        if (logBuildType == null && WalletSystemProperties.getInstance().contains("LOG_BUILD_TYPE")) {
            logBuildType = WalletSystemProperties.getInstance().getProperty("LOG_BUILD_TYPE", "release");
        }
        // Case-insensitive, so "debug" and "DEBUG" also match.
        return "Debug".equalsIgnoreCase(logBuildType);
    }

    /**
     * Saves the CPLC encrypted to preferences and, if it has the expected length, to the TA.
     */
    public static void saveCplc(Context context, String cplc) {
        // When swipe is unsupported nothing is stored, not even the in-memory cache.
        if (!SwipeCardBaseUtil.isSwipeCardSupported(context)) {
            return;
        }

        LogC.info(TAG, "cplc not null, save sp and encrypt", false);
        String encryptedCplc = NFCPreferences.getInstance(context).getString(SP_CPLC_FLAG_KEY, "");
        String savedCplc = NFCAesManager.getInstance().decrypt(encryptedCplc);
        // The in-memory cache is updated before the comparison, so it holds the new value even
        // when nothing is written.
        cachedCplc = cplc;

        // Writing is skipped only when the stored value matches and the TA flag is already set.
        if (cplc.equals(savedCplc) && NFCPreferences.getInstance(context).getBoolean(TA_CPLC_FLAG_KEY, false)) {
            LogC.info(TAG, "cplc is same and saved in ta", false);
        } else {
            NFCPreferences.getInstance(context).putString(SP_CPLC_FLAG_KEY, NFCAesManager.getInstance().encrypt(cplc));
            // Encrypted preferences are always rewritten here; the TA receives the value only when
            // its trimmed length is exactly 84.
            if (cplc.trim().length() == CPLC_LENGTH) {
                try {
                    LogC.info(TAG, "save cplc to ta", false);
                    WalletTaManagerObject.getInstance(context).setImportantInfo(cplc.trim());
                    taCplcAvailable = true;
                    NFCPreferences.getInstance(context).putBoolean(TA_CPLC_FLAG_KEY, true);
                } catch (WalletTaException.WalletTaSystemErrorException e) {
                    LogC.warn(TAG, "save cplc to ta failed", false);
                }
            }
        }
    }

    /**
     * Fetches CPLC from the TA (Trusted Application) via WalletTaManager.
     * If TA access fails with 0xFFFF0008, marks TA as unavailable for future calls.
     */
    public static String fetchCplcFromTa(Context context) {
        String cplc = null;

        try {
            // Once disabled, returns null without contacting the TA until a successful save
            // re-enables it.
            if (!taCplcAvailable) {
                return cplc;
            }

            LogC.info(TAG, "get cplc from ta", false);
            cplc = (WalletTaManager.getInstance(context).getSessionToken());
            // Only a non-empty value is written, and the TA flag is set with it.
            if (!TextUtils.isEmpty(cplc)) {
                LogC.info(TAG, "cplc not null, save sp and encrypt", false);
                NFCPreferences.getInstance(context).putString(SP_CPLC_FLAG_KEY, NFCAesManager.getInstance().encrypt(cplc));
                NFCPreferences.getInstance(context).putBoolean(TA_CPLC_FLAG_KEY, true);
            }
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.warn(TAG, "get cplc from ta failed " + e.getErrorCode(), false);
            // 4294901768 is 0xFFFF0008; only this code disables later TA reads, and other errors
            // allow a retry.
            if (4294901768L == e.getErrorCode()) {
                taCplcAvailable = false;
            }
        }

        return cplc;
    }
    public static String getSelectApdu(String aid) {
        return buildSelectApdu(aid);
    }

    public static String getSelectApduCmd(String aid) {
        return buildSelectApdu(aid);
    }

    public static String buildSelectCommand(String aid) {
        return buildSelectApdu(aid);
    }

    public static String getCachedCplc(Context context) {
        return getCplc(context);
    }

    /** The answer to reset of the embedded secure element as hex, null when it cannot be read. */
    public static String getAtr(Context context) {
        android.se.omapi.Reader reader = OmaApduManager.getInstance(context).getReader(0);
        if (reader == null) {
            return null;
        }
        android.se.omapi.Session session = null;
        try {
            session = reader.openSession();
            return HexByteHelper.byteArrayToHexString(session.getATR());
        } catch (java.io.IOException | RuntimeException e) {
            LogC.info(TAG, "getAtr failed: " + e.getClass().getSimpleName(), false);
            return null;
        } finally {
            if (session != null) {
                session.close();
            }
        }
    }
}
