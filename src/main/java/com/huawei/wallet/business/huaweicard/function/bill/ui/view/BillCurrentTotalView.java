/*
 * Fills the header panel above the bill list with these parts: a total or over-pay amount with its
 * label, a date range, a cash-back line and a horizontal card-type tab strip. In sub-card mode a
 * date spinner replaces the range. setBillInfo picks the label from the amount's sign and builds
 * the range from two year-month-day digit strings. setCardTypeData must run before setCardTypeTab
 * has any effect, because the adapter is created there. initSubCardHeader switches the panel to
 * sub-card mode, and no method here switches it back.
 */
package com.huawei.wallet.business.huaweicard.function.bill.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.function.bill.ui.adapter.CardTypeTabAdapter;
import com.huawei.wallet.business.huaweicard.function.subcard.entity.SupplementCardInfo;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.List;
import java.util.Locale;

public class BillCurrentTotalView extends LinearLayout {
    /**
     * Unicode left-to-right mark; setBillInfo puts the same character before the date range so the
     * range reads left to right in right-to-left layouts.
     */
    public static final String LTR_MARK = "\u200e";
    public RecyclerView cardTypeRecyclerView;
    public CardTypeTabAdapter cardTypeAdapter;
    public HwTextView cashBackView;
    public HwTextView spinnerTextView;
    public LinearLayout spinnerTimeLayout;
    public HwTextView timeView;
    public HwTextView totalAmountView;
    public HwTextView totalTextView;

    public BillCurrentTotalView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public BillCurrentTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public BillCurrentTotalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    public final void inflateLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_bill_current_total, this);
        bindViews(view);
    }

    public void setCardTypeData(Context context, List<SupplementCardInfo> dataCardList, CardTypeTabAdapter.CardTypeSelectListener tabSelectListener) {
        // Each call builds a fresh adapter, replacing any earlier one and its selection.
        this.cardTypeAdapter = new CardTypeTabAdapter(dataCardList, context, tabSelectListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // 0 is the horizontal orientation, so the tabs lay out in a row.
        layoutManager.setOrientation(0);
        this.cardTypeRecyclerView.setLayoutManager(layoutManager);
        this.cardTypeRecyclerView.setAdapter(this.cardTypeAdapter);
    }

    public void setBillInfo(String amount, String startDate, String endDate, boolean showCurrent) {
        // An empty or null amount leaves every view unchanged, the date range included.
        if (TextUtils.isEmpty(amount)) {
            return;
        }
        String startTime;
        if (amount.startsWith("-")) {
            // Splitting "-12.50" on "-" gives an empty string and then "12.50", so list[1] is the
            // amount without its sign, shown under the over-pay label. A bare "-" yields no second
            // part, so the method returns early.
            String[] list = amount.split("-");
            if (list.length <= 1) {
                return;
            }
            this.totalTextView.setText(getResources().getString(R.string.huaweicard_bill_current_over_pay));
            this.totalAmountView.setText(HuaweiCardMoneyUtil.getInstance().formatMoney(list[1]));
        } else {
            this.totalTextView.setText(getResources().getString(R.string.huaweicard_bill_current_total));
            this.totalAmountView.setText(HuaweiCardMoneyUtil.getInstance().formatMoney(amount));
        }
        // Dates are read as four year digits, two month digits and the rest as the day. Anything
        // shorter than 6 characters gives an empty start, and exactly 6 characters gives an empty
        // day.
        if (startDate == null || startDate.length() < 6) {
            startTime = "";
        } else {
            String sYear = startDate.substring(0, 4);
            String sMonth = startDate.substring(4, 6);
            String sDay = startDate.substring(6);
            startTime = String.format(Locale.ROOT, getContext().getString(R.string.huaweicard_year_month_day), new Object[]{sYear, sMonth, sDay});
        }
        String endTime = "";
        // A missing end date shows the "to now" text only when showCurrent is true, while an end
        // date equal to the current date shows it whatever showCurrent says.
        if (endDate == null || endDate.length() < 6) {
            if (showCurrent) {
                endTime = getResources().getString(R.string.huaweicard_bill_main_to_now);
            }
        } else if (HuaweiCardDateUtil.getCurrentDate().equals(endDate)) {
            endTime = getResources().getString(R.string.huaweicard_bill_main_to_now);
        } else {
            String eYear = endDate.substring(0, 4);
            String eMonth = endDate.substring(4, 6);
            String eDay = endDate.substring(6);
            endTime = String.format(Locale.ROOT, getContext().getString(R.string.huaweicard_year_month_day), new Object[]{eYear, eMonth, eDay});
        }
        // The text is the mark, then start, "-" and end, so with both dates missing and
        // showCurrent false the range is just the mark and a dash.
        this.timeView.setText("\u200e" + startTime + "-" + endTime);
    }

    public final void bindViews(View view) {
        this.totalTextView = (HwTextView) view.findViewById(R.id.hcard_bill_current_total_text);
        this.totalAmountView = (HwTextView) view.findViewById(R.id.hcard_bill_current_total_amount);
        this.cashBackView = (HwTextView) view.findViewById(R.id.hcard_bill_current_cashback);
        this.timeView = (HwTextView) view.findViewById(R.id.hcard_bill_current_time);
        this.cardTypeRecyclerView = (RecyclerView) view.findViewById(R.id.tab_recyclerView);
        this.spinnerTextView = (HwTextView) view.findViewById(R.id.spinner_txt);
        this.spinnerTimeLayout = (LinearLayout) view.findViewById(R.id.spinner_time);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_spinner);
        // The spinner icon is retinted only in dark mode; otherwise it keeps the layout's
        // drawable.
        if (BaseActionBarUtil.isDarkMode(getContext())) {
            imageView.setImageDrawable(UiUtil.tintDrawable(getContext(), R.drawable.ic_huaweicard_spinner, getResources().getColor(R.color.emui_color_primary_dark)));
        }
    }

    /**
     * Replaces the amount but not its label, unlike setBillInfo.
     */
    public void setTotalAndCashBack(String total, String cashback) {
        this.totalAmountView.setText(HuaweiCardMoneyUtil.getInstance().formatMoney(total));
        setCashBack(cashback);
    }

    public int getCashBackVisibility() {
        return this.cashBackView.getVisibility();
    }

    /**
     * Switches to sub-card mode: a new label, the spinner shown and the date range hidden.
     */
    public void initSubCardHeader(OnClickListener spinnerListener) {
        this.totalTextView.setText(getResources().getString(R.string.huaweicard_subcard_total_consumption));
        this.spinnerTimeLayout.setVisibility(View.VISIBLE);
        this.timeView.setVisibility(View.GONE);
        this.spinnerTextView.setOnClickListener(spinnerListener);
    }

    public void setCardTabVisible() {
        this.cardTypeRecyclerView.setVisibility(View.VISIBLE);
    }

    public void setCardTypeTab(int tabPosition) {
        if (this.cardTypeAdapter != null) {
            this.cardTypeAdapter.selectCard(tabPosition);
        }
    }

    public void setCashBack(String cashback) {
        this.cashBackView.setText(getContext().getString(R.string.huaweicard_bill_cashback_totle, new Object[]{HuaweiCardMoneyUtil.getInstance().formatMoney(cashback)}));
    }

    public void setCashBackVisibility(boolean visible) {
        this.cashBackView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSpinnerDate(String time) {
        this.spinnerTextView.setText(time);
    }
}
