/*
 * Confirms an entity-card application and reports the outcome to its view. requestApplyConfirm
 * builds the confirm request from the project, card and transaction ids, plus an optional card
 * face and price. It tags the request with the device hardware model and submits it through
 * HCardEntityApplyServiceModel. onApplyConfirmResult receives the reply.
 */
package com.huawei.wallet.business.huaweicard.function.entitycard.mvp.presenter;

import com.huawei.wallet.business.huaweicard.function.cardcustomization.bean.CardFaceInfo;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.model.HCardEntityApplyServiceModel;
import com.huawei.wallet.business.huaweicard.function.entitycard.mvp.view.HCardEntityApplyConfirmView;
import com.huawei.wallet.business.huaweicard.function.entitycard.request.HCardEntityApplyConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.entitycard.response.HCardEntityApplyConfirmResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class HCardEntityApplyConfirmPresenter extends BasePresenter<HCardEntityApplyConfirmView> {

    @Override
    public void onAttached() {

    }

    /**
     * Confirms without a custom card face: it passes null for the face and an empty price.
     */
    public void applyEntityCardConfirm(String projectId, String cardNo, String transactionId) {
        requestApplyConfirm(projectId, cardNo, transactionId, null, "");
    }

    public void requestApplyConfirm(String projectId, String cardNo, String transactionId, CardFaceInfo cardFaceInfo, String cardFacePrice) {
        HCardEntityApplyConfirmRequest request = new HCardEntityApplyConfirmRequest(projectId, cardNo);
        request.setTransactionId(transactionId);
        request.setCardFace(cardFaceInfo);
        request.setCardFacePrice(cardFacePrice);
        // The device hardware model is sent as the sub-terminal field.
        request.setSubTerminal(PhoneDeviceUtil.getHardwareModel());
        HCardEntityApplyServiceModel.getInstance().applyEntityCardConfirm(getContext(), this::onApplyConfirmResult, request);
    }

    /**
     * Dropped after detaching. Return code 0 goes to onApplyConfirmSuccess; any other code goes to
     * onApplyConfirmFailed with the full response.
     */
    public final void onApplyConfirmResult(HCardEntityApplyConfirmResponse response) {
        if (isDetached()) {
            return;
        }
        if (response.getReturnCode() == 0) {
            getView().onApplyConfirmSuccess(response);
        } else {
            getView().onApplyConfirmFailed(response);
        }
    }
}
