/*
 * Runs a native file-transfer server from Java and relays its events to a
 * HmtpServerStatesListener. The constructor starts a HandlerThread and loads the native libraries.
 * startServer or startServerWithRoot then create the native instance, keep its integer id in
 * mDfileId, register an adapter callback and read the port. Callback registration and stopping are
 * posted as messages and run on the handler thread, which drops every message except a stop while
 * no instance id exists. A stop calls the native stop, resets the port and quits the handler
 * thread, after which messages posted to it are no longer handled.
 */
package com.huawei.hwddmp.dfilesdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class HmtpServer
{
    public static final String TAG = "DFileServer";

    public static final int BYTE_MASK = 0xff;

    public static final int INT_SIZE_BYTES = 4;

    public static final int LONG_SIZE_BYTES = 8;

    /**
     * The what codes posted to mHandler. handleMessage acts only on these two and ignores any
     * other code.
     */
    public static final int MSG_SET_STATE_CALLBACK = 2;

    public static final int MSG_STOP_SERVER = 3;

    public static final int DEFAULT_WIFI_BAND = 2;

    /**
     * Stays -1 until startServer stores the id returned by hmtpServerNative. While it is negative,
     * the handler discards every message except stop requests.
     */
    public int mDfileId = -1;

    /**
     * Reported by isRunning. setRunning leaves it unchanged once mStopped is true.
     */
    public boolean mRunning = false;

    /**
     * Blocks a second start in both start methods and decides in stopDfileServer whether a native
     * stop is needed. It is set to true only after a non-negative native id has been obtained.
     */
    public boolean mStarted = false;

    /**
     * Set by stopDfileServer. After that, only setStopped(false) would let setRunning change
     * mRunning again.
     */
    public boolean mStopped = false;

    public String mRootDir;

    public final HmtpServerHandler mHandler;

    public final HandlerThread mHandlerThread;

    public AtomicBoolean mStateFlag = new AtomicBoolean(false);

    /**
     * The adapter built by registerListener. The handler reads this field when it processes the
     * message, not when the message was posted, so the native side gets whichever callback is
     * current at that moment.
     */
    public HmtpStateCallback mStateCallback = null;

    public HmtpServerStatesListener mStatesListener = null;

    public String mServerIp = null;

    /**
     * Holds -1 until a start reads the port from native, and is reset to -1 after a native stop.
     */
    public int mPort = -1;

    /**
     * Passed unchanged to hmtpServerNative on each start.
     */
    public byte[] keys = null;

    /**
     * Creates the server and starts a HandlerThread on which setting the state callback and
     * stopping the server are handled.
     */
    public HmtpServer(String serverIP, byte[] keys)
    {
        HmtpSdkLog.logDebug(TAG, "DfileServer entered.");
        mServerIp = serverIP;
        this.keys = keys;
        mHandlerThread = new HandlerThread("DFileServerHandler");
        mHandlerThread.start();
        Looper looper = mHandlerThread.getLooper();
        // If no looper is available, mHandler stays null and the libraries are not loaded here.
        // stopServer then refuses to post.
        if (looper != null)
        {
            mHandler = new HmtpServerHandler(looper);
            // A load failure is only logged and construction still completes, although the native
            // methods below depend on these libraries.
            if (!HmtpNativeInterface.loadLibraries())
            {
                HmtpSdkLog.logError(TAG, "load jni faild.");
            }
        }
        else
        {
            mHandler = null;
        }
    }

    /**
     * Returns the Dfile instance created in native.
     * 
     * @return the Dfile instance
     */
    public int getDfileId()
    {
        return mDfileId;
    }

    /**
     * Returns the port that the HmtpServer instance created in native use.
     * 
     * @return the port
     */
    public int getPort()
    {
        return mPort;
    }

    /**
     * Returns if the HmtpServer instance created in native is running.
     * 
     * @return if the HmtpServer instance is running.
     */
    public boolean isRunning()
    {
        return mRunning;
    }

    public final void stopHandlerThread()
    {
        if (mHandlerThread == null)
        {
            return;
        }
        // quit discards messages still queued, so a stop posted afterwards is never handled.
        if (!mHandlerThread.quit())
        {
            HmtpSdkLog.logError(TAG, "stop handler failed");
        }
    }

    /**
     * Stores the listener, builds its adapter, then posts MSG_SET_STATE_CALLBACK so the native
     * registration runs on the handler thread. The handler drops that message while mDfileId is
     * negative, which is why the start methods call this only after obtaining a non-negative id.
     */
    public final void registerListener(final HmtpServerStatesListener listener)
    {
        mStatesListener = listener;

        mStateCallback = createStateCallback(listener);
        Message message = Message.obtain();
        message.what = MSG_SET_STATE_CALLBACK;
        mHandler.sendMessage(message);
    }

    /**
     * The adapter forwards to the listener passed here, not to mStatesListener, so reassigning
     * that field later does not redirect callbacks. onFileMove and onFileFailed are ignored.
     */
    public final HmtpStateCallback createStateCallback(final HmtpServerStatesListener listener)
    {
        HmtpStateCallback callback = new HmtpStateCallback()
        {
            @Override
            public void onProgress(long prog)
            {
                listener.onProgress(prog);
            }

            @Override
            public void onTarFinished(String tarPath)
            {
                listener.onTarFinished(tarPath);
            }

            @Override
            public void onFileList(String[] fileList)
            {
                listener.onFileList(fileList);
            }

            @Override
            public void onPeriodError(int period, int errorCode)
            {
                HmtpSdkLog.logDebug(TAG, "onError.");
                listener.onPeriodError(period, errorCode);
            }

            @Override
            public void onReceiveFile(String filePath)
            {
                HmtpSdkLog.logDebug(TAG, "onReceiveFile.");
                listener.onReceiveFile(filePath);
            }

            @Override
            public void onFailure(int errorCode, String msg)
            {
                HmtpSdkLog.logError(TAG, "ready to close server socket");
                listener.onFailure(errorCode, msg);
            }

            @Override
            public void onFileMove(String srcFilePath, String destFilePath)
            {
                // do nothing
            }

            @Override
            public void onUploadProgress(String filePath, long partUploadSize, long uploadSize)
            {
                listener.onUploadProgress(filePath, partUploadSize, uploadSize);
            }

            @Override
            public String convertFileName(String fileName)
            {
                return listener.convertFileName(fileName);
            }

            @Override
            public void onDirList(String[] dirList)
            {
                listener.onDirList(dirList);
            }

            @Override
            public void onFileFailed(int ec, String errcode, String cnt)
            {
                // do nothing
            }

            @Override
            public void onServerClose(int errorCode, String msg)
            {
                listener.onServerClose(errorCode, msg);
            }
        };
        return callback;
    }

    // handler 用来完成功能的处理
    public class HmtpServerHandler extends Handler
    {
        private HmtpServerHandler(Looper looper)
        {
            super(looper);
        }

        public void sendTypedMessage(int what, Object obj)
        {
            Message message = Message.obtain();
            message.what = what;
            message.obj = obj;

            // A zero delay queues the message behind any messages already waiting, the same as
            // sendMessage.
            this.sendMessageDelayed(message, 0);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Messages that arrive before a native instance exists are discarded, except stop
            // requests.
            if (mDfileId < 0 && msg.what != MSG_STOP_SERVER)
            {
                HmtpSdkLog.logError(TAG, "can not handle message, mDfileId is " + mDfileId);
                return;
            }
            switch (msg.what)
            {
                case MSG_SET_STATE_CALLBACK:
                    // mDfileId is read when the message is handled, so the id current at that time
                    // is used.
                    invokeSetStateCallback(HmtpServer.this, mDfileId, mStateCallback);
                    break;
                case MSG_STOP_SERVER:
                    invokeStopServer(HmtpServer.this, mDfileId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Static forwarders used by the handler. They call the instance methods with the id passed in.
     */
    public static void invokeSetStateCallback(HmtpServer server, int dFileId,
            HmtpStateCallback stateCallback)
    {
        server.setStateCallback(dFileId, stateCallback);
    }

    public static void invokeStopServer(HmtpServer server, int dFileId)
    {
        server.stopDfileServer(dFileId);
    }

    public static HmtpStateCallback readStateCallback(HmtpServer server)
    {
        return server.mStateCallback;
    }

    public static int readDfileId(HmtpServer server)
    {
        return server.mDfileId;
    }

    public final void setStateCallback(int dFileId, final HmtpStateCallback stateCallback)
    {
        HmtpSdkLog.logInfo(TAG, "setStateCallback");
        if (dFileId < 0)
        {
            HmtpSdkLog.logError(TAG, "setStateCallback failed, mDfileId is " + dFileId);
            return;
        }
        hmtpSetStateCallbackNative(dFileId, stateCallback);
    }

    public final void stopDfileServer(int dfileId)
    {
        // Without a started server there is no native instance to stop, so only the handler thread
        // is quit. This is also how a stop posted while mDfileId is -1 still ends the thread.
        if (!mStarted)
        {
            stopHandlerThread();
            return;
        }
        // setRunning(false) must run before setStopped(true), because setRunning ignores calls
        // once mStopped is set.
        setRunning(false);
        setStarted(false);
        setStopped(true);

        // A started server holds a non-negative id, because both start methods return before
        // setStarted when the native id is negative. In this branch the handler thread is left
        // running.
        if (dfileId < 0)
        {
            HmtpSdkLog.logError(TAG, "setStateCallback failed, mDfileId is " + dfileId);
            return;
        }

        // Its return value is not checked. The port is cleared and the thread quit regardless of
        // the result.
        hmtpServerStopNative(dfileId);

        setPort(-1);
        HmtpSdkLog.logInfo(TAG, "stop dftp server successfully");
        stopHandlerThread();
    }

    // native function
    public native int hmtpServerNative(String serverIp, byte[] keys);

    public native int hmtpServerStopNative(int dfileId);

    public native int hmtpSetStateCallbackNative(int dfileId, HmtpStateCallback stateCallback);

    public native int hmtpServerSetRootPathNative(int dfileId, String rootDir);

    public native int getServerPortNative(int dfileId);

    public native int hmtpServerSetWifiBand(int band);

    public native int hmtpServerSetRootPathWithTypeNative(int dfileId, List<String> rootPath,
            int[] type, int typeNum);

    // api
    public void setLimit(int encrypMethod)
    {
        // unsupport now
    }

    public void setPort(int port)
    {
        mPort = port;
    }

    public final void setRunning(boolean isRunning)
    {
        if (!mStopped)
        {
            HmtpSdkLog.logDebug(TAG, "setRunning running = " + isRunning);
            mRunning = isRunning;
        }
    }

    public final void setStarted(boolean isStarted)
    {
        mStarted = isStarted;
    }

    public final void setStopped(boolean isStopped)
    {
        mStopped = isStopped;
    }

    /**
     * Reads a big-endian int from the first four bytes of the array.
     */
    public static int bytesToInt(byte[] src)
    {
        int value = 0;
        // For {0x01, 0x02, 0x03, 0x04}, shifts of 24, 16, 8 and 0 give 0x01020304 = 16909060. The
        // array needs at least four bytes, and any extra bytes are ignored.
        for (int i = 0; i < INT_SIZE_BYTES; i++)
        {
            int shift = (INT_SIZE_BYTES - 1 - i) * 8;
            // The mask turns a negative byte such as (byte) 0xFF into 255 instead of -1. A first
            // byte of 0x80 or more lands in the sign bit and gives a negative result, for example
            // {0x80, 0, 0, 0} gives Integer.MIN_VALUE.
            value += (src[i] & BYTE_MASK) << shift;
        }
        return value;
    }

    // api
    // 启动DFTP服务
    public void startServer(HmtpServerStatesListener listener)
    {
        HmtpSdkLog.logDebug(TAG, "startServer");
        // A second call while started is only logged, and the existing native instance is kept.
        if (HmtpServer.this.mStarted)
        {
            HmtpSdkLog.logError(TAG, "server start again while server has already started");
            return;
        }
        // The returned id is stored as is. If it is negative, the start is abandoned and the
        // server is not marked as started.
        mDfileId = hmtpServerNative(mServerIp, keys);
        if (mDfileId < 0)
        {
            HmtpSdkLog.logError(TAG, "start server failed, mDfileId is " + mDfileId);
            return;
        }

        // Posted only now, when the id is non-negative, so the handler does not drop it. The
        // registration completes later on the handler thread.
        registerListener(listener);

        // Read synchronously from the native instance. mPort stays -1 until this point.
        setPort(getServerPortNative(mDfileId));

        // The flags are set last, so a start that fails earlier leaves mStarted false and a later
        // start can retry.
        setStarted(true);
        setRunning(true);
    }

    // 启动DFTP服务
    public void startServerWithRoot(String rootDir, HmtpServerStatesListener listener, int band)
    {
        HmtpSdkLog.logDebug(TAG, "startServer");
        if (HmtpServer.this.mStarted)
        {
            HmtpSdkLog.logError(TAG, "server start again while server has already started");
            return;
        }

        if (rootDir == null)
        {
            HmtpSdkLog.logError(TAG, "start() rootDir == null");
            // This does not change state, because mStarted was already checked to be false.
            setStarted(false);
            return;
        }

        // The band call takes no instance id and is made before the native instance exists. A
        // non-OK result is only logged and the start continues.
        if (hmtpServerSetWifiBand(band) != HmtpStateListener.RESULT_OK)
        {
            HmtpSdkLog.logError(TAG, "set wifi band fail");
        }
        mDfileId = hmtpServerNative(mServerIp, keys);
        if (mDfileId < 0)
        {
            HmtpSdkLog.logError(TAG, "start server failed, mDfileId is " + mDfileId);
            return;
        }
        mRootDir = rootDir;
        // Its boolean result is not used, so a failed root path does not stop the start.
        setRootPath(rootDir);

        HmtpSdkLog.logDebug(TAG, "startServer rootDir is " + mRootDir);

        // register listener
        registerListener(listener);

        // get port
        setPort(getServerPortNative(mDfileId));

        setStarted(true);
        setRunning(true);
    }

    /**
     * This is asynchronous: the stop runs later on the handler thread.
     */
    public void stopServer()
    {
        // mHandler is null only when the constructor got no looper. In that case the request is
        // logged and dropped.
        if (mHandler == null)
        {
            HmtpSdkLog.logError(TAG, "server stop mHandler null");
            return;
        }
        Message message = Message.obtain();
        message.what = MSG_STOP_SERVER;
        mHandler.sendMessage(message);
    }

    public boolean setRootPath(String rootDir)
    {
        // Returns true only when native returns RESULT_OK (0). It uses the current mDfileId, which
        // is -1 before a successful start.
        return (hmtpServerSetRootPathNative(mDfileId, rootDir) == HmtpStateListener.RESULT_OK);
    }

    public boolean setRootPathWithType(List<String> pathList, int[] listType, int typeNum)
    {
        return (hmtpServerSetRootPathWithTypeNative(mDfileId, pathList, listType, typeNum) == HmtpStateListener.RESULT_OK);
    }

}
