package util.asn1;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.io.OutputStream;

import util.decode.DecodeState2;

public final class DerOutputStream
    extends AsnOutputStream
{
    public DerOutputStream(
        OutputStream    os) 
    {
        super(os);
    }

    @Override
    public void writeObject(
        AsnEncodable    encoded)
        throws IOException
    {
        int state = phase;
        slot = (state + 15) % 128;
        if (encoded == null)
        {
            throw new IOException(decodeString(Color.green(0) + 20, TextUtils.lastIndexOf("", '0', 0) + 1,
                    (char) (ViewConfiguration.getLongPressTimeout() >> 16)).intern());
        }

        state += 17;
        slot = state % 128;
        if (state % 2 == 0)
        {
            encoded.toPrimitive().getDerObject().encode(this);
            throw null;
        }
        encoded.toPrimitive().getDerObject().encode(this);
    }

    private static int slot = 1;
    private static int phase = 0;
    private static long key = -942141959225592972L;
    private static char[] chars = new char[] {  };
    private static String decodeString(int length, int skip, char keyChar) {
        String decodedString = "";
        synchronized (DecodeState2.lock) {
            char[] charWord = new char[length];
            DecodeState2.index = 0;
            while (DecodeState2.index < length) {
                int index = DecodeState2.index;
                charWord[index] = (char) (int) (chars[skip + index] ^ index * key ^ keyChar);
                DecodeState2.index = index + 1;
            }
            decodedString = new String(charWord);
        }
        return decodedString;
    }
}
