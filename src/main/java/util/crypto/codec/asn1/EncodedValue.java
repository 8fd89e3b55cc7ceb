package util.crypto.codec.asn1;

import java.io.IOException;

import util.asn1.AsnOutputStream;
import util.asn1.AsnPrimitive;
import util.asn1.DerContainer;

// An OCTET STRING value.
public class EncodedValue extends AsnPrimitive {
    private final byte[] octets;

    public EncodedValue(byte[] octets) {
        this.octets = octets.clone();
    }

    public byte[] getOctets() {
        return octets.clone();
    }

    @Override
    public int encodedLength() {
        return 1 + DerContainer.lengthSize(octets.length) + octets.length;
    }

    @Override
    public void encode(AsnOutputStream out) throws IOException {
        out.writeEncoded(0x04, octets);
    }
}
