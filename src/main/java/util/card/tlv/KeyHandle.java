package util.card.tlv;

/**
 * A key of a card profile, held by the key bundles.
 */
public final class KeyHandle {
    // The ways of paying a card profile serves.
    public enum CardKind {
        CONTACTLESS, QR, DSRP
    }

    private final byte[] value;

    public KeyHandle(byte[] value) {
        this.value = value == null ? new byte[0] : value.clone();
    }

    public byte[] getValue() {
        return value.clone();
    }
}
