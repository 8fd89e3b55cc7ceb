/*
 * Binds decrypted transaction records to RecyclerView rows and opens DcepTransRecordDetailActivity
 * for the clicked record. onBindViewHolder decrypts the amount and removes a CNY prefix. It then
 * picks the label, sign, colour and icon from tranType, formats tranTms, and attaches a click
 * listener holding that row's record. The list passed to the constructor is read in place by
 * getItemCount and by binding. The same record object goes into the detail intent, where that
 * activity decrypts the amount again for its own view.
 */
package com.huawei.dcep.function.account.record.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.db.transrecord.DcepTransRecord;
import com.huawei.dcep.base.util.date.DateUtils;
import com.huawei.dcep.function.account.record.view.activity.DcepTransRecordDetailActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.List;
import java.util.Locale;

public class DcepTransRecordAdapter extends RecyclerView.Adapter<DcepTransRecordAdapter.MyHolder> {
    /**
     * Log tag, used when a record has a tranType the switch does not handle.
     */
    private static final String TAG = "tag-" + DcepTransRecordAdapter.class.getSimpleName();

    private Context context;

    /**
     * Held by reference, not copied; changes the caller makes appear after the adapter is
     * notified.
     */
    private List<DcepTransRecord> list;

    public DcepTransRecordAdapter(Context context, List<DcepTransRecord> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dcep_trans_record_item, parent, false);
        return new MyHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull DcepTransRecordAdapter.MyHolder holder, @SuppressLint("RecyclerView") int position) {
        DcepTransRecord record = list.get(position);
        String money = descrypt(record.amount);

        // Only a leading CNY is removed: CNY12.50 becomes 12.50, while 12.50 or an empty result is
        // left as is.
        if (!TextUtils.isEmpty(money) && money.startsWith("CNY")) {
            money = money.substring(3);
        }

        switch (record.tranType) {
            // Collection (0004) and recharge (0001) rows get a plus sign and emui_color_9; payment
            // (0003) and withdraw (0002) rows get a minus sign and black. For CNY12.50 with type
            // 0004, the row shows +12.50, without the ¥ that the detail view adds.
            case "0004":
                holder.desc.setText(context.getResources().getString(R.string.dcep_collection));
                holder.amount.setText(String.format(Locale.ROOT, "+%s", money));
                holder.amount.setTextColor(context.getResources().getColor(R.color.emui_color_9));
                holder.ivLogo.setBackgroundResource(R.drawable.dcep_item_collection);
                break;
            case "0003":
                holder.desc.setText(context.getResources().getString(R.string.dcep_pyment));
                holder.amount.setText(String.format(Locale.ROOT, "-%s", money));
                holder.amount.setTextColor(context.getResources().getColor(R.color.black));
                holder.ivLogo.setBackgroundResource(R.drawable.dcep_item_payment);
                break;
            case "0001":
                holder.desc.setText(context.getResources().getString(R.string.dcep_recharge));
                holder.amount.setText(String.format(Locale.ROOT, "+%s", money));
                holder.amount.setTextColor(context.getResources().getColor(R.color.emui_color_9));
                holder.ivLogo.setBackgroundResource(R.drawable.dcep_item_recharge);
                break;
            case "0002":
                holder.desc.setText(context.getResources().getString(R.string.dcep_withdraw));
                holder.amount.setText(String.format(Locale.ROOT, "-%s", money));
                holder.amount.setTextColor(context.getResources().getColor(R.color.black));
                holder.ivLogo.setBackgroundResource(R.drawable.dcep_item_withdraw);
                break;
            // Unknown types log and clear the text and logo, so nothing this holder showed for its
            // previous record remains.
            default:
                LogC.w(TAG, "Unsupported msg type:" + record.tranType);
                holder.desc.setText("");
                holder.amount.setText("");
                holder.ivLogo.setBackgroundResource(0);
                break;
        }
        String tranTms;
        // Twelve-character stamps have no seconds; every other length is parsed with seconds as
        // yyyyMMddHHmmss.
        if (record.tranTms.length() == 12) {
            tranTms = DateUtils.getStringToString(record.tranTms, "yyyyMMddHHmm",
                    "yyyy-MM-dd HH:mm");
        } else {
            tranTms = DateUtils.getStringToString(record.tranTms, "yyyyMMddHHmmss",
                    "yyyy-MM-dd HH:mm:ss");
        }
        holder.time.setText(tranTms);

        // A new listener is made on each bind, so a recycled holder opens the record it currently
        // shows rather than an earlier one.
        holder.item.setOnClickListener(new RecordClickListener(record));

    }

    private void startDetailActivity(DcepTransRecord dcepTransRecord, View v) {
        Intent intent = new Intent(context, DcepTransRecordDetailActivity.class);
        // The key must match the one DcepTransRecordDetailActivity reads with getParcelableExtra;
        // the record is sent as a Parcelable extra.
        intent.putExtra("dcepTransRecord", dcepTransRecord);
        context.startActivity(intent);
    }

    /**
     * Decrypts a stored field through the CommonAegisAESManager singleton; the result feeds the
     * CNY check and the displayed amount.
     */
    private String descrypt(String enDescrypt) {
        return CommonAegisAESManager.getInstance().descryptAegisPersistent(enDescrypt);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the five row views once when the row is inflated, so binding only sets their
     * contents.
     */
    protected static class MyHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout item;
        private TextView desc;
        private TextView time;
        private TextView amount;
        private ImageView ivLogo;

        protected MyHolder(@NonNull View itemView) {
            super(itemView);
            this.item = itemView.findViewById(R.id.dcep_trans_record_item);
            this.desc = itemView.findViewById(R.id.dcep_trans_record_item_desc);
            this.time = itemView.findViewById(R.id.dcep_trans_record_item_time);
            this.amount = itemView.findViewById(R.id.dcep_trans_record_item_amount);
            this.ivLogo = itemView.findViewById(R.id.IvLogo);
        }
    }

    /**
     * Captures one record per bind; onClick hands it to startDetailActivity.
     */
    private class RecordClickListener implements View.OnClickListener {
        private DcepTransRecord record;

        private RecordClickListener(DcepTransRecord dcepTransRecord) {
            this.record = dcepTransRecord;
        }

        @Override
        public void onClick(View v) {
            startDetailActivity(record, v);
        }
    }
}
