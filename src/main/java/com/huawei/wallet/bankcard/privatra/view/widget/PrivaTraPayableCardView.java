/*
 * Vertical panel listing payable cards in a ListView backed by PrivaTraPayCardListAdapter, with a
 * cancel text button. The host wires up the item-click and cancel listeners, then passes in the
 * card list together with the current card's refId, both handed to the adapter.
 */
package com.huawei.wallet.bankcard.privatra.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.privatra.model.bean.PrivaTraCardInfo;
import com.huawei.wallet.bankcard.privatra.view.adapter.PrivaTraPayCardListAdapter;

import java.util.List;

public class PrivaTraPayableCardView extends LinearLayout {
    private ListView cardListView;
    private TextView cancelButton;
    private PrivaTraPayCardListAdapter cardListAdapter;

    public PrivaTraPayableCardView(Context context) {
        super(context);
        init();
    }

    public PrivaTraPayableCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * initViews runs first because the listener setters and setData rely on the fields it assigns.
     */
    private void init() {
        initViews();
        setupDefaults();
        setupExtras();
    }

    private void setupDefaults() {

    }

    private void initViews() {
        View.inflate(getContext(), R.layout.blue_code_payable_card_list_layout, this);
        setOrientation(LinearLayout.VERTICAL);
        cardListView = (ListView) findViewById(R.id.list_item_card);
        // The adapter is created once and kept; setData refreshes its contents rather than
        // replacing it.
        cardListAdapter = new PrivaTraPayCardListAdapter(getContext());
        cardListView.setAdapter(cardListAdapter);
        cancelButton = (TextView) findViewById(R.id.txt_cancel);
    }

    public void setCancelButtonClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    /**
     * The listener receives the ListView position, and the adapter's order decides which card that
     * position is.
     */
    public void setOnPayCardClickListener(AdapterView.OnItemClickListener listener) {
        cardListView.setOnItemClickListener(listener);
    }

    /**
     * currentPayCardInfo must be non-null, because its refId is read here. The list and the refId
     * go to the adapter unchanged.
     */
    public void setData(List<PrivaTraCardInfo> cards, PrivaTraCardInfo currentPayCardInfo) {
        cardListAdapter.setData(cards, currentPayCardInfo.getRefId());
    }

    private void setupExtras() {

    }
}
