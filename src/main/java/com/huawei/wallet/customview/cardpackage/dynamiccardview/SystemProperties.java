/*
 * Reads an Android system property by running the getprop command in a child process and capturing
 * its standard output. getInt checks the key length, calls getProperty and parses the trimmed
 * text, returning the default on any failure. A propertyCache hit is returned without starting a
 * process. Two StreamGobbler threads drain stdout and stderr at the same time, so the child cannot
 * stall on a full pipe. getProperty waits for the process and both threads before it reads the
 * collected text.
 */
package com.huawei.wallet.customview.cardpackage.dynamiccardview;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

class SystemProperties {

    public static final int MAX_KEY_LENGTH = 31;

    public static Map<String, String> propertyCache = new HashMap<>();

    public SystemProperties() {
    }

    public static String getProperty(String propertyName) throws Exception {
        // A key already in the map is returned without running getprop.
        if (propertyCache.containsKey(propertyName)) {
            return propertyCache.get(propertyName);
        }
        final StringBuffer result = new StringBuffer();
        Process process = Runtime.getRuntime().exec("/system/bin/getprop " + propertyName);
        Thread errGobbler = new StreamGobbler(process.getErrorStream(), System.err);
        // Each char the gobbler prints is encoded to bytes, and each byte written here is appended
        // to result as one char.
        Thread outGobbler = new StreamGobbler(process.getInputStream(), new PrintStream(new OutputStream() {
            @Override
            public void write(int c) throws IOException {
                result.append((char) c);
            }
        }, false, Charset.forName("UTF-8").name()));
        errGobbler.start();
        outGobbler.start();
        try {
            // The joins make sure the stdout thread has appended every byte before result is read.
            process.waitFor();
            errGobbler.join();
            outGobbler.join();
        } finally {
            process.getOutputStream().close();
            process.getInputStream().close();
            process.getErrorStream().close();
            process.destroy();
        }
        return result.toString();
    }

    public static int getInt(String key, int defaultValue) {
        // Keys of 32 or more characters throw before any process starts. Any other failure, such
        // as empty or non-numeric output, keeps defaultValue; output "42\n" trims to 42.
        if (key.length() > 31) {
            throw new IllegalArgumentException("key.length > 31");
        }
        int i = defaultValue;
        try {
            i = Integer.parseInt(getProperty(key).trim());
        } catch (Exception e) {
        }
        return i;
    }

    public static class StreamGobbler extends Thread {
        public InputStream inputStream;
        public PrintStream outputStream;

        public StreamGobbler(InputStream inputStream, PrintStream outputStream) {
            super.setName(StreamGobbler.class.getSimpleName());
            this.inputStream = inputStream;
            this.outputStream = outputStream;
        }

        @Override
        public void run() {
            // Copies one byte at a time until end of stream (-1). An IOException ends the loop.
            while (true) {
                try {
                    int c = this.inputStream.read();
                    if (c == -1) {
                        return;
                    }
                    this.outputStream.print((char) c);
                } catch (IOException e) {
                    this.outputStream.print("");
                    return;
                }
            }
        }
    }
}
