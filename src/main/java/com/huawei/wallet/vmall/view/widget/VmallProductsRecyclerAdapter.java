/*
 * Binds VmallProductInfo items into fixed-width product tiles for a horizontal or vertical list.
 * Setters configure orientation, container width, compactness and the click listener, and data
 * arrives through setProducts or updateItem. onCreateViewHolder divides containerWidth evenly
 * among the current items and stores the image size that onBindViewHolder later uses. Binding
 * fills the image, the currency symbol, a secondary price and a struck-through price; the price
 * view is hidden after layout if its text is cut short.
 */
package com.huawei.wallet.vmall.view.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.vmall.bean.ui.VmallProductInfo;
import com.huawei.wallet.vmall.view.VmallProductItemClickListener;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

/**
 * product item recyclerview adapter
 */
public class VmallProductsRecyclerAdapter extends RecyclerView.Adapter<VmallProductsRecyclerAdapter.ProductViewHolder> {
    public static final String TAG = "VmallProductsRecyclerAdapter";

    public List<VmallProductInfo> products = new ArrayList<>();

    /**
     * Prefix written into the unit view and placed before the price.
     */
    public String priceSymbol = "\u00a5";

    /**
     * Selects the horizontal item layout and the default-start padding instead of margin_l.
     */
    public boolean horizontal = false;

    public int imageSize;

    /**
     * When true, each item is narrowed by 1.2 times the horizontal padding.
     */
    public boolean compact;

    public VmallProductItemClickListener itemClickListener;

    /**
     * Pixel width shared by all items; it must be set before holders are created.
     */
    public int containerWidth;

    /**
     * Runs after layout, posted from onBindViewHolder. With no layout yet the price stays visible.
     * Otherwise the price is hidden when its last line has any ellipsized characters, so a partly
     * cut-off price is not shown.
     */
    public static void hideIfEllipsized(ProductViewHolder productViewHolder) {
        Layout layout = ProductViewHolder.getPriceText(productViewHolder).getLayout();
        if (layout == null) {
            ProductViewHolder.getPriceText(productViewHolder).setVisibility(View.VISIBLE);
        } else {
            final int ellipsisCount = layout.getEllipsisCount(
                    ProductViewHolder.getPriceText(productViewHolder).getLineCount() - 1);
            if (ellipsisCount == 0) {
                ProductViewHolder.getPriceText(productViewHolder).setVisibility(View.VISIBLE);
            } else {
                ProductViewHolder.getPriceText(productViewHolder).setVisibility(View.GONE);
            }
        }
    }

    @HAInstrumented
    private void onItemClick(int position, View view) {
        // products.get uses the position captured at bind time, so the list must still hold an
        // item there.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(products.get(position));
        }

        // The click is reported to the analytics instrumentation even when no listener is set.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    @NonNull
    public VmallProductsRecyclerAdapter.ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (horizontal) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_vmall_product_item_horizontal, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_vmall_product_item, parent, false);
        }

        ProductViewHolder holder = new ProductViewHolder(view);
        Context context = holder.itemView.getContext();
        // Stored on the adapter so onBindViewHolder can size its image requests; it is refreshed
        // for every created holder.
        imageSize = (int) context.getResources().getDimension(R.dimen.common_56dp);
        ViewGroup.LayoutParams itemLayoutParams = holder.itemView.getLayoutParams();
        // There is one margin_m gap between neighbouring items, so the item count minus one gaps
        // in total.
        int marginSize = context.getResources().getDimensionPixelSize(R.dimen.margin_m) * (getItemCount() - 1);
        int horizontalPadding;
        if (horizontal) {
            horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.emui_dimens_default_start);
        } else {
            horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.margin_l);
        }
        // Example: containerWidth 1000, margin_m 16, padding 24 and 3 items give marginSize 32 and
        // a width of (1000 - 32 - 48) / 3 = 306 after integer division. Compact then subtracts
        // (int) 28.8 = 28, giving 278. The width is fixed when the holder is created.
        itemLayoutParams.width = (containerWidth - marginSize - horizontalPadding * 2) / getItemCount();
        if (compact) {
            itemLayoutParams.width = itemLayoutParams.width - (int) (horizontalPadding * 1.2);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VmallProductsRecyclerAdapter.ProductViewHolder holder, final int position) {
        Context context = holder.itemView.getContext();

        // Images are decoded at 2 bytes per pixel and at imageSize by imageSize pixels; the gray
        // shape covers loading, errors and null models.
        final RequestOptions productImageOptions = new RequestOptions().format(DecodeFormat.PREFER_RGB_565)
                .override(imageSize, imageSize).placeholder(R.drawable.shape_default_gray_bg).error(
                R.drawable.shape_default_gray_bg).fallback(R.drawable.shape_default_gray_bg);

        VmallProductInfo viewModel = products.get(position);
        // The strike-through marks this as the original price. Anti-aliasing is passed too,
        // because setFlags replaces all of the paint's flags.
        ProductViewHolder.getPriceText(holder).getPaint()
                .setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The product code is the model passed to Glide. thumbnail(0.25f) first shows a
        // quarter-size version of the same request, and dontAnimate skips the crossfade.
        Glide.with(context).asBitmap().load(viewModel.getProductCode()).thumbnail(0.25f).dontAnimate().apply(productImageOptions)
                .into(ProductViewHolder.getProductImage(holder));
        ProductViewHolder.getUnitText(holder).setText(priceSymbol);
        // The jump URL value becomes the secondary price text; without one, a fixed placeholder
        // string is shown.
        if (!TextUtils.isEmpty(viewModel.getJumpUrl())) {
            ProductViewHolder.getSecondaryPriceText(holder).setText(viewModel.getJumpUrl());
        } else {
            ProductViewHolder.getSecondaryPriceText(holder).setText("\u6682\u65e0\u62a5\u4ef7");
        }

        // The price is left blank when it is empty or equal to the secondary text, so the same
        // value is not shown twice.
        if ((TextUtils.isEmpty(viewModel.getPrice())) || (TextUtils.equals(viewModel.getPrice(),
                viewModel.getJumpUrl()))) {
            ProductViewHolder.getPriceText(holder).setText("");
        } else {
            // In horizontal mode, prices longer than four characters are blanked: "12999" gives an
            // empty price, while "999" shows as the symbol followed by 999. The content
            // description below is still set with the price.
            if (horizontal && viewModel.getPrice().length() > 4) {
                ProductViewHolder.getPriceText(holder).setText("");
            } else {
                ProductViewHolder.getPriceText(holder).setText(priceSymbol + viewModel.getPrice());
            }
            ProductViewHolder.getPriceText(holder).setContentDescription(
                    context.getResources().getString(R.string.wc_life_original_price) + viewModel.getPrice());
            // Posting defers the ellipsis check until the new text has been laid out.
            ProductViewHolder.getPriceText(holder).post(() ->
            {
                hideIfEllipsized(holder);
            });
        }

        // The listener keeps the bind-time position, so data changes must rebind the item, as
        // updateItem and setProducts do, to keep it current.
        holder.itemView.setOnClickListener(view ->
        {
            onItemClick(position, view);
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * update data
     *
     * @param viewModel new data
     * @param position item position
     */
    public void updateItem(VmallProductInfo viewModel, int position) {
        // A position at or past the end is logged and ignored.
        if (position >= products.size()) {
            LogC.info(TAG, "setData: index out of datas size");
            return;
        }

        // Remove-then-add keeps the list size and order, and notifyItemChanged rebinds only that
        // row.
        products.remove(position);
        products.add(position, viewModel);

        notifyItemChanged(position);
    }

    /**
     * update horizontal products data
     *
     * @param viewModels horizontal products data
     */
    public void setProducts(List<VmallProductInfo> viewModels) {
        // The items are copied into the adapter's own list, so later changes to the caller's list
        // are not seen; notifyDataSetChanged then rebinds everything.
        if (!products.isEmpty()) {
            products.clear();
        }

        products.addAll(viewModels);
        notifyDataSetChanged();
    }

    /**
     * set whether items are narrowed
     *
     * @param compact narrowed or not
     */
    public void setCompact(Boolean compact) {
        this.compact = compact;
    }

    /**
     * commit setOnItemClickListener
     *
     * @param itemClickListener itemClickListener
     */
    public void setOnItemClickListener(VmallProductItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * commit setContainerWidth
     *
     * @param containerWidth containerWidth
     */
    public void setContainerWidth(int containerWidth) {
        this.containerWidth = containerWidth;
    }

    /**
     * commit whether recyclerview is horizontal or vertical
     *
     * @param horizontal horizontal or not
     */
    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    /**
     * Caches the views of one product tile; the static accessors only return these fields.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public HwImageView productImage;

        public final HwTextView unitText;

        public final HwTextView secondaryPriceText;

        public final HwTextView priceText;

        public ProductViewHolder(@NonNull View view) {
            super(view);
            productImage = view.findViewById(R.id.iv_product);
            unitText = view.findViewById(R.id.unit);
            secondaryPriceText = view.findViewById(R.id.tv_price_sec);
            priceText = view.findViewById(R.id.tv_price);
        }

        public static HwTextView getPriceText(ProductViewHolder holder) {
            return holder.priceText;
        }

        public static HwImageView getProductImage(ProductViewHolder holder) {
            return holder.productImage;
        }

        public static HwTextView getUnitText(ProductViewHolder holder) {
            return holder.unitText;
        }

        public static HwTextView getSecondaryPriceText(ProductViewHolder holder) {
            return holder.secondaryPriceText;
        }
    }
}
