package util.encoding;

import android.view.View;
import android.view.ViewConfiguration;

import util.asn1.AsnCollection;
import util.asn1.AsnEncodableVector;
import util.asn1.AsnObject;
import util.asn1.DerContainer;
import util.crypto.codec.asn1.EncodableObject;
import util.crypto.codec.asn1.SequenceObject;
import util.crypto.codec.asn1.TaggedEntry;
import util.crypto.codec.asn1.TaggedObject;
import util.crypto.strings.cipher.StringCipher;

public final class KeyHolder extends EncodableObject {
    private static int lastState;
    private static int stateCounter = 1;
    private static long decodeKey = -7402218182152574471L;
    private AsnCollection firstTag;
    private AsnCollection secondTag;

    private KeyHolder(DerContainer derContainer) {
        int size = derContainer.size();
        if (size != 0) {
            if (size != 1) {
                if (size != 2) {
                    throw new IllegalArgumentException(decrypt("",
                            1 - View.combineMeasuredStates(0, 0)).intern());
                }
                this.firstTag = AsnCollection.getInstance((TaggedObject) derContainer.getObjectAt(0), false);
                this.secondTag = AsnCollection.getInstance((TaggedObject) derContainer.getObjectAt(1), false);
            } else {
                // A single element is placed by its tag number.
                TaggedObject taggedObject = (TaggedObject) derContainer.getObjectAt(0);
                int tagNo = taggedObject.getTagNo();
                if (tagNo != 0) {
                    if (tagNo != 1) {
                        throw new IllegalArgumentException(decrypt("",
                                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1).intern() + taggedObject.getTagNo());
                    }
                    this.secondTag = AsnCollection.getInstance(taggedObject, false);
                } else {
                    this.firstTag = AsnCollection.getInstance(taggedObject, false);
                }
            }
        }
    }

    public static KeyHolder getInstance(TaggedObject taggedObject, boolean z) {
        lastState = (stateCounter + 39) % 128;
        KeyHolder keyHolder = getInstance(DerContainer.getInstance(taggedObject, z));
        lastState = (stateCounter + 85) % 128;
        return keyHolder;
    }

    // Decodes a string with the shared key; the first four decoded chars are skipped.
    private static String decrypt(String s, int length) {
        char[] encoded = (char[]) (s != null ? s.toCharArray() : s);
        synchronized (StringCipher.lock) {
            char[] chars = StringCipher.prepare(decodeKey, encoded, length);
            StringCipher.position = 4;
            while (true) {
                int index = StringCipher.position;
                if (index >= chars.length) {
                    return new String(chars, 4, chars.length - 4);
                }
                index -= 4;
                StringCipher.offset = index;
                int current = StringCipher.position;
                chars[current] = (char) (int) (chars[current] ^ chars[current % 4] ^ StringCipher.offset * decodeKey);
                StringCipher.position++;
            }
        }
    }

    public static KeyHolder getInstance(Object obj) {
        int i = lastState;
        int next = i + 11;
        stateCounter = next % 128;
        if (next % 2 == 0) {
            boolean z = obj instanceof KeyHolder;
            throw null;
        }
        if (obj instanceof KeyHolder) {
            i += 31;
            stateCounter = i % 128;
            KeyHolder keyHolder;
            if (i % 2 == 0) {
                keyHolder = (KeyHolder) obj;
                int trap = 45 / 0;
            } else {
                keyHolder = (KeyHolder) obj;
            }
            return keyHolder;
        }
        if (obj != null) {
            KeyHolder keyHolder = new KeyHolder(DerContainer.getInstance(obj));
            int after = lastState + 25;
            stateCounter = after % 128;
            if (after % 2 == 0) {
                int trap = 76 / 0;
            }
            return keyHolder;
        }
        return null;
    }

    @Override
    public AsnObject toASN1Primitive() {
        AsnEncodableVector asnEncodableVector = new AsnEncodableVector();
        if (this.firstTag != null) {
            asnEncodableVector.add(new TaggedEntry(false, 0, this.firstTag));
        }
        if (this.secondTag != null) {
            asnEncodableVector.add(new TaggedEntry(false, 1, this.secondTag));
        }
        SequenceObject sequenceObject = new SequenceObject(asnEncodableVector);
        lastState = (stateCounter + 105) % 128;
        return sequenceObject;
    }
}
