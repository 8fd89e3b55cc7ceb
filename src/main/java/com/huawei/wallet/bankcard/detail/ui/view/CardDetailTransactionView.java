/*
 * Shows a card's transaction records on the card detail screen, driven by a presenter. The
 * constructor only stores the activity and presenter. bindView finds the widgets, rearranges the
 * header in extreme elder mode, and registers this object as the presenter's transaction callback.
 * setCardInfo then starts the query. The presenter's answers arrive through the remaining
 * overridden methods, which fill the list or switch to a no-data or no-network state. Taps on
 * "more" and on rows open other screens through CardDetailJumpUtil.
 */
package com.huawei.wallet.bankcard.detail.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.carddetail.adapter.CardDetailTransRecordAdapter;
import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.nfc.carrera.ui.carddetail.presenter.impl.CardDetailPresenterImp;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.pay.ui.widget.NoSrollListView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.detail.inter.DetailTransactionCallback;
import com.huawei.wallet.bankcard.detail.ui.view.inter.CardDetailClickListener;
import com.huawei.wallet.bankcard.detail.ui.view.inter.CardDetailViewInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

public class CardDetailTransactionView implements CardDetailViewInterface, DetailTransactionCallback, AdapterView.OnItemClickListener {
    public static final String TAG = "CardDetailTransactionView";

    /**
     * Null until setCardInfo runs; it is passed unchanged to the jump utilities when "more" or a
     * row is tapped.
     */
    public UniCardInfo cardInfo;

    public TextView noDataView;

    public NoSrollListView transactionRecordListView;

    public TextView moreView;

    public TextView transactionTitleView;

    public ImageView noticeImageView;

    /**
     * One list instance is kept for the object's lifetime: the adapter is built with it and handed
     * it again on each refresh, so setTransactions clears and refills it in place instead of
     * replacing it.
     */
    public List<TransInfo> transactionList = new ArrayList<>();

    public CardDetailTransRecordAdapter recordAdapter;

    /**
     * The application context, used for the adapter and string lookups, while the activity field
     * is what navigation and the click wrapper receive.
     */
    public Context context;

    public Activity activity;

    public CardDetailPresenterImp presenter;

    /**
     * Only stores its arguments; no widget exists until bindView, so no other method may run
     * before it.
     */
    public CardDetailTransactionView(Activity activity, CardDetailPresenterImp presenter) {
        this.activity = activity;
        this.presenter = presenter;
        this.context = activity.getApplicationContext();
    }

    @Override
    public void bindView(View view) {
        noDataView = view.findViewById(R.id.noDataTv);
        transactionRecordListView = view.findViewById(R.id.transactionRecordLV);
        transactionRecordListView.setFocusable(false);
        moreView = view.findViewById(R.id.moreTv);
        transactionTitleView = view.findViewById(R.id.transaRecordTitleTv);
        noticeImageView = view.findViewById(R.id.iv_notice);

        // In elder mode the "more" entry moves below the title instead of sitting at its end
        if (ElderModeUtil.isElderModeActive() && ElderModeUtil.isExtremeElderMode()) {
            // The casts assume each widget's parent is a RelativeLayout; any other parent would
            // throw ClassCastException here.
            RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) transactionTitleView.getLayoutParams();
            titleParam.removeRule(RelativeLayout.CENTER_VERTICAL);
            transactionTitleView.setLayoutParams(titleParam);

            RelativeLayout.LayoutParams noticeParam = (RelativeLayout.LayoutParams) noticeImageView.getLayoutParams();
            noticeParam.removeRule(RelativeLayout.CENTER_VERTICAL);
            // With vertical centering removed, the notice icon stays in line with the title by
            // sharing its text baseline.
            noticeParam.addRule(RelativeLayout.ALIGN_BASELINE, transactionTitleView.getId());
            noticeImageView.setLayoutParams(noticeParam);

            RelativeLayout.LayoutParams moreParam = (RelativeLayout.LayoutParams) moreView.getLayoutParams();
            moreParam.removeRule(RelativeLayout.ALIGN_PARENT_END);
            moreParam.removeRule(RelativeLayout.CENTER_VERTICAL);
            moreParam.addRule(RelativeLayout.BELOW, transactionTitleView.getId());
            moreView.setLayoutParams(moreParam);
        }
        registerListeners();
    }

    @Override
    public void setCardInfo(UniCardInfo uniCardInfo) {
        // The card is stored before the query so later clicks see it; results return through the
        // callback registered in bindView.
        cardInfo = uniCardInfo;
        presenter.queryTransactions(cardInfo);
    }

    private void registerListeners() {
        // Passing false skips the network check, but the wrapper still drops taps once the
        // activity is gone and repeated taps on the same view id.
        moreView.setOnClickListener(new CardDetailClickListener(false, activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClicked(v);
            }
        }));

        // Until this runs, presenter results have no view to reach, so bindView must come before
        // any load.
        presenter.setDetailTransactionCallback(this);
    }

    @HAInstrumented
    private void onMoreClicked(View view) {
        // Navigation starts first and the analytics report follows, for every tap that reaches
        // this method.
        CardDetailJumpUtil.jumpToTransListQuery(activity, cardInfo, false, presenter);
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void setTransactions(List<TransInfo> transactions) {
        LogC.infoWithFlag(TAG, "onRefreshTransactionView", false);

        transactionList.clear();
        transactionList.addAll(transactions);
        if (recordAdapter == null) {
            recordAdapter = new CardDetailTransRecordAdapter(context, transactionList);
            recordAdapter.setTransInfos(transactionList);
            transactionRecordListView.setOnItemClickListener(this);
            transactionRecordListView.setAdapter(recordAdapter);
        } else {
            recordAdapter.setTransInfos(transactionList);
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMoreButton() {
        LogC.infoWithFlag(TAG, "onTransactionMoreThanThree", false);
        // Also restores clickability, which setClickable(false) may have removed; hideMoreButton
        // leaves clickability untouched.
        moreView.setVisibility(View.VISIBLE);
        moreView.setClickable(true);
    }

    @Override
    public void hideMoreButton() {
        LogC.infoWithFlag(TAG, "onTransactionNoMoreThanThree", false);
        moreView.setVisibility(View.GONE);
    }

    @Override
    public void showNoTransaction() {
        LogC.infoWithFlag(TAG, "onNoTransactionView", false);
        // Failure hides both the list and the "more" entry. showTransactionList shows the list again but
        // leaves "more" as it is.
        noDataView.setVisibility(View.VISIBLE);
        // The text is set on every call because showNoNet writes a different message into this
        // same view.
        noDataView.setText(R.string.nfc_detail_no_data);
        transactionRecordListView.setVisibility(View.GONE);
        moreView.setVisibility(View.GONE);
    }

    @Override
    public void showTransactionList() {
        LogC.infoWithFlag(TAG, "onHaveTransactionView", false);
        noDataView.setVisibility(View.GONE);
        transactionRecordListView.setVisibility(View.VISIBLE);
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        LogC.infoWithFlag(TAG, "onItemClick position = " + position, false);

        if (NoDoubleClickUtils.isDoubleClick()) {
            LogC.infoWithFlag(TAG, "onItemClick too fast", false);
            ViewClickInstrumentation.clickOnListView(adapterView,view,position);
            return;
        }

        // Rows whose tag under R.id.TAG is missing or not a TransInfo open nothing; instanceof is
        // false for null, so the cast below cannot fail.
        if (view.getTag(R.id.TAG) instanceof TransInfo) {
            TransInfo transInfo = (TransInfo) (view.getTag(R.id.TAG));
            CardDetailJumpUtil.jumpToRecordDetailActivity(activity, cardInfo, transInfo);
        }
        ViewClickInstrumentation.clickOnListView(adapterView,view,position);
    }

    @Override
    public void showNoNet() {
        LogC.infoWithFlag(TAG, "showNoNet", false);
        // Unlike showNoTransaction, this leaves the "more" entry's visibility unchanged.
        noDataView.setText(context.getString(R.string.nfc_bindcard_error_no_network_failed));
        transactionRecordListView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setClickable(boolean clickable) {
        moreView.setClickable(clickable);
    }
}
