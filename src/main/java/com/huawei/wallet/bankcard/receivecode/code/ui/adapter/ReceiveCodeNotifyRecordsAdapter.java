/*
 * Shows notification transaction records in a RecyclerView list, building each row with
 * ReceiveCodeNotifyRecordItemHolder. setItems is overridden so that each new batch is put in front
 * of the items already held, not in place of them, and then the whole list is redrawn.
 */
package com.huawei.wallet.bankcard.receivecode.code.ui.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.huawei.nfc.carrera.ui.carddetail.model.TransInfo;
import com.huawei.wallet.bankcard.receivecode.code.ui.holder.ReceiveCodeNotifyRecordItemHolder;
import com.huawei.wallet.ui.adapter.BaseRecycleViewAdapter;
import com.huawei.wallet.ui.holder.BaseHolder;

import java.util.List;

/**
 * 消费提醒记录列表适配器
 */

public class ReceiveCodeNotifyRecordsAdapter extends BaseRecycleViewAdapter<TransInfo> {
    /**
     * 构造函数
     *
     * @param activity activity
     */
    public ReceiveCodeNotifyRecordsAdapter(Activity activity) {
        super(activity);
    }

    /**
     * 创建ViewHolder
     *
     * @param view  父容器
     * @param index index
     * @return BaseHolder
     */
    @Override
    public BaseHolder createHolder(ViewGroup view, int index) {
        return new ReceiveCodeNotifyRecordItemHolder(getActivity(), view);
    }

    /**
     * 将记录插入到列表头部
     *
     * @param items 记录列表
     */
    @Override
    public void setItems(List<TransInfo> items) {
        if (items != null) {
            // A batch [a, b] added to existing items [c] gives [a, b, c]. A null batch changes
            // nothing and triggers no redraw.
            this.items.addAll(0, items);
            notifyDataSetChanged();
        }
    }
}
