/*
 * Acts as a reflection proxy handler: each call on the proxy logs the method name, then passes the
 * context, wrapped target, method and arguments to PollingOperate, whose result becomes the call's
 * result.
 */
package com.huawei.nfc.carrera.server.card;

import android.content.Context;

import com.huawei.nfc.carrera.logic.util.PollingOperate;
import com.huawei.wallet.commonbase.log.LogC;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ServerApiInvocationHandler implements InvocationHandler {
    public static final String TAG = "ServerApiInvocationHandler";
    public PollingOperate pollingOperate;
    public Object target;
    public Context context;

    public ServerApiInvocationHandler(Context context, Object object) {
        this.context = context;
        this.target = object;
        this.pollingOperate = PollingOperate.getInstance();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        LogC.debug(TAG, "methodName=" + method.getName(), false);
        // The proxy argument is not forwarded, and anything PollingOperate throws propagates to
        // the proxy's caller.
        return this.pollingOperate.invoke(this.context, this.target, method, args);
    }

}
