/*
 * Parses and edits byte arrays laid out as tag-length-value records, using several scanners that
 * differ in how they size tags and lengths. The simple scanners read one unsigned length byte
 * after the tag and jump from record to record. extractTlvValue and indexOfTag also read long-form
 * multi-byte lengths, detect two-byte tags, and recurse into records whose first tag byte has bit
 * 0x20 set. replaceTlvValue and writeTlvValue find a record through indexOfTag and then rebuild or
 * overwrite its value. Most methods update the shared statics stateCounter and stateIndex, and
 * several pick a branch, some of which throw, from their parity, so results depend on earlier
 * calls.
 */
package util.bytes;

import android.text.TextUtils;

import util.core.crypto.cipher.BlockCipher;
import util.crypto.bytes.HexCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TlvParser {
    /**
     * Holds the fully qualified name of this class, set once in the static block.
     */
    private static final String className;
    /**
     * Eighteen round keys filled by initKeyTable; decryptString uses entries 0 to 15 in its rounds
     * and 16 and 17 for the final whitening.
     */
    private static int keyTable[];
    // Rolling state; its parity decides which branch several methods take.
    private static int stateCounter;
    private static int stateIndex = 1;

    static {
        // Runs before any other static use of the class, so decryptString never sees a null table.
        initKeyTable();
        className = TlvParser.class.getName();
        // stateCounter has no initializer and is still 0 here, so stateIndex starts at 9 rather
        // than its declared 1.
        stateIndex = (stateCounter + 9) % 128;
    }

    /**
     * For each requested tag, scans data from the start for the first record with that tag and
     * stores it under a ByteBuffer wrapping the tag, so keys compare by content. Tags that are
     * never found are absent from the map, and repeated tags collapse into one entry.
     */
    public static Map<ByteBuffer, EncodedBytes> mapTlvs(byte[] data, byte[]... tags) {
        ByteUtils.checkNotNull(data);
        Map<ByteBuffer, EncodedBytes> hashMap = new HashMap<>(tags.length);
        int length = data.length;
        for (int i = 0; i < tags.length; i++) {
            int next = stateCounter + 27;
            stateIndex = next % 128;
            byte[] tag;
            int offset;
            // Parity of stateCounter + 27 sets where scanning starts: offset 1 when even, offset 0
            // when odd. With stateCounter at 0 the sum is 27, so the scan starts at 0.
            if (next % 2 == 0) {
                tag = tags[i];
                ByteUtils.checkNotNull(tag);
                offset = 1;
            } else {
                tag = tags[i];
                ByteUtils.checkNotNull(tag);
                offset = 0;
            }
            stateIndex = (stateCounter + 63) % 128;
            while (offset < length) {
                byte first = data[offset];
                int tagLength;
                // A first byte whose low nibble is all ones gives a two-byte tag, except 0x0F
                // itself. So 0x1F gives 2, 0x0F gives 1 and 0x5A gives 1.
                if (first != 15 && (first & 0xf) == 15) {
                    tagLength = 2;
                } else {
                    tagLength = 1;
                }
                byte[] currentTag = new byte[tagLength];
                System.arraycopy(data, offset, currentTag, 0, tagLength);
                int lengthOffset = offset + tagLength;
                int valueOffset = lengthOffset + 1;
                // The single length byte is padded with three leading zero bytes, so the length is
                // read as unsigned, from 0 to 255.
                int valueLength = ByteUtils.toInt(new byte[] {0, 0, 0, data[lengthOffset]});
                if (!Arrays.equals(tag, currentTag)) {
                    // A non-matching record is skipped whole, which lands the offset on the next
                    // tag.
                    offset = valueLength + valueOffset;
                    continue;
                }
                byte[] value = new byte[valueLength];
                System.arraycopy(data, valueOffset, value, 0, valueLength);
                hashMap.put(ByteBuffer.wrap(tag), new EncodedBytes(tag, value));
                // Only the first matching record is kept; later records with the same tag are
                // ignored.
                break;
            }
        }
        return hashMap;
    }

    /**
     * Returns the first record whose leading tag.length bytes equal tag, with one unsigned length
     * byte after the tag. When nothing matches it returns an EncodedBytes holding two empty arrays
     * rather than null.
     */
    public static EncodedBytes findTlv(byte[] data, byte[] tag) {
        ByteUtils.checkNotNull(tag);
        ByteUtils.checkNotNull(data);
        int length = data.length;
        int tagLength = tag.length;
        byte[] currentTag = new byte[tagLength];
        int valueOffset;
        int valueLength;
        // The scan continues only while at least a tag byte and a length byte could remain, then
        // jumps past each record's value.
        for (int offset = 0; offset + 1 < length; offset = valueLength + valueOffset) {
            stateIndex = (stateCounter + 53) % 128;
            int tagIndex = 0;
            while (tagIndex < tagLength) {
                int next = stateCounter + 25;
                stateIndex = next % 128;
                int nextOffset;
                // With an even sum, one tag byte is copied, the offset jumps by 77 and the tag
                // index passes the end. With an odd sum, tag bytes are copied one at a time.
                if (next % 2 == 0) {
                    nextOffset = offset + 77;
                    currentTag[tagIndex] = data[offset];
                    tagIndex += 83;
                } else {
                    nextOffset = offset + 1;
                    currentTag[tagIndex] = data[offset];
                    tagIndex++;
                }
                offset = nextOffset;
            }
            valueOffset = offset + 1;
            // Masking makes the length unsigned, so a length byte of 0x81 means 129 value bytes.
            valueLength = data[offset] & 0xFF;
            if (Arrays.equals(tag, currentTag)) {
                byte[] value = new byte[valueLength];
                System.arraycopy(data, valueOffset, value, 0, valueLength);
                EncodedBytes found = new EncodedBytes(tag, value);
                int next = stateIndex + 7;
                stateCounter = next % 128;
                // On a match, an odd stateIndex + 7 throws NullPointerException instead of
                // returning the record.
                if (next % 2 != 0) {
                    throw null;
                }
                return found;
            }
        }
        EncodedBytes empty = new EncodedBytes(new byte[0], new byte[0]);
        stateIndex = (stateCounter + 29) % 128;
        return empty;
    }

    /**
     * Copies only the first limit bytes when limit is shorter than data, so records past limit are
     * never seen. A record whose value crosses limit makes the copy in parseTlvsByTag go out of
     * bounds.
     */
    public static EncodedBytes[] parseTlvsUpTo(byte[] data, int limit, byte type) {
        if (limit < data.length) {
            stateCounter = (stateIndex + 105) % 128;
            byte[] truncated = new byte[limit];
            System.arraycopy(data, 0, truncated, 0, limit);
            data = truncated;
        }
        EncodedBytes[] entries = parseTlvsByTag(data, type);
        int next = stateCounter + 41;
        stateIndex = next % 128;
        // An even parity throws NullPointerException after parsing has finished.
        if (next % 2 == 0) {
            throw null;
        }
        return entries;
    }

    public static void initKeyTable() {
        // decryptString works on a clone of this table, so each decryption starts from these same
        // values.
        keyTable = new int[]{823895951, -1702970835, -628508529, -699905750, -1722851607, 1394460533, 1398113117, 334662072, 177549208, 1346590348, 236159264, 1858712284, -1328731323, 924928525, 2045290328, -663928744, 1260039270, -1349343815};
    }

    /**
     * Returns the values found by mapTlvs in HashMap iteration order, which need not follow the
     * order of tags. An odd parity returns the array; an even parity builds the same array and
     * then throws NullPointerException.
     */
    public static EncodedBytes[] collectTlvValues(byte[] data, byte[]... tags) {
        int next = stateCounter + 49;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            Map<ByteBuffer, EncodedBytes> entries = mapTlvs(data, tags);
            entries.size();
            EncodedBytes[] values = new EncodedBytes[entries.size()];
            entries.values().toArray(values);
            return values;
        }
        Map<ByteBuffer, EncodedBytes> entries = mapTlvs(data, tags);
        entries.size();
        EncodedBytes[] values = new EncodedBytes[entries.size()];
        entries.values().toArray(values);
        throw null;
    }

    /**
     * Collects, in data order, every record whose one-byte type equals type. Each record is one
     * type byte, one unsigned length byte and that many value bytes.
     */
    public static EncodedBytes[] parseTlvsByTag(byte[] data, byte type) {
        int i = 0;
        ByteUtils.checkNotNull(data);
        int length = data.length;
        List<EncodedBytes> entries = new ArrayList<>();
        int offset = 0;
        // Stops once fewer than two bytes remain, so a lone trailing byte is ignored.
        while (offset + 1 < length) {
            int lengthOffset = offset + 1;
            stateIndex = (stateCounter + 81) % 128;
            byte currentType = data[offset];
            offset += 2;
            int valueLength = data[lengthOffset] & 0xFF;
            if (type == currentType) {
                byte[] value = new byte[valueLength];
                System.arraycopy(data, offset, value, 0, valueLength);
                entries.add(new EncodedBytes(type, value));
            }
            // The offset moves past the value whether or not the type matched, which keeps it on
            // record boundaries.
            offset += valueLength;
        }
        // The list is copied into an exactly sized array, and each value is passed to
        // checkNotNull.
        EncodedBytes[] encodedBytesArr = new EncodedBytes[entries.size()];
        while (i < entries.size()) {
            encodedBytesArr[i] = entries.get(i);
            ByteUtils.checkNotNull(encodedBytesArr[i].getData());
            i++;
            stateCounter = (stateIndex + 23) % 128;
        }
        entries.clear();
        return encodedBytesArr;
    }

    /**
     * Works like findTlv but starts at the given offset, which must sit on a record boundary for
     * the tag comparison to line up. An offset at or past the end returns the empty pair before
     * any null checks.
     */
    public static EncodedBytes findTlvAt(byte[] data, byte[] tag, int offset) {
        if (offset >= data.length) {
            return new EncodedBytes(new byte[0], new byte[0]);
        }
        ByteUtils.checkNotNull(tag);
        ByteUtils.checkNotNull(data);
        int length = data.length;
        int tagLength = tag.length;
        byte[] currentTag = new byte[tagLength];
        int valueOffset;
        int valueLength;
        for (; offset + 1 < length; offset = valueLength + valueOffset) {
            int index = stateIndex;
            stateCounter = (index + 15) % 128;
            stateCounter = (index + 51) % 128;
            int tagIndex = 0;
            while (tagIndex < tagLength) {
                currentTag[tagIndex] = data[offset];
                tagIndex++;
                stateIndex = (stateCounter + 75) % 128;
                offset++;
            }
            // The length byte follows the tag directly, and its unsigned value gives the number of
            // value bytes.
            valueOffset = offset + 1;
            valueLength = data[offset] & 0xFF;
            if (Arrays.equals(tag, currentTag)) {
                byte[] value = new byte[valueLength];
                System.arraycopy(data, valueOffset, value, 0, valueLength);
                return new EncodedBytes(tag, value);
            }
        }
        return new EncodedBytes(new byte[0], new byte[0]);
    }

    /**
     * Searches depth-first, in the style of BER encoding, and returns the first value whose tag
     * equals tag, or an empty array. A matching record with an empty value is indistinguishable
     * from no match.
     */
    public static byte[] extractTlvValue(byte[] data, byte[] tag) {
        stateCounter = (stateIndex + 49) % 128;
        int offset = 0;
        while (offset < data.length) {
            byte[] currentTag;
            int position;
            // When the low five bits are all set, the tag takes two bytes: 0x9F gives 2 and 0x5A
            // gives 1.
            if ((data[offset] & 31) == 31) {
                currentTag = new byte[2];
                System.arraycopy(data, offset, currentTag, 0, 2);
                position = offset + 2;
            } else {
                currentTag = new byte[1];
                System.arraycopy(data, offset, currentTag, 0, 1);
                position = offset + 1;
            }
            // The length byte is signed here. Values 0 to 127 are short form; any byte with the
            // high bit set falls to the long-form branch.
            int valueLength = data[position];
            if ((valueLength & 128) == 0) {
                int next = stateIndex + 3;
                stateCounter = next % 128;
                // In short form, an odd stateIndex + 3 moves position 127 bytes ahead instead of
                // 1.
                if (next % 2 != 0) {
                    position += 127;
                } else {
                    position++;
                }
            } else {
                // long form: the low bits give the number of length bytes that follow
                int lengthSize = Integer.parseInt(HexCodec.toHex(new byte[]{(byte) (valueLength & 127)}), 16);
                int lengthStart = position + 1;
                byte[] lengthBytes = new byte[lengthSize];
                System.arraycopy(data, lengthStart, lengthBytes, 0, lengthSize);
                position = lengthStart + lengthSize;
                // The following bytes are read as one big-endian number. For 0x82 0x01 0x2C,
                // lengthSize is 2 and the length is 0x012C, which is 300.
                valueLength = Integer.parseInt(HexCodec.toHex(lengthBytes), 16);
            }
            byte[] value = new byte[valueLength];
            System.arraycopy(data, position, value, 0, valueLength);
            // The offset already points past this whole record, so a recursive call works on a
            // copy of the value alone.
            offset = position + valueLength;
            if (Arrays.equals(currentTag, tag)) {
                int next = stateCounter + 99;
                stateIndex = next % 128;
                // On a match, an even parity throws NullPointerException instead of returning.
                if (next % 2 == 0) {
                    HexCodec.toHex(currentTag);
                    HexCodec.toHex(value);
                    throw null;
                }
                HexCodec.toHex(currentTag);
                HexCodec.toHex(value);
                return value;
            }
            // Bit 0x20 of the first tag byte marks a constructed record, whose value is searched
            // as its own TLV list.
            if ((currentTag[0] & 32) == 32) {
                int next = stateCounter + 43;
                stateIndex = next % 128;
                if (next % 2 == 0) {
                    HexCodec.toHex(currentTag);
                    extractTlvValue(value, tag);
                    throw null;
                }
                HexCodec.toHex(currentTag);
                byte[] nested = extractTlvValue(value, tag);
                // An empty nested result counts as not found, so the outer scan moves on to the
                // next sibling record.
                if (nested != null && nested.length > 0) {
                    stateCounter = (stateIndex + 107) % 128;
                    return nested;
                }
            }
            stateCounter = (stateIndex + 9) % 128;
        }
        return new byte[0];
    }

    /**
     * Returns the index of the first byte of the matching tag, counted from the start of the
     * outermost array, or -1 for null or empty input or no match. For example, if an outer tag
     * 0x30 sits at 0 with its value starting at 2, an inner match at 3 within that value returns
     * 5.
     */
    public static int indexOfTag(byte[] data, byte[] tag) {
        if (data != null && tag != null && data.length != 0 && tag.length != 0) {
            int valueLength;
            int valueOffset;
            for (int offset = 0; offset < data.length; offset = valueOffset + valueLength) {
                int counter = stateCounter;
                stateIndex = (counter + 21) % 128;
                int tagBits = data[offset] & 31;
                byte[] currentTag;
                // Only two-byte tags also move stateIndex by 89.
                if (tagBits == 31) {
                    counter += 89;
                    stateIndex = counter % 128;
                    currentTag = new byte[2];
                    System.arraycopy(data, offset, currentTag, 0, 2);
                } else {
                    currentTag = new byte[1];
                    System.arraycopy(data, offset, currentTag, 0, 1);
                }
                // The tag is compared before its length is parsed, so a match returns without
                // reading the record body.
                if (Arrays.equals(currentTag, tag)) {
                    int next = stateIndex + 69;
                    stateCounter = next % 128;
                    if (next % 2 != 0) {
                        throw null;
                    }
                    return offset;
                }
                int lengthOffset;
                if (tagBits == 31) {
                    lengthOffset = offset + 2;
                } else {
                    lengthOffset = offset + 1;
                }
                valueLength = data[lengthOffset];
                // Length decoding here follows the same short and long forms as extractTlvValue.
                if ((valueLength & 128) == 0) {
                    valueOffset = lengthOffset + 1;
                } else {
                    // long form: the low bits give the number of length bytes that follow
                    int lengthSize = Integer.parseInt(HexCodec.toHex(new byte[]{(byte) (valueLength & 127)}), 16);
                    int lengthStart = lengthOffset + 1;
                    byte[] lengthBytes = new byte[lengthSize];
                    System.arraycopy(data, lengthStart, lengthBytes, 0, lengthSize);
                    valueOffset = lengthStart + lengthSize;
                    valueLength = Integer.parseInt(HexCodec.toHex(lengthBytes), 16);
                }
                byte[] value = new byte[valueLength];
                System.arraycopy(data, valueOffset, value, 0, valueLength);
                if ((currentTag[0] & 32) == 32) {
                    int nested = indexOfTag(value, tag);
                    if (nested != -1) {
                        // Adding valueOffset turns an index within the nested value into an index
                        // within data.
                        return nested + valueOffset;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Treats each pair of ints as one 64-bit block split into left and right halves.
     * BlockCipher.transform runs on the keys, then 16 rounds each XOR left with a key, mix
     * roundFunction(left) into right and swap the halves. The last swap is undone and the halves
     * are whitened with keys 16 and 17. Each block yields four chars, and only the first length
     * chars form the string.
     */
    private static String decryptString(int[] encrypted, int length) {
        String str;
        // The halves and loop index live in BlockCipher's static fields, so holding
        // BlockCipher.lock keeps concurrent callers from mixing blocks.
        synchronized (BlockCipher.lock) {
            char[] block = new char[4];
            // Each int becomes two chars, and encrypted.length must be even because index + 1 is
            // read.
            char[] output = new char[(encrypted.length << 1)];
            // Transform receives a copy, so whatever it does to the array leaves keyTable as
            // initialised.
            int[] keys = keyTable.clone();
            for (BlockCipher.index = 0; BlockCipher.index < encrypted.length; BlockCipher.index += 2) {
                block[0] = (char) (encrypted[BlockCipher.index] >> 16);
                block[1] = (char) encrypted[BlockCipher.index];
                int second = encrypted[BlockCipher.index + 1];
                block[2] = (char) (second >> 16);
                block[3] = (char) encrypted[BlockCipher.index + 1];
                // Joining the high and low 16-bit chars rebuilds each 32-bit input word exactly.
                BlockCipher.left = (block[0] << 16) + block[1];
                BlockCipher.right = (block[2] << 16) + block[3];
                BlockCipher.transform(keys);
                for (int round = 0; round < 16; round++) {
                    BlockCipher.left ^= keys[round];
                    BlockCipher.right = BlockCipher.roundFunction(BlockCipher.left) ^ BlockCipher.right;
                    BlockCipher.left ^= BlockCipher.right;
                    BlockCipher.right ^= BlockCipher.left;
                    BlockCipher.left ^= BlockCipher.right;
                }
                BlockCipher.left ^= BlockCipher.right;
                BlockCipher.right ^= BlockCipher.left;
                BlockCipher.left ^= BlockCipher.right;
                BlockCipher.right ^= keys[16];
                BlockCipher.left ^= keys[17];
                block[0] = (char) (BlockCipher.left >>> 16);
                block[1] = (char) BlockCipher.left;
                block[2] = (char) (BlockCipher.right >>> 16);
                block[3] = (char) BlockCipher.right;
                BlockCipher.transform(keys);
                output[BlockCipher.index << 1] = block[0];
                output[(BlockCipher.index << 1) + 1] = block[1];
                output[(BlockCipher.index << 1) + 2] = block[2];
                output[(BlockCipher.index << 1) + 3] = block[3];
            }
            // length must not exceed output.length, or the String constructor throws.
            str = new String(output, 0, length);
        }
        return str;
    }

    /**
     * Returns the first record with the given one-byte type, using the same layout as
     * parseTlvsByTag. Unlike findTlv, it returns null when there is no match.
     */
    public static EncodedBytes findFirstTlv(byte[] data, byte type) {
        stateIndex = (stateCounter + 5) % 128;
        ByteUtils.checkNotNull(data);
        int length = data.length;
        int i = 0;
        while (i + 1 < length) {
            int lengthOffset = i + 1;
            byte currentType = data[i];
            i += 2;
            int valueLength = data[lengthOffset] & 0xFF;
            if (type == currentType) {
                byte[] value = new byte[valueLength];
                System.arraycopy(data, i, value, 0, valueLength);
                return new EncodedBytes(type, value);
            }
            i += valueLength;
        }
        stateIndex = (stateCounter + 21) % 128;
        return null;
    }

    /**
     * Collects every record whose type appears in types, in data order, tagged with the matching
     * entry of types.
     */
    public static EncodedBytes[] parseTlvsByTypes(byte[] data, byte[] types) {
        Arrays.toString(types);
        ByteUtils.checkNotNull(data);
        int length = data.length;
        List<EncodedBytes> entries = new ArrayList<>();
        int i = 0;
        // Unlike parseTlvsByTag, the loop runs while any byte remains, so data must end exactly on
        // a record boundary; a lone trailing byte makes the length read go out of bounds.
        while (i < length) {
            stateCounter = (stateIndex + 53) % 128;
            int lengthOffset = i + 1;
            byte currentType = data[i];
            i = lengthOffset + 1;
            int valueLength = data[lengthOffset] & 0xFF;
            for (int typeIndex = 0; typeIndex < types.length; typeIndex++) {
                if (types[typeIndex] == currentType) {
                    byte[] value = new byte[valueLength];
                    System.arraycopy(data, i, value, 0, valueLength);
                    entries.add(new EncodedBytes(types[typeIndex], value));
                    // Stopping at the first match means a type listed twice still adds each record
                    // once.
                    break;
                }
            }
            i += valueLength;
        }
        EncodedBytes[] encodedBytesArr = new EncodedBytes[entries.size()];
        for (int entryIndex = 0; entryIndex < entries.size(); entryIndex++) {
            stateCounter = (stateIndex + 119) % 128;
            encodedBytesArr[entryIndex] = entries.get(entryIndex);
            ByteUtils.checkNotNull(encodedBytesArr[entryIndex].getData());
        }
        entries.clear();
        return encodedBytesArr;
    }

    /**
     * Returns a new array in which the value of the first record with tag is replaced and its
     * single length byte rewritten. For example, data 5A 02 AA BB CC with tag 5A and value 11 22
     * 33 gives 5A 03 11 22 33 CC. Missing tags or empty inputs return data unchanged.
     */
    public static byte[] replaceTlvValue(byte[] data, byte[] tag, byte[] value) {
        ByteUtils.checkNotNull(data);
        ByteUtils.checkNotNull(tag);
        ByteUtils.checkNotNull(value);
        if (data != null && tag != null) {
            int counter = stateIndex;
            stateCounter = (counter + 111) % 128;
            if (value != null) {
                if (data.length != 0) {
                    counter += 79;
                    stateCounter = counter % 128;
                    // An odd counter + 79 throws NullPointerException before any parsing.
                    if (counter % 2 != 0) {
                        throw null;
                    }
                    if (tag.length != 0 && value.length != 0) {
                        int tagOffset = indexOfTag(data, tag);
                        if (tagOffset == -1) {
                            return data;
                        }
                        // The old length is read as a signed byte directly after the tag, so this
                        // only lines up for short lengths and tags of exactly tag.length bytes.
                        byte oldLength = data[tag.length + tagOffset];
                        int lengthOffset = tagOffset + tag.length;
                        int valueOffset = lengthOffset + 1;
                        int valueLength = value.length;
                        int newLength = data.length + (value.length - oldLength);
                        // The tail is everything after the old value, copied from
                        // data[lengthOffset] + valueOffset to just after the new value.
                        int tailLength = newLength - (value.length + valueOffset);
                        byte[] result = new byte[newLength];
                        System.arraycopy(data, 0, result, 0, valueOffset);
                        System.arraycopy(value, 0, result, valueOffset, valueLength);
                        // The new length is stored in one byte, so a 300-byte value records 44.
                        result[lengthOffset] = (byte) value.length;
                        System.arraycopy(data, data[lengthOffset] + valueOffset, result, valueOffset + value.length, tailLength);
                        return result;
                    }
                }
                stateIndex = (stateCounter + 19) % 128;
            }
        }
        return data;
    }

    /**
     * Overwrites the value of the first record with tag inside data itself and returns the same
     * array. The new value must have exactly the current length, so no byte moves.
     */
    public static byte[] writeTlvValue(byte[] data, byte[] tag, byte[] value) {
        ByteUtils.checkNotNull(data);
        ByteUtils.checkNotNull(tag);
        ByteUtils.checkNotNull(value);
        if (data != null && tag != null) {
            int counter = stateCounter;
            int next = counter + 75;
            stateIndex = next % 128;
            if (next % 2 == 0) {
                // throws ArithmeticException on this branch
                int trap = 15 / 0;
            }
            if (value != null) {
                if (data.length != 0) {
                    counter += 123;
                    stateIndex = counter % 128;
                    if (tag.length != 0 && value.length != 0) {
                        int tagOffset = indexOfTag(data, tag);
                        if (tagOffset == -1) {
                            return data;
                        }
                        // A length mismatch throws IllegalArgumentException with a message
                        // produced by decryptString.
                        if (data[tag.length + tagOffset] != value.length) {
                            throw new IllegalArgumentException(decryptString(new int[]{-387725161, -2003035326, 152914197, 1046260969, -996379350, 1295458549, 286156642, 169542574, 1955185196, -1429962227, -1262894494, -626443723}, 23 - TextUtils.getOffsetAfter("", 0)).intern());
                        }
                        // The value starts one byte past the tag, after its single length byte.
                        System.arraycopy(value, 0, data, (tagOffset + tag.length) + 1, value.length);
                        ByteUtils.checkNotNull(data);
                        return data;
                    }
                }
                return data;
            }
        }
        // Reached only when data, tag or value is null. An odd parity then throws
        // NullPointerException; otherwise data is returned as passed in.
        int next = stateIndex + 85;
        stateCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return data;
    }
}
