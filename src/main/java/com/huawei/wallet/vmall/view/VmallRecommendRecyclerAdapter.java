/*
 * Binds a list of recommended products into horizontally laid-out cards, showing at most nine of
 * them when a display count is set. setProducts replaces the backing list and getItemCount trims
 * it by displayCount. onBindViewHolder fills each card through bindProductItem, wires its click to
 * the shared listener and then has the holder resize its image for the current window. Every
 * holder is a HorizontalViewHolder, which picks a card width from the screen mode and keeps the
 * image at a 52:39 width-to-height ratio.
 */
package com.huawei.wallet.vmall.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.vmall.bean.ui.VmallProductInfo;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：精选推荐二级列表适配器，用于加载显示精选推荐列表
 */

public class VmallRecommendRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Multiplied by the column factor passed to computeItemWidth, so a factor of 2 gives six
     * columns.
     */
    public static final int COLUMN_COUNT = 3;
    public static final int MAX_DISPLAY_COUNT = 9;
    /**
     * Negative means no limit; see getItemCount for how the value trims the list.
     */
    public int displayCount = -1;

    /**
     * Backing list owned by the adapter; setProducts copies entries into it instead of keeping the
     * caller's list.
     */
    public List<VmallProductInfo> products = new ArrayList<VmallProductInfo>();
    /**
     * Receives the tapped card's view and product, with a null link.
     */
    public VmallRecommandViewManager.OnVMallItemClickListener itemClickListener;

    public VmallRecommandViewManager.OnVMallItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    /**
     * Clears before adding so repeated calls replace rather than append; no change notification is
     * sent, so call it before the adapter is attached or notify afterwards.
     */
    public void setProducts(List<VmallProductInfo> prods) {
        if (!ListUtils.isEmpty(products)) {
            products.clear();
        }
        products.addAll(prods);
    }

    @Override
    public int getItemCount() {
        // The limit applies only when there are at least displayCount products, and it is capped
        // at MAX_DISPLAY_COUNT: a count of 12 with 15 products shows 9, a count of 5 with 15
        // products shows 5, a count of 5 with 3 products shows all 3, and -1 shows every product.
        if (displayCount >= 0 && products.size() >= displayCount) {
            if (displayCount > MAX_DISPLAY_COUNT) {
                return MAX_DISPLAY_COUNT;
            }
            return displayCount;
        }
        return products.size();
    }

    public final void bindProductItem(@NonNull HorizontalViewHolder holder, VmallProductInfo info) {
        Context context = holder.itemView.getContext();
        WalletImageLoader.load(new WalletImageRequest("VmallRecommendRecyclerAdapter_setHorizontalViewHolder"
            + "_vmall_recommend_top_image", context, holder.topImage).setUrl(info.getImageUrl()));
        holder.titleView.setText(info.getTitle());
        holder.subtitleView.setText(info.getSubTitle());

        String currentPrice = info.getPrice();

        // The original price is hidden when the current price is empty or longer than five
        // characters, e.g. "12345.6"; "999.0" keeps it, drawn struck through.
        if (currentPrice != null && currentPrice.length() > 5 || TextUtils.isEmpty(currentPrice)) {
            holder.originalPriceView.setVisibility(View.GONE);
        } else {
            holder.originalPriceView.setVisibility(View.VISIBLE);
            holder.originalPriceView.setText(info.getOriginalPrice());
            holder.originalPriceView.setContentDescription(
                context.getResources().getString(R.string.wc_life_original_price) + info.getOriginalPrice());
            holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        // Zero prices in any of the three spellings are replaced by a fixed placeholder text;
        // other values, including "0.000", are shown as given.
        if (!TextUtils.isEmpty(currentPrice) ) {
            if ("0".equals(currentPrice) || "0.00".equals(currentPrice) || "0.0".equals(currentPrice)) {
                currentPrice = "暂无报价";
            }
        }
        holder.currentPriceView.setText(currentPrice);
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // position is below getItemCount, which never exceeds products.size(), so the lookup stays
        // in range.
        VmallProductInfo info = products.get(position);
        if (holder instanceof HorizontalViewHolder) {
            final HorizontalViewHolder vh = (HorizontalViewHolder) holder;
            bindProductItem(vh, info);
        }

        // The listener captures the bind-time position, so products.get(position) at click time
        // reads whatever sits at that index then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, products.get(position), null);
                }
                ViewClickInstrumentation.clickOnView(view);
            }
        });
         // The cast holds because onCreateViewHolder only creates HorizontalViewHolder; the
         // trimmed count is passed in so that the last visible card gets the end padding.
         int count = getItemCount();
        ((HorizontalViewHolder) holder).adjustImageSize(count, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same card layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_vmall_recommend_item, null);
        return new HorizontalViewHolder(v);
    }

    public void setOnItemCLickListener(VmallRecommandViewManager.OnVMallItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class HorizontalViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public RoundCornersImageView topImage;
        public HwTextView titleView;
        public HwTextView subtitleView;
        public HwTextView currentPriceView;
        public HwTextView originalPriceView;
        public Context context;

        public HorizontalViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.vmall_recommend_root);
            topImage = itemView.findViewById(R.id.vmall_recommend_top_image);
            titleView = itemView.findViewById(R.id.vmall_recommend_title);
            subtitleView = itemView.findViewById(R.id.vmall_recommend_subtitle);
            currentPriceView = itemView.findViewById(R.id.vmall_recommend_current_price);
            originalPriceView = itemView.findViewById(R.id.vmall_recommend_original_price);
            context = itemView.getContext();
        }

        /**
         * Sets the edge padding by position, then chooses a width. Expanded screens, tiled
         * small-padding windows and screens whose layout type is not 1 fit three cards per screen.
         * Otherwise computeItemWidth is used with factor 2, minus 18dp for large-screen windows
         * that are neither full nor tiled, and for landscape. The height is width*39/52, e.g. 312
         * px wide gives 234 px.
         */
        public void adjustImageSize(int count, int position) {
            // If either view is missing, the card keeps its layout size.
            if (rootView == null || topImage == null)
                return;
            int width = 0;
            int dimen = context.getResources().getDimensionPixelOffset(com.huawei.wallet.customview.R.dimen.margin_l);
            int spaceDimen = context.getResources().getDimensionPixelOffset(R.dimen.wallet_dimens_element_horizontal_middle);
            Configuration configuration = context.getResources().getConfiguration();
            int orientation = configuration.orientation;
            // The first card gets margin_l at its start, the last card margin_l at its end, and
            // the others only the inter-card gap at the end; with one card, position 0 wins, so it
            // has no end margin_l.
            if (position == 0) {
                setItemPadding(dimen, 0, spaceDimen, 0);
            } else if (position == count - 1) {
                setItemPadding(0, 0, dimen, 0);
            } else {
                setItemPadding(0, 0, spaceDimen, 0);
            }
            if (context instanceof Activity && UiUtil.isExpandedScreen((Activity) context)) {
                // 每屏显示 3 个
                int side = context.getResources().getDimensionPixelOffset(R.dimen.margin_l) + UiUtil.getHorizontalInset();
                // Example: a 1080 px screen, side 48 and gap 24 give (1080-96-48)/3 = 312 px.
                width = (ScreenUtil.getScreenWidth(context) - side * 2 - spaceDimen * 2) / 3;
            } else if (UiUtil.isLargeScreenDevice(context)) {
                if (!(context instanceof Activity) || UiUtil.isFullScreenWindow(((Activity) context))) {
                    width = computeItemWidth(count, 2);
                } else if (UiUtil.isSmallPaddingMode(context)
                        && context instanceof Activity
                        && UiUtil.isTiledWindow((Activity) context)) {
                    int side = context.getResources().getDimensionPixelOffset(R.dimen.margin_l) + UiUtil.getHorizontalInset();
                    width = (ScreenUtil.getScreenWidth(context) - side * 2 - spaceDimen * 2) / 3;
                } else {
                    // 计算出的宽度再减去 18dp 间距
                    width = computeItemWidth(count, 2);
                    width = width - context.getResources().getDimensionPixelOffset(R.dimen.common_18dp);
                }
            } else {
                if (UiUtil.getScreenLayoutType(context, null) != 1) {
                    int side = context.getResources().getDimensionPixelOffset(R.dimen.margin_l) + UiUtil.getHorizontalInset();
                    width = (ScreenUtil.getScreenWidth(context) - side * 2 - spaceDimen * 2) / 3;
                } else {
                    // 横屏时再减去 18dp 间距
                    width = computeItemWidth(count, 2);
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        width = width - context.getResources().getDimensionPixelOffset(R.dimen.common_18dp);
                    }
                }
            }

            // The cast requires the image's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topImage.getLayoutParams();
            params.width = width;
            params.height = width * 39 / 52;
            topImage.setLayoutParams(params);
        }

        /**
         * Relative padding, so start and end swap under right-to-left layouts.
         */
        public final void setItemPadding(int start, int top, int end, int bottom) {
            rootView.setPaddingRelative(start, top, end, bottom);
        }

        /**
         * Divides the screen width into columnNum*3 equal columns. With count up to that number,
         * both sides lose the margin including the horizontal inset; with more cards, the end side
         * loses only endSpace, without the inset. Example: 1200 px, margin 48 and gap 12 with six
         * columns give (1200-96-60)/6 = 174 px.
         */
        public final int computeItemWidth(int count, int columnNum) {
            int parentWidth = ScreenUtil.getScreenWidth(context);
            int margin =
                context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp)
                    + UiUtil.getHorizontalInset();
            int endSpace =
                context.getResources().getDimensionPixelOffset(R.dimen.commen_margin_16dp);
            int spaceDimen =
                context
                    .getResources()
                    .getDimensionPixelOffset(R.dimen.wallet_dimens_element_horizontal_middle);
            int columns = columnNum * COLUMN_COUNT;
            if (count <= columns) {
                // 项数不超过列数时两侧留相同边距
                return (parentWidth - margin * 2 - spaceDimen * (columns - 1)) / columns;
            }
            // 平铺显示
            return (parentWidth - margin - spaceDimen * (columns - 1) - endSpace) / columns;
        }
    }
}
