/*
 * Looks up a FAQ address by code and reports it to an IFaqUrlGetView. getFaqUrl queues
 * requestFaqUrl on ThreadPoolManagerUtils, and that method sends a synchronous common-parameters
 * query for the "FAQ" group and checks the result code. On success it hands the parameter list to
 * handleFaqList, which finds the entry whose param code equals faqCode, caches its description in
 * shared preferences under spType and passes it to the view. Every other outcome with a live view
 * goes through showFaqUrl. Nothing here switches threads, so view callbacks run on the pooled
 * task's thread.
 */
package com.huawei.petalpay.userapp.base.present;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.base.view.IFaqUrlGetView;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.List;

/**
 * 获取Faq地址页面代码
 */
public class GetFaqUrlPresenter extends BasePresenter<IFaqUrlGetView> {
    /**
     * Application context taken from the constructor argument; each request builds its
     * CommonServiceImp from it.
     */
    private Context appContext;

    public GetFaqUrlPresenter(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void init() {

    }

    /**
     * 获取错误原因说明地址
     *
     * @param faqCode FaqCode
     * @param spType FaqUrl本地缓存key
     */
    public void getFaqUrl(String faqCode, String spType) {
        // Returns at once; the query and any view callback happen later inside the pooled task,
        // and each call queues a separate request.
        ThreadPoolManagerUtils.execute("GetFaqUrlPresenter", "getFaqUrlEntrance", () ->
                requestFaqUrl(faqCode, spType));
    }

    /**
     * With paraList [{code "A"}, {code faqCode, desc D}], the loop stops at the second entry,
     * stores D under key spType and calls showFaqUrlError(D); with duplicates the first match
     * wins, and a null or non-matching list yields showFaqUrl(resultCode, "").
     */
    private void handleFaqList(List<ParamInfo> paraList, IFaqUrlGetView view, String resultCode, String faqCode,
        String spType) {
        if (paraList == null) {
            LogPetalPay.info("GetFaqUrlPresenter", "paraList is null. ");
            view.showFaqUrl(resultCode, "");
            return;
        }
        for (int index = 0; index < paraList.size(); index++) {
            if (TextUtils.equals(paraList.get(index).getParamCode(), faqCode)) {
                LogPetalPay.info("GetFaqUrlPresenter", "getFaqUrlEntrance success.", false);
                String faqAddress = paraList.get(index).getParamDesc();
                PetalPaySharePreference.getInstance(mContext).putString(spType, faqAddress);
                view.showFaqUrlError(faqAddress);
                return;
            }
        }
        LogPetalPay.info("GetFaqUrlPresenter", "Not found in the faq list BILL_DOWNLOAD_FAQ. ", false);
        view.showFaqUrl(resultCode, "");
    }

    private void requestFaqUrl(String faqCode, String spType) {
        QueryCommonParamsRequest serviceRequest = new QueryCommonParamsRequest();
        serviceRequest.addParamBody(new ParamRequestBody("FAQ"));
        CommonServiceImp commonServiceImp = new CommonServiceImp(appContext);
        serviceRequest.setNeedBankList(false);
        QueryCommonParamsResponse paramsResponse = commonServiceImp.queryCommonParamsInfo(serviceRequest);
        // 返回null或者返回内容不正确都要展示提示
        if (paramsResponse == null) {
            // A fresh response replaces null, so the code below can read the result code and
            // display message without its own null check.
            paramsResponse = new QueryCommonParamsResponse();
            paramsResponse.setResultDesc(paramsResponse.getDisplayMsg());
        }

        // The view is fetched only after the network call; if getView returns null by then, the
        // result is dropped with just a log entry.
        IFaqUrlGetView view = getView();
        if (view == null) {
            LogPetalPay.info("GetFaqUrlPresenter", "IFaqUrlGetView is null");
            return;
        }
        String resultCode = paramsResponse.getResultCode();
        // Only the exact code "000000" counts as success; any other code goes to showFaqUrl along
        // with the response's display message.
        if (TextUtils.equals(paramsResponse.getResultCode(), "000000")) {
            List<ParamInfo> paraList = paramsResponse.getParaList();
            handleFaqList(paraList, view, resultCode, faqCode, spType);
        } else {
            LogPetalPay.info("GetFaqUrlPresenter", "getFaqUrlEntrance failed. ", false);
            view.showFaqUrl(resultCode, paramsResponse.getDisplayMsg());
        }
    }
}
