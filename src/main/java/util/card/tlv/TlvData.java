package util.card.tlv;

import util.crypto.bytes.ByteCodec;
import util.bytes.ByteUtils;

public class TlvData {

    private int partCount;

    private byte[] firstPart;
    private byte[] secondPart;

    private static int state = 1;
    private static int stateB;

    private static final String EMPTY = "";

    static {
        int mixed = (state & 33) + (state | 33);
        stateB = mixed % 128;
        if (mixed % 2 != 0) {
            throw null;
        }
    }

    public void setFirstPart(byte[] firstPart) {
        stateB = (((state | 7) << 1) - (state ^ 7)) % 128;
        if (firstPart != null) {
            stateB = ((state ^ 19) + ((state & 19) << 1)) % 128;
            if (firstPart.length != 0) {
                this.firstPart = firstPart.clone();
                partCount = ((partCount | 1) << 1) - (partCount ^ 1);
                state = ((stateB & 31) + (stateB | 31)) % 128;
            } else {
                this.firstPart = new byte[0];
                stateB = ((state ^ 71) + ((state & 71) << 1)) % 128;
            }
        } else {
            this.firstPart = new byte[0];
            stateB = ((state ^ 71) + ((state & 71) << 1)) % 128;
        }
        this.firstPart = firstPart;
        state = ((stateB & 17) + (stateB | 17)) % 128;
    }

    public void setSecondPart(byte[] secondPart) {
        int h;
        stateB = (((state | 73) << 1) - (state ^ 73)) % 128;
        if (secondPart != null) {
            int next = state + 51;
            stateB = next % 128;
            if (next % 2 != 0) {
                int length = secondPart.length;
                throw null;
            }
            if (secondPart.length != 0) {
                this.secondPart = secondPart.clone();
                partCount++;
                h = ((state | 11) << 1) - (state ^ 11);
            } else {
                this.secondPart = new byte[0];
                h = (state ^ 61) + ((state & 61) << 1);
            }
        } else {
            this.secondPart = new byte[0];
            h = (state ^ 61) + ((state & 61) << 1);
        }
        stateB = h % 128;
        this.secondPart = secondPart;
        stateB = (state + 55) % 128;
    }

    // Encodes the non-empty parts as tagged fields: tag 1 for the first part, tag 2 for the second.
    public byte[] toBytes() {
        int mixed = (stateB & 5) + (stateB | 5);
        int current = mixed % 128;
        state = current;

        byte[][] fs = new byte[partCount][];
        byte[][] vs = new byte[partCount][];
        int idx = mixed % 2 == 0 ? 1 : 0;

        if (firstPart != null) {
            int check = ((current | 71) << 1) - (current ^ 71);
            int next = check % 128;
            stateB = next;
            if (check % 2 != 0) {
                int length = firstPart.length;
                throw null;
            }

            if (firstPart.length > 0) {
                state = ((next & 51) + (next | 51)) % 128;

                fs[idx] = new byte[]{1};
                vs[idx] = firstPart;
                idx += 1;
            }
        }

        if (secondPart != null) {
            state = (stateB + 81) % 128;

            if (secondPart.length > 0) {
                fs[idx] = new byte[]{2};
                vs[idx] = secondPart;
            }
        }

        byte[] r = null;

        if (partCount > 0) {
            state = (((stateB | 63) << 1) - (stateB ^ 63)) % 128;
            r = ByteCodec.concatFields(fs, vs);
            state = ((stateB ^ 45) + ((stateB & 45) << 1)) % 128;
        }
        ByteUtils.wipe(r);
        return r;
    }
}
