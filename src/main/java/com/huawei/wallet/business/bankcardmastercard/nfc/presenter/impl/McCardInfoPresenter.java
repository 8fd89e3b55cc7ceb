/*
 * Presenter for the card info screen that logs each step, clears the view's check error and opens
 * the Mastercard instruction screen with caller-supplied extras.
 */
package com.huawei.wallet.business.bankcardmastercard.nfc.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardmastercard.nfc.presenter.inter.IMcCardInfoPresenter;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.activity.MasterCardInstructionActivity;
import com.huawei.wallet.business.bankcardmastercard.nfc.view.inter.IMcCardInfoView;
import com.huawei.wallet.business.bankcardmastercard.util.LogMasterCard;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class McCardInfoPresenter implements IMcCardInfoPresenter {
    private Context context;

    private IMcCardInfoView view;

    public McCardInfoPresenter(IMcCardInfoView view) {
        this.view = view;
        // The view's context is cached once here and used later to start the instruction activity.
        this.context = this.view.getContext();
    }

    @Override
    public boolean dataValidCheck() {
        LogMasterCard.info("McCardInfoPresenter", "dataValidCheck", false);
        // An empty message is sent to the view and true is returned on every call, so this check
        // never rejects input.
        view.showCheckCardErrorInfo("");
        return true;
    }

    @Override
    public void cardInfoCollect() {
        LogMasterCard.info("McCardInfoPresenter", "cardInfoCollect", false);
    }

    @Override
    public void jumpToCardInstructionActivity(Bundle bundle) {
        LogMasterCard.info("McCardInfoPresenter", "jumpToCardInstructionActivity", false);
        SafeIntent intent = new SafeIntent(new Intent());
        // Every key in the bundle is copied onto the intent before the target class is set; the
        // activity is then launched through SafeStartActivityUtil from the cached context.
        intent.putExtras(bundle);
        intent.setClass(context, MasterCardInstructionActivity.class);
        SafeStartActivityUtil.startActivity(context, intent);
    }

}
