/*
 * Runs after a card binds successfully. It builds an Intent that describes the added card and
 * opens either a bind-result page or the card list, chosen by request code. Support mode and
 * channel must be set through the setters before onSuccess runs; otherwise they are sent as null
 * extras. The Activity that launches the next page comes from the parent's bindCardView.
 */
package com.huawei.petalpay.userapp.function.cashier.ui;

import android.content.Intent;

import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.WithResultCodeController;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayAddCardResultActivity;
import com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayCardListActivity;

/**
 * 绑卡成功后跳转到绑卡结果页或卡列表页的控制器
 *
 */
public class RedirectToCardListController extends WithResultCodeController {

    private String mSupportMode;

    private String mChannel;

    /**
     * 设置Channel
     *
     * @param channel Channel
     */
    public void setChannel(String channel) {
        this.mChannel = channel;
    }

    public void setSupportMode(String supportMode) {
        this.mSupportMode = supportMode;
    }

    @Override
    public void onSuccess(int requestCode, PetalBankCard bankCard) {
        // The parent's success handling runs first, before any redirect happens.
        super.onSuccess(requestCode, bankCard);
        LogPetalPay.info("RedirectToCardListController", "onSuccess." + " mSupportMode is " + mSupportMode + " and mChannel is " + mChannel, false);
        // These extras are shared by both destinations, so either page gets the card type, the
        // success flag, the finish-behaviour flag, the mode and the channel.
        Intent intent = new Intent();
        intent.putExtra("add_card_type", bankCard.getCardType());
        intent.putExtra("add_card_result", true);
        intent.putExtra("jump_card_list_when_finish", true);
        intent.putExtra("supportMode", mSupportMode);
        intent.putExtra("channel",mChannel);

        // request code 2 goes straight to the card list
        if (requestCode != 2) {
            JumpPageCommonUtil.putPromotionExtras(bankCard, intent);
            LogPetalPay.info("RedirectToCardListController", "onSuccess, jumpAddBankCardResultActivity");
            intent.setClass(bindCardView.getActivity(), PetalPayAddCardResultActivity.class);
        } else {
            LogPetalPay.info("RedirectToCardListController", "onSuccess, go to PetalPayCardListActivity");
            intent.setClass(bindCardView.getActivity(), PetalPayCardListActivity.class);
        }
        // Started through the SafeStartActivityUtil wrapper rather than by calling startActivity
        // directly.
        SafeStartActivityUtil.startActivity(bindCardView.getActivity(), intent);
    }
}
