/*
 * Feeds a sticky-header product list built from RechargeCenterItemBean rows. Each row's own
 * itemType decides its view type: 1 and 2 become headers with two different layouts, and any other
 * value becomes a product item. onBindViewHolder hands the bean to ProductHeaderHolder or
 * ProductItemHolder to draw, then reports the bound view to the exposure listener.
 * getHeaderViewAsPos reuses the same binding to build the floating header view for HwSubHeader.
 */
package com.huawei.wallet.customview.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwsubheader.widget.HwSubHeader;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.recharge.product.holder.ProductHeaderHolder;
import com.huawei.wallet.customview.recharge.product.holder.ProductItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品适配器
 */
public class RechargeCallFeeAdapter extends HwSubHeader.SubHeaderRecyclerAdapter {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_HEADER_UNIPAY = 2;
    public static final int TYPE_ITEM = 0;
    private static final String TAG = "RechargeCenterAdapter";
    private final List<RechargeCenterItemBean> centerItemBeanList = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnViewExposedListener mOnViewExposedListener;

    /**
     * The context is not stored, since layouts are inflated from the parent's context or the
     * context passed to getHeaderViewAsPos.
     */
    public RechargeCallFeeAdapter(Context context) {
    }

    /**
     * Copies the list elements, so the caller's list is not kept. A null argument would fail in
     * addAll.
     */
    public RechargeCallFeeAdapter(Context context, List<RechargeCenterItemBean> centerItemBeanList) {
        this.centerItemBeanList.clear();
        this.centerItemBeanList.addAll(centerItemBeanList);
    }

    @Override
    public View getHeaderViewAsPos(int position, Context context) {
        // The view is inflated without a parent and always from the standard header layout, even
        // for a TYPE_HEADER_UNIPAY row. Binding goes through onBindViewHolder, so this view is
        // also reported to the exposure listener.
        View view = LayoutInflater.from(context).inflate(R.layout.hwsubheader_recharge_center_header, null, false);
        ProductHeaderHolder headerHolder = new ProductHeaderHolder(view);
        onBindViewHolder(headerHolder, position);
        return view;
    }

    @Override
    public int getItemCount() {
        return centerItemBeanList == null ? 0 : centerItemBeanList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemType(int position) {
        RechargeCenterItemBean centerItemBean = centerItemBeanList.get(position);
        // For example, a bean with itemType 2 maps to TYPE_HEADER_UNIPAY, while itemType 0, 3 or
        // any other value falls through to TYPE_ITEM.
        if (centerItemBean.getItemType() == TYPE_HEADER) {
            return TYPE_HEADER;
        } else if (centerItemBean.getItemType() == TYPE_HEADER_UNIPAY) {
            return TYPE_HEADER_UNIPAY;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RechargeCenterItemBean centerItemBean = centerItemBeanList.get(position);
        // Dispatch is by holder class, not by view type. Both header types share
        // ProductHeaderHolder, and only item rows receive the click listener.
        if (holder instanceof ProductHeaderHolder) {
            ProductHeaderHolder productHeaderHolder = (ProductHeaderHolder) holder;
            productHeaderHolder.draw(centerItemBean);
        } else if (holder instanceof ProductItemHolder) {
            ProductItemHolder productItemHolder = (ProductItemHolder) holder;
            productItemHolder.draw(centerItemBean, mItemClickListener);
        } else {
            LogC.info(TAG, "Non-conformity ViewHolder");
        }
        // This runs on every bind, so a row that is scrolled out and back in is reported again.
        if (mOnViewExposedListener != null) {
            mOnViewExposedListener.onItemExpose(holder.itemView, centerItemBean, position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hwsubheader_recharge_center_header, parent, false);
            return new ProductHeaderHolder(view);
        } else if (viewType == TYPE_HEADER_UNIPAY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hwsubheader_recharge_center_header_unipay, parent, false);
            return new ProductHeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hwsubheader_recharge_center_item, parent, false);
            return new ProductItemHolder(view);
        }
    }

    public void setDataList(List<RechargeCenterItemBean> itemBeanList) {
        centerItemBeanList.clear();
        // A null or empty list leaves the adapter empty.
        if (!ListUtils.isEmpty(itemBeanList)) {
            centerItemBeanList.addAll(itemBeanList);
        }
        // 有可能清空了 所以刷新下
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.mItemClickListener = clickListener;
    }

    public void setOnViewExposedListener(OnViewExposedListener onViewExposedListener) {
        this.mOnViewExposedListener = onViewExposedListener;
    }

    public interface OnItemClickListener {
        /**
         * 产品点击回调
         *
         * @param itemBean 产品信息
         */
        void onItemClick(RechargeCenterItemBean itemBean);
    }

    public interface OnViewExposedListener {
        void onItemExpose(View view, RechargeCenterItemBean centerItemBean, int position);
    }

}
