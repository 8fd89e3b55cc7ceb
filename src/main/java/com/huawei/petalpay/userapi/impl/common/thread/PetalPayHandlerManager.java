/*
 * Owns one process-wide background looper for report work: the holder builds the instance on the
 * first getInstance call, the constructor starts a HandlerThread, and getReportHandler hands out a
 * Handler bound to that thread's Looper, so posted messages run one at a time, in order, on that
 * single thread.
 */
package com.huawei.petalpay.userapi.impl.common.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 全局上报用的后台线程Handler
 */
public class PetalPayHandlerManager {
    private final Handler reportHandler;

    private PetalPayHandlerManager() {
        HandlerThread handlerThread = new HandlerThread("petalpay_report_handler");
        handlerThread.start();
        reportHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * 取出单例
     *
     * @return 单例
     */
    public static PetalPayHandlerManager getInstance() {
        return PetalPayHandlerManagerHolder.INSTANCE;
    }

    /**
     * 获取Handler
     *
     * @return handler
     */
    public Handler getReportHandler() {
        return reportHandler;
    }

    /**
     * 单例管理
     */
    public static class PetalPayHandlerManagerHolder {
        private static final PetalPayHandlerManager INSTANCE = new PetalPayHandlerManager();

        private PetalPayHandlerManagerHolder() {
        }
    }
}
