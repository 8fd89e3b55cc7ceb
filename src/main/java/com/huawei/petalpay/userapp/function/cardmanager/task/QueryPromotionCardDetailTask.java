/*
 * Queries promotion details for a bank card and routes the outcome to one of two caller-supplied
 * callbacks. run builds a PromotionCardDetailRequest from the card's bank code, card type and bank
 * name, marks the request for authentication when asked, and sends it through
 * CardManagerServiceImp. A null response is replaced with a system-error response. The success
 * callback receives the server response only when its result code equals the success code;
 * otherwise the failure callback gets the code and display message.
 */
package com.huawei.petalpay.userapp.function.cardmanager.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.http.request.PromotionCardDetailRequest;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.PromotionCardDetailResponse;
import com.huawei.petalpay.userapp.function.cardmanager.http.server.CardManagerServiceImp;
import com.huawei.petalpay.usercommon.base.http.response.BaseResponse;
import com.huawei.petalpay.usercommon.base.thread.PetalPayRunnable;

public class QueryPromotionCardDetailTask implements PetalPayRunnable {
    private static final String TAG = "QueryPromotionCardDetailTask";

    private static final String RESULT_SUCCESS = "000000";

    private Context mContext;
    private Caller.One<PromotionCardDetailResponse> mSuccessCallback;
    private Caller.Two<String, String> mFailCallback;
    private PetalBankCard mCard;
    /**
     * When true, run sets the auth value "1" on the request; when false, that field is not set at
     * all.
     */
    private boolean mNeedAuth;

    /**
     * 构造函数
     *
     * @param context context
     * @param bankCard 银行卡详情
     * @param successCallback 提现优惠卡详情查询成功回调
     * @param failCallback 提现优惠卡详情查询失败回调
     * @param needAuth 是否需要认证标志
     */

    public QueryPromotionCardDetailTask(Context context, PetalBankCard bankCard,
                                        Caller.One<PromotionCardDetailResponse> successCallback,
                                        Caller.Two<String, String> failCallback, boolean needAuth) {
        this.mContext = context;
        this.mCard = bankCard;
        this.mSuccessCallback = successCallback;
        this.mFailCallback = failCallback;
        this.mNeedAuth = needAuth;

    }

    @Override
    public void run() {
        LogPetalPay.info(TAG, "QueryPromotionCardDetailTask start.", false);
        PromotionCardDetailRequest request = new PromotionCardDetailRequest();
        PromotionCardDetailResponse resp = null;
        // A null card does not abort the task; the request is sent without bank code, card type or
        // bank name.
        if (null != mCard) {
            request.setBankCode(mCard.getBankCode());
            request.setCardType(mCard.getCardType());
            request.setBankName(mCard.getBankName());
        }

        // 需要认证时设置认证标志
        if (mNeedAuth) {
            request.setAuthValue("1");
        }

        // 封装服务器响应消息体
        CardManagerServiceImp service = new CardManagerServiceImp(mContext);
        resp = service.queryPromotionCardDetailInfo(request);
        // Replacing null with a system-error response sends this case to the failure callback,
        // with that response's code and message.
        if (null == resp) {
            LogPetalPay.error(TAG, "response is null", false);
            resp = BaseResponse.initWithSystemError(new PromotionCardDetailResponse());
        }

        // 获取结果码
        String errCode = resp.getResultCode();
        // 判断结果码是否成功
        PromotionCardDetailResponse response = resp;
        if (!TextUtils.equals(RESULT_SUCCESS, errCode)) {
            LogPetalPay.info(TAG, "queryCardDetail onFailed " + errCode, false);
            // Neither callback is null-checked, so both must be supplied before the task runs.
            mFailCallback.onCall(errCode, resp.getDisplayMsg());
        } else {
            LogPetalPay.info(TAG, "queryCardDetail onSuccessed", false);
            mSuccessCallback.onCall(response);
        }
    }

}
