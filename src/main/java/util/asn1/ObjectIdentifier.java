package util.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

// An OBJECT IDENTIFIER in dotted form.
public class ObjectIdentifier extends AsnPrimitive {
    private final String id;

    public ObjectIdentifier(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public ObjectIdentifier child(String branch) {
        return new ObjectIdentifier(id.isEmpty() ? branch : id + "." + branch);
    }

    public ObjectIdentifier branch(String branch) {
        return child(branch);
    }

    static ObjectIdentifier fromContents(byte[] contents) {
        StringBuilder sb = new StringBuilder();
        BigInteger value = BigInteger.ZERO;
        boolean first = true;
        for (byte b : contents) {
            value = value.shiftLeft(7).or(BigInteger.valueOf(b & 0x7F));
            if ((b & 0x80) == 0) {
                if (first) {
                    int head = value.compareTo(BigInteger.valueOf(80)) >= 0 ? 2 : value.intValue() / 40;
                    sb.append(head).append('.').append(value.subtract(BigInteger.valueOf(head * 40L)));
                    first = false;
                } else {
                    sb.append('.').append(value);
                }
                value = BigInteger.ZERO;
            }
        }
        return new ObjectIdentifier(sb.toString());
    }

    private byte[] contents() {
        String[] parts = id.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (parts.length < 2) {
            throw new IllegalStateException("incomplete object identifier: " + id);
        }
        writeArc(out, new BigInteger(parts[0]).multiply(BigInteger.valueOf(40)).add(new BigInteger(parts[1])));
        for (int i = 2; i < parts.length; i++) {
            writeArc(out, new BigInteger(parts[i]));
        }
        return out.toByteArray();
    }

    private static void writeArc(ByteArrayOutputStream out, BigInteger arc) {
        int groups = Math.max(1, (arc.bitLength() + 6) / 7);
        for (int i = groups - 1; i >= 0; i--) {
            int bits = arc.shiftRight(i * 7).intValue() & 0x7F;
            out.write(i > 0 ? bits | 0x80 : bits);
        }
    }

    @Override
    public int encodedLength() {
        int length = contents().length;
        return 1 + DerLength.intByteCount(length) + length;
    }

    @Override
    public void encode(AsnOutputStream out) throws IOException {
        out.writeEncoded(0x06, contents());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ObjectIdentifier && id.equals(((ObjectIdentifier) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
