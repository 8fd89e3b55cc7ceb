package com.huawei.pay.ui.setting.security;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

/**
 * A tap on a bound card starts the card check for retrieving the pay password with that card,
 * the same way ForgotPayPassActivity.startCardInput does (event code 11).
 */
public class BindCardItemClickListener implements AdapterView.OnItemClickListener {
    private final SecuritySettingsBaseActivity activity;

    private final List<BankPayEntity> cards;

    public BindCardItemClickListener(SecuritySettingsBaseActivity activity, List<BankPayEntity> cards) {
        this.activity = activity;
        this.cards = cards;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (cards == null || position < 0 || position >= cards.size()) {
            return;
        }
        InitParams initParams = activity.mInitParams;
        Intent intent = new SafeIntent(new Intent());
        initParams.payEvent = new PayEvent(initParams.walletPackage, 11);
        initParams.setBankEntity(cards.get(position));
        ParamsEncryptUtil.putEncryptedInitParams(intent, initParams);
        intent.setClassName(activity, "com.huawei.pay.ui.card.CardInputNumActivity");
        SafeStartActivityUtil.startActivityPlain((Activity) activity, intent);
    }
}
