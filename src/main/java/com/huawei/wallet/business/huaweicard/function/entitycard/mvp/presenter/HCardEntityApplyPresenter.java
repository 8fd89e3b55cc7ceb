/*
 * Requests an entity-card application for a project and shows its result. A per-project encrypted
 * cache lets an earlier success appear before the server answers. applyEntityCardWithCache replays
 * the cache through onApplyResult, then requestApplyEntityCard sends a new request. Its reply
 * comes through onApplyResponse to the same onApplyResult. Only successful replies are cached, so
 * a failure leaves the last good result in storage.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.model.HCardEntityApplyServiceModel;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardEntityApplyView;
import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityApplyRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class HCardEntityApplyPresenter extends BasePresenter<HCardEntityApplyView> {
    public static final String TAG = HCardEntityApplyPresenter.class.getSimpleName();

    @Override
    public void onAttached() {
    }

    public void requestApplyEntityCard(String projectId) {
        // The lambda captures projectId because the model's callback carries only the response.
        // The request itself holds just the project id.
        HCardEntityApplyServiceModel.getInstance().applyEntityCard(getContext(), response -> this.onApplyResponse(projectId,response), new HCardEntityApplyRequest(projectId));
    }

    // Shows the cached apply result first, then requests a fresh one.
    public void applyEntityCardWithCache(String projectId) {
        // With no context, neither the cache nor the server is consulted.
        if (getContext() != null) {
            String cacheValue = HuaweiCardSPUtil.getInstance(getContext()).getDecryptedStringMultiBank("huawei_card_entity_card_apply", "", projectId);
            // An empty value means nothing is cached. Unreadable JSON is logged and skipped. In
            // both cases the live request still goes out.
            if (!TextUtils.isEmpty(cacheValue)) {
                try {
                    onApplyResult(projectId,new Gson().fromJson(cacheValue, HCardEntityApplyResponse.class));
                } catch (JsonSyntaxException e) {
                    LogHuaweiCard.info(TAG, "applyHCardEntityQueryCache JsonSyntaxException", false);
                }
            }
            requestApplyEntityCard(projectId);
        }
    }


    /**
     * Handles both cached and live responses, so a cached success is written back again unchanged.
     * Anything that arrives after detaching is ignored.
     */
    public final void onApplyResult(String projectId,HCardEntityApplyResponse response) {
        if (isDetached()) {
            return;
        }
        if (response.getReturnCode() == 0) {
            LogHuaweiCard.info(TAG, "applyHCardEntity success", false);
            // Encrypted and keyed by project id, so each project keeps its own cached reply.
            HuaweiCardSPUtil.getInstance(getContext()).putEncryptedStringMultiBank("huawei_card_entity_card_apply", new Gson().toJson(response),projectId);
            getView().onApplySuccess(response);
        } else {
            LogHuaweiCard.info(TAG, "applyHCardEntity fail", false);
            getView().onApplyFailed(response);
        }
    }

    public final void onApplyResponse(String projectId, HCardEntityApplyResponse response) {
        onApplyResult(projectId,response);
    }
}
