package util.crypto.codec.asn1;

import java.io.IOException;
import java.math.BigInteger;

import util.asn1.AsnOutputStream;
import util.asn1.AsnPrimitive;
import util.asn1.DerContainer;

// An INTEGER value.
public class AsnInteger extends AsnPrimitive {
    private final BigInteger value;

    public AsnInteger(long value) {
        this.value = BigInteger.valueOf(value);
    }

    public AsnInteger(byte[] contents) {
        this.value = new BigInteger(contents);
    }

    public BigInteger getValue() {
        return value;
    }

    @Override
    public int encodedLength() {
        int length = value.toByteArray().length;
        return 1 + DerContainer.lengthSize(length) + length;
    }

    @Override
    public void encode(AsnOutputStream out) throws IOException {
        out.writeEncoded(0x02, value.toByteArray());
    }
}
