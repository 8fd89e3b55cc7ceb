package util.asn1;

import java.io.IOException;

// An ASN.1 source that can be parsed into its primitive.
public interface Parsable {
    AsnObject parse() throws IOException;
}
