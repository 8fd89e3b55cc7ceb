package util.h.xy.do_;

import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;

import util.asn1.AsnCollection;
import util.asn1.AsnEncodable;
import util.asn1.AsnObject;
import util.asn1.DerContainer;
import util.crypto.codec.asn1.EncodableObject;

// A distinguished name: a SEQUENCE of SETs of (type, value) pairs.
public class BaseKey extends EncodableObject {
    private final DerContainer name;

    public BaseKey(DerContainer name) {
        this.name = name;
    }

    @Override
    public AsnObject toASN1Primitive() {
        return name;
    }

    // The name in DER.
    public byte[] getEncoded() {
        try {
            return name.getEncoded();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // DER is the only encoding written; the name of the encoding is not otherwise used.
    public byte[] encode(String encoding) throws IOException {
        return name.getEncoded();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        Enumeration rdns = name.getObjects();
        while (rdns.hasMoreElements()) {
            AsnObject rdn = ((AsnEncodable) rdns.nextElement()).toPrimitive();
            if (!(rdn instanceof AsnCollection)) {
                continue;
            }
            Enumeration pairs = ((AsnCollection) rdn).getObjects();
            while (pairs.hasMoreElements()) {
                AsnObject pair = ((AsnEncodable) pairs.nextElement()).toPrimitive();
                if (pair instanceof AsnCollection && ((AsnCollection) pair).size() == 2) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    AsnCollection typeAndValue = (AsnCollection) pair;
                    sb.append(typeAndValue.getObjectAt(0)).append('=').append(typeAndValue.getObjectAt(1));
                }
            }
        }
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof BaseKey)) {
            return false;
        }
        try {
            return Arrays.equals(name.getEncoded(), ((BaseKey) other).name.getEncoded());
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        try {
            return Arrays.hashCode(name.getEncoded());
        } catch (IOException e) {
            return 0;
        }
    }
}
