/*
 * Static helpers that convert the bytes, hex strings and bundles used around UWB ranging. They
 * decode flag bytes into type, status and mode codes, split 3-byte address records into 2-byte
 * addresses, and pack those addresses into longs. They also parse hex strings and TLV tags and
 * build a 3-byte short-address reply. The validating methods report bad input by returning -1,
 * null or an empty array and logging through LogC, rather than throwing. parseUwbAddressesToLongs
 * chains parseUwbMacAddresses into uwbAddressToLong, and the static DATE_FORMAT used by
 * formatTimestamp is the only shared state.
 */
package com.huawei.wallet.passcommon.business.uwb.util;

import android.os.PersistableBundle;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.apdu.util.HexByteHelper;
import com.huawei.nfc.carrera.logic.util.MacAddressUtil;
import com.huawei.secure.android.common.encrypt.utils.EncryptUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.tlv.TlvParserUtil;
import com.huawei.wallet.passcommon.business.uwb.range.model.RangeConfigParam;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Uwb data util
 */
public class UwbDataUtil {
    /**
     * Log tag
     */
    public static final String TAG = "UwbDataUtil";
    /**
     * Length argument that generateRandomBytes passes to EncryptUtil.d.
     */
    public static final int DEFAULT_LENGTH = 8;
    /**
     * Single-bit masks 0x01 to 0x10, tested lowest first by getRangeTypeFromFlags,
     * getStatusFromByte and getModeFromFlags.
     */
    public static final byte FLAG_BIT_1 = 0x01;
    public static final byte FLAG_BIT_2 = 0x02;
    public static final byte FLAG_BIT_3 = 0x04;
    public static final byte FLAG_BIT_4 = 0x08;
    public static final byte FLAG_BIT_5 = 0x10;
    /**
     * Numeric codes returned by the flag decoders; TYPE_TWO also serves as the short address
     * length in uwbAddressToLong, and TYPE_EIGHT as the shift width in bytesToInt.
     */
    public static final int TYPE_THREE = 3;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;
    /**
     * Leading byte that buildShortAddressResponse places before a 2-byte short address.
     */
    public static final byte HEADER_TAG = 0x01;
    /**
     * Shared by every formatTimestamp call; the pattern gives millisecond precision and
     * SimpleDateFormat renders in the default time zone.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Format mac address
     *
     * @param input mac address
     * @return formatted mac address
     */
    public static String formatMacAddress(String input) {
        return MacAddressUtil.formatMacAddress(input);
    }

    /**
     * PersistableBundle to string
     *
     * @param bundle PersistableBundle
     * @return string
     */
    public static String bundleToString(PersistableBundle bundle) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bundle == null) {
            return "";
        }
        // Each entry becomes "key: value; " in keySet iteration order, so {a=1, b=2} can give "a:
        // 1; b: 2; ", and an empty bundle gives "" just as null does.
        for (String key : bundle.keySet()) {
            stringBuilder.append(key).append(": ").append(bundle.get(key)).append("; ");
        }
        return stringBuilder.toString();
    }

    /**
     * To int array
     *
     * @param data data
     * @return int array
     */
    public static int[] toIntArray(byte[] data) {
        if (data == null) {
            return null;
        }
        int length = data.length;
        // Each value keeps the byte's sign, so 0x80 becomes -128 rather than 128; an empty array
        // gives an empty result.
        int[] intArray = new int[length];
        for (int i = 0; i < length; i++) {
            intArray[i] = data[i]; // byte会自动转换为int
        }
        return intArray;
    }

    /**
     * Byte array to int
     *
     * @param byteArray byteArray
     * @return int value
     */
    public static int bytesToInt(byte[] byteArray) {
        int result = 0;
        // Reads the bytes big-endian, so {0x01, 0x02} gives 0x0102 = 258; beyond four bytes the
        // earliest bytes are shifted out of the int, and an empty array gives 0.
        for (int i = 0; i < byteArray.length; i++) {
            result = (result << TYPE_EIGHT) | (byteArray[i]
                & 0xFF); // 0xFF is used to obtain the lower 8 bits of a byte, avoiding signed extension issues
        }
        return result;
    }

    /**
     * 根据能力获取测距类型
     *
     * @param flags flags
     * @return rangeType
     */
    public static int getRangeTypeFromFlags(byte flags) {
        // The lowest set bit wins: 0x06 has 0x02 checked before 0x04, so it returns 6, while flags
        // with none of the five low bits, such as 0x20 or 0, fall through to 9.
        if ((flags & FLAG_BIT_1) > 0) {
            return TYPE_FIVE;
        }
        if ((flags & FLAG_BIT_2) > 0) {
            return TYPE_SIX;
        }
        if ((flags & FLAG_BIT_3) > 0) {
            return TYPE_EIGHT;
        }
        if ((flags & FLAG_BIT_4) > 0) {
            return TYPE_NINE;
        }
        if ((flags & FLAG_BIT_5) > 0) {
            return TYPE_TEN;
        }
        return TYPE_NINE;
    }

    /**
     * 根据Byte值获取状态：0或最低位为1时返回0，否则返回1
     *
     * @param status status
     * @return int
     */
    public static int getStatusFromByte(byte status) {
        // This check is needed because 0 has no bit set and would otherwise fall through to 1;
        // 0x03 returns 0 through the next test, and 0x02 returns 1.
        if (status == (byte) 0) {
            return 0;
        }
        if ((status & FLAG_BIT_1) > 0) {
            return 0;
        }
        return 1;
    }

    /**
     * 根据Byte值获取rangeMode，低位优先
     *
     * @param flags rangeMode
     * @return int
     */
    public static int getModeFromFlags(byte flags) {
        // 0x0C has 0x04 as its lowest tested bit and gives 2; a byte with none of the three low
        // bits gives 1, the same as bit 0x02.
        if ((flags & FLAG_BIT_1) > 0) {
            return 0;
        }
        if ((flags & FLAG_BIT_2) > 0) {
            return 1;
        }
        if ((flags & FLAG_BIT_3) > 0) {
            return 2;
        }
        return TYPE_ONE;
    }

    /**
     * Generate random byte pair
     *
     * @return random byte pair
     */
    public static byte[] generateRandomBytePair() {
        byte[] randomBytes = generateRandomBytes();
        // Math.abs on the widened byte yields 0..128, so b1 falls in 1..100 and b2 in 1..50, both
        // within byte range; for example -128 gives 1 + 128 % 100 = 29 and 1 + 128 % 50 = 29.
        byte b1 = (byte) (1 + Math.abs(randomBytes[0]) % 100);
        byte b2 = (byte) (1 + Math.abs(randomBytes[1]) % 50);
        return new byte[] {b1, b2};
    }

    /**
     * Format timestamp
     *
     * @param timestamp timestamp
     * @return time string
     */
    public static String formatTimestamp(long timestamp) {
        // DateFormat.format(Object) accepts the boxed Long as epoch milliseconds.
        return DATE_FORMAT.format(timestamp);
    }

    /**
     * 从bundle中获取指定的key的值
     *
     * @param bundle bundle
     * @param key    key
     * @return byte
     */
    public static byte getByteFromBundle(PersistableBundle bundle, String key) {
        if (bundle == null) {
            LogC.error(TAG, "getByteFromBundle, bundle is null");
            return -1;
        }
        // A missing key yields null, which Byte.parseByte rejects with NumberFormatException, so
        // that case also returns -1. The value must fit a signed byte: "7F" gives 127, but "80"
        // and "FF" fail, while "-1" parses to the same -1 used for errors.
        String result = bundle.getString(key);
        try {
            return Byte.parseByte(result, 16);
        } catch (NumberFormatException e) {
            LogC.error(TAG, "getByteFromBundle, NumberFormatException");
            return -1;
        }
    }

    /**
     * Generate random bytes
     *
     * @return random bytes
     */
    public static byte[] generateRandomBytes() {
        // generateRandomBytePair reads entries 0 and 1 of this result.
        return EncryptUtil.d(DEFAULT_LENGTH);
    }

    /**
     * Parse uwb addresses to long array
     *
     * @param addressInfo addressInfo
     * @return long array
     */
    public static long[] parseUwbAddressesToLongs(byte[] addressInfo) {
        // A null from the parser (null input or a length not a multiple of 3) passes through as
        // null; otherwise each 2-byte address becomes one long through uwbAddressToLong.
        List<byte[]> bytes = parseUwbMacAddresses(addressInfo);
        if (bytes != null) {
            long[] longs = new long[bytes.size()];
            for (int i = 0; i < bytes.size(); i++) {
                longs[i] = uwbAddressToLong(bytes.get(i));
            }
            return longs;
        }
        return null;
    }

    /**
     * 将十六进制字符串转换为Long值。
     *
     * @param hexString 需要转换的十六进制字符串。
     * @return 转换后的Long值，如果转换失败则返回-1。
     */
    public static long parseHexStringToLong(String hexString) {
        if (TextUtils.isEmpty(hexString)) {
            LogC.error(TAG, "parseHexStringToLong, hexString is empty");
            return -1;
        }
        try {
            // Non-hex strings and values above Long.MAX_VALUE, such as 16 digits starting with 8,
            // throw and give -1 without logging; "FFFF" gives 65535.
            return Long.parseLong(hexString, 16);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 解析数据中的Range配置。
     *
     * @param data 数据内容。
     * @return 返回解析后的配置参数内容。
     */
    public static RangeConfigParam parseRangeConfig(byte[] data) {
        // Reads TLV tags 01, 02 and 04 as hex strings, converts each to int through HexByteHelper,
        // and passes them to RangeConfigParam in that order.
        String tag01Hex = TlvParserUtil.getTagValue(data, "01");
        int tag01Value = HexByteHelper.hexStringToInt(tag01Hex);
        String tag02Hex = TlvParserUtil.getTagValue(data, "02");
        int tag02Value = HexByteHelper.hexStringToInt(tag02Hex);
        String tag04Hex = TlvParserUtil.getTagValue(data, "04");
        int tag04Value = HexByteHelper.hexStringToInt(tag04Hex);
        return new RangeConfigParam(tag01Value, tag02Value, tag04Value);
    }

    /**
     * 解析UWB地址（MAC地址）
     *
     * @param addressInfo 地址数据内容。
     * @return 返回解析后MAC地址的列表。
     */
    public static List<byte[]> parseUwbMacAddresses(byte[] addressInfo) {
        // Input must consist of whole 3-byte records; an empty array passes this check and yields
        // an empty list.
        if (addressInfo == null || addressInfo.length % 3 != 0) {
            LogC.error(TAG, "parseUwbMacAdresses, addressInfo illegal");
            return null;
        }

        List<byte[]> macAddressBytes = new ArrayList<>();
        // The first byte of each record is dropped and the next two are kept, so {h, a, b, h, c,
        // d} gives [{a, b}, {c, d}].
        for (int i = 0; i < addressInfo.length; i += 3) {
            byte[] macAddressByte = new byte[] {addressInfo[i + 1], addressInfo[i + 2]};
            macAddressBytes.add(macAddressByte);
        }
        return macAddressBytes;
    }

    /**
     * 在短地址前加上头部标识后返回。
     *
     * @param shortAddress 两字节的短地址。
     * @return 带头部标识的地址数据。
     */
    public static byte[] buildShortAddressResponse(byte[] shortAddress) {
        if (shortAddress == null || shortAddress.length != 2) {
            LogC.error(TAG, "responseShortAddress, shortAddress illegal");
            // Invalid input returns an empty array rather than null, so callers see length 0.
            return new byte[] {};
        }
        // The result is always 3 bytes: {0xAB, 0xCD} gives {0x01, 0xAB, 0xCD}.
        byte[] address = new byte[shortAddress.length + 1];
        address[0] = HEADER_TAG;
        System.arraycopy(shortAddress, 0, address, 1, shortAddress.length);
        return address;
    }

    /**
     * 将UWB地址转换为long类型。
     *
     * @param uwbAddress 需要转换的UWB地址byte类型。
     * @return 转换后的long类型。
     */
    public static long uwbAddressToLong(byte[] uwbAddress) {
        // Only 2-byte short addresses and 8-byte addresses are accepted; null and other lengths
        // give -1.
        if (uwbAddress == null || (uwbAddress.length != TYPE_TWO && uwbAddress.length != Long.BYTES)) {
            LogC.error(TAG, "uwbAddressToLong, uwbAddress illegal");
            return -1;
        }
        // Arrays.copyOf pads with trailing zeros and getLong reads big-endian, so a 2-byte address
        // lands in the top bytes: {0x12, 0x34} gives 0x1234000000000000. An 8-byte address is read
        // as is.
        ByteBuffer buffer = ByteBuffer.wrap(Arrays.copyOf(uwbAddress, Long.BYTES));
        return buffer.getLong();
    }
}
