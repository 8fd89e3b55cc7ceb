/*
 * List of receipt items that opens a detail activity for the tapped item. initView creates the
 * adapter and a click guard, registers itself as the item listener and seeds an empty list.
 * setCardData later hands the same list to both the adapter and the beans field, so a clicked
 * position indexes the matching item. A tap is dropped when the guard rejects it, becomes a dialog
 * when ReceiptManager reports the keyguard locked, and otherwise starts MineReceiptActivity with
 * the item as an extra.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.customview.receiptmine;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.ScrollToTopListView;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.ticket.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.ReceiptManager;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.listener.DialogOnClickListener;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptmine.main.MineReceiptActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiptMineListView extends ScrollToTopListView implements AdapterView.OnItemClickListener {
    public ReceiptMineListViewAdapter adapter;
    public List<ReceiptMineListItem> beans;
    public ClickListenerUtil clickGuard;

    public ReceiptMineListView(Context context) {
        super(context);
        initView();
    }

    public ReceiptMineListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public ReceiptMineListView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    public final void initView() {
        this.adapter = new ReceiptMineListViewAdapter(getContext());
        this.clickGuard = new ClickListenerUtil();
        setAdapter(this.adapter);
        setOnItemClickListener(this);
        // Seeds an empty list so beans and the adapter's data are not null before real data
        // arrives.
        setCardData(null);
    }

    @Override
    public ReceiptMineListViewAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (!this.clickGuard.isAllowedClick()) {
            LogC.info("ReceiptMineListView", "click too fast", false);
            // The instrumentation call is repeated before each return so every exit path reports
            // the click.
            ViewClickInstrumentation.clickOnListView(adapterView, view, i);
            return;
        }
        // Position i maps straight into beans because the adapter's getItem uses the same index on
        // the same list.
        ReceiptMineListItem receiptMineListItem = this.beans.get(i);
        ReceiptManager receiptManager = new ReceiptManager();
        if (receiptManager.isKeyguardLocked(getContext())) {
            receiptManager.showReceiptDialog(getContext(), new DialogOnClickListener(receiptMineListItem, getContext(), 3));
            ViewClickInstrumentation.clickOnListView(adapterView, view, i);
            return;
        }
        Intent intent = new Intent(getContext(), MineReceiptActivity.class);
        intent.putExtra("receipt_mine_list_item", receiptMineListItem);
        // The view's context need not be an Activity, and starting an activity from such a context
        // requires a new task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startContextActivity(getContext(), intent);
        ViewClickInstrumentation.clickOnListView(adapterView, view, i);
    }

    public void setCardData(List<ReceiptMineListItem> list) {
        // Null or empty input becomes a fresh empty list, so callers may pass null to clear the
        // list.
        if (list == null || list.size() == 0) {
            list = getDefaultBeans();
        }
        this.beans = list;
        LogC.info("ReceiptMineListView", "setCardData beans size is " + list.size(), false);
        this.adapter.setDataList(list);
        setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    private List<ReceiptMineListItem> getDefaultBeans() {
        return new ArrayList(1);
    }
}
