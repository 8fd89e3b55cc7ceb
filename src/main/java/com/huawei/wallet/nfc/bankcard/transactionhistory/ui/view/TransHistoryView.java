/*
 * Drives the search-history block of an activity: it finds the block's views, fills a flexbox
 * sub-header with stored history keywords and hides the block when there are none. A tapped
 * keyword is passed to the LabelClickListener. Tapping delete opens a confirm dialog under
 * REQUEST_CODE_CLEAR, and the activity has to return that dialog's result through onClearConfirmed
 * or onClearCancelled. Confirming clears the stored history and hides the block, and refresh
 * reloads the history from TransHistoryUtil.
 */
package com.huawei.wallet.nfc.bankcard.transactionhistory.ui.view;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwsubheader.widget.HwSubHeader;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.nfc.bankcard.transactionhistory.ui.adapter.TransHistoryAdapter;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.TransHistoryUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.List;

public class TransHistoryView {
    /**
     * Identifies the clear-history dialog, and results that carry any other code are ignored.
     */
    public static final int REQUEST_CODE_CLEAR = 1014;
    public BaseActivity activity;
    public TransHistoryAdapter adapter;
    public LinearLayout deleteLayout;
    public HwImageView deleteIcon;
    public LabelClickListener labelClickListener;
    public LinearLayout layout;
    public HwSubHeader subHeader;
    public HwTextView titleView;

    public interface LabelClickListener {
        void onLabelClick(String str);
    }

    /**
     * Views are looked up during construction, so the activity's content must already contain
     * them.
     */
    public TransHistoryView(BaseActivity baseActivity) {
        activity = baseActivity;
        initViews();
    }

    public final void refreshAdapter(List<String> list) {
        adapter.setItems(list);
    }

    public void hideLayout() {
        LinearLayout linearLayout = layout;
        if (linearLayout != null) {
            linearLayout.setVisibility(View.GONE);
        }
    }

    public final void loadHistory() {
        List<String> historyRecord = TransHistoryUtil.getHistoryRecord();
        // An empty history hides the whole block instead of showing an empty list.
        if (ListUtils.isEmpty(historyRecord)) {
            hideLayout();
            return;
        }
        // The block is made visible again here because an earlier empty load or a clear may have
        // hidden it.
        layout.setVisibility(View.VISIBLE);
        refreshAdapter(historyRecord);
    }

    public final void initViews() {
        layout = (LinearLayout) activity.findViewById(R.id.trans_history_layout);
        titleView = (HwTextView) activity.findViewById(R.id.trans_history_title);
        // titleView, deleteIcon, deleteLayout and subHeader are used without null checks, so each
        // of these ids must exist in the activity.
        titleView.setText(ResourceUtil.getStringByName("transportation_cover_history_keyword"));
        deleteIcon = (HwImageView) activity.findViewById(R.id.trans_history_del_icon);
        // In dark theme, the delete icon is tinted with the primary text color.
        if (BaseActionBarUtil.isDarkTheme(activity)) {
            deleteIcon.setColorFilter(activity.getResources().getColor(R.color.emui_color_text_primary));
        }
        deleteLayout = (LinearLayout) activity.findViewById(R.id.trans_history_del);
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TransHistoryView.this.onDeleteClick(view);
            }
        });
        subHeader = (HwSubHeader) activity.findViewById(R.id.hwSubHeader_record);
        // FlexboxLayoutManager lets the keyword labels wrap across lines.
        subHeader.setLayoutManager(new FlexboxLayoutManager(activity));
        adapter = new TransHistoryAdapter(activity);
        adapter.setItemClickListener(new TransHistoryAdapter.HwSubHeaderItemClickListener() {
            @Override
            public void onItemClick(String str, int i) {
                TransHistoryView.this.onHistoryItemClick(str, i);
            }
        });
        subHeader.setAdapter(adapter);
    }

    @HAInstrumented
    public final void onDeleteClick(View view) {
        // A repeated tap still reaches the analytics hook, but it opens no second dialog.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        BaseActivity baseActivity = activity;
        // The request code travels with the dialog, so confirm and cancel can be matched in
        // onClearConfirmed and onClearCancelled.
        baseActivity.showDialogTip(REQUEST_CODE_CLEAR, "", baseActivity.getString(R.string.bankcard_transaction_history_clear_tip), activity.getString(R.string.dialog_tip_sure), activity.getString(R.string.nfc_cancel), true);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Only the label text is passed on, and the position is dropped.
     */
    public final void onHistoryItemClick(String str, int i) {
        LabelClickListener listener = labelClickListener;
        if (listener != null) {
            listener.onLabelClick(str);
        }
    }

    public void onClearCancelled(int i) {
        if (i == REQUEST_CODE_CLEAR) {
            TransHistoryUtil.reportHistoryEvent("bankcard_ts_click_del_history", "del cancel");
        }
    }

    public void onClearConfirmed(int i) {
        if (i == REQUEST_CODE_CLEAR) {
            TransHistoryUtil.reportHistoryEvent("bankcard_ts_click_del_history", "del success");
            // The adapter's items stay as they are and the block is only hidden, so a later
            // loadHistory refills it from storage.
            TransHistoryUtil.clearHistoryRecord();
            hideLayout();
        }
    }

    public void setLabelClickListener(LabelClickListener listener) {
        labelClickListener = listener;
    }

    public void refresh() {
        // initViews runs in the constructor, so layout is null here only if the activity has no
        // trans_history_layout.
        if (layout == null) {
            return;
        }
        loadHistory();
    }
}
