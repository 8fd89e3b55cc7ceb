package util.provisioning;

import android.view.ViewConfiguration;

import com.welrotec.mfs.mwsdk.provisioning.listener.ReplenishmentPrepListener;
import com.welrotec.mfs.mwsdk.provisioning.model.ReplenishmentPrepStatus;

import util.logging.SecureLogger;
import util.core.support.codec.ResultPayload;

final class Provisioner$10 implements Runnable
{

    final Provisioner this$0;
    final ReplenishmentPrepListener val$listener;

    public Provisioner$10(Provisioner provisioner, ReplenishmentPrepListener replenishmentprepListener)
    {
        this$0 = provisioner;
        val$listener = replenishmentprepListener;
    }

    @Override
    public void run()
    {
        stepCounter = (runState + 81) % 128;
        SecureLogger.logDebug(decodeString(null, (ViewConfiguration.getTouchSlop() >> 8) + 127, null, "").intern(), decodeString(null, (ViewConfiguration.getScrollDefaultDelay() >> 16) + 127, null, "").intern());
        val$listener.onPreparationProgressUpdate(ReplenishmentPrepStatus.SUCCESS, Provisioner.getProgress(this$0));
        stepCounter = (runState + 59) % 128;
    }

    // Restores an obfuscated string constant from the bytes, chars or ints given, read in reverse through the decode table.
    private static String decodeString(String s, int i, int ai[], String s1)
    {
        try {
            byte abyte0[] = (byte[])(s1 != null ? s1.getBytes("") : s1);
            char ac[] = (char[])(s != null ? s.toCharArray() : s);
            synchronized(ResultPayload.stateCounterSaved)
            {
                char ac2[] = decodeTable;
                int i1 = decodeShift;
                char ac1[];
                if(useBytes)
                {
                    ResultPayload.stateCounter = abyte0.length;
                    ac1 = new char[ResultPayload.stateCounter];
                    for(ResultPayload.secondFlag = 0; ResultPayload.secondFlag < ResultPayload.stateCounter; ResultPayload.secondFlag++)
                        ac1[ResultPayload.secondFlag] = (char)(ac2[i + abyte0[(ResultPayload.stateCounter - 1) - ResultPayload.secondFlag]] - i1);

                    return new String(ac1);
                }
                if(useChars)
                {
                    ResultPayload.stateCounter = ac.length;
                    ac1 = new char[ResultPayload.stateCounter];
                    for(ResultPayload.secondFlag = 0; ResultPayload.secondFlag < ResultPayload.stateCounter; ResultPayload.secondFlag++)
                        ac1[ResultPayload.secondFlag] = (char)(ac2[ac[(ResultPayload.stateCounter - 1) - ResultPayload.secondFlag] - i] - i1);

                } else
                {
                    ResultPayload.stateCounter = ai.length;
                    ac1 = new char[ResultPayload.stateCounter];
                    for(ResultPayload.secondFlag = 0; ResultPayload.secondFlag < ResultPayload.stateCounter; ResultPayload.secondFlag++)
                        ac1[ResultPayload.secondFlag] = (char)(ac2[ai[(ResultPayload.stateCounter - 1) - ResultPayload.secondFlag] - i] - i1);

                }
                String s2 = new String(ac1);
                return s2;
            }
        }
        catch(Throwable throwable)
        {
            throw sneakyThrow(throwable);
        }
    }

    private static int decodeShift = 80;
    private static int stepCounter = 0;
    private static int runState = 1;
    private static char decodeTable[] = {
        
    };
    private static boolean useBytes = true;
    private static boolean useChars = true;
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
    {
        throw (T)throwable;
    }
}
