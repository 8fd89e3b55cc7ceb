/*
 * Shows group names as a single-choice list of radio buttons. selectedPosition holds the checked
 * row. Checking a radio records that row, tells the listener, then posts a full refresh so every
 * other row is rebound unchecked. When groupType is 0, rows whose name is already in the saved
 * "MinePayGroup" list hide their radio. The last row also reports its group on every click that
 * leaves it checked.
 */
package com.huawei.wallet.pass.livingpayment.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.livingpayment.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class PaymentGroupAdapter extends RecyclerView.Adapter {
    public static final String TAG = "PaymentGroupAdapter";
    private Context context;
    private List<String> groups;
    private OnItemClickListener itemClickListener;
    /**
     * -1 means no row is checked, so on first display every radio is unchecked.
     */
    private int selectedPosition = -1;
    /**
     * Only the value 0 changes behaviour here, by turning on the saved-group check in
     * onBindViewHolder.
     */
    private int groupType;

    public interface OnItemClickListener {
        void onItemClick(String groupName);
    }

    public PaymentGroupAdapter(Context context, List<String> stringList, int groupType) {
        this.context = context;
        // A null list is replaced by an empty one, so counting and binding never meet null.
        if (stringList != null) {
            this.groups = stringList;
        } else {
            this.groups = new ArrayList();
            LogC.e(TAG, "stringList is null", false);
        }
        this.groupType = groupType;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_payment_group_layout, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View viewLine;
        RadioButton viewRadio;

        ViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.viewLine = view.findViewById(R.id.divider);
            this.viewRadio = (RadioButton) view.findViewById(R.id.radio_button);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // Captured once per bind and used by both listeners below; the posted refresh rebinds
            // every row, which renews it.
            final int adapterPosition = holder.getAdapterPosition();
            if (this.groupType == 0) {
                // The saved list is read on every bind, and names must match exactly. INVISIBLE
                // rather than GONE keeps the row's layout unchanged. For any other groupType the
                // radio's visibility is not touched.
                if (SharePreferenceUtil.getInstance(this.context).getGroupList("MinePayGroup").contains(this.groups.get(position))) {
                    ((ViewHolder) holder).viewRadio.setVisibility(View.INVISIBLE);
                } else {
                    ((ViewHolder) holder).viewRadio.setVisibility(View.VISIBLE);
                }
            }
            ((ViewHolder) holder).nameView.setText(this.groups.get(position));
            // The divider is hidden under the last row only.
            if (adapterPosition == this.groups.size() - 1) {
                ((ViewHolder) holder).viewLine.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).viewLine.setVisibility(View.VISIBLE);
            }
            ((ViewHolder) holder).viewRadio.setOnCheckedChangeListener(null);
            // The previous listener was removed just before, so restoring the checked state on a
            // recycled holder does not fire a listener that still holds that holder's old
            // position.
            if (this.selectedPosition == position) {
                ((ViewHolder) holder).viewRadio.setChecked(true);
            } else {
                ((ViewHolder) holder).viewRadio.setChecked(false);
            }
            ((ViewHolder) holder).viewRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecks, such as those made while rebinding, are ignored.
                    if (isChecked) {
                        // The selection is stored before the listener check, so the row stays
                        // checked after the refresh even when no listener is set.
                        PaymentGroupAdapter.this.selectedPosition = adapterPosition;
                        if (PaymentGroupAdapter.this.itemClickListener == null) {
                            LogC.i("PaymentGroupAdapter", "mOnItemClickListener is null", false);
                            return;
                        }
                        PaymentGroupAdapter.this.itemClickListener.onItemClick(PaymentGroupAdapter.this.groups.get(adapterPosition));
                        // The refresh is posted instead of run directly, because RecyclerView
                        // rejects notify calls made during layout.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                PaymentGroupAdapter.this.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
            ((ViewHolder) holder).viewRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = adapterPosition;
                    // Tapping an already checked radio does not change its state, so
                    // onCheckedChanged stays silent; this click path still reports the last row.
                    // CompoundButton toggles before it calls the click listener, so a tap that
                    // newly checks the last row reaches the listener through both callbacks.
                    if (i == PaymentGroupAdapter.this.groups.size() - 1 && ((ViewHolder) holder).viewRadio.isChecked()) {
                        if (PaymentGroupAdapter.this.itemClickListener == null) {
                            LogC.i("PaymentGroupAdapter", "mOnItemClickListener is null", false);
                        } else {
                            PaymentGroupAdapter.this.itemClickListener.onItemClick(PaymentGroupAdapter.this.groups.get(adapterPosition));
                        }
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.groups.size();
    }
}
