/*
 * Server connection task that nullifies a card, built from a URL and a new NullifyCardResponse.
 * BankCardConnTask carries out the exchange, and this class only changes how a successful response
 * is read.
 */
package com.huawei.nfc.carrera.logic.cardoperate.common.task;

import com.huawei.nfc.response.NullifyCardResponse;
import com.huawei.wallet.bankcard.server.request.BankCardCommonRequest;
import com.huawei.wallet.bankcard.server.task.BankCardConnTask;
import com.huawei.wallet.commonbase.log.LogC;

import org.json.JSONObject;

public class CommonDeleteCardTask<Req extends BankCardCommonRequest>
        extends BankCardConnTask<NullifyCardResponse, Req>
{
    public static final String TAG5 = "CommonDeleteCardTask";

    public CommonDeleteCardTask(String url)
    {
        super(new NullifyCardResponse(), url);
    }

    @Override
    public NullifyCardResponse readSuccessResponse(int returnCode, String returnDesc, JSONObject dataObject)
    {
        // The log shows the server's code before any remapping, so a -98 is still visible here.
        LogC.infoWithFlag("CommonDeleteCardTask", getSubProcessPrefix() + "readSuccessResponse, nullify cup card result ,returnCode : " + returnCode + ", returnDesc : " + returnDesc, false);
        // Return code -98 is handled as -99.
        if (-98 == returnCode)
            returnCode = -99;
        return super.readSuccessResponse(returnCode, returnDesc, dataObject);
    }
}
