/*
 * Builds the processing-options data sent to a Bancomat card from values fixed at construction.
 * The constructor checks each string's presence and length and converts the qualifier once.
 * buildPdol converts the other strings on every call, copying exactly 4, 6, 3 and 1 bytes from the
 * converted values. It then appends four new random bytes and a terminal-type code, giving a
 * 21-byte array.
 */
package com.huawei.wallet.business.bancomat.cardreader;

import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCardPDOL;
import com.huawei.nfc.carrera.logic.cardreader.UniversalNFCCardReader;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.nio.ByteBuffer;

public class BancomatPDOL extends UniversalNFCCardPDOL {
    /**
     * Kept as bytes, of which buildPdol copies only the first 4.
     */
    public final byte[] terminalTransactionQualifier;
    public final String amount;
    public final TerminalType terminalType;
    public final String transactionDate;
    public final String transactionType;

    public enum TerminalType {
        ATTENDED_ONLINE_ONLY,
        ATTENDED_OFFLINE_WITH_ONLINE_CAPABILITY,
        ATTENDED_OFFLINE_ONLY,
        UNATTENDED_ONLINE_ONLY,
        UNATTENDED_OFFLINE_WITH_ONLINE_CAPABILITY,
        UNATTENDED_OFFLINE_ONLY
    }

    /**
     * Checks run in order (qualifier, amount, date, type, terminal type), and the first null or
     * wrong-length value throws IllegalArgumentException before any field is set.
     */
    public BancomatPDOL(String aid, String qualifier, String amount, String transactionDate, String transactionType, TerminalType terminalType) {
        super(aid);
        if (qualifier == null || qualifier.length() != 8) {
            throw new IllegalArgumentException("Terminal Transaction Qualifier is illegal");
        } else if (amount == null || amount.length() != 12) {
            throw new IllegalArgumentException("Amount is illegal");
        } else if (transactionDate == null || transactionDate.length() != 6) {
            throw new IllegalArgumentException("Transaction date is illegal" + transactionDate);
        } else if (transactionType == null || transactionType.length() != 2) {
            throw new IllegalArgumentException("Transaction type is illegal");
        } else if (terminalType == null) {
            throw new IllegalArgumentException("Terminal type is illegal");
        } else {
            this.terminalTransactionQualifier = UniversalNFCCardReader.hexToBytes(qualifier);
            this.amount = amount;
            this.transactionDate = transactionDate;
            this.transactionType = transactionType;
            this.terminalType = terminalType;
        }
    }

    @Override
    public byte[] buildPdol() {
        // 21 = 2 header bytes plus 19 data bytes (4 + 6 + 3 + 1 + 4 + 1).
        ByteBuffer byteBuffer = ByteBuffer.allocate(21);
        // Four fresh bytes per call, so repeated calls on one instance return differing arrays.
        byte[] seed = SecureCommonUtil.getSecureRandom().generateSeed(4);
        // As a signed byte, -125 is 0x83; the next byte, 19 (0x13), is the count of data bytes
        // that follow.
        byteBuffer.put((byte) -125);
        byteBuffer.put((byte) 19);
        byteBuffer.put(this.terminalTransactionQualifier, 0, 4);
        // If a conversion yields fewer bytes than the count copied, put throws
        // IndexOutOfBoundsException.
        byteBuffer.put(UniversalNFCCardReader.hexToBytes(this.amount), 0, 6);
        byteBuffer.put(UniversalNFCCardReader.hexToBytes(this.transactionDate), 0, 3);
        byteBuffer.put(UniversalNFCCardReader.hexToBytes(this.transactionType), 0, 1);
        byteBuffer.put(seed);
        // The constructor rejects null and the switch covers all six constants, so the last byte
        // is always written; the codes run 33 to 38 (0x21 to 0x26) in declaration order.
        switch (this.terminalType) {
            case ATTENDED_ONLINE_ONLY:
                byteBuffer.put((byte) 33);
                break;
            case ATTENDED_OFFLINE_WITH_ONLINE_CAPABILITY:
                byteBuffer.put((byte) 34);
                break;
            case ATTENDED_OFFLINE_ONLY:
                byteBuffer.put((byte) 35);
                break;
            case UNATTENDED_ONLINE_ONLY:
                byteBuffer.put((byte) 36);
                break;
            case UNATTENDED_OFFLINE_WITH_ONLINE_CAPABILITY:
                byteBuffer.put((byte) 37);
                break;
            case UNATTENDED_OFFLINE_ONLY:
                byteBuffer.put((byte) 38);
                break;
        }
        // The written count equals the allocated size, so the whole backing array is the result.
        return byteBuffer.array();
    }
}
