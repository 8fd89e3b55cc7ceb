/*
 * Holds what is read from a card: a list of application entries, each built from a tag map by
 * DirectoryEntry.parseTags, and a tag map filled through the card reader by readTagValues. Lookups
 * over the entries return an application identifier as hex, chosen by label, by highest priority,
 * or as a label-to-identifier map. Subclasses supply the card number, expiry date and the verdict
 * on tags parseTags has no case for. The reader's name and description act as the primary and
 * secondary values, so cardReader must be set for getReaderPrimary, getReaderSecondary and
 * readTagValues.
 */
package com.huawei.nfc.carrera.logic.cardreader;

import android.content.Intent;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class UniversalNFCCard {
    /**
     * Null until setDirectoryEntries runs; the lookups below then return null or an empty map.
     */
    public List<DirectoryEntry> directoryEntries;
    public UniversalNFCCardReader cardReader;
    /**
     * Tag name to raw value; null before the first readTagValues.
     */
    public Map<String, byte[]> tagValues;

    public abstract String getCardNumber(Intent intent, UniversalNFCCardReader universalNFCCardReader) throws UniversalNFCCardReaderException;

    public abstract String getExpiryDate(Intent intent, UniversalNFCCardReader universalNFCCardReader) throws UniversalNFCCardReaderException;

    /**
     * Called by DirectoryEntry.parseTags for each tag it has no case for, with the entry so the
     * subclass can store the value there; returning false makes parseTags throw UNKNOWN_TAG.
     */
    public abstract boolean handleUnknownTag(String str, byte[] bArr, DirectoryEntry directoryEntry) throws UniversalNFCCardReaderException;

    public UniversalNFCCard(UniversalNFCCardReader cardReader) {
        this.cardReader = cardReader;
    }

    /**
     * Returns the hex identifier of the first entry whose label equals label exactly; entries
     * without a label are skipped, and null comes back when there is no list or no match.
     */
    public String getValueByName(String label) {
        List<DirectoryEntry> list = this.directoryEntries;
        if (list != null) {
            for (DirectoryEntry entry : list) {
                if (DirectoryEntry.getLabelOf(entry) != null && DirectoryEntry.getLabelOf(entry).equals(label)) {
                    return UniversalNFCCardReader.bytesToHex(DirectoryEntry.getAidOf(entry));
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Compares priorities as signed bytes, so 0x01 outranks 0x81 (-127), and the strict comparison
     * keeps the earlier entry on a tie: for priorities 1, 5, 5 the first 5 wins. Entries left at
     * Byte.MIN_VALUE rank last. An empty list returns null.
     */
    public String getHighestPriorityValue() {
        List<DirectoryEntry> list = this.directoryEntries;
        if (list == null) {
            return null;
        }
        DirectoryEntry selectedEntry = null;
        for (DirectoryEntry entry : list) {
            if (selectedEntry == null || DirectoryEntry.getPriorityOf(entry) > DirectoryEntry.getPriorityOf(selectedEntry)) {
                selectedEntry = entry;
            }
        }
        if (selectedEntry != null) {
            return UniversalNFCCardReader.bytesToHex(DirectoryEntry.getAidOf(selectedEntry));
        }
        return null;
    }

    /**
     * A later entry with the same label replaces an earlier one, and a missing label becomes the
     * null key; with no list the map is empty.
     */
    public Map<String, String> getEntryValueMap() {
        Map<String, String> valueMap = new HashMap<>();
        List<DirectoryEntry> list = this.directoryEntries;
        if (list != null) {
            for (DirectoryEntry directoryEntry : list) {
                valueMap.put(DirectoryEntry.getLabelOf(directoryEntry), UniversalNFCCardReader.bytesToHex(DirectoryEntry.getAidOf(directoryEntry)));
            }
        }
        return valueMap;
    }

    /**
     * Returns an empty array before any read, but null for a tag the read map lacks, so callers
     * must handle both.
     */
    public byte[] getTagBytes(String tag) {
        Map<String, byte[]> map = this.tagValues;
        if (map == null) {
            return new byte[0];
        }
        return map.get(tag);
    }

    public String getReaderPrimary() {
        return this.cardReader.getName();
    }

    public String getReaderSecondary() {
        return this.cardReader.getDescription();
    }

    /**
     * Replaces the whole map with what the reader returns for the reader name; if readTags throws,
     * the previous map stays.
     */
    public void readTagValues(Intent intent) throws UniversalNFCCardReaderException {
        this.tagValues = this.cardReader.readTags(intent, getReaderPrimary());
    }

    /**
     * The old list is cleared before the swap, so passing the list already held leaves it empty,
     * and any other holder of the old list sees it emptied.
     */
    public void setDirectoryEntries(List<DirectoryEntry> directoryEntries) {
        List<DirectoryEntry> list = this.directoryEntries;
        if (list != null) {
            list.clear();
        }
        this.directoryEntries = directoryEntries;
    }

    /**
     * One application entry filled from a tag map by parseTags; card is kept so unknown tags can
     * be handed back to it. Copying getters return an empty array in place of null.
     */
    public static class DirectoryEntry {
        public byte[] aid;
        public UniversalNFCCard card;
        public String issuerCountryCode;
        public byte[] issuerIdentifier;
        public String label;
        public byte[] selectionRegisteredData;
        public byte[] tag9F29;
        public byte[] tag9F2A;
        /**
         * The default, -128, is the lowest signed byte, so the entry ranks last until tag 87 or
         * setPriority changes it.
         */
        public byte priority = Byte.MIN_VALUE;

        public DirectoryEntry(UniversalNFCCard card) {
            this.card = card;
        }

        /**
         * The decoder reports malformed input rather than replacing it, so any byte above 0x7F
         * fails and is rethrown as UNEXPECTED_EXCEPTION.
         */
        public final String decodeAscii(byte[] data) throws UniversalNFCCardReaderException {
            try {
                return StandardCharsets.US_ASCII.newDecoder().decode(ByteBuffer.wrap(data)).toString();
            } catch (CharacterCodingException unused) {
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.UNEXPECTED_EXCEPTION, "Application decode failed");
            }
        }

        /**
         * The 4F check comes first, so an entry without an identifier is rejected before any field
         * changes; after that fields fill in map iteration order, and those set before a later tag
         * throws stay set.
         */
        public void parseTags(Map<String, byte[]> tagMap) throws UniversalNFCCardReaderException {
            if (tagMap.containsKey("4F")) {
                for (Map.Entry<String, byte[]> entry : tagMap.entrySet()) {
                    switch (entry.getKey()) {
                        case "42":
                            setIssuerIdentifier(entry.getValue());
                            break;
                        case "4F":
                            // 4F and 9F2A keep the map's own array, while 42 and 9F0A go through
                            // setters that copy it.
                            this.aid = entry.getValue();
                            break;
                        case "50":
                            this.label = decodeAscii(entry.getValue());
                            break;
                        case "87":
                            // The priority must be exactly one byte; any other length ends the
                            // parse.
                            if (entry.getValue().length == 1) {
                                this.priority = entry.getValue()[0];
                                break;
                            } else {
                                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.APPLICATION_PRIORITY_INDICATOR_READ_ERROR, "Application Priority Indicator length error");
                            }
                        case "5F55":
                            // Exactly two bytes, decoded as ASCII, so 0x47 0x42 gives "GB".
                            if (entry.getValue().length == 2) {
                                setIssuerCountryCode(decodeAscii(entry.getValue()));
                                break;
                            } else {
                                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.ISSUER_COUNTRY_CODE_READ_ERROR, "Issuer Country Code length error");
                            }
                        case "9F0A":
                            setSelectionRegisteredData(entry.getValue());
                            break;
                        case "9F29": {
                            byte[] value = entry.getValue();
                            if (value != null) {
                                this.tag9F29 = new byte[value.length];
                                this.tag9F29 = Arrays.copyOf(value, value.length);
                            }
                            break;
                        }
                        case "9F2A":
                            this.tag9F2A = entry.getValue();
                            break;
                        default:
                            // The subclass decides: true moves on to the next tag, false aborts
                            // the whole parse.
                            if (this.card.handleUnknownTag(entry.getKey(), entry.getValue(), this)) {
                                continue;
                            } else {
                                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.UNKNOWN_TAG, "Unknown tag " + entry.getKey());
                            }
                    }
                }
                return;
            }
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.APPLICATION_IDENTIFIER_READ_ERROR, "Application Identifier is missing");
        }

        /**
         * Copying getters hand out new arrays, so callers cannot change the entry's stored bytes.
         */
        public final byte[] copyAid() {
            byte[] bArr = this.aid;
            return bArr != null ? Arrays.copyOf(bArr, bArr.length) : new byte[0];
        }

        public final String getAidHex() {
            return UniversalNFCCardReader.bytesToHex(this.aid);
        }

        public final String getLabel() {
            return this.label;
        }

        public final byte getPriority() {
            return this.priority;
        }

        public static byte[] getAidOf(DirectoryEntry entry) {
            return entry.aid;
        }

        public static String getLabelOf(DirectoryEntry entry) {
            return entry.label;
        }

        public static byte getPriorityOf(DirectoryEntry entry) {
            return entry.priority;
        }

        public byte[] getSelectionRegisteredData() {
            byte[] bArr = this.selectionRegisteredData;
            return bArr != null ? Arrays.copyOf(bArr, bArr.length) : new byte[0];
        }

        public final byte[] copyTag9F29() {
            byte[] bArr = this.tag9F29;
            return bArr != null ? Arrays.copyOf(bArr, bArr.length) : new byte[0];
        }

        public String getIssuerCountryCode() {
            return this.issuerCountryCode;
        }

        public byte[] getIssuerIdentifier() {
            byte[] bArr = this.issuerIdentifier;
            return bArr != null ? Arrays.copyOf(bArr, bArr.length) : new byte[0];
        }

        public final byte[] copyTag9F2A() {
            byte[] bArr = this.tag9F2A;
            return bArr != null ? Arrays.copyOf(bArr, bArr.length) : new byte[0];
        }

        /**
         * Setters copy the array, so later changes to the caller's array do not reach the entry;
         * null clears the field.
         */
        public final void setAid(byte[] aid) {
            if (aid != null) {
                this.aid = Arrays.copyOf(aid, aid.length);
            } else {
                this.aid = null;
            }
        }

        public final void setAidHex(String aid) {
            this.aid = UniversalNFCCardReader.hexToBytes(aid);
        }

        public final void setLabel(String label) {
            this.label = label;
        }

        public final void setPriority(byte priority) {
            this.priority = priority;
        }

        public void setSelectionRegisteredData(byte[] data) {
            if (data != null) {
                this.selectionRegisteredData = Arrays.copyOf(data, data.length);
            } else {
                this.selectionRegisteredData = null;
            }
        }

        public void setIssuerCountryCode(String issuerCountryCode) {
            this.issuerCountryCode = issuerCountryCode;
        }

        public void setIssuerIdentifier(byte[] issuerIdentifier) {
            if (issuerIdentifier != null) {
                this.issuerIdentifier = Arrays.copyOf(issuerIdentifier, issuerIdentifier.length);
            } else {
                this.issuerIdentifier = null;
            }
        }

        public final void setTag9F2A(byte[] tag9F2A) {
            if (tag9F2A != null) {
                this.tag9F2A = Arrays.copyOf(tag9F2A, tag9F2A.length);
            } else {
                this.tag9F2A = null;
            }
        }
    }
}
