/*
 * Pairs the object a command runs on with its reflected Method, so UwbStrategyManager.execute can
 * call method.invoke(target, request, rangeId); UwbMethodManager builds one per @Command method.
 */
package com.huawei.wallet.passcommon.business.uwb.command.strategy;

import java.lang.reflect.Method;

/**
 *  功能描述:
 *  指令方法模块
 */
public class UwbMethodModule {

    public Object target;

    public Method method;

    public UwbMethodModule(Object target, Method method) {
        this.target = target;
        this.method = method;
    }

    public Method getMethod() {
        return this.method;
    }

    public Object getTarget() {
        return this.target;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

}
