// Stand-in for com.torderix.sdk.qrcode.crypto.log.file.FilePrinter (the partner's ride-code SDK):
// appends log entries to a file in the app's files folder.
package com.torderix.sdk.qrcode.crypto.log.file;

import android.content.Context;

import com.torderix.sdk.qrcode.crypto.log.Logger2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class FilePrinter implements Logger2.Printer {
    public static File logFile(Context context) {
        return new File(context.getFilesDir(), "bwt_ride_code.log");
    }

    @Override
    public synchronized void print(Context context, int priority, String tag, String msg) {
        try (Writer w = new FileWriter(logFile(context), true)) {
            w.write(System.currentTimeMillis() + " " + priority + " " + tag + " " + msg + "\n");
        } catch (IOException e) {
            // a log line that cannot be written is dropped
        }
    }
}
