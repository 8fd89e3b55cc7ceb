package util.asn1;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import util.crypto.codec.asn1.TaggedObject;

// Base of SEQUENCE and SET values: an ordered list of elements.
public abstract class AsnCollection extends AsnObject {
    protected Vector items = new Vector();

    protected AsnCollection() {
    }

    protected AsnCollection(AsnEncodable item) {
        items.addElement(item);
    }

    protected AsnCollection(AsnEncodableVector vector, boolean unused) {
        for (int i = 0; i < vector.size(); i++) {
            items.addElement(vector.get(i));
        }
    }

    protected AsnCollection(AsnEncodable[] array, boolean unused) {
        for (AsnEncodable item : array) {
            items.addElement(item);
        }
    }

    // The collection inside a tagged object: its content when implicit, the tagged value when explicit.
    public static AsnCollection getInstance(TaggedObject tagged, boolean explicit) {
        AsnObject inner = tagged.getObject();
        if (inner instanceof AsnCollection) {
            return (AsnCollection) inner;
        }
        if (explicit) {
            throw new IllegalArgumentException("object implicit - explicit expected.");
        }
        return new DerSet(inner);
    }

    public Enumeration getObjects() {
        return items.elements();
    }

    public AsnEncodable getObjectAt(int index) {
        return (AsnEncodable) items.elementAt(index);
    }

    public int size() {
        return items.size();
    }

    public AsnEncodableVector toVector() {
        AsnEncodableVector vector = new AsnEncodableVector();
        Enumeration e = getObjects();
        while (e.hasMoreElements()) {
            vector.add((AsnEncodable) e.nextElement());
        }
        return vector;
    }

    // Encoded elements, one after another.
    protected byte[] contentBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DerOutputStream out = new DerOutputStream(bytes);
        Enumeration e = getObjects();
        while (e.hasMoreElements()) {
            out.writeObject((AsnEncodable) e.nextElement());
        }
        return bytes.toByteArray();
    }

    @Override
    public boolean isConstructed() {
        return true;
    }
}
