package com.welrotec.mfs.mwsdk.cdcvm;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;

import util.logging.SecureLogger;
import util.internal.text.cipher.CipherState;

/**
 * Device CVM Eligibility Checker
 */
public final class DeviceCVMEligibilityChecker {

    /**
     * Checks device CVM eligibility
     * @param context the application context
     * @return Device CVM Eligibility Result
     */
    public static DeviceCVMEligibilityResult checkDeviceEligibility(Context context) {
        long uptime = SystemClock.uptimeMillis();
        SecureLogger.logDebug(decryptCharString((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1, "", "\0\0\0\0", "",
                (char) ((ViewConfiguration.getTapTimeout() >> 16) + 38514)).intern(),
                decryptCharString(ViewConfiguration.getTouchSlop() >> 8, "", "\0\0\0\0", "",
                (char) View.resolveSize(0, 0)).intern());
        DeviceCVMEligibilityResult r = new DeviceCVMEligibilityResult(context);
        int step = stepCounter + 25;
        state = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return r;
    }
    private static char  xorKey = '\u6de4'; 
    private static int  offset; 
    private static long  mixKey = 0; 
    private static int  state = 1;
    
    private static int  stepCounter ; 
    private static String decryptCharString(int iterations, String initValue, String mixValue, String dataValue, char xorByte) {
          final char[] data = dataValue != null ? dataValue.toCharArray() : null;
          final char[] mixChars = mixValue != null ? mixValue.toCharArray() : null;
          final char[] initChars = initValue != null ? initValue.toCharArray() : null;
          synchronized (CipherState.lock) {
            char[] initClone = (initChars.clone());
            char[] mixClone = (mixChars.clone());
            initClone[0] = (char) (xorByte ^ initClone[0]);
            mixClone[2] += (char) iterations;
            int length = data.length;
            char charOut[] = new char[length]; 

            CipherState.index = 0; 
            int mf = 32718;
            while (CipherState.index < length) {
              int pos = CipherState.index;
              int mixPos = (pos + 2) % 4;
              int nextPos = (pos + 3) % 4;
              char mixed = (char) ((initClone[pos % 4] * mf + mixClone[mixPos]) % 65535);
              CipherState.state = mixed;
              mixClone[nextPos] = (char) ((initClone[nextPos] * mf + mixClone[mixPos]) / 65535);
              initClone[nextPos] = mixed;
              charOut[pos] = (char) (mixed ^ data[pos] ^ mixKey ^ offset ^ xorKey);
              CipherState.index = pos + 1;
            }
            return new String(charOut);
          }
      }
}
