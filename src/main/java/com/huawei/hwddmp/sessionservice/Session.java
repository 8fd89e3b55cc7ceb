/*
 * Declares what a session offers: sending raw bytes, messages, segments, frames and stream data;
 * setting stream attributes and file-transfer listeners; enabling the session; and reading its
 * identity, status, retry and timing data. EventListener treats SessionNative as an implementation
 * and hands Session objects to every ISessionListener callback. The bit constants are single-bit
 * masks, and the status constants are consecutive codes.
 */
package com.huawei.hwddmp.sessionservice;

import java.util.List;

public interface Session {
    /**
     * Masks 1, 2, 4 and 8 can be combined with OR and tested with AND against a session type
     * value.
     */
    public static final int SESSION_TYPE_BIT0 = 1 << 0;
    public static final int SESSION_TYPE_BIT1 = 1 << 1;
    public static final int SESSION_TYPE_BIT2 = 1 << 2;
    public static final int SESSION_TYPE_BIT3 = 1 << 3;

    /**
     * Single-bit masks worth 4096 and 4194304, for use with flag values.
     */
    public static final int FLAG_BIT12 = 1 << 12;
    public static final int FLAG_BIT22 = 1 << 22;

    /**
     * Consecutive codes from 0 to 6; EventListener passes a raw int status through to
     * onStatusChanged.
     */
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_OPENED = 1;
    public static final int STATUS_CONNECTED = 2;
    public static final int STATUS_RUNNING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_STOPPED = 5;
    public static final int STATUS_CLOSED = 6;

    /**
     * Empty marker type used only by getDataCache and setDataCache.
     */
    interface IDataCache {
    }

    int sendFlagged(byte[] data, boolean flag);

    boolean isActive();

    int getChannelId();

    int getBufferSize();

    IDataCache getDataCache();

    int getFlags();

    String getGroupId();

    int getStatus();

    long getTimeout();

    String getName();

    int getSessionType();

    /**
     * Takes a StreamAttr whose type tag says which value is meaningful; getStreamAttr below reads
     * one back for the same stream id and type.
     */
    boolean setStreamAttr(int streamId, int streamType, IStream.StreamAttr attr);

    int sendBuffer(byte[] data);

    int sendSegment(byte[] data, int streamId, int streamType);

    /**
     * The frame metadata travels as an IStream.StreamFrameInfo next to the raw buffers.
     */
    int sendFrame(byte[] bufferDesc, byte[] data, IStream.StreamFrameInfo frameInfo);

    int sendRange(byte[] data, int start, int end);

    int sendFrameInfo(byte[] frameInfo, byte[] data);

    int sendStreamData(byte[] bufferDesc, int streamId, int streamType, byte[] streamInfo, int streamTypeEx);

    int sendStreamDataEx(byte[] bufferDesc, int streamId, int streamType, byte[] streamInfo, int streamTypeEx);

    /**
     * Receive notifications arrive through IFileReceiveListener, which gets a session and an array
     * of directory strings.
     */
    boolean setFileReceiveListener(IFileReceiveListener listener, String outDir);

    boolean setFileSendListener(IFileSendListener listener);

    int sendMessage(byte[] data);

    int setFileLists(List<String> filefullPaths, List<String> targetRelativePaths);

    int setEnabled(boolean enabled);

    boolean isConnected();

    long getCreateTime();

    String getLocalId();

    String getAppId();

    int getPeerId();

    String getPeerName();

    String getTag();

    int getPriority();

    String getDeviceId();

    int getMode();

    int getMaxRetry();

    int getRetryCount();

    int getErrorCode();

    void setDataCache(IDataCache cache);

    IStream.StreamAttr getStreamAttr(int streamId, int streamType);
}
