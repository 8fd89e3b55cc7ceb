package util.asn1;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// Writes DER identifiers, lengths and contents.
public class AsnOutputStream extends FilterOutputStream {
    public AsnOutputStream(OutputStream out) {
        super(out);
    }

    public void writeByte(int b) throws IOException {
        out.write(b);
    }

    public void writeLength(int length) throws IOException {
        if (length > 127) {
            int size = DerLength.intByteCount(length) - 1;
            out.write(0x80 | size);
            for (int i = (size - 1) * 8; i >= 0; i -= 8) {
                out.write(length >> i);
            }
        } else {
            out.write(length);
        }
    }

    public void writeEncoded(int tag, byte[] content) throws IOException {
        out.write(tag);
        writeLength(content.length);
        out.write(content);
    }

    public void write(int tag, byte[] content) throws IOException {
        writeEncoded(tag, content);
    }

    // Identifier of the given class/constructed flags and tag number, then length and content.
    public void writeTagged(int flags, int tagNo, byte[] content) throws IOException {
        if (tagNo < 31) {
            out.write(flags | tagNo);
        } else {
            out.write(flags | 0x1F);
            int shift = 28;
            while (shift > 0 && (tagNo >>> shift) == 0) {
                shift -= 7;
            }
            for (; shift > 0; shift -= 7) {
                out.write(0x80 | ((tagNo >>> shift) & 0x7F));
            }
            out.write(tagNo & 0x7F);
        }
        writeLength(content.length);
        out.write(content);
    }

    public void writeObject(AsnEncodable encodable) throws IOException {
        if (encodable == null) {
            throw new IOException("null object");
        }
        encodable.toPrimitive().encode(this);
    }

    public AsnOutputStream getContentStream() {
        return this;
    }
}
