/*
 * Wraps a ListView around a CardListViewAdapter, which owns the card list. Construction builds the
 * adapter, installs it along with an item-click listener, and seeds an empty card list. After
 * that, callers push data with setCardData, attach a row-button listener with
 * setCardButtonListener, and call refresh to redraw. Each of these calls is forwarded to the
 * adapter.
 */
package com.huawei.wallet.customview.cardlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;

import java.util.ArrayList;
import java.util.List;

public class CardListView extends ListView implements AdapterView.OnItemClickListener {
    public static final String TAG = "CardListView";
    public CardListViewAdapter adapter;
    public String imageSizeType = TAG;

    public CardListView(Context context) {
        super(context);
        init();
    }

    public CardListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private List<CardBean> getDefaultBeans() {
        return new ArrayList<>(1);
    }

    /**
     * Every constructor runs this, so the adapter exists before any setter is used. Passing null
     * to setCardData leaves the adapter holding an empty list rather than null, so getCount starts
     * at 0.
     */
    public final void init() {
        this.adapter = new CardListViewAdapter(getContext());
        this.adapter.setImageSizeType(this.imageSizeType);
        setAdapter(this.adapter);
        setOnItemClickListener(this);
        setCardData(null);
    }

    @Override
    public CardListViewAdapter getAdapter() {
        return this.adapter;
    }

    public void refresh() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Item taps are only reported to click instrumentation here. Row button actions reach
        // callers through setCardButtonListener instead.
        ViewClickInstrumentation.clickOnListView(adapterView, view, i);
    }

    public void setCardButtonListener(View.OnClickListener listener) {
        this.adapter.setButtonListener(listener);
    }

    public void setCardData(List<CardBean> beans) {
        // Null and empty input both become a fresh empty list, because setDataList reads
        // beans.size() and must not receive null.
        if (beans == null || beans.size() == 0) {
            beans = getDefaultBeans();
        }
        LogC.infoWithFlag(TAG, "setCardData beans.size : " + beans.size(), false);
        this.adapter.setDataList(beans);
    }

    public void setImageSizeType(String tag) {
        this.imageSizeType = tag;
    }
}
