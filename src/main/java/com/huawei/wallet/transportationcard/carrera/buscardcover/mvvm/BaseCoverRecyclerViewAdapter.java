/*
 * Data-binding list adapter for cover items: it inflates the given layout, sizes each item for one
 * or two columns, binds the element under the given variable id and wires the clicks.
 * onCreateViewHolder binds the inflated view and sets its width. The base onBindViewHolder calls
 * convert and then handleBindViewHolder, which rounds the card image corners and attaches a
 * download-button listener with a double-click guard plus a whole-item listener. Both listeners
 * report to the listener held by the base adapter, which must implement BaseCoverItemPresent for
 * downloads to work.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.mvvm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.dynamicanimation.util.LogX;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.support.widget.HwDownLoadWidget;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.buscardcover.util.TrafficCoverUtils;

public class BaseCoverRecyclerViewAdapter extends BaseMvvmRecyclerViewAdapter {

    /**
     * Layout inflated for every item, whatever the viewType.
     */
    protected int mLayoutId;

    /**
     * Corner radius read once in the constructor and applied to each bound card image.
     */
    protected float imgCornerSize;

    /**
     * @param context    上下文
     * @param layoutId   , item的布局文件
     * @param variableId , BR文件中的类型标志id
     */
    public BaseCoverRecyclerViewAdapter(Context context, int layoutId, int variableId) {
        super(context, variableId);
        mLayoutId = layoutId;
        // Reads from mContext, which the base constructor has just set.
        imgCornerSize = UiUtil.getResourcesXmlDdf(mContext, R.dimen.emui_corner_radius_mediums);
    }

    @Override
    protected void setItemWidth(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // In the one-column case, each side's inset is this start padding plus the safe side
        // distance. For example, 24 px of padding and 0 px of safe side give 24 px on both sides.
        int paddingStartAndEnd = mContext.getResources().getDimensionPixelOffset(R.dimen.emui_dimens_max_start);
        int safeSideInMode = UiUtil.getSafeSideDistance();
        int screenType = UiUtil.getScreenStatus(mContext);
        // 屏幕状态为1时按两列计算宽度
        if (screenType == 1) {
            // Screen status 1 takes the two-column width from TrafficCoverUtils; any other status
            // takes the single-column width with the insets computed above.
            params.width = TrafficCoverUtils.getTwoColumnsCoverItemWidth(itemView.getContext(), 0,
                    itemView.getContext().getResources().getDimension(R.dimen.margin_l));
        } else {
            params.width = TrafficCoverUtils.getCoverItemWidth(mContext, paddingStartAndEnd + safeSideInMode,
                    paddingStartAndEnd + safeSideInMode);
        }
        itemView.setLayoutParams(params);
        LogX.d("BaseMvvmRecyclerViewAdapter", " onCreateViewHolder width = " + params.width);
    }

    @Override
    public void convert(BaseDataBindingViewHolder holder, Object element) {
        // Executes the pending bindings at once, so the view shows the new element before
        // handleBindViewHolder runs.
        holder.setBinding(mVariableId, element);
    }

    @Override
    protected void handleBindViewHolder(BaseDataBindingViewHolder holder, final int position) {
        // findViewById returns null when the item layout lacks the id, so a layout without a card
        // image or download button still binds.
        CardImage cardFaceView = (CardImage) holder.itemView.findViewById(R.id.faceView);
        if (cardFaceView != null) {
            cardFaceView.setCornerSize(imgCornerSize);
        }
        HwDownLoadWidget downLoadButton = (HwDownLoadWidget) holder.itemView.findViewById(R.id.progress_button);
        if (downLoadButton != null) {
            // Each bind sets a fresh listener that replaces the old one. It captures this bind's
            // position, so it reports the position the holder was last bound at.
            downLoadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click on a view that WalletDoubleClickUtil reports as a repeat is dropped,
                    // keyed by that view's identity hash.
                    if (WalletDoubleClickUtil.isDoubleClick(System.identityHashCode(view))) {
                        LogX.d("BaseMvvmRecyclerViewAdapter", "BaseCoverRecyclerViewAdapter onClick FastDoubleClick");
                        return;
                    }
                    // Requires the listener to implement BaseCoverItemPresent; any other
                    // BaseMvvmItemPresent makes this cast throw ClassCastException.
                    if (mOnItemClickLitener != null) {
                        ((BaseCoverItemPresent) mOnItemClickLitener).onDownLoadClick(view, position,
                                mDatas.get(position));
                    }
                }
            });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickLitener != null) {
                    // Whole-item clicks go through the plain BaseMvvmItemPresent callback and skip
                    // the double-click check.
                    mOnItemClickLitener.onItemClick(view, position, mDatas.get(position));
                }
            }
        });
    }

    @Override
    public BaseDataBindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        // Attaches the generated binding to the inflated view. The width is set before the holder
        // is returned, so every holder is sized once, at creation.
        ViewDataBinding binding = DataBindingUtil.bind(itemView);

        setItemWidth(itemView);
        return new BaseDataBindingViewHolder(binding);
    }
}
