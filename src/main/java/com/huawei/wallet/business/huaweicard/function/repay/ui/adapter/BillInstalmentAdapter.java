/*
 * Binds a list of RepayInstalmentOverview records into card rows, inflating one
 * bill_instalment_item per record and reusing it through a ViewHolder stored as the view tag.
 * getView chooses label, period text and colors from the record's status string, and shows a year
 * header only where the year prefix of the instalment date differs from the previous row's.
 * setInstalmentOverviews swaps the backing list and asks for a redraw. Taps on a row's card go to
 * the ItemClickListener given through setItemClickListener, when one is set.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepayInstalmentOverview;
import com.huawei.wallet.util.SpanUtil;

import java.util.List;

public class BillInstalmentAdapter extends BaseAdapter {
    public Context context;
    /**
     * Backing list read directly by getCount, getItem and getView, so it must be non-null.
     */
    public List<RepayInstalmentOverview> instalmentOverviews;
    /**
     * Optional and read at click time, so a listener set after rows are bound still gets clicks;
     * while it is null, clicks only reach the instrumentation.
     */
    public ItemClickListener itemClickListener;

    /**
     * Callback that receives the record of the row whose card was tapped.
     */
    public interface ItemClickListener {
        void onItemClick(RepayInstalmentOverview repayInstalmentOverview);
    }

    /**
     * Holds the six child views of one inflated row, so a recycled row is rebound without
     * repeating the findViewById lookups.
     */
    public static class ViewHolder {
        public HwTextView allAmountText;
        public HwAdvancedCardView cardView;
        public HwTextView dateText;
        public HwTextView periodAllText;
        public HwTextView statusText;
        public HwTextView timeText;

        private ViewHolder() {
        }
    }

    public BillInstalmentAdapter(Context context, List<RepayInstalmentOverview> instalmentOverviews) {
        this.context = context;
        this.instalmentOverviews = instalmentOverviews;
    }

    /**
     * Stores the new list reference without copying it, and notifyDataSetChanged makes the list
     * view call getView again for the visible rows.
     */
    public void setInstalmentOverviews(List<RepayInstalmentOverview> list) {
        this.instalmentOverviews = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.instalmentOverviews.size();
    }

    @Override
    public RepayInstalmentOverview getItem(int i) {
        return this.instalmentOverviews.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view2;
        ViewHolder viewHolder;
        // A new row is inflated with a null parent and keeps its holder as the view tag; a
        // recycled row takes its holder back from that tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view2 = LayoutInflater.from(this.context).inflate(R.layout.bill_instalment_item, null);
            viewHolder.allAmountText = (HwTextView) view2.findViewById(R.id.bill_instalment_all_amount_tv);
            viewHolder.dateText = (HwTextView) view2.findViewById(R.id.bill_instalment_date_tv);
            viewHolder.periodAllText = (HwTextView) view2.findViewById(R.id.bill_instalment_period_all_tv);
            viewHolder.timeText = (HwTextView) view2.findViewById(R.id.bill_instalment_time);
            viewHolder.cardView = (HwAdvancedCardView) view2.findViewById(R.id.bill_instalment_list_item);
            viewHolder.statusText = (HwTextView) view2.findViewById(R.id.bill_instalment_status);
            view2.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            view2 = view;
        }
        // A recycled view whose tag holds no ViewHolder is returned without being bound.
        if (viewHolder == null) {
            return view2;
        }
        RepayInstalmentOverview repayInstalmentOverview = this.instalmentOverviews.get(i);
        // Year header is shown only for the first item of each year
        String substring = repayInstalmentOverview.getInstalmentDate().substring(0, 4);
        // The first four characters of getInstalmentDate are taken as the year, so every date must
        // have at least four characters or substring throws. For dates starting 2023, 2023, 2024,
        // the header shows at rows 0 and 2 only.
        if (i <= 0 || !substring.equals(this.instalmentOverviews.get(i - 1).getInstalmentDate().substring(0, 4))) {
            viewHolder.timeText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.timeText.setVisibility(View.GONE);
        }
        viewHolder.timeText.setText(this.context.getString(R.string.huaweicard_bill_main_list_head_year, substring));
        viewHolder.allAmountText.setText(this.context.getString(R.string.huaweicard_bill_instalment_all_amount, HuaweiCardMoneyUtil.getInstance().formatCashCurrencySymbol(repayInstalmentOverview.getTotalAmt() + "")));
        viewHolder.dateText.setText(this.context.getString(R.string.huaweicard_bill_instalment_time, repayInstalmentOverview.getInstalmentDate()));
        // Every branch sets the status text, its visibility, the period text and all colors,
        // because a recycled row still shows the previous record's values. Status "1" shows no
        // label and the current/total period span. Status "2" shows the undo label, the span and
        // gray colors. Any other value, null included, shows the completed label and only the
        // total period count.
        if (TextUtils.equals("1", repayInstalmentOverview.getStatus())) {
            viewHolder.statusText.setText("");
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.periodAllText.setText(buildPeriodSpan(repayInstalmentOverview));
            applyPrimaryStyle(viewHolder);
        } else if (TextUtils.equals("2", repayInstalmentOverview.getStatus())) {
            viewHolder.statusText.setText(this.context.getString(R.string.huaweicard_repay_instalment_undo_btn));
            viewHolder.statusText.setVisibility(View.VISIBLE);
            viewHolder.periodAllText.setText(buildPeriodSpan(repayInstalmentOverview));
            applyGrayStyle(viewHolder);
        } else {
            viewHolder.statusText.setText(this.context.getString(R.string.huaweicard_bill_instalment_completed));
            viewHolder.statusText.setVisibility(View.VISIBLE);
            // The plural form is chosen from getTotalPeriod, which is also the number formatted
            // into the text.
            viewHolder.periodAllText.setText(this.context.getResources().getQuantityString(R.plurals.huaweicard_bill_instalment_period_all, repayInstalmentOverview.getTotalPeriod(), Integer.valueOf(repayInstalmentOverview.getTotalPeriod())));
            applyPrimaryStyle(viewHolder);
        }
        // A new listener is attached on each bind so it captures this row's record; reusing the
        // old one would report the record the card last showed.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view3) {
                if (BillInstalmentAdapter.this.itemClickListener != null) {
                    BillInstalmentAdapter.this.itemClickListener.onItemClick(repayInstalmentOverview);
                }
                // Click instrumentation runs after the callback, whether or not a listener is set.
                ViewClickInstrumentation.clickOnView(view3);
            }
        });
        return view2;
    }

    /**
     * Sets all four texts to the theme color resolved for wallet_color_gray_6; only status "2"
     * rows use it.
     */
    public final void applyGrayStyle(ViewHolder viewHolder) {
        viewHolder.allAmountText.setTextColor(HuaweiCardUiUtil.getThemeColor(this.context, R.color.wallet_color_gray_6));
        viewHolder.statusText.setTextColor(HuaweiCardUiUtil.getThemeColor(this.context, R.color.wallet_color_gray_6));
        viewHolder.dateText.setTextColor(HuaweiCardUiUtil.getThemeColor(this.context, R.color.wallet_color_gray_6));
        viewHolder.periodAllText.setTextColor(HuaweiCardUiUtil.getThemeColor(this.context, R.color.wallet_color_gray_6));
    }

    /**
     * The amount takes wallet_color_primary straight from resources, while the other three texts
     * take a theme color resolved by getThemeColor from the numeric id given here.
     */
    public final void applyPrimaryStyle(ViewHolder viewHolder) {
        viewHolder.allAmountText.setTextColor(this.context.getResources().getColor(R.color.wallet_color_primary));
        viewHolder.statusText.setTextColor(HuaweiCardUiUtil.getThemeColor(this.context, 16842808));
        viewHolder.dateText.setTextColor(HuaweiCardUiUtil.getThemeColor(this.context, 16842808));
        viewHolder.periodAllText.setTextColor(HuaweiCardUiUtil.getThemeColor(this.context, 16842808));
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Formats the full period text from the current and total periods, then passes the span, the
     * resolved emui_color_text_primary color and the current-period text to
     * SpanUtil.setForegroundColorSpans. When the color resolves to 0, the unstyled text is
     * returned.
     */
    public final SpannableString buildPeriodSpan(RepayInstalmentOverview repayInstalmentOverview) {
        String string = this.context.getString(R.string.huaweicard_bill_instalment_period_now, Integer.valueOf(repayInstalmentOverview.getCurrentPeriod()));
        String string2 = this.context.getString(R.string.huaweicard_bill_instalment_period, Integer.valueOf(repayInstalmentOverview.getCurrentPeriod()), Integer.valueOf(repayInstalmentOverview.getTotalPeriod()));
        SpannableString spannableString = new SpannableString(string2);
        int color = this.context.getResources().getColor(R.color.emui_color_text_primary);
        if (color != 0) {
            SpanUtil.setForegroundColorSpans(spannableString, color, string);
        }
        return spannableString;
    }
}
