package com.huawei.wallet.bankcard.devicemanager.presenter.inter;

import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;

import java.util.List;

/**
 * Deletes bank cards held on other devices of the account, after the pay password is verified.
 */
public interface IDeleteCrossDeviceCardsPresenter {
    void deleteCard(NFCCardsInfoEntity cardInfo);

    void deleteCards(List<NFCCardsInfoEntity> cardInfos);

    void cancelDelete();

    void confirmDeleteCard(NFCCardsInfoEntity cardInfo);

    void onDeleteError(String verifyToken, int verifyType);

    /**
     * Told how the pay password check before the deletion ended.
     */
    interface CallBackForVerifyPayPass {
        void onVerifySuccess();

        void onVerifyFailed();

        void onVerifyResult(boolean isContinue);
    }
}
