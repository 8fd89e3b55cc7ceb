/*
 * Reads a server dictionary switch and, only when it holds the expected value, triggers a cap
 * pre-download through CUPService and reports the outcome to analytics. run() asks BankCardServer
 * for the "cup.ssp.predownload" item of the "apk.unionpay" dictionary. A missing response, a
 * non-zero return code or a value other than "0" ends the task with just a log line. On the
 * download path an analytics scene is opened before the call, then a first-entry preference flag
 * is cleared and the result code is reported.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup;

import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.unionpay.CUPService;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.bankcard.server.BankCardServer;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.NFCPreferences;

/**
 * Queries the server whether the cup.ssp.predownload switch is open.
 * If yes, pre-downloads the cap.
 * If not, does nothing.
 *
 */
public class PreDownloadCapTask extends WalletProcessTrace implements Runnable {
    public static final String TAG = "PreDownloadCapTask|";

    /**
     * A result from preDownloadCap() equal to this is reported as success; anything else is
     * reported under the failure event name.
     */
    public static final int SUCCESS_CODE = 10000;

    public final CUPService cupService;

    public final Context context;

    public PreDownloadCapTask(Context context, CUPService cupService) {
        this.cupService = cupService;
        this.context = context;
    }

    @Override
    public void run() {
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName("apk.unionpay");
        queryDicsRequset.setItemName("cup.ssp.predownload");
        QueryDicsResponse response = new BankCardServer(context).queryDics(queryDicsRequset);

        if(null == response){
            LogC.i(TAG, "query predownload dics failed, no response.", false);
            return;
        }
        if(0 != response.returnCode){
            LogC.i(TAG, "query predownload dics failed, returnCode " + response.returnCode, false);
            return;
        }

        // If several items share that parent, the last one in the list wins; if none match, value
        // stays null and the check below ends the task.
        String value = null;
        if(response.dicItems.size()>0){
            for (DicItem dicItem : response.dicItems) {
                if("cup.ssp.predownload".equals(dicItem.getParent())){
                    value = dicItem.getValue();
                }
            }
        }

        // Only the exact string "0" lets the download go ahead; null (no matching item), "1" or
        // any other value returns here.
        if(!"0".equals(value)){
            LogC.i(TAG, "query predownload dics successfully, but no such dics or switch is closed.", false);
            return;
        }

        String eventName = "Wallet_Predownload_Cap";
        // The scene is created and its start time stamped before preDownloadCap(), so the start
        // time comes before the download call.
        HianalyticsSceneInfo downloadPrestoreecapHiAnalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo(eventName, null, 20);
        BankHianalyticsUtil.setStartTime(downloadPrestoreecapHiAnalyticsSceneInfo);

        int resultCode = cupService.preDownloadCap();
        LogC.i(TAG, getProcessPrefix() + "resultCode: " + resultCode, false);
        // eventName is reused as the event result: "0" when the code is 10000, otherwise the
        // failure event name.
        if (SUCCESS_CODE == resultCode) {
            eventName = "0";
        } else {
            eventName = "Wallet_Predownload_Cap001";
        }

        // Once the switch check has passed, this flag is cleared after every download attempt,
        // whether it succeeded or not.
        NFCPreferences.getInstance(context).putBoolean("first_time_enter_wallet_key", false);
        downloadPrestoreecapHiAnalyticsSceneInfo.setEventResult(eventName);
        downloadPrestoreecapHiAnalyticsSceneInfo.setInternalErrcode(resultCode);
        // The same code fills both the internal and the string external error field; for example,
        // 10000 becomes "10000".
        downloadPrestoreecapHiAnalyticsSceneInfo.setExternalErrcode(String.valueOf(resultCode));
        BankHianalyticsUtil.reportSceneInfo(downloadPrestoreecapHiAnalyticsSceneInfo);
    }



    @Override
    public void setProcessPrefix(String prefix, String fromActionName) {
        // Ignores fromActionName and uses this task's own label.
        super.setProcessPrefix(prefix, "PreDownloadCapTask|");
    }
}
