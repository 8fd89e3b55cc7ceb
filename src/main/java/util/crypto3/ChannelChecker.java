/*
 * Answers readiness questions from flags held by the CardEventLogger singleton, and clears cached
 * entries in the default DefaultHolder. The byte code of the channel stored for a card decides
 * which of the contactless, QR and DSRP profile flags must all be set, matched against the six
 * known ProfileChannel codes. isProfileSupported builds on isChannelEnabled: it first passes the
 * hasFlag checks, then requires the card to be the default contactless card, then repeats the flag
 * test through readFlag. init clears every cache group, while the two card events each clear only
 * the group their change makes stale.
 */
package util.crypto3;

import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.dcm.sdkconfig.ProfileChannel;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import util.bytes.ByteUtils;
import util.payment.card.KeyVault;
import util.encoding2.CharsetConstants;
import util.h.xy.enums.CardEventLogger;
import util.h.xy.enums.ChannelFlag;
import util.card.init.CardDataHelper;
import util.holder.CacheKey;
import util.holder.DefaultHolder;

import java.util.Arrays;

public class ChannelChecker {
    private static final String CLASS_NAME = "util.h.xy.s.mc";

    /**
     * Because && short-circuits, a false flag skips the later reads, and any failing read
     * propagates as InternalComponentException.
     */
    public static boolean checkContactlessReady() throws InternalComponentException {
        CardEventLogger logger = CardEventLogger.INSTANCE;
        return logger.readFlag(ChannelFlag.CONTACTLESS_PROFILE)
                && logger.readFlag(ChannelFlag.QR_PROFILE)
                && logger.readFlag(ChannelFlag.DSRP_PROFILE);
    }

    /**
     * Unlike checkContactlessReady, failures are swallowed here: an InternalComponentException
     * from the default-card lookup or a flag read gives false.
     */
    public static boolean isProfileSupported(String str) {
        if (!isChannelEnabled(str)) {
            return false;
        }
        try {
            String defaultCard = CardDataHelper.getDefaultCardId(PaymentType.CONTACTLESS);
            // The match ignores case, so card "ab12" passes when the default contactless card is
            // "AB12"; no default card at all gives false.
            if (defaultCard == null || !defaultCard.equalsIgnoreCase(str)) {
                return false;
            }
            CardEventLogger logger = CardEventLogger.INSTANCE;
            byte[] channel = logger.getProfileChannel(str);
            // Arrays.equals compares contents, so the stored code must match a ProfileChannel code
            // byte for byte.
            if (Arrays.equals(ProfileChannel.QR.getCode(), channel)) {
                return logger.readFlag(ChannelFlag.QR_PROFILE);
            }
            if (Arrays.equals(ProfileChannel.CONTACTLESS.getCode(), channel)) {
                return logger.readFlag(ChannelFlag.CONTACTLESS_PROFILE);
            }
            if (Arrays.equals(ProfileChannel.DSRP.getCode(), channel)) {
                return logger.readFlag(ChannelFlag.DSRP_PROFILE);
            }
            if (Arrays.equals(ProfileChannel.CONTACTLESS_AND_QR.getCode(), channel)) {
                return logger.readFlag(ChannelFlag.CONTACTLESS_PROFILE)
                        && logger.readFlag(ChannelFlag.QR_PROFILE);
            }
            if (Arrays.equals(ProfileChannel.CONTACTLESS_AND_DSRP.getCode(), channel)) {
                return logger.readFlag(ChannelFlag.CONTACTLESS_PROFILE)
                        && logger.readFlag(ChannelFlag.DSRP_PROFILE);
            }
            // Any channel code other than the six listed ends here with false.
            if (!Arrays.equals(ProfileChannel.CONTACTLESS_AND_DSRP_AND_QR.getCode(), channel)) {
                return false;
            }
            return logger.readFlag(ChannelFlag.CONTACTLESS_PROFILE)
                    && logger.readFlag(ChannelFlag.DSRP_PROFILE)
                    && logger.readFlag(ChannelFlag.QR_PROFILE);
        } catch (InternalComponentException e) {
            e.getMessage();
        }
        return false;
    }

    public static boolean checkAllChannels() throws InternalComponentException {
        return CardEventLogger.INSTANCE.readFlag(ChannelFlag.ALL_CHANNELS);
    }

    /**
     * These are the payment flags, distinct from the profile flags read by checkContactlessReady;
     * all three must be set.
     */
    public static boolean checkDeviceState() throws InternalComponentException {
        KeyVault.hasCard();
        CardEventLogger logger = CardEventLogger.INSTANCE;
        return logger.readFlag(ChannelFlag.CONTACTLESS_PAYMENT)
                && logger.readFlag(ChannelFlag.QR_PAYMENT)
                && logger.readFlag(ChannelFlag.DSRP_PAYMENT);
    }

    public static boolean storeValue(String str) throws InternalComponentException {
        // The string is encoded with the shared CharsetConstants charset before being written
        // under STORED_VALUE; the writer's result is returned as is.
        byte[] bytes = str.getBytes(CharsetConstants.charset);
        return CardEventLogger.INSTANCE.writeValue(ChannelFlag.STORED_VALUE, bytes);
    }

    /**
     * Uses hasFlag rather than readFlag, so it declares no checked exception; payment types other
     * than QR, CONTACTLESS and DSRP give false.
     */
    public static boolean isPaymentTypeEnabled(PaymentType paymentType) {
        boolean z;
        if (paymentType == PaymentType.QR) {
            z = CardEventLogger.INSTANCE.hasFlag(ChannelFlag.QR_PAYMENT);
        } else if (paymentType == PaymentType.CONTACTLESS) {
            z = CardEventLogger.INSTANCE.hasFlag(ChannelFlag.CONTACTLESS_PAYMENT);
        } else if (paymentType == PaymentType.DSRP) {
            z = CardEventLogger.INSTANCE.hasFlag(ChannelFlag.DSRP_PAYMENT);
        } else {
            z = false;
        }
        return z;
    }

    // Checks the profile flags required by the channel stored for the given card.
    public static boolean isChannelEnabled(String str) {
        CardEventLogger logger = CardEventLogger.INSTANCE;
        byte[] channel = logger.getProfileChannel(str);
        ByteUtils.toHexString(channel);
        // The branches mirror isProfileSupported but use hasFlag; a code matching none of them
        // returns false.
        if (Arrays.equals(ProfileChannel.CONTACTLESS.getCode(), channel)) {
            return logger.hasFlag(ChannelFlag.CONTACTLESS_PROFILE);
        }
        if (Arrays.equals(ProfileChannel.QR.getCode(), channel)) {
            return logger.hasFlag(ChannelFlag.QR_PROFILE);
        }
        if (Arrays.equals(ProfileChannel.DSRP.getCode(), channel)) {
            return logger.hasFlag(ChannelFlag.DSRP_PROFILE);
        }
        if (Arrays.equals(ProfileChannel.CONTACTLESS_AND_QR.getCode(), channel)) {
            return logger.hasFlag(ChannelFlag.CONTACTLESS_PROFILE)
                    && logger.hasFlag(ChannelFlag.QR_PROFILE);
        }
        if (Arrays.equals(ProfileChannel.CONTACTLESS_AND_DSRP.getCode(), channel)) {
            return logger.hasFlag(ChannelFlag.CONTACTLESS_PROFILE)
                    && logger.hasFlag(ChannelFlag.DSRP_PROFILE);
        }
        if (!Arrays.equals(ProfileChannel.CONTACTLESS_AND_DSRP_AND_QR.getCode(), channel)) {
            return false;
        }
        return logger.hasFlag(ChannelFlag.CONTACTLESS_PROFILE)
                && logger.hasFlag(ChannelFlag.DSRP_PROFILE)
                && logger.hasFlag(ChannelFlag.QR_PROFILE);
    }

    // Every check is evaluated in order; the result is true only if all of them pass.
    public static boolean checkSecureElement() throws InternalComponentException {
        boolean ready = checkContactlessReady();
        // Each check is called before the && with the running result, so it still executes after
        // an earlier check failed; if checkContactlessReady returns false, the later checks still
        // run. An exception from any check stops the sequence.
        ready = checkDeviceState() && ready;
        ready = isWalletEnabled() && ready;
        ready = checkSecureElementState() && ready;
        ready = checkAllChannels() && ready;
        ready = isQrEnabled() && ready;
        return isFeatureAvailable() && ready;
    }

    public static boolean isFeatureAvailable() {
        return CardEventLogger.INSTANCE.isReady();
    }

    public static boolean checkSecureElementState() throws InternalComponentException {
        return CardEventLogger.INSTANCE.readFlag(ChannelFlag.SECURE_ELEMENT);
    }

    public static boolean isWalletEnabled() throws InternalComponentException {
        return CardEventLogger.INSTANCE.readFlag(ChannelFlag.WALLET);
    }

    public static boolean isQrEnabled() throws InternalComponentException {
        return CardEventLogger.INSTANCE.readFlag(ChannelFlag.QR_ENABLED);
    }

    /**
     * Clears all three cache groups; each entry is overwritten with null rather than removed.
     */
    public static void init() {
        clearDefaultCardCache();
        clearPaymentCache();
        clearTokenCache();
    }

    // The channels cached for the default card.
    public static void clearDefaultCardCache() {
        // Both entries are set to null together, so the cached list and support result are reset
        // as a pair.
        DefaultHolder.getDefault().put(CacheKey.LIST_KEY, null);
        DefaultHolder.getDefault().put(CacheKey.SUPPORT_KEY, null);
    }

    // The state of the payment under way.
    public static void clearPaymentCache() {
        // All five payment-state keys go in one pass, so no partial state from an earlier payment
        // remains.
        for (String key : new String[] {CacheKey.STATE_KEY, CacheKey.METHOD_KEY, CacheKey.PRE_CHECK,
                CacheKey.PROCESSING, CacheKey.ERROR_RESULT}) {
            DefaultHolder.getDefault().put(key, null);
        }
    }

    // The signed key of the card's token.
    public static void clearTokenCache() {
        DefaultHolder.getDefault().put(CacheKey.SIGNED_KEY, null);
    }

    // A card got new keys: the signed key cached for the old ones no longer holds.
    public static void onCardProvisioned(String cardId) {
        // Only the signed key is cleared; default-card and payment entries stay.
        clearTokenCache();
    }

    // A card got its profile: the payment state cached before no longer holds.
    public static void onCardPersonalized(String cardId) {
        // Only the payment-state entries are cleared; the signed key and default-card entries
        // stay.
        clearPaymentCache();
    }
}
