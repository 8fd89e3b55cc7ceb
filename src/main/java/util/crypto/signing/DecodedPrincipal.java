package util.crypto.signing;

import java.io.IOException;
import java.security.Principal;

import util.asn1.DerContainer;
import util.asn1.DerReader;
import util.h.xy.do_.BaseKey;
import util.h.xz.d.CipherState;

public final class DecodedPrincipal extends BaseKey
  implements Principal
{
  private static int flowCounter = 1;
  private static int flowState;
  private static char[] cipherTable = {};

  private static DerContainer decodeKey(DerReader reader)
    throws IOException
  {
    int i = flowCounter + 107;
    flowState = i % 128;
    int i1 = i % 2;
    DerContainer container;
    try
    {
      container = DerContainer.from((Object) reader.readValue());
      if (i1 != 0)
      {
        int i2 = 70 / 0;
      }
    }
    catch (IllegalArgumentException ex)
    {
      throw new IOException(decodeString(false, new int[]{}, "").intern() + ex);
    }
    int i2 = flowState + 47;
    flowCounter = i2 % 128;
    if (i2 % 2 == 0)
      throw null;
    return container;
  }

  private static String decodeString(boolean reverse, int[] params, String encoded)
  {
    try
    {
      byte[] bytes = encoded != null ? encoded.getBytes("ISO-8859-1") : null;
      synchronized (CipherState.lock)
      {
        int offset = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] chars = new char[length];
        System.arraycopy(cipherTable, offset, chars, 0, length);
        if (bytes != null)
        {
          char[] mixed = new char[length];
          CipherState.index = 0;
          char previous = '\0';
          while (CipherState.index < length)
          {
            int pos = CipherState.index;
            if (bytes[pos] == 1)
              mixed[pos] = (char) ((chars[pos] << 1) + 1 - previous);
            else
              mixed[pos] = (char) ((chars[pos] << 1) - previous);
            previous = mixed[pos];
            CipherState.index = pos + 1;
          }
          chars = mixed;
        }
        if (rotation > 0)
        {
          char[] copy = new char[length];
          System.arraycopy(chars, 0, copy, 0, length);
          int split = length - rotation;
          System.arraycopy(copy, 0, chars, split, rotation);
          System.arraycopy(copy, rotation, chars, 0, split);
        }
        if (reverse)
        {
          char[] reversed = new char[length];
          CipherState.index = 0;
          while (CipherState.index < length)
          {
            int pos = CipherState.index;
            reversed[pos] = chars[length - pos - 1];
            CipherState.index = pos + 1;
          }
          chars = reversed;
        }
        if (shift > 0)
        {
          CipherState.index = 0;
          while (CipherState.index < length)
          {
            int pos = CipherState.index;
            chars[pos] -= params[2];
            CipherState.index = pos + 1;
          }
        }
        return new String(chars);
      }
    }
    catch (Throwable thrown)
    {
      throw sneakyThrow(thrown);
    }
  }

  public DecodedPrincipal(byte[] bytes)
    throws IOException
  {
    super(decodeKey(new DerReader(bytes)));
  }

  @Override
  public String getName()
  {
    int i = flowState + 15;
    flowCounter = i % 128;
    if (i % 2 == 0)
    {
      toString();
      throw null;
    }
    return toString();
  }

  @Override
  public byte[] getEncoded()
  {
    int i = flowCounter + 93;
    flowState = i % 128;
    int i1 = i % 2;
    try
    {
      return encode(i1 != 0 ? decodeString(true, new int[]{}, "").intern() : decodeString(true, new int[]{}, "").intern());
    }
    catch (IOException ex)
    {
      throw new RuntimeException(ex.toString());
    }
  }

  // Rethrows the given throwable unchanged, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
