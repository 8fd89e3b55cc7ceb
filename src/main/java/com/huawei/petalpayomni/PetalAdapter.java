package com.huawei.petalpayomni;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.List;

/**
 * The checkout's Petal Pay list: the account Petal Pay pays with (selectedIndex 0 when chosen).
 * Clicks and touches on a row go to the page while the callbacks are set.
 */
public class PetalAdapter extends PayTypeAdapter {
    /** Told when a row is clicked. */
    public interface ItemCallback {
        void onClick(View view);
    }

    /** Asked about touches on a row. */
    public interface TouchCallback {
        boolean onTouch(View view, android.view.MotionEvent event);
    }

    public final String cacheKey;

    public ItemCallback callback;

    public TouchCallback touchCallback;

    public PetalAdapter(Context context, List<OmPaymentType> dataList, String cacheKey) {
        super(context, dataList);
        this.cacheKey = cacheKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioButton row = (RadioButton) super.getView(position, convertView, parent);
        OmPaymentType item = dataList.get(position);
        if (item != null && item.cashierPaymentType != null
                && !TextUtils.isEmpty(item.cashierPaymentType.getDisplayMsg())) {
            row.setText(item.cashierPaymentType.getDisplayMsg());
        }
        row.setOnTouchListener((view, event) -> touchCallback != null && touchCallback.onTouch(view, event));
        return row;
    }
}
