/*
 * Sends queued commands to one BLE device and reassembles the device's replies. sendCommand queues
 * a command and posts message 1, and the handler thread then takes one command. It encodes the
 * command into link slices through the protocol wrapper, cuts each slice to the MTU and writes it
 * through the BLE service. Incoming data goes from the service callback through decodeChunk and
 * parseSlices, partial slices build up in sliceResponse, and complete responses go to the client
 * callback. Connection changes update connectionState, reset the wrapper and the reassembly
 * buffer, and a lingering state 1 posts message 2 to retry the connection. queueLock guards
 * changes to the queue.
 */
package com.huawei.wallet.btsdk.manager.datatransfer;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.huawei.wallet.btsdk.BTSDKApi;
import com.huawei.wallet.btsdk.manager.connect.deviceservice.BTDeviceBLEService;
import com.huawei.wallet.btsdk.manager.connect.deviceservice.BTDeviceServiceBase;
import com.huawei.wallet.btsdk.manager.connect.deviceservice.BtDeviceStateCallback;
import com.huawei.wallet.btsdk.manager.datatransfer.linklayerwrap.BTDeviceV2ProtocolDataWrap;
import com.huawei.wallet.btsdk.manager.datatransfer.model.BTDeviceLinkCommand;
import com.huawei.wallet.btsdk.manager.datatransfer.model.BTDeviceSliceResponse;
import com.huawei.wallet.btsdk.model.BTDeviceCommand;
import com.huawei.wallet.btsdk.model.DeviceInfo;
import com.huawei.wallet.btsdk.utils.HEXUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class BTDeviceCommandSender {
    /**
     * Same value as the delayed "what" posted on state 1; the handler's case 2 uses it to
     * reconnect.
     */
    public static final int MSG_TIMEOUT = 2;
    public Context context = null;
    public BluetoothDevice bluetoothDevice = null;
    public BTDeviceBLEService bleService = null;
    public BtDeviceStateCallback stateCallback = null;
    /**
     * -1 until updateMtu runs, then 80% of the MTU, and passed to the wrapper as its maximum
     * length.
     */
    public int sliceLimit = -1;
    public int mtuSize = -1;
    /**
     * Pause after each link slice is written; updateMtu sets it to 50 ms.
     */
    public int sendIntervalMs = -1;
    public BTDeviceV2ProtocolDataWrap protocolWrap = null;
    /**
     * Reassembly buffer for slices that are not delivered on their own; resetSliceState empties
     * it.
     */
    public BTDeviceSliceResponse sliceResponse = new BTDeviceSliceResponse();
    /**
     * Last state taken from the service, or 4 when the send path finds the service not in state 2.
     */
    public int connectionState = 0;
    /**
     * Holds BTDeviceCommand objects; it is changed only under queueLock, although size checks
     * elsewhere read it without the lock.
     */
    public ArrayList commandQueue = new ArrayList(128);
    public boolean sending = false;
    public HandlerThread commandThread = null;
    public Handler commandHandler = null;
    public boolean lastSendSuccess = true;
    public final Object queueLock = new Object();
    /**
     * Callback given to the BLE service; it filters and records events before they reach
     * stateCallback.
     */
    public BtDeviceStateCallback bleCallback = new BtDeviceStateCallback() {
        @Override
        public void onDeviceConnectionStateChanged(DeviceInfo btDeviceInfo, int connectionState) {
            Log.i("BTDeviceCommandSender", "onDeviceConnectionStateChanged: " + connectionState);
            // With no client callback or no device info the event is dropped completely, and
            // connectionState is not updated either.
            if (BTDeviceCommandSender.this.stateCallback != null && btDeviceInfo != null) {
                // State 1 arms a 60 s reconnect (message 2), and any other state cancels it, so
                // the retry fires only if no other state arrives within a minute.
                if (1 == connectionState) {
                    Message message = Message.obtain();
                    message.what = 2;
                    BTDeviceCommandSender.this.commandHandler.sendMessageDelayed(message, 60000);
                } else {
                    BTDeviceCommandSender.this.commandHandler.removeMessages(2);
                }
                // A repeated state 2 is swallowed. A first state 2 is recorded and forwarded
                // without resetting the wrapper or the reassembly buffer.
                if (2 != connectionState) {
                    BTDeviceCommandSender.this.connectionState = connectionState;
                    // State 3 drops every queued command and pending send message, so nothing
                    // already queued is sent later.
                    if (3 == connectionState) {
                        if (!(BTDeviceCommandSender.this.commandQueue == null || BTDeviceCommandSender.this.commandQueue.size() == 0)) {
                            synchronized (BTDeviceCommandSender.this.queueLock) {
                                BTDeviceCommandSender.this.commandQueue.clear();
                            }
                        }
                        BTDeviceCommandSender.this.commandHandler.removeMessages(1);
                    }
                    // Each state other than 2 discards the wrapper's partial data and the
                    // reassembly buffer, so slices from an older link are never joined to new
                    // ones.
                    BTDeviceCommandSender.this.protocolWrap.reset();
                    BTDeviceCommandSender.this.resetSliceState();
                } else if (2 == BTDeviceCommandSender.this.connectionState) {
                    return;
                } else {
                    BTDeviceCommandSender.this.connectionState = connectionState;
                }
                BTDeviceCommandSender.this.stateCallback.onDeviceConnectionStateChanged(btDeviceInfo, connectionState);
            }
        }

        @Override
        public void onDataReceived(DeviceInfo btDeviceInfo, int index, byte[] data, boolean isLastPackage) {
            // The index is passed on as the data type for decodeChunk, and isLastPackage is
            // ignored here.
            BTDeviceCommandSender.this.onDataReceived(btDeviceInfo, index, data);
        }

        @Override
        public void onGattConnectSuccess() {
            Log.i("BTDeviceCommandSender", "onGattConnectSuccess");
            if (BTDeviceCommandSender.this.stateCallback != null) {
                BTDeviceCommandSender.this.stateCallback.onGattConnectSuccess();
            }
        }

        @Override
        public void onMtuChanged(int mtu) {
            Log.i("BTDeviceCommandSender", "onMtuSizeChanged, new size=" + mtu);
            // Only MTUs from 1 to 251 are accepted; any other value leaves the current sizes as
            // they were.
            if (mtu > 0 && mtu <= 251) {
                BTDeviceCommandSender.this.updateMtu(mtu);
            }
        }

        @Override
        public void onDeviceNameChanged(DeviceInfo btDeviceInfo, String btDeviceName) {
            if (BTDeviceCommandSender.this.stateCallback != null) {
                BTDeviceCommandSender.this.stateCallback.onDeviceNameChanged(btDeviceInfo, btDeviceName);
            }
        }
    };

    /**
     * A null device returns early and leaves the BLE service, wrapper and handler thread unset. A
     * null context falls back to the SDK-wide context.
     */
    public BTDeviceCommandSender(Context context2, BluetoothDevice btDevice, BtDeviceStateCallback stateCallback2, DeviceInfo deviceInfo) {
        if (btDevice == null) {
            Log.w("BTDeviceCommandSender", "BTDeviceCommandSender, btDevice is null");
            return;
        }
        if (stateCallback2 != null) {
            this.stateCallback = stateCallback2;
        }
        this.bluetoothDevice = btDevice;
        if (context2 == null) {
            context2 = BTSDKApi.getContext();
        }
        this.context = context2;
        this.bleService = new BTDeviceBLEService(this.context, btDevice, deviceInfo, this.bleCallback);
        initProtocol();
        initCommandThread();
    }

    /**
     * updateMtu must run first so the wrapper is built with sliceLimit 200 instead of -1;
     * setMaxLength is skipped there because the wrapper doesn't exist yet.
     */
    public final void initProtocol() {
        updateMtu(251);
        if (this.protocolWrap == null) {
            this.protocolWrap = new BTDeviceV2ProtocolDataWrap(this.context, this.sliceLimit);
        }
    }

    /**
     * The cast truncates: MTU 251 gives sliceLimit 200 (200.8), and MTU 23 gives 18 (18.4).
     */
    public final void updateMtu(int mtu) {
        this.sliceLimit = (int) (mtu * 0.8);
        this.mtuSize = mtu;
        this.sendIntervalMs = 50;
        BTDeviceV2ProtocolDataWrap bTDeviceV2ProtocolDataWrap = this.protocolWrap;
        if (bTDeviceV2ProtocolDataWrap != null) {
            bTDeviceV2ProtocolDataWrap.setMaxLength(this.sliceLimit);
        }
    }

    public void onDataReceived(DeviceInfo deviceInfo, int dataType, byte[] data) {
        boolean flag = false;
        boolean flagType = false;
        if (data != null) {
            flag = true;
        }
        if (this.protocolWrap != null) {
            flagType = true;
        }
        Log.i("BTDeviceCommandSender", "dealWithOnDataReceived flag: " + flag + ", flagType: " + flagType);
        if (flag && flagType) {
            // decodeChunk returns hex text; a null or empty result means nothing is delivered for
            // this chunk.
            String strDataContent = this.protocolWrap.decodeChunk(dataType, data);
            if (strDataContent == null) {
                Log.i("BTDeviceCommandSender", "dealWithOnDataReceived strDataContent is null");
                return;
            }
            if (strDataContent.length() == 0) {
                Log.i("BTDeviceCommandSender", "dealWithOnDataReceived strDataContent length is 0");
                return;
            }
            byte[] deliverData = HEXUtils.hexStringToBytes(strDataContent);
            List<BTDeviceSliceResponse> btDeviceSliceResponseList = this.protocolWrap.parseSlices(deliverData.length, deliverData);
            if (btDeviceSliceResponseList == null) {
                Log.i("BTDeviceCommandSender", "dealWithOnDataReceived btDeviceSliceResponseList is null");
                return;
            }
            Log.i("BTDeviceCommandSender", "dealWithOnDataReceivedForList dealWithOnDataReceivedForList: " + btDeviceSliceResponseList.size());
            for (BTDeviceSliceResponse item : btDeviceSliceResponseList) {
                // A slice that is ready but not accepted is reported as it is and does not touch
                // the reassembly buffer.
                if (!item.getAccepted() && item.getReady()) {
                    reportReceivedData(deviceInfo, item);
                } else {
                    // A non-zero stored index means earlier slices are buffered, so the new bytes
                    // are appended; otherwise they replace the buffer.
                    if (this.sliceResponse.getSliceIndex() != 0) {
                        byte[] result = new byte[(this.sliceResponse.getData().length + item.getData().length)];
                        System.arraycopy(this.sliceResponse.getData(), 0, result, 0, this.sliceResponse.getData().length);
                        System.arraycopy(item.getData(), 0, result, this.sliceResponse.getData().length, item.getData().length);
                        this.sliceResponse.setData(result);
                    } else {
                        this.sliceResponse.setData(item.getData());
                    }
                    // Indexes add up: a stored index of 1 plus an item index of 1 becomes 2. An
                    // item with index 0 keeps the sum at 0, so the next slice replaces the data
                    // instead of appending.
                    this.sliceResponse.setSliceIndex(item.getSliceIndex() + this.sliceResponse.getSliceIndex());
                    this.sliceResponse.setReady(item.getReady());
                    this.sliceResponse.setValid(item.getValid());
                    // Once a slice marks the buffer valid, the joined data goes out with the
                    // item's last flag and the buffer is cleared for the next response.
                    if (this.sliceResponse.getValid()) {
                        this.sliceResponse.setLast(item.getLast());
                        reportReceivedData(deviceInfo, this.sliceResponse);
                        resetSliceState();
                    }
                }
            }
        }
    }

    /**
     * If the client callback, device info or response is null, the data is logged and dropped; the
     * slice index is passed as the callback's index.
     */
    public final void reportReceivedData(DeviceInfo deviceInfo, BTDeviceSliceResponse sliceResponse2) {
        if (this.stateCallback == null) {
            Log.e("BTDeviceCommandSender", " reportReceivedData: mBtDeviceStateClientCallback == null.");
        } else if (deviceInfo == null) {
            Log.e("BTDeviceCommandSender", " reportReceivedData: btDeviceInfo == null.");
        } else if (sliceResponse2 == null) {
            Log.e("BTDeviceCommandSender", " reportReceivedData: sliceResponse == null.");
        } else {
            this.stateCallback.onDataReceived(deviceInfo, sliceResponse2.getSliceIndex(), sliceResponse2.getData(), sliceResponse2.getLast());
        }
    }

    /**
     * Runs on commandThread. Message 1 sends at most one queued command, and message 2 retries the
     * connection.
     */
    public class SendHandler extends Handler {
        public SendHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // With a service present that is not in state 2, the whole queue is discarded
                    // without sending anything or notifying the client.
                    if (BTDeviceCommandSender.this.bleService != null && 2 != BTDeviceCommandSender.this.bleService.getConnectState() && BTDeviceCommandSender.this.commandQueue != null && BTDeviceCommandSender.this.commandQueue.size() != 0) {
                        synchronized (BTDeviceCommandSender.this.queueLock) {
                            BTDeviceCommandSender.this.commandQueue.clear();
                        }
                        return;
                    } else if (BTDeviceCommandSender.this.commandQueue.size() != 0) {
                        int index = -1;
                        boolean sendSuccess = false;
                        BTDeviceCommand command = null;
                        synchronized (BTDeviceCommandSender.this.queueLock) {
                            // Prefer the first command of type 2, otherwise take the head of the queue.
                            if (BTDeviceCommandSender.this.commandQueue != null) {
                                boolean found = false;
                                Iterator it = BTDeviceCommandSender.this.commandQueue.iterator();
                                while (it.hasNext()) {
                                    // The index stops at the first type-2 command, for example
                                    // queue [type 1, type 2] gives 1. Without one the loop leaves
                                    // the index at the last position, so it is reset to 0.
                                    index++;
                                    BTDeviceCommand temp = (BTDeviceCommand) it.next();
                                    if (temp != null && 2 == temp.getCommandType()) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    index = 0;
                                }
                            }
                            // The bounds check also covers a queue emptied by another thread since
                            // the size check.
                            if (index < BTDeviceCommandSender.this.commandQueue.size()) {
                                command = (BTDeviceCommand) BTDeviceCommandSender.this.commandQueue.get(index);
                            }
                        }
                        if (command != null) {
                            // On this path the client is told state 4 (when the service and its
                            // device info exist), and the command is still removed below, so it is
                            // not retried.
                            if (BTDeviceCommandSender.this.bleService == null || 2 != BTDeviceCommandSender.this.bleService.getConnectState()) {
                                Log.w("BTDeviceCommandSender", "reportConnectFailed");
                                if (BTDeviceCommandSender.this.bleService != null) {
                                    DeviceInfo deviceInfo = BTDeviceCommandSender.this.bleService.getDeviceInfo();
                                    if (deviceInfo != null) {
                                        BTDeviceCommandSender.this.connectionState = 4;
                                        if (BTDeviceCommandSender.this.stateCallback != null) {
                                            BTDeviceCommandSender.this.stateCallback.onDeviceConnectionStateChanged(deviceInfo, 4);
                                        }
                                    }
                                }
                            } else if (BTDeviceCommandSender.this.commandQueue.size() != 0) {
                                byte[] data = command.getData();
                                if (BTDeviceCommandSender.this.protocolWrap != null) {
                                    ArrayList resXLinkDataList = BTDeviceCommandSender.this.protocolWrap.encodeCommand(command, data);
                                    BTDeviceLinkCommand linkCommand2 = new BTDeviceLinkCommand(resXLinkDataList);
                                    if (BTDeviceCommandSender.this.bleService != null) {
                                        for (int i = 0; i < linkCommand2.getSlices().size(); i++) {
                                            // Each assignment overwrites the previous one, so only
                                            // the result of the last slice counts.
                                            BTDeviceCommandSender.this.lastSendSuccess = BTDeviceCommandSender.this.sendLinkData(linkCommand2.getSlices().get(i));
                                        }
                                    }
                                }
                                sendSuccess = BTDeviceCommandSender.this.lastSendSuccess;
                            }
                            // False when the link was not in state 2, true or false from the last
                            // slice otherwise.
                            BTDeviceCommandSender.this.lastSendSuccess = sendSuccess;
                            synchronized (BTDeviceCommandSender.this.queueLock) {
                                // The lock was released during sending, so the index is checked
                                // again before removal.
                                if (index < BTDeviceCommandSender.this.commandQueue.size() && index >= 0) {
                                    BTDeviceCommandSender.this.commandQueue.remove(index);
                                }
                            }
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                case 2:
                    // Delayed reconnect posted when the state stayed at 1 for 60 s.
                    BTDeviceServiceBase service = BTDeviceCommandSender.this.bleService;
                    if (service != null) {
                        service.connectBTDevice(BTDeviceCommandSender.this.bluetoothDevice);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Splits the data into MTU-sized packs, for example 520 bytes at MTU 251 gives 2 full packs
     * plus a remainder of 18, that is bytes 0-251, 251-502 and 502-520.
     */
    public final boolean sendLinkData(byte[] data) {
        int length = data.length;
        ArrayList arrayList = new ArrayList(12);
        boolean sendResult = true;
        if (length <= this.mtuSize) {
            arrayList.add(data);
        } else {
            int remainder = length % this.mtuSize;
            int packCount = length / this.mtuSize;
            if (remainder > 0) {
                packCount++;
            }
            for (int j = 0; j < packCount; j++) {
                int packLength = this.mtuSize;
                int start = packLength * j;
                arrayList.add(Arrays.copyOfRange(data, start, (j == packCount - 1 ? length - j * packLength : packLength) + start));
            }
        }
        for (byte[] pack : (ArrayList<byte[]>) arrayList) {
            // Every pack is written even after one fails; any failure makes the result false.
            if (!this.bleService.sendBTDeviceData(pack)) {
                sendResult = false;
            }
        }
        try {
            // One pause per link slice, after all its packs; an interrupt only logs and the slice
            // result still returns.
            if (this.sendIntervalMs > 0) {
                Thread.sleep((long) this.sendIntervalMs);
            }
        } catch (InterruptedException e) {
            Log.e("BTDeviceCommandSender", "sendLinkDataCommand InterruptedException");
        }
        return sendResult;
    }

    public void setConnectionPriority(int priority) {
        BTDeviceServiceBase service = this.bleService;
        if (service != null) {
            service.setConnectionPriority(priority);
        }
    }

    public void setServiceParam(int connectionID) {
        BTDeviceServiceBase service = this.bleService;
        if (service != null) {
            service.setServiceParam(connectionID);
        }
    }

    /**
     * Makes a new thread and handler when none exists or the old thread has quit after release;
     * called from the constructor and from each sendCommand.
     */
    public final void initCommandThread() {
        Log.i("BTDeviceCommandSender", "initCommandThread");
        HandlerThread handlerThread = this.commandThread;
        if (handlerThread == null || !handlerThread.isAlive()) {
            this.commandThread = new HandlerThread("BTDeviceCommandSender");
            this.commandThread.start();
            this.commandHandler = new SendHandler(this.commandThread.getLooper());
        }
    }

    /**
     * A null command is ignored. Each call posts one message 1 and each message handles one
     * command, so messages and queued commands stay matched.
     */
    public void sendCommand(BTDeviceCommand btDeviceCommand) {
        if (btDeviceCommand != null && this.commandQueue != null) {
            synchronized (this.queueLock) {
                initCommandThread();
                this.commandQueue.add(btDeviceCommand);
                Message msg = this.commandHandler.obtainMessage(1);
                Log.i("BTDeviceCommandSender", "sendBTDeviceData " + this.commandHandler.sendMessage(msg));
            }
        }
    }

    public void setBluetoothDevice(BluetoothDevice btDevice) {
        this.bluetoothDevice = btDevice;
    }

    /**
     * quit discards pending messages, so queued commands are not sent. A later sendCommand starts
     * a new thread, but with bleService null the command is dequeued and dropped without any
     * report.
     */
    public void release() {
        BTDeviceServiceBase service = this.bleService;
        if (service != null) {
            service.onDestroy();
            this.bleService = null;
        }
        if (this.protocolWrap != null) {
            this.protocolWrap = null;
        }
        this.stateCallback = null;
        HandlerThread handlerThread = this.commandThread;
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    public void connect() {
        BTDeviceServiceBase service = this.bleService;
        if (service != null) {
            service.connectBTDevice(this.bluetoothDevice);
        }
    }

    public void disconnect() {
        BTDeviceServiceBase service = this.bleService;
        if (service != null) {
            service.disconnectBTDevice();
        }
    }

    public void setSending(boolean isSending) {
        this.sending = isSending;
    }

    public boolean isSending() {
        return this.sending;
    }

    /**
     * Last state stored by the service callback, or 4 after a send found the link down.
     */
    public int getConnectionState() {
        return this.connectionState;
    }

    public DeviceInfo getDeviceInfo() {
        BTDeviceServiceBase service = this.bleService;
        if (service != null) {
            return service.getDeviceInfo();
        }
        return null;
    }

    /**
     * The ready and last flags are not cleared here: ready is overwritten by the next buffered
     * slice, and last only when one becomes valid.
     */
    public final void resetSliceState() {
        this.sliceResponse.setValid(false);
        this.sliceResponse.setSliceIndex(0);
        this.sliceResponse.setData(null);
        this.sliceResponse.setAccepted(false);
    }
}
