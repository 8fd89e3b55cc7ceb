/*
 * Drives one BLE link to a single device. It connects over GATT, finds a service whose UUID comes
 * from the device info, turns on notifications for one characteristic and writes command bytes to
 * another. It reports state, incoming data and MTU to a state callback. Connection steps run as
 * numbered messages on a dedicated handler thread, and the platform's GATT callbacks post the next
 * step. Notified bytes pass through a second handler thread before reaching the callback. One
 * monitor guards the gatt handle and the write characteristic, while a separate lock and condition
 * let a sender wait briefly for write confirmation.
 */
package com.huawei.wallet.btsdk.manager.connect.deviceservice;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.huawei.wallet.btsdk.manager.control.BTDeviceManager;
import com.huawei.wallet.btsdk.model.DeviceInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@TargetApi(18)
@SuppressLint({"NewApi"})
public class BTDeviceBLEService implements BTDeviceServiceBase {
    private static final String BLUETOOTH_COMMAND_NOTIFY_CHARACTERISTIC_UUID = "0000fffe-0000-1000-8000-00805f9b34fb";
    private static final String BLUETOOTH_COMMAND_WRITE_CHARACTERISTIC_UUID = "0000fffd-0000-1000-8000-00805f9b34fb";
    private static final String BLUETOOTH_DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";
    private static final String INVOCATION_EXCEPTION = "InvocationTargetException";
    private static final String ILLEGAL_EXCEPTION = "IllegalAccessException";
    private static final String NO_SUCH_METHOD_EXCEPTION = "NoSuchMethodException";
    // Refresh budget: refreshDeviceCache refreshes while refreshCount is at most this value, which
    // allows two refreshes before it gives up.
    private static final int REFRESH_DEVICE_CACHE_TIME_MAX = 1;
    // Zero is both the reset value for the refresh counter and the "no previous refresh type"
    // marker in lastRefreshType.
    private static final int REFRESH_DEVICE_CACHE_TIME_MIN = 0;
    private static final String TAG = "BTDeviceBLEService";
    public BluetoothDevice bluetoothDevice;
    // Reported through setState. The code uses 1 while a connect is under way (its log calls this
    // connecting) and 2 once the notification descriptor write succeeds. Release reports 4 when
    // the state was 1 and 3 otherwise.
    public int btConnectState;
    public BluetoothGatt bluetoothGatt;
    public BtDeviceStateCallback stateCallback;
    // Counts automatic reconnects made by release; connectBTDevice resets it to 0, and release
    // stops retrying once it reaches 3.
    public int connectTryTimes;
    // Created from gattLock in initHandlers; onCharacteristicWrite signals it to end a wait in
    // reSendBTDeviceData.
    public Condition connectedCondition;
    public DeviceInfo deviceInfo;
    public BluetoothGattCharacteristic notifyCharacteristic;
    public  BluetoothGattCharacteristic writeCharacteristic;
    public HandlerThread receiveThread;
    // Guards only the write-confirmation handshake (connectedCondition and waitingResend); the
    // gatt handle is guarded by gattHandleLock instead.
    public final ReentrantLock gattLock;
    // Set false before each send and true by onCharacteristicWrite, so it shows whether the
    // platform confirmed the latest write.
    public boolean commandSendResult;
    public Context context;
    // True while reSendBTDeviceData waits; the write callback clears it, which lets the waiter
    // tell a signal apart from a timeout.
    public boolean waitingResend;


    // Set by an explicit disconnect or by message 7 to stop release from scheduling a reconnect;
    // connectBTDevice clears it.
    public boolean disconnectRequested;
    public Handler receiveHandler;
    // Held whenever bluetoothGatt or writeCharacteristic is replaced or used for a write, because
    // the handler thread, senders and GATT callbacks all touch them.
    public final Object gattHandleLock;

    public HandlerThread connectThread;

    // Refreshes done so far for lastRefreshType; see refreshDeviceCache.
    public int refreshCount;

    public MsgHandler msgHandler;



    // Failure code (1 to 4) of the last cache refresh; 0 means none.
    public int lastRefreshType;


    public BTDeviceBLEService(Context ctx, BluetoothDevice device, DeviceInfo info,
                              BtDeviceStateCallback callback) {
        this.gattLock = new ReentrantLock();
        this.context = null;
        this.connectTryTimes = 0;
        this.lastRefreshType = REFRESH_DEVICE_CACHE_TIME_MIN;
        this.connectThread = new HandlerThread(TAG);
        this.msgHandler = null;
        this.refreshCount = REFRESH_DEVICE_CACHE_TIME_MIN;
        this.disconnectRequested = false;
        this.receiveThread = null;
        this.receiveHandler = null;
        this.commandSendResult = false;
        this.gattHandleLock = new Object();
        this.waitingResend = false;
        if (ctx != null) {
            this.context = ctx;
        }
        this.bluetoothDevice = device;
        this.deviceInfo = info;
        this.stateCallback = callback;
        // Starts both handler threads, so each instance owns two running threads until onDestroy
        // quits them.
        initHandlers();
    }

    // Returns false when no gatt is held; true only means the write was started, and the
    // confirmation arrives later in onCharacteristicWrite.
    public final boolean writeNotifyCharacteristic() {
        return this.bluetoothGatt != null && this.bluetoothGatt.writeCharacteristic(this.writeCharacteristic);
    }

    public int connectionId;

    @Override
    public void setConnectionPriority(int priority) {
        synchronized (gattHandleLock) {
            if (bluetoothGatt != null) {
                bluetoothGatt.requestConnectionPriority(priority);
            }
        }
    }

    @Override
    public void setServiceParam(int connectionId) {
        this.connectionId = connectionId;
    }

    @Override
    public void setConnectState(int connectState) {
        setState(connectState);
    }

    @Override
    public int getConnectState() {
        return this.btConnectState;
    }

    @Override
    public void connectBTDevice(BluetoothDevice device) {
        Log.i(TAG, "connectBTDevice");
        if (device == null) {
            return;
        }
        // A connect while in state 1 is ignored, and in state 2 the state is only re-reported.
        // Otherwise the retry count and disconnect flag are reset and message 1 tears down any old
        // gatt before connecting.
        if (1 == this.btConnectState) {
            Log.i(TAG, "connectBTDevice, device is connecting");
        } else {
            if (2 == this.btConnectState) {
                setState(2);
                return;
            }
            setState(1);
            this.connectTryTimes = 0;
            this.bluetoothDevice = device;
            this.disconnectRequested = false;
            // The connect runs on connectThread, so this call returns before it starts.
            this.msgHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onBluetoothStateChanged(int newState) {
        // A new state of 1 schedules message 7, which releases the link one second later only if
        // it is then in state 2.
        if (newState == 1 && this.msgHandler != null) {
            this.msgHandler.sendEmptyMessageDelayed(7, 1000);
        }
    }

    @Override
    public void disconnectBTDevice() {
        Log.i(TAG, "disconnectBTDevice");
        // The flag is set first so the release run by message 3 does not schedule a reconnect.
        this.disconnectRequested = true;
        this.msgHandler.sendEmptyMessage(3);
    }

    @Override
    public boolean sendBTDeviceData(byte[] data) {
        String str = null;
        Log.i(TAG, "sendBTDeviceData");
        if (data == null) {
            return false;
        }
        int reSendCount = REFRESH_DEVICE_CACHE_TIME_MIN;
        boolean writeComplete = false;
        // Under the gatt monitor, the value is set and the first write started; with no
        // characteristic or gatt, the method logs and returns false without writing.
        synchronized (this.gattHandleLock) {
            if (this.writeCharacteristic == null) {
                str = "ismWritePointOrmBluetoothGatt mWritePoint is null";
            } else if (this.bluetoothGatt == null) {
                str = "ismWritePointOrmBluetoothGatt mBluetoothGatt is null";
            } else {
                if (this.writeCharacteristic != null) {
                    this.writeCharacteristic.setValue(data);
                }
                // Cleared before writing so that only a confirmation for this write can set it
                // true.
                this.commandSendResult = false;
                if (this.bluetoothGatt != null && this.writeCharacteristic != null) {
                    writeComplete = writeNotifyCharacteristic();
                }
            }
            if (str != null) {
                Log.w(TAG, str);
                return false;
            }
        }
        // A single retry: reSendCount starts at 1 and the loop runs while it is at most 1, so a
        // failed first write gets one more attempt after a 100 ms sleep.
        if (!writeComplete) {
            reSendCount = REFRESH_DEVICE_CACHE_TIME_MAX;
            while (reSendCount <= 1) {
                sleepDelay(100);
                synchronized (this.gattHandleLock) {
                    if (!(this.bluetoothGatt == null || this.writeCharacteristic == null)) {
                        writeComplete = writeNotifyCharacteristic();
                        if (writeComplete) {
                            break;
                        }
                    }
                }
                reSendCount++;
            }
        }
        Log.i(TAG, "sendBTDeviceData, result:" + writeComplete + ", mIsBluetoothCommandSendResult: " + this.commandSendResult);
        // If the confirmation already arrived, the write result is returned. Otherwise
        // reSendBTDeviceData waits up to 200 ms; for example, a started write confirmed 50 ms
        // later returns true after that wait.
        return !this.commandSendResult ? reSendBTDeviceData(writeComplete) : writeComplete;
    }

    // The condition must come from gattLock because reSendBTDeviceData and onCharacteristicWrite
    // both use it under that lock; getLooper blocks until each started thread has a looper.
    public final void initHandlers() {
        this.connectedCondition = this.gattLock.newCondition();
        this.connectThread.start();
        this.msgHandler = new MsgHandler(this.connectThread.getLooper());
        this.receiveThread = new HandlerThread(TAG);
        this.receiveThread.start();
        this.receiveHandler = new ReceiveCommandHandler(this.receiveThread.getLooper());
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    // Every call, repeats included, is forwarded to the callback with the device address copied
    // into the device info; nothing is forwarded when the callback or the device info is null.
    public final void setState(int newState) {
        Log.i(TAG, "setState btConnectState: " + newState);
        this.btConnectState = newState;
        if (this.stateCallback != null && this.deviceInfo != null) {
            this.deviceInfo.setDeviceAddress(this.bluetoothDevice.getAddress());
            this.stateCallback.onDeviceConnectionStateChanged(this.deviceInfo, this.btConnectState);
        }
    }

    // Invokes the gatt's hidden refresh method by reflection and schedules message 2 so services
    // are rediscovered a second later. A call with a type other than lastRefreshType resets the
    // count, unless lastRefreshType is 0. Reflection errors are logged and give false.
    public final boolean refreshDeviceCache(BluetoothGatt gatt, int refreshType) {
        String errorMsg = "";
        Log.i(TAG, "refreshDeviceCache " + refreshType);
        if (gatt == null) {
            return false;
        }
        try {
            if (!(this.lastRefreshType == refreshType || this.lastRefreshType == 0)) {
                this.refreshCount = REFRESH_DEVICE_CACHE_TIME_MIN;
            }
            // Example with type 1 each time: refreshCount goes from 0 to 1, then from 1 to 2; a
            // third call finds 2 greater than 1 and releases the link instead.
            if (this.refreshCount <= 1) {
                this.refreshCount++;
                this.lastRefreshType = refreshType;
                Method localMethod = gatt.getClass().getMethod("refresh");
                // Posted before the invoke, so rediscovery is scheduled even if the invoke then
                // throws.
                this.msgHandler.sendEmptyMessageDelayed(2, 1000);
                return ((Boolean) localMethod.invoke(gatt)).booleanValue();
            }
            release();
            return false;
        } catch (NoSuchMethodException e) {
            errorMsg = NO_SUCH_METHOD_EXCEPTION;
        } catch (IllegalAccessException e) {
            errorMsg = ILLEGAL_EXCEPTION;
        } catch (InvocationTargetException e) {
            errorMsg = INVOCATION_EXCEPTION;
        }
        Log.w(TAG, errorMsg);
        return false;
    }

    // Waits up to 200 ms on connectedCondition for onCharacteristicWrite. waitingResend stays true
    // only when no confirmation cleared it, so a timed-out wait after a failed write makes one
    // last attempt; a write that had started is returned as true without another try.
    public final boolean reSendBTDeviceData(boolean writeResult) {
        Log.i(TAG, "reSendBTDeviceData " + writeResult);
        this.gattLock.lock();
        this.waitingResend = true;
        try {
            Log.i(TAG, "reSendBTDeviceData value " + this.connectedCondition.await(200, TimeUnit.MILLISECONDS));
            if (this.waitingResend && !writeResult) {
                synchronized (this.gattHandleLock) {
                    if (!(this.bluetoothGatt == null || this.writeCharacteristic == null)) {
                        writeResult = writeNotifyCharacteristic();
                    }
                }
            }
        } catch (InterruptedException e) {
            Log.e(TAG, "reSendBTDeviceData InterruptedException");
        } finally {
            // Reset here so that a later write confirmation takes its short-pause path.
            this.waitingResend = false;
            this.gattLock.unlock();
        }
        return writeResult;
    }

    // An interrupt is logged and ends the sleep early.
    public final void sleepDelay(int time) {
        try {
            Log.e(TAG, " sleepDelay delayTime: " + time);
            Thread.sleep((long) time);
        } catch (InterruptedException e) {
            Log.e(TAG, " sleepDelay InterruptedException ");
        }
    }

    // Runs connection steps on connectThread, keyed by msg.what: 1 connect, 2 discover services, 3
    // release, 4 timeout release, 5 direct gatt connect, 6 close the gatt and reconnect a second
    // later, 7 release when in state 2.
    public class MsgHandler extends Handler {
        public MsgHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 1:
                        Log.i(BTDeviceBLEService.TAG, "dealWithMsgConnectBleDevice");
                        // When a gatt is already held it is disconnected and closed first. A
                        // direct connect is posted in either case.
                        removeMessages(1);
                        // The teardown is done under the gatt monitor, so a send holding the same
                        // monitor sees either the open gatt or null.
                        if (BTDeviceBLEService.this.bluetoothGatt != null) {
                            synchronized (BTDeviceBLEService.this.gattHandleLock) {
                                BTDeviceBLEService.this.bluetoothGatt.disconnect();
                                BTDeviceBLEService.this.bluetoothGatt.close();
                                BTDeviceBLEService.this.bluetoothGatt = null;
                            }
                            sendEmptyMessage(5);
                            break;
                        } else {
                            sendEmptyMessage(5);
                            break;
                        }
                    case 2:
                        Log.i(BTDeviceBLEService.TAG, "dealWithMsgDiscoverService");
                        // Each pass arms a new 20 s timeout (message 4); onServicesDiscovered
                        // removes all of them on success.
                        sendEmptyMessageDelayed(4, 20000);
                        // Bond state 11 is BOND_BONDING; discovery is put off one second at a time
                        // until bonding ends.
                        if (BTDeviceBLEService.this.bluetoothDevice.getBondState() == 11) {
                            Log.i(BTDeviceBLEService.TAG, "dealWithMsgDiscoverService bondState = " + BTDeviceBLEService.this.bluetoothDevice.getBondState());
                            BTDeviceBLEService.this.msgHandler.sendEmptyMessageDelayed(2, 1000);
                            break;
                        } else if (BTDeviceBLEService.this.bluetoothGatt == null) {
                            Log.i(BTDeviceBLEService.TAG, "gatt is null");
                            break;
                        } else {
                            BTDeviceBLEService.this.bluetoothGatt.discoverServices();
                            break;
                        }
                    case 3:
                        BTDeviceBLEService.this.release();
                        break;
                    case 4:
                        Log.i(BTDeviceBLEService.TAG, "dealWithMsgDetectTimeout");
                        removeMessages(4);
                        BTDeviceBLEService.this.release();
                        break;
                    case 5:
                        Log.i(BTDeviceBLEService.TAG, "dealWithMsgDirectConnectBle");
                        synchronized (BTDeviceBLEService.this.gattHandleLock) {
                            Log.i(BTDeviceBLEService.TAG, "dealWithMsgDirectConnectBle into mGattHandleLock");
                            // The timeout is armed first, so a connect that never reports back is
                            // released after 20 s.
                            sendEmptyMessageDelayed(4, 20000);
                            // autoConnect is false and transport 2 is LE; results arrive in
                            // gattCallback.
                            BTDeviceBLEService.this.bluetoothGatt = BTDeviceBLEService.this.bluetoothDevice.connectGatt(BTDeviceBLEService.this.context, false, BTDeviceBLEService.this.gattCallback, 2);
                            break;
                        }
                    case 6:
                        Log.i(BTDeviceBLEService.TAG, "dealWithMsgCloseGatt");
                        if (BTDeviceBLEService.this.bluetoothGatt != null) {
                            BTDeviceBLEService.this.bluetoothGatt.close();
                            // The closed gatt stays in the field until message 5 replaces it one
                            // second later.
                            sendEmptyMessageDelayed(5, 1000);
                            break;
                        }
                        break;
                    case 7:
                        if (BTDeviceBLEService.this.btConnectState == 2) {
                            BTDeviceBLEService.this.disconnectRequested = true;
                            BTDeviceBLEService.this.release();
                            break;
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
                return;
            }
        }
    }

    // Runs on receiveThread, so the callback's handling of received data stays off the GATT
    // callback path.
    public class ReceiveCommandHandler extends Handler {
        public ReceiveCommandHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            if (message == null) {
                Log.e(BTDeviceBLEService.TAG,
                        "onDataReceived message == null");
            	return;
            }
            Log.i(BTDeviceBLEService.TAG,
                    "onDataReceived message.what: "
                    + message.what + ", message.obj instanceof byte[]: "
                    + (message.obj instanceof byte[]));
            super.handleMessage(message);
            if (message.what != 1) {
                return;
            }
            if (!(message.obj instanceof byte[])) {
                return;
            }
            byte[] data = (byte[]) message.obj;
            if (BTDeviceBLEService.this.stateCallback == null) {
                Log.i(BTDeviceBLEService.TAG, "onDataReceived mBluetoothDeviceStateCallback is null");
            } else {
                // The byte count goes in the resultCode slot, and isSendResult is false for
                // notified data.
                BTDeviceBLEService.this.stateCallback.onDataReceived(
                        BTDeviceBLEService.this.deviceInfo, data.length, data, false);
            }
        }
    }

    // Ends or retries a connection. Without a gatt it only reports the final state. With a gatt,
    // it closes it, drops every pending handler message (including the 20 s timeout) and resets
    // the refresh counters before deciding.
    public final void release() {
        Log.i(TAG, "release, current btConnectState=" + this.btConnectState);
        if (this.bluetoothGatt == null) {
            Log.i(TAG, "release, return because mBluetoothGatt == null");
            if (this.btConnectState == 1) {
                setState(4);
            } else {
                setState(3);
            }
        } else {
            synchronized (this.gattHandleLock) {
                Log.i(TAG, "release into mGattHandleLock, gatt is null: " + (this.bluetoothGatt == null));
                if (this.bluetoothGatt != null) {
                    this.bluetoothGatt.disconnect();
                    this.bluetoothGatt.close();
                    this.bluetoothGatt = null;
                }
                this.writeCharacteristic = null;
            }
            if (this.msgHandler != null) {
                this.msgHandler.removeCallbacksAndMessages(null);
            }
            this.lastRefreshType = REFRESH_DEVICE_CACHE_TIME_MIN;
            this.refreshCount = REFRESH_DEVICE_CACHE_TIME_MIN;
            this.notifyCharacteristic = null;
            Log.i(TAG, "current connect try times=" + this.connectTryTimes);
            // The final state is reported after 3 retries, in state 2, or when the bond state is
            // not 12 (BOND_BONDED).
            if (this.connectTryTimes >= 3 || 2 == this.btConnectState || this.bluetoothDevice.getBondState() != 12) {
                if (1 == this.btConnectState) {
                    setState(4);
                } else {
                    setState(3);
                }
                return;
            }
            // Trace from 0 tries with reconnect mode 3: three releases post message 5 after 2 s
            // and leave tries at 1, 2 and 3; the fourth release reports the final state.
            this.connectTryTimes++;
            if (BTDeviceManager.getInstance().getReconnectMode() != 3 || this.disconnectRequested) {
                if (this.btConnectState == 1) {
                    setState(4);
                } else {
                    setState(3);
                }
            } else {
                // retry the connection after a delay
                if (this.msgHandler != null) {
                    // The state is left as it is while the retry is pending.
                    this.msgHandler.sendEmptyMessageDelayed(5, 2000);
                }
            }
        }
    }

    // Closes the gatt, clears pending connect-thread messages and quits both threads. msgHandler
    // is null afterwards, and connectBTDevice and disconnectBTDevice dereference it, so the
    // instance is not for reuse.
    @Override
    public void onDestroy() {
        synchronized (this.gattHandleLock) {
            if (this.bluetoothGatt != null) {
                this.bluetoothGatt.disconnect();
                this.bluetoothGatt.close();
                this.bluetoothGatt = null;
            }
        }
        this.context = null;
        this.bluetoothDevice = null;
        this.stateCallback = null;
        if (this.connectThread != null) {
            if (this.msgHandler != null) {
                this.msgHandler.removeCallbacksAndMessages(null);
            }
            this.msgHandler = null;
            this.connectThread.getLooper().quit();
            this.connectThread = null;
        }
        if (this.receiveThread != null) {
            this.receiveThread.quit();
            this.receiveThread = null;
        }
    }
    // Platform GATT callbacks that move the link forward: a successful connect posts discovery,
    // discovery turns on notifications, and the descriptor write moves the link to state 2.
    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i(TAG, "dealWithOnConnectionStateChange status=" + status + ", newState=" + newState);
            BtDeviceStateCallback callback = stateCallback;
            if (callback != null) {
                callback.onDeviceLog(BTDeviceBLEService.this.deviceInfo, "dealWithOnConnectionStateChange status=" + status + ", newState=" + newState);
            }
            // Adopts the reported gatt when the field is null, so release can close it.
            if (bluetoothGatt == null) {
                bluetoothGatt = gatt;
            }
            // Status 0 with newState 2 is a successful connect; anything else, including a later
            // disconnect, goes to release, which may retry.
            if (status != 0 || newState != 2) {
                release();
            } else {
                Log.i(TAG, "device connect success");
                // Cancels the 20 s connect timeout.
                msgHandler.removeMessages(4);
                BtDeviceStateCallback connectedCallback = stateCallback;
                if (connectedCallback != null) {
                    connectedCallback.onConnected();
                }
                msgHandler.sendEmptyMessageDelayed(2, 1000);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.i(TAG, "dealWithOnServicesDiscovered " + status);
            BluetoothGatt currentGatt = bluetoothGatt;
            if (currentGatt == null) {
                release();
            } else if (status == 0) {
                msgHandler.removeMessages(4);
                // A missing service refreshes with type 1, a missing notify characteristic with
                // type 2, failed discovery with type 3, and a characteristic without the notify
                // property releases the link.
                BluetoothGattService gattService = bluetoothGatt.getService(UUID.fromString(deviceInfo.getServiceUuid()));
                if (gattService != null) {
                    synchronized (gattHandleLock) {
                        writeCharacteristic = gattService.getCharacteristic(UUID.fromString(BTDeviceBLEService.BLUETOOTH_COMMAND_WRITE_CHARACTERISTIC_UUID));
                    }
                    BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(UUID.fromString(BTDeviceBLEService.BLUETOOTH_COMMAND_NOTIFY_CHARACTERISTIC_UUID));
                    notifyCharacteristic = characteristic;
                    if (characteristic == null) {
                        refreshDeviceCache(bluetoothGatt, 2);
                    } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        // Turns on local delivery, then writes the enable value to the descriptor
                        // so the device starts sending; the result arrives in onDescriptorWrite.
                        bluetoothGatt.setCharacteristicNotification(notifyCharacteristic, true);
                        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(UUID.fromString(BTDeviceBLEService.BLUETOOTH_DESCRIPTOR_UUID));
                        if (descriptor != null) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            Log.i(TAG, "setCharacteristicMessage "+bluetoothGatt.writeDescriptor(descriptor));
                        }
                    } else {
                        release();
                    }
                } else {
                    refreshDeviceCache(bluetoothGatt, 1);
                }
            } else {
                refreshDeviceCache(currentGatt, 3);
            }
        }

        @Override // android.bluetooth.BluetoothGattCallback
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            Log.i(BTDeviceBLEService.TAG, "dealWithOnDescriptorWrite");
            // Success sets state 2 and clears the remembered refresh type; failure refreshes with
            // type 4. In both cases an MTU of 251 is requested, and the result comes through
            // onMtuChanged.
            if (status == 0) {
                setState(2);
                lastRefreshType = 0;
            } else {
                refreshDeviceCache(bluetoothGatt, 4);
            }
            Log.i(BTDeviceBLEService.TAG, "request mtu:" + gatt.requestMtu(251));
        }

        @Override // android.bluetooth.BluetoothGattCallback
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            Log.i(BTDeviceBLEService.TAG, "Mtu size=" + mtu + ", status=" + status);
            BtDeviceStateCallback callback = stateCallback;
            if (callback != null) {
                callback.onMtuChanged(mtu);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int sts) {
            if (sts != 0) {
                Log.i(BTDeviceBLEService.TAG, "dealWithOnCharacteristicRead" + sts);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int sts) {
            Log.i(BTDeviceBLEService.TAG, "dealWithOnCharacteristicWrite");
            // Marks the pending write as confirmed whatever sts is, then wakes any
            // reSendBTDeviceData waiter under gattLock.
            commandSendResult = true;
            // With no waiter, a 2 ms pause is taken before signalling.
            if (!waitingResend) {
                sleepDelay(2);
            }
            Log.d(BTDeviceBLEService.TAG, "awake@unLock");
            gattLock.lock();
            connectedCondition.signalAll();
            waitingResend = false;
            gattLock.unlock();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.i(BTDeviceBLEService.TAG, "dealWithOnCharacteristicChanged");
            // The value is read here and passed to receiveThread as message 1 for
            // ReceiveCommandHandler.
            byte[] result = characteristic.getValue();
            Message message = receiveHandler.obtainMessage();
            message.what = 1;
            message.obj = result;
            receiveHandler.sendMessage(message);
        }
    };


}
