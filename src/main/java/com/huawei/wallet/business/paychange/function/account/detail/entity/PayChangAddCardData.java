/*
 * Process-wide holder that carries a context, an account-info callback and a parameter map between
 * callers of the add-card flow. Every caller of getInstance gets the same object, so a value set
 * by one caller stays visible to later readers until it is overwritten. The fields are plain and
 * unsynchronized.
 */
package com.huawei.wallet.business.paychange.function.account.detail.entity;

import android.content.Context;

import com.huawei.wallet.business.financialcommon.api.callback.PayChangeAccoutInfoCallBack;

import java.util.HashMap;

public class PayChangAddCardData {
    public Context context;
    public PayChangeAccoutInfoCallBack accountInfoCallBack;
    public HashMap<String, Object> params;

    private PayChangAddCardData() {}

    /**
     * Nested holder whose INSTANCE is built once, when the JVM first initializes this class.
     */
    public static class Singleton {
        public static final PayChangAddCardData INSTANCE = new PayChangAddCardData();

        public static PayChangAddCardData getInstance() {
            return Singleton.INSTANCE;
        }
    }

    public static PayChangAddCardData getInstance() {
        return Singleton.getInstance();
    }

    public PayChangeAccoutInfoCallBack getAccountInfoCallBack() {
        return this.accountInfoCallBack;
    }

    public Context getContext() {
        return this.context;
    }

    public HashMap<String, Object> getParams() {
        return this.params;
    }

    public void setAccountInfoCallBack(PayChangeAccoutInfoCallBack callBack) {
        this.accountInfoCallBack = callBack;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }
}
