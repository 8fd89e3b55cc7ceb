/*
 * Backs a single-choice list of DialogChooseItem entries. Each row shows the item's key as the
 * main line, its value as the sub line, and a radio button that is checked only on the row whose
 * index equals selectedPosition. getView inflates a row, or reuses a recycled one, through a
 * ViewHolder kept in the view's tag, then hands it to bindItemView to fill it. setItems and
 * setSelectedPosition both store their value and call notifyDataSetChanged, so every visible row
 * is rebound; this is how the check mark moves from one row to another.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.DialogChooseItem;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

import java.util.List;

/**
 * T must be a DialogChooseItem because bindItemView reads getItemKey and getItemValue from each
 * element.
 */
public class CommonChooseAdapter<T extends DialogChooseItem> extends BaseAdapter {
    public static final String TAG = "CommonChooseAdapter";
    /**
     * 每个item中用以展示字段的View集合
     */
    public static class ViewHolder {
        /**
         * 主内容
         */
        public TextView mainContent;
        /**
         * 副内容
         */
        public TextView subContent;
        /**
         * 表示选中状态的RadioButton
         */
        public RadioButton selectedRadio;
        /**
         * 项目之间的分割线
         */
        public View divideLine;

        /**
         * Private, so only the enclosing adapter creates holders, inside getView.
         */
        private ViewHolder() {
        }
    }

    /**
     * 被选中的项位置
     */
    public int selectedPosition = 0;
    /**
     * 数据源
     */
    public List<T> items;
    // 本地Context对象
    public Context context;

    /**
     * 构造方法
     */
    public CommonChooseAdapter(Context con, List<T> items) {
        // The caller's list is kept by reference, so later changes to it appear once the adapter
        // is told to refresh.
        this.context = con;
        this.items = items;
    }

    /**
     * 获取被选中的item
     */
    public T getSelectedItem() {
        // Goes through getItem's bounds check, so an empty or null list, or a stale
        // selectedPosition, yields null instead of throwing.
        return getItem(getSelectedPosition());
    }

    /**
     * 获取被选中的位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if (items == null || items.isEmpty()) {
            return 0;
        }
        return items.size();
    }

    @Override
    public T getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id; rows are told apart by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holderView = null;
        View view = convertView;
        // A fresh row is inflated and its children looked up once; the holder is stored as the tag
        // so recycled rows skip findViewById.
        if (view == null) {
            holderView = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_common_choose, null);
            holderView.mainContent = view.findViewById(R.id.main_content);
            holderView.subContent = view.findViewById(R.id.sub_content);
            holderView.selectedRadio = view.findViewById(R.id.item_selected_radio);
            holderView.divideLine = view.findViewById(R.id.divide_line);
            view.setTag(holderView);
        } else {
            holderView = (ViewHolder) view.getTag();
        }

        T item = items.get(position);
        // The position is passed so bindItemView can decide the divider and radio state from it.
        bindItemView(item, holderView, view, position);
        return view;
    }

    /**
     * 设置数据源
     */
    public void setItems(List<T> items) {
        this.items = items;
        // selectedPosition is left as it was, so after a swap the same index is checked in the new
        // list.
        notifyDataSetChanged();
    }


    /**
     * 设置选中的项
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding all rows is what unchecks the previously selected row's radio.
        notifyDataSetChanged();
    }

    public final void bindItemView(T item, ViewHolder view, View convertView, int position) {
        LogHuaweiCard.info(TAG, "the position is " + position, false);
        if (item == null) {
            LogHuaweiCard.error(TAG, "the common item is null!", false);
            return;
        }
        // The last row hides its divider; for example, with 3 items only position 2 gets GONE.
        if (getCount() - 1 == position) {
            view.divideLine.setVisibility(View.GONE);
        } else {
            view.divideLine.setVisibility(View.VISIBLE);
        }
        // An empty key hides the main line entirely rather than showing a blank line.
        if (TextUtils.isEmpty(item.getItemKey())) {
            view.mainContent.setVisibility(View.GONE);
        } else {
            view.mainContent.setVisibility(View.VISIBLE);
            view.mainContent.setText(item.getItemKey());
        }

        if (TextUtils.isEmpty(item.getItemValue())) {
            view.subContent.setVisibility(View.GONE);
        } else {
            view.subContent.setVisibility(View.VISIBLE);
            view.subContent.setText(item.getItemValue());

        }
        // Both branches are needed because recycled rows may carry a checked state from another
        // position.
        if (selectedPosition == position) {
            view.selectedRadio.setChecked(true);
        } else {
            view.selectedRadio.setChecked(false);
        }
    }
}
