package util.asn1;

// A tagged value kept as its encoded content.
public abstract class AsnTaggedBase extends AsnObject {
    protected final boolean explicit;
    protected final int tagNo;
    protected final byte[] obj;

    protected AsnTaggedBase(boolean explicit, int tagNo, byte[] obj) {
        this.explicit = explicit;
        this.tagNo = tagNo;
        this.obj = obj == null ? new byte[0] : obj.clone();
    }

    public boolean isExplicit() {
        return explicit;
    }

    public int getTagNo() {
        return tagNo;
    }


    @Override
    public boolean isConstructed() {
        return explicit;
    }

    @Override
    public int encodedLength() {
        int tagBytes = 1;
        if (tagNo >= 31) {
            for (int n = tagNo; n > 0; n >>>= 7) {
                tagBytes++;
            }
        }
        return tagBytes + DerLength.intByteCount(obj.length) + obj.length;
    }
}
