/*
 * Installs an already-applied card for the merchant flow by download. run looks up the card by ref
 * ID in the local card store and passes its ref ID and AID to DownloadObserver.startDownload; if
 * the card is absent, it posts -99 with code "0014". The cleanUnstartedData override uploads an
 * open-card log, asks the card server to nullify the card using the eSE CPLC, and removes the card
 * from the local store only if the server returns code 0.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.install;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.cup.api.CUPCardOperatorApi;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.request.NullifyCUPCardRequest;
import com.huawei.nfc.response.NullifyCardResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

/**
 * 功能描述：为商户服务的下载方式开卡流程<br/>
 */
public class MerchantInstallCupCardTask extends DownloadObserver implements Runnable{
    public static final String TAG = "MerchantInstallCupCardTask";
    public String cardId;
    /**
     * Set by run; cleanUnstartedData reads its issuer and product IDs, so it relies on run having
     * found the card.
     */
    public BaseCardInfo cardInfo = null;


    public MerchantInstallCupCardTask(Context paramContext, String paramString, HandleInstallCardResultTask paramHandleInstallCardResultTask, CUPCardOperatorApi paramApi) {
        super(paramContext, paramHandleInstallCardResultTask, paramApi, new BankCardServer(paramContext));
        this.cardId = paramString;
    }

    @Override
    public void run() {
        LogC.debug("MerchantInstallCupCardTask", "MerchantInstallCupCardTask run.");
        this.cardInfo = WalletCardInfoManagerUtil.getInstance(this.context).getCardByRefId(this.cardId);
        if (this.cardInfo == null) {
            ErrorInfo ei = new ErrorInfo();
            ei.setCode("0014");
            ei.setDescription("card is not in device.");
            this.resultTask.postResult(-99, null, null, ei);
            return;
        }
        startDownload(this.cardId, this.cardInfo.getAid());
    }

    /**
     * clean some unstarted data
     */
    @Override
    public void cleanUnstartedData(String refId) {

        // Log upload happens first, whether or not the nullify call succeeds.
        LogUploadOperator localRefCardInfoDownloadManager = LogUploadOperator.getInstance(this.context);
        localRefCardInfoDownloadManager.uploadOpenCardLog(this.cardInfo.getIssuerId(), "1", "InstallCupCardTask, does not receive download push!", this.cardInfo.getProductId());


        CardServerBaseResponse localserserserrrBaseResponse;
        NullifyCUPCardRequest localNullifyCUPCardRequest = new NullifyCUPCardRequest();


        String cplc = ESEApiFactory.createESEApi(this.context).queryCplc();
        // With no CPLC, the server is not called and a local response with returnCode -10 stands
        // in, so the card stays in the local store.
        if (StringUtil.isEmpty(cplc, true)) {
            NullifyCardResponse nullifyCardResponse = new NullifyCardResponse();
            nullifyCardResponse.returnCode = -10;
            localserserserrrBaseResponse = nullifyCardResponse;
            LogC.info("MerchantInstallCupCardTask", getSubProcessPrefix() + "nullify card, queryCplc is empty", false);
        } else {
            localNullifyCUPCardRequest.setCplc(cplc);
            localNullifyCUPCardRequest.setCardRefId(refId);
            localNullifyCUPCardRequest.setSource("CleanSpace");
            localserserserrrBaseResponse = cardServer.nullifyCupCard(localNullifyCUPCardRequest);
        }

        // Only a server code of 0 removes the local card; removal errors are logged and not passed
        // on.
        if ((localserserserrrBaseResponse != null) && (localserserserrrBaseResponse.returnCode == 0)) {
            try {

                WalletCardInfoManagerUtil.getInstance(this.context).removeCard(refId);
            } catch (WalletTaException.WalletTaCardNotExistException walletTaCardNotExistException) {
                LogC.error("MerchantInstallCupCardTask", "WalletTaCardNotExistException cleanUnstartedData", false);
            } catch (WalletTaException.WalletTaSystemErrorException walletTaSystemErrorException) {
                LogC.error("MerchantInstallCupCardTask", "WalletTaSystemErrorException cleanUnstartedData", false);
            } catch (Exception exception) {
                LogC.error("MerchantInstallCupCardTask", "Exception cleanUnstartedData", false);
            }
        }
    }
}
