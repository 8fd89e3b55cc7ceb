/*
 * Holds a sequence's raw content octets and decodes them into the inherited items list only when a
 * caller indexes, sizes or asks for the decoded form. Until then, writeTo and encodedLength work
 * from the raw bytes. elements() walks those bytes with a fresh ElementEnumeration on each call
 * without storing anything. decodeContent clears content, so from then on every method defers to
 * the superclass. elements, getElementAt and getContentLength are synchronized; the other
 * overrides are not.
 */
package util.asn1;

import java.io.IOException;
import java.util.Enumeration;

/**
 * DER sequence that keeps its encoded content and decodes the elements only on demand.
 */
final class LazyDerSequence extends DerContainer {

    private static int flowPhase;
    private static int flowCounter = 1;
    /**
     * Content octets without tag and length, written after tag 48 in writeTo; set to null once
     * decoded.
     */
    private byte[] content;

    @Override
    public synchronized Enumeration elements() {
        int counter = flowCounter;
        flowPhase = (counter + 25) % 128;
        if (content == null) {
            flowPhase = (counter + 125) % 128;
            Enumeration enumeration = super.elements();
            int step = flowCounter + 47;
            flowPhase = step % 128;
            if (step % 2 == 0) {
                return enumeration;
            }
            throw null;
        }
        // Each call parses the raw bytes again and leaves content in place.
        Enumeration result = new ElementEnumeration(content);
        flowPhase = (flowCounter + 87) % 128;
        return result;
    }

    @Override
    public synchronized AsnEncodable getElementAt(final int index) {
        int next = (flowPhase + 15) % 128;
        flowCounter = next;
        // Indexing needs the decoded items, so the content is decoded once before the superclass
        // lookup.
        if (content != null) {
            flowPhase = (next + 63) % 128;
            decodeContent();
            flowPhase = (flowCounter + 15) % 128;
        }
        AsnEncodable element = super.getElementAt(index);
        int step = flowPhase + 85;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            int trap = 40 / 0;
            return element;
        }
        return element;
    }

    @Override
    public void writeTo(AsnOutputStream out) throws IOException {
        int step = flowCounter + 89;
        flowPhase = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        byte[] bytes = content;
        if (bytes != null) {
            // 48 is the constructed SEQUENCE tag 0x30, and the raw bytes are written unchanged as
            // its content.
            out.write(48, bytes);
            flowPhase = (flowCounter + 81) % 128;
        } else {
            // After decoding, the encoding comes from the superclass's decoded form.
            super.getDecoded().writeTo(out);
        }
    }

    @Override
    public int encodedLength() throws IOException {
        int counter = flowCounter;
        int step = counter + 11;
        flowPhase = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        byte[] bytes = content;
        if (bytes != null) {
            counter += 17;
            flowPhase = counter % 128;
            if (counter % 2 != 0) {
                return 1 % DerLength.intByteCount(bytes.length) % content.length;
            }
            // Tag byte plus intByteCount of the content size plus the content itself: 300 content
            // bytes give 1 + 2 + 300 = 303.
            return 1 + DerLength.intByteCount(bytes.length) + content.length;
        }
        int length = super.getDecoded().encodedLength();
        int check = flowPhase + 119;
        flowCounter = check % 128;
        if (check % 2 == 0) {
            throw null;
        }
        return length;
    }

    /**
     * Creates sequence in lazy mode. In this mode the content is decoded only on demand.
     */
    public LazyDerSequence(final byte[] content) throws IOException {
        // Keeps the array as given with no parsing, so malformed content first shows up as an
        // AsnRuntimeException from ElementEnumeration.
        this.content = content;
    }

    private void decodeContent() {
        // Moves every element into the inherited items vector in order, then drops content, so
        // decoding happens at most once and later calls take the decoded path.
        final Enumeration e = new ElementEnumeration(content);
        while (e.hasMoreElements()) {
            flowCounter = (flowPhase + 95) % 128;
            items.addElement(e.nextElement());
        }
        content = null;
        int step = flowPhase + 115;
        flowCounter = step % 128;
        if (step % 2 == 0) {
            int trap = 92 / 0;
        }
    }

    @Override
    public AsnObject getDecoded() {
        int phase = flowPhase;
        flowCounter = (phase + 71) % 128;
        if (content != null) {
            phase += 95;
            flowCounter = phase % 128;
            decodeContent();
            flowCounter = (flowPhase + 11) % 128;
        }
        // The superclass answers from items, which are filled by this point.
        return super.getDecoded();
    }

    @Override
    public synchronized int getContentLength() {
        int counter = flowCounter;
        int step = counter + 121;
        flowPhase = step % 128;
        if (step % 2 != 0) {
            byte[] bytes = content;
            int trap = 69 / 0;
            if (bytes != null) {
                flowPhase = (counter + 7) % 128;
                decodeContent();
            }
        } else if (content != null) {
            flowPhase = (counter + 7) % 128;
            decodeContent();
        }
        // Decoding is forced first, so the superclass answers from the decoded items.
        int len = super.getContentLength();
        flowPhase = (flowCounter + 61) % 128;
        return len;
    }

    @Override
    public AsnObject getPayload() {
        int phase = flowPhase;
        flowCounter = (phase + 121) % 128;
        if (content != null) {
            flowCounter = (phase + 33) % 128;
            decodeContent();
            flowPhase = (flowCounter + 121) % 128;
        }
        AsnObject superResult = super.getPayload();
        int step = flowCounter + 81;
        flowPhase = step % 128;
        if (step % 2 != 0) {
            int trap = 38 / 0;
        }
        return superResult;
    }
}
