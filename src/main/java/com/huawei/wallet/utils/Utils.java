package com.huawei.wallet.utils;

import android.content.Context;
import android.os.Handler;

import com.huawei.hiai.vision.common.ConnectionCallback;
import com.huawei.hiai.vision.common.VisionBase;
import com.huawei.hiai.vision.internal.HwVisionManager;
import com.huawei.hiai.vision.text.CardDetector;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class Utils
{
  // Characters that never count as wide characters
  public static final char[] EXCLUDED_CHARS = {};
  public static boolean isCjkIdeograph;
  public static boolean isPunctuation;
  public static boolean isFullWidthOrLatin;
  public static final String TAG = "Utils";
  
  public static void clearVisionCache()
  {
    HwVisionManager.getInstance().clear();
  }
  
  public static boolean isCjkOrFullWidthChar(char paramChar)
  {
    char[] arrayOfChar = EXCLUDED_CHARS;
    int k = arrayOfChar.length;
    int j = 0;
    while (j < k)
    {
      if (arrayOfChar[j] == paramChar) {
        return false;
      }
      j += 1;
    }
    Character.UnicodeBlock localUnicodeBlock = Character.UnicodeBlock.of(paramChar);
    isCjkIdeograph = (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS == localUnicodeBlock) || (Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A == localUnicodeBlock) || (Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS == localUnicodeBlock);
    isPunctuation = (Character.UnicodeBlock.GENERAL_PUNCTUATION == localUnicodeBlock) || (Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION == localUnicodeBlock);
    isFullWidthOrLatin = (Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS == localUnicodeBlock) || (Character.UnicodeBlock.LATIN_1_SUPPLEMENT == localUnicodeBlock);
    return (isCjkIdeograph) || (isPunctuation) || (isFullWidthOrLatin);
  }
  
  public static void initOcrService(final Context paramContext, final Handler paramHandler)
  {
    VisionBase.init(paramContext, new ConnectionCallback()
    {
      private void prepareOcrInBackground(final Context paramAnonymousContext)
      {
        ThreadPoolFactory.execute(10060, "Utils", "MESSAGE_SERVERS", () -> {
          VisionBase localObject = new CardDetector(paramAnonymousContext.getApplicationContext());
          int bool1 = localObject.prepareService();
          int bool2 = localObject.prepare();
          String str = "GetOCRVersionRunnable prepareService = " + bool1 + " prepare = " + bool2;
          LogC.debug("Utils", str, false);
        });
      }
      
      @Override
      public void onServiceConnect()
      {
        LogC.debug("Utils", "updateSO onServiceConnect", false);
        paramHandler.post(() -> prepareOcrInBackground(paramContext));
      }
      
      @Override
      public void onServiceDisconnect()
      {
        LogC.warn("Utils", "updateSO onServiceDisconnect", false);
      }
    });
  }

  // Other names: the character checks and the start of the OCR service with its handler.
  public static boolean isChineseChar(char c) { return isCjkOrFullWidthChar(c); }
  public static boolean isChinese(char c) { return isCjkOrFullWidthChar(c); }
  public static void setHandler(Context context, Handler handler) { initOcrService(context, handler); }
  public static void registerHandler(Context context, Handler handler) { initOcrService(context, handler); }
  public static void clearHandler() { clearVisionCache(); }
}
