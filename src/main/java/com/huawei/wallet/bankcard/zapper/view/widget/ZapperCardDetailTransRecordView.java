/*
 * Card detail section that previews up to three transaction records for one card and links to the
 * full list. setBankCardInfo stores the card and loads its records on a pool thread. updateView
 * then runs on the UI thread, fills the adapter with at most three items, and toggles the more
 * link and the optional separator line. Tapping a row opens that record's detail, and tapping more
 * opens the full list for the stored card. The separator set through setSeperateLineView only
 * follows the list if it is set before records arrive.
 */
package com.huawei.wallet.bankcard.zapper.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.zapper.model.ZapperDataModel;
import com.huawei.wallet.bankcard.zapper.model.bean.ZapperTransactionItem;
import com.huawei.wallet.bankcard.zapper.view.adapter.ZapperTransRecordAdapter;
import com.huawei.wallet.bankcard.zapper.view.impl.ZapperTransRecordActivity;
import com.huawei.wallet.bankcard.zapper.view.impl.ZapperTransRecordDetailActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class ZapperCardDetailTransRecordView extends RelativeLayout {
    private BaseCardInfo bankCardInfo;
    private ZapperTransRecordAdapter adapter;
    private NoSrollListView listView;
    private View moreView;
    private View separateLineView;

    public ZapperCardDetailTransRecordView(Context context) {
        super(context);
        initView();
    }

    public ZapperCardDetailTransRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setSeperateLineView(View lineView) {
        this.separateLineView = lineView;
    }

    private void initView() {
        inflate(getContext(), R.layout.zapper_card_detail_trans_record_view_layout, this);
        this.listView = (NoSrollListView) findViewById(R.id.transactionRecordLV);
        this.moreView = findViewById(R.id.moreTv);
        this.adapter = new ZapperTransRecordAdapter();
        this.listView.setAdapter(this.adapter);
        this.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ZapperCardDetailTransRecordView.this.onMoreClick(view);
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Object item = ZapperCardDetailTransRecordView.this.adapter.getItem(position);
                if (item instanceof ZapperTransactionItem) {
                    ZapperTransRecordDetailActivity.startActivity(ZapperCardDetailTransRecordView.this.getContext(), (ZapperTransactionItem) item);
                }
            }
        });
    }

    /**
     * Uses the card kept by setBankCardInfo; if none was set,
     * ZapperTransRecordActivity.startActivity receives null and opens nothing.
     */
    private void onMoreClick(View more) {
        ZapperTransRecordActivity.startActivity(getContext(), this.bankCardInfo);
    }

    /**
     * The card is stored before the load is queued, so a click on more during loading already
     * targets this card.
     */
    public void setBankCardInfo(final BaseCardInfo cardInfo) {
        this.bankCardInfo = cardInfo;
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ZapperCardDetailTransRecordView.this.loadTransRecords(cardInfo);
            }
        });
    }

    private void loadTransRecords(BaseCardInfo card) {
        final List<ZapperTransactionItem> items = ZapperDataModel.getTransRecords(card);
        UIUtil.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ZapperCardDetailTransRecordView.this.updateView(items);
            }
        });
    }

    /**
     * With records present, this view and the list become visible. The more link shows only above
     * three records: 4 records give three rows plus more, while 3 records give three rows without
     * it. An empty list hides this whole view only when a separator line is set; otherwise the
     * current visibility is left unchanged.
     */
    private void updateView(List<ZapperTransactionItem> items) {
        if (!items.isEmpty()) {
            setVisibility(View.VISIBLE);
            this.adapter.setData(limitRecords(items));
            this.adapter.notifyDataSetChanged();
            this.listView.setVisibility(View.VISIBLE);
        }
        if (items.size() <= 3) {
            this.moreView.setVisibility(View.GONE);
        } else {
            this.moreView.setVisibility(View.VISIBLE);
        }
        if (this.separateLineView != null) {
            this.separateLineView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    // Only the first three records are shown in the card detail
    private static List<ZapperTransactionItem> limitRecords(List<ZapperTransactionItem> items) {
        // A null list yields an empty list instead of failing.
        if (items == null) {
            return new ArrayList<>();
        }
        int size = items.size();
        // Lists under three are returned as they are, without copying; three or more, including
        // exactly 3, are copied into a new list of the first three.
        if (size < 3) {
            return items;
        }
        List<ZapperTransactionItem> limitedRecords = new ArrayList<>(3);
        for (int i = 0; i < 3; i++) {
            limitedRecords.add(items.get(i));
        }
        return limitedRecords;
    }
}
