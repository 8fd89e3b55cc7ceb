/*
 * Panel with a list of payable cards and a cancel text. initView creates the list adapter once and
 * attaches it. setData hands the cards and the default card's reference id to the adapter, and the
 * setters pass item-click and cancel listeners straight to the list and the cancel text.
 */
package com.huawei.wallet.business.privatra.impl.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.wallet.business.privatra.R;
import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.business.privatra.impl.view.adapter.PrivaTraPayCardListAdapter;

import java.util.List;

public class PrivaTraPayableCardView extends LinearLayout {
    public ListView cardListView;

    public PrivaTraPayCardListAdapter cardListAdapter;

    public TextView cancelTextView;

    public PrivaTraPayableCardView(Context context) {
        super(context);
        init();
    }

    public PrivaTraPayableCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        initView();
        initData();
        initListeners();
    }

    public final void initListeners() {

    }

    public final void initData() {

    }

    public final void initView() {
        inflate(getContext(), R.layout.blue_code_payable_card_list_layout, this);
        setOrientation(VERTICAL);
        cardListView = findViewById(R.id.list_item_card);
        // Attached once here, so setData updates this same adapter and never replaces it.
        cardListAdapter = new PrivaTraPayCardListAdapter(getContext());
        cardListView.setAdapter(cardListAdapter);
        cancelTextView = findViewById(R.id.txt_cancel);
    }

    public void setCancelButtonClickListener(OnClickListener listener) {
        cancelTextView.setOnClickListener(listener);
    }

    public void setData(List<PrivaTraCardInfo> listData, PrivaTraCardInfo defaultCardInfo) {
        // defaultCardInfo must be non-null; the adapter is given only its reference id.
        cardListAdapter.updateCards(listData, defaultCardInfo.getReferenceId4());
    }

    /**
     * 设置点击卡View监听器
     *
     * @param listener 监听器
     */
    public void setOnPayCardClickListener(AdapterView.OnItemClickListener listener) {
        cardListView.setOnItemClickListener(listener);
    }
}
