/*
 * Stand-in for the device search service's binder interface (the calls the client makes). The
 * service is not rebuilt; no implementation is handed out.
 */
package com.huawei.searchservice.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.os.SharedMemory;

import com.huawei.nb.searchmanager.client.model.IndexData;
import com.huawei.nb.searchmanager.client.model.IndexForm;
import com.huawei.nb.searchmanager.client.model.SearchableEntity;

import java.util.List;

public interface IHOSPSearchServiceCall extends IInterface {
    int clearIndex(String group, String appName, List<String> fields, String callerPackage) throws RemoteException;

    List<String> deleteByTerm(String group, String appName, String term, List<String> values, String callerPackage)
            throws RemoteException;

    void unRegisterClientDeathBinder(IBinder binder, String callerPackage) throws RemoteException;

    List<IndexData> delete(String group, String appName, List<IndexData> list, String callerPackage)
            throws RemoteException;

    int deleteLarge(String group, String appName, SharedMemory data, SharedMemory failed, String callerPackage)
            throws RemoteException;

    List<IndexData> insert(String group, String appName, List<IndexData> list, String callerPackage)
            throws RemoteException;

    int insertLarge(String group, String appName, SharedMemory data, SharedMemory failed, String callerPackage)
            throws RemoteException;

    List<IndexData> update(String group, String appName, List<IndexData> list, String callerPackage)
            throws RemoteException;

    int updateLarge(String group, String appName, SharedMemory data, SharedMemory failed, String callerPackage)
            throws RemoteException;

    int setSearchableEntity(SearchableEntity entity, String callerPackage) throws RemoteException;

    int setIndexForm(String formName, int version, List<IndexForm> forms, String callerPackage) throws RemoteException;

    List<IndexForm> getIndexForm(String formName, String callerPackage) throws RemoteException;

    int getIndexFormVersion(String formName, String callerPackage) throws RemoteException;

    int clearIndexForm(String formName, String callerPackage) throws RemoteException;
}
