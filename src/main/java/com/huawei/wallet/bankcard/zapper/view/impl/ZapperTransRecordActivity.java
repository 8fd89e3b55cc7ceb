/*
 * Shows the full transaction record list for one card. A caller starts it through startActivity,
 * which passes the card's AID as the cardRefId extra. onCreate resolves that id to a card and
 * attaches the adapter to the list. It then loads records on a pool thread and hands them back to
 * the UI thread through showRecords. Tapping a row opens the detail screen for that record, and
 * the activity finishes without showing anything when the extra is empty or no card matches it.
 */
package com.huawei.wallet.bankcard.zapper.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.zapper.model.ZapperDataModel;
import com.huawei.wallet.bankcard.zapper.model.bean.ZapperTransactionItem;
import com.huawei.wallet.bankcard.zapper.view.adapter.ZapperTransRecordAdapter;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class ZapperTransRecordActivity extends NFCBaseActivity {
    private ListView listView;
    /**
     * One adapter instance for the activity's lifetime; the list and the click handler both read
     * it, and showRecords replaces its data.
     */
    private ZapperTransRecordAdapter adapter = new ZapperTransRecordAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.nfc_trade_record);
        setContentView(R.layout.zapper_trans_record_layout);
        initViews();
        initState();
        initRecordList();
    }

    private void initViews() {
        this.listView = (ListView) findViewById(R.id.trans_record_listview);
    }

    private void initState() {
    }

    /**
     * Both guards finish the activity before the adapter is attached or any load starts, so no
     * background work is queued for an empty id or an unknown card.
     */
    private void initRecordList() {
        SafeIntent intent = new SafeIntent(getIntent());
        String cardRefId = intent.getStringExtra("cardRefId");
        if (TextUtils.isEmpty(cardRefId)) {
            finish();
            return;
        }
        final BaseCardInfo zapperCard = WalletCardInfoManagerUtil.getCard(getApplicationContext(), cardRefId);
        if (zapperCard == null) {
            finish();
            return;
        }
        // Attaching the adapter before the load starts means setData later updates a list that is
        // already on screen.
        this.listView.setAdapter(this.adapter);
        // Records are loaded off the UI thread
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ZapperTransRecordActivity.this.loadTransRecords(zapperCard);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only items that are ZapperTransactionItem open the detail screen; any other item
                // returned for the position is ignored.
                Object item = ZapperTransRecordActivity.this.adapter.getItem(position);
                if (item instanceof ZapperTransactionItem) {
                    ZapperTransRecordDetailActivity.startActivity(ZapperTransRecordActivity.this,
                            (ZapperTransactionItem) item);
                }
            }
        });
    }

    /**
     * Runs on the pool thread: fetches records synchronously, then posts the list to the UI
     * thread, where the adapter is changed.
     */
    private void loadTransRecords(BaseCardInfo card) {
        final List<ZapperTransactionItem> records = ZapperDataModel.getTransRecords(card);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZapperTransRecordActivity.this.showRecords(records);
            }
        });
    }

    private void showRecords(List<ZapperTransactionItem> items) {
        this.adapter.setData(items);
    }

    /**
     * Does nothing when card is null or its AID is empty; otherwise the AID travels as cardRefId,
     * which initRecordList uses to look the card up again.
     */
    public static void startActivity(Context context, BaseCardInfo card) {
        if (card != null && !TextUtils.isEmpty(card.getAid())) {
            Intent intent = new Intent(context, ZapperTransRecordActivity.class);
            intent.putExtra("cardRefId", card.getAid());
            SafeStartActivityUtil.startActivity(context, intent);
        }
    }
}
