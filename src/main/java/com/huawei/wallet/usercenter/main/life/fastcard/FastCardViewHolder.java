/*
 * A RecyclerView holder for one fast card row: its root view is a FrameLayout, where the adapter
 * adds and removes the FastView that draws the card.
 */
package com.huawei.wallet.usercenter.main.life.fastcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;

public class FastCardViewHolder extends RecyclerView.ViewHolder {
    private final FrameLayout layout;

    public FastCardViewHolder(FrameLayout frameLayout) {
        super(frameLayout);
        this.layout = frameLayout;
    }

    /**
     * Returns null if the parent or its context is null. The layout is inflated without attaching
     * to the parent, as RecyclerView needs, and its root is cast to FrameLayout, so any other root
     * type throws ClassCastException.
     */
    public static FastCardViewHolder create(ViewGroup parent, int layoutResId) {
        if (parent == null) {
            LogC.e("FastCardViewHolder", "FastCardViewHolder parent is null", false);
            return null;
        }
        Context context = parent.getContext();
        if (context == null) {
            LogC.e("FastCardViewHolder", "FastCardViewHolder context is null", false);
            return null;
        }
        return new FastCardViewHolder((FrameLayout) LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    public FrameLayout getLayout() {
        return this.layout;
    }
}
