// Stand-in for com.torderix.sdk.qrcode.crypto.log.console.ConsolePrinter (the partner's ride-code
// SDK): writes log entries to logcat.
package com.torderix.sdk.qrcode.crypto.log.console;

import android.content.Context;
import android.util.Log;

import com.torderix.sdk.qrcode.crypto.log.Logger2;

public class ConsolePrinter implements Logger2.Printer {
    @Override
    public void print(Context context, int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
