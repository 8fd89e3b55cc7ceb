package com.huawei.wallet.passcommon.business.whitecard.household.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardBaseTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;

/**
 * Runs the add-household call once issuer info is ready, using the token and request data fixed at
 * construction.
 */
public class AddHouseHoldTask extends WhiteCardBaseTask {
    public final BaseResultHandler resultHandler;

    public final String requestData;

    public AddHouseHoldTask(Context context, WhiteCardOperatorApi api, String accessToken,
            BaseResultHandler resultHandler, String requestData) {
        super(context, api, accessToken);
        this.resultHandler = resultHandler;
        this.requestData = requestData;
    }

    @Override
    public void onIssuerInfoReady(IssuerInfoItem issuer) {
        // onTaskFinish runs as soon as addHouseHold returns; the outcome is delivered to
        // resultHandler, not through this method.
        onTaskStart();
        operatorApi.addHouseHold(accessToken, resultHandler, requestData);
        onTaskFinish();
    }

    @Override
    public String getTag() {
        return "AddHouseHoldTask";
    }
}
