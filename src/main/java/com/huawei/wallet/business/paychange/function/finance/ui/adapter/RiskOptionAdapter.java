/*
 * Renders answer options as radio buttons and reports each pick through RiskChoiceCallBack.
 * Per-position checked flags live in a SparseBooleanArray: a click or markChecked sets a flag and
 * refreshes. getView applies the flag to the button and then resets it to false, so a check
 * appears in the bind that follows. A click within 400 ms of the last accepted click is undone.
 */
package com.huawei.wallet.business.paychange.function.finance.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.module.AnswerInfo;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;

public class RiskOptionAdapter extends BaseAdapter {
    public Context context;

    /**
     * Reading an absent position returns false, so rows start unchecked.
     */
    public SparseBooleanArray checkedStates = new SparseBooleanArray();

    public RiskChoiceCallBack callback;

    /**
     * Shared by all rows, so the click interval applies across the whole list rather than per
     * option.
     */
    public long lastClickTime = 0;

    public static final int MIN_CLICK_INTERVAL = 400;

    public List<AnswerInfo> answers = new ArrayList<>();

    public RiskOptionAdapter(Context context, RiskChoiceCallBack callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Replaces the list without refreshing, and does not clear earlier checked flags.
     */
    public void setAnswers(List<AnswerInfo> answers) {
        this.answers = answers;
    }

    /**
     * Sets the flag and refreshes, so the next getView shows this position as checked.
     */
    public void markChecked(int position) {
        this.checkedStates.put(position, true);
        this.notifyDataSetChanged();
    }

    public interface RiskChoiceCallBack {
        void onOptionSelected(int position);
    }

    /**
     * 列表项的视图缓存
     */
    public static class ViewHolder {

        public RadioButton radioButton;

        private ViewHolder() {}
    }

    @Override
    public int getCount() {
        return this.answers.size();
    }

    @Override
    public Object getItem(int position) {
        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.risk_option_item, null);
            holder.radioButton = convertView.findViewById(R.id.risk_option_radio_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.radioButton.setText(this.answers.get(position).getAnswer());
        final ViewHolder clickedHolder = holder;
        // A new listener is attached on every bind so that it captures this bind's position.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Example: with an accepted click at 1000 ms, a click at 1300 gives 300 < 400 and
                // is undone. lastClickTime is not updated, so a click at 1400 is accepted.
                if (System.currentTimeMillis() - lastClickTime < MIN_CLICK_INTERVAL) {
                    clickedHolder.radioButton.setChecked(false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                checkedStates.put(position, true);
                // The callback must be non-null. It runs before the refresh, so it sees the
                // position before any row is rebound.
                callback.onOptionSelected(position);
                notifyDataSetChanged();
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        // The dark drawable is used when BaseActionBarUtil.isDarkTheme returns true, checked again on every
        // bind.
        if (BaseActionBarUtil.isDarkTheme(this.context)) {
            holder.radioButton.setButtonDrawable(R.drawable.selector_paychange_radiobutton_dark);
        } else {
            holder.radioButton.setButtonDrawable(R.drawable.selector_paychange_radiobutton);
        }
        holder.radioButton.setChecked(this.checkedStates.get(position));
        // The flag is consumed by this bind, so a later refresh shows the row unchecked unless a
        // click or markChecked sets the flag again.
        this.checkedStates.put(position, false);

        return convertView;
    }
}
