/*
 * Serves as the base for the batch-bind holders. It holds a click listener that adapters set after
 * construction and requires a bind(item, position) that subclasses implement, while bindData is
 * left empty. A holder is built either around a ready view or from a layout resource plus a
 * parent, both handled by BaseHolder.
 */
package com.huawei.wallet.bankcard.batchbindcard.ui.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.wallet.bankcard.batchbindcard.ui.adapter.BatchBindCardItemAdapter;
import com.huawei.wallet.ui.holder.BaseHolder;

public abstract class BatchCardBaseHolder<T> extends BaseHolder<T> {

    public BatchBindCardItemAdapter.ItemViewClickListener itemClickListener;

    public BatchCardBaseHolder(Activity activity, View view) {
        super(activity, view);
    }

    public BatchCardBaseHolder(Activity activity, int resource, ViewGroup root) {
        super(activity, resource, root);
    }

    /**
     * Receives the position so subclasses can pass it back to the listener in click callbacks.
     */
    public abstract void bind(T item, int position);

    @Override
    public void bindData(T item) {

    }

    public void setItemClickListener(BatchBindCardItemAdapter.ItemViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
