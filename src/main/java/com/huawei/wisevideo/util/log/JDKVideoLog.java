package com.huawei.wisevideo.util.log;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.SimpleFormatter;

/**
 * Writes log lines to one file through java.util.logging; an unusable path gives
 * IllegalArgumentException.
 */
final class JDKVideoLog implements IVideoLog {
    private final java.util.logging.Logger logger;

    private final FileHandler handler;

    JDKVideoLog(String path) {
        try {
            handler = new FileHandler(path, true);
        } catch (IOException | SecurityException e) {
            throw new IllegalArgumentException("cannot open log file", e);
        }
        handler.setFormatter(new SimpleFormatter());
        logger = java.util.logging.Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.ALL);
        logger.addHandler(handler);
    }

    @Override
    public void close() {
        logger.removeHandler(handler);
        handler.close();
    }

    @Override
    public void debug(String str, Object obj) {
        logger.log(Level.FINE, str + ": " + obj);
    }

    @Override
    public void error(String str, Object obj) {
        logger.log(Level.SEVERE, str + ": " + obj);
    }

    @Override
    public void error(String str, Object obj, Throwable th) {
        logger.log(Level.SEVERE, str + ": " + obj, th);
    }

    @Override
    public void info(String str, Object obj) {
        logger.log(Level.INFO, str + ": " + obj);
    }

    @Override
    public void warn(String str, Object obj) {
        logger.log(Level.WARNING, str + ": " + obj);
    }
}
