/*
 * Connection to a remote side. RemoteRepository connects through it with itself as callback and
 * keys its cache by getKey. It builds one remote module per entry of getApiSets.
 */
package com.huawei.hmf.orb;

import com.huawei.hmf.orb.exception.ConnectRemoteException;
import com.huawei.hmf.services.ApiSet;

import java.util.Map;

public interface RemoteConnector {
    void connect(ConnectionCallbacks callbacks) throws ConnectRemoteException;

    void close();

    void addCallback(ConnectionCallbacks callbacks);

    void removeCallback(ConnectionCallbacks callbacks);

    boolean isConnected();

    RemoteConnector getDelegate();

    RemoteRepositoryFactory getRepositoryFactory();

    Map<String, ApiSet> getApiSets();

    String getKey();
}
