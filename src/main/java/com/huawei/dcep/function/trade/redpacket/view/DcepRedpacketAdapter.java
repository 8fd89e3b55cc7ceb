/*
 * Adapts a list of locally stored red packet records for a ListView, with one row per record in
 * list order. Each row shows the activity name, the current amount and the total amount, with CNY
 * text removed. A row whose current amount comes to zero gets the spent background and a visible
 * spent-all label.
 */
package com.huawei.dcep.function.trade.redpacket.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.dcep.R;
import com.huawei.dcep.function.trade.redpacket.model.LocalRedPacketRecord;
import com.huawei.dcep.function.trade.redpacket.util.RedpacketUtil;

import java.util.List;

/**
 * 数字红包列表适配器
 */
public class DcepRedpacketAdapter extends BaseAdapter {

    private Context context;

    /**
     * The list is held as passed, and getCount and getView read it directly, so it must be
     * non-null.
     */
    private List<LocalRedPacketRecord> list;

    public DcepRedpacketAdapter(Context context, List<LocalRedPacketRecord> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the records
        // themselves.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LocalRedPacketRecord record = list.get(position);
        // A new row is inflated on every call and convertView is ignored, which is why the
        // ViewHolder lint warning is suppressed. It also means no row keeps a spent style from an
        // earlier record.
        convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dcep_redpacket_item_layout, parent, false);

        ConstraintLayout bgLayout = convertView.findViewById(R.id.dcep_redpacket_item_bg_layout);
        TextView tipTv = convertView.findViewById(R.id.dcep_redpacket_tip);
        TextView amount = convertView.findViewById(R.id.dcep_redpacket_current_amount);
        TextView total = convertView.findViewById(R.id.dcep_redpacket_totalamount_tv);

        tipTv.setText(record.getActivityName());
        amount.setText(record.getCurrentAmount().replaceAll("CNY", ""));
        // The total amount fills the placeholder of dcep_redpacket_item_tip; for example, 10.00CNY
        // is shown there as 10.00.
        total.setText(context.getResources().getString(R.string.dcep_redpacket_item_tip,
                record.getAmount().replaceAll("CNY", "")));
        // A current amount that RedpacketUtil.dcepString2FenInt turns into 0 marks the packet as
        // used up.
        if (RedpacketUtil.dcepString2FenInt(record.getCurrentAmount()) == 0) {
            bgLayout.setBackgroundResource(R.drawable.redpacket_item_0_bg);
            convertView.findViewById(R.id.dcep_redpacket_spent_all_tv).setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
