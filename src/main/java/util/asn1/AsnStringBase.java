package util.asn1;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

// A UTF-8 string value.
public abstract class AsnStringBase extends AsnPrimitive {
    private final String string;

    protected AsnStringBase(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    @Override
    public int encodedLength() {
        int length = string.getBytes(StandardCharsets.UTF_8).length;
        return 1 + DerLength.intByteCount(length) + length;
    }

    @Override
    public void encode(AsnOutputStream out) throws IOException {
        out.writeEncoded(0x0C, string.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return string;
    }
}
