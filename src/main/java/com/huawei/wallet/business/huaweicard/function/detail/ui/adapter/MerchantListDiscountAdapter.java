/*
 * Binds a merchant's discount entries into list rows, each an optional rounded icon and a
 * description. getView reuses rows through a ViewHolder stored in the view tag and passes only
 * DiscountInfo items to bindDiscount. bindDiscount picks the entry's own icon URL or else the
 * fallback URL, cancels any Glide load still attached to the reused holder, and starts a new load
 * into a custom target. Rows whose chosen URL is not valid hide the icon.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.entity.DiscountInfo;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.List;

/**
 * 商户列表的优惠Adapter
 *
 */
public class MerchantListDiscountAdapter<T> extends BaseAdapter {
    public static final String TAG = "MerchantListDiscountAdapter";

    public static final float ICON_SIZE_DP = 16f;

    public static final float CORNER_RADIUS_DP = 4f;

    public Context context;

    /**
     * May be null or empty; getCount then reports 0.
     */
    public List<T> discountInfos;

    /**
     * Used when an entry's own icon URL is not a valid URL. If this one is not valid either, the
     * icon is hidden.
     */
    public String fallbackIconUrl;

    public MerchantListDiscountAdapter(Context context, List<T> discountInfos, String iconUrl) {
        this.context = context;
        this.discountInfos = discountInfos;
        this.fallbackIconUrl = iconUrl;
    }

    @Override
    public int getCount() {
        return HuaweiCardCommonUtil.isCollectionNotEmpty(discountInfos) ? discountInfos.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return discountInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // holder stays null if a recycled view carries some other tag, and bindDiscount then
        // leaves the row as it was.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated without a parent, so layout params declared on the item layout's root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_merchant_discount, null);
            holder.setIcon((ImageView) convertView.findViewById(R.id.iv_discount));
            holder.setDesc((TextView) convertView.findViewById(R.id.tv_discount_desc));

            convertView.setTag(holder);
        } else {
            Object tagObject = convertView.getTag();
            if (tagObject instanceof ViewHolder) {
                holder = (ViewHolder) tagObject;
            }
        }

        T userItem = discountInfos.get(position);
        // Items of any other type come back as an unbound row.
        if (userItem instanceof DiscountInfo) {
            bindDiscount((DiscountInfo) userItem, holder);
        }
        return convertView;
    }

    public final void bindDiscount(final DiscountInfo info, final ViewHolder holder) {
        if (holder == null) {
            return;
        }

        // 设置图标
        String iconUrl = "";
        // URLUtil.isValidUrl returns false for null or empty strings, so a missing entry icon
        // falls through to the fallback.
        if (URLUtil.isValidUrl(info.getIconUrl())) {
            // 优惠信息自带的图标优先
            iconUrl = info.getIconUrl();
        } else {
            // 配置的兜底图标次之
            iconUrl = fallbackIconUrl;
        }
        // Cancels the pending load of the recycled entry so its late result cannot land here.
        if (holder.iconTarget != null) {
            Glide.with(context).clear(holder.iconTarget);
            holder.iconTarget = null;
        }
        if (URLUtil.isValidUrl(iconUrl)) {
            holder.getIcon().setVisibility(View.VISIBLE);
            RoundedCorners roundedCorners = new RoundedCorners(
                    UiUtil.dp2px(context, CORNER_RADIUS_DP));
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);
            // DiskCacheStrategy.DATA caches the downloaded source rather than the transformed
            // image. The target is kept on the holder so that the next bind of this row can clear
            // it.
            holder.iconTarget = Glide.with(context).load(iconUrl).diskCacheStrategy(
                    DiskCacheStrategy.DATA).apply(options).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource,
                                            @Nullable Transition<? super Drawable> transition) {
                    // The image is applied only while the icon is still attached to a parent;
                    // otherwise the result is logged and dropped.
                    if (holder.getIcon() == null || holder.getIcon().getParent() == null) {
                        LogHuaweiCard.warn(TAG, "ivDiscount or ivDiscount#parent is null...", false);
                    } else {
                        LogHuaweiCard.info(TAG, "set image of discount into view...", false);
                        holder.getIcon().setImageDrawable(resource);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // Runs when Glide clears the target, including through the clear call above on
                    // a rebind. The icon then gets the placeholder, which may be null.
                    LogHuaweiCard.info(TAG, "failed to load image of discount...", false);
                    if (holder.getIcon() != null) {
                        holder.getIcon().setImageDrawable(placeholder);
                    }
                }
            });
        } else {
            holder.getIcon().setVisibility(View.GONE);
        }

        holder.getDesc().setText(info.getDesc());
    }

    public static class ViewHolder {
        public ImageView icon;

        public TextView desc;

        /**
         * Tracks the load started by the last bind; it is set back to null once that load is
         * cleared.
         */
        private CustomTarget<Drawable> iconTarget;

        private ViewHolder() {
        }

        ImageView getIcon() {
            return icon;
        }

        ImageView setIcon(ImageView icon) {
            this.icon = icon;
            return icon;
        }

        TextView getDesc() {
            return desc;
        }

        TextView setDesc(TextView desc) {
            this.desc = desc;
            return desc;
        }

    }
}
