package com.huawei.nfc.sdk.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * The transit card open service that other apps bind to: service checks, issue, recharge, delete
 * and set-default of transit cards, each with a map of parameters and a JSON answer. The binder
 * answers callers in this process; calls from other processes are not marshalled.
 */
public interface IHwTransitOpenService extends IInterface {
    String checkServiceStatus(Map paramMap) throws RemoteException;

    String startSetDefault(Map paramMap) throws RemoteException;

    String doAction(String action, Map params) throws RemoteException;

    String checkIssueConditions(Map paramMap) throws RemoteException;

    String deleteCard(Map paramMap) throws RemoteException;

    String issueCard(Map paramMap) throws RemoteException;

    int checkIssueCardConditions(String issuerId) throws RemoteException;

    String queryTrafficCardInfo(String issuerId, int dataType) throws RemoteException;

    String queryCplc() throws RemoteException;

    String preIssueCard(Map paramMap) throws RemoteException;

    String recharge(Map paramMap) throws RemoteException;

    /** The service side of the binder. */
    abstract class Stub extends Binder implements IHwTransitOpenService {
        public static final String DESCRIPTOR = "com.huawei.nfc.sdk.service.IHwTransitOpenService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHwTransitOpenService asInterface(IBinder obj) {
            IInterface iface = obj == null ? null : obj.queryLocalInterface(DESCRIPTOR);
            return iface instanceof IHwTransitOpenService ? (IHwTransitOpenService) iface : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
