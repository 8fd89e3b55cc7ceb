/*
 * Draws a two-column sort bar, each column with an up and a down arrow, and keeps the chosen
 * column (select: 1 or 10) and the status (0 to 2). A click goes through updateSelect to
 * setStatus. setStatus grays every arrow, highlights the one that matches select times status and,
 * for clicks only, passes that product to the ClickChange listener. Calling setStatus with notify
 * false lets other code copy state between bars without firing the listener.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

public class BillCurrentSelectView extends RelativeLayout {
    public LinearLayout billLayout;
    public HwImageView billUpArrow;
    public HwImageView billDownArrow;
    public LinearLayout dataLayout;
    public HwImageView dataUpArrow;
    public HwImageView dataDownArrow;
    /**
     * The defaults give code 2, which highlights the first column's down arrow.
     */
    public int status = 2;
    public int select = 1;
    public ClickChange clickChangeListener;

    public BillCurrentSelectView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public BillCurrentSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public BillCurrentSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    public void setClickChange(ClickChange listener) {
        this.clickChangeListener = listener;
    }

    public final void inflateLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_bill_current_select, this);
        bindViews(view);
    }

    public final void bindViews(View view) {
        this.dataLayout = (LinearLayout) view.findViewById(R.id.hcard_bill_current_data_ll);
        this.dataUpArrow = (HwImageView) view.findViewById(R.id.hcard_bill_current_data_up);
        this.dataDownArrow = (HwImageView) view.findViewById(R.id.hcard_bill_current_data_down);
        this.billLayout = (LinearLayout) view.findViewById(R.id.hcard_bill_current_bill_ll);
        this.billUpArrow = (HwImageView) view.findViewById(R.id.hcard_bill_current_bill_up);
        this.billDownArrow = (HwImageView) view.findViewById(R.id.hcard_bill_current_bill_down);
        this.dataLayout.setOnClickListener(this::onDataClick);
        this.billLayout.setOnClickListener(this::onBillClick);
    }

    @HAInstrumented
    public final void onDataClick(View view) {
        // The first column is coded 1 and the second 10, so multiplying by status gives distinct
        // codes for the two columns.
        updateSelect(1);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onBillClick(View view) {
        updateSelect(10);
        ViewClickInstrumentation.clickOnView(view);
    }

    public int getSelect() {
        return this.select;
    }

    public int getStatus() {
        return this.status;
    }

    // Clicking the current column cycles its status (0..2); clicking the other column starts at status 1.
    public final void updateSelect(int select) {
        if (this.select == select) {
            // Repeated clicks on the same column cycle the status 2, 0, 1, 2; status 0 highlights
            // no arrow.
            setStatus(select, (this.status + 1) % 3, true);
        } else {
            setStatus(select, 1, true);
        }
    }

    /**
     * Resets all four arrows to gray before highlighting one, so at most one arrow is red after
     * each call.
     */
    public void setStatus(int select, int status, boolean notify) {
        this.status = status;
        this.select = select;
        this.dataUpArrow.setImageResource(R.drawable.triangle_icon_gray);
        this.dataDownArrow.setImageResource(R.drawable.triangle_icon_gray);
        this.billUpArrow.setImageResource(R.drawable.triangle_icon_gray);
        this.billDownArrow.setImageResource(R.drawable.triangle_icon_gray);
        // select (1 or 10) times status (1 or 2) identifies which arrow is highlighted
        int type = select * status;
        switch (type) {
            case 1:
                this.dataUpArrow.setImageResource(R.drawable.triangle_icon_red);
                break;
            case 2:
                this.dataDownArrow.setImageResource(R.drawable.triangle_icon_red);
                break;
            case 10:
                this.billUpArrow.setImageResource(R.drawable.triangle_icon_red);
                break;
            case 20:
                this.billDownArrow.setImageResource(R.drawable.triangle_icon_red);
                break;
            // Status 0 gives code 0 for either column, so no arrow turns red; any other unmatched
            // code also ends up here.
            default:
                LogHuaweiCard.log("BillCurrentSelectView", "no things", false);
                break;
        }
        // notify is true only for clicks through updateSelect; the listener gets the code, for
        // example 20 for the second column's down arrow.
        if (notify && this.clickChangeListener != null) {
            this.clickChangeListener.onSelectChange(type);
        }
    }

    /**
     * Receives the combined code: 0, 1, 2, 10 or 20 for the states that updateSelect can produce.
     */
    public interface ClickChange {
        void onSelectChange(int i);
    }
}
