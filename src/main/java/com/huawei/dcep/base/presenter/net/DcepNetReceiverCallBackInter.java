package com.huawei.dcep.base.presenter.net;

/**
 * Callback for network events. connect() is invoked once the connection is available.
 */
public interface DcepNetReceiverCallBackInter {

    /** conn call back */
    void connect();

}
