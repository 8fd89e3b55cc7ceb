package com.huawei.hwddmp.dfilesdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * function class for Client sdk
 *
 */
public class HmtpClient {
    public static final String TAG = "DFileClient";

    /**
     * Codes 201 to 208 below are the message codes HmtpClientHandler receives. 200 has no case
     * there.
     */
    public static final int MSG_RESERVED_200 = 200;

    public static final int MSG_SEND_FILE = 201;

    public static final int MSG_DELETE_FILE = 202;

    public static final int MSG_STOP = 203;

    public static final int MSG_SEND_LITTLE_FILES = 204;

    public static final int MSG_SEND_FILE_WITH_TYPE = 205;

    public static final int MSG_SEND_LITTLE_FILES_WITH_TYPE = 206;

    public static final int MSG_SEND_FILE_LIST = 207;

    public static final int MSG_SEND_FILE_LIST_WITH_TYPE = 208;

    // to change a int's byte value to a byte
    public static final int INT_SIZE_BYTES = 4;

    /**
     * Keeps a byte unsigned when widened. 0x80 becomes 128, not -128.
     */
    public static final int BYTE_MASK = 0xFF;

    // long size bytes
    public static final int LONG_SIZE_BYTES = 8;

    /**
     * mRunning, mStarted and mStopped change together in start() and doStop(). mRunning only
     * changes while mStopped is false.
     */
    public volatile boolean mRunning = false;

    public volatile boolean mStarted = false;

    public volatile boolean mStopped = false;

    public volatile boolean mQuitting = false;

    public HmtpStateCallback mStateCallback = null;

    public final HmtpClientHandler mHandler;

    public final HandlerThread mThread;

    /**
     * Set to true by every setStopped call, including setStopped(false) in start().
     */
    public AtomicBoolean mStopLatch = new AtomicBoolean(false);
    public HmtpClientStatesListener mListener = null;

    /**
     * Constructor
     * @param hostname IP of server
     * @param port port of server
     * @param key the key
     */
    public HmtpClient(String hostname, int port, byte[] key) {
        HmtpSdkLog.logDebug(TAG, "DfileClient entered. ");
        mServerIp = hostname;
        mServerPort = port;
        mKey = key;
        // All queued commands and the stop request run on this thread, one at a time, in the order
        // they were sent.
        mThread = new HandlerThread("DfileMonitor");
        mThread.start();
        Looper looper = mThread.getLooper();
        // getLooper() gives null if the thread could not run. mHandler then stays null, and every
        // send and stop method only logs.
        if (looper != null) {
            mHandler = new HmtpClientHandler(looper);
            // Libraries are loaded only when a handler exists. A load failure is only logged, and
            // construction still completes.
            if (!HmtpNativeInterface.loadLibraries()) {
                HmtpSdkLog.logError(TAG, "load jni faild.");
            }
        } else {
            mHandler = null;
        }
    }

    /**
     * Static accessors let the inner handler reach client state.
     */
    public static HmtpClientHandler getHandler(HmtpClient client) {
        return client.mHandler;
    }

    public static void stopClient(HmtpClient client) {
        client.doStop();
    }

    public static int getDfileIdOf(HmtpClient client) {
        return client.mDfileId;
    }

    /**
     * Big-endian over the first four bytes, so the array needs at least four. Example:
     * {0x00,0x00,0x01,0x02} gives 258, and {0xFF,0xFF,0xFF,0xFF} gives -1.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < INT_SIZE_BYTES; i++) {
            // Masking stops a negative byte from sign-extending into the upper bits already
            // shifted in.
            value = (value << Byte.SIZE) | ((int) bytes[i] & BYTE_MASK);
        }
        return value;
    }

    /**
     * asynchronous method that posts a delete request for a file to the handler thread
     * @param fileName file need delete
     */
    public void deleteFile(String fileName) {
        if (mHandler == null) {
            HmtpSdkLog.logError(TAG, "deleteFile " + "sendMessage mHandler null");
            return;
        }
        HmtpClientHandler.dispatchCommand(mHandler, MSG_DELETE_FILE, fileName);

    }

    /**
     * getter of DfileId
     * @return The id of D-FILE
     */
    public int getDfileId() {
        return this.mDfileId;
    }

    /**
     * a predication function to check whether client running
     * @return running or not
     */
    public boolean isRunning() {
        return this.mRunning;
    }

    /**
     * function for aim monitor thread quit
     */
    public final void quitMonitorThread() {
        if (null == mThread) {
            return;
        }

        // Looper quit discards messages still queued, so sends posted behind the stop request
        // never run.
        if (!mThread.quit()) {
            HmtpSdkLog.logError(TAG, "handler quit failed");
        }
    }

    /**
     * The returned session id is kept in mDfileId. Every handler and doStop refuse to use a
     * negative id.
     */
    public native int hmtpClientNative(String hostname, int port, byte[] key);

    public native int sendFileListNative(int servId, List<String> fileNames, List<String> distPaths,
                                          int retryTimes);

    public native int sendFileListWithTypeNative(int servId,
                                                  List<String> fileNames,
                                                  List<String> distPaths,
                                                  int filetype,
                                                  int retryTimes);

    public native int sendFileNative(int servId, String fileName, String distPath, int retryTimes);

    public native int sendFileToTarWithTypeNative(int servId,
                                                   List<String> fileNames,
                                                   String distPath,
                                                   int retryTimes);

    public native int sendFileWithTypeNative(int servId, String fileName,
                                              String distPath, int filetype, int retryTimes);

    public native int hmtpClientSetWifiBand(int wifiBand);

    public native int hmtpClientStopNative(int servId);

    public native int hmtpSetStateCallbackNative(int servId, HmtpStateCallback callback);

    /**
     * asynchronous method for send a single file to server
     * @param fileName the relative path of file based on device's WorkDir
     * @param distPath the relative path of file based on server's WorkDir
     * @param retryTimes the times of retry
     */
    public void sendFile(String fileName, String distPath, int retryTimes) {
        if (mHandler == null) {
            HmtpSdkLog.logError(TAG, "sendFile sendMessage mHandler null");
            return;
        }
        // Records only the latest single-file request, written on the caller's thread.
        mLocalPath = fileName;
        mRemotePath = distPath;
        HmtpClientFile file = new HmtpClientFile(fileName, distPath, retryTimes);
        HmtpClientHandler.dispatchCommand(mHandler, MSG_SEND_FILE, file);
    }

    /**
     * asynchronous method for send a single file to server with type
     * @param fileName the relative path of file based on device's WorkDir
     * @param distPath the relative path of file based on server's WorkDir
     * @param fileType the type of file
     * @param retryTimes the times of retry
     */
    public void sendFileWithType(String fileName, String distPath, int fileType, int retryTimes) {
        if (mHandler == null) {
            HmtpSdkLog.logError(TAG, "sendFile sendMessage mHandler null");
            return;
        }
        mLocalPath = fileName;
        mRemotePath = distPath;
        HmtpClientFile file = new HmtpClientFile(fileName, distPath, fileType, retryTimes);
        // fileType travels in both arg1 and the HmtpClientFile. The handler reads arg1.
        Message msg = mHandler.obtainMessage(MSG_SEND_FILE_WITH_TYPE, fileType, 0, file);
        mHandler.sendMessage(msg);
    }

    /**
     * asynchronous method for send some files to server 'distPaths' respectively,
     * each file of 'fileNames' is sent to the matching entry of 'distPaths'
     * arguments can not be NULL !
     * @param fileNames the relative path of file based on device's WorkDir
     * @param distPaths the relative path of file based on server's WorkDir
     */
    public void sendFiles(List<String> fileNames, List<String> distPaths) {
        if (mHandler == null) {
            HmtpSdkLog.logError(TAG, "sendFile sendMessage mHandler null");
            return;
        }
        // Only fileNames is checked for content. distPaths is passed on as given.
        if (null == fileNames || fileNames.size() == 0 || null == distPaths) {
            HmtpSdkLog.logError(TAG, "illegal arguments");
            return;
        }
        // Both lists are copied, so the caller may change its own lists after this returns.
        InnerFileList innerFileList = new InnerFileList(fileNames, distPaths);
        Message msg = mHandler.obtainMessage(MSG_SEND_FILE_LIST, 0, 0, innerFileList);
        mHandler.sendMessage(msg);
    }

    /**
     * asynchronous method for send some files to server 'distPaths' respectively,
     * each file of 'fileNames' is sent to the matching entry of 'distPaths'
     * arguments can not be NULL !
     * @param fileNames the relative path of file based on device's WorkDir
     * @param distPaths the relative path of file based on server's WorkDir
     * @param fileType the file type of DFile
     */
    public void sendFilesWithType(List<String> fileNames, List<String> distPaths,int fileType) {
        if (mHandler == null) {
            HmtpSdkLog.logError(TAG, "sendFile sendMessage mHandler null");
            return;
        }
        if (null == fileNames || fileNames.size() == 0 || null == distPaths) {
            HmtpSdkLog.logError(TAG, "illegal arguments");
            return;
        }

        InnerFileList innerFileList = new InnerFileList(fileNames, distPaths);

        Message msg = mHandler.obtainMessage(MSG_SEND_FILE_LIST_WITH_TYPE, fileType, 0, innerFileList);
        mHandler.sendMessage(msg);
    }

    /**
     * obsolete asynchronous method for send a number of files to a specific server dir,
     * the handler only logs the request
     * arguments can not be NULL !
     * @param fileNames the relative path of file based on device's WorkDir
     * @param distPath the relative path of directory based on server's WorkDir
     */
    public void sendLittleFiles(List<String> fileNames, String distPath) {
        if (mHandler == null) {
            HmtpSdkLog.logError(TAG, "sendFile sendMessage mHandler null");
            return;
        }
        if (null == fileNames || fileNames.size() == 0 || null == distPath) {
            HmtpSdkLog.logError(TAG, "illegal arguments");
            return;
        }
        // The handler for this code only logs. No transfer happens.
        LittleFiles littleFiles = new LittleFiles(fileNames, distPath);

        HmtpClientHandler.dispatchCommand(mHandler, MSG_SEND_LITTLE_FILES, littleFiles);
    }

    /**
     * asynchronous method for send a number of files to a specific server dir,
     * the files are packed into a tar file before sending to server
     * arguments can not be NULL !
     * @param fileNames the relative path of file based on device's WorkDir
     * @param distPath the relative path of directory based on server's WorkDir
     * @param fileType the file type of DFile
     */
    public void sendLittleFilesWithType(List<String> fileNames, String distPath,int fileType) {
        if (mHandler == null) {
            HmtpSdkLog.logError(TAG, "sendFile sendMessage mHandler null");
            return;
        }
        if (null == fileNames || fileNames.size() == 0 || null == distPath) {
            HmtpSdkLog.logError(TAG, "illegal arguments");
            return;
        }
        LittleFiles littleFiles = new LittleFiles(fileNames, distPath);

        // Handled by packing the files into one tar on the handler thread.
        Message msg = mHandler.obtainMessage(MSG_SEND_LITTLE_FILES_WITH_TYPE, fileType, 0, littleFiles);
        mHandler.sendMessage(msg);
    }

    /**
     * Registration is keyed by mDfileId, so this must run after hmtpClientNative has assigned it,
     * as start() does. The callback stays referenced from mStateCallback.
     */
    public final void registerStateCallback(final HmtpClientStatesListener listener) {

        this.mListener = listener;
        mStateCallback = new HmtpStateCallback() {
            /**
             * callback for converting a file name, always returns an empty name
             */
            @Override
           public String convertFileName(String fileName) {
                return "";
            }

            /**
             * callback for periodic upload error
             * @param errCode The error code of failure
             *
             * @param periodTimes the period times
             */
            @Override
            public void onPeriodError(int errCode, int periodTimes) {
               listener.onPeriodError(errCode, periodTimes);
            }

            @Override
            public void onFailure(int errorId, String msg) {
                listener.onFailure(errorId, msg);

            }

            @Override
            public void onServerClose(int errorId, String msg) {
                HmtpSdkLog.logDebug(TAG, "on stopped executed errorCode: "
                       + Integer.toString(errorId) + " Message: " + msg);
                listener.onServerClose(errorId, msg);
            }

            /**
             * callback for upload progress of one file
             * @param file the local path of the file
             * @param currentTransferedSize bytes uploaded so far
             * @param fileSize total bytes of the file
             */
            @Override
            public void onUploadProgress(String file,
                long currentTransferedSize, long fileSize) {
                listener.onUploadProgress(file, currentTransferedSize, fileSize);
            }
            /**
             * callback for upload one file finished
             * @param errCode The error code of failure
             * @param errMessage the error message
             * @param localFile the local path of the file
             */
            @Override
            public void onFileFailed(int errCode, String errMessage, String localFile) {
                // A per-file finish from the native side reaches the listener as onUploadFinished.
                HmtpSdkLog.logDebug(TAG, "onUploadOneFileFinished.");
                listener.onUploadFinished(errCode, errMessage, localFile);
            }

            /**
             * callback for upload one file start
             * @param local_path the path of files
             * @param dist_path push the file to server's WorkDir
             */
            @Override
            public void onFileMove(String local_path, String dist_path) {
                // A per-file move from the native side reaches the listener as onUploadStarted.
                HmtpSdkLog.logDebug(TAG, "onUploadOneFileStart.");
                listener.onUploadStarted(local_path, dist_path);
            }

            @Override
            public void onProgress(long progress) {
                listener.onProgress(progress);
            }

            // These events are not forwarded to the listener.
            @Override
            public void onFileList(String[] dfiles) {

            }

            @Override
            public void onDirList(String[] dfiles) {

            }

            @Override
            public void onReceiveFile(String file_path) {

            }

            @Override
            public void onTarFinished(String tarPath) {

            }

        };

        HmtpSdkLog.logDebug(TAG, "call hmtpSetStateCallbackNative.");
        hmtpSetStateCallbackNative(mDfileId, mStateCallback);
    }

    /**
     * setter for client running flag
     * @param running flag for whether is running
     */
    public final void setRunning(boolean running) {
        // Once stopped, this is ignored. Callers must clear mStopped before setting running, and
        // set running before setting stopped.
        if (mStopped == false) {
            HmtpSdkLog.logDebug(TAG, "setRunning running = " + running);
            this.mRunning = running;
        }
    }

    /**
     * setter for client start flag
     */
    public final void setStarted(boolean started) {
        this.mStarted = started;
    }

    /**
     * setter for client stop flag
     */
    public final void setStopped(boolean stopped) {
        this.mStopped = stopped;
        mStopLatch.set(true);
    }

    /**
     * asynchronous method to start client
     * @param listener a delegate of client transmission related callback
     * @param wifiBand default wifi band
     */
    public void start(HmtpClientStatesListener listener, int wifiBand) {
        // A null listener is rejected before any native call, so nothing is started.
        if (listener == null) {
            HmtpSdkLog.logError(TAG, "start htmp failed because listener is null");
            return;
        }

        // Runs synchronously on the caller's thread. A second call while started only logs.
        if (!mStarted) {
            HmtpSdkLog.logDebug(TAG, "client start");
            // A band failure is logged, and start continues.
            int ret = hmtpClientSetWifiBand(wifiBand);
            if (ret != 0) {
                HmtpSdkLog.logError(TAG, "set wifi band fail");
            }
            // Stored even when negative. The flags below are still set, and later send requests
            // then log and return on the handler thread.
            mDfileId = hmtpClientNative(mServerIp, mServerPort, mKey);
            registerStateCallback(listener);
            setStarted(true);
            // setStopped(false) must precede setRunning(true), otherwise the running flag stays
            // false.
            setStopped(false);
            setRunning(true);
        } else {
            HmtpSdkLog.logError(TAG, "HmtpClient has already started");
        }

    }

    /**
     * asynchronous method to stop a client
     */
    public void stop() {
        HmtpSdkLog.logDebug(TAG, "ready to stop Client");
        if (mHandler == null) {
            HmtpSdkLog.logError(TAG, "client stop mHandler null");
        } else {
            // Queued behind earlier sends, so requests posted before stop() are handled first.
            Message msg = Message.obtain();
            msg.what = MSG_STOP;
            mHandler.sendMessage(msg);
        }
    }

    public final void doStop() {
        if (mStarted) {
            HmtpSdkLog.logInfo(TAG, "client stop");
            // With a negative id, this quits the thread and returns without the native stop. The
            // flags stay as they were.
            if (mDfileId < 0) {
                HmtpSdkLog.logError(TAG, "mDfileId is " + mDfileId);
                quitMonitorThread();
                return;
            }
            hmtpClientStopNative(mDfileId);
            // setRunning(false) must come before setStopped(true), or it would be ignored.
            setRunning(false);
            setStarted(false);
            setStopped(true);
        }
        // Also reached when never started, so stop() before start() still ends the thread.
        quitMonitorThread();
    }

    public String mServerIp = null;
    public int mServerPort = -1;

    public String mLocalPath = null;
    public String mRemotePath = null;

    /**
     * -1 until start() assigns the native session id.
     */
    public int mDfileId = -1;
    public byte[] mKey = null;

    /**
     * Holds a single file request passed to the handler thread.
     *
     */
    public class HmtpClientFile {

        /**
         * Used when no type is given by the caller.
         */
        public static final int DEFAULT_FILE_TYPE = -1;

        public final String localPath;

        public final String remotePath;

        public int fileType;

        public int retryTimes;

        public HmtpClientFile(String localPath, String remotePath, int retryTimes) {
            this(localPath, remotePath, DEFAULT_FILE_TYPE, retryTimes);
        }

        public HmtpClientFile(String localPath, String remotePath, int fileType, int retryTimes) {
            this.localPath = localPath;
            this.remotePath = remotePath;
            this.retryTimes = retryTimes;
            this.fileType = fileType;
        }
    }

    public static class LittleFiles {

        public List<String> localPaths;

        public String remotePath;

        private LittleFiles(List<String> localPaths, String remotePath) {
            // The path list is copied, so the caller may reuse its list after queuing.
            this.localPaths = new ArrayList<>(localPaths);
            this.remotePath = remotePath;
        }

        public static List getLocalPaths(LittleFiles littleFiles) {
            return littleFiles.localPaths;
        }

        public static String getRemotePath(LittleFiles littleFiles) {
            return littleFiles.remotePath;
        }
    }

    public static class InnerFileList {
        public List<String> localPaths;

        public List<String> remotePaths;

        private InnerFileList(List<String> localFilePaths, List<String> remoteFilePaths) {
            this.localPaths = new ArrayList<>(localFilePaths);
            this.remotePaths = new ArrayList<>(remoteFilePaths);
        }

        public static List getLocalPaths(InnerFileList fileList) {
            return fileList.localPaths;
        }
        public static List getRemotePaths(InnerFileList fileList) {
            return fileList.remotePaths;
        }
    }

    /**
     * The Handler for client sdk
     *
     */
    public class HmtpClientHandler extends Handler {
        private HmtpClientHandler(Looper looper) {
            super(looper);
        }

        /**
         * dispatchCommand
         *
         * @param handler target handler
         * @param what whatMessage
         * @param obj object
         */
        public static void dispatchCommand(HmtpClientHandler handler,int what, Object obj) {
            handler.sendCommand(what, obj);
        }

        /**
         * getHandler returns this same handler, so this posts back onto the client's own thread.
         */
        public final void postToClient(int what, int arg1, int arg2) {
            Handler hd = getHandler(HmtpClient.this);
            hd.obtainMessage(what, arg1, arg2).sendToTarget();
        }

        /**
         * sendCommand
         *
         * @param what whatMessage
         * @param obj object
         */
        public final void sendCommand(int what, Object obj) {
            // Zero delay, so the command is queued in order behind what is already pending.
            sendDelayedCommand(what, 0, 0, obj, 0);
        }

        /**
          * sendDelayedCommand
          *
          * @param what     whatMessage
          * @param firstArg arg1
          * @param secondArg arg2
          * @param obj      object
          * @param delayMs  delayTime
          */
        public final void sendDelayedCommand(int what, int firstArg, int secondArg, Object obj, long delayMs) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = firstArg;
            msg.arg2 = secondArg;
            msg.obj = obj;
            sendMessageDelayed(msg, delayMs);
        }

        public final void handleSendFile(Message msg) {
            // A message with the wrong payload type is dropped without a log.
            if (!(msg.obj instanceof HmtpClientFile)) {
                return;
            }
            HmtpClientFile task = (HmtpClientFile) msg.obj;
            String localPath = task.localPath;
            String remotePath = task.remotePath;
            HmtpSdkLog.logDebug(TAG, "send file" + " localpath:" + localPath + " remotepath: " + remotePath);
            // The id is read when the message runs, not when it was queued.
            if (getDfileIdOf(HmtpClient.this) < 0) {
                HmtpSdkLog.logError(TAG, "failed to send file, mDfileId is "
                        + getDfileIdOf(HmtpClient.this));
                return;
            }
            sendFileNative(getDfileIdOf(HmtpClient.this), localPath, remotePath, task.retryTimes);
        }

        public final void handleSendFileWithType(Message msg) {
            if (!(msg.obj instanceof HmtpClientFile)) {
                return;
            }
            HmtpClientFile task = (HmtpClientFile) msg.obj;
            String localPath = task.localPath;
            String remotePath = task.remotePath;
            int fileType = msg.arg1;
            HmtpSdkLog.logDebug(TAG, "send file" + " localpath:" + localPath + " remotepath: " + remotePath);
            if (getDfileIdOf(HmtpClient.this) < 0) {
                HmtpSdkLog.logError(TAG, "failed to send file, mDfileId is "
                        + getDfileIdOf(HmtpClient.this));
                return;
            }
            sendFileWithTypeNative(getDfileIdOf(HmtpClient.this), localPath, remotePath, fileType, task.retryTimes);
        }

        public final void handleSendFileList(Message msg) {
            if (!(msg.obj instanceof InnerFileList)) {
                return;
            }
            InnerFileList fileList = (InnerFileList) msg.obj;
            HmtpSdkLog.logDebug(TAG, "send files");
            if (getDfileIdOf(HmtpClient.this) < 0) {
                HmtpSdkLog.logError(TAG, "failed to send file, mDfileId is "
                        + getDfileIdOf(HmtpClient.this));
                return;
            }
            sendFileListNative(getDfileIdOf(HmtpClient.this), InnerFileList.getLocalPaths(fileList),
                               InnerFileList.getRemotePaths(fileList), 1);
        }

        public final void handleSendFileListWithType(Message msg) {
            if (!(msg.obj instanceof InnerFileList)) {
                return;
            }
            InnerFileList fileList = (InnerFileList) msg.obj;
            int fileType = msg.arg1;
            HmtpSdkLog.logDebug(TAG, "send files with type");
            if (getDfileIdOf(HmtpClient.this) < 0) {
                HmtpSdkLog.logError(TAG, "failed to send file, mDfileId is "
                        + getDfileIdOf(HmtpClient.this));
                return;
            }
            sendFileListWithTypeNative(getDfileIdOf(HmtpClient.this), InnerFileList.getLocalPaths(fileList),
                               InnerFileList.getRemotePaths(fileList), fileType, 1);
        }

        public final void handleSendLittleFiles(Message msg) {
            if (!(msg.obj instanceof LittleFiles)) {
                return;
            }

            HmtpSdkLog.logError(TAG, "called an obsolete function");
            HmtpSdkLog.logDebug(TAG, "send little files ");
        }

        public final void handleSendLittleFilesWithType(Message msg) {
            if (!(msg.obj instanceof LittleFiles)) {
                return;
            }

            LittleFiles littleFiles = (LittleFiles) msg.obj;
            int fileType = msg.arg1;
            HmtpSdkLog.logDebug(TAG, "send little files with type");
            if (getDfileIdOf(HmtpClient.this) < 0) {
                HmtpSdkLog.logError(TAG, "failed to send file, mDfileId is "
                        + getDfileIdOf(HmtpClient.this));
                return;
            }
            sendFileToTarWithTypeNative(getDfileIdOf(HmtpClient.this), LittleFiles.getLocalPaths(littleFiles),
                                LittleFiles.getRemotePath(littleFiles), fileType);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SEND_FILE: {
                    handleSendFile(msg);
                    break;
                }

                case MSG_SEND_FILE_WITH_TYPE: {
                    handleSendFileWithType(msg);
                    break;
                }
                case MSG_SEND_FILE_LIST: {
                    handleSendFileList(msg);
                    break;
                }
                case MSG_SEND_FILE_LIST_WITH_TYPE: {
                    handleSendFileListWithType(msg);
                    break;
                }
                case MSG_SEND_LITTLE_FILES: {
                    handleSendLittleFiles(msg);
                    break;
                }
                case MSG_SEND_LITTLE_FILES_WITH_TYPE: {
                    handleSendLittleFilesWithType(msg);
                    break;
                }
                case  MSG_STOP: {
                    // Runs on this handler's own thread and then quits its looper. Messages queued
                    // after this are discarded.
                    stopClient(HmtpClient.this);
                    break;
                }
                // Codes without a case here are ignored.
                default:
                    break;
            }
        }
    }
}
