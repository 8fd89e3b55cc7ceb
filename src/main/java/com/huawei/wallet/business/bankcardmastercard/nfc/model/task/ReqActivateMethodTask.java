/*
 * Requests the validation methods available to activate a MasterCard token, in the same shape as
 * ReqActivateCodeTask. requestActivateMethods validates the aid and token reference and fills a
 * McGetValidateMethodRequest with the CPLC, aid and token reference. It returns the server's
 * answer from mCardServerApi.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.bankcardmastercard.R;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.inter.MasterCardBankCardServerApi;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.McGetValidateMethodRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McGetValidateMethodResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.base.MasterCardBaseTask;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.util.CommonUtil;

/**
 * 获取激活的验证方法
 */
public class ReqActivateMethodTask extends MasterCardBaseTask {

    private static final String TAG = ReqActivateMethodTask.class.getSimpleName();

    private String processPrefix;

    /**
     * Log tag for this task; null until setProcessPrefix is called and empty after
     * resetProcessPrefix.
     */
    private String subProcessPrefix;

    public ReqActivateMethodTask(Context context, MasterCardBankCardServerApi cardServerApi) {
        super(context, cardServerApi);
    }

    /**
     * Uses the context passed to this method, not the one given to the constructor, for both the
     * error text and the CPLC lookup.
     */
    public McGetValidateMethodResponse requestActivateMethods(Context context, String aid, String tokenUniqueReference) {
        LogMasterCard.info(getSubProcessPrefix(), "requestActivateMethods.", false);

        McGetValidateMethodResponse methodResponse = new McGetValidateMethodResponse();
        // An empty or null aid or token reference returns a local response with return code 1 and
        // the empty-param suggestion, without contacting the server.
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(tokenUniqueReference)) {
            LogMasterCard.error(getSubProcessPrefix(), "requestActivateMethods params illegal", false);
            methodResponse.setReturnCode(1);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setSuggestion(context.getResources().getString(R.string.visa_retrun_empty_param));
            methodResponse.setErrorInfo(errorInfo);
            return methodResponse;
        }
        McGetValidateMethodRequest serverMethodReq = new McGetValidateMethodRequest();
        // 获取CPLC数据
        if (CommonUtil.isHuaweiPayPhone()) {
            String cplc = ESEApiFactory.createESEInfoManagerApi(context).queryCplcFromSp();
            serverMethodReq.setCplc(cplc);
        } else {
            serverMethodReq.setCplc("");
        }
        serverMethodReq.setAid(aid);
        serverMethodReq.setTokenUniqueReference(tokenUniqueReference);

        return this.mCardServerApi.mcGetValidateMethod(serverMethodReq);
    }

    /**
     * Appends the class name to the prefix to form the log tag, so prefix "P1-" gives
     * "P1-ReqActivateMethodTask"; a null prefix yields "null" plus the class name.
     */
    public void setProcessPrefix(String prefixId) {
        this.processPrefix = prefixId;
        this.subProcessPrefix = this.processPrefix + TAG;
    }

    public String getSubProcessPrefix() {
        return this.subProcessPrefix;
    }

    public void resetProcessPrefix() {
        this.processPrefix = "";
        this.subProcessPrefix = "";
    }
}
