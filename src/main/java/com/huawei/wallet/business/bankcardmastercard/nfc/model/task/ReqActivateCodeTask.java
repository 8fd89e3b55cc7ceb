/*
 * Requests an activation code for a MasterCard token from the server through the injected
 * MasterCardBankCardServerApi. requestActivateCode checks its inputs and builds a
 * McGetValidateCodeRequest with the CPLC, aid, token unique reference and chosen authentication
 * method. It returns the server's response unchanged. The process prefix methods only set the tag
 * used in its log lines.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.model.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.business.bankcardmastercard.R;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.bean.AuthenticateMethod;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.inter.MasterCardBankCardServerApi;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.request.McGetValidateCodeRequest;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.http.response.McGetValidateCodeResponse;
import com.huawei.wallet.business.bankcardmastercard.nfc.model.task.base.MasterCardBaseTask;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.util.CommonUtil;

/**
 * 获取激活码
 *
 */
public class ReqActivateCodeTask extends MasterCardBaseTask {
    private static final String TAG = ReqActivateCodeTask.class.getSimpleName();

    private String processPrefix;

    /**
     * Log tag for this task; null until setProcessPrefix is called and empty after
     * resetProcessPrefix.
     */
    private String subProcessPrefix;

    public ReqActivateCodeTask(Context context, MasterCardBankCardServerApi cardServerApi) {
        super(context, cardServerApi);
    }

    public McGetValidateCodeResponse requestActivateCode(String aid, String tokenUniqueReference,
        AuthenticateMethod mcAuthenticationMethod) {
        LogMasterCard.info(getSubProcessPrefix(), "requestActivateCode.", false);

        McGetValidateCodeResponse activeCodeRsp = new McGetValidateCodeResponse();
        // An empty or null aid or token reference, or a null method, returns a local response with
        // return code 1 and the empty-param suggestion text, without calling the server.
        if (TextUtils.isEmpty(aid) || TextUtils.isEmpty(tokenUniqueReference) || mcAuthenticationMethod == null) {
            LogMasterCard.error(getSubProcessPrefix(), "requestActivateCode params illegal", false);
            activeCodeRsp.setReturnCode(1);
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setSuggestion(mContext.getResources().getString(R.string.visa_retrun_empty_param));
            activeCodeRsp.setErrorInfo(errorInfo);
            return activeCodeRsp;
        }
        McGetValidateCodeRequest serverCodeReq = new McGetValidateCodeRequest();
        // 获取CPLC数据
        if (CommonUtil.isHuaweiPayPhone()) {
            String cplc = ESEApiFactory.createESEInfoManagerApi(mContext).queryCplcFromSp();
            serverCodeReq.setCplc(cplc);
        } else {
            serverCodeReq.setCplc("");
        }
        serverCodeReq.setMcAid(aid);
        serverCodeReq.setMcTokenUniqueReference(tokenUniqueReference);
        serverCodeReq.setMcAuthenticationMethod(mcAuthenticationMethod);

        // mCardServerApi and mContext are the values given to the MasterCardBaseTask constructor.
        return this.mCardServerApi.mcGetValidateCode(serverCodeReq);
    }

    /**
     * Builds the log tag by appending the class name to the prefix, so prefix "P1-" gives
     * "P1-ReqActivateCodeTask". A null prefix gives "null" followed by the class name, by Java
     * string concatenation.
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
