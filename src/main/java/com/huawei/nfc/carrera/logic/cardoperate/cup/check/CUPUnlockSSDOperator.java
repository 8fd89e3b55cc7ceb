/*
 * Unlocks the UnionPay SSD on the eSE in two stages. It asks the card server for unlock commands
 * for the device's CPLC and the CUP AID, then has the OMA service run the returned APDUs and
 * report them. The APDU outcome is copied back into the server response, so callers get one
 * response for the whole unlock. Callers set a process prefix first so the log lines carry it.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.check;

import android.content.Context;
import android.os.Build;

import com.huawei.nfc.carrera.logic.apdu.model.ChannelID;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.nfc.carrera.server.card.request.ServerAccessUnlockSSDRequest;
import com.huawei.nfc.carrera.server.card.response.ServerAccessUnlockSSDResponse;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has one public operation, executeUnlockSSD; it is not thread-bound and holds only the context.
 */
class CUPUnlockSSDOperator extends WalletProcessTrace {
    public static final String LOG_PREFIX = "CUPUnlockSSDOperator|";
    public Context context;

    public CUPUnlockSSDOperator(Context context) {
        this.context = context;
    }

    /**
     * Returns the server response, with its codes replaced by the APDU run's codes when commands
     * were run. It never returns null: a missing server response becomes a new response with
     * standard code "13".
     */
    public ServerAccessUnlockSSDResponse executeUnlockSSD() {
        LogC.info(LOG_PREFIX, getSubProcessPrefix() + "Start to unlock CUP SSD", false);

        String esecplc = ESEInfoManager.getInstance(context).queryCplc();
        BaseResponse omaResponse = new BaseResponse();

        // The AID is the same value as CupServiceInitChecker.CUP_AID.
        ServerAccessUnlockSSDRequest navfinalApplet = new ServerAccessUnlockSSDRequest(esecplc, "A0000003330053440121561126241000");
        ServerAccessUnlockSSDResponse mUnionPayUnlockSSDResponse = new CommonCardServer(this.context, "BankCard").unlockSSD(navfinalApplet);
        ServerAccessUnlockSSDResponse errorResponse;
        if (mUnionPayUnlockSSDResponse != null) {
            // omaResponse takes the server's source transaction ID for the report call, and the
            // response's own source ID is set to the request's. The swap must happen before the
            // report below, which reads both.
            omaResponse.setTransactionId(mUnionPayUnlockSSDResponse.getSrcTranID());
            mUnionPayUnlockSSDResponse.setSrcTranID(navfinalApplet.getSrcTransactionID());
            String unionpayTransid = mUnionPayUnlockSSDResponse.getTransactionId();
            LogC.info(LOG_PREFIX, getSubProcessPrefix() + "unlockSSD request end, response " + mUnionPayUnlockSSDResponse.returnCode, false);
            // A return code of 0 with an empty APDU list leaves the response unchanged, so it
            // still reads as success.
            if (mUnionPayUnlockSSDResponse.returnCode == 0) {
                LogC.info(LOG_PREFIX, getSubProcessPrefix() + "unlockSSD request successfully.", false);
                List<ServerAccessAPDU> serverAPDUs = mUnionPayUnlockSSDResponse.getApduList();
                if (!Util.isListEmpty(serverAPDUs)) {
                    LogC.info(LOG_PREFIX, getSubProcessPrefix() + "Start to execute unlock command.", false);
                    Map<String, String> reportInfo = new HashMap();
                    reportInfo.put("appletAid", navfinalApplet.getAid());
                    reportInfo.put("cplc", navfinalApplet.getCplc());
                    reportInfo.put("issuerid", "UnionPayUnlock");
                    reportInfo.put("commandId", "unlockSSD");
                    // omaResponse serves as the output holder: the service fills in the result
                    // code, error info and descriptions that the lines after this read back.
                    ServerAccessServiceImpl.getOmaService(this.context, "BankCard").reportServerAccessResult(unionpayTransid, serverAPDUs, omaResponse, reportInfo, Build.MODEL, ProductConfigUtil.getProductVersion(), new ChannelID(), Boolean.valueOf(true), mUnionPayUnlockSSDResponse.getNextStep(), "", navfinalApplet.getSrcTransactionID(), false, new ErrorInfo());
                    LogC.info(LOG_PREFIX, getSubProcessPrefix() + "Execute unlock command end", false);
                    // Carry the APDU execution result over into the unlock response
                    mUnionPayUnlockSSDResponse.setSrcTranID(omaResponse.getTransactionId());
                    mUnionPayUnlockSSDResponse.setErrorInfo(omaResponse.getErrorInfo());
                    // From here, returnCode is the APDU run's result and not the server's. The
                    // caller tests it against 0 to decide whether to retry creating the SSD.
                    mUnionPayUnlockSSDResponse.returnCode = omaResponse.getResultCode();
                    mUnionPayUnlockSSDResponse.setStandardCode(omaResponse.getStandardCode());
                    mUnionPayUnlockSSDResponse.setResultDesc(omaResponse.getResultDesc());
                }
            } else {
                LogC.info(LOG_PREFIX, getSubProcessPrefix() + "unlockSSD request failed", false);
                // A non-zero server return code is kept as it is; only the standard code is set.
                mUnionPayUnlockSSDResponse.setStandardCode("14");
            }
        } else {
            LogC.info(LOG_PREFIX, getSubProcessPrefix() + "unlockSSD res is null.", false);
            errorResponse = new ServerAccessUnlockSSDResponse();
            errorResponse.setStandardCode("13");
            mUnionPayUnlockSSDResponse = errorResponse;
        }
        return mUnionPayUnlockSSDResponse;
    }

    /**
     * Ignores the second argument and always passes LOG_PREFIX as the sub-process tag to the base
     * class.
     */
    @Override
    public void setProcessPrefix(String processPrefix, String dummy) {
        super.setProcessPrefix(processPrefix, LOG_PREFIX);
    }
}
