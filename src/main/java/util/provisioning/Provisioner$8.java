package util.provisioning;

import android.view.View;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.provisioning.listener.ReplenishmentPrepListener;
import com.welrotec.mfs.mwsdk.provisioning.model.ReplenishmentPrepStatus;

import org.json.JSONException;

import util.errors.SdkErrorDetails;
import util.logging.SecureLogger;
import util.core.support.codec.DecodeState3;

final class Provisioner$8 implements Runnable
{

    final Provisioner this$0;
    final ReplenishmentPrepListener val$listener;
    final JSONException val$quoteError;

    public Provisioner$8(Provisioner provisioner, JSONException jsonexception, ReplenishmentPrepListener replenishmentprepListener)
    {
        this$0 = provisioner;
        val$quoteError = jsonexception;
        val$listener = replenishmentprepListener;
    }

    @Override
    public void run()
    {
        SdkErrorDetails sdkerrordetails = new SdkErrorDetails<>(ReplenishmentPrepStatus.INTERNAL_ERROR, (new StringBuilder()).append(decodeIndexed("", 6449 - View.resolveSizeAndState(0, 0, 0)).intern()).append(val$quoteError.getMessage()).toString());
        SecureLogger.logDebug(decodeIndexed("", 31469 - View.resolveSize(0, 0)).intern(), decodeIndexed("", Long.signum(ExpandableListView.getPackedPositionForGroup(0)) + 37223).intern());
        val$listener.onPreparationFailed(sdkerrordetails);
        int i = runState + 99;
        stepCounter = i % 128;
        if(i % 2 != 0)
            throw null;
    }

    // Restores an obfuscated string constant by XOR with an index-dependent key.
    private static String decodeIndexed(String s, int i)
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

    private static int stepCounter = 0;
    private static int runState = 1;
    private static long keyLong = 4374840165756393445L;

}
