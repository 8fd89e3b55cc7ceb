/*
 * Creates or reuses a RemoteRepository for a connector; RemoteRepository.FACTORY implements it.
 */
package com.huawei.hmf.orb;

import com.huawei.hmf.orb.exception.ConnectRemoteException;

public interface RemoteRepositoryFactory {
    RemoteRepository create(RemoteConnector connector) throws ConnectRemoteException;
}
