/*
 * Shows a tips line above a grid of bank cards. Part of the tips becomes a link to the batch-bind
 * selection screen once the selected list holds at least two bindable cards. Each constructor
 * inflates the layout and sets up the grid. setData then stores the selected list, builds the tips
 * text and lazily creates the adapter. The grid's span count is fixed at construction from the
 * screen status, and setTitlePosition picks the item that fills a whole row. Tapping the link
 * makes TextClickSpan pack the stored selected list into an intent and start the selection
 * activity.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.ui.activity.BatchBindCardSelectActivity;
import com.huawei.wallet.bankcard.batchbindcard.ui.adapter.BatchBindCardItemAdapter;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.devicemanager.model.BankCardMigrateDataModel;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BatchCardLayoutView extends FrameLayout {

    public static final String TAG = "BatchCardLayoutView";
    /**
     * Set by setData and read only when the link is tapped, so the intent carries the list from
     * the latest setData call.
     */
    public ArrayList<CardViewBeanEx> selectedCards;
    public HwTextView tipsText;
    public HwRecyclerView cardList;
    public BatchBindCardItemAdapter adapter;
    /**
     * -1 matches no adapter position, so until setTitlePosition is called every item takes one
     * span.
     */
    public int titlePosition = -1;

    public BatchCardLayoutView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BatchCardLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BatchCardLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from each constructor. The layout manager is set here, before any adapter exists, and
     * nested scrolling is turned off on the grid.
     */
    public final void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_batch_bind_card_container, this);
        this.tipsText = inflate.findViewById(R.id.batch_card_tips);
        this.cardList = inflate.findViewById(R.id.batch_card_list);
        setGridLayoutManager();
        this.cardList.setNestedScrollingEnabled(false);
    }

    /**
     * list feeds the adapter, and null becomes an empty list, giving an empty grid. arrayList is
     * iterated with no null check, so callers must pass a non-null selected list.
     */
    public void setData(Activity activity, List<CardViewBeanEx> list, ArrayList<CardViewBeanEx> arrayList) {
        this.selectedCards = arrayList;
        if (list == null) {
            list = new ArrayList<>();
        }
        // The batch-bind link is shown once a second bindable card is found
        int count = 0;
        for (CardViewBeanEx cardViewBeanEx : arrayList) {
            CardViewBean cardViewBean = cardViewBeanEx.l();
            // Precedence makes this null-bean OR (not bind type "2" AND not quick-bind) OR ++count
            // <= 1, so the count only rises for qualifying cards. The first one is skipped and the
            // second reaches the link code. Example: [bind type "2", null bean, quick-bind] gives
            // count 1 and a skip, a skip, then count 2 on the third card.
            if (cardViewBean == null
                    || !TextUtils.equals("2", cardViewBean.getBindType()) && !BankCardMigrateDataModel.isQuickBindCardView(cardViewBean)
                    || ++count <= 1) {
                continue;
            }
            // The action words are nested inside the click text, which is nested inside the tips.
            // indexOf finds where the action words land in the final string, so the span covers
            // exactly them.
            String string = getResources().getString(R.string.bankcard_batch_bind_action);
            String string2 = getResources().getString(R.string.bankcard_batch_bind_click_text, string);
            SpannableString spannableString = new SpannableString(getResources().getString(R.string.bankcard_batch_bind_card_tips, string2));
            int indexOf = spannableString.toString().indexOf(string);
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(new TextClickSpan(activity), indexOf, string.length() + indexOf, 33);
            this.tipsText.setText(spannableString);
            // Without LinkMovementMethod, taps on the text would not reach TextClickSpan.onClick.
            this.tipsText.setMovementMethod(LinkMovementMethod.getInstance());
            break;
        }
        // count stays at 1 or below only when the loop finished without a second qualifying card,
        // an empty selected list included. The tips are then set without any link text.
        if (count <= 1) {
            this.tipsText.setText(getResources().getString(R.string.bankcard_batch_bind_card_tips, ""));
        }
        // Created on the first call and reused afterwards, so later setData calls only replace the
        // items.
        if (this.adapter == null) {
            this.adapter = new BatchBindCardItemAdapter(activity);
            this.cardList.setAdapter(this.adapter);
        }
        this.adapter.setItems(list);
    }

    public void setGridLayoutManager() {
        LogC.m("BatchCardLayoutView", "setGridLayoutManager", false);
        // The span count is read once here. Example: with a span count of 3 and titlePosition 0,
        // item 0 takes all 3 columns and every other item takes 1. With a span count of 1, every
        // item takes 1.
        final int spanCount = BatchCardUtil.getSpanCount(BatchCardUtil.getScreenStatus(getContext()));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return (spanCount <= 1 || i != BatchCardLayoutView.this.titlePosition) ? 1 : spanCount;
            }
        });
        this.cardList.setLayoutManager(gridLayoutManager);
    }

    public class TextClickSpan extends ClickableSpan {

        /**
         * Held weakly, so the span does not keep the activity alive once it is gone.
         */
        public WeakReference<Activity> activityRef;

        public TextClickSpan(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            LogC.m(BatchCardLayoutView.TAG, "TextClickSpan onclick", false);
            Activity activity = this.activityRef.get();
            // Every exit path, including this one, reports the click through clickOnView before
            // returning.
            if (activity == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
                LogC.q(BatchCardLayoutView.TAG, "TextClickSpan doubleClick");
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.setClass(activity, BatchBindCardSelectActivity.class);
            // The count and each card go in as separate extras, the cards keyed select_card_list_0
            // up to select_card_list_(size-1).
            safeIntent.putExtra("select_card_list_size", BatchCardLayoutView.this.selectedCards != null ? BatchCardLayoutView.this.selectedCards.size() : 0);
            for (int i = 0; i < BatchCardLayoutView.this.selectedCards.size(); i++) {
                CardViewBeanEx cardViewBeanEx = BatchCardLayoutView.this.selectedCards.get(i);
                safeIntent.putExtra("select_card_list_" + i, cardViewBeanEx);
            }
            safeIntent.putExtra("batch_type", 1);
            // BI info is read from the intent that started the current activity and forwarded to
            // the new screen after the entrance is recorded.
            CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(activity.getIntent());
            OpenCUPCardReportUtil.recordEntranceTransfer(cardBiInfo, 69, BatchCardLayoutView.TAG, "");
            safeIntent.putExtra("key_bi_info", cardBiInfo);
            SafeStartActivityUtil.startActivity(activity, safeIntent);
            // The convergence selection and open-card source are cleared, then the current
            // activity's simple class name is stored as the pending guide channel.
            ConvergenceManager.getInstance().setConvergenceSelect("");
            ConvergenceManager.getInstance().setSourceOpenCard("");
            ConvergenceManager.getInstance().setPendingGuideChannel(activity.getClass().getSimpleName());
            ConvergenceBindCardReportUtils.reportWithInfo(cardBiInfo, activity.getClass().getSimpleName(), "batchAddCard", "", "", 1, 0);
            ViewClickInstrumentation.clickOnView(view);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            // Keeps the default link styling apart from the underline, and draws the link in the
            // theme colour.
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
            textPaint.setColor(BatchCardLayoutView.this.getResources().getColor(R.color.wallet_revision_theme_color));
        }
    }

    public BatchBindCardItemAdapter getAdapter() {
        return this.adapter;
    }

    public void setTitlePosition(int titlePosition) {
        this.titlePosition = titlePosition;
    }
}
