/*
 * Supplies the rows of a month drop-down from a list of strings, one label per row. getView
 * inflates item_spinner_consumption only for new rows and caches the label and divider in a
 * ViewHandler kept as the tag. On every call it then sets the text, the divider visibility, and a
 * single, top, middle or bottom background drawable chosen by the row's place in the list.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

import java.util.ArrayList;
import java.util.List;

public class MonthSpinnerAdapter extends BaseAdapter {
    public static final String TAG = "AnalysisRankAdapter";
    /**
     * Backing list of labels; the constructor and setMonths store the caller's list itself, not a
     * copy.
     */
    public List<String> months = new ArrayList<>();
    public Context context;

    public MonthSpinnerAdapter(Context context2, List<String> months2) {
        this.months = months2;
        this.context = context2;
    }

    public void setMonths(List<String> months2) {
        this.months = months2;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.months.size();
    }

    public Object getItem(int position) {
        return this.months.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHandler viewHandler;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_spinner_consumption, (ViewGroup) null);
            viewHandler = new ViewHandler();
            ViewHandler.setLabel(viewHandler, (TextView) convertView.findViewById(R.id.item_spinner_title));
            ViewHandler.setLine(viewHandler, convertView.findViewById(R.id.item_spinner_line));
            convertView.setTag(viewHandler);
        } else {
            viewHandler = (ViewHandler) convertView.getTag();
        }
        ViewHandler.getLabel(viewHandler).setText(this.months.get(position));
        // The divider shows on every row after the first and is hidden only at position 0. Both
        // branches are set because a recycled row keeps its previous visibility.
        if (this.months.isEmpty() || position != 0) {
            ViewHandler.getLine(viewHandler).setVisibility(View.VISIBLE);
        } else {
            ViewHandler.getLine(viewHandler).setVisibility(View.GONE);
        }
        // A lone month gets the single background. Otherwise the first row gets the top one, the
        // last row the bottom one and the rest the middle one, so with three months rows 0, 1 and
        // 2 get top, middle and bottom. The size check runs first so a one-row list is not treated
        // as a top row.
        if (this.months.size() == 1) {
            convertView.setBackgroundResource(com.huawei.wallet.customview.R.drawable.selector_menu_single_bg);
        } else if (position == 0) {
            convertView.setBackgroundResource(com.huawei.wallet.customview.R.drawable.selector_menu_top_bg);
        } else if (position == this.months.size() - 1) {
            convertView.setBackgroundResource(com.huawei.wallet.customview.R.drawable.selector_menu_bottom_bg);
        } else {
            convertView.setBackgroundResource(com.huawei.wallet.customview.R.drawable.selector_menu_middle_bg);
        }
        LogHuaweiCard.info(TAG, "getView end", false);
        return convertView;
    }

    /**
     * Holds one row's label and divider; each static setter stores the view passed in and returns
     * it.
     */
    public static class ViewHandler {
        public TextView label;
        public View line;

        private ViewHandler() {
        }

        public static TextView getLabel(ViewHandler viewHandler) {
            return viewHandler.label;
        }

        public static TextView setLabel(ViewHandler viewHandler, TextView textView) {
            viewHandler.label = textView;
            return textView;
        }

        public static View getLine(ViewHandler viewHandler) {
            return viewHandler.line;
        }

        public static View setLine(ViewHandler viewHandler, View view) {
            viewHandler.line = view;
            return view;
        }
    }
}
