// Stand-in for com.valdenix.hcesdk.util.Tlv (the partner's HCE payment SDK): one BER-TLV data
// object (EMV), read from a stream and written as hex.
package com.valdenix.hcesdk.util;

import java.io.IOException;
import java.io.InputStream;

public class Tlv {
    public TlvTag tag;
    public byte[] value;

    /** Pads a hex string to whole bytes. */
    public static String padHex(String hex) {
        return hex.length() % 2 == 0 ? hex : "0" + hex;
    }

    /** The BER length field for a length given in hex, e.g. "81" gives "8181". */
    public static String toLengthHex(String lengthHex) {
        int len = Integer.parseInt(lengthHex, 16);
        String hex = padHex(Integer.toHexString(len)).toUpperCase();
        return len < 0x80 ? hex : String.format("%02X", 0x80 + hex.length() / 2) + hex;
    }

    /** A TLV of the given tag whose value is the next length bytes of the stream; malformed data gives an IllegalArgumentException. */
    public static Tlv readTlv(String tagHex, int length, InputStream in) {
        Tlv t = new Tlv();
        try {
            t.fill(tagHex, length, in);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return t;
    }

    void fill(String tagHex, int length, InputStream in) throws IOException {
        tag = TlvTag.fromHex(tagHex);
        value = new byte[length];
        if (in.read(value) != length) {
            throw new IOException("value too short");
        }
    }

    static String readTagHex(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder(String.format("%02X", b));
        if ((b & 0x1F) == 0x1F) {
            do {
                b = in.read();
                if (b < 0) {
                    throw new IOException("tag too short");
                }
                sb.append(String.format("%02X", b));
            } while ((b & 0x80) != 0);
        }
        return sb.toString();
    }

    static int readLength(InputStream in) throws IOException {
        int len = in.read();
        if (len < 0) {
            throw new IOException("length missing");
        }
        if (len > 0x80) {
            int n = len - 0x80;
            len = 0;
            while (n-- > 0) {
                len = (len << 8) | in.read();
            }
        }
        return len;
    }

    /** Reads one whole TLV (tag, length, value) from the stream. */
    public void readFrom(InputStream in) throws IOException {
        String tagHex = readTagHex(in);
        if (tagHex == null) {
            throw new IOException("no tag");
        }
        fill(tagHex, readLength(in), in);
    }

    public String getValueHex() {
        return HexUtil.bytesToHex(value);
    }

    public String getValue() {
        return getValueHex();
    }

    public String getEncoded() {
        return tag.hex + toLengthHex(Integer.toHexString(value.length)) + getValueHex();
    }

    public String getTlvHex() {
        return getEncoded();
    }

    public String encode() {
        return getEncoded();
    }

    @Override
    public String toString() {
        return getEncoded();
    }
}
