/*
 * Shows information service cards as a RecyclerView list of pictures with rounded corners. The
 * adapter keeps the caller's list rather than a copy and treats each entry as an InformationBean.
 * With limitEnabled it shows at most the first six. Each row's position is stored as its tag when
 * bound, and onClick reads it back and passes it to the OnItemClickListener.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.InformationBean;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

public class InformationAdapter extends RecyclerView.Adapter<InformationAdapter.InformationViewHolder> implements View.OnClickListener {
    public static final int PIC_WIDTH = 312;
    public static final int PIC_HEIGHT = 125;
    public Context context;
    public boolean limitEnabled;
    public OnItemClickListener itemClickListener;
    public int cornerRadius;
    public List<BaseServiceCardBean> cards;

    /**
     * The list is held by reference, so changes the caller makes to it are seen on the next bind.
     */
    public InformationAdapter(Context context, List<BaseServiceCardBean> data) {
        this.context = context;
        this.cards = data;
    }

    public void setLimitEnabled(boolean enabled) {
        this.limitEnabled = enabled;
    }

    /**
     * Swaps the list without refreshing the view; the change shows only after the RecyclerView is
     * told of it.
     */
    public void setCards(List<BaseServiceCardBean> newCards) {
        this.cards = newCards;
    }

    @NonNull
    @Override
    public InformationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_info, null);
        // The adapter itself receives every row click and maps it back to a position through the
        // row tag.
        v.setOnClickListener(this);
        return new InformationViewHolder(v);
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onBindViewHolder(@NonNull InformationViewHolder holder, int position) {
        // Guards against an empty list; getItemCount already returns 0 in that case.
        if (cards == null || cards.isEmpty()) {
            return;
        }
        // Each card must be an InformationBean, or this cast fails.
        InformationBean cardBean = (InformationBean) cards.get(position);
        if (cardBean != null) {
            String picUrl = cardBean.getPicUrl();
            if (!StringUtil.isEmpty(picUrl, false)) {
                // The corner radius is read from resources on each bind and applied to the loaded
                // picture as a rounded-corner transform.
                cornerRadius = (int) context.getResources().getDimension(R.dimen.wallet_corner_radius_card);
                RequestOptions pic = RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius));
                WalletImageRequest picImageRequest = new WalletImageRequest(false, "InformationAdapter_onBindViewHolder_iv_pic", context, holder.picView).setUrl(picUrl).setOptions(pic);
                WalletImageLoader.load(picImageRequest);
            } else {
                // With no picture URL, any pending load into the recycled view is cancelled and
                // its old image removed, so it cannot show another card's picture.
                Glide.with(context).clear(holder.picView);
                holder.picView.setImageDrawable(null);
            }

            holder.picView.setContentDescription(cardBean.getRedirectName());
        }

        // Stores the adapter position here for onClick to read back.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        if (cards == null || cards.isEmpty()) {
            return 0;
        } else if (!limitEnabled) {
            return cards.size();
        } else {
            // With the limit on, longer lists show only six rows; for example, nine cards give six
            // rows.
            return cards.size() <= 6 ? cards.size() : 6;
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag is the row's position as of its last bind in onBindViewHolder.
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class InformationViewHolder extends RecyclerView.ViewHolder {
        public ImageView picView;
        public View itemView;

        public InformationViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.picView = itemView.findViewById(R.id.iv_pic);
        }
    }
}
