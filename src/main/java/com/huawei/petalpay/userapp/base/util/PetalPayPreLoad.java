/*
 * Runs as a PetalPayRunnable that reads the stored refresh token and private key through their
 * managers and logs whether each one is non-empty. The values are held only in local variables, so
 * the shown code keeps nothing from them after run ends.
 */
package com.huawei.petalpay.userapp.base.util;

import android.content.Context;

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;

public class PetalPayPreLoad implements PetalPayRunnable {
    private Context context;
    public PetalPayPreLoad (Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        LogPetalPay.info("PetalPayPreLoad", "PetalPayPreLoad start");
        String refresh = PetalPayAccountManager.getInstance(context).getRefreshAccessToken();
        if (!StringUtil.isEmpty(refresh, true)) {
            LogPetalPay.info("PetalPayPreLoad", "PetalPayPreLoad save temp rt");

        }
        String pk = PublicKeyManager.getInstance(context).getPrivateKey();
        if (!StringUtil.isEmpty(pk, true)) {
            LogPetalPay.info("PetalPayPreLoad", "PetalPayPreLoad save temp pk");
        }
    }
}
