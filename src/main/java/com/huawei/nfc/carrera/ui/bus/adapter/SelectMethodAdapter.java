/*
 * Shows a single-row payment-method chooser with a radio button. getView always binds the same
 * icon and label and checks the radio when the row's position equals selectedPosition; a click
 * stores that position and calls notifyDataSetChanged, so every row rebinds its checked state.
 */
package com.huawei.nfc.carrera.ui.bus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;

public class SelectMethodAdapter extends BaseAdapter {
    public Context context;
    /**
     * Index of the checked row; it starts at 0, so the only row is checked before any click.
     */
    public int selectedPosition = 0;
    public LayoutInflater mLayoutInflater;

    public SelectMethodAdapter(Context context) {
        this.context = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public static class ViewHolder {
        public ImageView iv;
        public RadioButton rb;
        public TextView tv;

        private ViewHolder() {
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return 1;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.mLayoutInflater.inflate(R.layout.account_select_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.verify_state);
            holder.tv = (TextView) convertView.findViewById(R.id.paytype_title);
            holder.rb = (RadioButton) convertView.findViewById(R.id.radiobutton1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position != this.selectedPosition) {
            holder.rb.setChecked(false);
        } else {
            holder.rb.setChecked(true);
        }
        holder.iv.setBackgroundResource(R.drawable.ic_alipay);
        holder.tv.setText(R.string.huaweipay_alipay);
        // A new listener is set on every bind, so it always captures the position currently shown
        // by this view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            @HAInstrumented
            public void onClick(View v) {
                LogC.info("SelectMethodAdapter", "position:" + position, false);
                SelectMethodAdapter.this.selectedPosition = position;
                SelectMethodAdapter.this.notifyDataSetChanged();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // Applies the 12dp dimension as top and bottom margin on the inner item layout each time
        // the row is bound.
        int marginSize = this.context.getResources().getDimensionPixelOffset(R.dimen.common_margin_12dp);
        UiUtil.setMargins(convertView.findViewById(R.id.itemLayout), 0, marginSize, 0, marginSize);
        return convertView;
    }
}
