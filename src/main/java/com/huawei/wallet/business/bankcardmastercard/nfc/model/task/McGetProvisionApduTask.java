/*
 * Asks the MasterCard server for the APDU commands that provision one card and, if any come back,
 * hands them to a McProvisionTask on the shared thread pool. handleTaskData does the request as an
 * inherited task hook. getProvisionApdu calls the inherited waitTaskStarted and then reports the
 * inherited isTaskStart flag.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.impl.MasterCardBankCardServer;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.McGetProvisionRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McGetProvisionResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.base.MasterCardObservedBaseTask;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

public class McGetProvisionApduTask extends MasterCardObservedBaseTask {
    private Context context;

    private String aid;

    private String tokenUniqueReference;

    public McGetProvisionApduTask(Context context, String aid, String tokenUniqueReference) {
        this.context = context;
        this.aid = aid;
        this.tokenUniqueReference = tokenUniqueReference;
    }

    /**
     * Returns true once provisioning has been queued, not when it finishes; the APDUs run later on
     * a pool thread. The false argument tells McProvisionTask this is not a redigitization.
     */
    @Override
    public boolean handleTaskData() {
        MasterCardBankCardServer server = new MasterCardBankCardServer();
        McGetProvisionRequest request = new McGetProvisionRequest();
        request.setCplc(ESEInfoManager.getInstance(context).queryCplcFromSp());
        request.setAid(aid);
        request.setTokenUniqueReference(tokenUniqueReference);
        McGetProvisionResponse response = server.getProvision(request);
        // -99 marks a missing response and never equals 0, so the check below also keeps
        // getApduResponses from being called on a null response.
        int resultCode = -99;
        if (response != null) {
            resultCode = response.getReturnCode();
        }
        LogMasterCard.info(TAG, "getProvisionData result is " + resultCode, false);
        if (resultCode == 0 && !Util.isListNullOrEmpty(response.getApduResponses())) {
            McProvisionTask mcProvisionTask = new McProvisionTask(context, response.getApduResponses(), aid, tokenUniqueReference, false);
            ThreadPoolManager.getInstance().execute(mcProvisionTask);
            return true;
        }
        return false;
    }

    /**
     * Calls waitTaskStarted before reading isTaskStart, so the flag is read only after that call
     * returns.
     */
    public boolean getProvisionApdu() {
        LogMasterCard.info(TAG, "getProvisionApdu start. ", false);
        waitTaskStarted();
        LogMasterCard.info(TAG, "getProvisionApdu end. ", false);
        return isTaskStart;
    }


    private static final String TAG = "McGetProvisionApduTask";

}
