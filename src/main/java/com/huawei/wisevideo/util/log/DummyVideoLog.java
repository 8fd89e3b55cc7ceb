/*
 * No-op logger whose shared instance fills ComplexVideoLog's delegate slot when no log file is set
 * or opening one failed, so callers never need null checks.
 */
package com.huawei.wisevideo.util.log;

final class DummyVideoLog implements IVideoLog {
    private static final IVideoLog instance = new DummyVideoLog();

    private DummyVideoLog() {
    }

    static IVideoLog getInstance() {
        return instance;
    }

    @Override
    public void info(String str, Object obj) {
    }

    @Override
    public void debug(String str, Object obj) {
    }

    @Override
    public void warn(String str, Object obj) {
    }

    @Override
    public void close() {
    }

    @Override
    public void error(String str, Object obj) {
    }

    @Override
    public void error(String str, Object obj, Throwable th) {
    }
}
