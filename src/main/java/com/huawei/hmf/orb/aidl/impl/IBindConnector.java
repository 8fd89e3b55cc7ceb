/*
 * Binding step supplied to RemoteServiceBroker; a return of 0 means success, and any other value
 * is passed to the client as its result code.
 */
package com.huawei.hmf.orb.aidl.impl;

import android.content.Intent;

public interface IBindConnector {
    int bind(String corePkgName, Intent myKitIntent);
}
