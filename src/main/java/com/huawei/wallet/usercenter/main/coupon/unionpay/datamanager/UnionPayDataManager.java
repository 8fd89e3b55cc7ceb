/*
 * Keeps one shared instance holding a city code, which setCityCode stores and the web page bridge
 * reads back into coupon card data. The context is taken once, when the instance is built.
 */
package com.huawei.wallet.usercenter.main.coupon.unionpay.datamanager;

import android.content.Context;

import com.huawei.pay.system.context.PayCommonContext;

public class UnionPayDataManager {

    public static final Object LOCK = new Object();

    public static volatile UnionPayDataManager instance;

    public Context context;

    public String cityCode;

    public UnionPayDataManager() {
        context = PayCommonContext.getInstance().getContext();
    }

    public static UnionPayDataManager getInstance() {
        // Checked again under the lock so that two first callers cannot build two instances.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new UnionPayDataManager();
                }
            }
        }
        return instance;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
