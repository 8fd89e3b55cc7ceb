/*
 * Shows rewards as pages of three equal-width columns, each an icon above a centred caption built
 * in code. getCount is the page count rounded up. instantiateItem builds page p from rewards p*3
 * through p*3+2 and hides column slots past the end of the list. The first page built measures
 * itself and fixes the pager container's height, and the height is stored in itemHeight so later
 * pages skip this. Column taps report the reward's index in the whole list to an optional
 * listener, and then to the click instrumentation.
 */
package com.huawei.wallet.business.huaweicard.function.equity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwviewpager.widget.HwPagerAdapter;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.List;

public class PlatinumPagerAdapter extends HwPagerAdapter {
    public static final String TAG = "PlatinumPagerAdapter";

    /**
     * The count is a float so that getCount divides without integer truncation; index arithmetic
     * casts it back to int.
     */
    public static final float COLUMN_COUNT = 3f;

    /**
     * Stays 0 until the first page has been measured; createPage uses 0 to decide whether to size
     * the container.
     */
    public int itemHeight;

    public List<RewardInfo> rewardInfos;

    public OnItemClickListener onItemClickListener;

    public PlatinumPagerAdapter(List<RewardInfo> rewardInfos) {
        this.rewardInfos = rewardInfos;
    }

    /**
     * The returned layout has the icon at child 0 and the text at child 1. createPage depends on
     * this order when it casts the children.
     */
    public final LinearLayout createItemView(Context context) {
        // 子itemView Start
        HwImageView itemViewIcon = new HwImageView(context);

        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
            UiUtil.dpToPx(context, 24.0F),
            UiUtil.dpToPx(context, 24.0F));
        itemViewIcon.setLayoutParams(iconParams);

        HwTextView itemViewText = new HwTextView(context);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(
            0, UiUtil.dpToPx(context, 8.0F), 0, 0);
        itemViewText.setLayoutParams(textParams);
        int padding = context.getResources()
            .getDimensionPixelOffset(R.dimen.emui_dimens_text_margin_fifth);
        itemViewText.setPadding(padding, 0, padding, 0);
        itemViewText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        itemViewText.setTextColor(HuaweiCardUiUtil.getThemeColor(context,
            android.R.attr.textColorSecondary));
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension, already converted to pixels by
        // getDimension, is not scaled again.
        itemViewText.setTextSize(0,
            context.getResources().getDimension(R.dimen.text_size_12sp));
        // 子itemView End

        // itemView Start
        LinearLayout itemView = new LinearLayout(context);
        // Zero width with weight 1 splits the page row into three equal columns.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        itemView.setLayoutParams(params);
        itemView.setGravity(Gravity.CENTER_HORIZONTAL);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.addView(itemViewIcon);
        itemView.addView(itemViewText);
        // itemView End

        return itemView;
    }

    public final View createPage(ViewGroup container, int position) {
        // 三列layout
        LinearLayout pageView = new LinearLayout(container.getContext());
        LinearLayout.LayoutParams pageParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        pageView.setLayoutParams(pageParams);

        for (int i = 0; i < COLUMN_COUNT; i++) {
            // This is the global reward index; for example, page 1, column 2 gives 1*3+2 = 5.
            int rewardIndex = position * (int) COLUMN_COUNT + i;
            LinearLayout itemView = createItemView(container.getContext());

            if (rewardIndex < rewardInfos.size()) {
                GlideUtils.loadImage(container.getContext(),
                    rewardInfos.get(rewardIndex).getIconUrl(),
                    (HwImageView) itemView.getChildAt(0));
                ((HwTextView) itemView.getChildAt(1)).setText(
                    rewardInfos.get(rewardIndex).getName());
            } else {
                // INVISIBLE keeps the empty slot's share of the width, so a short last page still
                // lines up in thirds. For example, 7 rewards give a third page with index 6 and
                // two invisible slots.
                itemView.setVisibility(View.INVISIBLE);
            }
            pageView.addView(itemView);
            itemView.setOnClickListener((v) -> handleItemClick(rewardIndex, v));
        }
        container.addView(pageView);

        if (itemHeight == 0) {
            // UNSPECIFIED in both directions yields the page's natural height, which then replaces
            // the container's layout height once.
            pageView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            layoutParams.height = itemHeight = pageView.getMeasuredHeight();
            container.setLayoutParams(layoutParams);
        }

        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
        @NonNull Object object) {
        // The object is the page view that instantiateItem returned.
        View pagerContainer = (View) object;
        container.removeView(pagerContainer);
    }

    @HAInstrumented
    public final void handleItemClick(int position, View v) {
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(position);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public int getCount() {
        // For example, 7 rewards give ceil(7/3f) = ceil(2.33) = 3 pages, 6 give 2, and an empty or
        // null list gives 0.
        return rewardInfos == null ? 0 : (int) Math.ceil(
            rewardInfos.size() / COLUMN_COUNT);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page view is its own key object, so an identity check is enough.
        return view == object;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 点击监听
     */
    public interface OnItemClickListener {
        /**
         * 点击事件
         *
         * @param pos 点击item下标
         */
        void onItemClick(int pos);
    }
}
