package util.provisioning;

import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.provisioning.listener.AuthenticationStateListener;

import util.logging.SecureLogger;
import util.core.support.codec.CipherTable;

final class Provisioner$3 implements Runnable
{

    final Provisioner this$0;
    final AuthenticationStateListener val$listener;

    public Provisioner$3(Provisioner provisioner, AuthenticationStateListener authenticationstatelistener)
    {
        this$0 = provisioner;
        val$listener = authenticationstatelistener;
    }

    @Override
    public void run()
    {
        stepCounter = (runState + 109) % 128;
        Provisioner.prepareState();
        SecureLogger.logDebug(decodeSegments("", 4 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern(), decodeSegments("", 10 - TextUtils.getOffsetBefore("", 0)).intern());
        val$listener.onSuccess(Provisioner.getCard(this$0));
        stepCounter = (runState + 57) % 128;
    }

    // Restores an obfuscated string constant by deciphering it two chars at a time in 16 rounds.
    private static String decodeSegments(String s, int i)
    {
        char ac[] = (char[])(s != null ? s.toCharArray() : s);
        synchronized(CipherTable.lock)
        {
            char ac1[] = new char[ac.length];
            char ac2[] = new char[2];
            for(CipherTable.index = 0; CipherTable.index < ac.length;)
            {
                ac2[0] = ac[CipherTable.index++];
                ac2[1] = ac[CipherTable.index++];
                int k = 58224;
                for(int l = 0; l < 16; l++)
                {
                    ac2[1] -= (ac2[0] + k ^ (char)((char)(ac2[0] << 4) + keyB) ^ (char)((char)(ac2[0] >>> 5) + keyC)) & 0xffff;
                    ac2[0] -= (ac2[1] + k ^ (char)((char)(ac2[1] << 4) + keyD) ^ (char)((char)(ac2[1] >>> 5) + keyA)) & 0xffff;
                    k -= 40503;
                }

                ac1[CipherTable.index - 2] = ac2[0];
                ac1[CipherTable.index - 1] = ac2[1];
            }

            String s1 = new String(ac1, 0, i);
            return s1;
        }
    }

    private static int stepCounter = 0;
    private static int runState = 1;
    private static char keyA = '\ub88b';
    private static char keyB = '\u1717';
    private static char keyC = '\u9d68';
    private static char keyD = '\u5f59';

}
