/*
 * Card detail section listing at most three transactions of one card. setBankCardInfo stores the
 * card and queries its records in a thread-pool task. loadRecords then hands the result to
 * showRecords on the UI thread, which sets the list, the "more" link and an optional divider. The
 * "more" link opens the full record screen with the card's aid as "cardRefId", and tapping a row
 * opens the detail screen with that item under "intent_key". The whole section hides itself when
 * the card has no records.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.wallet.business.FinancialOversea.R;
import com.huawei.wallet.business.financialoversea.zapper.model.ZapperDataModel;
import com.huawei.wallet.business.financialoversea.zapper.model.bean.ZapperTransactionItem;
import com.huawei.wallet.business.financialoversea.zapper.view.adapter.ZapperTransRecordAdapter;
import com.huawei.wallet.business.financialoversea.zapper.view.impl.ZapperTransRecordActivity;
import com.huawei.wallet.business.financialoversea.zapper.view.impl.ZapperTransRecordDetailActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class ZapperCardDetailTransRecordView extends RelativeLayout {
    /**
     * Row cap; showRecords and limitRecords use the literal 3, which has the same value.
     */
    public static final int MAX_VISIBLE_RECORDS = 3;
    public ZapperTransRecordAdapter recordAdapter;
    public NoSrollListView recordListView;
    public View moreView;
    public BaseCardInfo bankCardInfo;
    public View dividerView;

    public ZapperCardDetailTransRecordView(Context context) {
        super(context);
        initView();
    }

    public ZapperCardDetailTransRecordView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    /**
     * Expects a non-null list. With five records, three rows appear plus the more link; with
     * exactly three, all show and the link stays hidden; with none, the section is gone.
     */
    public final void showRecords(List<ZapperTransactionItem> list) {
        if (!list.isEmpty()) {
            setVisibility(View.VISIBLE);
            this.recordAdapter.setRecords(limitRecords(list));
            this.recordAdapter.notifyDataSetChanged();
            this.recordListView.setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        if (list.size() <= 3) {
            this.moreView.setVisibility(View.GONE);
        } else {
            this.moreView.setVisibility(View.VISIBLE);
        }
        // The divider is optional and follows the same empty check as the section itself.
        if (this.dividerView != null) {
            this.dividerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            setVisibility(!list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    // Returns at most the first three records of the list
    public static List<ZapperTransactionItem> limitRecords(List<ZapperTransactionItem> list) {
        // A null list gives a new empty list, and fewer than three returns the caller's own list
        // instance. Three or more copies the first three, so five items yield items 0 to 2.
        if (list == null) {
            return new ArrayList<>();
        }
        if (list.size() < 3) {
            return list;
        }
        List<ZapperTransactionItem> arrayList = new ArrayList<>(3);
        for (int i = 0; i < 3; i++) {
            arrayList.add(list.get(i));
        }
        return arrayList;
    }

    @HAInstrumented
    public final void onMoreClick(View view) {
        Context context = getContext();
        // Opens the full record list only for a card with a non-empty aid; the click is reported
        // to analytics either way.
        if (!(this.bankCardInfo == null || TextUtils.isEmpty(this.bankCardInfo.getAid()))) {
            Intent intent = new Intent(context, ZapperTransRecordActivity.class);
            intent.putExtra("cardRefId", this.bankCardInfo.getAid());
            SafeStartActivityUtil.startContextActivity(context, intent);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void initView() {
        inflate(getContext(), R.layout.zapper_card_detail_trans_record_view_layout, this);
        this.recordListView = (NoSrollListView) findViewById(R.id.transactionRecordLV);
        this.moreView = findViewById(R.id.moreTv);
        this.recordAdapter = new ZapperTransRecordAdapter();
        this.recordListView.setAdapter(this.recordAdapter);
        this.moreView.setOnClickListener(view -> onMoreClick(view));
        this.recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Looks up the tapped row in the adapter. Anything that is not a transaction item
                // is ignored, and every exit path still reports the click.
                Object item = ZapperCardDetailTransRecordView.getRecordAdapter(ZapperCardDetailTransRecordView.this).getItem(i);
                if (item instanceof ZapperTransactionItem) {
                    Context context = ZapperCardDetailTransRecordView.this.getContext();
                    if (context == null) {
                        ViewClickInstrumentation.clickOnListView(parent, view, i);
                        return;
                    }
                    ZapperTransactionItem zapperTransactionItem = (ZapperTransactionItem) item;
                    if (zapperTransactionItem == null) {
                        ViewClickInstrumentation.clickOnListView(parent, view, i);
                        return;
                    }
                    Intent intent = new Intent(context, ZapperTransRecordDetailActivity.class);
                    intent.putExtra("intent_key", zapperTransactionItem);
                    SafeStartActivityUtil.startContextActivity(context, intent);
                }
                ViewClickInstrumentation.clickOnListView(parent, view, i);
            }
        });
    }

    public final void loadRecords(BaseCardInfo baseCardInfo) {
        // Runs on the pool thread started by setBankCardInfo; only the view update is posted back,
        // because showRecords touches views.
        List<ZapperTransactionItem> records = ZapperDataModel.queryTransactionRecords(baseCardInfo);
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZapperCardDetailTransRecordView.this.showRecords(records);
            }
        });
    }

    public void setBankCardInfo(BaseCardInfo baseCardInfo) {
        // Stored before the background load, so onMoreClick can use the card as soon as this
        // method returns.
        this.bankCardInfo = baseCardInfo;
        ThreadPoolFactory.executeByType(10010, "ZapperCardDetailTransRecordView", "setBankCardInfo", new Runnable() {
            @Override
            public void run() {
                ZapperCardDetailTransRecordView.this.loadRecords(baseCardInfo);
            }
        });
    }

    /**
     * When set, showRecords also toggles this external divider along with the record list.
     */
    public void setDividerView(View view) {
        this.dividerView = view;
    }

    public static ZapperTransRecordAdapter getRecordAdapter(ZapperCardDetailTransRecordView zapperCardDetailTransRecordView) {
        return zapperCardDetailTransRecordView.recordAdapter;
    }
}
