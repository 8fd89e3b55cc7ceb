/*
 * Result of BancomatCardServer.selectIdvMethod. On top of the base response it holds one App2app
 * object, which is null until setApp2app is called and which getApp2app returns by reference.
 */
package com.huawei.wallet.business.bancomat.model.http.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.business.bancomat.model.bean.App2app;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 选择app2app信息 的 输出体
 *
 */
@KeepNotProguard
public class SelectIdvMethodResponse extends CardServerBaseResponse {
    private App2app app2app;

    public App2app getApp2app() {
        return app2app;
    }

    public void setApp2app(App2app app2app) {
        this.app2app = app2app;
    }
}
