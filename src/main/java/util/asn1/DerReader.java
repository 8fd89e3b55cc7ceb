package util.asn1;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import util.crypto.codec.asn1.AsnInteger;
import util.crypto.codec.asn1.ContentValue;
import util.crypto.codec.asn1.TaggedEntry;

// Reads DER-encoded objects one after another.
public class DerReader extends FilterInputStream {
    private final boolean lazy;
    private final int limit;

    public DerReader(byte[] bytes) {
        this(bytes, false);
    }

    // lazy: sequences keep their content and decode it on first use.
    public DerReader(byte[] bytes, boolean lazy) {
        super(new ByteArrayInputStream(bytes));
        this.lazy = lazy;
        this.limit = bytes.length;
    }

    public DerReader(InputStream in, boolean lazy) {
        super(in);
        this.lazy = lazy;
        this.limit = DerLength.streamLength(in);
    }

    int remainingLength() {
        return limit;
    }

    public AsnObject readValue() throws IOException {
        return readObject();
    }

    // The next object, or null at the end of the input.
    public AsnObject readObject() throws IOException {
        int tag = in.read();
        if (tag < 0) {
            return null;
        }
        int tagNo = tag & 0x1F;
        if (tagNo == 0x1F) {
            tagNo = 0;
            int b;
            do {
                b = readByte();
                tagNo = (tagNo << 7) | (b & 0x7F);
            } while ((b & 0x80) != 0);
        }
        int length = readLength();
        if (length > limit) {
            throw new IOException("DER length " + length + " beyond the input");
        }
        byte[] content = new byte[length];
        int off = 0;
        while (off < content.length) {
            int n = in.read(content, off, content.length - off);
            if (n < 0) {
                throw new EOFException("DER content truncated");
            }
            off += n;
        }
        boolean constructed = (tag & 0x20) != 0;
        switch (tag & 0xC0) {
            case 0x80:
                return new TaggedEntry(constructed, tagNo,
                        constructed ? new DerReader(content, lazy).readObject() : new ContentValue(content));
            case 0x40:
                return new DerTaggedObject(constructed, tagNo, content);
            default:
                break;
        }
        switch (tagNo) {
            case 0x02:
                return new AsnInteger(content);
            case 0x04:
                return new ContentValue(content);
            case 0x05:
                return NullValue.INSTANCE;
            case 0x06:
                return ObjectIdentifier.fromContents(content);
            case 0x10:
                return lazy ? new LazyDerSequence(content) : new DerContainer(readAll(content));
            case 0x11:
                return new DerSet(readAll(content));
            case 0x0C:
            case 0x13:
            case 0x16:
                return new TextString(new String(content, StandardCharsets.UTF_8));
            default:
                throw new IOException("unsupported DER tag " + tag);
        }
    }

    private AsnEncodableVector readAll(byte[] content) throws IOException {
        AsnEncodableVector vector = new AsnEncodableVector();
        DerReader reader = new DerReader(content, lazy);
        for (AsnObject item = reader.readObject(); item != null; item = reader.readObject()) {
            vector.add(item);
        }
        return vector;
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException("DER input truncated");
        }
        return b;
    }

    private int readLength() throws IOException {
        int length = readByte();
        if (length > 127) {
            int size = length & 0x7F;
            if (size == 0 || size > 4) {
                throw new IOException("unsupported DER length");
            }
            length = 0;
            for (int i = 0; i < size; i++) {
                length = (length << 8) | readByte();
            }
            if (length < 0) {
                throw new IOException("negative DER length");
            }
        }
        return length;
    }
}
