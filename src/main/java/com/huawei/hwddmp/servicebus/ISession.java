package com.huawei.hwddmp.servicebus;

import java.io.FileDescriptor;

/**
 * A session on the data bus between this device and a peer.
 */
public interface ISession {
    int getChannelId();

    int getState();

    int sendData(byte[] inData, int inOff, int inLen, byte[] outData, int outOff);

    int receiveData(byte[] inData, int inOff, int inLen, byte[] outData, int outOff);

    long sendStream(byte[] outData, long offset, long outLen, int timeoutSec);

    long receiveStream(byte[] inData, long inLen, int timeoutSec);

    boolean isConnected();

    int getMtu();

    int getHandle();

    IDataCache getDataCache();

    void setDataCache(IDataCache cache);

    String getDeviceId();

    String getGroupId();

    int getUid();

    FileDescriptor getFileDescriptor();

    int getPort();

    String getBusName();

    boolean isServer();
}
