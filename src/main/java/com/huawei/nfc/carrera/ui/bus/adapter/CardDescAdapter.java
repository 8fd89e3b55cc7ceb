/*
 * Backs a list of name/value description rows that shows only the first three entries of a longer
 * set. An arrow on the last visible row toggles between that short list and the full one. setItems
 * copies the input into allItems and calls updateDisplayItems, which refills displayItems in place
 * and records in collapsed whether it trimmed the list. getView binds each row and calls
 * updateArrow and updateValueLayout, which both read collapsed and the current displayItems size,
 * so displayItems must be rebuilt before notifyDataSetChanged. The arrow's click listener flips
 * expanded and reports an analytics event carrying analyticsTag.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.content.Context;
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
import com.huawei.nfc.carrera.ui.bus.util.AlignedTextUtils;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.transportationcard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Supply adapter to list view to display Card Desc
 *
 */
public class CardDescAdapter extends BaseAdapter {
    /**
     * Full set from the last setItems call; displayItems is rebuilt from it on every arrow toggle.
     */
    public List<CardDescResponse> allItems = new ArrayList<>();

    /**
     * True only when allItems has more than three entries, the only case in which the arrow is
     * shown.
     */
    public boolean collapsed;

    /**
     * When true, the next arrow click shows every item; when false, it trims back to three.
     * setItems resets it to true because it leaves the short list showing.
     */
    public boolean expanded = true;

    /**
     * The caller's list, kept by reference and cleared and refilled in place, so the caller's list
     * changes along with the adapter.
     */
    public List<CardDescResponse> displayItems;

    public Context context;

    public String analyticsTag;

    public static class ViewHolder {
        public TextView nameView;

        public TextView valueView;

        public ImageView arrowView;

        private ViewHolder() {}
    }

    /**
     * Constructor
     *
     * @param context     context
     * @param displayItems list
     */
    public CardDescAdapter(Context context, List<CardDescResponse> displayItems) {
        this.context = context;
        this.displayItems = displayItems;
    }

    @Override
    public int getCount() {
        int size = 0;
        if (displayItems != null) {
            size = displayItems.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        Object object = null;
        if (displayItems != null) {
            object = displayItems.get(position);
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rows themselves are not selectable; only the arrow view reacts to taps.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lv_item_card_desc, parent, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_left);
            if (RomVersionUtil.isRomBelowApi11()) {
                holder.nameView.setTextColor(context.getResources().getColor(
                        R.color.CS_black_65_percent));
            }
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_right);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getView runs only for positions below getCount, so displayItems is non-null here.
        CardDescResponse cardDescResponseInfo = displayItems.get(position);
        if (cardDescResponseInfo != null) {
            SpannableStringBuilder leftSpannable = AlignedTextUtils.justifyText(
                    cardDescResponseInfo.getName(), 4);
            holder.nameView.setText(leftSpannable);
            holder.valueView.setText(cardDescResponseInfo.getValue());

            updateArrow(position, holder);
            updateValueLayout(position, holder);

            // The listener is attached again on each bind because the holder may belong to a
            // recycled view; the final copy lets the anonymous class reach it.
            final ViewHolder clickHolder = holder;
            holder.arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // Example with five items: the short list shows three, the first click refills
                    // all five and sets the up arrow, and the next click calls updateDisplayItems
                    // to go back to three.
                    if (expanded) {
                        displayItems.clear();
                        displayItems.addAll(allItems);
                        clickHolder.arrowView.setImageResource(R.drawable.ic_public_up);
                    } else {
                        updateDisplayItems();
                        clickHolder.arrowView.setImageResource(R.drawable.ic_public_down);
                    }
                    notifyDataSetChanged();
                    expanded = !expanded;
                    NfcHianalyticsUtil.reportTrafficEventWithIssueId(context,
                            "Transportation_Function_Recharge_RechargeAmountSelect_Breviary",
                            analyticsTag);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }

        return convertView;
    }

    /**
     * Shows the arrow only on the last visible row, and only when collapsed. A last row at
     * position 2 means the three-row short list, so the arrow points down; any later position
     * means the full list, so it points up.
     */
    public final void updateArrow(final int position, ViewHolder holder) {
        if (collapsed && position == displayItems.size() - 1) {
            holder.arrowView.setVisibility(View.VISIBLE);
            if (position == 2) {
                holder.arrowView.setImageResource(R.drawable.ic_public_down);
            } else {
                holder.arrowView.setImageResource(R.drawable.ic_public_up);
            }
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }
    }

    /**
     * Touches only the first three rows. With more than three rows shown (the full list), values
     * wrap. With the short list of a larger set, they are cut to one line with an ellipsis. With
     * three or fewer items in total, they wrap.
     */
    public final void updateValueLayout(int position, ViewHolder holder) {
        if (position == 0 || position == 1 || position == 2) {
            if (displayItems.size() > 3) {
                holder.valueView.setSingleLine(false);
            } else {
                if (collapsed) {
                    holder.valueView.setEllipsize(TextUtils.TruncateAt.END);
                    holder.valueView.setSingleLine(true);
                } else {
                    holder.valueView.setSingleLine(false);
                }
            }
        }
    }

    /**
     * Sets collapsed as a side effect. With four or more items it keeps indices 0 to 2, so seven
     * items give three rows.
     */
    public final void updateDisplayItems() {
        displayItems.clear();
        if (allItems.size() > 3) {
            collapsed = true;
            displayItems.add(allItems.get(0));
            displayItems.add(allItems.get(1));
            displayItems.add(allItems.get(2));
        } else {
            collapsed = false;
            displayItems.addAll(allItems);
        }
    }

    /**
     * set items
     *
     * @param cardDescResponses list
     */
    public void setItems(List<CardDescResponse> cardDescResponses) {
        // Clearing first makes repeated calls replace the set rather than append to it.
        allItems.clear();
        allItems.addAll(cardDescResponses);
        updateDisplayItems();
        expanded = true;
        notifyDataSetChanged();
    }

    public void setAnalyticsTag(String analyticsTag) {
        this.analyticsTag = analyticsTag;
    }

    /**
     * Same as setItems.
     */
    public void setData(List<CardDescResponse> cardDescResponses) {
        setItems(cardDescResponses);
    }

    /**
     * The issuer ID becomes the analytics tag sent with each arrow click.
     */
    public void setReportIssuerID(String issuerId) {
        setAnalyticsTag(issuerId);
    }
}
