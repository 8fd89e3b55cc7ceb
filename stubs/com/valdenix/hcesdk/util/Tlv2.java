// Stand-in for com.valdenix.hcesdk.util.Tlv2 (the partner's HCE payment SDK): the TLV object under
// the name the processing-options handler uses, with its readers of data-object lists.
package com.valdenix.hcesdk.util;

import java.io.IOException;
import java.io.InputStream;

public class Tlv2 extends Tlv {
    /** Malformed data gives an IllegalArgumentException. */
    public static Tlv2 read(String tagHex, int length, InputStream in) {
        Tlv2 t = new Tlv2();
        try {
            t.fill(tagHex, length, in);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return t;
    }

    /** The next entry of a data-object list (a tag and a length, no value); null at the end. */
    public static Tlv2 readNext(InputStream in) {
        try {
            String tagHex = readTagHex(in);
            if (tagHex == null) {
                return null;
            }
            Tlv2 t = new Tlv2();
            t.tag = TlvTag.fromHex(tagHex);
            t.value = new byte[readLength(in)];
            return t;
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
