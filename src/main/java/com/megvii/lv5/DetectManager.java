package com.megvii.lv5;

/**
 * State of the detection engine: whether a detection is running, and the configuration the host
 * answered with.
 */
public final class DetectManager {
    public static volatile boolean running;

    private DetectManager() {
    }

    /** Keeps the configuration a ConfigRequestHandler obtained, for the detection that asked. */
    public static class ConfigFinishHandler implements ConfigFinishHandle {
        private volatile String config;

        @Override
        public void onConfigResult(String result) {
            this.config = result;
        }

        public String getConfig() {
            return config;
        }
    }
}
