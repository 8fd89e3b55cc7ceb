/*
 * Renders a vertical progress timeline in a list, with one row per step holding an icon,
 * connecting lines, a title and an optional description. Callers construct it with the row count,
 * then call addItem once per row. The three parallel lists must reach that count before the list
 * draws, because getView indexes them by position and also reads the next row's state. Each row's
 * icon and line colors depend on its own state and the following one, and the first and last rows
 * hide their outer lines.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.util.ElderModeUtil;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends BaseAdapter {
    public Context context;

    /**
     * getCount reports this fixed value, not the list sizes, so fewer addItem calls than count
     * cause IndexOutOfBoundsException in getView.
     */
    public int count;

    public List<Boolean> states;

    public List<String> titles;

    public List<String> descriptions;

    public TimeLineAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
        // count is only the initial capacity here; the lists start empty.
        this.states = new ArrayList<Boolean>(count);
        this.titles = new ArrayList<>(count);
        this.descriptions = new ArrayList<>(count);
    }

    /**
     * 添加进度点时添加进度状态（true：进行中、已完成）
     *
     * @param state 进度状态
     */
    public void addItem(boolean state, String title, String description) {
        // Appends to all three lists together, so index i in each belongs to the same row.
        this.states.add(state);
        this.titles.add(title);
        this.descriptions.add(description);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the row's Boolean state, not its title.
        return states.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogPayChange.logWarn("TimeLine", "position is " + position, false);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = LayoutInflater.from(context);
            // The elder-mode layout is chosen only when a new row is inflated; a recycled view
            // keeps the layout it was built with.
            int itemRes = ElderModeUtil.isElderModeActive() ? R.layout.paychange_result_progress_item_elder
                    : R.layout.paychange_result_progress_item;
            // With no parent passed, the root element's layout_ attributes are not applied at
            // inflation.
            convertView = mInflater.inflate(itemRes, null);
            ViewHolder.setTopLine(holder, convertView.findViewById(R.id.top_line));
            ViewHolder.setProgressIcon(holder, (ImageView) convertView.findViewById(R.id.progress_icon));
            ViewHolder.setBottomLine(holder, convertView.findViewById(R.id.bottom_line));
            ViewHolder.setViewLine(holder, convertView.findViewById(R.id.view_line));
            ViewHolder.setProgressDesc(holder, (HwTextView) convertView.findViewById(R.id.progress_desc));
            ViewHolder.setProgressDescSub(holder, (HwTextView) convertView.findViewById(R.id.progress_desc_sub));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A reached step whose next step is also reached gets paychange_bill_detail_normal. The
        // latest reached step, whose next step is unreached or which is the last row, gets
        // paychange_bill_detail_now. Unreached steps get paychange_bill_detail_follow. The top
        // line is green only for reached rows.
        if (states.get(position)) {
            if (position < count - 1 && states.get(position + 1)) {
                ViewHolder.getProgressIcon(holder).setImageResource(R.drawable.paychange_bill_detail_normal);
            } else {
                ViewHolder.getProgressIcon(holder).setImageResource(R.drawable.paychange_bill_detail_now);
            }
            ViewHolder.getTopLine(holder).setBackgroundResource(R.drawable.paychange_bill_detail_line_green);
        } else {
            ViewHolder.getProgressIcon(holder).setImageResource(R.drawable.paychange_bill_detail_follow);
            ViewHolder.getTopLine(holder).setBackgroundResource(R.drawable.paychange_bill_detail_line_gray);
        }

        // Lines below a row are green when the next step is reached. For states true, true, false:
        // row 0 shows normal with a green bottom, row 1 shows now with a green top and gray
        // bottom, and row 2 shows follow with a gray top.
        if (position < count - 1 && states.get(position + 1)) {
            ViewHolder.getBottomLine(holder).setBackgroundResource(R.drawable.paychange_bill_detail_line_green);
            ViewHolder.getViewLine(holder).setBackgroundResource(R.drawable.paychange_bill_detail_line_green);
        } else {
            ViewHolder.getBottomLine(holder).setBackgroundResource(R.drawable.paychange_bill_detail_line_gray);
            ViewHolder.getViewLine(holder).setBackgroundResource(R.drawable.paychange_bill_detail_line_gray);
        }

        // Reset to visible first, because a recycled view may still carry the hidden state set for
        // a first or last row.
        ViewHolder.getTopLine(holder).setVisibility(View.VISIBLE);
        ViewHolder.getBottomLine(holder).setVisibility(View.VISIBLE);
        ViewHolder.getViewLine(holder).setVisibility(View.VISIBLE);

        // INVISIBLE hides the first row's top line but keeps its space.
        if (position == 0) {
            LogPayChange.logWarn("TimeLine", "position is " + position + " hidetop.", false);
            ViewHolder.getTopLine(holder).setVisibility(View.INVISIBLE);
            ViewHolder.getBottomLine(holder).setVisibility(View.VISIBLE);
            ViewHolder.getViewLine(holder).setVisibility(View.VISIBLE);
        }

        // On the last row, elder mode keeps the bottom lines' space with INVISIBLE while the
        // normal layout collapses them with GONE. With count 1 the single row hides both its top
        // and bottom lines.
        if (count - 1 == position) {
            LogPayChange.logWarn("TimeLine", "position is " + position + " hidebottome.", false);
            if (ElderModeUtil.isElderModeActive()) {
                ViewHolder.getBottomLine(holder).setVisibility(View.INVISIBLE);
                ViewHolder.getViewLine(holder).setVisibility(View.INVISIBLE);
            } else {
                ViewHolder.getBottomLine(holder).setVisibility(View.GONE);
                ViewHolder.getViewLine(holder).setVisibility(View.GONE);
            }
        }

        ViewHolder.getProgressDesc(holder).setText(titles.get(position));
        ViewHolder.getProgressDescSub(holder).setText(descriptions.get(position));
        // Shown again before the null check so a recycled row that hid its description gets it
        // back; a null description hides it.
        ViewHolder.getProgressDescSub(holder).setVisibility(View.VISIBLE);
        if (descriptions.get(position) == null) {
            ViewHolder.getProgressDescSub(holder).setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's child views in the convertView tag so recycled rows skip findViewById. Access
     * goes through static getters and setters, and each setter returns the value it stored.
     */
    public static class ViewHolder {
        public View topLine;

        public ImageView progressIcon;

        public View bottomLine;

        public View viewLine;

        public HwTextView progressDesc;

        public HwTextView progressDescSub;

        private ViewHolder() {}

        public static View getTopLine(ViewHolder holder) {
            return holder.topLine;
        }

        public static View setTopLine(ViewHolder holder, View topLine) {
            return holder.topLine = topLine;
        }

        public static ImageView getProgressIcon(ViewHolder holder) {
            return holder.progressIcon;
        }

        public static ImageView setProgressIcon(ViewHolder holder, ImageView progressIcon) {
            return holder.progressIcon = progressIcon;
        }

        public static View getBottomLine(ViewHolder holder) {
            return holder.bottomLine;
        }

        public static View setBottomLine(ViewHolder holder, View bottomLine) {
            return holder.bottomLine = bottomLine;
        }

        public static View getViewLine(ViewHolder holder) {
            return holder.viewLine;
        }

        public static View setViewLine(ViewHolder holder, View viewLine) {
            return holder.viewLine = viewLine;
        }

        public static HwTextView getProgressDesc(ViewHolder holder) {
            return holder.progressDesc;
        }

        public static HwTextView setProgressDesc(ViewHolder holder, HwTextView progressDesc) {
            return holder.progressDesc = progressDesc;
        }

        public static HwTextView getProgressDescSub(ViewHolder holder) {
            return holder.progressDescSub;
        }

        public static HwTextView setProgressDescSub(ViewHolder holder, HwTextView progressDescSub) {
            return holder.progressDescSub = progressDescSub;
        }
    }
}
