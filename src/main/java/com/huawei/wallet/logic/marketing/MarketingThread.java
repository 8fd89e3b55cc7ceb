/*
 * Runnable that performs one marketing request and reports the result to its MarketingCallBack on
 * the same worker thread. run reads the CPLC through the API from ESEApiFactory. When that is
 * empty, it decrypts the copy stored under encryptedCPLC in NFC preferences instead. It then adds
 * the default phone model, sends the request through the card server and passes the response to
 * handleResponse. Callbacks are not on the main thread, so callers must switch threads for UI
 * work, as MarketingManager does with a Handler.
 */
package com.huawei.wallet.logic.marketing;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.wallet.base.common.grs.wisecloudvirtualcard.WiseCloudVirtualCardServer;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.List;

public class MarketingThread implements WalletRunnable {

    public static final String TAG = "MarketingThread";

    public Context context;

    public MarketingCallBack callback;

    public MarketingThread(Context context, MarketingCallBack marketingCallBack) {
        this.context = context;
        this.callback = marketingCallBack;
    }

    /**
     * Only return code 0 counts as success, and any other code goes to onError. A null response
     * calls neither callback. The callback must be non-null.
     */
    public final void handleResponse(MarketingResponse marketingResponse) {
        LogC.info(TAG, "processResponse", false);
        if (marketingResponse == null) {
            return;
        }
        int returnCode = marketingResponse.getReturnCode();
        if (returnCode == 0) {
            List<MktPromotionInfo> promotionList = marketingResponse.getPromotionList();
            callback.onSuccess(promotionList);
        }  else {
            callback.onError(returnCode);
        }
    }

    @Override
    public void run() {
        MarketingRequest request = new MarketingRequest();
        //获取卡片芯片序列号
        String cplc = ESEApiFactory.createESEApi(context).queryCplc();
        LogC.info(TAG, "Marketing  query cplc is not null : " + (!TextUtils.isEmpty(cplc)), false);
        if (TextUtils.isEmpty(cplc)) {
            String callingNfcCplc = NFCPreferences.getInstance(context).getString("encryptedCPLC", null);
            cplc = NFCAesManager.getInstance().decrypt(callingNfcCplc);
        }
        //机型
        String terminal = PhoneDeviceUtil.getDefaultPhoneModel();

        LogC.info(TAG, "cplc isEmpty " + TextUtils.isEmpty(cplc), false);


        request.setCplc(cplc);
        request.setTerminal(terminal);

        WiseCloudVirtualCardServer cardServer = new WiseCloudVirtualCardServer(context,
                "VirtualCard");
        // A synchronous call that returns the parsed response, or an error response built from the
        // failure code.
        MarketingResponse marketingResponse = cardServer.requestMarketing(request);
        handleResponse(marketingResponse);
    }
}
