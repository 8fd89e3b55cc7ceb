package com.huawei.wallet.cardart.view.adapter;

import android.content.Context;
import android.view.View;

/**
 * search result for  traffic card cover
 */
class TrafficCardCoverSearchResultAdapter extends TrafficCardCoverAdapter{
    public TrafficCardCoverSearchResultAdapter(Context context, int variable, int cardType) {
        super(context, variable, cardType);
    }

    /**
     * Overrides the parent sizing, so items keep the width from their layout resource.
     */
    @Override
    public void setItemWidth(View view) {
        // do not need set width, no scroll
        return;
    }
}
