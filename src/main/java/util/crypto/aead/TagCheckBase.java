package util.crypto.aead;

// DES key checks: the weak and semi-weak DES keys (FIPS 74), eight bytes each.
public class TagCheckBase {
    private static final int[] WEAK_KEYS = {
        0x01010101, 0x01010101, 0x1F1F1F1F, 0x0E0E0E0E, 0xE0E0E0E0, 0xF1F1F1F1, 0xFEFEFEFE, 0xFEFEFEFE,
        0x01FE01FE, 0x01FE01FE, 0x1FE01FE0, 0x0EF10EF1, 0x01E001E0, 0x01F101F1, 0x1FFE1FFE, 0x0EFE0EFE,
        0x011F011F, 0x010E010E, 0xE0FEE0FE, 0xF1FEF1FE, 0xFE01FE01, 0xFE01FE01, 0xE01FE01F, 0xF10EF10E,
        0xE001E001, 0xF101F101, 0xFE1FFE1F, 0xFE0EFE0E, 0x1F011F01, 0x0E010E01, 0xFEE0FEE0, 0xFEF1FEF1
    };

    // Whether the eight bytes at offset are a weak or semi-weak DES key.
    public static boolean matchesBlock(byte[] key, int offset) {
        int high = ((key[offset] & 0xFF) << 24) | ((key[offset + 1] & 0xFF) << 16)
                | ((key[offset + 2] & 0xFF) << 8) | (key[offset + 3] & 0xFF);
        int low = ((key[offset + 4] & 0xFF) << 24) | ((key[offset + 5] & 0xFF) << 16)
                | ((key[offset + 6] & 0xFF) << 8) | (key[offset + 7] & 0xFF);
        for (int i = 0; i < WEAK_KEYS.length; i += 2) {
            if (WEAK_KEYS[i] == high && WEAK_KEYS[i + 1] == low) {
                return true;
            }
        }
        return false;
    }
}
