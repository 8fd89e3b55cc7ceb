/*
 * Backs a list of label/value rows describing a card, where no row is selectable and the list can
 * fold to its first three rows. setItems copies the full data into allItems and calls
 * updateDisplayedItems to fill displayedItems, which is the list the ListView reads. getView binds
 * each row, and through updateArrow and updateTextLines it sets the toggle arrow and line wrapping
 * from displayedItems and collapsible. Clicking the arrow swaps displayedItems between the full
 * list and the first three rows, flips expanded and reports an analytics event.
 */
package com.huawei.wallet.cardart.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.response.CardDescResponse;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.util.AlignedTextUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class CardDescAdapter extends BaseAdapter {
    public Context context;

    public List<CardDescResponse> allItems = new ArrayList<>();

    /**
     * Read by getCount, getItem and getView. The constructor keeps the caller's list object
     * itself, so the later clear and addAll calls also change that caller's list.
     */
    public List<CardDescResponse> displayedItems = new ArrayList<>();

    /**
     * Set by updateDisplayedItems when allItems has more than three entries. The arrow is only
     * shown while it is true.
     */
    public boolean collapsible = false;

    /**
     * Reset to true by setItems and flipped on each arrow click. While it is true the next click
     * shows the whole list; while it is false the next click folds the list back to three rows.
     */
    public boolean expanded = true;

    public String analyticsKey;

    public CardDescAdapter(Context context, List<CardDescResponse> displayedItems) {
        this.context = context;
        this.displayedItems = displayedItems;
    }

    @Override
    public int getCount() {
        if (this.displayedItems != null) {
            return this.displayedItems.size();
        }
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row acts as a clickable list item; the only interaction is the arrow's own click
        // listener.
        return false;
    }

    @Override
    public Object getItem(int position) {
        if (this.displayedItems != null) {
            return this.displayedItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row returns its ViewHolder from its tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(this.context);
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lv_item_cover_desc, parent, false);
            viewHolder.leftText = (TextView) convertView.findViewById(R.id.tv_left);
            viewHolder.rightText = (TextView) convertView.findViewById(R.id.tv_right);
            viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CardDescResponse item = this.displayedItems.get(position);
        if (item != null) {
            SpannableStringBuilder info;
            // The row whose id is "price" gets the theme color and its plain name. Every other row
            // gets the secondary text color and a name built by
            // AlignedTextUtils.buildStretchedText with 4 as its second argument.
            if (item.getId().equals("price")) {
                viewHolder.leftText.setTextColor(context.getResources().getColor(
                    R.color.wallet_revision_theme_color));
                info = new SpannableStringBuilder(item.getName());
            } else {
                viewHolder.leftText.setTextColor(BaseCommonContext.getAppContext().getColor(
                    com.huawei.base.R.color.attr_text_color_secondary));
                // On older ROMs, 65 percent black replaces the secondary color that was just set.
                if (RomVersionUtil.isRomBelowApi11()) {
                    viewHolder.leftText.setTextColor(context.getResources().getColor(
                        com.huawei.wallet.customview.R.color.CS_black_65_percent));
                }
                info = AlignedTextUtils.buildStretchedText(item.getName(), 4);
            }
            // Runs after both branches, so in dark theme gray replaces whichever color they set.
            if (BaseActionBarUtil.isDarkTheme(context)) {
                viewHolder.leftText.setTextColor(Color.GRAY);
            }
            viewHolder.leftText.setText(info);
            viewHolder.rightText.setText(item.getValue());
            updateArrow(position, viewHolder);
            updateTextLines(position, viewHolder);
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // The full list is copied in rather than assigned, so displayedItems stays the
                    // same object the adapter reads.
                    if (expanded) {
                        displayedItems.clear();
                        displayedItems.addAll(allItems);
                        finalViewHolder.arrowView.setImageResource(R.drawable.ic_public_up_cover);
                    } else {
                        updateDisplayedItems();
                        finalViewHolder.arrowView.setImageResource(R.drawable.ic_public_down_cover);
                    }
                    notifyDataSetChanged();
                    expanded = !expanded;
                    // analyticsKey is whatever setAnalyticsKey last stored, or null if it was
                    // never called.
                    NfcHianalyticsUtil.reportEvent(context,
                        "Transportation_Function_Recharge_RechargeAmountSelect_Breviary", analyticsKey);
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        }
        return convertView;
    }

    public final void updateArrow(int position, ViewHolder viewHolder) {
        // The arrow appears only on the last displayed row of a collapsible list. When collapsed,
        // that row is position 2 and gets the down icon; when five items are expanded, the last
        // row is position 4 and gets the up icon.
        if (!this.collapsible || position != this.displayedItems.size() - 1) {
            viewHolder.arrowView.setVisibility(View.GONE);
            return;
        }
        viewHolder.arrowView.setVisibility(View.VISIBLE);
        if (position == 2) {
            viewHolder.arrowView.setImageResource(R.drawable.ic_public_down_cover);
        } else {
            viewHolder.arrowView.setImageResource(R.drawable.ic_public_up_cover);
        }
    }

    // Lists with more than three items are collapsed to their first three.
    public final void updateDisplayedItems() {
        // Rebuilds displayedItems in place. With four items it holds items 0 to 2 and collapsible
        // becomes true; with three it holds all three and collapsible becomes false.
        this.displayedItems.clear();
        if (this.allItems.size() > 3) {
            this.collapsible = true;
            this.displayedItems.add(this.allItems.get(0));
            this.displayedItems.add(this.allItems.get(1));
            this.displayedItems.add(this.allItems.get(2));
            return;
        }
        this.collapsible = false;
        this.displayedItems.addAll(this.allItems);
    }

    public final void updateTextLines(int position, ViewHolder viewHolder) {
        // Only the first three rows are adjusted. When more than three rows are shown they wrap
        // freely; a collapsed list keeps each to one ellipsized line; a short list that never
        // collapses wraps freely. Rows from position 3 on keep whatever line setting their view
        // already has.
        if (position == 0 || position == 1 || position == 2) {
            if (this.displayedItems.size() > 3) {
                viewHolder.rightText.setSingleLine(false);
            } else if (this.collapsible) {
                viewHolder.rightText.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.rightText.setSingleLine(true);
            } else {
                viewHolder.rightText.setSingleLine(false);
            }
        }
    }

    public void setItems(List<CardDescResponse> list) {
        // Replaces the full data and recomputes the shown rows. It resets expanded so that the
        // first arrow click opens the list.
        this.allItems.clear();
        this.allItems.addAll(list);
        updateDisplayedItems();
        this.expanded = true;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public TextView leftText;

        public TextView rightText;

        public ImageView arrowView;

        /**
         * The constructor is private, so only the adapter creates holders, in getView.
         */
        private ViewHolder() {
        }
    }

    /**
     * The stored key is sent as the parameter of the arrow-click analytics event.
     */
    public void setAnalyticsKey(String key) {
        this.analyticsKey = key;
    }
}
