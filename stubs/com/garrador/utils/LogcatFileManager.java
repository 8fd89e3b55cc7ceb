// Stand-in for com.garrador.utils.LogcatFileManager (the partner's face-liveness SDK): copies the
// app's log to a file while it runs.
package com.garrador.utils;

import java.io.IOException;

public class LogcatFileManager {
    private Process process;

    public void start(String path) throws IOException {
        stop();
        process = new ProcessBuilder("logcat", "-f", path).start();
    }

    public void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
