package util.crypto.codec.oids;

import util.asn1.ObjectIdentifier;

// Content types of CMS (RFC 5652 and its companions), in the order ObjectIds names them.
public interface ObjectIdConstants {
    ObjectIdentifier pkcs7 = new ObjectIdentifier("1.2.840.113549.1.7");
    ObjectIdentifier smimeContentTypes = new ObjectIdentifier("1.2.840.113549.1.9.16.1");
    ObjectIdentifier firstId = pkcs7.child("1");
    ObjectIdentifier secondId = pkcs7.child("2");
    ObjectIdentifier thirdId = pkcs7.child("3");
    ObjectIdentifier fourthId = pkcs7.child("4");
    ObjectIdentifier fifthId = pkcs7.child("5");
    ObjectIdentifier sixthId = pkcs7.child("6");
    ObjectIdentifier seventhId = smimeContentTypes.child("2");
    ObjectIdentifier eighthId = smimeContentTypes.child("9");
    ObjectIdentifier ninthId = smimeContentTypes.child("23");
    ObjectIdentifier tenthId = smimeContentTypes.child("31");
}
