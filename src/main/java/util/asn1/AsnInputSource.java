package util.asn1;

import java.io.InputStream;

// Supplies the stream that an ASN.1 object is parsed from.
public interface AsnInputSource {
    InputStream getInputStream();
}
