/*
 * A RecyclerView adapter that lays out product cards side by side at a fixed height.
 * replaceProducts fills the adapter's own list, and onCreateViewHolder inflates a
 * HorizontalViewHolder for every position. onBindViewHolder then loads the image and texts,
 * attaches a click handler that forwards to the registered OnItemClickListener, and sizes each
 * card. Card width is derived from the screen width and the item count, capped at three columns,
 * and the icon size depends on whether there are exactly two items.
 */
package com.huawei.wallet.usercenter.main.home.activeset;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.vmall.bean.ui.VmallProductInfo;
import com.huawei.wallet.vmall.view.VmallRecommandViewManager;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class NewActiveSetRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_HEIGHT = 124;
    public static final int ITEM_ICON_SIZE_DOUBLE = 56;
    public static final int ITEM_ICON_SIZE_SINGLE = 48;
    public final Configuration configuration;
    public VmallRecommandViewManager.OnItemClickListener itemClickListener;
    public List<VmallProductInfo> products = new ArrayList<>();

    public NewActiveSetRecyclerAdapter(Configuration configuration2) {
        this.configuration = configuration2;
    }

    /**
     * Width per card = (available width − 2·margin_l − (n−1)·margin_m) / n with n = min(count, 3).
     * Example: screen 1080 px, margin_l 24, margin_m 12, padding 0 gives available 1032; for 3 or
     * more items (1032 − 48 − 24) / 3 = 320, and for 1 item 1032 − 48 = 984.
     */
    public final int calculateItemWidth(Context context, int i) {
        int min = Math.min(i, 3);
        return (calculateAvailableWidth(context) - ((context.getResources().getDimensionPixelSize(R.dimen.margin_l) * 2) + ((min - 1) * context.getResources().getDimensionPixelSize(R.dimen.margin_m)))) / min;
    }

    /**
     * Screen width minus two margin_l and two horizontal paddings; calculateItemWidth subtracts
     * margin_l twice more from this result.
     */
    public final int calculateAvailableWidth(Context context) {
        return (UiUtil.getScreenWidth(context, this.configuration) - (context.getResources().getDimensionPixelSize(R.dimen.margin_l) * 2)) - (UiUtil.getHorizontalPadding() * 2);
    }

    public VmallRecommandViewManager.OnItemClickListener getItemClickListener() {
        return this.itemClickListener;
    }

    @HAInstrumented
    public final void onItemClide(RecyclerView.ViewHolder holder, int i, View view) {
        VmallRecommandViewManager.OnItemClickListener onItemClickListener = this.itemClickListener;
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(holder.itemView, this.products.get(i));
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public int getItemCount() {
        return this.products.size();
    }

    /**
     * The list is emptied and refilled in place, so the caller's list object is not retained; only
     * the element references are copied.
     */
    public void replaceProducts(List<VmallProductInfo> list) {
        if (!ListUtils.isEmpty(this.products)) {
            this.products.clear();
        }
        this.products.addAll(list);
    }

    public final void setHorizontalViewHolder(@NonNull HorizontalViewHolder horizontalViewHolder, RequestOptions requestOptions, VmallProductInfo vmallProductInfo) {
        Context context = horizontalViewHolder.itemView.getContext();
        // Strike-through, anti-aliased text.
        horizontalViewHolder.priceView.getPaint().setFlags(17);
        WalletImageLoader.loadImage(new WalletImageRequest("NewActiveSetRecyclerAdapter_setHorizontalViewHolder_iv_product", context, horizontalViewHolder.productImage).setUrl(vmallProductInfo.getProductCode()).setRequestOptions(requestOptions));
        horizontalViewHolder.nameView.setText(vmallProductInfo.getDescription());
        // The price view shows getJumpUrl() when it is non-empty and getPrice() otherwise.
        if (TextUtils.isEmpty(vmallProductInfo.getJumpUrl())) {
            horizontalViewHolder.priceView.setText(vmallProductInfo.getPrice());
        } else {
            horizontalViewHolder.priceView.setText(vmallProductInfo.getJumpUrl());
        }
        adjustImageSize(context, horizontalViewHolder.productImage);
    }

    public final void adjustImageSize(Context context, HwImageView hwImageView) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Exactly two items give a 56 dp square icon; any other count, for example 1 or 3, gives
        // 48 dp.
        int i = getItemCount() == 2 ? ITEM_ICON_SIZE_DOUBLE : ITEM_ICON_SIZE_SINGLE;
        int size = UiUtil.dp2px(context, (float) i);
        layoutParams.width = size;
        layoutParams.height = size;
        hwImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The same gray shape is used while loading, on error and for a null URL, so a card never
        // shows an empty image slot.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.shape_default_gray_bg).error(R.drawable.shape_default_gray_bg).fallback(R.drawable.shape_default_gray_bg);
        VmallProductInfo vmallProductInfo = this.products.get(i);
        if (holder instanceof HorizontalViewHolder) {
            setHorizontalViewHolder((HorizontalViewHolder) holder, requestOptions, vmallProductInfo);
        }
        holder.itemView.setOnClickListener(view -> onItemClide(holder, i, view));
        int itemCount = getItemCount();
        Context context = holder.itemView.getContext();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every card in a row gets the same width from the total count, and its height is fixed at
        // 124 dp (ITEM_HEIGHT).
        layoutParams.width = calculateItemWidth(context, itemCount);
        layoutParams.height = UiUtil.dp2px(context, 124.0f);
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type is ignored. The view is inflated without a parent, so its XML layout
        // params are not applied, and onBindViewHolder sets explicit ones instead.
        return new HorizontalViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_horizontal_new_active_set, (ViewGroup) null));
    }

    public void setOnItemCLickListener(VmallRecommandViewManager.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * This is a non-static inner class; it looks up the image, name and price views once per
     * inflated card so that binding does not repeat findViewById.
     */
    public class HorizontalViewHolder extends RecyclerView.ViewHolder {
        public HwImageView productImage;
        public HwTextView nameView;
        public HwTextView priceView;

        public HorizontalViewHolder(@NonNull View view) {
            super(view);
            this.productImage = (HwImageView) view.findViewById(R.id.iv_product);
            this.nameView = (HwTextView) view.findViewById(R.id.tv_name);
            this.priceView = (HwTextView) view.findViewById(R.id.tv_price);
        }
    }
}
