/*
 * Keeps named PayRequestHandler listeners in a plain HashMap and passes each non-null PayResult to
 * all of them. Registering an existing name replaces its handler; nothing is synchronized and the
 * call order is unspecified.
 */
package com.huawei.pay.util.commonpay;

import com.huawei.pay.logic.iface.listener.PayRequestHandler;
import com.huawei.pay.model.PayResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于支付态各个界面信息的分发
 */
public class PayRequestManager {
    /**
     * 用于保存服务请求监听者信息，触发服务请求后，由该对象把消息分发给各个对象
     */
    public Map<String, PayRequestHandler> requestHandlers = new HashMap<>();

    public void register(String name, PayRequestHandler handle) {
        requestHandlers.put(name, handle);
    }

    public void clear() {
        requestHandlers.clear();
    }

    public void unregister(String name) {
        requestHandlers.remove(name);
    }

    public void dispatchResult(PayResult result) {
        if (null == result) {
            return;
        }

        // A handler that registers or unregisters during dispatch changes the HashMap mid-loop,
        // which throws ConcurrentModificationException.
        for (Map.Entry<String, PayRequestHandler> entry : requestHandlers.entrySet()) {
            entry.getValue().onPayResult(result);
        }
    }
}
