/*
 * Shows the auto-recharge amounts as selectable items, each labelled with the currency string
 * followed by the amount formatted by the default-locale NumberFormat. The constructor resolves
 * the two text colors and the currency label once, so binding only looks them up. onBindViewHolder
 * compares each position with selectedPosition to pick the background, text color and
 * accessibility-selected state. Each item view stores its position as a tag and shares the single
 * listener from setOnItemClickListener. setSelectedPosition then rebinds every row.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.base.util.BarrierfreeUtils;
import com.huawei.wallet.transportationcard.carrera.traffictravel.elder.ElderViewAdapter;
import com.huawei.wallet.util.ElderModeUtil;

import java.text.NumberFormat;
import java.util.List;

public class AutoRechargeAdapter extends RecyclerView.Adapter {
    public static final String TAG = "AutoRechargeAdapter";

    public Context context;

    public List<String> amounts;

    /**
     * A value of -1 matches no adapter position, so no item is drawn as selected until
     * setSelectedPosition is called.
     */
    public int selectedPosition = -1;

    public View.OnClickListener itemClickListener;

    public int defaultTextColor;

    public int selectedTextColor;

    public String moneyType;

    public AutoRechargeAdapter(Context context, List<String> amounts) {
        this.context = context;
        this.amounts = amounts;
        // Resolves the theme's primary text color for unselected items; the TypedArray is recycled
        // at the end of the constructor, after its color has been read.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{ android.R.attr.textColorPrimary });
        // 16711935 is used only when the theme does not resolve the attribute.
        this.defaultTextColor = ta.getColor(0, 16711935);
        this.selectedTextColor = context.getResources().getColor(R.color.nfc_bind_card_amount_color);
        this.moneyType = context.getString(R.string.nfc_money_type);
        ta.recycle();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, because both the previously selected row and the newly selected row
        // change appearance.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.amounts == null ? 0 : this.amounts.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The layout is chosen each time a holder is created, so elder mode is read at creation
        // time, not at bind time.
        View view = ElderModeUtil.isElderModeActive()
            ? LayoutInflater.from(this.context).inflate(R.layout.item_auto_recharge_elder, viewGroup, false)
            : LayoutInflater.from(this.context).inflate(R.layout.item_auto_recharge, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow position rather than the amount value.
        return (long) position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        boolean isSelectedAccessibility;
        if (this.selectedPosition == position) {
            viewHolder.itemView.setBackgroundResource(R.drawable.nfc_buscard_recharge_amount_bg);
            ((ViewHolder) viewHolder).amountText.setTextColor(this.selectedTextColor);
            isSelectedAccessibility = true;
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.nfc_buscard_recharge_amount_normal_bg);
            ((ViewHolder) viewHolder).amountText.setTextColor(this.defaultTextColor);
            isSelectedAccessibility = false;
        }
        // For example, the amount "1234.5" parses to 1234.5 and, in an English locale, becomes the
        // currency label plus "1,234.5". The same string becomes the content description so screen
        // readers announce the displayed value.
        try {
            ((ViewHolder) viewHolder).amountText.setText(this.moneyType
                + NumberFormat.getInstance()
                .format(Double.parseDouble(this.amounts.get(position))));
            ((ViewHolder) viewHolder).amountText
                .setContentDescription(this.moneyType + NumberFormat.getInstance()
                    .format(Double.parseDouble(this.amounts.get(position))));
        } catch (NumberFormatException e) {
            // A non-numeric amount string ends up here; only a log line is written and binding
            // goes on with the tag and listener.
            LogC.info(TAG, "format recharge money NumberFormatException");
        }
        // The position tag lets the one shared click listener tell which amount was tapped.
        viewHolder.itemView.setTag(position);
        BarrierfreeUtils.setAccessibilitySelected(viewHolder.itemView, isSelectedAccessibility);
        viewHolder.itemView.setOnClickListener(this.itemClickListener);
        // Only the last amount loses its end margin, and only when the parent supplies
        // GridLayoutManager layout params; setLayoutParams re-applies the changed params.
        if (position == this.amounts.size() - 1) {
            if (viewHolder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                GridLayoutManager.LayoutParams layoutParams
                    = (GridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
                layoutParams.setMarginEnd(0);
                viewHolder.itemView.setLayoutParams(layoutParams);
            }
        }
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Caches the amount text view so binding does not repeat findViewById for every row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public HwTextView amountText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.amountText = itemView.findViewById(R.id.amount_text);
            // Applies the elder-mode height adjustment once, when the holder is built.
            ElderViewAdapter.applyElderWrapHeight(this.amountText);
        }
    }
}
