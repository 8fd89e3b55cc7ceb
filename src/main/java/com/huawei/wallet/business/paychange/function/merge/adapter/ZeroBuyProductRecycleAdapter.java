/*
 * Shows products in a grid whose cells each hold an image, a title and a struck-through label, and
 * reports taps through an item callback. onBindViewHolder applies "grid" margins based on whether
 * the cell is first or last, passes the ProductImageBean to ViewHolder.bindProduct and installs a
 * click listener. bindProduct sets the two texts and starts an image load through
 * WalletImageLoader with a gray placeholder. ViewHolder.getSpanCount returns three columns
 * whatever the screen status.
 */
package com.huawei.wallet.business.paychange.function.merge.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.function.merge.holder.BaseHolder;
import com.huawei.wallet.business.paychange.function.merge.ui.view.MultiBaseView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.productcontent.ProductImageBean;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.ArrayList;
import java.util.List;

public class ZeroBuyProductRecycleAdapter extends RecyclerView.Adapter<ZeroBuyProductRecycleAdapter.ViewHolder> {

    /**
     * Both column counts are 3, so the grid width does not depend on screen status.
     */
    public static final int spanCountWide = 3;
    public static final int spanCountNarrow = 3;
    public List<ProductImageBean> productList = new ArrayList<>();
    public MultiBaseView.OnItemClickCallBack<ProductImageBean> itemClickCallback;

    public ZeroBuyProductRecycleAdapter(List<ProductImageBean> productList,
        MultiBaseView.OnItemClickCallBack<ProductImageBean> itemClickCallback) {
        // The caller's list is kept by reference, so later changes to it need a notify call on
        // this adapter to show.
        this.productList = productList;
        this.itemClickCallback = itemClickCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_multi_zerobuy_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (Util.isListEmpty(productList)) {
            return;
        }
        // Every cell uses the fixed "grid" margin type; only the first and last flags change with
        // position.
        holder.applyMargins("grid",
            position == 0,
            position == productList.size() - 1);

        final ProductImageBean product = productList.get(position);
        holder.bindProduct(product);

        // Captures this cell's product; with a null callback the analytics call still runs.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (null != itemClickCallback) {
                    itemClickCallback.onItemClick(product);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return Util.isListEmpty(productList) ? 0 : productList.size();
    }

    public static class ViewHolder extends BaseHolder {
        public HwTextView priceView;
        public HwTextView nameView;
        public HwImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.tv_price);
            nameView = itemView.findViewById(R.id.tv_product_name);
            imageView = itemView.findViewById(R.id.iv_product);

            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
            // label is drawn crossed out in every cell; this runs once per holder, not on each
            // bind.
            priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        @Override
        public int getSpanCount() {
            UiUtil.getScreenStatus(BaseCommonContext.getContext());
            return spanCountNarrow;
        }

        public void bindProduct(ProductImageBean imageBean) {
            // The label is shown as given, with no formatting.
            priceView.setText(imageBean.getLabel());
            nameView.setText(imageBean.getTitle());
            RequestOptions options = new RequestOptions();
            // The same gray shape is shown while loading, when the load fails and when the URL is
            // null.
            RequestOptions requestOptions = options.placeholder(R.drawable.shape_default_gray_bg)
                .error(R.drawable.shape_default_gray_bg)
                .fallback(R.drawable.shape_default_gray_bg);
            WalletImageRequest request = new WalletImageRequest(
                "ZeroBuyProductRecycleAdapter_setData_mIvProduct",
                BaseCommonContext.getContext(), imageView).setUrl(imageBean.getImageUrl())
                .setRequestOptions(requestOptions);
            WalletImageLoader.loadImage(request);
        }
    }
}
