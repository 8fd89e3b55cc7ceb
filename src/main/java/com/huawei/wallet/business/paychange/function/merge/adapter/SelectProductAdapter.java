/*
 * Feeds a RecyclerView one row per ProductInfo, each row showing only that product's title. The
 * adapter owns productList: updateProducts replaces its contents and triggers a full redraw, and
 * getItemCount reports its size. onBindViewHolder reads the title at the requested position into
 * the holder's titleView, which ViewHolder looks up once when the row layout is inflated.
 */
package com.huawei.wallet.business.paychange.function.merge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.function.merge.bean.ProductInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectProductAdapter extends RecyclerView.Adapter<SelectProductAdapter.ViewHolder> {

    /**
     * Log tag passed as the first argument to every LogPayChange call in this adapter.
     */
    public static final String className = SelectProductAdapter.class.getName();

    public List<ProductInfo> productList = new ArrayList<>();

    public Context context;

    public SelectProductAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (ListUtils.isEmpty(productList)) {
            LogPayChange.info(className, "productTitleList size is wrong", false);
            return;
        }
        if (position > productList.size()) {
            LogPayChange.info(className, "select position is wrong", false);
        }
        // Blank titles are skipped, so setText runs only when the product has a non-empty title.
        if (!TextUtils.isEmpty(productList.get(position).getTitle())) {
            viewHolder.titleView.setText(productList.get(position).getTitle());
            LogPayChange.info(className, "viewHolder getTitle is" + productList.get(position).getTitle(), false);
        }
    }

    @NonNull
    @Override
    public SelectProductAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View productViewTitle = LayoutInflater.from(viewGroup.getContext()).inflate(
            R.layout.activity_convergence_open_account_product, viewGroup, false);
        return new ViewHolder(productViewTitle);
    }

    public void updateProducts(List<ProductInfo> newProductList) {
        // Entries are copied into the adapter's own list rather than keeping the caller's list,
        // and a null argument leaves the list empty so getItemCount returns 0.
        productList.clear();
        if (newProductList != null) {
            productList.addAll(newProductList);
        }
        // Redraws every row, since no narrower change range is worked out.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public HwTextView titleView;

        public ViewHolder(@NonNull View productView) {
            super(productView);
            titleView = productView.findViewById(R.id.open_account_product_title);
        }
    }
}
