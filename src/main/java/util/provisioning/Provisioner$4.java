package util.provisioning;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.welrotec.mfs.mwsdk.provisioning.listener.AuthenticationStateListener;

import util.logging.SecureLogger;
import util.core.support.codec.DecodeState5;

final class Provisioner$4 implements Runnable
{

    final Provisioner this$0;
    final AuthenticationStateListener val$listener;

    public Provisioner$4(Provisioner provisioner, AuthenticationStateListener authenticationstatelistener)
    {
        this$0 = provisioner;
        val$listener = authenticationstatelistener;
    }

    @Override
    public void run()
    {
        stepCounter = (runState + 3) % 128;
        Provisioner.prepareState();
        Provisioner.prepareState();
        Provisioner.getCard(this$0).getState();
        Provisioner.prepareState();
        Provisioner.getCard(this$0).getCvm();
        Provisioner.prepareState();
        Provisioner.getCard(this$0).getTokenID();
        SecureLogger.logDebug(decodeShifted((short)TextUtils.getTrimmedLength(""), (byte)Math.signum(AudioTrack.getMinVolume()), (ViewConfiguration.getTapTimeout() >> 16) - 1228852612, (ViewConfiguration.getScrollBarSize() >> 8) - 684279430, Long.compare(SystemClock.currentThreadTimeMillis(), -1L) - 128).intern(), decodeShifted((short)ExpandableListView.getPackedPositionGroup(0L), (byte)(0 + (ViewConfiguration.getDoubleTapTimeout() >> 16)), KeyEvent.getDeadChar(0, 0) - 1228852606, -684279425 - Long.signum(SystemClock.elapsedRealtimeNanos()), -128 - MotionEvent.axisFromString("")).intern());
        val$listener.onSuccess(Provisioner.getCard(this$0));
        stepCounter = (runState + 43) % 128;
    }

    // Restores an obfuscated string constant as running sums of table entries, read backwards.
    private static String decodeShifted(short word0, byte byte0, int i, int j, int k)
    {
        synchronized(DecodeState5.lock)
        {
            StringBuilder stringbuilder = new StringBuilder();
            int l = k + offsetB;
            int flag = 0;
            if(l == -1)
                flag = 1;
            if(flag != 0)
            {
                if(byteTable != null)
                    l = (byte)(byteTable[offsetA + j] + offsetB);
                else
                    l = (short)(shortTable[offsetA + j] + offsetB);
            }
            if(l > 0)
            {
                DecodeState5.EMPTY = ((j + l) - 2) + offsetA + flag;
                DecodeState5.stateCounterSaved = (char)(i + offsetC);
                stringbuilder.append(DecodeState5.stateCounterSaved);
                DecodeState5.stateCounter = DecodeState5.stateCounterSaved;
                for(DecodeState5.index = 1; DecodeState5.index < l; DecodeState5.index++)
                {
                    if(byteTable != null)
                    {
                        byte byte1 = byteTable[DecodeState5.EMPTY--];
                        DecodeState5.stateCounterSaved = (char)(DecodeState5.stateCounter + ((byte)(byte1 + word0) ^ byte0));
                    } else
                    {
                        short word1 = shortTable[DecodeState5.EMPTY--];
                        DecodeState5.stateCounterSaved = (char)(DecodeState5.stateCounter + ((short)(word1 + word0) ^ byte0));
                    }
                    stringbuilder.append(DecodeState5.stateCounterSaved);
                    DecodeState5.stateCounter = DecodeState5.stateCounterSaved;
                }

            }
            String s = stringbuilder.toString();
            return s;
        }
    }

    private static int stepCounter = 0;
    private static int runState = 1;
    private static int offsetA = 684279430;
    private static int offsetB = 126;
    private static int offsetC = 1228852688;
    private static byte byteTable[] = {
        
    };
    private static short shortTable[];

}
