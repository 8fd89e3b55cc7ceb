/*
 * Lists SupportBankCard entries as rows showing a bank name and a logo, inflated from
 * dcep_support_bank_card_item. Binding reads only the name and the logo resource from each entry.
 */
package com.huawei.dcep.function.account.bankcard.manger.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.dcep.R;
import com.huawei.dcep.function.account.bankcard.manger.model.SupportBankCard;

import java.util.ArrayList;

public class SupportCardAdapter extends RecyclerView.Adapter<SupportCardAdapter.MyHolder>{
    /**
     * Held by reference and read on each bind. It must not be null, since getItemCount calls size
     * on it.
     */
    private ArrayList<SupportBankCard> data;

    public SupportCardAdapter(ArrayList<SupportBankCard> data){
        this.data=data;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the parent's context with attachToRoot false, leaving attachment to
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dcep_support_bank_card_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        SupportBankCard supportBankCard = data.get(position);
        //设置卡标识logo
        holder.mDcepBankName.setText(supportBankCard.getBankName());
        // Sets the logo as the image view's background, not its image. An entry built without a
        // logo carries resource 0, which leaves the view with no background.
        holder.dcep_bankLogo.setBackgroundResource(supportBankCard.getLogoDrawable());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Finds the name text and logo views once per holder.
     */
    public static class MyHolder extends RecyclerView.ViewHolder{
        private TextView mDcepBankName;
        private ImageView dcep_bankLogo;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            mDcepBankName = itemView.findViewById(R.id.dcep_bank_name);
            dcep_bankLogo = itemView.findViewById(R.id.dcep_bankLogo);
        }
    }
}
