/*
 * Shows an amount and its unit as two text views from one inflated layout, added as the only child
 * of this LinearLayout. Sizes are set in dip and default to the phone constants; callers switch to
 * the pad constants through setTextSize. The text color follows a selected flag.
 */
package com.huawei.pay.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.R;

/**
 * Amount unit entity
 */
public class RechargeUnitView extends LinearLayout {
    public static final int AMOUNT_SIZE_ON_PAD = 35;
    public static final int AMOUNT_SIZE_ON_PHONE = 22;
    public static final int UNIT_SIZE_ON_PAD = 15;
    public static final int UNIT_SIZE_ON_PHONE = 13;
    /**
     * Assigned in initView, which both constructors call, so the setters can rely on them being
     * set.
     */
    private TextView amountView, unitView;

    public RechargeUnitView(Context context) {
        super(context);
        initView(context);
    }

    public RechargeUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the root's layout_ attributes in the XML are not applied;
        // addView then gives the view this layout's default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.recharge_unit_view, null);
        amountView = (TextView) view.findViewById(R.id.amount);
        unitView = (TextView) view.findViewById(R.id.unit);
        setTextSize(AMOUNT_SIZE_ON_PHONE, UNIT_SIZE_ON_PHONE);
        addView(view);
    }

    /**
     * Both values are taken as dip, so setTextSize(AMOUNT_SIZE_ON_PAD, UNIT_SIZE_ON_PAD) gives 35
     * and 15 dip.
     */
    public void setTextSize(int amountSize, int unitSize) {
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, amountSize);
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unitSize);
    }

    public void setAmountText(String amountString) {
        amountView.setText(amountString);
    }

    public void setUnitText(String unitString) {
        unitView.setText(unitString);
    }

    /**
     * Set the text color based on the selected state value.
     */
    public void setTextColorBySelectState(boolean selected) {
        ColorStateList colorStateList = null;
        // Both views always receive the same color list: white when selected, otherwise the
        // recharge_unit_text_color resource.
        if (selected) {
            colorStateList = getResources().getColorStateList(R.color.huaweipay_white);
            amountView.setTextColor(colorStateList);
            unitView.setTextColor(colorStateList);
        } else {
            colorStateList = getResources().getColorStateList(R.color.recharge_unit_text_color);
        }
        if (colorStateList != null) {
            amountView.setTextColor(colorStateList);
            unitView.setTextColor(colorStateList);
        }
    }
}
