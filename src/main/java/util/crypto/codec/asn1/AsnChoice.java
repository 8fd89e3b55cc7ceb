package util.crypto.codec.asn1;

// Marks an ASN.1 CHOICE type, whose encoding is that of the chosen alternative.
public interface AsnChoice {
}
