package util.card.tlv;

import util.crypto.core.check.ArrayWiper;

public class KeyBundleBase {
    private KeyHandle primaryKey;
    private byte[] dataE;
    private CardRecord[] records;
    private byte[] dataA;
    private KeyHandle secondaryKey;
    // Opaque counters: cursor stays odd and offset even, so the parity traps below never fire.
    private static int cursor = 1;
    private static int offset;
    private byte[] dataF;
    private byte[] dataG;
    private KeyHandle[] keyHandles;
    private byte[] dataD;

    public void setPrimary(KeyHandle k) {
        int next = cursor + 79;
        offset = next % 128;
        int parity = next % 2;
        primaryKey = k;
        if (parity != 0) {
            throw null;
        }
    }

    public byte[] getDataD() {
        int step = cursor;
        byte[] current = dataD;
        int next = step + 7;
        offset = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return current;
    }

    public void setKeyHandles(KeyHandle[] arr) {
        int next = cursor + 7;
        offset = next % 128;
        int parity = next % 2;
        keyHandles = arr;
        if (parity != 0) {
            throw null;
        }
    }

    public void setDataA(byte[] b) {
        int step = (offset + 105) % 128;
        cursor = step;
        if (b != null) {
            offset = (step + 67) % 128;
            if (b.length != 0) {
                dataA = (byte[]) b.clone();
                cursor = (offset + 109) % 128;
            } else {
                dataA = new byte[0];
            }
        } else {
            dataA = new byte[0];
        }
        offset = (cursor + 63) % 128;
    }

    public byte[] getDataG() {
        int step = cursor;
        int next = step + 27;
        offset = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        byte[] current = dataG;
        if (current != null) {
            int again = (step + 1) % 128;
            offset = again;
            if (current.length > 0) {
                again += 75;
                cursor = again % 128;
                byte[] tmp;
                if (again % 2 == 0) {
                    tmp = new byte[current.length];
                    System.arraycopy(current, 0, tmp, 0, current.length);
                } else {
                    tmp = new byte[current.length];
                    System.arraycopy(current, 0, tmp, 0, current.length);
                }
                offset = (cursor + 119) % 128;
                return tmp;
            }
        }
        byte[] out = new byte[0];
        step += 103;
        offset = step % 128;
        if (step % 2 != 0) {
            int trap = 40 / 0;
        }
        return out;
    }

    public void setDataD(byte[] b) {
        int step = offset;
        dataD = b;
        int next = step + 19;
        cursor = next % 128;
        if (next % 2 == 0) {
            int trap = 96 / 0;
        }
    }

    public void setDataF(byte[] c) {
        int next = offset + 53;
        cursor = next % 128;
        if (next % 2 == 0) {
            byte[] copy = new byte[c.length];
            System.arraycopy(c, 0, copy, 1, c.length);
            dataF = copy;
        } else {
            byte[] copy = new byte[c.length];
            System.arraycopy(c, 0, copy, 0, c.length);
            dataF = copy;
        }
        cursor = (offset + 75) % 128;
    }

    public void setDataE(byte[] d) {
        offset = (cursor + 123) % 128;
        byte[] tmp = new byte[d.length];
        System.arraycopy(d, 0, tmp, 0, d.length);
        dataE = tmp;
        offset = (cursor + 95) % 128;
    }

    public byte[] getDataF() {
        offset = (cursor + 3) % 128;
        byte[] current = dataF;
        byte[] copy = new byte[current.length];
        System.arraycopy(current, 0, copy, 0, current.length);
        int next = cursor + 121;
        offset = next % 128;
        if (next % 2 != 0) {
            int trap = 64 / 0;
        }
        return copy;
    }

    public void setSecondary(KeyHandle k) {
        int step = offset = (cursor + 5) % 128;
        secondaryKey = k;
        cursor = (step + 117) % 128;
    }

    public KeyHandle getPrimary() {
        int next = offset + 111;
        cursor = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return primaryKey;
    }

    public KeyHandle getSecondary() {
        int step = (offset + 125) % 128;
        cursor = step;
        KeyHandle result = secondaryKey;
        int next = step + 43;
        offset = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return result;
    }

    public void setRecords(CardRecord[] g) {
        int next = offset + 21;
        cursor = next % 128;
        CardRecord[] o;
        if (next % 2 == 0) {
            o = new CardRecord[g.length];
            System.arraycopy(g, 1, o, 1, g.length);
        } else {
            o = new CardRecord[g.length];
            System.arraycopy(g, 0, o, 0, g.length);
        }
        records = o;
        int again = cursor + 125;
        offset = again % 128;
        if (again % 2 != 0) {
            throw null;
        }
    }

    public byte[] getDataE() {
        offset = (cursor + 19) % 128;
        byte[] res = new byte[dataE.length];
        System.arraycopy(dataE, 0, res, 0, dataE.length);
        offset = (cursor + 25) % 128;
        return res;
    }

    public void setDataG(byte[] raw) {
        int next = cursor + 1;
        offset = next % 128;
        byte[] buf;
        if (next % 2 != 0) {
            ArrayWiper.wipe(dataG);
            buf = new byte[raw.length];
            dataG = buf;
            System.arraycopy(raw, 1, buf, 1, raw.length);
        } else {
            ArrayWiper.wipe(dataG);
            buf = new byte[raw.length];
            dataG = buf;
            System.arraycopy(raw, 0, buf, 0, raw.length);
        }
    }

    public byte[] getDataA() {
        int next = cursor + 69;
        offset = next % 128;
        if (next % 2 != 0) {
            dataA.clone();
            throw null;
        }
        byte[] ret = (byte[]) dataA.clone();
        cursor = (offset + 113) % 128;
        return ret;
    }

    public KeyHandle[] getKeyHandles() {
        int step = cursor;
        int next = step + 69;
        offset = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        KeyHandle[] copy = keyHandles;
        int again = step + 83;
        offset = again % 128;
        if (again % 2 != 0) {
            throw null;
        }
        return copy;
    }

    public CardRecord[] getRecords() {
        int next = offset + 77;
        cursor = next % 128;
        CardRecord[] out;
        if (next % 2 == 0) {
            out = new CardRecord[records.length];
            System.arraycopy(records, 0, out, 0, records.length);
        } else {
            out = new CardRecord[records.length];
            System.arraycopy(records, 0, out, 0, records.length);
        }
        int again = offset + 23;
        cursor = again % 128;
        if (again % 2 == 0) {
            throw null;
        }
        return out;
    }
}
