/*
 * Lays out a set of native ads as equal-width items that share the screen width between them.
 * setAds replaces the list and notifies the adapter. Each bind first sizes the item from the
 * current ad count and the landscape and compact flags, then registers the ad and its download
 * button with the native view.
 */
package com.huawei.wallet.customview.infoflow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.views.AppDownloadButton;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class PPSAppAdAdapter extends RecyclerView.Adapter {
    public static final String TAG = "PPSAppAdAdapter";

    public Context context;

    public List<INativeAd> adItems = new ArrayList<>();

    /**
     * Picks a 16:9 landscape item height instead of the default 4:5 portrait height.
     */
    public boolean landscape = false;

    /**
     * Compact mode takes two outer margins out of the width instead of four.
     */
    public boolean compact = false;

    public PPSAppAdAdapter(Context context) {
        this.context = context;
    }

    /**
     * Set landscape style
     * @param landscape boolean
     */
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Set compact style
     * @param compact boolean
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public PPSNativeView nativeView;

        public ImageView imageView;

        public TextView sourceView;

        public TextView titleView;

        public AppDownloadButton downloadButton;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nativeView = itemView.findViewById(R.id.pps_app_ad_view);
            imageView = itemView.findViewById(R.id.app_ad_img);
            sourceView = itemView.findViewById(R.id.ad_source);
            titleView = itemView.findViewById(R.id.ad_title);
            downloadButton = itemView.findViewById(R.id.dwn_btn);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.pps_app_ad_view, parent, false);
        return new ItemViewHolder(itemView);
    }

    public void setAds(List<INativeAd> inativeAds) {
        adItems.clear();
        adItems.addAll(inativeAds);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        INativeAd ad = adItems.get(position);
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            adjustItemSize(itemHolder);
            bindAppAd(itemHolder, ad);
        }
    }

    /**
     * Width is the screen width minus 2 or 4 margins, a 10 dp gap between each pair of ads and
     * twice the safe side distance, divided by the ad count. Example: 1080 px screen, 48 px
     * margin, not compact, two ads, 30 px gap, no safe side: (1080 - 192 - 30) / 2 = 429. Because
     * of integer division, landscape height is 429 / 16 * 9 = 234 and portrait height is 429 / 4 *
     * 5 = 535. Binding only happens when the list is non-empty, so the divisor here is never zero.
     */
    public final void adjustItemSize(ItemViewHolder itemViewHolder) {
        ViewGroup.LayoutParams layoutParams = itemViewHolder.nativeView.getLayoutParams();
        int space = context.getResources().getDimensionPixelSize(R.dimen.dim_margin_16);
        int divide = compact ? 2 : 4;
        int width = (ScreenUtil.getScreenWidth(context) - space * divide
                - UiUtil.dpToPx(context, 10.0f) * (adItems.size() - 1) - UiUtil.getSafeSideDistance() * 2)
                / adItems.size();
        layoutParams.width = width;
        if (landscape) {
            layoutParams.height = width / 16 * 9;
        } else {
            layoutParams.height = width / 4 * 5;
        }
        itemViewHolder.nativeView.setLayoutParams(layoutParams);
    }

    public final void bindAppAd(ItemViewHolder itemHolder, INativeAd ad) {
        itemHolder.nativeView.register(ad);
        itemHolder.titleView.setText(ad.getTitle());
        itemHolder.sourceView.setText(ad.getLabel());
        WalletImageRequest imageRequest = new WalletImageRequest(false, "PPSAppAdAdapter_bindItemDatas_app_ad_img",
                context, itemHolder.imageView).setUrl(ad.getImageInfos().get(0).getUrl());
        WalletImageLoader.loadImage(imageRequest);
        // The download button shows and refreshes only when the native view accepts it. Otherwise
        // it is hidden, so a recycled item does not keep a button from an earlier ad.
        if (itemHolder.nativeView.register(itemHolder.downloadButton)) {
            itemHolder.downloadButton.setVisibility(View.VISIBLE);
            itemHolder.downloadButton.refreshStatus();
        } else {
            itemHolder.downloadButton.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return adItems == null ? 0 : adItems.size();
    }
}
