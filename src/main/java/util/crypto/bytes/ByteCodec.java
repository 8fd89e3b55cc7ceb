package util.crypto.bytes;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import util.bytes.ByteUtils;
import util.bytes.EncodedBytes;
import util.sdk.text.decode.DecodeState;

public final class ByteCodec {

    // Length header: a single byte for short lengths, otherwise a 0x8N tag followed by N length bytes.
    public static byte[] encodeLength(byte[] data) {
        int start = index;
        int next = start + 111;
        int mixed = next % 128;
        scratch = mixed;
        byte[] encodedData = null;
        int dataLen = data.length;
        byte tag;
        int lenOfLen;

        if (dataLen <= (next % 2 != 0 ? 57 : 127)) {
            tag = (byte) dataLen;
            lenOfLen = 0;
            encodedData = new byte[]{tag};
        } else if (dataLen <= 255) {
            scratch = (start + 5) % 128;
            tag = (byte) 0x81;
            lenOfLen = 1;
        } else if (dataLen <= 65535) {
            index = (mixed + 17) % 128;
            tag = (byte) 0x82;
            lenOfLen = 2;
        } else if (dataLen <= 16777215) {
            scratch = (start + 13) % 128;
            tag = (byte) 0x83;
            lenOfLen = 3;
        } else {
            tag = (byte) 0x84;
            lenOfLen = 4;
        }

        if (encodedData == null) {
            byte[] lenInBytes = ByteUtils.intToBytes(dataLen, lenOfLen);
            encodedData = new byte[1 + lenOfLen];
            encodedData[0] = tag;
            System.arraycopy(lenInBytes, 0, encodedData, 1, lenOfLen);
        }
        return encodedData;
    }

    public static byte[] encodeField(byte[] fieldTag, byte[] fieldData) {
        int next = (index + 7) % 128;
        scratch = next;

        byte[] tlv = new byte[0];
        if (fieldData == null)
            return tlv;
        next += 107;
        index = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        if (fieldData.length > 0)
            tlv = ByteUtils.concat(fieldTag, encodeLength(fieldData), fieldData);
        return tlv;
    }

    public static void releaseAll(EncodedBytes[] encodedBytes) {
        int next = (scratch + 15) % 128;
        index = next;
        if (encodedBytes != null) {
            next += 103;
            scratch = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            if (encodedBytes.length > 0)
                for (EncodedBytes eb : encodedBytes) {
                    eb.scramble();
                    index = (scratch + 65) % 128;
                }
        }
    }

    public static byte[] concatFields(byte[][] fieldTags, byte[][] fieldDatas) {

        if (fieldDatas == null || fieldTags == null)
            throw new IllegalArgumentException(decodeString((android.os.Process.myTid() >> 22) + 29, 15 - Color.blue(0), true,
                    "",
                    ExpandableListView.getPackedPositionType(0L) + 194).intern());

        if (fieldTags.length != fieldDatas.length)
            throw new IllegalArgumentException(decodeString(TextUtils.getCapsMode("", 0, 0) + 49, 6 - View.resolveSize(0, 0),
                    true,
                    "",
                    194 - (android.os.Process.getThreadPriority(0) + 20 >> 6)).intern());

        byte[] dataFields = null;
        for (int i = 0, N = fieldTags.length; i < N; i++) {
            int next = (index + 17) % 128;
            scratch = next;

            byte[] fieldData = fieldDatas[i];

            if (fieldData != null) {
                next += 105;
                index = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
                if (fieldData.length > 0)
                    dataFields = ByteUtils.concat(new byte[][]{dataFields, encodeField(fieldTags[i], fieldData)});
            }
        }

        return dataFields;
    }

    private static int index = 1;

    private static int scratch = 0;

    private static int key = 100;

    // Shifts each embedded character, then optionally rotates and reverses the result.
    private static String decodeString(int n, int n2, boolean bl, String embedded, int minus) {
        char[] embeddedChars;

        embeddedChars = embedded == null ? null : embedded.toCharArray();

        synchronized (DecodeState.lock) {

            char[] rstChars = new char[n];

            for (DecodeState.position = 0; DecodeState.position < n; DecodeState.position++) {

                DecodeState.current = (((char) embeddedChars[DecodeState.position]));

                int temp = minus + DecodeState.current;

                rstChars[DecodeState.position] = ((char) temp);

                rstChars[DecodeState.position] -= key;
            }

            if (n2 > 0) {

                DecodeState.shift = n2;
                char[] swp = new char[n];
                System.arraycopy(rstChars, 0, swp, 0, n);
                System.arraycopy(swp, 0, rstChars, n - DecodeState.shift, DecodeState.shift);
                System.arraycopy(swp, DecodeState.shift, rstChars, 0, n - DecodeState.shift);
            }

            if (bl) {

                char[] swp = new char[n];
                for (DecodeState.position = 0; DecodeState.position < n; DecodeState.position++) swp[DecodeState.position] = rstChars[-DecodeState.position + (n - 1)];
                rstChars = swp;
            }

            return new String(rstChars);
        }
    }
}
