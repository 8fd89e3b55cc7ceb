// Stand-in for the module framework's remote part (com.huawei.hmf.orb.exception): connecting to a
// remote module host failed.
package com.huawei.hmf.orb.exception;

public class ConnectRemoteException extends Exception {
    public ConnectRemoteException(String message) {
        super(message);
    }
}
