/*
 * Row holder that caches child views by id, so findViewById runs once per id and holder and later
 * lookups come from the SparseArray.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    public SparseArray<View> viewCache;

    public CommonViewHolder(@NonNull View itemView) {
        super(itemView);
        this.viewCache = new SparseArray<>();
    }

    /**
     * The cast to T is unchecked, so asking for the wrong type fails at the caller's assignment. A
     * null lookup result is stored but read back as a miss, so a missing id is searched again on
     * each call.
     */
    public <T extends View> T getView(int id) {
        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.itemView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return (T)view;
    }

    public void setTextResource(int id, int resId) {
        ((TextView)getView(id)).setText(resId);
    }

    public void setText(int id, String text) {
        ((TextView)getView(id)).setText(text);
    }
}
