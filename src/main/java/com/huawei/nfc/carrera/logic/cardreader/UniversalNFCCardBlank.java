/*
 * Card model with no card data of its own: it accepts every tag parseTags has no case for, so
 * UNKNOWN_TAG is not raised, and returns null for both number and expiry date.
 */
package com.huawei.nfc.carrera.logic.cardreader;

import android.content.Intent;

public class UniversalNFCCardBlank extends UniversalNFCCard {
    public UniversalNFCCardBlank(UniversalNFCCardReader cardReader) {
        super(cardReader);
    }

    @Override
    public boolean handleUnknownTag(String tag, byte[] value, UniversalNFCCard.DirectoryEntry entry) {
        return true;
    }

    @Override
    public String getExpiryDate(Intent intent, UniversalNFCCardReader reader) {
        return null;
    }

    @Override
    public String getCardNumber(Intent intent, UniversalNFCCardReader reader) {
        return null;
    }
}
