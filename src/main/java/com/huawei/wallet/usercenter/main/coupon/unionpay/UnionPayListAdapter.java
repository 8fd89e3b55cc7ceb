/*
 * A RecyclerView adapter that lists UnionPay coupons using the same item layout and filling rules
 * as the single service card view. setItems only replaces the list reference, so refreshing the
 * RecyclerView is left to the caller. Each view holder routes a click on its row to the adapter's
 * current listener. At click time it looks up the bean by the holder's current position, so a
 * listener set after the holders exist still takes effect. onBindViewHolder fills the holder's
 * views from an UnipayServiceCardBean.
 */
package com.huawei.wallet.usercenter.main.coupon.unionpay;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.usercenter.main.coupon.model.UnipayServiceCardBean;
import com.huawei.wallet.usercenter.main.coupon.unionpay.listener.UnionPayCouponCardClickListener;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.List;

public class UnionPayListAdapter extends RecyclerView.Adapter<UnionPayListAdapter.UnipayViewHolder> {
    public static final String LOG_TAG = "UnionPayListAdapter";

    /**
     * Starts empty, but setItems may store null, which getItemCount and getItem both treat as no
     * items.
     */
    public List<BaseServiceCardBean> items = new ArrayList<>();

    public UnionPayCouponCardClickListener clickListener;

    public Context context;

    public UnionPayListAdapter(Context context) {
        this.context = context;
    }

    public UnionPayCouponCardClickListener getClickListener() {
        return clickListener;
    }

    public BaseServiceCardBean getItem(int position) {
        // Out-of-range positions give null, not an exception. With three items, position 3 returns
        // null, and so does -1.
        if (items != null && position >= 0 && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so nothing is bound.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(UnipayViewHolder holder, int position) {
        // No bounds check here, because RecyclerView only binds positions below getItemCount.
        BaseServiceCardBean baseServiceCardBean = items.get(position);
        // Other bean types return without changing the holder's views.
        if (!(baseServiceCardBean instanceof UnipayServiceCardBean)) {
            return;
        } else {
            UnipayServiceCardBean item = (UnipayServiceCardBean) baseServiceCardBean;
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                // One gray drawable is used as placeholder, fallback and error image, so a failed
                // load still shows a uniform shape.
                RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.shape_gray_unipaycoupon)
                        .fallback(R.drawable.shape_gray_unipaycoupon).error(R.drawable.shape_gray_unipaycoupon);
                try {
                    // The request reuses the same tag string as the service card view's icon load.
                    WalletImageRequest walletImageRequest = new WalletImageRequest(
                            "UnionPayCouponServiceCardView_setValueToView_hotcoupon_icon", context, holder.iconView)
                            .setUrl(item.getIconUrl())
                            .setRequestOptions(requestOptions);
                    WalletImageLoader.loadImage(walletImageRequest);
                } catch (RuntimeException e) {
                    LogC.errorWithFlagRaw(
                            LOG_TAG, "getView RuntimeException, item is " + item.getTitle(), false);
                } catch (Exception e) {
                    LogC.errorWithFlagRaw(
                            LOG_TAG, "getView Exception, item is " + item.getTitle(), false);
                }
            } else {
                // An empty URL uses shape_gray_background from the customview module rather than
                // the coupon's own gray shape.
                holder.iconView.setImageDrawable(
                        context.getResources().getDrawable(com.huawei.wallet.customview.R.drawable.shape_gray_background));
            }
            holder.titleView.setText(item.getTitle());
            holder.secTitleView.setText(item.getSubName());
            holder.infoView.setText(item.getDeclaration());
            holder.useGetView.setText(context.getText(R.string.huaweipay_hcoin_receive));
            holder.hasGotView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public UnipayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the parent's layout params while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_unionpaycoupon_shadow_item,
                parent, false);
        // The adapter is handed in so the holder can read the listener and items at click time
        // rather than at creation.
        return new UnipayViewHolder(this, view);
    }

    public static class UnipayViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TextView secTitleView;

        public ImageView iconView;

        public TextView infoView;

        public TextView useGetView;

        public TextView hasGotView;

        public UnipayViewHolder(UnionPayListAdapter adapter, @NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    // The listener is read on each click, so clicks before setClickListener do
                    // nothing but the instrumentation call.
                    if (null != adapter.getClickListener()) {
                        // getAdapterPosition can be -1 while layout changes are pending, and
                        // getItem then returns null, so the jump is skipped.
                        BaseServiceCardBean baseServiceCardBean = adapter.getItem(getAdapterPosition());
                        if (null != baseServiceCardBean && baseServiceCardBean instanceof UnipayServiceCardBean) {
                            adapter.getClickListener().jumpToUse((UnipayServiceCardBean) baseServiceCardBean);
                        }
                    }
                    // The analytics hook runs on every click, whether or not a jump happened.
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
            iconView = itemView.findViewById(R.id.hotcoupon_icon);
            titleView = itemView.findViewById(R.id.title);
            secTitleView = itemView.findViewById(R.id.sec_title);
            infoView = itemView.findViewById(R.id.info);
            useGetView = itemView.findViewById(R.id.use_get);
            hasGotView = itemView.findViewById(R.id.has_got);
        }
    }

    public void setItems(ArrayList<BaseServiceCardBean> items) {
        // The list is stored by reference, so later changes by the caller show up at the next
        // bind.
        this.items = items;
    }

    public void setClickListener(UnionPayCouponCardClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
