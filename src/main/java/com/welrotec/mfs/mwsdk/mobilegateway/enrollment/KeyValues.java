package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

import android.graphics.Color;
import android.media.AudioTrack;
import android.view.View;
import android.view.ViewConfiguration;

import util.codec2.Logger2;
import util.logging.SecureLogger;
import util.internal.cipher.state.CipherTable;

public final class KeyValues {
   private static int offset = 1;
   private static int phase;
   private static char cipherKey1 = '\uef8d';
   private static char cipherKey2 = '\u9625';
   private static char cipherKey3 = '\uf20d';
   private static char cipherKey4 = '\u0a46';
   private String value;
   private String key;

   // Decodes an obfuscated string two chars at a time, 16 rounds per pair.
   private static String decrypt(String encoded, int length) {
      char[] chars;
      if (encoded != null) {
         chars = encoded.toCharArray();
      } else {
         chars = (char[]) (Object) encoded;
      }

      synchronized(CipherTable.lock) {
         char[] result = new char[chars.length];
         CipherTable.position = 0;
         char[] block = new char[2];

         while(CipherTable.position < chars.length) {
            block[0] = chars[CipherTable.position];
            block[1] = chars[CipherTable.position + 1];
            int sum = 58224;

            for(int round = 0; round < 16; ++round) {
               char right = block[1];
               char left = block[0];
               char newRight = (char) (right - (left + sum ^ (left << 4) + cipherKey4 ^ (left >>> 5) + cipherKey3));
               block[1] = newRight;
               int mix = newRight + sum ^ (newRight << 4) + cipherKey1;
               block[0] = (char) (left - ((newRight >>> 5) + cipherKey2 ^ mix));
               sum -= 40503;
            }

            int index = CipherTable.position;
            result[index] = block[0];
            result[index + 1] = block[1];
            CipherTable.position = index + 2;
         }

         return new String(result, 0, length);
      }
   }

   public String getKey() {
      offset = (phase + 43) % 128;
      Logger2.log(decrypt("", 9 - View.combineMeasuredStates(0, 0)).intern(), decrypt("", 6 - View.resolveSize(0, 0)).intern());
      SecureLogger.logDebug(decrypt("", 4 - (android.os.Process.myPid() >> 22)).intern(), decrypt("", Color.red(0) + 7).intern());
      String result = this.key;
      phase = (offset + 51) % 128;
      return result;
   }

   public String getValue() {
      phase = (offset + 37) % 128;
      float minVolume = AudioTrack.getMinVolume();
      byte volumeSign;
      if (minVolume > 0.0F) {
         volumeSign = 1;
      } else if (minVolume == 0.0F) {
         volumeSign = 0;
      } else {
         volumeSign = -1;
      }

      Logger2.log(decrypt("", volumeSign + 9).intern(), decrypt("", View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) + 8).intern());
      long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
      byte cpuTimeSign;
      if (elapsedCpuTime < 0L) {
         cpuTimeSign = -1;
      } else if (elapsedCpuTime == 0L) {
         cpuTimeSign = 0;
      } else {
         cpuTimeSign = 1;
      }

      SecureLogger.logDebug(decrypt("", cpuTimeSign + 3).intern(), decrypt("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 7).intern());
      String result = this.value;
      int next = phase + 125;
      offset = next % 128;
      if (next % 2 == 0) {
         throw null;
      } else {
         return result;
      }
   }

   public void setKey(String key) {
      offset = (phase + 9) % 128;
      this.key = key;
      int next = offset + 55;
      phase = next % 128;
      if (next % 2 != 0) {
         throw null;
      }
   }

   public void setValue(String value) {
      int current = offset;
      this.value = value;
      phase = (current + 95) % 128;
   }
}
