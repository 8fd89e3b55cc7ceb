/*
 * Feeds a RecyclerView with one row per entry of the failures list: row 0 shows how many attempts
 * remain, row 1 shows a loading count, and later rows show a descending failure count. Only the
 * list size matters; the entries' values are never read. setFailures replaces the list and
 * triggers a full redraw, and each bind method reads failures and maxAttempts at bind time.
 */
package com.huawei.wallet.accesscard.ui.optimization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.wallet.accesscard.R;

import java.util.List;

public class SwipeOptimizationAdapter extends RecyclerView.Adapter<SwipeOptimizationAdapter.MyViewHolder>
{
    public Context context;
    
    public List<Integer> failures;
    
    public int maxAttempts;
    
    public SwipeOptimizationAdapter(Context context, int maxAttempts)
    {
        this.context = context;
        this.maxAttempts = maxAttempts;
    }
    
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        // Positions 0 and 1 are checked first, so the last-row branch only applies when the list
        // has at least three entries; with two entries, position 1 is still the loading row.
        if (position == 0)
        {
            bindAttemptsItem(holder, position);
        }
        else if (position == 1)
        {
            bindLoadingItem(holder, position);
        }
        else if (failures != null && position == failures.size() - 1)
        {
            // The last row always reads as a single failure; with five entries, position 4 would
            // also compute 5 - 4 = 1 in bindFailureItem.
            MyViewHolder.getContent(holder).setVisibility(View.VISIBLE);
            MyViewHolder.getTip(holder).setVisibility(View.GONE);
            MyViewHolder.getContent(holder)
                .setText(context.getResources()
                    .getQuantityString(R.plurals.ac_swipe_optimization_number_failure, 1, 1));
        }
        else
        {
            bindFailureItem(holder, position);
        }
    }
    
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view =
            LayoutInflater.from(context).inflate(R.layout.item_ac_swipe_optimization, parent, false);
        return new MyViewHolder(view);
    }
    
    public void setFailures(List<Integer> data)
    {
        failures = data;
        notifyDataSetChanged();
    }
    
    public final void bindAttemptsItem(@NonNull MyViewHolder holder, int position)
    {
        MyViewHolder.getContent(holder).setVisibility(View.GONE);
        // Remaining attempts are maxAttempts - size + 1, e.g. 5 attempts with 3 entries shows 3;
        // when maxAttempts is 1 or less, or no list is set, the tip keeps whatever text it already
        // had.
        if (maxAttempts > 1 && failures != null)
        {
            String content =
                context.getResources()
                    .getQuantityString(R.plurals.ac_swipe_optimization_attempts, maxAttempts - failures.size() + 1,
                        maxAttempts - failures.size() + 1);
            MyViewHolder.getTip(holder).setText(content);
        }
        MyViewHolder.getTip(holder).setVisibility(View.VISIBLE);
    }
    
    public final void bindFailureItem(@NonNull MyViewHolder holder, int position)
    {
        MyViewHolder.getContent(holder).setVisibility(View.VISIBLE);
        MyViewHolder.getTip(holder).setVisibility(View.GONE);
        if (failures != null)
        {
            // The count falls by one per row: with 5 entries, position 2 shows 3 and position 3
            // shows 2.
            MyViewHolder.getContent(holder).setText(context.getResources()
                .getQuantityString(R.plurals.ac_swipe_optimization_number_failure, failures.size() - position,
                    failures.size() - position));
        }
    }
    
    @Override
    public int getItemCount()
    {
        return failures == null ? 0 : failures.size();
    }
    
    public final void bindLoadingItem(@NonNull MyViewHolder holder, int position)
    {
        MyViewHolder.getContent(holder).setVisibility(View.VISIBLE);
        MyViewHolder.getTip(holder).setVisibility(View.GONE);
        if (failures != null)
        {
            // The loading row shows size - 1, e.g. 4 for five entries.
            MyViewHolder.getContent(holder).setText(context.getResources()
                .getQuantityString(R.plurals.ac_swipe_optimization_number_loading, failures.size() - 1,
                    failures.size() - 1));
            
        }
    }
    
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        
        public TextView tvContent;
        public TextView tvTip;
        
        private MyViewHolder(@NonNull View itemView)
        {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTip = itemView.findViewById(R.id.tv_tip_content);
        }
        
        /**
         * These static accessors return the views looked up in the constructor; a view is null if
         * the inflated item layout lacks its id.
         */
        public static TextView getContent(MyViewHolder myViewHolder)
        {
            return myViewHolder.tvContent;
        }
        
        public static TextView getTip(MyViewHolder myViewHolder)
        {
            return myViewHolder.tvTip;
        }
    }
}
