/*
 * Lists the user's receipt items and opens a detail screen when a row is tapped. The constructors
 * wire one adapter, make this view its own item-click listener and seed an empty list. setCardData
 * then replaces the items list, which the adapter renders and onItemClick indexes by position. A
 * tap is throttled, then either shows a receipt dialog or starts MineReceiptActivity with the
 * tapped item as an extra.
 */
package com.huawei.wallet.pass.receipt.ui.customview.receiptmine;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.widget.ScrollToTopListView;
import com.huawei.wallet.pass.common.util.ClickListenerUtil;
import com.huawei.wallet.pass.receipt.ui.customview.bean.ReceiptMineListItem;
import com.huawei.wallet.pass.receipt.ui.receipt.ReceiptManager;
import com.huawei.wallet.pass.receipt.ui.receipt.listener.DialogOnClickListener;
import com.huawei.wallet.pass.receipt.ui.receipt.receiptmine.main.MineReceiptActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class ReceiptMineListView extends ScrollToTopListView implements AdapterView.OnItemClickListener {
    //卡片点击
    private ClickListenerUtil clickUtil;
    //<editor-fold desc="Filed">
    private ReceiptMineListViewAdapter adapter;

    //当前展示卡片数据
    private List<ReceiptMineListItem> items;
    //</editor-fold>

    //<editor-fold desc="Construction">
    public ReceiptMineListView(Context context) {
        super(context);
        init();
    }

    public ReceiptMineListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReceiptMineListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all three constructors. Ending with setCardData(null) leaves items pointing at an
     * empty list, so onItemClick never meets a null field and the adapter shows zero rows.
     */
    private void init() {
        adapter = new ReceiptMineListViewAdapter(getContext());
        clickUtil = new ClickListenerUtil();
        setAdapter(adapter);
        setOnItemClickListener(this);
        setCardData(null);
    }
    //</editor-fold>

    //<editor-fold desc="Public Method">
    public void setCardData(List<ReceiptMineListItem> beans) {
        // Null and empty input are treated alike: both get a fresh empty list, so the size logged
        // below and the adapter's @NonNull setter always receive a non-null list.
        if (beans == null || beans.size() == 0) {
            beans = getDefaultBeans();
        }
        // items and the adapter hold the same list reference, which keeps click positions aligned
        // with the rendered rows.
        this.items = beans;
        LogC.i("ReceiptMineListView", "setCardData beans size is " + beans.size(), false);
        adapter.setDataList(beans);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public ReceiptMineListViewAdapter getAdapter() {
        return adapter;
    }
    //</editor-fold>

    //<editor-fold desc="Private Method">
    /**
     * 提供给没有返回内容的项显示默认值
     */
    private List<ReceiptMineListItem> getDefaultBeans() {
        return new ArrayList<ReceiptMineListItem>(1);
    }
    //</editor-fold>

    //<editor-fold desc="CallBack Method">
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Drops taps that ClickListenerUtil judges too close to the previous one, so rapid taps do
        // not launch several screens.
        if (!clickUtil.whetherResponseClick()) {
            LogC.i("ReceiptMineListView", "click too fast", false);
            return;
        }
        ReceiptMineListItem item = this.items.get(position);
        ReceiptManager receiptManager = new ReceiptManager();
        // When this check is true, the item goes to a dialog listener and no activity is started.
        if (receiptManager.inKeyguardRestrictedInputMode(getContext())) {
            DialogOnClickListener dialogOnClickListener = new DialogOnClickListener<>(item, this.getContext(), 3);
            receiptManager.showReceiptDialog(getContext(), dialogOnClickListener);
            return;
        }
        Intent intent = new Intent(this.getContext(), MineReceiptActivity.class);
        intent.putExtra("receipt_mine_list_item", item);
        // NEW_TASK is needed because the start uses the view's context, which need not be an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeStartActivityUtil.startActivity(this.getContext(), intent);
    }
    //</editor-fold>
}
