/*
 * Contract between a cross-device card deletion flow and its screen: the view shows confirmation
 * dialogs and card-choosing pop-up windows and updates the card list and the delete result. The
 * user's choice comes back through two nested callbacks, one for a dialog's positive button and
 * one for confirming one card or several.
 */
package com.huawei.wallet.bankcard.devicemanager.view.inter;

import com.huawei.wallet.bankcard.devicemanager.model.http.response.DeleteCrossDeviceCardsResponse;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;

import java.util.List;

public interface ICrossDeviceDeleteView {
    void dismissDialog();

    void showDeleteResult(DeleteCrossDeviceCardsResponse response);

    void showDialog(String dialogContent, String deviceName, String dialogTitle, DialogPositiveCallBack dialogPositiveCallBack);

    void showPopWindow(String activityContent, String selectCard, String deviceName, String deviceType, List<NFCCardsInfoEntity> cardsInfoEntityList, int index, PopWindowPositiveCallBack popWindowPositiveCallBack);

    void updateCardList(List<NFCCardsInfoEntity> list);

    public interface DialogPositiveCallBack {
        void onPositiveClick();
    }

    public interface PopWindowPositiveCallBack {
        void onCardConfirmed(NFCCardsInfoEntity nFCCardsInfoEntity);

        void onCardsConfirmed(List<NFCCardsInfoEntity> list);
    }
}
