/*
 * Reports an open-card or recharge event to the card server and, for a successful open-card
 * report, keeps the returned award details for the issuer. run first sets the request's issuer
 * mode from the cached issuer info. It then picks a CommonCardServer by card type, sends the
 * report, and passes a non-null response to saveResponseAwardsInfo. The two static helpers filter
 * by return code and response type before writing a LogUploadOpenCardSuccAwardsInfo into
 * LogUploadResponseManager under the issuer id.
 */
package com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.ReportEventBaseRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.LogUploadOpenCardSuccAwardsInfo;
import com.huawei.wallet.utils.LogUploadResponseManager;
import com.huawei.wallet.utils.StringUtil;

public class LogUploadTask
extends WalletProcessTrace
implements Runnable
{
    public static final String LOG_TAG = "LogUploadTask|";
    /**
     * run treats only 1 as recharge, so 0 and any other value send an open-card report.
     */
    public static final int TYPE_OPEN_CARD = 0;
    public static final int TYPE_RECHARGE = 1;
    public final Context context;
    public final ReportEventBaseRequest request;
    public int requestType;
    
    public LogUploadTask(Context context, ReportEventBaseRequest request, int requestType)
    {
        this.context = context;
        this.request = request;
        this.requestType = requestType;
    }
    
    /**
     * Saves awards only for a non-null response with returnCode 0. A null or "1_lottery"
     * responseType also needs openCardLotteryResult "0", and "2_huaweiCoin" needs a non-null
     * hwCoinInfo. Any other type is dropped without a log line.
     */
    public static void saveResponseAwardsInfo(String prefix, CardServerBaseResponse response, String issuerId)
    {
        if ((response == null) || (response.returnCode != 0))
        {
            LogC.logDebug("LogUploadTask|", prefix + " saveResponseAwardsInfoToMap : " + (response == null ? "response == null" : "returnCode = " + response.returnCode), false);
            return;
        }
        LogC.logDebug("LogUploadTask|", prefix + " saveResponseAwardsInfoToMap : " + response.responseType, false);
        if ((response.responseType == null) || (response.responseType.equals("1_lottery")))
        {
            LogC.logDebug("LogUploadTask|", prefix + " saveResponseAwardsInfoToMap, cardServerBaseResponse.openCardLotteryResult = " + response.openCardLotteryResult, false);
            if ((response.openCardLotteryResult != null) && (response.openCardLotteryResult.equals("0"))) {
                saveAwardsInfo(prefix, response, issuerId);
            }
        }
        else if (response.responseType.equals("2_huaweiCoin"))
        {
            if (response.hwCoinInfo == null)
            {
                LogC.logDebug("LogUploadTask|", prefix + " saveResponseAwardsInfoToMap,  apduResponse.hwCoinInfo is null", false);
                return;
            }
            saveAwardsInfo(prefix, response, issuerId);
        }
    }
    
    /**
     * Copies the response's award fields into one info object, tags it with the prefix, and stores
     * it for issuerId. It assumes response is non-null, as the caller above has checked.
     */
    public static void saveAwardsInfo(String prefix, CardServerBaseResponse response, String issuerId)
    {
        LogUploadOpenCardSuccAwardsInfo awardsInfo = new LogUploadOpenCardSuccAwardsInfo(response.responseType, response.openCardLotteryResult, response.triggerOpencardID, response.promotionId, response.uploadObsPath, response.uploadConfigPath, response.materialName, response.hwCoinInfo);
        awardsInfo.setProcessPrefix(prefix, null);
        LogUploadResponseManager.setOpenCardSuccAwardsInfo(issuerId, awardsInfo);
    }
    
    @Override
    public void run()
    {
        String issuerId = this.request.getIssuerId();
        String mode;
        // Issuer mode "2" maps to "app", "3" to "h5", anything else to "native".
        if (!StringUtil.isEmpty(issuerId, true))
        {
            // An issuer id missing from the cache falls back to native, as an empty id does.
            IssuerInfoItem issuerInfoItem = Router.getCardAndIssuerInfoCache(this.context).getIssuerInfo(issuerId);
            if (issuerInfoItem != null)
            {
                if ("2".equals(issuerInfoItem.getMode())) {
                    mode = "app";
                } else if ("3".equals(issuerInfoItem.getMode())) {
                    mode = "h5";
                } else {
                    mode = "native";
                }
            }
            else
            {
                mode = "native";
            }
        }
        else
        {
            mode = "native";
        }
        this.request.setIssuerMode(mode);
        // Bank types are 1 to 4 and virtual types are 12 to 14. Type 11 is tested first below, so
        // it never reaches these groups.
        boolean isBankCard = (1 == this.request.getCardType()) || (2 == this.request.getCardType()) || (3 == this.request.getCardType()) || (4 == this.request.getCardType());
        boolean isVirtualCard = (12 == this.request.getCardType()) || (13 == this.request.getCardType()) || (14 == this.request.getCardType());
        CommonCardServer cardServer;
        if (11 == this.request.getCardType())
        {
            cardServer = new CommonCardServer(this.context, "TransportationCard");
            // Only transportation cards ask for a risk token, and other types leave the request's
            // flag as it was.
            this.request.setNeedRiskToken(true);
        }
        else if (isBankCard)
        {
            cardServer = new CommonCardServer(this.context, "BankCard");
        }
        else if (isVirtualCard)
        {
            cardServer = new CommonCardServer(this.context, "VirtualCard");
        }
        else
        {
            // Any other type, for example 0 or 5, uses the server built without a card category.
            cardServer = new CommonCardServer(this.context);
        }
        CardServerBaseResponse response;
        if (this.requestType == 1) {
            response = cardServer.reportRechargeEvent(this.request);
        } else {
            response = cardServer.reportOpenCardEvent(this.request);
        }
        // A null response ends the task after logging, with no retry and no awards saved.
        if (response == null)
        {
            LogC.logError("LogUploadTask|", getSubProcessPrefix() + "LogUploadTask openCardLogUpload,  get response fail.", false);
            return;
        }
        LogC.logDebug("LogUploadTask|", getSubProcessPrefix() + "LogUploadTask openCardLogUpload, response code: " + response.returnCode + ", requestType = " + this.requestType + ", request.result = " + this.request.getResult(), false);
        // Awards are considered only for open-card reports whose own result is "0". For example,
        // requestType 0, result "0", returnCode 0, and responseType "2_huaweiCoin" with hwCoinInfo
        // set gets stored under the request's issuer id, while any recharge report skips this
        // step.
        if ((this.requestType != 1) && ("0".equals(this.request.getResult())))
        {
            LogC.logDebug("LogUploadTask|", getSubProcessPrefix() + "LogUploadTask openCardLogUpload, begin to save awards info to map.", false);
            saveResponseAwardsInfo(getSubProcessPrefix(), response, this.request.getIssuerId());
        }
    }
    
    @Override
    public void setProcessPrefix(String prefix, String tag)
    {
        // The caller's tag is ignored and the fixed log tag is used instead, so every prefix set
        // on this task carries the same tag.
        super.setProcessPrefix(prefix, "LogUploadTask|");
    }
}
