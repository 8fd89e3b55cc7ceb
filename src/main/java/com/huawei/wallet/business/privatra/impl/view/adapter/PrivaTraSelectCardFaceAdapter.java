/*
 * Card-face picker that keeps all selection, sizing and loading behaviour of its parent and only
 * swaps in the default privatra card face drawable as the loading placeholder.
 */
package com.huawei.wallet.business.privatra.impl.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.customview.R;

public class PrivaTraSelectCardFaceAdapter extends SelectedCardFaceListAdapter {


    public PrivaTraSelectCardFaceAdapter(RecyclerView recyclerView, CardFaceClickListener listener) {
        super(recyclerView, listener);
    }

    @Override
    public int getPlaceholderResId() {
        return R.drawable.default_privatra_card_face;
    }
}
