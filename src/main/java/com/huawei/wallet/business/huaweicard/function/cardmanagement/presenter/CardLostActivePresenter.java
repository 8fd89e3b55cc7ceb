/*
 * Submits a lost-card reactivation request and routes the result to the view. submitLostActive
 * builds a CardLostActiveRequest with card id, face id, a URL-encoded return URL and an optional
 * link value. CardLostModel runs it on a worker thread. onLostActiveResult then shows success or
 * an error if the presenter is still attached, and reports a BI event for any non-null response.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.HuaweiCardProperties;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.model.CardLostModel;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.request.CardLostActiveRequest;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.CardLostActiveResponse;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.CardLostActiveView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class CardLostActivePresenter extends BasePresenter<CardLostActiveView> {
    public static final String TAG = "CardLostActivePresenter";

    @Nullable
    private String encodeReturnUrl() {
        String str = null;
        try {
            str = URLEncoder.encode(HuaweiCardProperties.getLostActiveReturnUrl(getContext()), StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            LogHuaweiCard.info(TAG, "encode url fail", false);
        }
        return str;
    }

    public void submitLostActive(String str, String str2, @Nullable String str3) {
        CardLostActiveRequest cardLostActiveRequest = new CardLostActiveRequest(str);
        cardLostActiveRequest.setFaceId(str2);
        cardLostActiveRequest.setReturnUrl(encodeReturnUrl());
        cardLostActiveRequest.setLinkPetalPay(str3);
        // The card id str is captured by the lambda so the result handler can tag its BI event
        // with it.
        CardLostModel.getInstance().lostActive(getContext(), response -> onLostActiveResult(str, response), cardLostActiveRequest);
    }

    public final void onLostActiveResult(String str, CardLostActiveResponse cardLostActiveResponse) {
        // The result arrives after a worker-thread task. If the view has gone, the result is
        // dropped and no BI event is sent.
        if (isDetached() || getView() == null) {
            return;
        }
        // The BI status stays "0" on success and becomes "-2" on a non-zero return code. A null
        // response only shows an empty error and sends no BI event.
        String str2 = "0";
        if (cardLostActiveResponse != null) {
            if (cardLostActiveResponse.getReturnCode() == 0) {
                getView().showActiveResult(cardLostActiveResponse.getTransactionId(), cardLostActiveResponse.getRedirectUrl());
            } else {
                getView().showActiveError(cardLostActiveResponse.getErrorCodeMsg(""));
                str2 = "-2";
            }
            DevOpsBiUtil.reportBiAsync("HuaweiCard_014", "HuaweiCard_014006", cardLostActiveResponse.getReturnCode() + "", cardLostActiveResponse.getErrorCodeMsg(""), cardLostActiveResponse.getErrorCode(), str2, new BiExtendData(str, null));
        } else {
            getView().showActiveError("");
        }
    }

    @Override
    public void onAttached() {
    }
}
