package util.h.xy.input;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import util.h.xz.d.StringCipher;

public class InputKeyResolver
{
  private static int flowCounter = 1;
  private static long cipherKey;
  private static final String TAG;
  private static int flowState;

  static
  {
    initKey();
    TAG = InputKeyResolver.class.getName();
    int i = flowCounter + 31;
    flowState = i % 128;
    if (i % 2 != 0)
      throw null;
  }

  public static void initKey()
  {
    cipherKey = 8884349386316097631L;
  }

  // Decodes an encoded string literal with the shared key.
  private static String decrypt(String str, int keyHash)
  {
    char[] data = str != null ? str.toCharArray() : null;
    synchronized (StringCipher.lock)
    {
      char decrypted[] = StringCipher.decode(cipherKey, data, keyHash);
      StringCipher.index = 4;
      while (StringCipher.index < decrypted.length)
      {
        StringCipher.step = StringCipher.index - 4;
        int i = StringCipher.index;
        decrypted[i] = (char)(int)(decrypted[i] ^ decrypted[i % 4] ^ StringCipher.step * cipherKey);
        StringCipher.index++;
      }
      return new String(decrypted, 4, decrypted.length - 4);
    }
  }

  public static ByteOps resolve(String key)
  {
    int i = flowState + 19;
    flowCounter = i % 128;
    boolean matches;
    if (i % 2 == 0)
    {
      matches = decrypt("", -MotionEvent.axisFromString("")).intern().equalsIgnoreCase(key);
      int i1 = 44 / 0;
    }
    else
      matches = decrypt("", -MotionEvent.axisFromString("")).intern().equalsIgnoreCase(key);
    if (matches)
      return new KeyAction(key);
    if (decrypt("", -(byte) KeyEvent.getModifierMetaStateMask()).intern().equalsIgnoreCase(key))
      return new SecondaryKeyAction(key);
    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    if (decrypt("", globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1).intern().equalsIgnoreCase(key))
    {
      TertiaryKeyAction keyManager = new TertiaryKeyAction(key);
      flowState = (flowCounter + 55) % 128;
      return keyManager;
    }
    return null;
  }
}
