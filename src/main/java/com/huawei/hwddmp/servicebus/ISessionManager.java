package com.huawei.hwddmp.servicebus;

/**
 * Opens and keeps the sessions of one bus over the data bus service.
 */
public abstract class ISessionManager {
    public abstract void bindService();

    public abstract boolean isBound();

    public abstract void unbindService();

    public abstract boolean closeSession(ISession session);

    public abstract void unregisterDevice(String deviceId);

    public abstract int openChannel(String deviceId, boolean isSync);

    public abstract String getBusName();

    public abstract boolean registerCallback(ISessionCallback callback);

    public abstract ISession createSession(String peerDeviceId, String peerGroupName);

    public abstract ISession createSessionWithFlags(String peerDeviceId, String peerGroupName, int routeFlags);

    public abstract ISession createSessionWithChannel(String peerDeviceId, String peerGroupName, String remoteBusName);

    public abstract ISession createSessionWithOptions(String peerDeviceId, String peerGroupName, String remoteBusName,
        int routeFlags);

    public abstract void shutdown();
}
