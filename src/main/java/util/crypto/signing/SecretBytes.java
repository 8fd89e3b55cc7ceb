package util.crypto.signing;

import javax.security.auth.DestroyFailedException;
import javax.security.auth.Destroyable;

import util.codec4.ByteWiper;

public final class SecretBytes
  implements Destroyable
{
  private static int flowCounter = 1;
  private static int flowState;
  private byte[] first;
  private boolean destroyed = true;
  private byte[] second;

  public SecretBytes(byte[] A, byte[] B)
  {
    if (A == null)
      first = new byte[0];
    else
    {
      first = new byte[A.length];
      System.arraycopy(A, 0, first, 0, A.length);
    }
    if (B == null)
      second = new byte[0];
    else
    {
      second = new byte[B.length];
      System.arraycopy(B, 0, second, 0, B.length);
    }
    destroyed = false;
  }

  @Override
  public void destroy()
    throws DestroyFailedException
  {
    int i = flowState;
    int i1 = ((i | 0x57) << 1) - (i ^ 0x57);
    flowCounter = i1 % 128;
    if (i1 % 2 == 0)
    {
      ByteWiper.wipe(first);
      ByteWiper.wipe(second);
      destroyed = false;
    }
    else
    {
      ByteWiper.wipe(first);
      ByteWiper.wipe(second);
      destroyed = true;
    }
  }

  @Override
  public boolean isDestroyed()
  {
    int i = flowCounter + 39;
    int i1 = i % 128;
    flowState = i1;
    if (i % 2 != 0)
      throw null;
    boolean state = destroyed;
    flowCounter = ((i1 & 0x6b) + (i1 | 0x6b)) % 128;
    return state;
  }

  public byte[] getFirst()
  {
    int i = flowState;
    flowCounter = ((i ^ 0x5f) + ((i & 0x5f) << 1)) % 128;
    byte result[] = new byte[first.length];
    System.arraycopy(first, 0, result, 0, first.length);
    i = flowCounter;
    flowState = ((i ^ 0x31) + ((i & 0x31) << 1)) % 128;
    return result;
  }

  public byte[] getSecond()
  {
    int i = flowState;
    flowCounter = ((i ^ 0x2b) + ((i & 0x2b) << 1)) % 128;
    byte[] result = new byte[second.length];
    System.arraycopy(second, 0, result, 0, second.length);
    flowState = (flowCounter + 111) % 128;
    return result;
  }
}
