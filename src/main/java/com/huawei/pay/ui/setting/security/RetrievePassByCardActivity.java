package com.huawei.pay.ui.setting.security;

import android.os.Bundle;
import android.widget.ListView;

import com.huawei.pay.LayoutIds;
import com.huawei.pay.PayIdRes;
import com.huawei.pay.PayStringIds;
import com.huawei.pay.data.card.BankCardRepository;
import com.huawei.pay.model.PayEvent;
import com.huawei.pay.model.BankCard;
import com.huawei.pay.model.PayResponse;
import com.huawei.pay.util.ResourceTextHelper;

import java.util.ArrayList;

public class RetrievePassByCardActivity extends SecuritySettingsBaseActivity {
    private ListView bindCardListView;

    @Override
    public final void onVerifyResult(PayEvent event, PayResponse res) {
        super.onVerifyResult(event, res);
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
            ArrayList<BankCard> cards = BankCardRepository.instance.getBankCards(mInitParams.userId, -1);

            BindCardAdapter bindCardAdapter = new BindCardAdapter(cards, mContext);
            bindCardListView.setAdapter(bindCardAdapter);

            bindCardListView.setOnItemClickListener(new BindCardItemClickListener(this, cards));
        } else {
            finish();
        }
    }
}
