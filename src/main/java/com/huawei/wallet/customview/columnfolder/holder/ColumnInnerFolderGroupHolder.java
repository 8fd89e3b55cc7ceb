/*
 * Shared RecyclerView holder base for the inner folder item holders, adding nothing beyond the
 * item view.
 */
package com.huawei.wallet.customview.columnfolder.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ColumnInnerFolderGroupHolder extends RecyclerView.ViewHolder {
    public ColumnInnerFolderGroupHolder(View view) {
        super(view);
    }
}
