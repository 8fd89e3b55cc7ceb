/*
 * Shows the most recent transactions of one bank card, at most three rows. A "more" view opens the
 * full list, and tapping a row opens its detail screen. setBankCardInfo stores the card and runs
 * loadRecords on ThreadPoolManager. loadRecords fetches up to four records from BancomatDataModel
 * and posts updateRecords to the UI thread. One more record is fetched than is shown, so the
 * fourth only tells updateRecords whether to show the "more" view.
 */
package com.huawei.wallet.business.bancomat.view.activity;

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
import com.huawei.wallet.business.bancomat.R;
import com.huawei.wallet.business.bancomat.model.BancomatDataModel;
import com.huawei.wallet.business.bancomat.model.bean.BancomatTransactionItem;
import com.huawei.wallet.business.bancomat.view.adapter.BancomatTransRecordAdapter;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class BancomatCardDetailTransRecordView extends RelativeLayout {
    public static final String TAG = "BancomatCardDetailTransRecordView";

    public static final int PAGE_SIZE = 3;

    public NoSrollListView recordListView;

    public BancomatTransRecordAdapter recordAdapter;

    public View moreView;

    /**
     * Card set by setBankCardInfo; onMoreClick reads its AID.
     */
    public BaseCardInfo cardInfo;

    /**
     * Optional divider supplied through setDividerViewView. When set, it is hidden together with
     * this view whenever there are no records.
     */
    public View dividerView;

    public BancomatCardDetailTransRecordView(Context context) {
        super(context);
        initViews();
    }

    public BancomatCardDetailTransRecordView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    /**
     * Called from both constructors; it inflates the layout into this view, so the lookups below
     * find children inside it.
     */
    public final void initViews() {
        View.inflate(getContext(), R.layout.bancomat_card_detail_trans_record_view_layout, this);
        recordListView = findViewById(R.id.transactionRecordLV);
        moreView = findViewById(R.id.moreTv);
        recordAdapter = new BancomatTransRecordAdapter();
        recordListView.setAdapter(recordAdapter);
        moreView.setOnClickListener(this::onMoreClick);
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @HAInstrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition, long id) {
                Object itemObject = recordAdapter.getItem(itemPosition);
                // Only BancomatTransactionItem entries open a detail screen. Every path, including
                // the early returns, still reports the click to the instrumentation.
                if (itemObject instanceof BancomatTransactionItem) {
                    Context context = getContext();
                    if (context == null) {
                        ViewClickInstrumentation.clickOnListView(adapterView, view, itemPosition);
                        return;
                    }
                    BancomatTransactionItem bancomatTransactionItem = (BancomatTransactionItem) itemObject;
                    if (bancomatTransactionItem == null) {
                        ViewClickInstrumentation.clickOnListView(adapterView, view, itemPosition);
                        return;
                    }
                    Intent intent = new Intent(context, BancomatTransRecordDetailActivity.class);
                    // The whole tapped item is passed to the detail screen under the "intent_key"
                    // extra.
                    intent.putExtra("intent_key", bancomatTransactionItem);
                    SafeStartActivityUtil.startContextActivity(context, intent);
                }
                ViewClickInstrumentation.clickOnListView(adapterView, view, itemPosition);
            }
        });
    }

    @HAInstrumented
    public final void onMoreClick(View view) {
        Context context = getContext();
        LogC.infoWithFlag(TAG, "startActivity", false);
        // With no card, or a card with an empty AID, only the click is recorded and nothing is
        // launched.
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.getAid())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        Intent intent = new Intent(context, BancomatTransRecordActivity.class);
        // The list screen receives the card's AID under the "cardRefId" extra.
        intent.putExtra("cardRefId", cardInfo.getAid());
        SafeStartActivityUtil.startContextActivity(context, intent);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Suppose loadRecords returns four records: the view and the list become visible, the first
     * three are shown, and "more" appears. With two records, both are shown and "more" is hidden.
     * With a null or empty list, this view and "more" are hidden.
     */
    public final void updateRecords(List<BancomatTransactionItem> list) {
        if (!ListUtils.isEmpty(list)) {
            setVisibility(View.VISIBLE);
            recordAdapter.setItems(takeFirstThree(list));
            recordAdapter.notifyDataSetChanged();
            recordListView.setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        if (list != null && list.size() > 3) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
        // This block runs only when a divider has been supplied. It sets the divider and this view
        // to the same visibility, so both disappear when there are no records.
        if (dividerView != null) {
            dividerView.setVisibility(ListUtils.isEmpty(list) ? View.GONE : View.VISIBLE);
            setVisibility(ListUtils.isEmpty(list) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A null input gives a new empty list. Fewer than three records returns the same list object.
     * Otherwise a new list of the first three is built: with five records, indexes 0, 1 and 2 are
     * kept.
     */
    public static List<BancomatTransactionItem> takeFirstThree(List<BancomatTransactionItem> records) {
        if (records == null) {
            return new ArrayList<>();
        }
        if (records.size() < 3) {
            return records;
        }
        List<BancomatTransactionItem> threeRecords = new ArrayList<>(3);
        for (int index = 0; index < 3; index++) {
            threeRecords.add(records.get(index));
        }
        return  threeRecords;
    }

    public final void loadRecords(BaseCardInfo baseCardInfo) {
        // Four is one more than the three rows shown, so updateRecords can tell from size > 3 that
        // more records exist.
        List<BancomatTransactionItem> records = BancomatDataModel.getTransactionRecords(baseCardInfo, 4);
        UIUtil.runOnUiThread(() -> updateRecords(records));
    }

    public void setBankCardInfo(BaseCardInfo bankCardInfo) {
        // The field is set before the background load starts, so onMoreClick uses the new card
        // even before its records arrive.
        cardInfo = bankCardInfo;
        ThreadPoolManager.getInstance().execute(() -> loadRecords(bankCardInfo));
    }

    public void setDividerViewView(View view) {
        dividerView = view;
    }
}
