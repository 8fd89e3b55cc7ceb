/*
 * Backs a RecyclerView with a list of plain strings, one text row per string. Rows are created
 * from a single layout and bound by setting the string on the row's text view. setData replaces
 * the whole list and redraws every row.
 */
package com.huawei.wallet.usercenter.main.mine.setting.privacy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.walletmain.R;

import java.util.List;

public class CollectedPersonalInfoAggregationAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public static final String TAG = "CollectedPersonalInfoAggregationAdapter";
    public Context context;
    public List<String> data;

    public CollectedPersonalInfoAggregationAdapter(Context context, List<String> data)
    {
        this.context = context;
        this.data = data;
    }

    /**
     * The previous list is dropped even when the new one is null, which makes the count 0. A
     * full-refresh notification is used because no per-item change is known.
     */
    public void setData(List<String> data)
    {
        int size = 0;
        if (data != null)
        {
            size = data.size();
        }
        LogC.info(TAG, "setData size:" + size);
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Only reached for positions below getItemCount, so data is non-null here; the cast holds
        // because onCreateViewHolder only returns LineViewHolder.
        String content = data.get(position);
        LineViewHolder lineViewHolder = (LineViewHolder)holder;
        lineViewHolder.contentView.setText(content);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The row is inflated without a parent, so it gets explicit RecyclerView layout params:
        // full width, with height wrapping its text.
        View view =
            View.inflate(context, R.layout.activity_collected_personal_info_aggregation_adapter,
                null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new LineViewHolder(view);
    }

    public class LineViewHolder extends RecyclerView.ViewHolder
    {
        public HwTextView contentView;
        public View dividerView;

        public LineViewHolder(@NonNull View itemView)
        {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }
}
