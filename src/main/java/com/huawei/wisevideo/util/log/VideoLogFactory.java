/*
 * Entry point for both logger kinds; getFileLog is synchronized on the class, so callers going
 * through it swap the file delegate one at a time.
 */
package com.huawei.wisevideo.util.log;

final class VideoLogFactory {
    private VideoLogFactory() {
    }

    static IVideoLog getAndroidLog() {
        return AndroidVideoLog.getInstance();
    }

    static synchronized IVideoLog getFileLog(String str) {
        return ComplexVideoLog.getFileLog(str);
    }
}
