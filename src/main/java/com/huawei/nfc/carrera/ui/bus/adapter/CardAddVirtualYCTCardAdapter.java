/*
 * Fills a single-choice list of CardVirtualYCTItem rows, each showing getItemNumber(), getName(),
 * a detail icon and a radio button. The radio tag is tagPrefix followed by the position, which
 * lets the shared checkListener find the toggled row. The detail icon is tagged with its item for
 * detailClickListener. setSelectedPosition picks the checked row and refreshes.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.bus.model.CardVirtualYCTItem;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.transportationcard.R;

import java.util.List;

/**
 * 虚拟YCT卡转入列表adapter
 *
 */
public class CardAddVirtualYCTCardAdapter extends BaseAdapter {
    /**
     * Prepended to the position in each radio tag; for example, a prefix of "v" at position 3
     * gives "v3".
     */
    public String tagPrefix;

    public CompoundButton.OnCheckedChangeListener checkListener;

    /**
     * Checked row index; it starts at 0, so the first row is checked until set otherwise, and a
     * negative value checks none.
     */
    public int selectedPosition;

    public final LayoutInflater inflater;

    /**
     * Kept by reference rather than copied; getCount treats null as an empty list.
     */
    public List<CardVirtualYCTItem> items;

    public View.OnClickListener detailClickListener;

    /**
     * 构造函数
     *
     * @param context
     *            上下文
     * @param items
     *            items
     * @param listener
     *            listener
     * @param tagPrefix
     *            tagPrefix
     * @param detailListener
     *            detailListener
     */
    public CardAddVirtualYCTCardAdapter(Context context, List<CardVirtualYCTItem> items,
        CompoundButton.OnCheckedChangeListener listener, String tagPrefix,
        View.OnClickListener detailListener) {
        this.tagPrefix = tagPrefix;
        detailClickListener = detailListener;
        checkListener = listener;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CardVirtualYCTItem getItem(int position) {
        return items.get(position);
    }

    /**
     * 设置选中
     *
     * @param selectedPosition
     *            选中位置
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Refreshes at once so every visible row re-evaluates its checked state.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // The item is fetched before the holder check, so items is read even when getView returns
        // convertView early.
        CardVirtualYCTItem item = getItem(position);

        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_add_virtual_yct_card, null);
            holder.nameView = view.findViewById(R.id.item_virtualyct_card_name);
            holder.balanceView = view.findViewById(R.id.item_virtualyct_card_balance);
            holder.detailIcon = view.findViewById(R.id.item_virtualyct_iv_details);
            holder.radioButton = view.findViewById(R.id.rb_virtualyct_transfer_in);
            holder.rootLayout = view.findViewById(R.id.rl_btn_virtualyct_transfer_in);

            view.setTag(holder);
        } else {
            // A recycled view without a ViewHolder tag is returned as it is, without being bound.
            Object object = convertView.getTag();
            if (object == null || !(object instanceof ViewHolder)) {
                return convertView;
            }
            holder = (ViewHolder) object;
            view = convertView;
        }

        holder.nameView.setText(item.getItemNumber());
        holder.balanceView.setText(item.getName());
        // The tag and listener are set before setChecked below, so checkListener sees this row's
        // tag if binding changes the state.
        holder.radioButton.setTag(tagPrefix + position);
        // detailClickListener reads the row's item from the icon's tag.
        holder.detailIcon.setTag(item);
        holder.detailIcon.setOnClickListener(detailClickListener);
        holder.radioButton.setOnCheckedChangeListener(checkListener);
        holder.rootLayout.setOnClickListener(new ChangeRadioButtonOnClick(holder.radioButton, position,
            tagPrefix));

        // Every bind sets the state explicitly, so a reused row drops the previous row's check.
        if (selectedPosition >= 0 && position == selectedPosition) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        // 还原RadioButton默认左侧margin
        UiUtil.setMargins(holder.rootLayout, 0, 0, 0, 0);

        return view;
    }

    /**
     * View持有者
     *
     */
    public static class ViewHolder {
        public TextView nameView;

        public TextView balanceView;

        public ImageView detailIcon;

        public RelativeLayout rootLayout;

        public RadioButton radioButton;

        private ViewHolder() {}
    }

    /**
     * 点击监听器
     *
     */
    public static class ChangeRadioButtonOnClick implements View.OnClickListener {
        public RadioButton radioButton;

        public int position;

        public String tagPrefix;

        public ChangeRadioButtonOnClick(RadioButton radioButton, int position, String tagPrefix) {
            this.radioButton = radioButton;
            this.position = position;
            this.tagPrefix = tagPrefix;
        }

        /**
         * Re-tags with the same prefix-plus-position string that getView uses, then checks the
         * button; checkListener fires only when it was unchecked.
         */
        @HAInstrumented
        @Override
        public void onClick(View v) {
            radioButton.setTag(tagPrefix + position);
            radioButton.setChecked(true);
            ViewClickInstrumentation.clickOnView(v);
        }
    }
}
