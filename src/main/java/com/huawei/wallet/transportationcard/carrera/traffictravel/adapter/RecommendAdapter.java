/*
 * Shows up to four recommendation images in a grid of equal-width tiles, each loaded from a URL
 * with rounded corners and tagged with its adapter position. Binding sizes the tile first through
 * adjustImageSize and applyLayoutParams, which recompute the shared margin and padding fields on
 * every call, and then clears any earlier image before a new load starts. The click listener
 * passed to the constructor is set on every image, so a click handler can read the tag to find the
 * tapped item.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.InformationBean;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;

/**
 * 推荐信息卡片表格
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.RecommendViewHolder> {
    /**
     * Together with ASPECT_HEIGHT this sets each tile's height as width * 102 / 160.
     */
    public static final int ASPECT_WIDTH = 160;

    public static final int ASPECT_HEIGHT = 102;

    public Context context;

    public List<BaseServiceCardBean> serviceCards;

    public View.OnClickListener clickListener;

    /**
     * These fields are refilled from resources on each bind, so they only hold the values from the
     * latest call.
     */
    public int horizontalMargin;
    public int padding;

    public int cornerRadius;
    public RecommendAdapter(Context context, List<BaseServiceCardBean> serviceCardDetail,
            View.OnClickListener clickListener) {
        this.context = context;
        this.serviceCards = serviceCardDetail;
        this.clickListener = clickListener;
    }

    /**
     * The cast needs the image to sit inside a LinearLayout. When UiUtil.E returns 1 the grid is
     * laid out in four columns, otherwise in two.
     */
    public final void adjustImageSize(ImageView imageView, int position) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        final int landSize = 4;
        final int portSize = 2;
        if (UiUtil.E(context) == 1) {
            applyLayoutParams(position, layoutParams, landSize);
        } else {
            applyLayoutParams(position, layoutParams, portSize);
        }
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder viewHolder, int position) {
        if (serviceCards == null || serviceCards.isEmpty()) {
            return;
        }
        // The position tag lets the shared click listener tell which tile was tapped.
        RecommendViewHolder.getPicImage(viewHolder).setOnClickListener(this.clickListener);
        RecommendViewHolder.getPicImage(viewHolder).setTag(position);
        // The cast needs every card in the list to be an InformationBean.
        InformationBean serviceCardBean = (InformationBean) serviceCards.get(position);
        adjustImageSize(RecommendViewHolder.getPicImage(viewHolder), position);
        // A recycled holder may still show or be loading the image of an earlier item. Clearing
        // the request and the drawable stops that image from appearing while the new one loads.
        Glide.with(context).clear(RecommendViewHolder.getPicImage(viewHolder));
        RecommendViewHolder.getPicImage(viewHolder).setImageDrawable(null);
        if (serviceCardBean != null) {
            String strPicUrl = serviceCardBean.getPicUrl();
            // The image request is made only when StringUtil.isEmpty judges the URL non-empty. The
            // content description is set either way.
            if (!StringUtil.isEmpty(strPicUrl, false)) {
                cornerRadius = (int) context.getResources().getDimension(R.dimen.wallet_corner_radius_card);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius));
                WalletImageLoader.loadImage(
                        new WalletImageRequest(false, "RecommendAdapter_onBindViewHolder_iv_pic",
                                context,
                                RecommendViewHolder.getPicImage(viewHolder)).setUrl(strPicUrl).setRequestOptions(requestOptions));
            }
            RecommendViewHolder.getPicImage(viewHolder).setContentDescription(serviceCardBean.getRedirectName());
        }
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each holder wraps one inflated recommendation layout and caches its image view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_info_recommand, null);
        return new RecommendViewHolder(view);
    }

    public final void applyLayoutParams(int position, LinearLayout.LayoutParams layoutParams, int size) {
        horizontalMargin = (int) context.getResources().getDimension(R.dimen.margin_l);
        padding = (int) context.getResources().getDimension(R.dimen.padding_m);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        // Column share = (screen width - 2 * margin_l - 2 * UiUtil.getSafeSideDistance()) / columns. For example,
        // with 1080 px, margin 48, z 24 and 2 columns: (1080 - 96 - 48) / 2 = 468.
        int imageWidth = (metric.widthPixels - horizontalMargin * 2 - UiUtil.getSafeSideDistance() * 2) / size;
        int imageHeight;

        // The first column keeps its start edge flush and the last column keeps its end edge
        // flush. With two columns, positions alternate between these two branches, so the middle
        // branch runs only with four columns, at positions 1 and 2 mod 4.
        if (position % size == 0) {
            layoutParams.setMarginStart(0);
            layoutParams.setMarginEnd(padding / 2);
            // Continuing the existing example with padding_m 24, the first column gets margin end
            // 12, so the width becomes 468 - 12 = 456.
            imageWidth = imageWidth - layoutParams.getMarginEnd();
            // Despite its name, imageHeight holds an amount taken off the width on the next line.
            // For the edge columns that amount is the safe side distance, for middle columns it is
            // padding.
            imageHeight = UiUtil.getSafeSideDistance();
        } else if (position % size == (size - 1)) {
            layoutParams.setMarginStart(padding / 2);
            layoutParams.setMarginEnd(0);
            imageWidth = imageWidth - layoutParams.getMarginStart();
            imageHeight = UiUtil.getSafeSideDistance();
        } else {
            layoutParams.setMarginStart(padding / 2);
            layoutParams.setMarginEnd(padding / 2);
            imageHeight = padding;
        }
        // In the example, 456 - 24 gives a width of 432, and the next line gives a height of 432 *
        // 102 / 160 = 275 after integer division.
        layoutParams.width = imageWidth - imageHeight;
        layoutParams.height = layoutParams.width * ASPECT_HEIGHT / ASPECT_WIDTH;
        layoutParams.bottomMargin = padding;
    }

    @Override
    public int getItemCount() {
        if (this.serviceCards == null) {
            return 0;
        }
        // Longer lists show only their first four cards.
        final int maxCardSize = 4;
        return Math.min(this.serviceCards.size(), maxCardSize);
    }

    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public ImageView picImage;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            picImage = itemView.findViewById(R.id.iv_pic);
        }

        public static ImageView getPicImage(RecommendViewHolder holder) {
            return holder.picImage;
        }
    }
}
