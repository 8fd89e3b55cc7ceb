/*
 * Supplies the grid cells for a list of RecommendNumInfo entries. Each cell shows the display
 * number, its fee and an optional tag label, and the cell at selectedPosition gets a highlighted
 * background. A cell is inflated once and then reused through a ViewHolder kept as the view's tag,
 * so getView has to set again everything that differs between items. The isFree flag, given at
 * construction, decides how the fee is shown: either zero with the real fee struck through, or the
 * plain fee. Callers move the highlight through setSelectedPosition, which redraws the cells.
 */
package com.huawei.wallet.business.huaweicard.function.cardcustomization.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.model.RecommendNumInfo;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.List;

/**
 * NumberSelectAdapter
 */
public class NumberSelectAdapter extends BaseAdapter {
    /**
     * Tag codes compared with RecommendNumInfo.getTag(). Any other value, null included, hides the
     * tag label.
     */
    public static final String TAG_BIRTHDAY = "1";

    public static final String TAG_PHONE = "2";

    /**
     * The list is kept by reference and read on every getCount and getView call, so later changes
     * to it show up after the next notifyDataSetChanged.
     */
    public List<RecommendNumInfo> recommendNums;

    public Context context;

    public boolean isFree;

    /**
     * Index of the highlighted cell, where -1 means no highlight. There is no range check: a value
     * past the end matches no position, so every cell gets the normal background.
     */
    public int selectedPosition = -1;

    public NumberSelectAdapter(Context context, List<RecommendNumInfo> recommendNums, boolean isFree) {
        this.recommendNums = recommendNums;
        this.context = context;
        this.isFree = isFree;
    }

    @Override
    public int getCount() {
        return this.recommendNums.size();
    }

    @Override
    public RecommendNumInfo getItem(int position) {
        return this.recommendNums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the row id.
        return position;
    }

    /**
     * set selected position
     *
     * @param position position
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Makes the grid rebind its visible cells, so the old highlight is cleared and the new one
        // is drawn.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Only a new cell is inflated and wired here. A recycled cell reuses the TextViews cached
        // in its tag.
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the inflater does not apply the root layout params
            // from the XML.
            view = LayoutInflater.from(this.context).inflate(R.layout.grid_item_number_select, null);
            ViewHolder.setNumberText(holder, (TextView) view.findViewById(R.id.item_number));
            ViewHolder.setCrashText(holder, (TextView) view.findViewById(R.id.item_crash));
            ViewHolder.setCrashDiscountText(holder, (TextView) view.findViewById(R.id.item_crash_discount));
            ViewHolder.setTagText(holder, (TextView) view.findViewById(R.id.item_number_tag));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Free case: the main price shows zero in the highlight colour, and the discount line
        // shows the real fee.
        if (this.isFree) {
            ViewHolder.getCrashText(holder).setText(HuaweiCardMoneyUtil.getInstance().formatCashWholeYuan(String.valueOf(0)));
            ViewHolder.getCrashText(holder).setTextColor(this.context.getResources().getColor(R.color.huaweicard_cashback_yellow));
            ViewHolder.getCrashDiscountText(holder).setText(HuaweiCardMoneyUtil.getInstance().formatCashWholeYuan(
                    String.valueOf(recommendNums.get(position).getFees())));
            // setFlags replaces all of the paint's flags with strike-through plus anti-aliasing.
            ViewHolder.getCrashDiscountText(holder).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            // Paid case: the fee is shown in the secondary text colour and the discount line is
            // hidden.
            ViewHolder.getCrashText(holder).setText(HuaweiCardMoneyUtil.getInstance().formatCashWholeYuan(
                    String.valueOf(recommendNums.get(position).getFees())));
            ViewHolder.getCrashText(holder).setTextColor(this.context.getResources().getColor(R.color.emui_color_text_secondary));
            ViewHolder.getCrashDiscountText(holder).setVisibility(View.GONE);
        }

        // Visibility is set in every branch, so a recycled cell never keeps a tag that belonged to
        // an earlier item.
        String tag = recommendNums.get(position).getTag();
        if (TAG_BIRTHDAY.equals(tag)) {
            ViewHolder.getTagText(holder).setVisibility(View.VISIBLE);
            ViewHolder.getTagText(holder).setText(context.getString(R.string.huaweicard_card_number_birthday_tag));
        } else if (TAG_PHONE.equals(tag)) {
            ViewHolder.getTagText(holder).setVisibility(View.VISIBLE);
            ViewHolder.getTagText(holder).setText(context.getString(R.string.card_open_account_phone));
        } else {
            ViewHolder.getTagText(holder).setVisibility(View.GONE);
        }

        ViewHolder.getNumberText(holder).setText(recommendNums.get(position).getDisplayNum());
        // With nothing selected, every cell gets the normal background. Otherwise only the
        // matching position gets the clicked drawable. Each path sets a background, so recycled
        // cells never carry a stale highlight.
        if (selectedPosition == -1) {
            view.setBackgroundResource(R.drawable.detail_function_bg);
        } else {
            if (position == selectedPosition) {
                view.setBackgroundResource(R.drawable.detail_function_bg_cilck);
            } else {
                view.setBackgroundResource(R.drawable.detail_function_bg);
            }
        }
        // The tag background is chosen on each bind from the default layout direction, with a
        // mirrored drawable for right-to-left.
        if (UiUtil.isRtlLayoutDefault()) {
            ViewHolder.getTagText(holder).setBackgroundResource(R.drawable.num_tag_rtl_bg);
        } else {
            ViewHolder.getTagText(holder).setBackgroundResource(R.drawable.num_tag_bg);

        }
        return view;
    }

    /**
     * Caches the four TextViews of one cell. Its fields are reached through static getters and
     * setters that take the holder explicitly, and each setter returns the view it stored.
     */
    public static class ViewHolder {
        public TextView numberText;

        public TextView crashText;

        public TextView crashDiscountText;

        public TextView tagText;

        private ViewHolder() {
        }

        public static TextView getNumberText(ViewHolder holder) {
            return holder.numberText;
        }

        public static TextView setNumberText(ViewHolder holder, TextView mNumberText) {
            holder.numberText = mNumberText;
            return mNumberText;
        }

        public static TextView getCrashText(ViewHolder holder) {
            return holder.crashText;
        }

        public static TextView setCrashText(ViewHolder holder, TextView mCrashText) {
            holder.crashText = mCrashText;
            return mCrashText;
        }

        public static TextView getCrashDiscountText(ViewHolder holder) {
            return holder.crashDiscountText;
        }

        public static TextView setCrashDiscountText(ViewHolder holder, TextView mCrashDiscountText) {
            holder.crashDiscountText = mCrashDiscountText;
            return mCrashDiscountText;
        }

        public static TextView getTagText(ViewHolder holder) {
            return holder.tagText;
        }

        public static TextView setTagText(ViewHolder holder, TextView mTagText) {
            holder.tagText = mTagText;
            return mTagText;
        }
    }
}
