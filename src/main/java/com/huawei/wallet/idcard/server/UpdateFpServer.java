package com.huawei.wallet.idcard.server;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.server.payapi.impl.consumerinfo.UpdateFp2Server;
import com.huawei.pay.ui.baseactivity.BaseActivity;

/**
 * The pay credential update (fingerprints, password) that the identity card screens run first.
 */
public class UpdateFpServer extends UpdateFp2Server {
    public UpdateFpServer(BaseActivity activity, InitParams initParams) {
        super(activity, initParams);
    }
}
