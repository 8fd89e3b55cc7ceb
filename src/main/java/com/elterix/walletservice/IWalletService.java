/*
 * Binder contract for the wallet service: every method returns an int and may throw
 * RemoteException, and IWalletService$Stub maps transaction codes 1 to 11 onto these methods.
 */
package com.elterix.walletservice;

import android.os.IInterface;
import android.os.RemoteException;

public interface IWalletService extends IInterface {

    /**
     * The String[] parameters are out arguments: the stub allocates them empty at the caller's
     * length and sends their contents back after the call.
     */
    int getRecordsPaged(String s, int i, int i1, String[] aStr) throws RemoteException;
    int getRecords(String s, String[] aStr) throws RemoteException;
    int updateRecord(String s, String s1) throws RemoteException;
    int deleteRecord(String s, String s1) throws RemoteException;
    int queryRecordDetail(String s, String s1, String[] aStr) throws RemoteException;
    int queryRecordStatus(String s, String s1, String[] aStr) throws RemoteException;
    int fetchList(String[] aStr) throws RemoteException;
    int removeItem(String s) throws RemoteException;
    int lockItem(String s) throws RemoteException;
    int unlockItem(String s) throws RemoteException;
    int fetchStatusList(String[] aStr) throws RemoteException;

}
