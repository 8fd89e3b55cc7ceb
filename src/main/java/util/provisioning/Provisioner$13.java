package util.provisioning;

import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.exception.InternalComponentException;
import com.welrotec.mfs.mwsdk.provisioning.listener.ReplenishmentPrepListener;
import com.welrotec.mfs.mwsdk.provisioning.model.ReplenishmentPrepStatus;

import util.errors.SdkErrorDetails;
import util.logging.SecureLogger;
import util.core.support.codec.DecodeState;

final class Provisioner$13 implements Runnable
{

    final Provisioner this$0;
    final ReplenishmentPrepListener val$listener;
    final InternalComponentException val$quoteError;

    public Provisioner$13(Provisioner provisioner, InternalComponentException internalcomponentexception, ReplenishmentPrepListener replenishmentprepListener)
    {
        this$0 = provisioner;
        val$quoteError = internalcomponentexception;
        val$listener = replenishmentprepListener;
    }

    @Override
    public void run()
    {
        SdkErrorDetails sdkerrordetails = new SdkErrorDetails<>(ReplenishmentPrepStatus.INTERNAL_ERROR, (new StringBuilder()).append(buildString(28 - KeyEvent.getDeadChar(0, 0), ExpandableListView.getPackedPositionType(0L) + 2, false, "", 167 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern()).append(val$quoteError.getMessage()).toString());
        SecureLogger.logDebug(buildString(MotionEvent.axisFromString("") + 5, 0 - TextUtils.indexOf("", '0'), false, "", ExpandableListView.getPackedPositionGroup(0L) + 140).intern(), buildString(19 + android.os.Process.getGidForName(""), (int)Math.signum(PointF.length(0.0F, 0.0F)) + 15, false, "", Long.signum(SystemClock.uptimeMillis()) + 138).intern());
        val$listener.onPreparationFailed(sdkerrordetails);
        stepCounter = (runState + 49) % 128;
    }

    // Restores an obfuscated string constant: shifts each char, rotates the result and optionally reverses it.
    private static String buildString(int i, int j, boolean flag, String s, int k)
    {
        char ac[] = (char[])(s != null ? s.toCharArray() : s);
        synchronized(DecodeState.lock)
        {
            char ac1[] = new char[i];
            for(DecodeState.index = 0; DecodeState.index < i; DecodeState.index++)
            {
                DecodeState.current = ac[DecodeState.index];
                ac1[DecodeState.index] = (char)(k + DecodeState.current);
                ac1[DecodeState.index] -= xorKey;
            }

            if(j > 0)
            {
                DecodeState.shift = j;
                char ac2[] = new char[i];
                System.arraycopy(ac1, 0, ac2, 0, i);
                System.arraycopy(ac2, 0, ac1, i - DecodeState.shift, DecodeState.shift);
                System.arraycopy(ac2, DecodeState.shift, ac1, 0, i - DecodeState.shift);
            }
            if(flag)
            {
                char ac3[] = new char[i];
                for(int l = 0; l < i; l++)
                    ac3[l] = ac1[(i - l) - 1];

                ac1 = ac3;
            }
            String s1 = new String(ac1);
            return s1;
        }
    }

    private static int stepCounter = 1;
    private static int runState = 0;
    private static int xorKey = 66;

}
