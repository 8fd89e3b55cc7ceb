package com.huawei.hwddmp.sessionservice;

import android.content.Context;
import android.util.Log;

import com.huawei.android.net.wifi.WifiManagerEx;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Session native class
 *
 **/
public final class SessionNative implements Session {
    /**
     * Property ids passed to getPropInt and getPropString; each getter below reads exactly one id,
     * and ids 0, 1 and 2 are used as literals in getFlags, getDeviceId and getName. Changing a
     * value changes which native property a getter returns.
     */
    public static final int PROP_ID_3 = 3;
    public static final int PROP_ID_4 = 4;
    public static final int PROP_ID_5 = 5;
    public static final int PROP_ID_6 = 6;
    public static final int PROP_ID_7 = 7;
    public static final int PROP_ID_8 = 8;
    public static final int PROP_ID_9 = 9;
    public static final int PROP_ID_10 = 10;
    public static final int PROP_ID_11 = 11;
    public static final int PROP_ID_12 = 12;
    public static final int PROP_ID_13 = 13;
    public static final int PROP_ID_14 = 14;
    public static final int PROP_ID_15 = 15;
    public static final int PROP_ID_16 = 16;
    public static final int PROP_ID_17 = 17;
    public static final int PROP_ID_18 = 18;

    public static final String TAG = "SessionNative";

    static {
        // A failed load is only logged, so the class still loads; the native wrappers then catch
        // UnsatisfiedLinkError and return a fallback value.
        try {
            System.loadLibrary("softbus_jni.huawei");
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "loadLibrary:" + e.getMessage());
        }
    }

    /**
     * Passed to every native call as the session identity; clearHandle sets it to -1.
     */
    public long nativeHandle;

    /**
     * Used by the WifiManagerEx calls in processCtrlMsg and setEnabled; it stays null until
     * setContext is called.
     */
    public Context appContext;

    /**
     * Constructor
     *
     * @param handle hwddmpsession handle
     */
    public SessionNative(long handle) {
        nativeHandle = handle;
    }

    /**
     * Get peer id
     *
     * @return peer id
     */
    @Override
    public int getPeerId() {
        return getPropInt(PROP_ID_18);
    }

    /**
     * Get peer name
     *
     * @return peer name
     */
    @Override
    public String getPeerName() {
        return getPropString(PROP_ID_9);
    }

    /**
     * Register file send listener.
     *
     * @param sendListener is used to monitor the file send status.
     * @return the operation status.
     */
    @Override
    public boolean setFileSendListener(IFileSendListener sendListener) {
        boolean result = false;
        if (sendListener == null) {
            Log.e(TAG, "setFileSendListener: invalid param");
            return false;
        }

        try {
            result = setFileSendListenerNative(nativeHandle, sendListener);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "setFileSendListener:" + e.getMessage());
        }
        return result;
    }

    /**
     * Get local sessionName.
     *
     * @return The session name.
     */
    @Override
    public String getLocalId() {
        return getPropString(PROP_ID_11);
    }

    /**
     * Get create time
     *
     * @return the native session handle
     */
    @Override
    public long getCreateTime() {
        return nativeHandle;
    }

    /**
     * Get session priority type.
     *
     * @return The session priority type.
     */
    @Override
    public int getPriority() {
        return getPropInt(PROP_ID_7);
    }

    /**
     * Get peer deviceId.
     *
     * @return The peer deviceId.
     */
    @Override
    public String getDeviceId() {
        return getPropString(1);
    }

    /**
     * Get local app id
     *
     * @return app id
     */
    @Override
    public String getAppId() {
        return getPropString(PROP_ID_3);
    }

    /**
     * Invalidate the native handle.
     */
    public void clearHandle() {
        nativeHandle = -1;
    }

    /**
     * Get native property int value
     *
     * @param id property id
     * @return int value
     */
    public final int getPropInt(int id) {
        // Falls back to -1 when the native method cannot be linked, so callers see -1 rather than
        // an exception.
        int ret = -1;
        try {
            ret = getPropIntNative(nativeHandle, id);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "getPropInt:" + e.getMessage());
        }
        return ret;
    }

    /**
     * Get native property string value
     *
     * @param id property id
     * @return string value
     */
    public final String getPropString(int id) {
        // Falls back to an empty string when the native method cannot be linked.
        String ret = "";
        try {
            ret = getPropStringNative(nativeHandle, id);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "getPropString:" + e.getMessage());
        }
        return ret;
    }

    /**
     * Handle a wifi low latency control command received from the peer.
     *
     * @param buf the 4-byte command
     * @return the result of the wifi call, or -1 on error
     */
    public int processCtrlMsg(byte[] buf) {
        // The command travels as exactly one 4-byte int, matching what setRemoteWifiLowLatencyMode
        // sends; any other length is rejected before decoding.
        if (buf == null || buf.length != 4) {
            Log.e(TAG, "processCtrlMsg: invalid param");
            return -1;
        }
        // Decoded with Util.bytesToInt, the counterpart of Util.intToBytes on the sending side, so
        // both sides must use the same byte order.
        int cmd = Util.bytesToInt(buf);
        int ret;
        // Only the two command values change the wifi mode; any other value is logged and returns
        // -1 without touching wifi.
        if (cmd == WIFI_LOW_LATENCY_ON_CMD) {
            ret = WifiManagerEx.setWifiLowLatencyMode(appContext, true);
            Log.i(TAG, "processCtrlMsg: enable wifi low latency, ret=" + ret);
            return ret;
        } else if (cmd == WIFI_LOW_LATENCY_OFF_CMD) {
            ret = WifiManagerEx.setWifiLowLatencyMode(appContext, false);
            Log.i(TAG, "processCtrlMsg: disable wifi low latency, ret = " + ret);
            return ret;
        } else {
            Log.e(TAG, "processCtrlMsg: unknown cmd=" + cmd);
            return -1;
        }
    }

    public void setContext(Context context) {
        appContext = context;
    }

    public final int setRemoteWifiLowLatencyMode(boolean enable) {
        // Encodes the command with Util.intToBytes into the 4-byte form that the peer's
        // processCtrlMsg expects.
        byte[] buf = Util.intToBytes(enable ? WIFI_LOW_LATENCY_ON_CMD : WIFI_LOW_LATENCY_OFF_CMD);
        int ret;
        try {
            // Sent as a control message with the time-sensitive flag set.
            ret = sendCtrlMsgNative(nativeHandle, buf, true);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "setRemoteWifiLowLatencyMode:" + e.getMessage());
            ret = -1;
        }
        // A nonzero native result is returned unchanged, so callers can tell the native error
        // apart from a link failure (-1).
        if (ret != 0) {
            Log.e(TAG, "setRemoteWifiLowLatencyMode: enabled=" + enable + " ret=" + ret);
            return ret;
        }
        return 0;
    }

    /**
     * Get channel type
     *
     * @return channel type
     */
    @Override
    public int getSessionType() {
        return getPropInt(PROP_ID_5);
    }

    /**
     * Get stream option.
     *
     * @param id   stream type ID
     * @param type The type of option
     * @return the stream option, or null if the parameters are invalid or the native call fails
     */
    @Override
    public IStream.StreamAttr getStreamAttr(int id, int type) {
        // Negative id or type is rejected here, before the native lookup.
        if (id < 0 || type < 0) {
            Log.e(TAG, "invalid parameters in getStreamOpt");
            return null;
        }

        IStream.StreamAttr attr = getStreamOptNative(nativeHandle, id, type);
        if (attr == null) {
            Log.e(TAG, "fail to get stream option from native");
            return null;
        }
        int attrType = attr.getType();
        List<IStream.StreamTV> list = attr.getTvList();
        Log.i(TAG, "getStreamOpt type=" + attr.getType() + ", int=" + attr.getIntValue() + ", boolean=" + attr
                .getBoolValue() + ", str=" + attr.getStringValue() + ", streamTvSize=" + list.size());
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                IStream.StreamTV tv = list.get(i);
                // Null entries are skipped so that one bad entry does not stop the remaining
                // entries from being logged.
                if (tv == null) {
                    Log.e(TAG, "invalid tv");
                    continue;
                }
                Log.i(TAG, "list tv type=" + tv.getType() + ", value=" + tv.getValue());
            }
        }

        return attr;
    }

    /**
     * Decrypt data.
     *
     * @param inBuf     Input buffer which wait to be decrypted
     * @param offset    Offset of the input buffer to be decrypted
     * @param count     Length of the input data to be decrypted
     * @param outBuf    Output buffer
     * @param outOffset Offset in the output buffer
     * @return Decrypt result
     */
    @Override
    public int sendStreamData(byte[] inBuf, int offset, int count, byte[] outBuf, int outOffset) {
        // The check that offset + count is greater than 0 catches int overflow; for example,
        // offset 2147483640 plus count 20 wraps to a negative sum, which would otherwise pass the
        // upper-bound test.
        if (inBuf == null || offset < 0 || count <= 0 || offset + count <= 0 || offset + count > inBuf.length) {
            Log.e(TAG, "decrypt: invalid in buf");
            return -1;
        }
        // Because outOffset must be below outBuf.length, at least one byte of output space is
        // always available.
        if (outBuf == null || outOffset < 0 || outOffset >= outBuf.length) {
            Log.e(TAG, "decrypt: invalid out buf");
            return -1;
        }
        // The native call writes into a temporary buffer sized to the remaining output space; with
        // outBuf length 100 and outOffset 40, that is 60 bytes.
        int outCount = outBuf.length - outOffset;
        ByteBuffer buffer = ByteBuffer.allocateDirect(outCount);
        if (buffer == null) {
            Log.e(TAG, "decrypt: allocateDirect failed, count=" + outCount);
            return -1;
        }
        byte[] tmpBuf = buffer.array();

        int ret = -1;
        try {
            ret = decryptNative(nativeHandle, inBuf, offset, count, tmpBuf, 0);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "decrypt:" + e.getMessage());
        }
        // Zero or a negative native result is returned as is, and nothing is copied into outBuf.
        if (ret <= 0) {
            return ret;
        }

        // A result larger than the space offered is rejected so the copy below cannot write past
        // the end of outBuf.
        if (ret > outCount) {
            Log.e(TAG, "decrypt: count=" + outCount + " but ret=" + ret);
            return -1;
        }
        // Only the reported number of bytes is copied, starting at outOffset; the rest of outBuf
        // is left untouched.
        System.arraycopy(tmpBuf, 0, outBuf, outOffset, ret);
        return ret;
    }

    /**
     * Determine whether the data stream corresponding to the session has been established.
     *
     * @return The session status
     */
    @Override
    public boolean isActive() {
        // Only a positive value counts as active, so the -1 fallback reads as inactive.
        return getPropInt(PROP_ID_13) > 0;
    }

    /**
     * Get encrypt overhead.
     *
     * @return Encrypt overhead
     */
    @Override
    public int getChannelId() {
        // Falls back to 0, not -1 as the property getters do, when the native method cannot be
        // linked.
        int ret = 0;
        try {
            ret = getEncryptOverheadNative(nativeHandle);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "getEncryptOverhead:" + e.getMessage());
        }
        return ret;
    }

    /**
     * The session's link mode: MODE_FIRST on the wifi route and MODE_SECOND on the bluetooth route
     * (the route setEnabled reads through getBufferSize), MODE_NONE otherwise.
     */
    @Override
    public int getMode() {
        int routeType = getBufferSize();
        if (routeType == ROUTE_TYPE_WIFI) {
            return MODE_FIRST;
        }
        return routeType == ROUTE_TYPE_BLUETOOTH ? MODE_SECOND : MODE_NONE;
    }

    /**
     * Get session buf size
     *
     * @return session buf size
     */
    @Override
    public int getBufferSize() {
        return getPropInt(PROP_ID_6);
    }

    /**
     * The data cache.
     */
    public Session.IDataCache dataCache = null;

    /**
     * The synchronous lock of data cache.
     */
    public final Object cacheLock = new Object();

    /**
     * Get data cache.
     *
     * @return the data cache.
     */
    @Override
    public IDataCache getDataCache() {
        // Reads and writes of dataCache share cacheLock, so a cache set on one thread is seen by
        // getDataCache on another.
        synchronized (cacheLock) {
            return dataCache;
        }
    }

    /**
     * Get session flags
     *
     * @return session flags
     */
    @Override
    public int getFlags() {
        return getPropInt(0);
    }

    /**
     * Get group id
     *
     * @return group id
     */
    @Override
    public String getGroupId() {
        return getPropString(PROP_ID_4);
    }

    @Override
    public int getStatus() {
        return getPropInt(PROP_ID_15);
    }

    /**
     * Encrypt data according to the specified buffer.
     *
     * @param in     Pointer to the buffer which wait to be encrypted
     * @param offset Offset of the input buffer which wait to be encrypted
     * @param count  Length of the input buffer which wait to be encrypted.
     * @param out    The output buffer.
     * @param ofs    Output offset
     * @return Encrypt result
     */
    @Override
    public int sendStreamDataEx(byte[] in, int offset, int count, byte[] out, int ofs) {
        // Same range and overflow checks as the decrypt path in sendStreamData.
        if (in == null || offset < 0 || count <= 0 || offset + count <= 0 || offset + count > in.length) {
            Log.e(TAG, "encrypt: invalid in buf");
            return -1;
        }

        if (out == null || ofs < 0 || ofs >= out.length) {
            Log.e(TAG, "encrypt: invalid out buf");
            return -1;
        }
        // The temporary buffer is sized to the space from ofs to the end of out; only the ret
        // bytes the native call reports are copied back, after the same bounds check.
        int outCount = out.length - ofs;
        ByteBuffer buffer = ByteBuffer.allocateDirect(outCount);
        if (buffer == null) {
            Log.e(TAG, "encrypt: allocateDirect failed, count=" + outCount);
            return -1;
        }
        byte[] tmpBuf = buffer.array();

        int ret = -1;
        try {
            ret = encryptNative(nativeHandle, in, offset, count, tmpBuf, 0);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "encrypt:" + e.getMessage());
        }
        if (ret <= 0) {
            return ret;
        }

        if (ret > outCount) {
            Log.e(TAG, "encrypt: count=" + outCount + " but ret=" + ret);
            return -1;
        }
        System.arraycopy(tmpBuf, 0, out, ofs, ret);
        return ret;
    }

    /**
     * Get timeout information.
     *
     * @return the native session handle.
     */
    @Override
    public long getTimeout() {
        return nativeHandle;
    }

    /**
     * Get local app sessionName
     *
     * @return sessionName
     */
    @Override
    public String getName() {
        return getPropString(2);
    }

    /**
     * Configuration peer stream data options.
     *
     * @param id   stream type ID
     * @param type The type of data option
     * @param attr Data stream options
     * @return the result of the native call, or false if the parameters are invalid
     */
    @Override
    public boolean setStreamAttr(int id, int type, IStream.StreamAttr attr) {
        if (id < 0 || type < 0 || attr == null) {
            Log.e(TAG, "invalid parameters in setStreamOpt id=" + id + ", key=" + type);
            return false;
        }
        return setStreamOptNative(nativeHandle, id, type, attr);
    }

    /**
     * Send stream data.
     *
     * @param buffer  data body to be sent
     * @param addr addr
     * @return send result
     */
    @Override
    public int sendFrameInfo(byte[] buffer, byte[] addr) {
        // addr is not checked and is passed to the native call as given, null included.
        if (buffer == null || buffer.length == 0) {
            Log.e(TAG, "sendStream: invalid param");
            return -1;
        }

        int ret = -1;
        try {
            ret = sendStreamNative(nativeHandle, buffer, addr);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "sendStream:" + e.getMessage());
        }
        return ret;
    }

    /**
     * Send a byte buffer.
     *
     * @param buffer data to be sent.
     * @return Byte array sending status.
     */
    @Override
    public int sendBuffer(byte[] buffer) {
        // The upper limit is 4194304 bytes (4 * 1024 * 1024); empty, null or larger buffers return
        // -1 without a native call.
        if (buffer == null || buffer.length == 0 || buffer.length > 4194304) {
            Log.e(TAG, "sendBytes: invalid param");
            return -1;
        }

        int ret = -1;
        try {
            ret = sendBytesNative(nativeHandle, buffer);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "sendBytes:" + e.getMessage());
        }
        return ret;
    }

    /**
     * Receive data from peer side.
     *
     * @param in            input buffer
     * @param offset        offset of the inputBuff
     * @param inputBuffSize inputBuff's size
     * @return number of bytes actually received, or -1 if error.
     */
    @Override
    public int sendRange(byte[] in, int offset, int inputBuffSize) {
        // Same range and overflow checks as the encrypt and decrypt paths; the range must lie
        // fully inside in.
        if (in == null || offset < 0 || inputBuffSize <= 0 || offset + inputBuffSize <= 0
                || offset + inputBuffSize > in.length) {
            Log.e(TAG, "recv: invalid param");
            return -1;
        }

        // Data is received into a temporary buffer of inputBuffSize bytes, then copied into in at
        // offset, so in is written only when the native call reports a positive count that fits.
        ByteBuffer buffer = ByteBuffer.allocateDirect(inputBuffSize);
        if (buffer == null) {
            Log.e(TAG, "recv: allocateDirect failed, count=" + inputBuffSize);
            return -1;
        }
        byte[] tmpBuf = buffer.array();

        int ret = -1;
        try {
            ret = recvNative(nativeHandle, tmpBuf, 0, inputBuffSize);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "recv:" + e.getMessage());
        }
        if (ret <= 0) {
            return ret;
        }
        if (ret > inputBuffSize) {
            Log.e(TAG, "recv: count=" + inputBuffSize + " but ret=" + ret);
            return -1;
        }
        System.arraycopy(tmpBuf, 0, in, offset, ret);
        return ret;
    }

    /**
     * Get session tag.
     *
     * @return the session tag.
     */
    @Override
    public String getTag() {
        return getPropString(PROP_ID_10);
    }

    /**
     * Send a data frame with frame information.
     *
     * @param buffer         Data body to be sent
     * @param addr           addr
     * @param streamFrameInfo frame information
     * @return Frame sending status
     */
    @Override
    public int sendFrame(byte[] buffer, byte[] addr, IStream.StreamFrameInfo streamFrameInfo) {
        // Unlike sendFrameInfo, a null streamFrameInfo is rejected here; addr still passes through
        // unchecked.
        if (buffer == null || buffer.length == 0 || streamFrameInfo == null) {
            Log.e(TAG, "sendStream: invalid param");
            return -1;
        }

        int ret = -1;
        try {
            ret = sendStreamNative(nativeHandle, buffer, addr, streamFrameInfo);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "sendStream:" + e.getMessage());
        }
        return ret;
    }

    /**
     * Send flagged message.
     *
     * @param buffer data to be sent.
     * @param flag   flag passed to the native send.
     * @return Sending message status.
     */
    @Override
    public int sendFlagged(byte[] buffer, boolean flag) {
        // Messages are limited to 4096 bytes, far below the sendBuffer limit.
        if (buffer == null || buffer.length == 0 || buffer.length > 4096) {
            Log.e(TAG, "sendMessage: invalid param");
            return -1;
        }

        int ret = -1;
        try {
            ret = sendMessageNative(nativeHandle, buffer, flag);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "sendMessage:" + e.getMessage());
        }
        return ret;
    }

    /**
     * Send data via local session.
     *
     * @param in            The data buffer to be sent
     * @param offset        Offset of the data buffer to be sent
     * @param inputBuffSize Data buffer length to be sent
     * @return Sending status
     */
    @Override
    public int sendSegment(byte[] in, int offset, int inputBuffSize) {
        // The range is checked here; the native call then reads directly from in, with no
        // temporary copy.
        if (in == null || offset < 0 || inputBuffSize <= 0 || offset + inputBuffSize <= 0
                || offset + inputBuffSize > in.length) {
            Log.e(TAG, "send: invalid param");
            return -1;
        }

        int ret = -1;
        try {
            ret = sendNative(nativeHandle, in, offset, inputBuffSize);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "send:" + e.getMessage());
        }
        return ret;
    }

    /**
     * Whether the underlying connection is ready.
     *
     * @return whether the underlying connection is ready.
     */
    @Override
    public boolean isConnected() {
        // Only a positive value counts as connected, so the -1 fallback reads as not connected.
        return getPropInt(PROP_ID_12) > 0;
    }

    /**
     * Send message.
     *
     * @param message The information to be sent.
     * @return Message sending result.
     */
    @Override
    public int sendMessage(byte[] message) {
        // Always sends with the flag set to true; the 4096-byte limit in sendFlagged applies.
        return sendFlagged(message, true);
    }

    /**
     * Send file.
     *
     * @param sFileList The source file list.
     * @param dFileList The destination file list.
     * @return The return value and error number.
     */
    @Override
    public int setFileLists(List<String> sFileList, List<String> dFileList) {
        // Neither list is checked here; both are handed to the native call as given, and a link
        // failure returns -1.
        int ret;
        try {
            ret = sendFileNative(nativeHandle, sFileList, dFileList);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "sendFile:" + e.getMessage());
            ret = -1;
        }
        return ret;
    }

    /**
     * Get session information.
     *
     * @return session information.
     */
    @Override
    public String toString() {
        return getPropString(PROP_ID_14);
    }

    /**
     * Enable or disable wifi low latency mode on the peer and locally.
     *
     * @param enabled whether to enable the mode
     * @return the result of the local wifi call, or -1 on error
     */
    @Override
    public int setEnabled(boolean enabled) {
        int ret;
        // The route type is read through getBufferSize(); only ROUTE_TYPE_WIFI (1) or
        // ROUTE_TYPE_BLUETOOTH (2) lets the call go on, and any other value returns -1 before
        // anything is sent.
        int routeType = getBufferSize();
        if (routeType != ROUTE_TYPE_BLUETOOTH && routeType != ROUTE_TYPE_WIFI) {
            Log.e(TAG, "setWifiLowLatencyMode: route type is " + routeType);
            return -1;
        }

        // When enabling, the peer is switched first; if that fails, local wifi is not touched and
        // -1 is returned.
        if (enabled) {
            ret = setRemoteWifiLowLatencyMode(true);
            if (ret != 0) {
                return -1;
            }
            ret = WifiManagerEx.setWifiLowLatencyMode(appContext, true);
            // If the local switch fails after the peer succeeded, the peer is switched back off;
            // the result of that rollback is ignored and the local error is returned.
            if (ret != 0) {
                setRemoteWifiLowLatencyMode(false);
            }
            Log.i(TAG, "setWifiLowLatencyMode: enable wifi low latency, ret = " + ret);
            return ret;
        }
        // When disabling, the peer result is ignored, so the local mode is always switched off.
        setRemoteWifiLowLatencyMode(false);
        ret = WifiManagerEx.setWifiLowLatencyMode(appContext, false);
        Log.i(TAG, "setWifiLowLatencyMode: disable wifi low latency, ret=" + ret);
        return ret;
    }

    /**
     * Register a listener to receive the file data.
     *
     * @param recvListener is used to monitor the file receive status.
     * @param recvPath     is the path that used to receive the file.
     * @return the operation status.
     */
    @Override
    public boolean setFileReceiveListener(IFileReceiveListener recvListener, String recvPath) {
        boolean result = false;
        if (recvListener == null) {
            Log.e(TAG, "setFileReceiveListener: invalid param");
            return false;
        }

        try {
            result = setFileRecvListenerNative(nativeHandle, recvListener, recvPath);
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "setFileReceiveListener:" + e.getMessage());
        }
        return result;
    }

    /**
     * Get session retry count.
     *
     * @return the session retryCount.
     */
    @Override
    public int getRetryCount() {
        return getPropInt(PROP_ID_17);
    }

    /**
     * Get session max retry count.
     *
     * @return the session max retry count.
     */
    @Override
    public int getMaxRetry() {
        return getPropInt(PROP_ID_8);
    }

    @Override
    public int getErrorCode() {
        return getPropInt(PROP_ID_16);
    }

    /**
     * Set data cache.
     *
     * @param dataCache The data cache.
     */
    @Override
    public void setDataCache(IDataCache dataCache) {
        // Takes the same lock as getDataCache; null is stored as given.
        synchronized (cacheLock) {
            this.dataCache = dataCache;
        }
    }

    /**
     * The route type values that setEnabled accepts are ROUTE_TYPE_WIFI and ROUTE_TYPE_BLUETOOTH.
     */
    public static final int ROUTE_TYPE_NONE = 0;
    public static final int ROUTE_TYPE_WIFI = 1;
    public static final int ROUTE_TYPE_BLUETOOTH = 2;
    /**
     * Command words exchanged with the peer; the sender in setRemoteWifiLowLatencyMode and the
     * receiver in processCtrlMsg must agree on both values.
     */
    public static final int WIFI_LOW_LATENCY_ON_CMD = 0xABCD;
    public static final int WIFI_LOW_LATENCY_OFF_CMD = 0xDCBA;

    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    private native int getPropIntNative(long nativeHandle, int type);

    private native String getPropStringNative(long nativeHandle, int type);

    private native IStream.StreamAttr getStreamOptNative(long nativeHandle, int id, int type);

    private native boolean setStreamOptNative(long nativeHandle, int id, int type, IStream.StreamAttr attr);

    private native int decryptNative(long nativeHandle, byte[] inBuf, int offset, int count, byte[] outBuf,
            int outOffset);

    private native int getEncryptOverheadNative(long nativeHandle);

    private native int encryptNative(long nativeHandle, byte[] inBuf, int offset, int count, byte[] outBuf, int ofs);

    private native int sendStreamNative(long nativeHandle, byte[] buffer, byte[] addr);

    private native int recvNative(long nativeHandle, byte[] tmpBuf, int offset, int inputBuffSize);

    private native int sendStreamNative(long nativeHandle, byte[] buffer, byte[] addr,
            IStream.StreamFrameInfo streamFrameInfo);

    private native int sendBytesNative(long nativeHandle, byte[] buffer);

    private native int sendMessageNative(long nativeHandle, byte[] buffer, boolean hasTimeSens);

    private native int sendNative(long nativeHandle, byte[] in, int offset, int inputBuffSize);

    private native int sendCtrlMsgNative(long nativeHandle, byte[] in, boolean hasTimeSens);

    private native int sendFileNative(long nativeHandle, List<String> sFileList, List<String> dFileList);

    private native boolean setFileSendListenerNative(long nativeHandle, IFileSendListener listener);

    private native boolean setFileRecvListenerNative(long nativeHandle, IFileReceiveListener listener, String path);

    private native int setPropIntNative(long nativeHandle, int type, int value);

    private native int setPropStringNative(long nativeHandle, int type, String value);

}
