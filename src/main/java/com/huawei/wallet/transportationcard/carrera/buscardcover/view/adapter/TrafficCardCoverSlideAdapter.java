/*
 * Backs the vertically slid multi card cover list. Each item binds its ItemBean cover like the
 * other cover adapters and gets a width computed from the safe side distance and the max start
 * margin. On bind it also gets a themed delete button. A delete tap is debounced and forwarded to
 * the item click listener, which must be a SlideDeletePresent, along with the position from bind
 * time and the item then at that index.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.dynamicanimation.util.LogX;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.ItemBean;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseCoverRecyclerViewAdapter;
import com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm.BaseDataBindingViewHolder;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;
import com.huawei.wallet.transportationcard.carrera.buscardcover.viewmodel.present.SlideDeletePresent;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

/**
 * 上下滑动多卡蛋夹展示adapter
 *
 */
public class TrafficCardCoverSlideAdapter extends BaseCoverRecyclerViewAdapter {

    private static final String TAG = TrafficCardCoverSlideAdapter.class.getSimpleName();


    public TrafficCardCoverSlideAdapter(Context context, int layoutId, int variableId) {
        super(context, layoutId, variableId);
    }

    @Override
    public void convert(BaseDataBindingViewHolder holder, Object o) {
        LogC.i(TAG, "convert ");
        if (o instanceof ItemBean) {
            holder.setBinding(mVariableId, ((ItemBean) o).getCoverItem());
        } else {
            super.convert(holder, o);
        }
    }

    /**
     * 重写方法动态设置宽度
     */
    @Override
    public void setItemWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int itemMaxMarginStart = mContext.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
        // Both side margins equal start. For example, a safe distance of 24 px plus a max start of
        // 24 px gives 48 px on each side, and TrafficCoverUtils derives the item width from these.
        int start = UiUtil.getSafeSideDistance() + itemMaxMarginStart;
        // getLayoutParams must return a non-null object here, or this assignment throws
        // NullPointerException.
        layoutParams.width = TrafficCoverUtils.getCoverItemWidth(mContext, start, start);
        view.setLayoutParams(layoutParams);
        LogC.d("BaseMvvmRecyclerViewAdapter", " onCreateViewHolder width = "
                + layoutParams.width);
    }

    @Override
    public void onBindViewHolder(BaseDataBindingViewHolder holder, final int position) {
        super.onBindViewHolder(holder,position);
        View btnDelete = holder.itemView.findViewById(R.id.delete_icon);
        // The theme is read on every bind, so rebinding rows picks up the current theme without
        // recreating the adapter.
        boolean darkTheme = BaseActionBarUtil.getDarkTheme(mContext);
        if (btnDelete != null) {
            if (darkTheme) {
                btnDelete.setBackgroundResource(R.color.emui_button_default);
            } else {
                btnDelete.setBackgroundResource(R.color.emui_button_default_dark);
            }
            // Each bind replaces the previous listener, so a recycled view deletes the position of
            // its latest bind.
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    deleteItem(position, v);
                }
            });
        }
    }

    private void deleteItem(int position, View v) {
        // Drops a second tap that NoDoubleClickUtils reports as too fast, so one delete is not
        // sent twice.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogX.d("BaseMvvmRecyclerViewAdapter",
                    "BaseCoverRecyclerViewAdapter onClick FastDoubleClick");
            return;
        }
        ((SlideDeletePresent)mOnItemClickLitener).onDeleteClick(v, position, (ItemBean) mDatas.get(position));
    }

}
