package util.provisioning;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.provisioning.listener.ReplenishmentPrepListener;

import util.logging.SecureLogger;
import util.core.support.codec.CipherState2;

final class Provisioner$14 implements Runnable
{

    final Provisioner this$0;
    final ReplenishmentPrepListener val$listener;

    public Provisioner$14(Provisioner provisioner, ReplenishmentPrepListener replenishmentprepListener)
    {
        this$0 = provisioner;
        val$listener = replenishmentprepListener;
    }

    @Override
    public void run()
    {
        runState = (stepCounter + 15) % 128;
        SecureLogger.logDebug(decodeWithKey((char)((ViewConfiguration.getEdgeSlop() >> 16) + 11371), 0 + Drawable.resolveOpacity(0, 0), "", "", "").intern(), decodeWithKey((char)(38699 - MotionEvent.axisFromString("")), TextUtils.indexOf("", '0') + 1, "", "", "").intern());
        val$listener.onPreparationComplete();
        int i = runState + 73;
        stepCounter = i % 128;
        if(i % 2 != 0)
            throw null;
    }

    // Restores an obfuscated string constant with a keyed stream cipher.
    private static String decodeWithKey(char c, int i, String s, String s1, String s2)
    {
        char ac[] = (char[])(s2 != null ? s2.toCharArray() : s2);
        char ac1[] = (char[])(s1 != null ? s1.toCharArray() : s1);
        char ac2[] = (char[])(s != null ? s.toCharArray() : s);
        synchronized(CipherState2.lock)
        {
            char ac3[] = (char[])(char[])ac.clone();
            char ac4[] = (char[])(char[])ac2.clone();
            ac3[0] ^= c;
            ac4[2] = (char)((ac4[2] & 0xffff) + i);
            char ac5[] = new char[ac1.length];
            for(CipherState2.index = 0; CipherState2.index < ac1.length; CipherState2.index++)
            {
                int j = (CipherState2.index + 2) % 4;
                int k = (CipherState2.index + 3) % 4;
                CipherState2.current = (char)((ac3[CipherState2.index % 4] * 32718 + ac4[j]) % 65535);
                ac4[k] = (char)((ac3[k] * 32718 + ac4[j]) / 65535);
                ac3[k] = CipherState2.current;
                ac5[CipherState2.index] = (char)(CipherState2.current ^ ac1[CipherState2.index] ^ keyLong ^ keyInt ^ keyChar);
            }

            String s3 = new String(ac5);
            return s3;
        }
    }

    private static int stepCounter = 0;
    private static int runState = 1;
    private static char keyChar;
    private static int keyInt;
    private static long keyLong = -4811877922599008085L;

}
