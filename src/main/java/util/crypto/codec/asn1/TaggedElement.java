package util.crypto.codec.asn1;

import util.asn1.AsnEncodable;

// An explicitly tagged DER value.
public class TaggedElement extends TaggedEntry {
    public TaggedElement(int tagNo, AsnEncodable obj) {
        super(true, tagNo, obj);
    }
}
