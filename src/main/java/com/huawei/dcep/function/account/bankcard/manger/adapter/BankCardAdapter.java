/*
 * Shows a list of BindCardInfo entries as card rows in a RecyclerView, each inflated from
 * dcep_bind_card_item. onCreateViewHolder builds a MyHolder that finds its views once.
 * onBindViewHolder then fills in the issuer name and card number, sets a logo chosen from a bank
 * code kept in DcepSpUtil, and asks Glide to load a background image into the holder's target.
 * Taps on a row's card view go through handleItemClick to the item-click listener, if one is set.
 */
package com.huawei.dcep.function.account.bankcard.manger.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.dcep.R;
import com.huawei.dcep.base.util.sp.DcepSpUtil;
import com.huawei.dcep.base.util.ui.BankCardUtils;
import com.huawei.dcep.base.view.DcepRecycleViewOnItemClickListener;
import com.huawei.dcep.function.account.bankcard.manger.model.BindCardInfo;

import java.util.ArrayList;

public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.MyHolder>{
    /**
     * The caller's list, held by reference and read on every bind and count. It must not be null,
     * since getItemCount calls size on it.
     */
    private ArrayList<BindCardInfo> data;
    private Context context;
    /**
     * May stay null. handleItemClick checks it before each call, so rows with no listener ignore
     * taps.
     */
    private DcepRecycleViewOnItemClickListener mDcepRecycleViewOnItemClickListener;
    private MyHolder holder;

    /**
     * Binding loads through each holder's own target instead. onResourceReady reads the holder
     * field, so that field must be set before any request into this target starts.
     */
    private CustomTarget<Drawable> customTarget = new CustomTarget<Drawable>() {
        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            holder.mDcepBankCardView.setBackground(resource);
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {

        }
    };
    /**
     * Stores both arguments as given. The context is used later for the shared-preference lookup
     * and the Glide request in onBindViewHolder.
     */
    public BankCardAdapter(Context context,ArrayList<BindCardInfo> data){
        this.data=data;
        this.context=context;
    }

    /**
     * Passing null turns row clicks off. A listener set later also applies to rows already bound,
     * because the click lambda reads this field only when a tap happens.
     */
    public void setOnItemClickListener(@Nullable DcepRecycleViewOnItemClickListener onItemClickListener){
        this.mDcepRecycleViewOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BankCardAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dcep_bind_card_item, parent, false);
        BankCardAdapter.MyHolder holder = new BankCardAdapter.MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BankCardAdapter.MyHolder holder,@SuppressLint("RecyclerView") int position) {
        // Records the last bound holder. The Glide load below paints through this holder's own
        // target.
        this.holder = holder;
        BindCardInfo bindCardInfo = data.get(position);
        holder.mDcepBankName.setText(bindCardInfo.getIssuerName());
        holder.mDcepBankNumber.setText(bindCardInfo.getCardNum());
        //设置银行卡logo
        String defaultCardBankCode = DcepSpUtil.getInstance(context).getString("sp_default_trade_bankcard_cd", "");
        holder.mDcepBankLogo.setBackgroundResource(BankCardUtils.getBankLogo(defaultCardBankCode));
        // The cloud image URL from getBankCardBg is loaded by Glide. ALL keeps both source
        // and decoded results in the disk cache.
        String style = BankCardUtils.getBankCardBg(context);
        // Loading into the same target again replaces that target's earlier request, so a recycled
        // holder does not later receive the previous row's image.
        Glide.with(context)
                .load(style)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mBgTarget);
        // Captures this bind's position and holder. Rebinding replaces the listener, so a recycled
        // holder reports its newest position.
        holder.mDcepBankCardView.setOnClickListener(v -> handleItemClick(holder, position, v));
    }

    /**
     * Forwards a tap to the listener with the holder and its bound position, and does nothing when
     * no listener is set.
     */
    private void handleItemClick(BankCardAdapter.MyHolder holder, int position, View view) {
        if (mDcepRecycleViewOnItemClickListener != null){
            mDcepRecycleViewOnItemClickListener.onItemClick(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds one row's views plus a Glide target owned by this holder alone, so an image that
     * finishes loading lands on the card view of the holder that asked for it.
     */
    public static class MyHolder extends RecyclerView.ViewHolder{
        private CardView mDcepBankCardView;
        private TextView mDcepBankName;
        private TextView mDcepBankNumber;
        private ImageView mDcepBankLogo;
        private final CustomTarget<Drawable> mBgTarget = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Sets the loaded drawable as the card view's background, replacing whatever
                // background it had.
                mDcepBankCardView.setBackground(resource);
            }

            // Left empty, so the background stays on the card view when Glide clears the target.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        };
        /**
         * Looks up the four views by id once per holder, so binding does not search the view tree
         * again.
         */
        MyHolder(@NonNull View itemView) {
            super(itemView);
            mDcepBankCardView = itemView.findViewById(R.id.dcep_bank_cardView);
            mDcepBankName = itemView.findViewById(R.id.dcep_bank_name);
            mDcepBankNumber = itemView.findViewById(R.id.dcep_bank_number);
            mDcepBankLogo = itemView.findViewById(R.id.dcep_bank_logo);
        }
    }
}
