package util.asn1;

import java.io.IOException;
import java.io.InputStream;

// The object read from an ASN.1 stream; encodes as that object.
public class AsnStreamParser extends AsnObject {
    private final AsnObject object;

    public AsnStreamParser(InputStream in) {
        try {
            object = new DerReader(in, false).readObject();
        } catch (IOException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        if (object == null) {
            throw new IllegalArgumentException("empty ASN.1 stream");
        }
    }

    @Override
    public boolean isConstructed() {
        return object.isConstructed();
    }

    @Override
    public int encodedLength() throws IOException {
        return object.encodedLength();
    }

    @Override
    public void encode(AsnOutputStream out) throws IOException {
        object.encode(out);
    }

    @Override
    public AsnObject getDerObject() {
        return object;
    }
}
