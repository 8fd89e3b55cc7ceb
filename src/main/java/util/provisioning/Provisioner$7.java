package util.provisioning;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.welrotec.mfs.mwsdk.provisioning.listener.ReplenishmentPrepListener;
import com.welrotec.mfs.mwsdk.provisioning.model.ReplenishmentPrepStatus;

import java.text.ParseException;

import util.errors.SdkErrorDetails;
import util.logging.SecureLogger;
import util.core.support.codec.DecodeState3;

final class Provisioner$7 implements Runnable
{

    final Provisioner this$0;
    final ReplenishmentPrepListener val$listener;
    final ParseException val$quoteError;

    public Provisioner$7(Provisioner provisioner, ParseException parseexception, ReplenishmentPrepListener replenishmentprepListener)
    {
        this$0 = provisioner;
        val$quoteError = parseexception;
        val$listener = replenishmentprepListener;
    }

    @Override
    public void run()
    {
        SdkErrorDetails sdkerrordetails = new SdkErrorDetails<>(ReplenishmentPrepStatus.INTERNAL_ERROR, (new StringBuilder()).append(decodeXorIndexed("", 0 + (TextUtils.indexOf("", '0') + 64224)).intern()).append(val$quoteError.getMessage()).toString());
        SecureLogger.logDebug(decodeXorIndexed("", Long.signum(SystemClock.uptimeMillis()) + 17350).intern(), decodeXorIndexed("", 49529 - View.MeasureSpec.getMode(0)).intern());
        val$listener.onPreparationFailed(sdkerrordetails);
        int i = stepOffset + 113;
        runState = i % 128;
        if(i % 2 == 0)
            throw null;
    }

    // Restores an obfuscated string constant by XOR with an index-dependent key.
    private static String decodeXorIndexed(String s, int i)
    {
        char ac[] = (char[])(s != null ? s.toCharArray() : s);
        synchronized(DecodeState3.lock)
        {
            DecodeState3.key = i;
            char ac1[] = new char[ac.length];
            for(DecodeState3.pos = 0; DecodeState3.pos < ac.length; DecodeState3.pos++)
                ac1[DecodeState3.pos] = (char)(ac[DecodeState3.pos] ^ DecodeState3.key * DecodeState3.pos ^ keyLong);

            String s1 = new String(ac1);
            return s1;
        }
    }

    private static int runState = 1;
    private static int stepOffset = 0;
    private static long keyLong = -7541656969386142252L;

}
