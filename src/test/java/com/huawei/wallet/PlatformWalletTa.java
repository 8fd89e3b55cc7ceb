package com.huawei.wallet;

import com.huawei.wallettss.Wallettss;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the phone's wallet trusted application: the TA in the phone's trusted execution
 * environment, which the first commit's Wallettss reaches through its client library
 * (huawei_wallet_ca, a device part not shipped here; under the host its load does nothing). It
 * answers the native methods of Wallettss that the program's TA code calls on the jobs here, doing
 * the TA's work on what it keeps for the life of the process (the phone): its init, its version,
 * its cards (added, updated, activated and removed as the program's TA manager asks, listed by
 * count and in pages of 16 entries with their records and their default and activated flags, one
 * card the default), the user account it is bound to
 * ("account not exist" before one is set, "mismatch" for another), its trusted storage (nothing is
 * stored here: "item not found"), the pass key pair whose public half it hands out, and the
 * encryption of pass data under a key of its own (made with the SE id, the pass's dispersion
 * factor and the security level), which decrypts what it encrypted and refuses anything else. The
 * other natives stay unlinked, as without the library. Registered for every test in
 * robolectric.properties.
 */
@Implements(value = Wallettss.class, callNativeMethodsByDefault = true)
public class PlatformWalletTa {
    /** The TEE's answers (done, a general failure, an item not found), the TA's (other account, none). */
    private static final long OK = 0L;
    private static final long GENERIC_ERROR = 0xFFFF0000L;
    private static final long ITEM_NOT_FOUND = 0xFFFF0008L;
    private static final long ACCOUNT_MISMATCH = 0xFFFD0005L;
    private static final long ACCOUNT_NOT_EXIST = 0xFFFD0010L;
    /** The TA's card answers: no such card, the card is there already, the card is the default already. */
    private static final long CARD_NOT_EXIST = 0xFFFD000AL;
    private static final long CARD_ALREADY_EXIST = 0xFFFD000BL;
    private static final long DEFAULT_CARD_ALREADY_SET = 0xFFFD000DL;
    /** Entries a page of the card list holds. */
    private static final int CARDS_PER_PAGE = 16;
    private static final int TA_VERSION = 1;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] ROOT_KEY = new byte[32];
    private static KeyPair passKeys;
    private static byte[] userAccount;
    private static final List<Card> CARDS = new ArrayList<>();

    static {
        RANDOM.nextBytes(ROOT_KEY);
    }

    @Implementation
    protected static long walletTaInitImpl(int userId, byte[] filePath) {
        return OK;
    }

    @Implementation
    protected static long getTaVersion(Wallettss.OutputParam outParam) {
        outParam.intValue = TA_VERSION;
        return OK;
    }

    /** Stores a card under its id (the AID) with its record; an id the TA holds already is refused. */
    @Implementation
    protected static synchronized long addCard(int cardType, byte[] cardId, byte[] cardData) {
        if (find(cardId) != null) {
            return CARD_ALREADY_EXIST;
        }
        CARDS.add(new Card(cardId.clone(), cardData.clone()));
        return OK;
    }

    /** Replaces the record of a card that the TA holds. */
    @Implementation
    protected static synchronized long updateCard(int cardType, byte[] cardId, byte[] cardData) {
        Card card = find(cardId);
        if (card == null) {
            return CARD_NOT_EXIST;
        }
        card.data = cardData.clone();
        return OK;
    }

    @Implementation
    protected static synchronized long removeCard(int cardType, byte[] cardId) {
        Card card = find(cardId);
        if (card == null) {
            return CARD_NOT_EXIST;
        }
        CARDS.remove(card);
        return OK;
    }

    /** Activates the card (status 1) or deactivates it (any other status). */
    @Implementation
    protected static synchronized long setCardActiveStatus(int cardActiveStatus, byte[] cardId) {
        Card card = find(cardId);
        if (card == null) {
            return CARD_NOT_EXIST;
        }
        card.activated = cardActiveStatus == 1;
        return OK;
    }

    /** Makes the card the default one, in place of the one that was. */
    @Implementation
    protected static synchronized long setDefaultCard(int cardType, byte[] cardId) {
        Card card = find(cardId);
        if (card == null) {
            return CARD_NOT_EXIST;
        }
        if (card.isDefault) {
            return DEFAULT_CARD_ALREADY_SET;
        }
        for (Card other : CARDS) {
            other.isDefault = false;
        }
        card.isDefault = true;
        return OK;
    }

    @Implementation
    protected static synchronized long removeDefaultCard(int cardType, byte[] cardId) {
        Card card = find(cardId);
        if (card == null) {
            return CARD_NOT_EXIST;
        }
        card.isDefault = false;
        return OK;
    }

    @Implementation
    protected static synchronized long getCardNum(Wallettss.OutputParam outParam) {
        outParam.intValue = CARDS.size();
        return OK;
    }

    /**
     * The page of the card list (16 entries a page) at the index: each entry's record, and, in the
     * order the program's TA manager reads them, the entries' default flags, then their activated
     * flags (1 for yes).
     */
    @Implementation
    protected static synchronized long getCardByIndex(int cardIndex, Wallettss.OutputParam defaults,
        Wallettss.OutputParam activated, Wallettss.OutputParam[] entries) {
        int from = cardIndex * CARDS_PER_PAGE;
        if (cardIndex < 0 || from >= CARDS.size()) {
            return ITEM_NOT_FOUND;
        }
        int count = Math.min(Math.min(CARDS_PER_PAGE, entries.length), CARDS.size() - from);
        defaults.intArray = new int[count];
        activated.intArray = new int[count];
        for (int i = 0; i < count; i++) {
            Card card = CARDS.get(from + i);
            entries[i].bytes = card.data.clone();
            defaults.intArray[i] = card.isDefault ? 1 : 0;
            activated.intArray[i] = card.activated ? 1 : 0;
        }
        return OK;
    }

    private static Card find(byte[] cardId) {
        for (Card card : CARDS) {
            if (Arrays.equals(card.id, cardId)) {
                return card;
            }
        }
        return null;
    }

    /** Binds the TA to the user's account. */
    @Implementation
    protected static synchronized long setUserAccount(byte[] account) {
        userAccount = account.clone();
        return OK;
    }

    /** Whether the TA is bound to this account: done, another one, or none. */
    @Implementation
    protected static synchronized long checkUserAccount(byte[] account) {
        if (userAccount == null) {
            return ACCOUNT_NOT_EXIST;
        }
        return Arrays.equals(userAccount, account) ? OK : ACCOUNT_MISMATCH;
    }

    @Implementation
    protected static long getTrustedStorageInfo(Wallettss.OutputParam dest) {
        return ITEM_NOT_FOUND;
    }

    /** The public half of the TA's pass key pair (made once): modulus, exponent and a fresh transaction id. */
    @Implementation
    protected static synchronized long genPassPublicKey(int taUpgradeType, Wallettss.OutputParam pubMod,
        Wallettss.OutputParam pubExp, Wallettss.OutputParam seq) {
        try {
            if (passKeys == null) {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048, RANDOM);
                passKeys = generator.generateKeyPair();
            }
        } catch (GeneralSecurityException e) {
            return GENERIC_ERROR;
        }
        RSAPublicKey key = (RSAPublicKey) passKeys.getPublic();
        pubMod.bytes = unsigned(key.getModulus());
        pubExp.bytes = unsigned(key.getPublicExponent());
        seq.bytes = new byte[16];
        RANDOM.nextBytes(seq.bytes);
        return OK;
    }

    /** Encrypts data (AES-CBC) under the pass key of the SE id, the dispersion factor and the security level. */
    @Implementation
    protected static long encryptPass(byte[] seId, byte[] data, byte[] factor, int reserved, int level,
        Wallettss.OutputParam out) {
        return passCipher(Cipher.ENCRYPT_MODE, seId, data, factor, level, out);
    }

    /** Decrypts what encryptPass gave for the same SE id, dispersion factor and security level. */
    @Implementation
    protected static long decryptPass(byte[] seId, byte[] data, byte[] factor, int reserved, int level,
        Wallettss.OutputParam out) {
        return passCipher(Cipher.DECRYPT_MODE, seId, data, factor, level, out);
    }

    private static long passCipher(int mode, byte[] seId, byte[] data, byte[] factor, int level,
        Wallettss.OutputParam out) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(ROOT_KEY, "HmacSHA256"));
            mac.update(("pass|" + level + "|").getBytes(StandardCharsets.UTF_8));
            mac.update(seId);
            mac.update((byte) '|');
            byte[] derived = mac.doFinal(factor);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(derived, 16), "AES"),
                new IvParameterSpec(Arrays.copyOfRange(derived, 16, 32)));
            out.bytes = cipher.doFinal(data);
            return OK;
        } catch (GeneralSecurityException e) {
            return GENERIC_ERROR;
        }
    }

    /** A card the TA holds: its id and record as added, and whether it is the default and activated. */
    private static final class Card {
        final byte[] id;
        byte[] data;
        boolean isDefault;
        boolean activated;

        Card(byte[] id, byte[] data) {
            this.id = id;
            this.data = data;
        }
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes.length > 1 && bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }
}
