/*
 * A horizontal row inflated from a layout, holding a title, a description and a radio button. The
 * radio button is the only store of the row's checked state. The button itself is made
 * non-clickable, so a row is selected only through setChecked, which the parent list's click
 * handler calls.
 */
package com.huawei.wallet.business.bankcardumps.nopay.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.wallet.business.bankcardumps.R;

public class OptMethodListItemView extends LinearLayout {
    public RadioButton radioButton;
    public TextView descView;
    public TextView titleView;

    public OptMethodListItemView(Context context) {
        super(context);
        initView();
    }

    public OptMethodListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public final void initView() {
        // inflateLayout must run first, because it assigns the child fields that the other methods
        // read.
        inflateLayout();
        setupDefaults();
    }

    public final void inflateLayout() {
        View.inflate(getContext(), R.layout.opt_method_list_item_layout, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        titleView = findViewById(R.id.opt_method_name);
        descView = findViewById(R.id.opt_method_desc);
        radioButton = findViewById(R.id.select_opt_method_rb);
        // Without this, a touch on the button itself would toggle it outside the parent's
        // single-choice logic, so two rows could end up checked.
        radioButton.setClickable(false);
    }

    public final void setupDefaults() {
    }

    public boolean isChecked() {
        return radioButton.isChecked();
    }

    public void setChecked(boolean z) {
        radioButton.setChecked(z);
    }

    public void setData(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
    }
}
