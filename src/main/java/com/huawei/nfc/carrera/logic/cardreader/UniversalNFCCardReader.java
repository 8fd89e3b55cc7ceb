/*
 * Talks to contactless smart cards over ISO-DEP and decodes their BER-TLV replies into tag/value
 * maps and directory entries. readCard calls readDirectoryEntries, which uses transceiveFromIntent
 * to do several things: connect to the tag carried by the intent, send a SELECT for the PPSE name,
 * check the 6F wrapper in readSelectResponse and close the connection. It then walks the returned
 * FCI for BF0C templates and turns each 61 template into a DirectoryEntry. transceive strips the
 * two trailing status bytes and hands a bare two-byte reply to the subclass's checkStatusWord. The
 * three tag lists are static and shared by every instance, and each constructor may extend them.
 */
package com.huawei.nfc.carrera.logic.cardreader;

import android.content.Intent;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Pair;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Subclasses supply status-word handling, per-tag handling of directory entries and tag reading,
 * while APDU building, TLV decoding and the PPSE walk are shared here.
 */
public abstract class UniversalNFCCardReader
{
    public final String description;
    /**
     * Besides its getter and setter, selectApplication reads this: an entry with no label matches
     * a requested label only while this is true.
     */
    public boolean enabled = true;
    public final String name;
    /**
     * PPSE name as raw bytes, used both as the SELECT data and as the value that the DF name (tag
     * 84) in the reply must equal.
     */
    public final byte[] ppseName;

    /**
     * Low five bits of a first tag byte; when all are set the tag number continues in the next
     * byte, e.g. 0x9F & 0x1F == 0x1F, so 9F 4D is read as tag "9F4D".
     */
    public static final byte MULTI_BYTE_TAG_MASK = 0x1F;
    /**
     * Log tag used when an unknown TLV tag is reported.
     */
    public static final String TAG = "UniversalNFCCardReader";
    public static final String[] directoryTags;
    public static final String[] fciTags;
    public static final String[] dataTags;
    /**
     * Growable copies of the arrays above. The TLV decoders use them only through contains, and
     * readDirectoryEntries passes them as the allowed tags for each nesting level.
     */
    public static final List<String> directoryTagList;
    public static final List<String> fciTagList;
    public static final List<String> dataTagList;

    /**
     * A null ppseName falls back to the default directory name; null tag arrays add nothing.
     */
    public UniversalNFCCardReader(String name, String description, String[] fci, String[] directory, String[] data, String ppseName) {
        this.name = name;
        this.description = description;
        if (ppseName ==null) {
            ppseName = "2PAY.SYS.DDF01";
        }
        // Each char is narrowed to one byte, so only single-byte characters survive unchanged; the
        // default name gives 14 bytes.
        this.ppseName = new byte[ppseName.length()];
        for(int i = 0;i < ppseName.length();i++)
        {
            this.ppseName[i] = (byte)ppseName.charAt(i);
        }
        // extra tags are added to the shared static tag lists
        if(fci != null)
        {
            // The additions are seen by every reader, including ones built earlier, and repeated
            // construction appends the same tags again, which contains lookups tolerate.
            fciTagList.addAll(Arrays.asList(fci));
        }
        if(directory != null)
        {
            directoryTagList.addAll(Arrays.asList(directory));
        }
        if(data != null)
        {
            dataTagList.addAll(Arrays.asList(data));
        }
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Called by transceive only when a reply is exactly two bytes long, given as four upper-case
     * hex digits; throwing here aborts the exchange.
     */
    public abstract void checkStatusWord(String statusWord) throws UniversalNFCCardReaderException;

    /**
     * Hook for readDirectoryEntries: it receives each BF0C tag other than 61 and 42 that is
     * accepted there, and the entry it returns becomes the current one used by later tags and the
     * final add.
     */
    public abstract UniversalNFCCard.DirectoryEntry parseEntryTag(String tag, byte[] value, UniversalNFCCard.DirectoryEntry entry);

    public abstract Map<String, byte[]> readTags(Intent intent, String aid) throws UniversalNFCCardReaderException;

    /**
     * Arrays.asList alone is fixed-size, so wrapping in ArrayList is what lets the constructor's
     * addAll extend these lists without UnsupportedOperationException.
     */
    static
    {
        fciTags = new String[]{"42", "61", "84","9F4D", "A5"};
        directoryTags = new String[]{"42","4F", "50", "5F2D", "5F55","87","9F0A","9F11","9F12","9F29","9F2A","9F38","9F6E","BF0C"};
        dataTags = new String[]{"57", "5A", "5F24", "5F25", "5F28","5F34","70","8C","8D","8E","8F","90","92","9F07","9F08","9F0D","9F0E","9F0F","9F32","9F42","9F46","9F47","9F4A"};
        fciTagList = new ArrayList(Arrays.asList(fciTags));
        directoryTagList = new ArrayList(Arrays.asList(directoryTags));
        dataTagList = new ArrayList(Arrays.asList(dataTags));
    }

    /**
     * Builds GET PROCESSING OPTIONS as CLA 80, INS A8, P1 P2 00 00, Lc, the verified PDOL data,
     * then Le 00. The buffer is the data length plus five header bytes plus Le, e.g. 4 data bytes
     * give a 10-byte command with Lc 04. Without a PDOL object the fixed command carries the two
     * data bytes 83 00.
     */
    public static byte[] buildGetProcessingOptions(UniversalNFCCardPDOL uniPdol) throws UniversalNFCCardReaderException {
        if(uniPdol == null) {
            return hexToBytes("80A80000028300");
        }
        byte[] pdol = uniPdol.getVerifiedPdol();
        return ByteBuffer.allocate(pdol.length+6).put((byte) 0x80).put((byte) 0xA8).put((byte) 0).put((byte) 0).put((byte) pdol.length).put(pdol).put((byte) 0).array();
    }

    /**
     * Five-byte READ RECORD with no data: CLA 00, INS B2, then sfi as P1 and record as P2 exactly
     * as given, and Le 00; callers must pass the parameter bytes already encoded.
     */
    public static byte[] buildReadRecord(byte sfi,byte record) {
        return ByteBuffer.allocate(5).put((byte) 0).put((byte) 0xB2).put(sfi).put(record).put((byte) 0).array();
    }

    /**
     * SELECT by name (CLA 00, INS A4, P1 04, P2 00) with Lc set to the AID length and a trailing
     * Le 00; the 14-byte default PPSE name yields a 20-byte command with Lc 0E.
     */
    public static byte[] buildSelectCommand(byte[] aid) {
        return ByteBuffer.allocate(aid.length+6).put((byte) 0).put((byte) 0xA4).put((byte) 4).put((byte) 0).put((byte) aid.length).put(aid).put((byte) 0).array();
    }

    /**
     * %02x on a Byte prints its unsigned value, so (byte)0xA5 becomes "A5" rather than a negative
     * number; the result is always two upper-case digits.
     */
    public static String byteToHex(byte var) {
        return String.format(Locale.ROOT,"%02x",var).toUpperCase(Locale.ROOT);
    }

    /**
     * Null gives an empty string; otherwise two upper-case digits per byte, so {0x00, 0xA5} gives
     * "00A5".
     */
    public static String bytesToHex(byte[] var) {
        if(var == null) {
            return "";
        }
        StringBuilder s = new StringBuilder();
        for(byte b: var) {
            s.append(String.format(Locale.ROOT,"%02x", b));
        }
        return s.toString().toUpperCase(Locale.ROOT);
    }

    /**
     * Spaces are removed and the rest must be exactly two hex digits of either case. Blank,
     * wrong-length or non-hex input yields 0 rather than an error, the same result as "00". "A5"
     * gives 10 << 4 | 5 = 165, stored as the byte -91.
     */
    public static byte hexToByte(String hexString) {
        byte cur = 0;
        if(!StringUtil.isBlank(hexString,true) ) {
            hexString = hexString.replace(" ","");
            if (hexString.length() != 2) {
                return cur;
            }
            int first = hexCharToInt(hexString.toUpperCase(Locale.ROOT).charAt(0));
            int second = hexCharToInt(hexString.toUpperCase(Locale.ROOT).charAt(1));
            if (first == -1 || second == -1) {
                return cur;
            }
            return (byte)(first << 4 | second);
        }
        return cur;
    }

    /**
     * Blank or odd-length input (after removing spaces) returns an empty array. Each pair then
     * goes through hexToByte, so a bad pair becomes a 0 byte instead of failing, e.g. "84 0E"
     * gives {0x84, 0x0E}.
     */
    public static byte[] hexToBytes(String hexString) {
        if(StringUtil.isBlank(hexString,true)) {
            return new byte[0];
        }
        hexString = hexString.replace(" ","");
        if(hexString.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] ret = new byte[hexString.length()/2];
        for(int i = 0;i < ret.length;i++)
        {
            ret[i] = hexToByte(hexString.substring(2 * i , 2 * i + 2));
        }
        return ret;
    }

    /**
     * Accepts only digits and upper-case A to F and returns -1 otherwise; hexToByte upper-cases
     * before calling it.
     */
    public static int hexCharToInt(char c) {
        if('0' <= c && c <= '9') {
            return c - '0';
        }
        else if('A' <= c && c <= 'F') {
            return c - 'A' + 0xA;
        }
        return -1;
    }

    /**
     * Reads the bytes as one big-endian hex number and keeps its low eight bits, e.g. {0x90} gives
     * "90" and 144. A NumberFormatException from here is turned into UNEXPECTED_EXCEPTION by both
     * TLV decoders.
     */
    public static int parseLength(byte[] var) throws NumberFormatException {
        String s = bytesToHex(var);
        if(StringUtil.isEmpty(s)) {
            throw new NumberFormatException("Input data is null");
        }
        return 255 & Integer.parseInt(s,16);
    }

    /**
     * Decodes consecutive BER-TLV objects one level deep into a tag-to-value map; constructed
     * values stay raw for the caller to decode again. A null tag list means the union of all three
     * shared lists. Tags outside the list are logged but still stored, while a tag seen twice
     * throws DUPLICATED_TAG.
     */
    public static Map<String, byte[]> parseTags(ByteArrayInputStream bin, List<String> tagList) throws UniversalNFCCardReaderException {
        Map ret = new HashMap();
        if(tagList == null) {
            tagList = new ArrayList();
            ((List)tagList).addAll(directoryTagList);
            ((List)tagList).addAll(fciTagList);
            ((List)tagList).addAll(dataTagList);
        }
        while(bin.available() > 0)
        {
            // At most two tag bytes are read: a first byte with all low bits set takes exactly one
            // more.
            byte tag = (byte)bin.read();
            String tagHex = byteToHex(tag);
            // tag number bits all set: the tag continues in the next byte
            if((tag & MULTI_BYTE_TAG_MASK) == MULTI_BYTE_TAG_MASK) {
                tagHex = tagHex + byteToHex((byte)bin.read());
            }
            if(!tagList.contains(tagHex)) {
                LogC.e(TAG,tagHex + " is unknown tag");
            }
            if(ret.containsKey(tagHex)) {
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.DUPLICATED_TAG,"Duplicated tag was found");
            }
            // The cast sign-extends, so bit 7 still marks the long form after widening. At end of
            // stream read() gives -1, which reads as long form with 127 length bytes and then
            // fails with IO_EXCEPTION.
            int length = (byte)bin.read();
            boolean isOneLengthByte = ((length >>> 7) & 1) == 0;
            int dataLength = 0;
            if(!isOneLengthByte) {
                // Long form: the low seven bits count the following length bytes, e.g. 81 90 means
                // one length byte with value 144.
                byte[] lengthBuf = new byte[(length & 0x7F)];
                if(bin.read(lengthBuf,0,lengthBuf.length) != lengthBuf.length) {
                    throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,"Read length of data error");
                }
                try {
                    dataLength = parseLength(lengthBuf);
                }
                catch(NumberFormatException exception) {
                    throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.UNEXPECTED_EXCEPTION,"read data length error");
                }
            }
            else {
                // Short form: the byte itself is the length, 0 to 127.
                dataLength = length & 0xFF;
            }
            byte[] dataBuf = new byte[dataLength];
            // A value shorter than its declared length throws instead of storing a truncated
            // value.
            if(bin.read(dataBuf,0,dataLength) != dataLength) {
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,"Read data error");
            }
            ret.put(tagHex,dataBuf);
        }
        return ret;
    }

    /**
     * Wraps the bytes in a stream for parseTags; null input and I/O or null-pointer failures all
     * become IO_EXCEPTION.
     */
    public static Map<String, byte[]> parseTlv(byte[] input, List<String> tagList) throws UniversalNFCCardReaderException {
        if(input == null) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,"input byte array is null");
        }
        try (ByteArrayInputStream bin = new ByteArrayInputStream(input)){
            return parseTags(bin,tagList);
        }
        catch ( IOException | NullPointerException exception)
        {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,exception);
        }
    }

    /**
     * Selects the PPSE and converts its FCI into directory entries. The 6F contents either start
     * with tag 84, whose value must equal ppseName and be followed directly by A5, or are scanned
     * byte by byte until an A5 byte appears. The A5 value is then read as BF0C templates, each
     * decoded into ordered tag pairs: 61 starts a new entry, 42 goes to setIssuerIdentifier of the
     * current one, and other accepted tags go to parseEntryTag.
     */
    public final ArrayList<UniversalNFCCard.DirectoryEntry> readDirectoryEntries(Intent intent, UniversalNFCCard result) throws UniversalNFCCardReaderException {
        ArrayList ret = new ArrayList();
        UniversalNFCCardReaderException exception = null;
        try (ByteArrayInputStream bin = transceiveFromIntent(intent,ppseName)){
            byte[] tmpBuf = new byte[1];
            if(bin.read(tmpBuf,0,1) != 1) {
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION, "Read data error");
            }
            if(Arrays.equals(tmpBuf,hexToBytes("84"))) {
                boolean checkSuccess = true;
                // Lengths here are single bytes; at end of stream read() gives -1, masked to 255,
                // so the following read fails with IO_EXCEPTION.
                int readLength = bin.read() & 255;
                byte[] dfnName = new byte[readLength];
                if(bin.read(dfnName,0,readLength) != readLength)
                {
                    throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,"Read data error");
                }
                if(!Arrays.equals(dfnName,ppseName))
                {
                    throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.DFN_PSE_CHECK_ERROR,"DFN_PSE check failed");
                }
                // The byte straight after the DF name must be A5; any other byte, including the -1
                // of an empty stream, throws.
                checkSuccess &=((byte)bin.read() == hexToByte("A5"));
                if(!checkSuccess) {
                    throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.FCI_ISSUER_DISCRETIONARY_READ_ERROR,"FCI Issuer Discretionary Template check failed");
                }
            }
            else {
                byte tag ;
                // If the first byte already is A5 it is used; otherwise scanning starts at the
                // next byte.
                if(Arrays.equals(tmpBuf,hexToBytes("A5"))) {
                    tag = tmpBuf[0];
                }
                else {
                    tag = (byte) bin.read();
                }

                // skip ahead to the FCI proprietary template
                while((tag != hexToByte("A5") && bin.available() > 0))
                {
                    tag = (byte) bin.read();
                }
                // The scan stops on A5 or on an empty stream; an A5 that is the very last byte
                // also leaves nothing to read and throws here.
                if(bin.available() == 0) {
                    throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.FCI_PROPRIETARY_TEMPLATE_READ_ERROR,"FCI Proprietary Template header is not found");
                }
            }

            // Only this A5 value, read with a one-byte length, is decoded further; any bytes after
            // it in the reply are ignored.
            int fciLength = bin.read()&255;
            byte[] fciBuf = new byte[fciLength];
            if(bin.read(fciBuf,0,fciLength) != fciLength) {
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,"Read data error");
            }
            try(ByteArrayInputStream binFci = new ByteArrayInputStream(fciBuf)){
                while(binFci.available() > 0) {
                    byte[] directoryHeader = new byte[2];
                    if(binFci.read(directoryHeader,0,2) != 2) {
                        throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,"Read data error");
                    }
                    // A first header other than BF0C throws; once at least one entry was
                    // collected, any later non-BF0C header just ends the walk.
                    if(!Arrays.equals(directoryHeader,hexToBytes("BF0C"))) {
                        if(ret.size() > 0) {
                            break;
                        }
                        throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.DIRECTORY_ENTRY_READ_ERROR,"Directory Entry header check failed");
                    }
                    // Each BF0C value is decoded in its own stream, so parsing one template cannot
                    // read into the next.
                    int lengthEntry = binFci.read()&255;
                    byte[] entryBuf = new byte[lengthEntry];
                    if(binFci.read(entryBuf,0,lengthEntry) != lengthEntry) {
                        throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,"Read data error");
                    }
                    try(ByteArrayInputStream binEntry = new ByteArrayInputStream(entryBuf)){

                        UniversalNFCCard.DirectoryEntry entry = null;
                        // parseTagList keeps order and repeats, which this loop needs because one
                        // template may hold several 61 entries, each followed by the tags that
                        // belong to it.
                        for (Pair<String, byte[]> t:parseTagList(binEntry,fciTagList)) {
                            if(t.first.equals("61")) {
                                // The previous entry is complete once the next 61 appears, so it
                                // is stored before a new one is opened.
                                if(entry != null) {
                                    ret.add(entry);
                                }
                                entry = new UniversalNFCCard.DirectoryEntry(result);
                                try(ByteArrayInputStream tagEntry = new ByteArrayInputStream(t.second)) {
                                    // The 61 value is decoded with parseTags, so a tag repeated
                                    // inside one application template throws DUPLICATED_TAG.
                                    entry.parseTags(parseTags(tagEntry,directoryTagList));
                                }
                            }
                            else if(t.first.equals("42")) {
                                if(entry == null){
                                    throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.APPLICATION_DEFINITION_FILES_READ_ERROR,"ADF header check failed");
                                }
                                else {
                                    entry.setIssuerIdentifier(t.second);
                                }
                            }
                            else if(entry != null && fciTagList.contains(t.first) || directoryTagList.contains(t.first)) {
                                entry = parseEntryTag(t.first,t.second,entry);
                            }
                            else {
                                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.APPLICATION_DEFINITION_FILES_READ_ERROR,"ADF header check failed");
                            }
                        }
                        // The last entry of each BF0C template has no following 61, so it is added
                        // here.
                        if(entry != null) {
                            ret.add(entry);
                        }
                    }
                }
            }
        }
        catch (IOException e){
            // Stream read or close failures become IO_EXCEPTION and are thrown once the streams
            // are closed.
            exception = new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,e);
        }
        if(exception != null) {
            throw exception;
        }
        return ret;
    }

    /**
     * Sends one APDU and returns the reply without its final two status bytes. A reply of exactly
     * two bytes is first passed as hex to checkStatusWord, and if that does not throw an empty
     * stream is returned. A shorter reply makes copyOfRange throw IllegalArgumentException,
     * reported as IO_EXCEPTION like transport errors. The status bytes of longer replies are
     * dropped unchecked.
     */
    public final ByteArrayInputStream transceive(IsoDep IsoDep, byte[] command) throws UniversalNFCCardReaderException {
        try  {
            byte[] response = IsoDep.transceive(command);
            if(response != null) {
                if(response.length == 2) {
                    checkStatusWord(bytesToHex(response));
                }
                return new ByteArrayInputStream(Arrays.copyOfRange(response,0,response.length-2));
            }
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.PPSE_RESPONSE_ERROR,"PPSE response not exist");
        }
        catch ( IndexOutOfBoundsException |IOException | IllegalArgumentException e) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,e);
        }
    }

    /**
     * Despite its parameter name, command is the name to select: buildSelectCommand wraps it, and
     * the result is the 6F contents from readSelectResponse. The connection is opened and closed
     * within this one call, so each call reconnects and the returned stream holds bytes already
     * read.
     */
    public final ByteArrayInputStream transceiveFromIntent(Intent intent, byte[] command) throws UniversalNFCCardReaderException {
        // The tag comes from the standard NFC intent extra key; a missing tag throws
        // INTENT_EXCEPTION before any connection.
        Tag tag = (Tag) SecureCommonUtil.getParcelableExtra(intent,"android.nfc.extra.TAG");
        if(tag == null) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.INTENT_EXCEPTION,"TagFromIntent is null");
        }
        IsoDep isoDep = null;
        UniversalNFCCardReaderException exception = null;
        try {
            // A tag without ISO-DEP support gives null here and the call ends in an exception;
            // isoDep then stays null, so finally skips close.
            isoDep = IsoDep.get(tag);
            if(isoDep != null)
            {
                isoDep.connect();
                byte[] response = readSelectResponse(isoDep,buildSelectCommand(command));
                return new ByteArrayInputStream(response);
            }
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.INTENT_EXCEPTION,"IsoDep is null");
        }
        catch ( IOException e)
        {
            exception =  new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,"IOException");
        }
        catch (IllegalStateException e){
            exception =  new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.ILLEGAL_STATE_EXCEPTION,"IllegalStateException");
        }
        finally {
            if(isoDep != null) {
                try{
                    isoDep.close();
                }
                catch ( IOException e) {
                    UniversalNFCCardReaderException closeException = new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.ISO_DEP_EXCEPTION,"IsoDep close error: " + e.getMessage());
                    // a close error replaces an already caught error; otherwise it is dropped
                    if (exception != null) {
                        exception = closeException;
                    }
                }
            }
        }
        // Reached only after one of the catch blocks ran, since the success path returns inside
        // try.
        throw exception;
    }

    /**
     * Builds a blank card bound to this reader and fills it with the PPSE directory entries;
     * failures propagate and no partial card is returned.
     */
    public UniversalNFCCard readCard(Intent intent) throws UniversalNFCCardReaderException {
        UniversalNFCCardBlank universalNFCCardBlank = new UniversalNFCCardBlank(this);
        universalNFCCardBlank.setDirectoryEntries(readDirectoryEntries(intent,universalNFCCardBlank));
        return  universalNFCCardBlank;
    }

    /**
     * Peeks the first byte with mark/reset so that it stays in the returned array. Only replies
     * starting with 80 or 77 pass, and an empty reply reads as FF and throws. The whole remainder
     * after the status bytes is returned, header included.
     */
    public byte[] readPpseResponse(IsoDep isoDep, byte[] command) throws UniversalNFCCardReaderException {
        try (ByteArrayInputStream bin = transceive(isoDep,command)){
            bin.mark(1);
            String tmp = byteToHex((byte)bin.read());
            bin.reset();
            if(!tmp.equals("80") && !tmp.equals("77")) {
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.PPSE_RESPONSE_ERROR,"PPSE response header error");
            }
            byte[] buf = new byte[bin.available()];
            if(bin.read(buf,0,buf.length) != buf.length) {
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,"Read data error");

            }
            return buf;
        }
        catch ( IOException e) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,e);
        }
        catch (IndexOutOfBoundsException e)
        {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.UNEXPECTED_EXCEPTION,e);
        }
    }

    /**
     * Same TLV decoding as parseTags, but it returns tag/value pairs in card order and accepts
     * repeated tags. A null list throws UNKNOWN_TAG instead of falling back to the shared lists,
     * and tags not in the list are only logged.
     */
    public List<Pair<String, byte[]>> parseTagList(ByteArrayInputStream bin, List<String> tagList) throws UniversalNFCCardReaderException {
        List ret = new ArrayList();
        byte[] dataBuf = null;
        if(tagList == null) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.UNKNOWN_TAG,"Tag list is not provided");
        }
        while (bin.available() > 0){
            byte tag = (byte) bin.read();
            String tagHex = byteToHex(tag);
            if((tag & MULTI_BYTE_TAG_MASK) == MULTI_BYTE_TAG_MASK) {
                tagHex = tagHex + byteToHex((byte)bin.read());
            }
            if(!tagList.contains(tagHex)) {
                LogC.e(TAG,tagHex + " is unknown tag");
            }
            // Same length rules as parseTags: 81 90 gives 144, and a short-form byte up to 127 is
            // the length itself.
            int length = (byte)bin.read();
            boolean isOneLengthByte = ((length >>> 7) & 1) == 0;
            int dataLength = 0;
            if(!isOneLengthByte) {
                byte[] lengthbuf = new byte[(length & 0x7F)];
                if(bin.read(lengthbuf,0,lengthbuf.length) != lengthbuf.length) {
                    throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,"Read length of data error");
                }
                try {
                    dataLength = parseLength(lengthbuf);
                }
                catch(NumberFormatException exception) {
                    throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.UNEXPECTED_EXCEPTION,"read data length error");
                }
            }
            else {
                dataLength = length & 0xFF;
            }

            dataBuf = new byte[dataLength];
            if(bin.read(dataBuf,0,dataLength) != dataLength) {
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,"Read data error");
            }
            ret.add(new Pair(tagHex,dataBuf));
        }
        return ret;
    }

    /**
     * Re-reads the PPSE directory and succeeds when some entry has this AID (a hex string) and a
     * fitting label; all entries, not only the match, are then stored on result. A null label
     * accepts any entry with the AID.
     */
    public UniversalNFCCard selectApplication(Intent intent, String aid, String label, UniversalNFCCard result) throws UniversalNFCCardReaderException {
        boolean matchResult = false;
        ArrayList<UniversalNFCCard.DirectoryEntry> entries = readDirectoryEntries(intent,result);
        for(UniversalNFCCard.DirectoryEntry entry:entries) {
            if(matchResult) {
                break;
            }
            // Entries are compared by raw AID bytes after hexToBytes, so "a0 00" and "A000" select
            // the same entry.
            if(Arrays.equals(entry.copyAid(),hexToBytes(aid))) {
                // an entry without label matches any label only while enabled
                if(label == null || StringUtil.isEmpty(entry.getLabel()) && this.enabled) {
                    matchResult = true;
                }
                else if(label.equals(entry.getLabel())) {
                    matchResult = true;
                }
            }
        }
        if(!matchResult) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.APPLICATION_IDENTIFIER_NOT_FOUND,"No match Application Identifier found");
        }
        result.setDirectoryEntries(entries);
        return result;
    }

    /**
     * Expects the whole reply to be one 6F template with a single-byte length, e.g. 6F 20 followed
     * by exactly 32 bytes, and returns only those contents. A different first byte, a short value
     * or trailing bytes throw.
     */
    public byte[] readSelectResponse(IsoDep isoDep, byte[] command) throws UniversalNFCCardReaderException {
        try(ByteArrayInputStream bin = transceive(isoDep,command)) {
            if((byte)bin.read() != hexToByte("6F")) {
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.PPSE_RESPONSE_ERROR,"Select card PPSE response header error");
            }
            int length = ((byte)bin.read())&255;
            byte[] buf = new byte[length];
            if(bin.read(buf,0,length) != length) {
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,"Read data error");
            }
            if(bin.available() > 0) {
                throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.PPSE_RESPONSE_ERROR,"Select card PPSE response length error " + bin.available());
            }
            return buf;
        }
        catch (IOException e) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,e);
        }
        catch (IndexOutOfBoundsException e)
        {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.UNEXPECTED_EXCEPTION,e);
        }
    }

    /**
     * Sends READ RECORD and unwraps a 70 record template; a reply starting with 77 yields an empty
     * array, and any other first byte throws. The length is one byte, or the byte after an 81
     * prefix, e.g. 70 81 B4 gives 180 data bytes, and the reply must end exactly there.
     */
    public byte[] readRecord(IsoDep isoDep, byte sfi, byte record) throws UniversalNFCCardReaderException {
        try(ByteArrayInputStream bin = transceive(isoDep,buildReadRecord(sfi,record))) {
            byte[] dataBuf = new byte[0];
            bin.mark(1);
            String tmp = byteToHex((byte) bin.read());
            int length = 0;
            switch (tmp) {
                case "77":
                    return dataBuf;
                case "70":
                    length = bin.read()&255;
                    // 0x81 announces a length in the following byte
                    if((byte)length == hexToByte("81")) {
                        length = (byte)bin.read()&255;
                    }
                    dataBuf = new byte[length];
                    if(bin.read(dataBuf,0,length) != length) {
                        throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,"Read data error");
                    }
                    if(bin.available()>0) {
                        throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.PPSE_RESPONSE_ERROR,"Read record PPSE response length error "+ bin.available());
                    }
                    break;
                default:
                    throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.PPSE_RESPONSE_ERROR,"PPSE response header error");
            }
            return dataBuf;
        }
        catch (IOException exception) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.IO_EXCEPTION,exception);
        }
        catch (IndexOutOfBoundsException e) {
            throw new UniversalNFCCardReaderException(UniversalNFCCardReaderException.UniversalNFCCardReaderExceptionType.UNEXPECTED_EXCEPTION,e);
        }
    }
}
