package com.huawei.pay.logic.service;

import android.content.Context;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.service.auth.AuthTask;
import com.huawei.pay.logic.service.payinfo.PayInfoServiceImpl;
import com.huawei.pay.net.request.helper.TransHelper;
import com.huawei.pay.util.PayLog;

/**
 * Makes the settings and Petal screens' server services by kind: 0 the auth task, 4 the pay-info
 * service (PayInfoService, AccountService and NoPassService in one), 7 the transfer helper. Other
 * kinds are not made here (null).
 */
public final class PayServiceFactory {
    public static final int TYPE_AUTH = 0;

    public static final int TYPE_PAY_INFO = 4;

    public static final int TYPE_TRANS = 7;

    private PayServiceFactory() {
    }

    public static Object getService(int type, Context context, InitParams initParams) {
        if (type == TYPE_AUTH) {
            return new AuthTask(context, initParams);
        }
        if (type == TYPE_TRANS) {
            if (initParams instanceof com.huawei.pay.bean.InitParams) {
                return new TransHelper((com.huawei.pay.bean.InitParams) initParams);
            }
            com.huawei.pay.bean.InitParams params = new com.huawei.pay.bean.InitParams();
            if (initParams != null) {
                params.userId = initParams.userId;
            }
            return new TransHelper(params);
        }
        if (type == TYPE_PAY_INFO) {
            return new PayInfoServiceImpl();
        }
        PayLog.error("PayServiceFactory: unknown service type " + type);
        return null;
    }
}
