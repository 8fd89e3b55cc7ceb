/*
 * Displays product recommendation cards in a RecyclerView. Each SmartCardBean row shows a product
 * image, title, price, sale count and promotion text. Empty image, title, price and promotion
 * fields are cleared or hidden, so recycled rows do not show another row's values. The card list
 * may be supplied at construction or later through setCardList, and getItemCount tolerates null.
 * Row taps go to a ClickCallBack along with the position and bean; the callback is fixed into each
 * holder when the holder is created.
 */
package com.huawei.wallet.accesscard.ui.cardlist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.smartcard.SmartCardBean;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;
import java.util.Locale;

/**
 * explain:智能卡片adapter
 */
public class SmartCardAdapter extends RecyclerView.Adapter<SmartCardAdapter.SmartCardViewHolder> {
    public static final String TAG = "SmartCardAdapter";

    /**
     * Passed to each holder in onCreateViewHolder, so it must be set before rows are created;
     * setting it later does not reach existing holders.
     */
    public ClickCallBack clickCallBack;

    /**
     * Null until set when the one-argument constructor is used; getItemCount treats null as an
     * empty list.
     */
    public List<BaseServiceCardBean> cardList;

    public Context context;

    public SmartCardAdapter(Context context) {
        this.context = context;
    }

    public SmartCardAdapter(Context context, List<BaseServiceCardBean> mCardList) {
        this.cardList = mCardList;
        this.context = context;
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(@NonNull SmartCardViewHolder holder, int position) {
        final BaseServiceCardBean cardBean = cardList.get(position);
        // Beans of other types leave the holder untouched.
        if (!(cardBean instanceof SmartCardBean)) {
            return;
        }
        final SmartCardBean smartCardBean = (SmartCardBean) cardBean;
        // 图片
        if (!TextUtils.isEmpty(smartCardBean.getProductImageUrl())) {
            // When the URL is missing, the else branch clears the drawable so the image from a
            // recycled row does not remain.
            WalletImageLoader.loadImage(new WalletImageRequest(false, "SmartCardAdapter_onBindViewHolder_iv_product", BaseCommonContext.getContext(), holder.productImage)
                    .setUrl(smartCardBean.getProductImageUrl()));
        } else {
            holder.productImage.setImageDrawable(null);
        }
        // 标题
        if (!TextUtils.isEmpty(smartCardBean.getProductTitle())) {
            holder.titleText.setText(smartCardBean.getProductTitle());
        } else {
            holder.titleText.setText("");
        }
        // 价格
        if (!TextUtils.isEmpty(smartCardBean.getProductPrice())) {
            String priceFormat = "¥%s";
            holder.priceText.setText(String.format(Locale.ROOT, priceFormat, smartCardBean.getProductPrice()));
        } else if (!TextUtils.isEmpty(smartCardBean.getPriceDescription())) {
            holder.priceText.setText(smartCardBean.getPriceDescription());
        } else {
            // 两者都没有 展示空字符串
            holder.priceText.setText("");
        }
        // 销量
        if (!TextUtils.isEmpty(smartCardBean.getSaleCount())) {
            try {
                holder.saleCountText.setText(smartCardBean.getSaleCount());
                holder.saleCountText.setVisibility(View.VISIBLE);
            } catch (RuntimeException e) {
                LogC.errorWithFlagRaw(TAG, "Integer.parseInt fail, RuntimeException", false);
            } catch (Exception e) {
                LogC.errorWithFlagRaw(TAG, "Integer.parseInt fail, Exception", false);
            }
        } else {
            holder.saleCountText.setVisibility(View.GONE);
        }
        // 智能推荐语
        if (!TextUtils.isEmpty(smartCardBean.getPromoteText())) {
            holder.promoteText.setText(smartCardBean.getPromoteText());
            holder.promoteText.setVisibility(View.VISIBLE);
        } else {
            holder.promoteText.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public SmartCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(context).inflate(R.layout.item_smart_card, parent, false);
        return new SmartCardViewHolder(view, clickCallBack);
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Replaces the list reference without copying it, then redraws every row.
     */
    public void setCardList(List<BaseServiceCardBean> mCardList) {
        this.cardList = mCardList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return cardList == null ? 0 : cardList.size();
    }

    public class SmartCardViewHolder extends RecyclerView.ViewHolder {
        public CardImage productImage;

        public TextView titleText;

        public TextView priceText;

        public TextView saleCountText;

        public TextView promoteText;

        private SmartCardViewHolder(@NonNull View itemView, ClickCallBack callBack) {
            super(itemView);
            productImage = itemView.findViewById(R.id.iv_product);
            titleText = itemView.findViewById(R.id.tv_title);
            priceText = itemView.findViewById(R.id.tv_price);
            saleCountText = itemView.findViewById(R.id.tv_sale_count);
            promoteText = itemView.findViewById(R.id.tv_promote_product);
            productImage.setCornerSize(12f);
            // Registered once per holder; the position and bean are read at click time through
            // getLayoutPosition, so a click follows whatever item the holder now shows. A null
            // callback skips delivery, but the click still reaches the analytics hook.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onItemClick(
                                getLayoutPosition(),
                                cardList.get(getLayoutPosition()));
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
    }

    /**
     * Implemented by the host to receive taps on card rows, with the tapped row's position and
     * bean.
     */
    public interface ClickCallBack {
        void onItemClick(int position, BaseServiceCardBean smartCardBean);
    }
}
