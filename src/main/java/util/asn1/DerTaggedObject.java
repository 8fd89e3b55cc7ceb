package util.asn1;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.IOException;

import util.decode.CipherState3;
import util.memory.StringDecoder;

/**
 * Tagged object holding its encoded content bytes.
 */
public final class DerTaggedObject
    extends AsnTaggedBase
{
    /**
     * @param explicit true if an explicitly tagged object required.
     * @param tagNo the tag number for this object.
     * @param obj the encoded content.
     */
    public DerTaggedObject(boolean explicit, int tagNo, byte[] obj) {
        super(explicit, tagNo, obj);
    }

    private static int phase = 1;

    private static char[] keyTable = new char[] {};

    private static char mask = 5;
    private static int counter = 0;

    // Pairwise table substitution over keyTable, followed by an XOR on every char.
    private static String decodeString(byte shift, String source, int length) {
        char[] input = source != null ? source.toCharArray() : null;
        String result;
        synchronized (CipherState3.lock) {
            char[] table = keyTable;
            char width = mask;
            char[] output = new char[length];
            int pairedLength;
            if (length % 2 != 0) {
                pairedLength = length - 1;
                output[pairedLength] = (char) (input[pairedLength] - shift);
            } else {
                pairedLength = length;
            }
            int position = 0;
            if (pairedLength > 1) {
                CipherState3.index = 0;
                while (true) {
                    int pairStart = CipherState3.index;
                    if (pairStart >= pairedLength) {
                        break;
                    }
                    CipherState3.first = input[pairStart];
                    CipherState3.second = input[CipherState3.index + 1];
                    if (CipherState3.first == CipherState3.second) {
                        output[CipherState3.index] = (char) (CipherState3.first - shift);
                        output[CipherState3.index + 1] = (char) (CipherState3.second - shift);
                    } else {
                        CipherState3.firstRow = CipherState3.first / width;
                        CipherState3.firstColumn = CipherState3.first % width;
                        CipherState3.secondRow = CipherState3.second / width;
                        CipherState3.secondColumn = CipherState3.second % width;
                        if (CipherState3.firstColumn == CipherState3.secondColumn) {
                            CipherState3.firstRow = (CipherState3.firstRow + width - 1) % width;
                            CipherState3.secondRow = (CipherState3.secondRow + width - 1) % width;
                            int firstIndex = CipherState3.firstRow * width + CipherState3.firstColumn;
                            int secondIndex = CipherState3.secondRow * width + CipherState3.secondColumn;
                            int at = CipherState3.index;
                            output[at] = table[firstIndex];
                            output[at + 1] = table[secondIndex];
                        } else if (CipherState3.firstRow == CipherState3.secondRow) {
                            CipherState3.firstColumn = (CipherState3.firstColumn + width - 1) % width;
                            CipherState3.secondColumn = (CipherState3.secondColumn + width - 1) % width;
                            int firstIndex = CipherState3.firstRow * width + CipherState3.firstColumn;
                            int secondIndex = CipherState3.secondRow * width + CipherState3.secondColumn;
                            int at = CipherState3.index;
                            output[at] = table[firstIndex];
                            output[at + 1] = table[secondIndex];
                        } else {
                            int firstIndex = CipherState3.firstRow * width + CipherState3.secondColumn;
                            int secondIndex = CipherState3.secondRow * width + CipherState3.firstColumn;
                            int at = CipherState3.index;
                            output[at] = table[firstIndex];
                            output[at + 1] = table[secondIndex];
                        }
                    }
                    CipherState3.index += 2;
                }
            }
            for (; position < length; position++) {
                output[position] ^= 0x359a;
            }
            result = new String(output);
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuffer    buf = new StringBuffer();

        buf.append(decodeString((byte) (View.getDefaultSize(0, 0) + 66), "",
                -android.os.Process.getGidForName("")).intern());

        if (isExplicit()) {
            buf.append(decodeString((byte) (37 - TextUtils.indexOf("", '0')), "",
                    (ViewConfiguration.getPressedStateDuration() >> 16) + 12).intern());
            counter = ((phase + 115) % 128);
        }

        buf.append(decodeString((byte) (TextUtils.indexOf("", "", 0) + 118), "",
                12 - TextUtils.getOffsetAfter("", 0)).intern());

        buf.append(Integer.toString(getTagNo()));

        buf.append(decodeString((byte) (68 - View.MeasureSpec.getMode(0)), "",
                -TextUtils.lastIndexOf("", '0', 0, 0)).intern());

        if (obj != null) {
            buf.append(decodeString((byte) (Color.rgb(0, 0, 0) + 16777221), "", Color.red(0) + 2).intern());
            buf.append(StringDecoder.decodeBytesToString(obj));
            counter = ((phase + 25) % 128);
        } else {
            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            buf.append(decodeString((byte) (68 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                    "",
                    (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 6).intern());
        }

        return buf.append(decodeString((byte) (92 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)), "",
                1 - KeyEvent.keyCodeFromString("")).intern()).toString();
    }

    @Override
    public void encode(
        AsnOutputStream out)
        throws IOException
    {
        int op = 0;
        if (!explicit) {
            op = 0x40;

        } else {
            counter = ((phase = (counter + 101) % 128) + 17) % 128;
            op = 0x60;
        }
        out.writeTagged(op, tagNo, obj);

        counter = ((phase + 101) % 128);
    }

}
