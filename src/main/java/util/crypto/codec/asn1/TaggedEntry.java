package util.crypto.codec.asn1;

import util.asn1.AsnEncodable;

// A DER tagged value.
public class TaggedEntry extends TaggedObject {
    public TaggedEntry(boolean explicit, int tagNo, AsnEncodable obj) {
        super(explicit, tagNo, obj);
    }
}
