package util.encoding;

import android.view.Gravity;

import util.crypto.codec.asn1.AsnChoice;
import util.asn1.AsnObject;
import util.asn1.DerContainer;
import util.crypto.codec.asn1.EncodableObject;
import util.crypto.codec.asn1.TaggedEntry;
import util.crypto.codec.asn1.TaggedObject;
import util.crypto.strings.cipher.CipherTable;

public final class Choice extends EncodableObject implements AsnChoice {
    private static int lastState;
    private static char p1 = '\uc5b0';
    private static char p2 = '\ue25d';
    private static char p3 = '\ued8a';
    private static char p4 = '\ubf29';
    private static int counter = 1;
    private AsciiConversionError choiceType;
    private TaggedAlternative tagged;

    public Choice(AsciiConversionError asciiConversionError) {
        this.choiceType = asciiConversionError;
        this.tagged = null;
    }

    public static Choice getInstance(Object obj) {
        int i = lastState;
        int next = i + 57;
        counter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        if (obj != null) {
            i += 17;
            int state = i % 128;
            counter = state;
            if (!(obj instanceof Choice)) {
                if (obj instanceof DerContainer) {
                    return new Choice(AsciiConversionError.getInstance(obj));
                }
                if (obj instanceof TaggedObject) {
                    state += 3;
                    lastState = state % 128;
                    TaggedObject taggedObject = (TaggedObject) obj;
                    if (taggedObject.getTagNo() == 0) {
                        return new Choice(TaggedAlternative.getInstance(taggedObject, false));
                    }
                }
                throw new IllegalArgumentException(decrypt("",
                        37 - Gravity.getAbsoluteGravity(0, 0)).intern() + obj.getClass().getName());
            }
        }
        return (Choice) obj;
    }

    public Choice(TaggedAlternative taggedAlternative) {
        this.choiceType = null;
        this.tagged = taggedAlternative;
    }

    public AsciiConversionError getChoice() {
        int i = lastState;
        AsciiConversionError asciiConversionError = this.choiceType;
        int next = i + 59;
        counter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return asciiConversionError;
    }

    // Decodes the text two chars at a time in 16 rounds and keeps the first length chars.
    private static String decrypt(String s, int length) {
        char[] encoded = (char[]) (s != null ? s.toCharArray() : s);
        synchronized (CipherTable.lock) {
            char[] result = new char[encoded.length];
            CipherTable.position = 0;
            char[] block = new char[2];
            while (true) {
                int index = CipherTable.position;
                if (index >= encoded.length) {
                    return new String(result, 0, length);
                }
                block[0] = encoded[index];
                index++;
                block[1] = encoded[index];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char high = block[1];
                    char low = block[0];
                    char updated = (char) (high - (low + sum ^ (low << 4) + p2 ^ (low >>> 5) + p3));
                    block[1] = updated;
                    int mixed = updated + sum ^ (updated << 4) + p4;
                    block[0] = (char) (low - ((updated >>> 5) + p1 ^ mixed));
                    sum -= 40503;
                }
                int position = CipherTable.position;
                result[position] = block[0];
                result[position + 1] = block[1];
                CipherTable.position = position + 2;
            }
        }
    }

    public TaggedAlternative getTagged() {
        int state = Choice.counter;
        TaggedAlternative taggedAlternative = this.tagged;
        lastState = (state + 125) % 128;
        return taggedAlternative;
    }

    @Override
    public AsnObject toASN1Primitive() {
        int state = Choice.counter;
        lastState = (state + 95) % 128;
        AsciiConversionError asciiConversionError = this.choiceType;
        if (asciiConversionError != null) {
            state += 95;
            lastState = state % 128;
            return asciiConversionError.toASN1Primitive();
        }
        return new TaggedEntry(false, 0, this.tagged);
    }
}
