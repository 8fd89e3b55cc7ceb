/*
 * Singleton client that binds to a remote service by explicit component, unwraps an interceptor
 * binder to reach an IWearKit proxy, and forwards device-list, authorization, read, write, push
 * and command requests to it. Each public request is queued on one single-thread executor. The
 * queued task first calls bindService2 to make sure a proxy exists, waiting up to 30 seconds. It
 * then snapshots wearKit, makes the remote call and turns local failures into status 1 or 4 on the
 * caller's callback. getInstance must receive a context before binding or preference access can
 * work. An authorization flag persisted by requestAuthorization travels with getDeviceList and
 * sendDeviceCommand, and stream writes go out in chunks of at most 50 KB.
 */
package com.huawei.wearkit;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.wearkit.callback.IAuthorizationCallback;
import com.huawei.wearkit.callback.ResultCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WearKitApi插件对外封装
 */
public class WearKitApi implements ServiceConnection {
    private static final String WEAR_TAG = "WearKitApi";
    /**
     * Guards the whole check-then-bind-then-wait sequence, so a second caller waits for the first
     * attempt instead of issuing another bindService while the proxy is still null.
     */
    private static final Object bindLock = new Object();
    /**
     * Monitor shared by onServiceConnected (notifyAll after publishing the proxy) and bindService2
     * (timed wait for it).
     */
    private static final Object connectLock = new Object();
    /**
     * Set once by getInstance from the first non-null context; while null, no bind is attempted
     * and the stored flag reads as 0.
     */
    private static volatile Context appContext = null;
    /**
     * Volatile because it is written from the connection callbacks and read on the executor
     * thread; null before the first connection and again after a disconnect.
     */
    private volatile IWearKit wearKit;

    /**
     * Runs requests one at a time in submission order, so a task blocked in bindService2's wait
     * delays every request queued after it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Starts a bind attempt in the background as soon as the singleton is built; appContext is
     * already set by then, because getInstance assigns it before touching the holder.
     */
    private WearKitApi() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                bindService2();
            }
        });
    }

    /**
     * onServiceConnected
     *
     * @param name      ComponentName
     * @param service   IBinder
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Log.i(WEAR_TAG, "onServiceConnected");
        IWearKit wearKitLocal = null;
        try {
            // The calling uid and its package name are used only for the log line below.
            int callingUid = Binder.getCallingUid();
            // Returning here skips publishing and notifyAll, so a thread waiting in bindService2
            // only wakes on its 30-second timeout.
            if (appContext == null) {
                return;
            }
            String packageName1 = appContext.getPackageManager().getNameForUid(callingUid);
            Log.d(WEAR_TAG, "getCallingUid uid:" + callingUid + " packageName1:" + packageName1);
            // The connected binder is an interceptor; getServiceBinder(null) yields the real
            // IWearKit binder, which is then wrapped in a proxy. Any exception on this path leaves
            // wearKitLocal null.
            IWearBinderInterceptor wearBinderInterceptor = IWearBinderInterceptor.Stub.asInterface(service);
            IBinder binderService = wearBinderInterceptor.getServiceBinder(null);
            Log.i(WEAR_TAG, "binder: " + binderService);
            wearKitLocal = IWearKit.Stub.asInterface(binderService);
        } catch (Exception e) {
            Log.w(WEAR_TAG, "onServiceConnected exception");
        }
        // Publishing and notifying under the same lock that bindService2 re-checks under means the
        // waiter cannot miss the wakeup. On failure nothing is notified.
        synchronized (connectLock) {
            if (wearKitLocal == null) {
                Log.w(WEAR_TAG, "onServiceConnected error !");
            } else {
                this.wearKit = wearKitLocal;
                connectLock.notifyAll();
            }
        }
        Log.i(WEAR_TAG, "mApiAidl: " + wearKit);
    }

    /**
     * Returns at once when a proxy exists; otherwise requests a bind and blocks the calling thread
     * until a proxy is published or 30 seconds pass. Callers must re-read wearKit afterwards,
     * since it can still be null.
     */
    private void bindService2() {
        Log.d(WEAR_TAG, "bindService enter");
        synchronized (bindLock) {
            if (wearKit == null) {
                Log.w(WEAR_TAG, "bindService mApiAidl == null");
                // The intent names both the component class and the package, so it can resolve to
                // only that one service.
                Intent intent = new Intent("com.huawei.health.action.WEAR_KIT_SERVICE");
                intent.setClassName("com.huawei.health", "com.huawei.hihealthservice.HiHealthService");
                intent.setPackage("com.huawei.health");
                try {
                    if (appContext == null) {
                        return;
                    }
                    // bindService is asynchronous; the proxy arrives later through
                    // onServiceConnected, hence the wait below. Its return value is not checked,
                    // so the wait runs whether or not binding started.
                    appContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
                } catch (SecurityException e) {
                    // A refused bind is only logged; control still falls through to the wait.
                    Log.e(WEAR_TAG, "bindService SecurityException");
                }
                synchronized (connectLock) {
                    try {
                        // Covers a connection that completed between bindService and acquiring
                        // this lock, which would otherwise leave the thread waiting for a notify
                        // that already happened.
                        if (this.wearKit != null) {
                            Log.i(WEAR_TAG, "bindService bind mApiAidl is not null");
                            return;
                        } else {
                            // Waits at most 30000 ms. Timeout, spurious wakeup and interrupt all
                            // simply end the wait. Every caller runs on the executor thread, never
                            // on the thread that delivers onServiceConnected.
                            connectLock.wait(30000);
                        }
                    } catch (InterruptedException e) {
                        Log.e(WEAR_TAG, "bindService() InterruptedException");
                    }
                }
                Log.i(WEAR_TAG, "bindService bind over mApiAidl is " + this.wearKit);
            }
        }
    }

    /**
     * 获取WearKitApi实例
     *
     * @param context  本地APP的Context
     * @return 插件WearKitApi实例
     */
    public static WearKitApi getInstance(Context context) {
        // Only the first non-null context is kept, converted to the application context. Later
        // contexts are ignored, and a null context leaves appContext unset.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        // The holder class is initialized on this first read, after appContext has been assigned
        // above.
        return Instance.instance;
    }

    /**
     * 获取设备列表，结果通过ResultCallback回调
     *
     * @param callback  ResultCallback
     */
    public void getDeviceList(final ResultCallback callback) {
        Log.d(WEAR_TAG, "getDeviceList enter");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                bindService2();
                // Local snapshot so a disconnect that nulls the field between the check and the
                // call cannot cause a NullPointerException.
                final IWearKit kit = wearKit;
                if (kit == null) {
                    notifyResult(callback, 1, "getDeviceList mApiAidl is null");
                    Log.w(WEAR_TAG, "getDeviceList mApiAidl is null");
                    return;
                }
                try {
                    // The stored authorization flag accompanies the request. onResult reports only
                    // a status with a null result, while onChange reports a status with a result
                    // string; each one that arrives is forwarded.
                    kit.getDeviceList(getStoredFlag(), new IRealTimeCallback.Stub() {
                        /**
                         * onResult
                         *
                         * @param statusCode  int
                         * @throws RemoteException  远程调用异常
                         */
                        @Override
                        public void onResult(int statusCode) throws RemoteException {
                            Log.i(WEAR_TAG, "getDeviceList onResult");
                            notifyResult(callback, statusCode, null);
                        }

                        /**
                         * onChange
                         *
                         * @param errorCode  int
                         * @param result  String
                         * @throws RemoteException  远程调用异常
                         */
                        @Override
                        public void onChange(int errorCode, String result) throws RemoteException {
                            Log.i(WEAR_TAG, "getDeviceList onChange");
                            notifyResult(callback, errorCode, result);
                        }
                    });
                } catch (RemoteException e) {
                    Log.i(WEAR_TAG, "getDeviceList RemoteException");
                    notifyResult(callback, 1, "failed");
                }
            }
        });
    }

    /**
     * 请求健康Apk对本地APP进行鉴权初始化
     *
     * @param callback IAuthorizationCallback
     */
    public void requestAuthorization(final IAuthorizationCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // With no callback the whole request is dropped, including the bind attempt.
                if (callback == null) {
                    return;
                }
                bindService2();
                // Reads the field directly rather than through a snapshot like the other requests.
                if (wearKit == null) {
                    callback.onResult(1, "requestAuthorization mApiAidl is null");
                    Log.w(WEAR_TAG, "requestAuthorization mApiAidl is null");
                    return;
                }

                try {
                    wearKit.requestAuthorization(getStoredFlag(), new IBaseCallback.Stub() {
                        /**
                         *  onResult
                         * @param statusCode  int
                         * @param result  Map
                         * @throws RemoteException  远程调用异常
                         */
                        @Override
                        public void onResult(int statusCode, Map result) throws RemoteException {
                            // Non-zero status or a null map maps to code 4. On success the map's
                            // "flag" string is parsed and persisted, for example "3" stores 3 and
                            // reports 0 "success". A missing or non-numeric value throws
                            // NumberFormatException out of this method before any callback.
                            if (statusCode != 0 || result == null) {
                                callback.onResult(4, "remote fail");
                                return;
                            }
                            String resultStr = (String) result.get("flag");
                            int flag = Integer.parseInt(resultStr);
                            setStoredFlag(flag);
                            callback.onResult(0, "success");
                        }
                    });
                    Log.i(WEAR_TAG, "requestAuthorization end");
                } catch (RemoteException e) {
                    Log.e(WEAR_TAG, "requestAuthorization RemoteException");
                    callback.onResult(4, "requestAuthorization fail");
                } catch (Exception e) {
                    Log.e(WEAR_TAG, "requestAuthorization Exception");
                    callback.onResult(4, "requestAuthorization fail");
                }
            }
        });
    }

    /**
     * 用于本地APP与手表中健康Apk同包名的APP进行通信, 读取的数据写入输出流
     *
     * @param deviceId       String 目标设备的业务DeviceId
     * @param param          String 透传给对端的总参数
     * @param outputStream   OutputStream 输出流
     * @param callback       ResultCallback 结果回调
     */
    public void readFromWearable(final String deviceId, final String param, final OutputStream outputStream,
        final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                bindService2();
                final IWearKit kit = wearKit;
                if (kit == null) {
                    Log.i(WEAR_TAG, "readFromWearable:mApiAidl is null");
                    notifyResult(callback, 1, "failed");
                    return;
                }
                try {
                    kit.readFromWearable(deviceId, param, new IWearReadCallback.Stub() {
                        @Override
                        public void onResult(int statusCode, String resultCode, byte[] buff) throws RemoteException {
                            // A non-zero remote status is passed through unchanged with its result
                            // code. On success the bytes go to the caller's stream, when both
                            // exist, before 0 is reported. The stream is left open for the caller,
                            // and the callback is invoked directly, so it must be non-null.
                            if (statusCode != 0) {
                                callback.onResult(statusCode, resultCode);
                                return;
                            }
                            try {
                                if (outputStream != null && buff != null) {
                                    outputStream.write(buff);
                                }
                            } catch (IOException e) {
                                Log.i(WEAR_TAG, "readFromWearable IOException");
                                notifyResult(callback, 1, "failed");
                                return;
                            }
                            callback.onResult(0, resultCode);
                        }
                    });
                } catch (RemoteException e) {
                    Log.i(WEAR_TAG, "readFromWearable RemoteException");
                    notifyResult(callback, 1, "failed");
                }
            }
        });
    }

    /**
     * 用于本地APP与手表中健康Apk同包名的APP进行通信
     *
     * @param deviceId      String 目标设备的业务DeviceId
     * @param param         String 透传给对端的Header参数
     * @param inputStream   InputStream 输入流
     * @param callback      ResultCallback 结果回调
     */
    public void writeToWearable(final String deviceId, final String param, final InputStream inputStream,
        final ResultCallback callback) {
        Log.i(WEAR_TAG, "writeToWearable");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                bindService2();
                final IWearKit kit = wearKit;
                if (kit == null) {
                    Log.i(WEAR_TAG, "writeToWearable:mApiAidl is null");
                    notifyResult(callback, 1, "failed");
                    return;
                }

                // inputStream如果不为空，则认为是大文件，采用分包传输
                if (inputStream != null) {
                    try {
                        // 50 KB, i.e. 51200 bytes per chunk at most.
                        int maxBufferSize = 1024 * 50;

                        // 获取流文件的总长度
                        int availableSize = inputStream.available();
                        int remainSize = availableSize;
                        byte[] fullBuffer = new byte[maxBufferSize];
                        boolean isFinished = false;

                        // Trace for 120000 bytes: two full 51200-byte chunks leave 68800, then
                        // 17600. 17600 fits in one chunk, so a 17600-byte array is read and marked
                        // finished. An empty stream sends one zero-length chunk marked finished.
                        do {
                            // The full-size buffer is reused across chunks; only the final
                            // chunk gets its own array sized to the remainder.
                            byte[] buffer = fullBuffer;
                            if (remainSize <= maxBufferSize) {
                                buffer = new byte[remainSize];
                                isFinished = true;
                            }
                            int readSize = readChunk(inputStream, buffer);
                            // readChunk only returns short at end of stream, so a stream shorter
                            // than reported is trimmed to the bytes actually read and ends the
                            // transfer early.
                            if (readSize < buffer.length) {
                                buffer = Arrays.copyOf(buffer, readSize);
                                isFinished = true;
                            }
                            remainSize = isFinished ? 0 : remainSize - readSize;
                            JSONObject extendHeader = buildChunkHeader(availableSize, isFinished);

                            // 每次发送最多50K大小的包
                            sendWriteChunk(kit, deviceId, param, buffer, extendHeader.toString(), callback);
                        } while (remainSize > 0);
                    } catch (IOException | JSONException e) {
                        // After a read or JSON failure the caller gets status 1, and then a
                        // data-less write is still issued, whose remote result also reaches the
                        // callback.
                        Log.i(WEAR_TAG, "writeToWearable exception");
                        notifyResult(callback, 1, "failed");
                        sendWriteChunk(kit, deviceId, param, null, null, callback);
                    } finally {
                        // Within the stream branch the stream is closed on every path, so this
                        // method takes ownership of it.
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Log.i(WEAR_TAG, "writeToWearable:close inputStream IOException");
                        }
                    }
                } else {
                    // Same single data-less call as the failure path above.
                    Log.i(WEAR_TAG, "writeToWearable is not a big file.");
                    sendWriteChunk(kit, deviceId, param, null, null, callback);
                }
            }
        });
    }

    /**
     * Callers pass the proxy they have checked for null.
     */
    private void sendWriteChunk(IWearKit kit, String deviceId, String requestHeader, byte[] buffer,
        String header, final ResultCallback callback) {
        // The remote result goes straight to the callback, which must be non-null, while a
        // RemoteException is reported as status 1 through the null-tolerant notifyResult.
        try {
            kit.writeToWearable(deviceId, requestHeader, buffer, header, new IWearWriteCallback.Stub() {
                @Override
                public void onResult(int statusCode, String resultCode) throws RemoteException {
                    callback.onResult(statusCode, resultCode);
                }
            });
        } catch (RemoteException e) {
            Log.i(WEAR_TAG, "writeToWearable RemoteException");
            notifyResult(callback, 1, "failed");
        }
    }

    /**
     * "size" is the full stream length, identical for every chunk. "is_finished" is true only for
     * the last chunk sent.
     */
    private JSONObject buildChunkHeader(int file_size, boolean isFinished) throws JSONException {
        JSONObject extendHeader = new JSONObject();
        extendHeader.put("size", file_size);
        extendHeader.put("is_finished", isFinished);
        return extendHeader;
    }

    /**
     * Loops because one read may return fewer bytes than requested. It stops when the buffer is
     * full or read returns -1, and returns the count, which is 0 for an empty buffer or a stream
     * already at its end.
     */
    private static int readChunk(InputStream in, byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int n = in.read(buffer, total, buffer.length - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }

    /**
     * 向手表中与本地APP同包名的APP推送消息
     *
     * @param deviceId   String 目标设备的业务DeviceId
     * @param msgParams  String 透传给对端的数据内容
     * @param callback   ResultCallback 结果回调
     */
    public void pushMsgToWearable(final String deviceId, final String msgParams, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                bindService2();
                final IWearKit kit = wearKit;
                if (kit == null) {
                    Log.e(WEAR_TAG, "pushMsgToWearable:mApiAidl is null");
                    notifyResult(callback, 1, "failed");
                    return;
                }
                try {
                    // The remote error code and result string are forwarded unchanged. A
                    // RemoteException becomes status 1.
                    kit.pushMsgToWearable(deviceId, msgParams, new IWearCommonCallback.Stub() {

                        @Override
                        public void onResult(int errCode, String icResult) throws RemoteException {
                            callback.onResult(errCode, icResult);
                        }
                    });
                } catch (RemoteException e) {
                    Log.e(WEAR_TAG, "pushMsgToWearable RemoteException");
                    notifyResult(callback, 1, "failed");
                }
            }
        });
    }

    /**
     * Used for locally generated outcomes; a null callback silently drops the result. Status 1 is
     * the local code for a missing proxy or failed remote call.
     */
    private void notifyResult(ResultCallback callback, int statusCode, Object result) {
        if (callback != null) {
            callback.onResult(statusCode, result);
        }
    }

    /**
     * 根据本地Context获取SharedPreferences中存储的鉴权结果
     *
     * @return 鉴权结果状态码
     */
    private int getStoredFlag() {
        // Yields 0 when there is no context, no preferences, or nothing stored yet; the
        // preferences file and key share the same name.
        if (appContext == null) {
            return 0;
        }
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("wear_kit", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return 0;
        }
        return sharedPreferences.getInt("wear_kit", 0);
    }

    /**
     * 将新的鉴权结果状态码，存入SharedPreferences中
     *
     * @param flag  int
     */
    private void setStoredFlag(int flag) {
        if (appContext == null) {
            return;
        }
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("wear_kit", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        // apply() persists in the background, but the new value is visible to the next
        // getStoredFlag call at once.
        sharedPreferences.edit().putInt("wear_kit", flag).apply();
    }

    /**
     * onServiceDisconnected
     *
     * @param name  ComponentName
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.i(WEAR_TAG, "onServiceDisconnected");
        // Clearing the proxy makes the next request's bindService2 bind again and wait for a fresh
        // connection.
        this.wearKit = null;
    }

    /**
     * 发送command给对端实时通道
     *
     * @param deviceCommand   String
     * @param callback      ResultCallback
     */
    public void sendDeviceCommand(final String deviceCommand, final ResultCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                bindService2();
                if (wearKit == null) {
                    notifyResult(callback, 1, "failed");
                    Log.w(WEAR_TAG, "sendDeviceCommand mApiAidl is null");
                    return;
                }
                try {
                    Log.i(WEAR_TAG, "start to invoke wearkit binder");

                    // 携带SharedPreferences中存储的鉴权结果
                    wearKit.sendDeviceCommand(getStoredFlag(), deviceCommand, new IRealTimeCallback.Stub() {
                        @Override
                        public void onResult(int errCode) throws RemoteException {
                            Log.i(WEAR_TAG, "sendDeviceCommand onResult errCode = " + errCode);
                            notifyResult(callback, errCode, null);
                        }

                        @Override
                        public void onChange(int errorCode, String icResult) throws RemoteException {
                            Log.i(WEAR_TAG, "sendDeviceCommand onChange errorCode" + errorCode);
                            notifyResult(callback, errorCode, icResult);
                        }
                    });
                } catch (RemoteException e) {
                    Log.e(WEAR_TAG, "sendDeviceCommand RemoteException");
                    notifyResult(callback, 1, "failed");
                } catch (Exception e) {
                    Log.e(WEAR_TAG, "sendDeviceCommand Exception");
                    notifyResult(callback, 1, "failed");
                }
            }
        });
    }

    /**
     * Holder idiom: JVM class initialization creates exactly one WearKitApi on first access to
     * instance, without explicit locking.
     */
    static class Instance {
        public static final WearKitApi instance = new WearKitApi();

        private Instance() {}
    }
}
