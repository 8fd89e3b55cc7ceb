/*
 * Adapter that binds LifeServiceCardBean items to ExclusiverRightsServiceCardView rows in a list.
 * createItemViewHolder gives each holder a new card view. bindItemViewHolder checks the bean and
 * holder types, pushes the bean into the card, has the card set its own padding and width from the
 * item count, position, grid flag and column count, and then passes on the shared click listener.
 * The grid flag and column count are read on every bind, so set them through the setters before
 * the list binds; rows already bound keep their old layout until they are bound again.
 */
package com.huawei.wallet.customview.servicecard.liferecyclerview.view.exclusiverights;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.base.LifeServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.LifeServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;

/**
 * 生活卡片的数据适配器
 *
 */
public class ExclusiverRightsServiceCardAdapter extends LifeServiceCardAdapter {

    public static final String TAG = "ExclusiverRightsServiceCardAdapter";

    /**
     * Read on every bind; when true the card takes one of its grid padding paths instead of the
     * linear path.
     */
    public boolean useGridLayout;

    /**
     * Only used when useGridLayout is true: above 1 selects per-column padding, exactly 1 selects
     * single-column padding, and any other value falls through to the linear path.
     */
    public int columnCount;

    public ExclusiverRightsServiceCardAdapter(Context context) {
        super(context);
    }

    /**
     * 绑定视图信息/view and data 数据绑定
     *
     * @param holder   ServiceCardViewHolder
     * @param position int  这个position相当页面上面第几个item卡片
     */
    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int position) {
        // The position indexes items directly; a bean of another type is logged and the row is
        // left showing whatever it had before.
        final BaseServiceCardBean bean = items.get(position);
        // 判断bean是否是LifeServiceCardAdapter自定义的bean
        if (!(bean instanceof LifeServiceCardBean)) {
            LogC.errorWithFlagRaw(TAG, "onBindViewHolder bean is not "
                    + "instanceof ExclusiverRightsServiceCardAdapter", false);
            return;
        }

        // 判断holder是否是LifeServiceCardAdapter自定义的ViewHolder
        if (!(holder instanceof ExclusiverRightsServiceViewHolder)) {
            // A holder of another type is logged and skipped, so the row gets no data, sizing or
            // listener.
            LogC.errorWithFlagRaw(TAG, "onBindViewHolder holder is "
                    + "not instanceof ExclusiverRightsServiceCardAdapter", false);
            return;
        }
        // Order matters: data first, then padding and width from getItemCount() and this position,
        // then the listener the goods slots call.
        LifeServiceCardBean cardBean = (LifeServiceCardBean) bean;
        // 强制类型转化，必须是自定义的holder
        ExclusiverRightsServiceViewHolder exclusiverRightsServiceViewHolder = (ExclusiverRightsServiceViewHolder) holder;

        // 给view 设置数据，view要绑定数据
        exclusiverRightsServiceViewHolder.cardView.setCardData(cardBean);
        // 重新计算宽度
        exclusiverRightsServiceViewHolder.cardView.setCardImgLayoutParams(getItemCount(),
                position, useGridLayout, columnCount);
        // A null listener is not pushed to the card, so a recycled card keeps the listener it was
        // given at an earlier bind.
        if (exclusiverClickListener != null) {
            exclusiverRightsServiceViewHolder.cardView.setListener(exclusiverClickListener);
        } else {
            LogC.info(TAG, "onExclusiverClickListener is null");
        }

    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored, so every row is this one card kind; each holder gets its own
        // card view built with the adapter's context.
        return new ExclusiverRightsServiceViewHolder(new ExclusiverRightsServiceCardView(context), this);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, and this count is also the itemCount the card uses for
        // its first/last and width decisions.
        return items == null ? 0 : items.size();
    }

    /**
     * 是否是网格布局结构
     *
     * @return true 网格布局  false 线性布局
     */
    public boolean isGridLayout() {
        return useGridLayout;
    }

    /**
     * 设置列数
     *
     * @param columnCount 列数
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    /**
     * 设置是否是网格布局结构
     *
     * @param isGridLayout 是否是网格布局结构
     */
    public void setGridLayout(final boolean isGridLayout) {
        this.useGridLayout = isGridLayout;
    }

    /**
     * One callback per goods slot; the card calls the matching one only when a listener is set and
     * that slot's redirect URL is not empty.
     */
    public interface OnExclusiverClickListener {
        /**
         * 第一个商品被点击
         *
         * @param bean 点击后需要传递的对象
         */
        void onGoodsOneClick(LifeServiceCardBean bean);

        /**
         * 第二个商品被点击
         *
         * @param bean 点击后需要传递的对象
         */
        void onGoodsTwoClick(LifeServiceCardBean bean);

        /**
         * 第三个商品被点击
         *
         * @param bean 点击后需要传递的对象
         */
        void onGoodsThreeClick(LifeServiceCardBean bean);
    }

    /**
     * Stored in the inherited field that bindItemViewHolder reads, so it reaches a card only when
     * that row is next bound.
     */
    @Override
    public void setExclusiverClickListener(
            OnExclusiverClickListener onExclusiverClickListener) {
        this.exclusiverClickListener = onExclusiverClickListener;
    }

    /**
     * Keeps the typed card view so bind can call setCardData, setCardImgLayoutParams and
     * setListener without casting again.
     */
    public static class ExclusiverRightsServiceViewHolder extends ServiceCardViewHolder {

        public ExclusiverRightsServiceCardView cardView;

        public ExclusiverRightsServiceViewHolder(@NonNull ExclusiverRightsServiceCardView cardView) {
            super(cardView);
            this.cardView = cardView;
        }

        /**
         * The constructor createItemViewHolder uses; it also hands the adapter to the base holder.
         */
        public ExclusiverRightsServiceViewHolder(ExclusiverRightsServiceCardView view, BaseServiceCardAdapter adapter) {
            super(view, adapter);
            cardView = view;
        }


    }
}
