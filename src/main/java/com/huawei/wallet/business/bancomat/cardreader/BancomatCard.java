package com.huawei.wallet.business.bancomat.cardreader;

import android.content.Intent;

import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCard;
import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCardReader;
import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCardReaderException;
import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType;

import java.util.Locale;

/**
 * A PagoBANCOMAT card read by BancomatCardReader: the number comes from the PAN (5A), else from
 * track 2 (57); the expiry is the YYMM of 5F24, else of track 2.
 */
public class BancomatCard extends UniversalNFCCard {
    public BancomatCard(UniversalNFCCardReader cardReader) {
        super(cardReader);
    }

    @Override
    public String getCardNumber(Intent intent, UniversalNFCCardReader reader) throws UniversalNFCCardReaderException {
        byte[] pan = getTagBytes("5A");
        if (pan != null && pan.length > 0) {
            return stripPadding(UniversalNFCCardReader.bytesToHex(pan));
        }
        String track2 = getTrack2();
        int separator = track2.indexOf('D');
        if (separator <= 0) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderExceptionType.UNEXPECTED_EXCEPTION,
                "card number not found");
        }
        return track2.substring(0, separator);
    }

    @Override
    public String getExpiryDate(Intent intent, UniversalNFCCardReader reader) throws UniversalNFCCardReaderException {
        byte[] expiry = getTagBytes("5F24");
        if (expiry != null && expiry.length >= 2) {
            return UniversalNFCCardReader.bytesToHex(expiry).substring(0, 4);
        }
        String track2 = getTrack2();
        int separator = track2.indexOf('D');
        if (separator <= 0 || track2.length() < separator + 5) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderExceptionType.UNEXPECTED_EXCEPTION,
                "expiry date not found");
        }
        return track2.substring(separator + 1, separator + 5);
    }

    /**
     * Proprietary directory tags are kept; nothing here depends on them.
     */
    @Override
    public boolean handleUnknownTag(String tag, byte[] value, DirectoryEntry entry) {
        return true;
    }

    private String getTrack2() {
        byte[] track2 = getTagBytes("57");
        return track2 == null ? "" : UniversalNFCCardReader.bytesToHex(track2).toUpperCase(Locale.ROOT);
    }

    private static String stripPadding(String hex) {
        String value = hex.toUpperCase(Locale.ROOT);
        while (value.endsWith("F")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }
}
