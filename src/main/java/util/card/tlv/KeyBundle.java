package util.card.tlv;

import android.view.ViewConfiguration;

public final class KeyBundle extends KeyBundleBase {
    private byte[] flag;
    private byte[] tagBlock;
    // Opaque counters: cursor stays odd and offset even, so the parity traps below never fire.
    private static int cursor = 1;
    private byte[] passwordBytes;
    private byte[] ivBlock;
    private byte[] buffer;
    private static int offset;
    private byte[] payload;
    private String label;
    private byte[] signature;
    private byte[] ciphertext;
    private byte[] salt;
    private byte[] keyBlock;
    private byte[] checksum;
    private int mode;
    private byte[] nonce;
    private byte[] footerKey;
    private byte[] header;
    private byte[] footer;

    public byte[] getFlag() {
        int next = offset + 31;
        cursor = next % 128;
        if (next % 2 == 0) {
            flag.clone();
            throw null;
        }
        return (byte[]) flag.clone();
    }

    public byte[] getTagBlock() {
        int step = (cursor + 5) % 128;
        offset = step;
        byte[] current = tagBlock;
        if (current != null) {
            int again = step + 17;
            cursor = again % 128;
            if (again % 2 == 0) {
                int length = current.length;
                int trap = 54 / 0;
                if (length != 0) {
                    return (byte[]) current.clone();
                }
            } else if (current.length != 0) {
                return (byte[]) current.clone();
            }
        }
        byte[] res = new byte[0];
        step += 89;
        cursor = step % 128;
        return res;
    }

    public byte[] getPasswordBytes() {
        offset = (cursor + 89) % 128;
        byte[] copy = (byte[]) passwordBytes.clone();
        int next = cursor + 71;
        offset = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return copy;
    }

    public byte[] getIvBlock() {
        byte[] current = ivBlock;
        if (current != null) {
            int next = offset + 13;
            cursor = next % 128;
            if (next % 2 == 0) {
                int length = current.length;
                throw null;
            }
            if (current.length != 0) {
                byte[] dup = (byte[]) current.clone();
                int again = offset + 57;
                cursor = again % 128;
                if (again % 2 == 0) {
                    int trap = 40 / 0;
                }
                return dup;
            }
        }
        return new byte[0];
    }

    public byte[] getBuffer() {
        int next = cursor + 51;
        offset = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        byte[] current = buffer;
        if (current != null && current.length != 0) {
            byte[] cp = (byte[]) current.clone();
            int again = offset + 23;
            cursor = again % 128;
            if (again % 2 == 0) {
                throw null;
            }
            return cp;
        }
        return new byte[0];
    }

    public void setMode(int m) {
        int prev = offset;
        mode = m;
        cursor = (prev + 75) % 128;
    }

    public int getMode() {
        int step = offset = (cursor + 75) % 128;
        int tmp = mode;
        int next = step + 15;
        cursor = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return tmp;
    }

    public byte[] getPayload() {
        int next = offset + 109;
        cursor = next % 128;
        if (next % 2 == 0) {
            payload.clone();
            throw null;
        }
        return (byte[]) payload.clone();
    }

    public byte[] getChecksum() {
        int next = offset + 13;
        cursor = next % 128;
        byte[] tmp;
        if (next % 2 == 0) {
            tmp = (byte[]) checksum.clone();
            int trap = 22 / 0;
        } else {
            tmp = (byte[]) checksum.clone();
        }
        int again = cursor + 1;
        offset = again % 128;
        if (again % 2 != 0) {
            int trap = 61 / 0;
        }
        return tmp;
    }

    public byte[] getSalt() {
        int next = offset + 35;
        cursor = next % 128;
        if (next % 2 == 0) {
            salt.clone();
            throw null;
        }
        byte[] copy = (byte[]) salt.clone();
        int again = cursor + 41;
        offset = again % 128;
        if (again % 2 != 0) {
            throw null;
        }
        return copy;
    }

    public byte[] getSignature() {
        offset = (cursor + 93) % 128;
        byte[] out = (byte[]) signature.clone();
        int next = offset + 53;
        cursor = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return out;
    }

    public String getLabel() {
        int next = offset + 119;
        cursor = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return label;
    }

    public void setBuffer(byte[] buf) {
        int step = cursor;
        offset = (step + 15) % 128;
        if (buf != null) {
            step += 21;
            offset = step % 128;
            if (buf.length != 0) {
                buffer = (byte[]) buf.clone();
            } else {
                buffer = new byte[0];
            }
        } else {
            buffer = new byte[0];
        }
        cursor = (offset + 15) % 128;
    }

    public void setNonce(byte[] n) {
        int next = offset + 85;
        cursor = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        if (n != null && n.length != 0) {
            nonce = (byte[]) n.clone();
            offset = (cursor + 101) % 128;
        } else {
            nonce = new byte[0];
        }
    }

    public void setSignature(byte[] s) {
        int step;
        if (s != null) {
            int next = cursor + 119;
            offset = next % 128;
            if (next % 2 != 0) {
                int length = s.length;
                throw null;
            }
            if (s.length != 0) {
                signature = (byte[]) s.clone();
                step = cursor + 3;
            } else {
                signature = new byte[0];
                step = cursor + 99;
            }
        } else {
            signature = new byte[0];
            step = cursor + 99;
        }
        offset = step % 128;
    }

    public void setPayload(byte[] vals) {
        int step = offset;
        int next = step + 75;
        cursor = next % 128;
        if (next % 2 == 0) {
            int trap = 12 / 0;
            if (vals == null) {
                payload = new byte[0];
                step += 5;
                cursor = step % 128;
                return;
            }
        } else if (vals == null) {
            payload = new byte[0];
            step += 5;
            cursor = step % 128;
            return;
        }
        cursor = (step + 69) % 128;
        if (vals.length != 0) {
            payload = (byte[]) vals.clone();
            return;
        }
        payload = new byte[0];
        step += 5;
        cursor = step % 128;
    }

    public void setLabel(String s) {
        int step = offset = (cursor + 101) % 128;
        label = s;
        int next = step + 123;
        cursor = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    public void setChecksum(byte[] d) {
        int step = (cursor + 69) % 128;
        offset = step;
        if (d != null) {
            step += 59;
            cursor = step % 128;
            if (d.length != 0) {
                checksum = (byte[]) d.clone();
                return;
            }
        }
        checksum = new byte[0];
    }

    public void setCiphertext(byte[] data) {
        int step = (cursor + 121) % 128;
        offset = step;
        if (data != null) {
            step += 63;
            cursor = step % 128;
            if (data.length != 0) {
                ciphertext = (byte[]) data.clone();
                return;
            }
        }
        ciphertext = new byte[0];
    }

    public void setHeader(byte[] h) {
        cursor = (offset + 31) % 128;
        if (h == null || h.length == 0) {
            header = new byte[0];
        } else {
            header = (byte[]) h.clone();
            offset = (cursor + 29) % 128;
        }
    }

    public void setKeyBlock(byte[] kb) {
        if (kb != null) {
            offset = (cursor + 53) % 128;
            if (kb.length != 0) {
                keyBlock = (byte[]) kb.clone();
                cursor = (offset + 65) % 128;
                return;
            }
        }
        keyBlock = new byte[0];
    }

    public void setTagBlock(byte[] tb) {
        int step = offset;
        cursor = (step + 83) % 128;
        if (tb == null || tb.length == 0) {
            tagBlock = new byte[0];
            step += 123;
            cursor = step % 128;
        } else tagBlock = (byte[]) tb.clone();
        int next = cursor + 7;
        offset = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    public void setFooter(byte[] f) {
        if (f != null) {
            int next = cursor + 15;
            offset = next % 128;
            if (next % 2 != 0) {
                int length = f.length;
                int trap = 42 / 0;
                if (length == 0) footer = new byte[0];
                else footer = (byte[]) f.clone();
            } else {
                if (f.length == 0) footer = new byte[0];
                else footer = (byte[]) f.clone();
            }
        } else {
            footer = new byte[0];
        }
        int again = offset + 21;
        cursor = again % 128;
        if (again % 2 == 0) {
            throw null;
        }
    }

    public void setFlag(String sVal) {
        int next = cursor + 65;
        offset = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        byte[] fl;
        if (sVal == null || sVal.length() == 0) {
            fl = new byte[] {0};
        } else {
            String loc = decodeString(
                    (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 26758),
                    ViewConfiguration.getEdgeSlop() >> 16,
                    "\0\0\0\0",
                    "",
                    "");
            if (sVal.equals(loc.intern())) {
                fl = new byte[] {1};
                cursor = (offset + 21) % 128;
            } else {
                fl = new byte[] {0};
            }
        }
        flag = fl;
    }

    public void setSalt(String sVal) {
        int next = offset + 21;
        cursor = next % 128;
        int parity = next % 2;
        byte[] decoded = ProfileDecoder.decodeBytes(sVal);
        if (parity == 0) {
            salt = decoded;
            int trap = 99 / 0;
        } else {
            salt = decoded;
        }
        cursor = (offset + 65) % 128;
    }

    private static char xorKey;
    private static int hashSeed = -1611059628;
    private static long longKey;

    // Decodes an obfuscated string constant; the shared decoder state is guarded by its lock.
    private static String decodeString(char xor, int mod, String seedA, String data, String seedB) {
        char[] cSeedB = seedB != null ? seedB.toCharArray() : (char[]) null;
        char[] cData  = data  != null ? data.toCharArray()  : (char[]) null;
        char[] cSeedA = seedA != null ? seedA.toCharArray() : (char[]) null;
        synchronized (util.card.codec.state.CipherState2.lock) {
            char[] k1 = cSeedB.clone();
            char[] k2 = cSeedA.clone();
            k1[0] ^= xor;
            k2[2] += mod;
            char[] out = new char[cData.length];
            util.card.codec.state.CipherState2.counter = 0;
            while (util.card.codec.state.CipherState2.counter < cData.length) {
                int off1 = (util.card.codec.state.CipherState2.counter + 2) % 4;
                int off2 = (util.card.codec.state.CipherState2.counter + 3) % 4;
                int base = k1[util.card.codec.state.CipherState2.counter % 4] * 32718;
                int sum = base + k2[off1];
                int newCh = sum % 65535;
                util.card.codec.state.CipherState2.lastChar = (char) newCh;
                k2[off2] = (char) ((k1[off2] * 32718 + k2[off1]) / 65535);
                k1[off2] = (char) newCh;
                out[util.card.codec.state.CipherState2.counter] = (char) (newCh ^ cData[util.card.codec.state.CipherState2.counter] ^ longKey ^ hashSeed ^ xorKey);
                util.card.codec.state.CipherState2.counter++;
            }
            return new String(out);
        }
    }

    public void setFooterKey(byte[] fk) {
        int step;
        if (fk != null && fk.length != 0) {
            footerKey = (byte[]) fk.clone();
            step = offset + 39;
        } else {
            footerKey = new byte[0];
            step = offset + 17;
        }
        cursor = step % 128;
    }

    public byte[] getHeader() {
        int next = cursor + 123;
        offset = next % 128;
        if (next % 2 != 0) {
            header.clone();
            throw null;
        }
        return (byte[]) header.clone();
    }

    public void setIvBlock(byte[] iv) {
        int step = offset;
        int next = step + 37;
        cursor = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        if (iv == null) ivBlock = new byte[0];
        else {
            step += 105;
            cursor = step % 128;
            if (iv.length == 0) ivBlock = new byte[0];
            else {
                ivBlock = (byte[]) iv.clone();
                cursor = (offset + 125) % 128;
            }
        }
        int again = offset + 113;
        cursor = again % 128;
        if (again % 2 == 0) {
            throw null;
        }
    }

    public void setPasswordBytes(String pw) {
        int next = cursor + 113;
        offset = next % 128;
        int parity = next % 2;
        byte[] decoded = ProfileDecoder.decodeBytesAlt(pw);
        if (parity != 0) {
            passwordBytes = decoded;
            int trap = 95 / 0;
        } else {
            passwordBytes = decoded;
        }
    }

    public byte[] getNonce() {
        int step = cursor;
        offset = (step + 73) % 128;
        byte[] current = nonce;
        if (current != null && current.length != 0) {
            byte[] copy = (byte[]) current.clone();
            cursor = (offset + 65) % 128;
            return copy;
        }
        byte[] empty = new byte[0];
        step += 47;
        offset = step % 128;
        if (step % 2 != 0) {
            int trap = 38 / 0;
        }
        return empty;
    }

    public byte[] getCiphertext() {
        int next = cursor + 29;
        offset = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        byte[] current = ciphertext;
        if (current == null || current.length == 0) return new byte[0];
        byte[] copy = (byte[]) current.clone();
        offset = (cursor + 111) % 128;
        return copy;
    }

    public byte[] getKeyBlock() {
        int step = cursor;
        int next = step + 19;
        offset = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        byte[] current = keyBlock;
        if (current != null) {
            int again = step + 83;
            offset = again % 128;
            if (again % 2 != 0) {
                int length = current.length;
                throw null;
            }
            if (current.length != 0) return (byte[]) current.clone();
        }
        byte[] empty = new byte[0];
        step += 93;
        offset = step % 128;
        return empty;
    }

    public byte[] getFooterKey() {
        byte[] current = footerKey;
        if (current != null) {
            cursor = (offset + 51) % 128;
            if (current.length != 0) {
                byte[] out = (byte[]) current.clone();
                int next = cursor + 69;
                offset = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return out;
            }
        }
        return new byte[0];
    }

    public byte[] getFooter() {
        byte[] current = footer;
        if (current != null) {
            int next = offset + 31;
            cursor = next % 128;
            if (next % 2 == 0) {
                int length = current.length;
                throw null;
            }
            if (current.length != 0) {
                byte[] copy = (byte[]) current.clone();
                int again = cursor + 63;
                offset = again % 128;
                if (again % 2 != 0) {
                    throw null;
                }
                return copy;
            }
        }
        return new byte[0];
    }
}
