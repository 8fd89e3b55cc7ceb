/*
 * Recycler adapter for card-cover rows. Each row is inflated from itemLayoutId as a data-binding
 * layout, sized to the screen width minus side insets, and bound to its item through the variable
 * id given to the base class. A tap on the row goes to the presenter's onItemClick. A tap on the
 * row's progress button passes a repeat-click check and then goes to onCoverItemClick. Both
 * listeners report the click to analytics instrumentation.
 */
package com.huawei.wallet.cardart.mvvm;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.phone.hwprogressbutton.widget.HwProgressButton;
import com.huawei.wallet.cardart.R;
import com.huawei.wallet.cardart.bean.ItemBean;
import com.huawei.wallet.cardart.util.CardArtUtils;
import com.huawei.wallet.cardart.util.UIUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;

public class BaseCoverRecyclerViewAdapter extends BaseMvvmRecyclerViewAdapter {

    /**
     * Layout inflated for every row. It is separate from the inherited layoutId, which this
     * adapter uses as a binding variable id.
     */
    public int itemLayoutId;


    @Override
    public void setItemWidth(final View itemView) {
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        Resources resources = this.context.getResources();
        int marginPx = resources.getDimensionPixelOffset(com.huawei.base.R.dimen.margin_l);
        int safeSideDistance = UiUtil.getSafeSideDistance();
        if (UiUtil.getScreenStatus(this.context) == 1) {
            layoutParams.width = CardArtUtils.getCenteredOffsetWithPadding(itemView.getContext(), ((int) this.context.getResources().getDimension(com.huawei.base.R.dimen.margin_l)) + safeSideDistance, safeSideDistance + ((int) this.context.getResources().getDimension(com.huawei.base.R.dimen.margin_l)), (int) this.context.getResources().getDimension(com.huawei.cp3.R.dimen.wallet_dimens_default_end));
        } else {
            layoutParams.width = CardArtUtils.getAvailableWidthPx(this.context, safeSideDistance + marginPx, safeSideDistance + marginPx);
        }
        itemView.setLayoutParams(layoutParams);
        LogC.debug("BaseMvvmRecyclerViewAdapter", " onCreateViewHolder width = " + layoutParams.width);
    }

    /**
     * i2 is passed to the base class as layoutId, and bindItem then uses it as the data-binding
     * variable id.
     */
    public BaseCoverRecyclerViewAdapter(Context context, int itemLayoutId, int i2) {
        super(context, i2);
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public void bindItem(final BaseDataBindingViewHolder holder, Object obj) {
        holder.bindVariable(this.layoutId, obj);
    }

    @Override
    public void bindItemView(final BaseDataBindingViewHolder holder, final int position) {
        // Rows that lack ll_card or progress_button skip those steps, but the row click listener
        // is still installed.
        LinearLayout linearLayout = (LinearLayout) holder.itemView.findViewById(R.id.ll_card);
        if (linearLayout != null) {
            if (BaseActionBarUtil.isDarkTheme(this.context)) {
                UIUtil.setCardPanelBackground(linearLayout);
            } else {
                linearLayout.setBackground(this.context.getResources().getDrawable(R.drawable.shape_traffic_card_cover_bg));
            }
        }
        final HwProgressButton hwProgressButton = (HwProgressButton) holder.itemView.findViewById(R.id.progress_button);
        if (hwProgressButton != null) {
            Object obj = this.data.get(position);
            // Only solid cover items get the card-link label and description; other items keep the
            // button's existing idle text.
            if ((obj instanceof ItemBean) && CardArtUtils.isSolidCoverItem(((ItemBean) obj).getCoverItem())) {
                hwProgressButton.setContentDescription(this.context.getString(com.huawei.pay.R.string.hwpay_mbe_card_link_info));
                hwProgressButton.setIdleText(this.context.getString(com.huawei.pay.R.string.hwpay_mbe_card_link_info));
            }
            // The value 2 is View.IMPORTANT_FOR_ACCESSIBILITY_NO, which hides the inner progress
            // bar from accessibility services.
            ViewCompat.setImportantForAccessibility(hwProgressButton.getProgressBar(), 2);
            hwProgressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View v) {
                    // Repeat taps on the same view, keyed by its identity hash, are ignored but
                    // still reported to instrumentation.
                    if (WalletDoubleClickUtil.isRepeatIntClick(System.identityHashCode(v))) {
                        LogC.debug("BaseMvvmRecyclerViewAdapter", "BaseCoverRecyclerViewAdapter onClick FastDoubleClick");
                        ViewClickInstrumentation.clickOnView(v);
                        return;
                    }
                    // The cast requires the presenter to implement BaseCoverItemPresent. The
                    // position used is the one captured when the row was bound.
                    if (BaseCoverRecyclerViewAdapter.this.itemPresenter != null) {
                        ((BaseCoverItemPresent) BaseCoverRecyclerViewAdapter.this.itemPresenter).onCoverItemClick(v, position, BaseCoverRecyclerViewAdapter.this.data.get(position));
                    }
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (BaseCoverRecyclerViewAdapter.this.itemPresenter != null) {
                    BaseCoverRecyclerViewAdapter.this.itemPresenter.onItemClick(v, position, BaseCoverRecyclerViewAdapter.this.data.get(position));
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    @Override
    public BaseDataBindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching still gives the view layout params, which
        // setItemWidth edits before the holder is created.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(this.itemLayoutId, parent, false);
        ViewDataBinding binding = DataBindingUtil.bind(inflate);
        setItemWidth(inflate);
        return new BaseDataBindingViewHolder(binding);
    }
}
