/*
 * Shows a fixed list of five supported banks, each with its logo, name string and colour. The list
 * is built in initData and handed to a SupportCardAdapter in a single-column RecyclerView. Nothing
 * is loaded from the network or from preferences.
 */
package com.huawei.dcep.function.account.bankcard.manger.view;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.function.account.bankcard.manger.adapter.SupportCardAdapter;
import com.huawei.dcep.function.account.bankcard.manger.model.SupportBankCard;

import java.util.ArrayList;

public class DcepSupportBankCardsActivity extends DcepBaseActivity {

    private RecyclerView mRecyclerviewSupportCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookup runs after super.onCreate, which returns layout and title ids through
        // setLayoutId and titleId; initData then needs this view.
        mRecyclerviewSupportCard = findViewById(R.id.recyclerviewSupportCard);
        initData();
    }

    @Override
    public int setLayoutId() {
        return R.layout.dcep_support_bank_cards;
    }

    @Override
    public int titleId() {
        return R.string.dcep_title_support_bankcard;
    }

    private void initData() {
        ArrayList<SupportBankCard> data = new ArrayList<>();
        // Every entry uses the same two boolean flags and the same red colour resource; only the
        // logo and name differ.
        data.add(
            new SupportBankCard(R.drawable.dcep_ic_zhongguoyinhang, getString(R.string.dcep_bank_boc), true, false, R.color.cmbkb_red));
        data.add(
            new SupportBankCard(R.drawable.dcep_ic_nonghang, getString(R.string.dcep_bank_abc), true, false, R.color.cmbkb_red));
        data.add(
            new SupportBankCard(R.drawable.dcep_ic_gongshang, getString(R.string.dcep_bank_icbc), true, false, R.color.cmbkb_red));
        data.add(
            new SupportBankCard(R.drawable.dcep_ic_jianhang, getString(R.string.dcep_bank_ccb), true, false, R.color.cmbkb_red));
        data.add(
            new SupportBankCard(R.drawable.dcep_ic_youchu, getString(R.string.dcep_bank_psbc), true, false, R.color.cmbkb_red));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerviewSupportCard.setLayoutManager(layoutManager);
        // This replaces the LinearLayoutManager set just above; a GridLayoutManager with one span
        // also lays the banks out in a single column.
        mRecyclerviewSupportCard.setLayoutManager(new GridLayoutManager(this, 1));
        SupportCardAdapter adapter = new SupportCardAdapter(data);
        mRecyclerviewSupportCard.setAdapter(adapter);
    }

    /**
     * Like the other card screens here, this returns true to ask the base activity for a white
     * title background.
     */
    @Override
    public boolean isTittleBgWhite() {
        return true;
    }
}
