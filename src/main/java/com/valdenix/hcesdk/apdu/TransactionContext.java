package com.valdenix.hcesdk.apdu;

import com.valdenix.hcesdk.crypto.CryptoUtil2;
import com.valdenix.hcesdk.db.DbManager;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.orm.database.CardData;
import com.valdenix.hcesdk.orm.database.TokenData;
import com.valdenix.hcesdk.util.HexUtil;
import com.valdenix.hcesdk.util.Logger2;
import com.valdenix.hcesdk.util.Tlv2;
import com.valdenix.hcesdk.util.TlvTag;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * One contactless transaction of a card: the card, the token (limited-use key) it pays with, and
 * the TLV data objects gathered so far, starting with the card's own (decrypted) profile.
 */
public class TransactionContext {
    private final CardData cardData;
    private final TokenData tokenData;
    private final HashMap<TlvTag, Tlv2> tlvs = new HashMap<>();

    public TransactionContext(CardData cardData) throws DBNotInitialisedException, SQLException {
        this.cardData = cardData;
        this.tokenData = DbManager.getInstance().getToken(cardData.getTokenID());
        String cardTlvs = CryptoUtil2.decryptCardData(cardData.getEncryptedTLVs());
        if (cardTlvs != null) {
            parseTLV(tlvs, cardTlvs);
        }
    }

    /** Adds every BER-TLV of the hex text to the map; parsing stops at the first malformed one. */
    public static void parseTLV(Map<TlvTag, ? super Tlv2> map, String hex) {
        if (hex == null) {
            return;
        }
        ByteArrayInputStream in = new ByteArrayInputStream(HexUtil.hexToBytes(hex));
        try {
            while (in.available() > 0) {
                Tlv2 tlv = new Tlv2();
                tlv.readFrom(in);
                map.put(tlv.tag, tlv);
            }
        } catch (IOException e) {
            Logger2.log("TransactionContext", "malformed TLV data: " + e.getMessage());
        }
    }

    public CardData getCardData() {
        return cardData;
    }

    public TokenData getTokenData() {
        return tokenData;
    }

    public HashMap<TlvTag, Tlv2> getTlvs() {
        return tlvs;
    }

    /** Tokens are single-use: the one this transaction used is removed. */
    public void deleteTokenFromDB() throws DBNotInitialisedException, SQLException {
        if (tokenData != null) {
            DbManager.getInstance().helper.getTokenDao().delete(tokenData);
        }
    }
}
