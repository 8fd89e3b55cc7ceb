package com.huawei.wallet.logic.tlv;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

/**
 * Finds a tag in BER-TLV data (multi-byte tags and lengths; constructed values are searched
 * depth first) and reads a bank card's number and expiry date over NFC. A tag that is absent, or
 * data that does not parse, gives null.
 */
public final class TlvParserUtil {
    /**
     * Answer of the card readers when the card was lost or answered wrongly: read again.
     */
    public static final String READ_RETRY = "-99";

    private static final String TAG = "TlvParserUtil";

    private static final String TAG_AID = "4F";

    private static final String TAG_EXPIRY = "5F24";

    private static final String SW_SUCCESS = "9000";

    private TlvParserUtil() {
    }

    /**
     * The value of the first element with the tag, or null.
     */
    public static byte[] getValueBytes(byte[] data, String tag) {
        int[] found = data == null || TextUtils.isEmpty(tag) ? null : find(data, 0, data.length, TlvUtil.hexToBytes(tag));
        return found == null ? null : Arrays.copyOfRange(data, found[1], found[2]);
    }

    public static byte[] getValueBytes(String hex, String tag) {
        return getValueBytes(TlvUtil.hexToBytes(hex), tag);
    }

    /**
     * The whole first element with the tag (tag, length and value) as hex, or null.
     */
    public static String getTlvByTag(byte[] data, String tag) {
        int[] found = data == null || TextUtils.isEmpty(tag) ? null : find(data, 0, data.length, TlvUtil.hexToBytes(tag));
        return found == null ? null : TlvUtil.bytesToHex(Arrays.copyOfRange(data, found[0], found[2]));
    }

    /**
     * Returns {start, value start, end} of the first element whose tag equals wanted.
     */
    private static int[] find(byte[] data, int from, int to, byte[] wanted) {
        int pos = from;
        while (pos < to) {
            int start = pos;
            if ((data[pos] & 0xFF) == 0x00 || (data[pos] & 0xFF) == 0xFF) {
                pos++;
                continue;
            }
            boolean constructed = (data[pos] & 0x20) != 0;
            if ((data[pos++] & 0x1F) == 0x1F) {
                while (pos < to && (data[pos] & 0x80) != 0) {
                    pos++;
                }
                pos++;
            }
            if (pos >= to) {
                return null;
            }
            int tagEnd = pos;
            int length = data[pos++] & 0xFF;
            if (length > 0x80) {
                int count = length & 0x7F;
                if (count > 3 || pos + count > to) {
                    return null;
                }
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = (length << 8) | (data[pos++] & 0xFF);
                }
            } else if (length == 0x80) {
                return null;
            }
            int end = pos + length;
            if (end > to) {
                return null;
            }
            if (Arrays.equals(Arrays.copyOfRange(data, start, tagEnd), wanted)) {
                return new int[] {start, pos, end};
            }
            if (constructed) {
                int[] inner = find(data, pos, end, wanted);
                if (inner != null) {
                    return inner;
                }
            }
            pos = end;
        }
        return null;
    }

    public static String getHexValueByTag(byte[] data, String tag) {
        byte[] value = getValueBytes(data, tag);
        return value == null ? null : TlvUtil.bytesToHex(value);
    }

    public static String getHexValueByTagFromHex(String hex, String tag) {
        return getHexValueByTag(TlvUtil.hexToBytes(hex), tag);
    }

    public static String getValueByTag(byte[] data, String tag) {
        return getHexValueByTag(data, tag);
    }

    public static String getValueByTag(String hex, String tag) {
        return getHexValueByTagFromHex(hex, tag);
    }

    public static String getTagValue(byte[] data, String tag) {
        return getHexValueByTag(data, tag);
    }

    public static String getTagValue(String hex, String tag) {
        return getHexValueByTagFromHex(hex, tag);
    }

    public static String getFirstValueByTag(byte[] data, String tag) {
        return getHexValueByTag(data, tag);
    }

    public static String getTagValueFromBytes(byte[] data, String tag) {
        return getHexValueByTag(data, tag);
    }

    public static String d(byte[] data, String tag) {
        return getHexValueByTag(data, tag);
    }

    public static String getTagValueFromHexString(String hex, String tag) {
        return getHexValueByTagFromHex(hex, tag);
    }

    public static String getValueString(String hex, String tag) {
        return getHexValueByTagFromHex(hex, tag);
    }

    public static String parseTagValue(String hex, String tag) {
        return getHexValueByTagFromHex(hex, tag);
    }

    public static String c(String hex, String tag) {
        return getHexValueByTagFromHex(hex, tag);
    }

    /**
     * The card number (tag 5A, else the part of tag 57 before the separator "D"); null when the
     * intent holds no ISO-DEP card or the card has no payment application, READ_RETRY when the
     * card was lost.
     */
    public static String readCardNumber(Intent intent) {
        String records = readPaymentRecords(intent);
        if (records == null || READ_RETRY.equals(records)) {
            return records;
        }
        String pan = getHexValueByTagFromHex(records, TlvConstant.TAG_PAN);
        if (pan == null) {
            String track2 = getHexValueByTagFromHex(records, TlvConstant.TAG_TRACK2);
            pan = track2 == null || track2.indexOf('D') < 0 ? null : track2.substring(0, track2.indexOf('D'));
        }
        return pan == null ? null : pan.replace("F", "");
    }

    /**
     * The expiry date as YYMM (tag 5F24, else the four digits after the separator of tag 57).
     */
    public static String readExpiryDate(Intent intent) {
        String records = readPaymentRecords(intent);
        if (records == null || READ_RETRY.equals(records)) {
            return null;
        }
        String expiry = getHexValueByTagFromHex(records, TAG_EXPIRY);
        if (expiry != null && expiry.length() >= 4) {
            return expiry.substring(0, 4);
        }
        String track2 = getHexValueByTagFromHex(records, TlvConstant.TAG_TRACK2);
        int separator = track2 == null ? -1 : track2.indexOf('D');
        return separator < 0 || track2.length() < separator + 5 ? null : track2.substring(separator + 1, separator + 5);
    }

    public static String parseCardNumber(Intent intent) {
        return readCardNumber(intent);
    }

    public static String parseCardDate(Intent intent) {
        return readExpiryDate(intent);
    }

    /**
     * Selects the payment directory, then the first application it lists, and joins the data of
     * the records that answer 9000 as hex.
     */
    private static String readPaymentRecords(Intent intent) {
        Tag tag = intent == null ? null : intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        IsoDep isoDep = tag == null ? null : IsoDep.get(tag);
        if (isoDep == null) {
            LogC.info(TAG, "no ISO-DEP card in the intent");
            return null;
        }
        try {
            isoDep.connect();
            String directory = transceive(isoDep, select(TlvUtil.bytesToHex(TlvConstant.APP_ID_BYTES)));
            String aid = directory == null ? null : getHexValueByTagFromHex(directory, TAG_AID);
            if (aid == null || transceive(isoDep, select(aid)) == null) {
                return null;
            }
            StringBuilder records = new StringBuilder();
            for (String command : TlvConstant.READ_RECORD_COMMANDS) {
                String record = transceive(isoDep, command);
                if (record != null) {
                    records.append(record);
                }
            }
            return records.toString();
        } catch (IOException e) {
            LogC.error(TAG, "read card failed, card lost");
            return READ_RETRY;
        } finally {
            try {
                isoDep.close();
            } catch (IOException e) {
                LogC.error(TAG, "close card failed");
            }
        }
    }

    private static String select(String aidHex) {
        return String.format(Locale.ROOT, "00A40400%02X%s00", aidHex.length() / 2, aidHex);
    }

    /**
     * The answer's data without the status word, or null unless the status is 9000.
     */
    private static String transceive(IsoDep isoDep, String commandHex) throws IOException {
        String response = TlvUtil.bytesToHex(isoDep.transceive(TlvUtil.hexToBytes(commandHex)));
        if (response.length() < 4 || !response.endsWith(SW_SUCCESS)) {
            return null;
        }
        return response.substring(0, response.length() - 4);
    }
}
