/*
 * Builds the tiles of a feature list. Each holder wraps a new FeatureListItemView, and binding
 * checks the bean and holder types before pushing the bean's image into the view. After the data,
 * binding resizes the tile from the item count and the row's position. Clicks on the view's
 * featureLayout are debounced at 500 ms, and each one that passes forwards the item at the
 * holder's current position to the adapter's item click listener.
 */
package com.huawei.wallet.customview.servicecard.feature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;

/**
 * 特性列表适配器
 *
 */
public class FeatureListAdapter extends BaseServiceCardAdapter {
    /**
     * Log tag used by every LogC call in this adapter and its holder.
     */
    public static final String TAG = "FeatureListAdapter";

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public FeatureListAdapter(Context context) {
        super(context);
    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Every row gets the same view type, and the two-argument constructor is the one that
        // wires clicks.
        return new FeatureViewHolder(new FeatureListItemView(context), this);
    }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int position) {
        // position must lie within the inherited items list.
        BaseServiceCardBean cardBean = items.get(position);
        // A bean of another type is logged and skipped, so the tile keeps its old image and size.
        if (!(cardBean instanceof MainSubTitleBean)) {
            LogC.errorWithFlagRaw(TAG,
                "onBindViewHolder bean no instanceof MainSubTitleBean", false);
            return;
        }
        if (!(holder instanceof FeatureViewHolder)) {
            LogC.errorWithFlagRaw(TAG,
                "onBindViewHolder holder no instanceof CouponMerchantViewHolder", false);
            return;
        }
        // Beyond this point both casts are known to succeed.
        MainSubTitleBean subTitleBean = (MainSubTitleBean) cardBean;
        FeatureViewHolder featureViewHolder = (FeatureViewHolder) holder;
        featureViewHolder.listItemView.setCardData(subTitleBean);
        // Sizing runs on every bind because padding depends on the row's position and icon size
        // depends on the current item count, and both can change between binds.
        featureViewHolder.listItemView.setCardImgLayoutParams(getItemCount(), position);
    }


    /**
     * ViewHolder
     *
     */
    public static class FeatureViewHolder extends ServiceCardViewHolder {
        /**
         * 列表项视图
         */
        public FeatureListItemView listItemView;

        /**
         * Time of the last tap, counted or not. Its starting value of 0 lets the first tap
         * through.
         */
        private long lastClickTime = 0;

        /**
         * 初始化ViewHolder构造函数
         *
         * @param itemView itemView
         */
        public FeatureViewHolder(@NonNull AbstractServiceCardView itemView) {
            super(itemView);
            // Unchecked cast, so any other view throws ClassCastException; no click listener is
            // set here.
            listItemView = (FeatureListItemView)itemView;
        }

        /**
         * 初始化ViewHolder构造函数
         *
         * @param abstractServiceCardView 主视图View
         * @param adapter Adapter
         */
        public FeatureViewHolder(AbstractServiceCardView abstractServiceCardView,
            BaseServiceCardAdapter adapter) {
            super(abstractServiceCardView, adapter);
            // Other view types leave listItemView null and unclickable.
            if (abstractServiceCardView instanceof FeatureListItemView) {
                listItemView = (FeatureListItemView)abstractServiceCardView;
                // The listener is attached only if an item click listener is already registered
                // and featureLayout was found when the holder is built.
                if (adapter.getItemClickListener() != null && listItemView.featureLayout != null) {
                    listItemView.featureLayout.setOnClickListener(new View.OnClickListener() {
                        @HAInstrumented
                        @Override
                        public void onClick(View view) {
                            // Example: taps at 2000 and 2400 ms give a gap of 400, so the second
                            // is dropped but still becomes the new reference point. A tap at 2950
                            // then gives 550 and is forwarded.
                            long curClickTime = System.currentTimeMillis();

                            // 计算两次点击间隔的时间
                            long diffLong = Math.abs(curClickTime - lastClickTime);
                            // 设当前点击时间
                            lastClickTime = curClickTime;

                            // 如果间隔时间小于500毫秒，则return
                            if (diffLong < 500L) {
                                LogC.infoWithFlag(TAG, "Double Click Time is: " + diffLong, false);
                                // Analytics sees dropped taps too.
                                ViewClickInstrumentation.clickOnView(view);
                                return;
                            }

                            // The position is resolved when the tap happens, not taken from the
                            // bind.
                            adapter.getItemClickListener()
                                .onItemClick(adapter.getItem(getAdapterPosition()));
                            ViewClickInstrumentation.clickOnView(view);
                        }
                    });
                }
            }
        }
    }
}
