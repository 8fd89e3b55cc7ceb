/*
 * Answers getService calls by validating the request, reading the caller's package name from a
 * RequestHeader bundle in the intent's extras, and asking the IBindConnector to bind it. On
 * success the client receives this broker's AIDLInvoke binder, which then carries the DataBuffer
 * traffic; on failure it receives null with a result code. Each return path answers through
 * callbacks.onResult exactly once.
 */
package com.huawei.hmf.orb.aidl.impl;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hmf.orb.aidl.IRemoteServiceBroker;
import com.huawei.hmf.orb.aidl.IRemoteServiceCallbacks;
import com.huawei.hmf.orb.aidl.communicate.AIDLInvoke;
import com.huawei.hmf.orb.aidl.communicate.RequestHeader;
import com.huawei.hmf.services.ui.internal.SecurityIntent;

public class RemoteServiceBroker extends IRemoteServiceBroker.Stub {
    public final IBindConnector connector;

    /**
     * One AIDLInvoke per broker, handed to every client whose bind succeeds.
     */
    public IBinder binder = new AIDLInvoke();

    public RemoteServiceBroker(IBindConnector connector) {
        this.connector = connector;
    }

    @Override
    public void getService(GetServiceRequest request, IRemoteServiceCallbacks callbacks) throws RemoteException {
        if (request == null || request.getCode() != GetServiceRequest.STATUS_OK || request.getIntent() == null) {
            callbacks.onResult(207135000, null);
            return;
        }
        Intent intent = request.getIntent();

        SecurityIntent securityIntent = SecurityIntent.wrap(intent);
        // The header bundle is read from the extra keyed by RequestHeader's descriptor.
        RequestHeader header = RequestHeader.from(securityIntent.getBundleExtra(RequestHeader.getDescriptor()));
        if (TextUtils.isEmpty(header.packageName)) {
            callbacks.onResult(207135000, null);
            return;
        }
        // The connector receives the original intent, not the wrapper; a nonzero result such as 3
        // reaches the client unchanged with a null binder.
        int bindRet = connector.bind(header.packageName, intent);
        if (bindRet == 0) {
            callbacks.onResult(bindRet, binder);
        } else {
            callbacks.onResult(bindRet, null);
        }
    }
}
