/*
 * Declares object identifiers as children of a single root arc. Each one is built when the
 * interface initializes, from the root plus a relative suffix, and as interface fields they are
 * implicitly public, static and final.
 */
package util.crypto.core.oid;

import util.asn1.ObjectIdentifier;

/** Object identifiers under the 1.2.643.2.2 arc. */
public interface OidConstants {
    /**
     * Root arc; every constant below is derived from it through child.
     */
    ObjectIdentifier root = new ObjectIdentifier("1.2.643.2.2");
    ObjectIdentifier oid9 = OidConstants.root.child("9");
    ObjectIdentifier oid10 = OidConstants.root.child("10");
    /**
     * Multi-part suffixes append several arcs, so 13.0 yields 1.2.643.2.2.13.0.
     */
    ObjectIdentifier oid13_0 = OidConstants.root.child("13.0");
    ObjectIdentifier oid13_1 = OidConstants.root.child("13.1");
    ObjectIdentifier oid21 = OidConstants.root.child("21");
    ObjectIdentifier oid31_0 = OidConstants.root.child("31.0");
    ObjectIdentifier oid31_1 = OidConstants.root.child("31.1");
    ObjectIdentifier oid31_2 = OidConstants.root.child("31.2");
    ObjectIdentifier oid31_3 = OidConstants.root.child("31.3");
    ObjectIdentifier oid31_4 = OidConstants.root.child("31.4");
    ObjectIdentifier oid20 = OidConstants.root.child("20");
    ObjectIdentifier oid19 = OidConstants.root.child("19");
    ObjectIdentifier oid4 = OidConstants.root.child("4");
    ObjectIdentifier oid3 = OidConstants.root.child("3");
    ObjectIdentifier oid30_1 = OidConstants.root.child("30.1");
    ObjectIdentifier oid32_2 = OidConstants.root.child("32.2");
    ObjectIdentifier oid32_3 = OidConstants.root.child("32.3");
    ObjectIdentifier oid32_4 = OidConstants.root.child("32.4");
    ObjectIdentifier oid32_5 = OidConstants.root.child("32.5");
    ObjectIdentifier oid33_1 = OidConstants.root.child("33.1");
    ObjectIdentifier oid33_2 = OidConstants.root.child("33.2");
    ObjectIdentifier oid33_3 = OidConstants.root.child("33.3");
    ObjectIdentifier oid35_1 = OidConstants.root.child("35.1");
    ObjectIdentifier oid35_2 = OidConstants.root.child("35.2");
    ObjectIdentifier oid35_3 = OidConstants.root.child("35.3");
    ObjectIdentifier oid36_0 = OidConstants.root.child("36.0");
    ObjectIdentifier oid36_1 = OidConstants.root.child("36.1");
    /**
     * Repeats the arcs 36.0 and 36.1 already held by oid36_0 and oid36_1, as separately built
     * objects.
     */
    ObjectIdentifier oid36_0Alt = OidConstants.root.child("36.0");
    ObjectIdentifier oid36_1Alt = OidConstants.root.child("36.1");
    ObjectIdentifier oid96 = OidConstants.root.child("96");
    ObjectIdentifier oid98 = OidConstants.root.child("98");
}
