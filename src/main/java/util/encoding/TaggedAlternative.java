package util.encoding;

import util.asn1.AsnObject;
import util.crypto.codec.asn1.EncodableObject;
import util.crypto.codec.asn1.TaggedObject;

// The tagged alternative of Choice: the value inside the tag.
public final class TaggedAlternative extends EncodableObject {
    private final AsnObject value;

    private TaggedAlternative(AsnObject value) {
        this.value = value;
    }

    public static TaggedAlternative getInstance(TaggedObject tagged, boolean explicit) {
        if (explicit && !tagged.isExplicit()) {
            throw new IllegalArgumentException("object implicit - explicit expected.");
        }
        return new TaggedAlternative(tagged.getObject());
    }

    @Override
    public AsnObject toASN1Primitive() {
        return value;
    }
}
