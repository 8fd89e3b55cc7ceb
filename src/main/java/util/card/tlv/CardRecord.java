package util.card.tlv;

/**
 * One record of a card profile's file: its short file id, number and bytes.
 */
public final class CardRecord {
    private final byte sfi;
    private final byte number;
    private final byte[] data;

    public CardRecord(byte sfi, byte number, byte[] data) {
        this.sfi = sfi;
        this.number = number;
        this.data = data == null ? new byte[0] : data.clone();
    }

    public byte getSfi() {
        return sfi;
    }

    public byte getNumber() {
        return number;
    }

    public byte[] getData() {
        return data.clone();
    }
}
