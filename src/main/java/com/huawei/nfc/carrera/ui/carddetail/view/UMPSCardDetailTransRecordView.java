/*
 * Card-detail block listing the first three transactions, with a "more" link to the full history.
 * setBankCardInfo stores the card, copies the items and posts updateView to the UI thread.
 * updateView trims the list with limitItems, feeds the adapter, and sets the visibility of this
 * view, the link and an optional external separator. Tapping a row opens that transaction's
 * detail, while "more" opens the history for the stored card. Both actions report the same
 * analytics event.
 */
package com.huawei.nfc.carrera.ui.carddetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.ui.carddetail.adapter.UMPSTransRecordAdapter;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.umps.transaction.model.UMPSTransactionItem;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡详情显示交易记录view
 *
 */
public class UMPSCardDetailTransRecordView extends RelativeLayout {
    /**
     * Both the number of rows shown and the threshold above which the "more" link appears.
     */
    public static final int MAX_DISPLAY_COUNT = 3;

    public UMPSTransRecordAdapter transRecordAdapter;

    public NoSrollListView transRecordListView;

    public View moreView;

    public BaseCardInfo cardInfo;

    public View seperateLineView;

    public UMPSCardDetailTransRecordView(final Context context) {
        super(context);
        initView();
    }

    public UMPSCardDetailTransRecordView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The adapter is created and attached once here; later updates only replace its items.
     */
    public final void initView() {
        View.inflate(getContext(), R.layout.umps_card_detail_trans_record_view_layout,
                this);
        transRecordListView = findViewById(R.id.transactionRecordLV);
        moreView = findViewById(R.id.moreTv);
        transRecordAdapter = new UMPSTransRecordAdapter();
        transRecordListView.setAdapter(transRecordAdapter);
        moreView.setOnClickListener(this::onMoreClick);
        transRecordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @HAInstrumented
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long id) {
                // position indexes the adapter's trimmed list, so only the displayed items can be
                // opened.
                CardDetailJumpUtil.jumpToTransactionDetailActivity(getContext(),
                        (UMPSTransactionItem) transRecordAdapter.getItem(position));
                NfcHianalyticsUtil.reportUserEventWithPage("click_to_bankcard_transaction", "bank_card_detail");
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }
        });
    }

    @HAInstrumented
    public final void onMoreClick(View view) {
        // Uses the card from the last setBankCardInfo call.
        CardDetailJumpUtil.jumpToTransHistoryActivity(getContext(), cardInfo);

        //添加hiAnalytics埋点
        NfcHianalyticsUtil.reportUserEventWithPage("click_to_bankcard_transaction", "bank_card_detail");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Null gives a new empty list; fewer than three items returns the same list instance;
     * otherwise a new list with the first three. Example: five items give items 0, 1 and 2;
     * exactly three give a new list holding all three.
     */
    public static List<UMPSTransactionItem> limitItems(List<UMPSTransactionItem> source) {
        if (source == null) {
            return new ArrayList<>();
        }
        if (source.size() < MAX_DISPLAY_COUNT) {
            return source;
        }

        List<UMPSTransactionItem> result = new ArrayList<>(MAX_DISPLAY_COUNT);
        for (int i = 0; i < MAX_DISPLAY_COUNT; i++) {
            result.add(source.get(i));
        }
        return result;
    }

    /**
     * Needs a non-null list, which setBankCardInfo always supplies; an empty list hides the whole
     * block.
     */
    public final void updateView(List<UMPSTransactionItem> transNonTrcItemList) {
        if (!transNonTrcItemList.isEmpty()) {
            setVisibility(VISIBLE);
            transRecordAdapter.setTransactionItems(limitItems(transNonTrcItemList));
            transRecordAdapter.notifyDataSetChanged();
            transRecordListView.setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        // The link shows only when items were cut off: four items give three rows plus "more",
        // three items give no link.
        if (transNonTrcItemList.size() <= MAX_DISPLAY_COUNT) {
            moreView.setVisibility(GONE);
        } else {
            moreView.setVisibility(VISIBLE);
        }

        // With a separator set, it shows or hides along with this view, and the view's own
        // visibility is set again to match.
        if (seperateLineView != null) {
            seperateLineView.setVisibility(transNonTrcItemList.isEmpty() ? GONE : VISIBLE);
            setVisibility(transNonTrcItemList.isEmpty() ? GONE : VISIBLE);
        }
    }

    /**
     * 设置卡信息
     * @param cardInfo cardInfo
     * @param transactionItems transactionItems
     */
    public void setBankCardInfo(BaseCardInfo cardInfo, List<UMPSTransactionItem> transactionItems) {
        this.cardInfo = cardInfo;
        // A fresh list shields the posted update from later changes to the caller's list; null or
        // empty input yields an empty list, which hides the block.
        List<UMPSTransactionItem> transNonTrcItemList = new ArrayList<>();
        if (transactionItems != null && !transactionItems.isEmpty()) {
            transNonTrcItemList.addAll(transactionItems);
        }

        // The update touches views, so it runs on the UI thread.
        UIUtil.runOnUiThread(() -> updateView(transNonTrcItemList));
    }

    /**
     * Optional line outside this view; when it is set, updateView keeps it in step with whether
     * there are items.
     */
    public void setSeperateLineView(final View seperateLineView) {
        this.seperateLineView = seperateLineView;
    }
}
