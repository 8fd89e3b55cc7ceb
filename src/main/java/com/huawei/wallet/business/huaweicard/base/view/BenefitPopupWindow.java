/*
 * Shows a centered popup that presents either a single reward's details or a reward package's item
 * list, reusing one inflated layout for both. The constructor inflates the layout, caches its
 * views, links the over-scroll wrapper to the scroll view and fixes the width. showRewardInfo and
 * showRewardPackage then fill the shared views, switch which of the description, see-more link and
 * list are visible, and display the popup. The activity is held only weakly, so each show call
 * first checks that it is still alive and logs and returns if not. After each fill, a posted task
 * resets the scroll position to the top.
 */
package com.huawei.wallet.business.huaweicard.base.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwoverscrolllayout.widget.HwOverScrollLayout;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.common.GlideMultiSizeIconBitmapTransformation;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.equity.common.RewardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.RewardPopAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RewardDesUrlBuilder;
import com.huawei.wallet.commonbase.packageinfo.WalletPackageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 显示权益介绍的浮窗
 *
 */
public class BenefitPopupWindow extends PopupWindow {
    public static final String LOG_TAG = "BenefitPopupWindow";

    /**
     * Total horizontal margin subtracted from the screen width on normal screens; a centered popup
     * leaves half of it, 16dp, on each side.
     */
    public static final int SIDE_MARGIN_DP = 32;
    /**
     * Width used instead on wide screens, whatever the actual screen width.
     */
    public static final int FIXED_WIDTH_DP = 328;

    /**
     * Weak so the popup does not keep a finished activity from being collected; both show methods
     * bail out when it has been cleared.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Card id passed on to the see-more URL builder and to the package list adapter.
     */
    public final String cardId;
    public final View popupView;
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView summaryView;
    public final TextView descriptionView;
    public final TextView seeMoreView;
    public final RecyclerView recyclerView;
    public final NestedScrollView scrollView;

    /**
     * 构造并初始化控件
     *
     * @param activity 弹窗所绑定的活动
     * @param cardOriginId 权益所属的卡Id
     */
    public BenefitPopupWindow(@NonNull Activity activity, String cardOriginId) {
        super(activity);
        this.activityRef = new WeakReference<>(activity);
        this.cardId = cardOriginId;

        LayoutInflater inflater = LayoutInflater.from(activity);
        popupView = inflater.inflate(R.layout.benefit_popup_window_new, (ViewGroup) getContentView(),
            false);

        iconView = popupView.findViewById(R.id.iv_benefit_icon);
        nameView = popupView.findViewById(R.id.tv_benefit_name);
        summaryView = popupView.findViewById(R.id.tv_benefit_summary);
        descriptionView = popupView.findViewById(R.id.tv_benefit_description);
        seeMoreView = popupView.findViewById(R.id.tv_see_more);
        recyclerView = popupView.findViewById(R.id.benefit_recycler_view);

        scrollView = popupView.findViewById(R.id.scroll_view);

        // Registers the scroll view as the body that the over-scroll layout tracks, with the
        // header scrolling along with it.
        HwOverScrollLayout overScrollLayout = popupView.findViewById(
            R.id.hw_over_scroll_view_benefit_popup);
        overScrollLayout.setBodyChild(scrollView);
        overScrollLayout.setHeadChildScrollWithBodyChildEnable(true);

        setContentView(popupView);
        // The width is set now because showRewardPackage measures its content with getWidth() as
        // an exact width spec.
        updatePopupWidth(activity);
        update();

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.mypopwindow_anim_style);
    }

    /**
     * 根据给定的参数设置弹窗内容，并显示，展示权益的介绍
     *
     * @param parent 相对屏幕中心布局展示的父视图
     * @param bankId 权益所属的BankId
     * @param rewardInfoList 权益列表
     * @param order 权益介绍位于权益列表的位置
     */
    public void showRewardInfo(View parent, String bankId, List<RewardInfo> rewardInfoList,
        int order) {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(LOG_TAG, "Null for activity", false);
            return;
        }
        // order must be a valid index into rewardInfoList; an out-of-range order throws from
        // List.get, while a null entry is logged and the call returns without showing.
        RewardInfo currentRewardInfo = rewardInfoList.get(order);
        if (currentRewardInfo == null) {
            LogHuaweiCard.error(LOG_TAG, "null reward info in list", false);
            return;
        }

        GlideUtils.loadImage(activity, currentRewardInfo.getIconUrl(), iconView);
        nameView.setText(currentRewardInfo.getName());
        summaryView.setText(currentRewardInfo.getSummary());
        // A previous showRewardPackage call on the same popup may have hidden these views, so they
        // are turned back on here and the package list is hidden.
        descriptionView.setVisibility(View.VISIBLE);
        descriptionView.setText(currentRewardInfo.getDescription());
        seeMoreView.setVisibility(View.VISIBLE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }

        // The listener captures this call's bank id, order and reward, replacing any listener set
        // by an earlier call.
        seeMoreView.setOnClickListener(
            (v) -> onSeeMoreClick(bankId, order, activity, currentRewardInfo, v));

        // Queued rather than run at once, so the reset happens after the new text has been applied
        // and a reused popup opens at the top.
        scrollView.post(this::scrollInfoToTop);
        // Centers the popup in the window that holds parent; the zero offsets keep it exactly
        // centered.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Builds the detail page URL from the card id, the bank id, the reward's position and the app
     * version name, then opens it as a web page; an empty or null URL is only logged. The click is
     * reported to the analytics instrumentation in both cases.
     */
    @HAInstrumented
    public final void onSeeMoreClick(String bankId, int order, Activity activity,
        RewardInfo currentRewardInfo, View view) {
        String url = new RewardDesUrlBuilder(cardId).setBankId(bankId).setOrder(order)
            .setVersion("" + WalletPackageUtil.getInstance().getVersionName(activity)).build(null);
        if (!TextUtils.isEmpty(url)) {
            HuaweiCardPageJumpUtil.getInstance().openWebPageDefault(activity, "", url, bankId);
        } else {
            LogHuaweiCard.error(LOG_TAG, currentRewardInfo + " of " + order + " with null url", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void scrollInfoToTop() {
        scrollView.scrollTo(0, 0);
    }

    /**
     * 根据给定的参数设置弹窗内容，并显示，展示权益的包信息
     *
     * @param parent 相对屏幕中心布局展示的父视图
     * @param rewardPackage 给定的权益包
     */
    @SuppressLint("NotifyDataSetChanged")
    public void showRewardPackage(View parent, RewardPackage rewardPackage) {
        Activity activity = this.activityRef.get();
        if (activity == null) {
            LogHuaweiCard.error(LOG_TAG, "Null for activity when display", false);
            return;
        }

        GlideMultiSizeIconBitmapTransformation.loadIcon(LOG_TAG, activity, iconView,
            rewardPackage.getIconUrl(), 1);
        nameView.setText(rewardPackage.getName());
        summaryView.setText(rewardPackage.getDescription());
        // Reverse of showRewardInfo: the single-reward description and see-more link are hidden
        // and the list takes their place.
        descriptionView.setVisibility(View.GONE);
        seeMoreView.setVisibility(View.GONE);

        // A new adapter is built on every call, so the list shows only the given package.
        RewardPopAdapter popAdapter = new RewardPopAdapter(activity, rewardPackage, cardId);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(popAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL,
                false));
            popAdapter.notifyDataSetChanged();
        }
        scrollView.post(this::scrollPackageToTop);

        // Caps the popup at half the screen height. On a 2400px screen maxHeight is 1200, so
        // content measuring 900 plus 48 of padding gets 948, while content measuring 1200 plus 48
        // is clamped to 1200 and scrolls inside.
        int maxHeight = UiUtil.getRogScreenHeight(BaseCommonContext.getContext()) / 2;
        // Measures at the fixed popup width with the height cap, so the content reports its
        // natural height up to the limit before the window height is chosen.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        int heightWithPadding = popupView.getMeasuredHeight() + popupView.getPaddingTop()
            + popupView.getPaddingBottom();
        setHeight(Math.min(heightWithPadding, maxHeight));
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public final void scrollPackageToTop() {
        scrollView.scrollTo(0, 0);
    }

    /**
     * Uses the screen width minus SIDE_MARGIN_DP, or FIXED_WIDTH_DP on wide screens. For example,
     * at 1080px and density 2.75, 32dp is 88px, giving 992px; on a wide screen 328dp gives about
     * 902px.
     */
    public final void updatePopupWidth(Context context) {
        int marginInPx = UiUtil.dpToPx(context, SIDE_MARGIN_DP);
        int displayWidth = UiUtil.getRogScreenWidth(context);
        int width = displayWidth - marginInPx;

        // 宽屏时窗口使用固定宽度
        if (WalletPhoneStateUtil.isWideScreen()) {
            width = UiUtil.dpToPx(context, FIXED_WIDTH_DP);
        }
        setWidth(width);
    }
}
