/*
 * Fetches the FAQ address for red packages and hands it to a RedPackageFaqListener, preferring the
 * copy saved in encrypted shared preferences. When nothing is saved, it requests the "FAQ" group
 * of common parameters from the server and takes the description of the RED_PACKAGE_FAQ entry. It
 * then saves that value under the same key and reports it. The faqUrl field carries the value
 * between these steps.
 */
package com.huawei.petalpay.userapp.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;
import com.huawei.petalpay.usercommon.walletapi.callback.RedPackageFaqListener;

import java.util.List;

public class QueryRedPackageFaqTask implements PetalPayRunnable {

    private Context context;

    private RedPackageFaqListener listener;

    private String faqUrl;

    public QueryRedPackageFaqTask(Context context, RedPackageFaqListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        LogPetalPay.info("QueryRedPackageFaqTask", "QueryRedPackageFaqTask start");
        // Without a listener or a context nothing is reported, so callers waiting on the listener
        // get no answer.
        if (listener == null || context == null) {
            LogPetalPay.error("QueryRedPackageFaqTask", "mListener or mContext is null");
            return;
        }

        faqUrl = PetalPaySharePreference.getInstance(context).getStringWithAESDecrypt("sp_red_package_faq_url", "");
        // A saved non-empty address ends the task without any server request.
        if (!TextUtils.isEmpty(faqUrl)) {
            LogPetalPay.info("QueryRedPackageFaqTask", "form sp");
            listener.faqUrlListener(faqUrl);
            return;
        }
        QueryCommonParamsRequest request = new QueryCommonParamsRequest();
        ParamRequestBody bodyFaq = new ParamRequestBody("FAQ");
        request.addParamBody(bodyFaq);
        CommonServiceImp accountServiceImp = new CommonServiceImp(context);
        request.setNeedBankList(false);
        QueryCommonParamsResponse response = accountServiceImp.queryCommonParamsInfo(request);
        // A null reply becomes an empty response object, which then goes through the same
        // success-code check as a real reply.
        if (response == null) {
            response = new QueryCommonParamsResponse();
            response.setResultDesc(response.getDisplayMsg());
        }
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            List<ParamInfo> paraList = response.getParaList();
            if (paraList != null) {
                // Every entry is scanned and each match overwrites faqUrl, so with several
                // RED_PACKAGE_FAQ entries the last one wins.
                for (int i = 0; i < paraList.size(); i++) {
                    if (TextUtils.equals(paraList.get(i).getParamCode(), "RED_PACKAGE_FAQ")) {
                        LogPetalPay.info("QueryRedPackageFaqTask", "QueryRedPackageFaqTask success.", false);
                        faqUrl = paraList.get(i).getParamDesc();
                    }
                }
            }
        } else {
            LogPetalPay.info("QueryRedPackageFaqTask", "faqList error. ", false);
        }

        // Also runs on failure or when no entry matched; in that case the empty value read from
        // preferences is stored and reported.
        PetalPaySharePreference.getInstance(context).putStringWithAESEncrypt("sp_red_package_faq_url", faqUrl);
        listener.faqUrlListener(faqUrl);
        LogPetalPay.info("QueryRedPackageFaqTask", "QueryRedPackageFaqTask end");
    }
}
