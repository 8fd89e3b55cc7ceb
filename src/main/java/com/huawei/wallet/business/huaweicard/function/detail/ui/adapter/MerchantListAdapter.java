/*
 * Feeds a RecyclerView with merchant rows followed by one footer row that offers loading more. Row
 * counts come from merchantList, capped by pendingCount when it is positive. The footer is always
 * the last position, so getItemViewType, onBindViewHolder and refreshFooter all locate it through
 * getItemCount. updateMerchants replaces or appends data and sends matching range notifications. A
 * footer tap goes to the ClickLoadMore listener, while a merchant tap goes to the callback and
 * then to an analytics report keyed by issueId.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.HWPayListView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.function.detail.entity.MerchantInfo;
import com.huawei.wallet.business.huaweicard.function.detail.merchant.IMerchantListCallBack;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 商户列表Adapter
 *
 */
public class MerchantListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "MerchantListAdapter";

    public static final int VIEW_TYPE_ITEM = 1;

    public static final int VIEW_TYPE_FOOTER = 5;

    public static final float ICON_RADIUS_DP = 8f;

    public static final float ITEM_SPACING_DP = 4f;

    /**
     * When false, the footer stays in place but shows an empty string instead of a load-more
     * prompt.
     */
    public boolean loadMoreEnabled = true;

    /**
     * When positive, this caps the visible merchant rows to this many and switches the footer text
     * and color. Zero or a negative value shows every row.
     */
    public int pendingCount = 0;

    public String issueId;

    public String defaultDiscountIconUrl;

    /**
     * Starts empty and is changed in place by updateMerchants; every other method reads it
     * directly.
     */
    public List<MerchantInfo> merchantList = new ArrayList<>();

    public Context context;

    public IMerchantListCallBack callBack;

    /**
     * Optional; a footer tap with no listener only records the click instrumentation.
     */
    public MerchantListAdapter.ClickLoadMore loadMoreListener;

    /**
     * callBack is used without a null check in onMerchantClick, so it must be non-null.
     */
    public MerchantListAdapter(Context context, String issueId, IMerchantListCallBack callBack) {
        this.context = context;
        this.issueId = issueId;
        this.callBack = callBack;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_FOOTER) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_list_more, parent, false));
        }
        return new ListViewHolder(inflater.inflate(R.layout.item_list_merchant, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every position except the last is a merchant row, which matches the holder type chosen
        // in onCreateViewHolder and makes the cast hold.
        if (getItemViewType(position) != VIEW_TYPE_FOOTER) {
            bindMerchantItem(position, (ListViewHolder) holder);
        } else {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // With loading disabled, the text is emptied rather than the footer hidden. Otherwise
            // a positive pendingCount picks the click-to-load text and zero picks the plain one.
            footerHolder.textMore.setText(loadMoreEnabled ? context.getString(pendingCount > 0
                    ? R.string.huaweicard_click_more : R.string.more) : "");
            // The color is set only in the pending case; otherwise the view keeps whatever color
            // it already had.
            if (pendingCount > 0) {
                footerHolder.textMore.setTextColor(context.getResources().getColor(R.color.huaweicard_seekbar_color));
            }
            footerHolder.textMore.setOnClickListener(v -> onLoadMoreClick(v));
        }
    }

    public final void bindMerchantItem(int position, ListViewHolder holder) {
        if (holder == null || merchantList == null) {
            return;
        }

        // position is always below merchantList.size() here, because the footer takes the final
        // slot.
        final MerchantInfo info = merchantList.get(position);
        if (!StringUtil.isEmpty(info.getIconUrl(), false)) {
            RoundedCorners roundedCorners = new RoundedCorners(UiUtil.dp2px(context, ICON_RADIUS_DP));
            RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);
            WalletImageLoader.load(new WalletImageRequest(
                    "MerchantListAdapter_onBindViewHolder_ivIcon", context, holder.icon)
                    .setUrl(info.getIconUrl()).setRequestOptions(options));
        } else {
            // Clearing the drawable keeps a recycled row from still showing the previous
            // merchant's icon.
            holder.icon.setImageDrawable(null);
        }

        // 最上层的"温馨提示"只界面显示
        holder.tips.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // 商户名称
        holder.name.setText(info.getName());

        // 商户类型
        String typeText = info.getType();
        String distanceText = info.getDistance();
        // Builds the second line. With both values, "Cafe" and "1.2km" give "Cafe | 1.2km". Only a
        // distance gives "1.2km", neither gives "", and only a type leaves the type unchanged.
        if (!TextUtils.isEmpty(typeText) && !TextUtils.isEmpty(distanceText)) {
            typeText = typeText + " | " + distanceText;
        } else if (TextUtils.isEmpty(typeText)) {
            if (!TextUtils.isEmpty(distanceText)) {
                typeText = distanceText;
            } else {
                typeText = "";
            }
        }
        holder.type.setText(typeText);

        if (!TextUtils.isEmpty(info.getRankDesc())) {
            holder.rank.setVisibility(View.VISIBLE);
            holder.rank.setText(info.getRankDesc());
        } else {
            // INVISIBLE rather than GONE keeps the rank's space, so row layout does not shift
            // between merchants.
            holder.rank.setVisibility(View.INVISIBLE);
        }

        // 显示商户的优惠信息
        if (info.getDiscountInfos() != null && info.getDiscountInfos().size() > 0) {
            holder.discountList.setVisibility(View.VISIBLE);

            // A fresh discount adapter is built on every bind, passing the default icon URL as the
            // fallback for entries without a valid one.
            final MerchantListDiscountAdapter adapter = new MerchantListDiscountAdapter<>(context,
                    info.getDiscountInfos(), defaultDiscountIconUrl);
            holder.discountList.setAdapter(adapter);
            // Tapping a discount entry performs a click on the whole row, so it runs
            // onMerchantClick exactly as tapping the merchant itself does.
            holder.discountList.setOnItemClickListener((parent, view, position1, id) -> {
                // itemClick事件报到listItem上
                holder.itemView.performClick();
                ViewClickInstrumentation.clickOnListView(parent, view, position1);
            });
        } else {
            holder.discountList.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> onMerchantClick(info, v));
    }

    @HAInstrumented
    private void onLoadMoreClick(View v) {
        // Notifies the listener if one is set, then records the click for the analytics
        // instrumentation.
        if (loadMoreListener != null) {
            loadMoreListener.onClickLoadMore();
        }

        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onMerchantClick(MerchantInfo info, View v) {
        // Notifies the host first, then builds the report extras; LinkedHashMap keeps the keys in
        // insertion order.
        callBack.onMerchantSelected(info);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("issue_id", issueId);
        map.put("issue_name", HuaweiCardUiUtil.getBankName(context, issueId));
        map.put("merchant_name", info.getName());
        map.put("merchant_type", info.getType());
        map.put("merchant_city", HuaweiCardCommonUtil.getLocationCity(context));
        BusinessBiUtil.reportBiWithExtras(context,
                "huaweicard_main_detail_merchantlist_item_click", issueId, map);

        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. With an empty list getItemCount is 0, so no position
        // reaches this check.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Example: 10 merchants with pendingCount 3 gives min(4, 11) = 4, which is 3 rows plus the
        // footer. With pendingCount 0 it gives 11, and an empty list shows no footer at all.
        if (merchantList == null || merchantList.size() == 0) {
            return 0;
        } else if (pendingCount > 0) {
            return Math.min(pendingCount + 1, merchantList.size() + 1);
        }
        return merchantList.size() + 1;
    }

    public void refreshFooter() {
        int footerPosition = getItemCount() - 1;
        // Counts are either 0 or at least 2, so this only skips the empty list, where
        // footerPosition is -1.
        if (footerPosition > 0) {
            notifyItemChanged(footerPosition);
        }
    }

    public void setDefaultDiscountIconUrl(String iconUrl) {
        defaultDiscountIconUrl = iconUrl;
    }

    /**
     * Only the footer's text depends on this flag, so only that position is redrawn.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        // 刷新底部"点击加载更多"
        refreshFooter();
    }

    public void updateMerchants(List<MerchantInfo> merchants, boolean isUpdate) {
        // Replace mode removes every old position, footer included, then inserts every position of
        // the new data, again footer included. merchants must be non-null because addAll is called
        // on it.
        if (isUpdate) {
            // 刷新整个列表
            int originSize = merchantList.size();
            if (originSize > 0) {
                int originCount = getItemCount();
                merchantList.clear();
                notifyItemRangeRemoved(0, originCount);
            }

            merchantList.addAll(merchants);
            notifyItemRangeInserted(0, getItemCount());
        } else {
            int originCount = getItemCount();
            // New rows go in at the footer's old position. That pushes the
            // footer to the end.
            merchantList.addAll(merchants);
            // Example: 10 rows plus the footer gives originCount 11. Adding 5 makes the count 16,
            // so 5 items are inserted at position 10. From an empty list originCount is 0, so
            // everything, including the new footer, is inserted from 0.
            notifyItemRangeInserted(Math.max(originCount - 1, 0), getItemCount() - originCount);
        }

    }

    public void setLoadMoreListener(MerchantListAdapter.ClickLoadMore listener) {
        loadMoreListener = listener;
    }

    /**
     * Only stores the value and notifies nothing, so the change shows after the next
     * refreshFooter, updateMerchants or full rebind.
     */
    public void setPendingCount(int delta) {
        pendingCount = delta;
    }

    /**
     * Looks up each row's views once when the row is inflated, so binds reuse them.
     */
    public static class ListViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView type;
        public TextView rank;
        public HWPayListView discountList;
        public TextView tips;

        public ListViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            type = (TextView) itemView.findViewById(R.id.tv_type);
            rank = (TextView) itemView.findViewById(R.id.tv_info);
            discountList = (HWPayListView) itemView.findViewById(R.id.lv_discount);
            tips = (TextView) itemView.findViewById(R.id.tv_tips);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public TextView textMore;

        public FooterViewHolder(View itemView) {
            super(itemView);

            textMore = (TextView) itemView.findViewById(R.id.tv_more);
        }
    }

    public interface ClickLoadMore {
        /**
         * 点击加载更多
         */
        void onClickLoadMore();
    }
}
