/*
 * Binds MainSubTitleBean items into VipListItemView rows, choosing each row's button text and
 * which of the top icon, add button and had-add button is shown. The settings btnString,
 * showTopIcon and hideBtnLayout are plain fields read at bind time, so a change reaches only rows
 * bound afterwards. When a screen reader was on at construction, holders are built without the
 * adapter and bindClickListeners attaches an AddOrUseClickListener to each visible button.
 * Otherwise holders receive the adapter through the two-argument VipViewHolder constructor, and no
 * button listeners are set here.
 */
package com.huawei.wallet.customview.servicecard.vip;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.BaseServiceCardAdapter;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.ServiceCardViewHolder;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

public class VipListAdapter extends BaseServiceCardAdapter {
    public static final String TAG = "VipListAdapter";
    /**
     * Button text for rows whose item does not have isAddByPassType equal to 1; until setBtnString
     * is called it is null, and that null is passed to each row.
     */
    public String btnString;

    /**
     * When true, every row bound afterwards shows topIcon and hides both buttons, whatever the
     * item's type.
     */
    public boolean showTopIcon = false;

    /**
     * Read at the end of each bind by updateBtnLayoutVisibility; true hides mBtnLayout with GONE,
     * false makes it VISIBLE.
     */
    public boolean hideBtnLayout = false;

    public boolean accessibilityEnabled;

    public VipListAdapter(Context context) {
        super(context);
        // The screen-reader state is read once, here. A later change does not affect which holder
        // constructor createItemViewHolder picks or whether bindClickListeners attaches listeners.
        accessibilityEnabled = AccessibilityUtil.isScreenReaderEnabled(context);
    }

    @Override
    public void bindItemViewHolder(ServiceCardViewHolder holder, int pos) {
        BaseServiceCardBean bean = items.get(pos);
        // A bean or holder of the wrong type is logged and the row is left untouched, including
        // its button layout visibility.
        if (!(bean instanceof MainSubTitleBean)) {
            LogC.errorWithFlagRaw("VipListAdapter", "onBindViewHolder bean no instanceof MainSubTitleBean", false);
            return;
        }
        if (!(holder instanceof VipViewHolder)) {
            LogC.errorWithFlagRaw("VipListAdapter", "onBindViewHolder holder no instanceof VipViewHolder", false);
            return;
        }
        MainSubTitleBean item = (MainSubTitleBean) bean;
        VipViewHolder vipViewHolder = (VipViewHolder) holder;
        vipViewHolder.itemView.setCardData(item);

        // Items of type 1 get the localized oversea_coupon_use_global text instead of the
        // adapter-wide btnString.
        if (item.getIsAddByPassType() == 1) {
            vipViewHolder.itemView.setBtnString(context.getString(R.string.oversea_coupon_use_global));
        } else {
            vipViewHolder.itemView.setBtnString(btnString);
        }

        // Visibility and listeners change only when all three views were found in the layout; a
        // row missing any of them keeps its previous visibility.
        if (vipViewHolder.itemView.topIcon != null && vipViewHolder.itemView.addButton != null
            && vipViewHolder.itemView.hadAddButton != null) {
            // Example: with showTopIcon false, a type 1 item gives topIcon GONE, hadAddButton
            // VISIBLE and addButton GONE, while a type 0 item swaps the two buttons.
            if (showTopIcon) {
                vipViewHolder.itemView.topIcon.setVisibility(View.VISIBLE);
                vipViewHolder.itemView.addButton.setVisibility(View.GONE);
                vipViewHolder.itemView.hadAddButton.setVisibility(View.GONE);
            } else {
                vipViewHolder.itemView.topIcon.setVisibility(View.GONE);
                if (item.getIsAddByPassType() == 1) {
                    vipViewHolder.itemView.hadAddButton.setVisibility(View.VISIBLE);
                    vipViewHolder.itemView.addButton.setVisibility(View.GONE);
                } else {
                    vipViewHolder.itemView.hadAddButton.setVisibility(View.GONE);
                    vipViewHolder.itemView.addButton.setVisibility(View.VISIBLE);
                }
            }
            // 添加/使用 按钮 的点击事件（只有在默认点击事件加不上的时候，才会自己设置点击事件）
            bindClickListeners(vipViewHolder.itemView, vipViewHolder.getAdapterPosition());
        }

        // Runs even when the three-view check above fails, so hideBtnLayout still applies to such
        // rows.
        updateBtnLayoutVisibility(vipViewHolder);
    }

    @Override
    public ServiceCardViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // With a screen reader on, the holder gets no adapter reference, and clicks are wired per
        // button in bindClickListeners instead.
        if (accessibilityEnabled) {
            return new VipViewHolder(new VipListItemView(context));
        } else {
            return new VipViewHolder(new VipListItemView(context), this);
        }
    }

    /**
     * Must run after the visibility settings in bindItemViewHolder, because only buttons that are
     * VISIBLE at that moment get a listener; without a screen reader it returns at once.
     */
    public final void bindClickListeners(VipListItemView vipListItemView, int position) {
        if (!accessibilityEnabled) {
            return;
        }
        if (vipListItemView.addButton != null && vipListItemView.addButton.getVisibility() == View.VISIBLE) {
            vipListItemView.addButton.setOnClickListener(new AddOrUseClickListener(position));
        }
        if (vipListItemView.hadAddButton != null && vipListItemView.hadAddButton.getVisibility() == View.VISIBLE) {
            vipListItemView.hadAddButton.setOnClickListener(new AddOrUseClickListener(position));
        }
    }

    /**
     * Keeps the adapter position captured at bind time and, on click, passes the item at that
     * position to the adapter's item click listener.
     */
    public class AddOrUseClickListener implements View.OnClickListener {
        public int position;

        public AddOrUseClickListener(int position) {
            this.position = position;
        }

        @Override
        @HAInstrumented
        public void onClick(View view) {
            // A click judged a double click is dropped, but it is still reported to the click
            // instrumentation before returning.
            if (NoDoubleClickUtils.isDoubleClick()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            /* 触发 mItemClickListener 里面*/
            getItemClickListener().onItemClick(getItem(position));
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    public static class VipViewHolder extends ServiceCardViewHolder {
        public VipListItemView itemView;

        public VipViewHolder(@NonNull AbstractServiceCardView itemView) {
            super(itemView);
            // This constructor casts without checking, so it needs a VipListItemView; the adapter
            // variant below checks first and otherwise leaves itemView null.
            this.itemView = (VipListItemView) itemView;
        }

        public VipViewHolder(AbstractServiceCardView itemView, BaseServiceCardAdapter adapter) {
            super(itemView, adapter);
            if (itemView instanceof VipListItemView) {
                this.itemView = (VipListItemView) itemView;
            }
        }
    }

    /**
     * Like the other setters, this only affects rows bound afterwards; rows already shown keep
     * their state until they are rebound.
     */
    public void setBtnString(String btnString) {
        this.btnString = btnString;
    }

    public void setShowTopIcon(boolean show) {
        this.showTopIcon = show;
    }

    public void setHideBtnLayout(boolean hideBtnLayout) {
        this.hideBtnLayout = hideBtnLayout;
    }

    /**
     * 根据 hideBtnLayout 标志位，更新 BtnLayout 的可见性
     *
     * @param viewHolder VipViewHolder, to get itemView.mBtnLayout
     */
    public final void updateBtnLayoutVisibility(VipViewHolder viewHolder) {
        // Skipped when the inflated layout has no ll_btn view.
        if (viewHolder.itemView.mBtnLayout != null) {
            viewHolder.itemView.mBtnLayout.setVisibility(hideBtnLayout ? View.GONE : View.VISIBLE);
        }
    }
}
