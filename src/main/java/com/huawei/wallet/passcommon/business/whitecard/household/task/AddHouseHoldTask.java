/*
 * Runs a household-card claim as a white-card task: the constructor stores the token, result
 * handler and request payload, and execute brackets a single claimHouseholdCard call on the
 * operator API between preExecute and postExecute, ignoring the issuer argument.
 */
package com.huawei.wallet.passcommon.business.whitecard.household.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardBaseTask;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;

public class AddHouseHoldTask extends WhiteCardBaseTask {
    public final BaseResultHandler resultHandler;

    public final String requestData;

    public final String accessToken;

    public AddHouseHoldTask(Context context, WhiteCardOperatorApi api, String accessToken,
            BaseResultHandler resultHandler, String requestData) {
        super(context, api, accessToken);
        this.resultHandler = resultHandler;
        this.requestData = requestData;
        // The token also goes to the base constructor, but execute reads this subclass copy when
        // making the claim call.
        this.accessToken = accessToken;
    }

    @Override
    public void execute(IssuerInfoItem issuer) {
        // postExecute runs as soon as claimHouseholdCard returns; the outcome is delivered to
        // resultHandler, not through this method.
        preExecute();
        operatorApi.claimHouseholdCard(accessToken, resultHandler, requestData);
        postExecute();
    }

    @Override
    public String getTaskName() {
        return "AddHouseHoldTask";
    }
}
