/*
 * Lists the stored transactions of one card, given by its reference ID in the intent. The page
 * finishes at once if the ID is empty or no card matches it. Records are loaded on a worker thread
 * and handed to the shared adapter on the UI thread. Tapping a record opens the detail page with
 * that record attached.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.impl;

import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialoversea.zapper.model.ZapperDataModel;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.ZapperTransactionItem;
import com.huawei.wallet.business.financialoversea.zapper.view.adapter.ZapperTransRecordAdapter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.List;

public class ZapperTransRecordActivity extends NFCBaseActivity {
    public static final String EXTRA_CARD_REF_ID = "cardRefId";

    /**
     * Created with the activity and set on the list before loading, so the list stays empty until
     * showRecords supplies data.
     */
    public ZapperTransRecordAdapter adapter = new ZapperTransRecordAdapter();

    public ListView recordListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showHead(R.string.nfc_trade_record);
        setContentView(R.layout.zapper_trans_record_layout);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        this.recordListView = findViewById(R.id.trans_record_listview);
    }

    private void initListener() {
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        String cardRefId = intent.getStringExtra(EXTRA_CARD_REF_ID);
        if (TextUtils.isEmpty(cardRefId)) {
            finish();
            return;
        }

        BaseCardInfo cardInfo = WalletCardInfoManagerUtil.getCardInfoByRefId(getApplicationContext(), cardRefId);
        if (cardInfo == null) {
            finish();
            return;
        }

        recordListView.setAdapter(adapter);
        // The load runs off the main thread, and loadRecords switches back to it before touching
        // the adapter.
        ThreadPoolFactory.execute(10010, "ZapperTransRecordActivity", "initData", () -> loadRecords(cardInfo));
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @HAInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = adapter.getItem(position);
                // Only transaction items open the detail page. Analytics records the click on
                // every path, including the early returns.
                if (obj instanceof ZapperTransactionItem) {
                    if (ZapperTransRecordActivity.this == null) {
                        ViewClickInstrumentation.clickOnListView(parent, view, position);
                        return;
                    }

                    ZapperTransactionItem data = (ZapperTransactionItem) obj;
                    if (data == null) {
                        ViewClickInstrumentation.clickOnListView(parent, view, position);
                        return;
                    }

                    Intent intent = new Intent(ZapperTransRecordActivity.this, ZapperTransRecordDetailActivity.class);
                    // The key matches the extra that ZapperTransRecordDetailActivity reads, so the
                    // item must stay Serializable.
                    intent.putExtra("intent_key", data);
                    SafeStartActivityUtil.safeStartActivity(ZapperTransRecordActivity.this, intent);
                }
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
    }

    /**
     * Runs on the thread pool; the adapter is updated only through runOnUiThread, because list
     * views must change on the UI thread.
     */
    private void loadRecords(BaseCardInfo cardInfo) {
        List<ZapperTransactionItem> items = ZapperDataModel.getTransactionRecords(cardInfo);
        runOnUiThread(() -> showRecords(items));
    }

    private void showRecords(List<ZapperTransactionItem> items) {
        adapter.setRecords(items);
    }

    /**
     * Static accessor that gives code outside the instance access to the record adapter.
     */
    public static ZapperTransRecordAdapter getRecordAdapter(ZapperTransRecordActivity zapperTransRecordActivity) {
        return zapperTransRecordActivity.adapter;
    }
}
