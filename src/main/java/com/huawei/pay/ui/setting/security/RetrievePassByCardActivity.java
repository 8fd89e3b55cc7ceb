/*
 * Lists the user's bound bank cards so a forgotten pay password can be recovered through one of
 * them. onCreate needs init params with a non-empty user id; otherwise the activity closes at once
 * without setting a layout. The card list for that user comes from WalletInfoManager, and the same
 * list is given to both the adapter and the item click listener. Pay events go to the base class
 * first, and event code 9 then closes the screen.
 */
package com.huawei.pay.ui.setting.security;

import android.os.Bundle;
import android.widget.ListView;

import com.huawei.pay.LayoutIds;
import com.huawei.pay.PayIdRes;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.model.BankPayEntity;
import com.huawei.pay.ui.adapter.SettingForgetPwdOldCardAdapter;
import com.huawei.pay.util.ResourceTextHelper;

import java.util.ArrayList;

public class RetrievePassByCardActivity extends SecuritySettingsBaseActivity {
    private ListView bindCardListView;

    @Override
    public final void onPayEvent(IPayEvent event, ReportEntity reportEntity) {
        super.onPayEvent(event, reportEntity);
        if (9 == event.getEventCode()) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if ((mInitParams != null) && (!ResourceTextHelper.isEmpty(mInitParams.userId))) {

            setContentView(LayoutIds.setting_retrieve_pass_by_card_layout);
            showHead(PayStringIds.hwpay_forgot_pay_pass_title);

            bindCardListView = (ListView) findViewById(PayIdRes.bind_card_listview);
            ArrayList<BankPayEntity> cards = WalletInfoManager.getInstance().getBankCards(mInitParams.userId);

            // Besides the cards, the adapter gets the flag from isUnionPayChannel for the same
            // user id.
            SettingForgetPwdOldCardAdapter bindCardAdapter = new SettingForgetPwdOldCardAdapter(cards, mContext,
                    WalletInfoManager.getInstance().isUnionPayChannel(mInitParams.userId));
            bindCardListView.setAdapter(bindCardAdapter);

            bindCardListView.setOnItemClickListener(new BindCardItemClickListener(this, cards));
        } else {
            finish();
        }
    }
}
