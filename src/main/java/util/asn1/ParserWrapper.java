package util.asn1;

import android.text.AndroidCharacter;
import android.view.View;

import java.io.IOException;

import util.decode.BlockCipher;

/**
 * Wraps an {@link AsnInputSource} and parses it into an {@link AsnObject}.
 */
final public class ParserWrapper
        implements AsnEncodable, Parsable
{

    private static int phase = 0;
    private AsnInputSource source;
    private static int phase2 = 1;

    private static int[] keys = { };
    private static String decodeString(int[] keyWords, int length) {
        synchronized (BlockCipher.lock) {
            char[] tempWord = new char[4];
            char[] decodedChars = new char[keyWords.length << 1];
            int[] decWords = keys.clone();
            BlockCipher.index = 0;
            while (true) {
                int index = BlockCipher.index;
                if (index >= keyWords.length) {
                    return new String(decodedChars, 0, length);
                }
                int word = keyWords[index];
                char high = tempWord[0] = (char) (word >> 16);
                char low = tempWord[1] = (char) word;
                char nextHigh = tempWord[2] = (char) (keyWords[index + 1] >> 16);
                index++;
                char nextLow = tempWord[3] = (char) keyWords[index];
                BlockCipher.left = (high << 16) + low;
                BlockCipher.right = (nextHigh << 16) + nextLow;
                BlockCipher.expandKey(decWords);
                for (int round = 0; round < 16; round++) {
                    BlockCipher.right = BlockCipher.substitute(BlockCipher.left ^= decWords[round]) ^ BlockCipher.right;
                    int swapWord = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swapWord;
                }
                int swapWord = BlockCipher.left;
                BlockCipher.left = BlockCipher.right;
                BlockCipher.right = swapWord;
                BlockCipher.right = swapWord ^ decWords[16];
                BlockCipher.left ^= decWords[17];
                int leftWord = BlockCipher.left;
                tempWord[0] = (char) (leftWord >>> 16);
                tempWord[1] = (char) leftWord;
                int rightWord = BlockCipher.right;
                tempWord[2] = (char) (rightWord >>> 16);
                tempWord[3] = (char) rightWord;
                BlockCipher.expandKey(decWords);
                int outIndex = BlockCipher.index;
                decodedChars[outIndex << 1] = tempWord[0];
                decodedChars[(outIndex << 1) + 1] = tempWord[1];
                decodedChars[(outIndex << 1) + 2] = tempWord[2];
                decodedChars[(outIndex << 1) + 3] = tempWord[3];
                BlockCipher.index = outIndex + 2;
            }
        }
    }

    /**
     * Create a new instance.
     * @param inSource the input source to use.
     */
    public ParserWrapper(AsnInputSource inSource)
    {
        source = inSource;
    }

    /**
     * Returns the parsed {@link AsnObject}.
     * @return An {@link AsnObject} read from the input source.
     */
    @Override
    public AsnObject parse()
            throws IOException
    {
        AsnStreamParser retVal;
        try
        {
            retVal = new AsnStreamParser(source.getInputStream());
        }
        catch (IllegalArgumentException ex)
        {
            throw new AsnParseException(ex.getMessage(), ex);
        }
        int step = phase + 97;
        phase2 = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return retVal;
    }


    @Override
    public AsnObject toPrimitive() {
        phase = (phase2 + 95) % 128;
        AsnObject retVal;
        try {
            retVal = parse();
        } catch (IOException ex) {
            throw new AsnRuntimeException(decodeString(new int[]{},
                    24 - View.combineMeasuredStates(0, 0)).intern(), ex);
        } catch (IllegalArgumentException ex) {
            throw new AsnRuntimeException(decodeString(new int[]{},
                    72 - AndroidCharacter.getMirror('0')).intern(), ex);
        }
        int step = phase + 47;
        phase2 = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return retVal;
    }
}
