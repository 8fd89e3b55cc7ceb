/*
 * Shows an entity card's activation status, first from a per-card encrypted cache and then from a
 * fresh server query. loadCardDetail replays the cached response, then queryCardDetail asks
 * HuaweiCardDetailServiceModel for new data. That reply passes through onDetailQueried to
 * handleDetailResponse. A successful response rewrites both the cache and the stored active
 * status, so the next load starts from the latest data.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.HcardEntityInfo;
import com.huawei.wallet.business.huaweicard.function.detail.response.CardDetailQueryResponse;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.model.HuaweiCardDetailServiceModel;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardEntityActiveStatusView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class HCardEntityActiveStatusPresenter extends BasePresenter<HCardEntityActiveStatusView> {

    public static final String TAG = HCardEntityActiveStatusPresenter.class.getSimpleName();


    @Override
    public void onAttached() {
    }

    /**
     * Handles both cached and live responses, so a cached success is written back to the cache
     * again. A response that arrives with no view, after detaching, or as null is dropped.
     */
    public final void handleDetailResponse(String cardNo,CardDetailQueryResponse response) {
        HCardEntityActiveStatusView view = getView();
        if (isDetached() || view == null || response == null) {
            return;
        }
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "queryCardDetail success", false);
            // Stored encrypted and keyed by card number, so each card keeps its own cached detail.
            HuaweiCardSPUtil.getInstance(getContext()).putEncryptedStringMultiBank("huawei_card_entity_card_detail", new Gson().toJson(response),cardNo);
            HcardEntityInfo hcardEntityInfo = response.getHcardEntityInfo();
            if (hcardEntityInfo != null) {
                // The active status is stored separately, under its own key, and only when the
                // response includes entity info.
                HuaweiCardSPUtil.getInstance(getContext()).putStringMultiBank("huawei_card_entity_active_status", hcardEntityInfo.getActiveStatus(),cardNo);
            }
            view.showActiveStatusDetailForNewAccount(response);
        } else {
            LogHuaweiCard.info(TAG, "queryCardDetail fail", false);
            // The failure path calls a different view method but still passes the whole response.
            view.showActiveStatusDetail(response);
        }
    }

    public final void onDetailQueried(String cardNo,CardDetailQueryResponse response) {
        handleDetailResponse(cardNo,response);
    }

    // Shows the cached detail first, then refreshes it from the server.
    public void loadCardDetail(String cardNo) {
        // Without a context, nothing is shown and no query is sent.
        if (getContext() != null) {
            String cacheValue = HuaweiCardSPUtil.getInstance(getContext()).getDecryptedStringMultiBank("huawei_card_entity_card_detail","",cardNo);
            // An empty cache goes straight to the server query. Unreadable JSON is logged and also
            // falls through to that query.
            if (!TextUtils.isEmpty(cacheValue)) {
                try {
                    handleDetailResponse(cardNo,new Gson().fromJson(cacheValue, CardDetailQueryResponse.class));
                } catch (JsonSyntaxException e) {
                    LogHuaweiCard.info(TAG, "queryCardDetailCache JsonSyntaxException", false);
                }
            }
            queryCardDetail(cardNo);
        }
    }

    public void queryCardDetail(String cardNo) {
        // The lambda captures cardNo because the model's callback carries only the response.
        HuaweiCardDetailServiceModel.getInstance().queryCardDetail(getContext(), cardNo, response -> this.onDetailQueried(cardNo,response));
    }
}
