package com.huawei.pay.net.request.helper;

import com.huawei.pay.bean.InitParams;
import com.huawei.pay.net.task.AuthResultListener;

/**
 * The Petal screen's transfer calls: the pay parameters they are made for and the balance call
 * under way.
 */
public class TransHelper {
    public final InitParams mInitParams;

    public AuthResultListener balanceTask;

    public TransHelper(InitParams initParams) {
        this.mInitParams = initParams;
    }
}
