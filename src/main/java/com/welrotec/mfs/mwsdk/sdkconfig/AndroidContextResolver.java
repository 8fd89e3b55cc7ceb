package com.welrotec.mfs.mwsdk.sdkconfig;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import util.core.codec.state.DecoderState;
import util.logging.SecureLogger;
import util.notify.NotificationHolder;

public final class AndroidContextResolver {
    private static long key = -1859583315355367150L;

    private static char[] encodedChars = {};

    /**
     * Decodes a masked string from the encoded character table.
     */
    private static String decode(int length, int offset, char mask)
    {
        synchronized (DecoderState.lock)
        {
        char[] cArray=new char[length];
        DecoderState.index=0;
        for (; DecoderState.index<length; )
        {
        cArray[DecoderState.index]=(char) (encodedChars[offset+DecoderState.index]^DecoderState.index*key^mask);
        DecoderState.index++;
        }String str=new String(cArray);
        return str;
        }
    }

    private static int state = 1;

    private static int seed;

    private AndroidContextResolver() {
    }

    public static Context getApplicationContext() {
        state = ((seed + 77) % 128);
        int length = 4 - Color.red(0);
        float w = PointF.length(0F, 0F);
        SecureLogger.logDebug(decode(length, w > 0F ? 1 : w == 0F ? 0 : -1, (char) Color.alpha(0)).intern(),
                decode(7 - (ViewConfiguration.getEdgeSlop() >> 16), 4 - (KeyEvent.getMaxKeyCode() >> 16),
                (char) (TextUtils.getOffsetAfter("", 0) + 19750)).intern());
        Context xz = NotificationHolder.getInstance().getContext();
        state = ((seed + 59) % 128);
        return xz;
    }
}
