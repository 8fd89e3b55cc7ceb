/*
 * Queries the MasterCard server for the status of one token and updates the card theme when the
 * status is "2". It follows the same pattern as McGetProvisionApduTask. handleTaskData builds a
 * request from the CPLC, aid and token unique reference, and getTokenStatus calls the inherited
 * waitTaskStarted and returns isTaskStart. McProvisionTask runs this task after a successful
 * provision.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.impl.MasterCardBankCardServer;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.GetTokenRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.GetTokenResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.base.MasterCardObservedBaseTask;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;

public class McGetTokenStatusTask extends MasterCardObservedBaseTask {
    private Context context;

    private String aid;

    private String tokenUniqueReference;

    public McGetTokenStatusTask(Context context, String aid, String tokenUniqueReference) {
        this.context = context;
        this.aid = aid;
        this.tokenUniqueReference = tokenUniqueReference;
    }

    /**
     * Outcomes by case: no response or a nonzero code gives false, and status "1" gives false,
     * logged as not updated. Status "2" sets the card theme to 10000 for this aid and gives true
     * even if that update throws. Any other status, including null, gives true with no change.
     */
    @Override
    public boolean handleTaskData() {
        MasterCardBankCardServer server = new MasterCardBankCardServer();
        GetTokenRequest request = new GetTokenRequest();
        request.setCplc(ESEInfoManager.getInstance(context).queryCplcFromSp());
        request.setAid(aid);
        request.setTokenUniqueReference(tokenUniqueReference);
        GetTokenResponse response = server.getTokenStatus(request);
        // -99 marks a missing response; it never equals 0, so the response is dereferenced only
        // when it exists.
        int resultCode = -99;
        if (response != null) {
            resultCode = response.getReturnCode();
        }
        LogMasterCard.info(TAG, "getTokenData result is " + resultCode, false);
        if (resultCode == 0) {
            if (TextUtils.equals(response.getTokenStatus(), "1")) {
                LogMasterCard.info(TAG, "getTokenData not update ,continue." + resultCode, false);
                return false;
            }
            if (TextUtils.equals(response.getTokenStatus(), "2")) {
                try {
                    WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context).updateCardTheme(aid,
                            10000);
                } catch (WalletException e) {
                    LogMasterCard.error(TAG, "getTokenData updateCardStatusByAid WalletException ", false);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Blocks in waitTaskStarted and returns the inherited isTaskStart flag once that call returns.
     */
    public boolean getTokenStatus() {
        LogMasterCard.info(TAG, "getTokenData start ", false);
        waitTaskStarted();
        LogMasterCard.info(TAG, "getTokenData end ", false);
        return isTaskStart;
    }


    private static final String TAG = "McGetTokenStatusTask";

}
