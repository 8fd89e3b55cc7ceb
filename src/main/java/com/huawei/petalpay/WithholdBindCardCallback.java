/*
 * Handles bind-card results in the withhold flow on behalf of a WithholdPresenter2. On success it
 * closes the bind-card view and stores the new card as the presenter's default payment type with
 * payment tool "AGMT". It then checks the card type against the list cached in
 * WithholdTypeManager.withholdCreateMap for the presenter's cache key. An unsupported type shows
 * error dialog "60008"; otherwise the presenter recreates the withhold order and signs. Cancel and
 * failure both close the view and go to the presenter's cancel-or-fail handler, and BI events are
 * tagged with the withhold checkout scene id before being passed up.
 */
package com.huawei.petalpay;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.checkout.request.createorder.resp.PaymentType;
import com.huawei.petalpay.checkout.request.withholdcreate.resp.WithholdCreateResponse;
import com.huawei.petalpay.userapi.api.bindcard.BiEvent;
import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WithholdBindCardCallback extends BaseBindCardController {
    public WithholdPresenter2 presenter;

    /**
     * Stores the cache key and scene in the inherited fields; mBindCardScene is what onCancel and
     * onFail report back to the presenter.
     */
    public WithholdBindCardCallback(@NonNull() WithholdPresenter2 withholdPresenter,
        String cacheKey, int bindCardScene) {
        this.presenter = withholdPresenter;
        this.mCacheKey = cacheKey;
        this.mBindCardScene = bindCardScene;
    }

    /**
     * 绑卡成功
     *
     * @param bindCardScene 绑卡场景
     * @param info 绑定的卡
     */
    @Override
    public void onSuccess(int bindCardScene, PetalBankCard info) {
        super.onSuccess(bindCardScene, info);
        // The bind-card view is closed before the card is validated, so an unsupported card is
        // reported through the presenter's error dialog rather than the bind-card screen.
        mBindCardView.finishWithOK();
        String cardType = info.getCardType();
        String bankCode = info.getBankCode();
        String cardNo = info.getCardNo();
        // Replaces, not updates, the presenter's default payment type, so any previous selection
        // is dropped even if the card is then rejected.
        presenter.defaultPaymentType = new PaymentType();
        presenter.defaultPaymentType.setCardType(cardType);
        presenter.defaultPaymentType.setBankCode(bankCode);
        presenter.defaultPaymentType.setCardNo(cardNo);
        presenter.defaultPaymentType.setPaymentTools("AGMT");
        PetalPayLogger.logWithTag("WithholdPresenter", "handleBindCardSuccess and cardType is: " + cardType, false);
        String cacheKey = presenter.cacheKey;
        // card types supported for this withhold order
        List cardTypeList = new CopyOnWriteArrayList<>();
        // Uses presenter.cacheKey, not the mCacheKey passed to the constructor. With no key or no
        // cached list, the list stays empty, so any non-empty card type is then rejected.
        if (!TextUtils.isEmpty(cacheKey) && WithholdTypeManager.withholdCreateMap.get(cacheKey) != null) {
            cardTypeList = (List) WithholdTypeManager.withholdCreateMap.get(cacheKey);
        } else {
            LogUtil3.logError("WithholdTypeManager", "getCardtypeList, but cacheKey or cache is empty", false);
        }
        // An empty card type skips the support check and goes straight to recreation.
        if (!TextUtils.isEmpty(cardType) && !cardTypeList.contains(cardType)) {
            LogUtil3.logError("WithholdPresenter", "cardType is not support", false);
            WithholdCreateResponse createResponse = presenter.withholdResponse;
            // Falls back to an empty message when no create response is held, so the dialog still
            // opens with code "60008".
            String invalidCardMsg = createResponse != null ? createResponse.getInvalidCardMsg() : "";
            presenter.baseView.showErrorMsgDialog("60008", invalidCardMsg);
        } else {
            presenter.recreateWithholdAndSign(bindCardScene, info);
        }
    }

    @Override
    public void onOperBiEvent(BiEvent biEvent) {
        // add sceneId
        biEvent.setSceneId("scene_petal_checkout_withhold");
        super.onOperBiEvent(biEvent);
    }

    @Override
    public void onMaintBiEvent(BiEvent biEvent) {
        // add sceneId
        biEvent.setSceneId("scene_petal_checkout_withhold");
        super.onMaintBiEvent(biEvent);
    }

    @Override
    public void onCancel(String errorCode) {
        super.onCancel(errorCode);
        mBindCardView.finishWithOK();
        presenter.handleBindCardCancelOrFail(mBindCardScene);
    }

    @Override
    public void onFail(String errorCode, String errorMessage) {
        super.onFail(errorCode, errorMessage);
        mBindCardView.finishWithOK();
        presenter.handleBindCardCancelOrFail(mBindCardScene);
    }
}
