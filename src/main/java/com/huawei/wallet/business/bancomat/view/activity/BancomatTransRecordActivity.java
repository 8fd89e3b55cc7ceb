/*
 * Lists the recent transactions of one bank card and opens a detail screen for a tapped entry.
 * onCreate inflates the layout and finds the list view before initData runs. initData reads
 * cardRefId from the launch intent and closes the screen if it is empty or no card matches it. At
 * most PAGE_SIZE records are fetched on a pool thread and handed to the adapter on the UI thread,
 * so the list stays empty until that load completes.
 */
package com.huawei.wallet.business.bancomat.view.activity;

import com.huawei.nfc.carrera.logic.bankcardinfo.operate.BankCardInfoOperateAPI;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bancomat.R;
import com.huawei.wallet.business.bancomat.model.BancomatDataModel;
import com.huawei.wallet.business.bancomat.model.bean.BancomatTransactionItem;
import com.huawei.wallet.business.bancomat.view.adapter.BancomatTransRecordAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class BancomatTransRecordActivity extends NFCBaseActivity {
    private static final String TAG = "BancomatTransRecordActivity";
    private static final String EXTRA_CARD_REF_ID = "cardRefId";
    /**
     * Upper bound on the records fetched; this screen requests no further pages.
     */
    private static final int PAGE_SIZE = 10;

    private ListView transRecordListView;
    /**
     * Created together with the activity so it can be attached before any data exists;
     * setAdapterData later hands it the loaded list.
     */
    private BancomatTransRecordAdapter adapter = new BancomatTransRecordAdapter();

    private void setAdapterData(List datas) {
        adapter.setItems(datas);
    }

    private void initData() {
        LogC.info(TAG, "initData", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String cardRefId = safeIntent.getStringExtra(EXTRA_CARD_REF_ID);
        if (TextUtils.isEmpty(cardRefId)) {
            finish();
            return;
        }
        // The adapter is attached before the background load starts, so the list can show the
        // records as soon as they are posted.
        transRecordListView.setAdapter(adapter);
        BankCardInfoOperateAPI<?> instance = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(getApplicationContext());
        BaseCardInfo baseCardInfo = instance.getCardInfoByRefId(cardRefId);
        if (baseCardInfo == null) {
            finish();
            return;
        }
        // The record query runs off the main thread. The card lookup above stays synchronous so
        // that a missing card can close the screen at once.
        ThreadPoolFactory.executeByType(10010,
                BancomatTransRecordActivity.class.getSimpleName(),
                "initData", () -> {
                    loadTransactions(baseCardInfo);
        });
        transRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @HAInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogC.info(TAG, "onItemClick", false);
                Object data = adapter.getItem(position);
                // Rows that are not transactions are ignored. Every exit path still reports the
                // click to the analytics instrumentation.
                if (!(data instanceof BancomatTransactionItem)) {
                    ViewClickInstrumentation.clickOnListView(parent, view, position);
                    return;
                }

                if (BancomatTransRecordActivity.this == null) {
                    ViewClickInstrumentation.clickOnListView(parent, view, position);
                    return;
                }

                BancomatTransactionItem transItem = (BancomatTransactionItem) data;
                if (transItem == null) {
                    ViewClickInstrumentation.clickOnListView(parent, view, position);
                    return;
                }

                Intent intent = new Intent(BancomatTransRecordActivity.this, BancomatTransRecordDetailActivity.class);
                // The detail screen reads the item back under this same EXTRA_TRANSACTION_ITEM
                // key.
                intent.putExtra(BancomatTransRecordDetailActivity.EXTRA_TRANSACTION_ITEM, transItem);
                SafeStartActivityUtil.startContextActivity(BancomatTransRecordActivity.this, intent);
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
    }

    private void initListener() {
        LogC.info(TAG, "initListener", false);
    }

    private void initView() {
        LogC.info(TAG, "initView", false);
        transRecordListView = (ListView) findViewById(R.id.trans_record_listview);
    }

    private void loadTransactions(BaseCardInfo baseCardInfo) {
        // Runs on the pool thread; the adapter is updated only on the UI thread.
        LogC.info(TAG, "initData", false);
        List records = BancomatDataModel.getTransactionRecords(baseCardInfo, PAGE_SIZE);
        runOnUiThread(() -> setAdapterData(records));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.info(TAG, "onCreate", false);
        super.onCreate(savedInstanceState);
        showHead(com.huawei.nfc.R.string.nfc_trade_record);
        setContentView(R.layout.activity_bancomat_trans_record_layout);
        // initView must run before initData, because initData attaches the adapter to the list
        // view that initView finds.
        initView();
        initListener();
        initData();
    }
}
