/*
 * Shows a DMP recommendation as a snackbar-style view at the bottom of a FrameLayout in a bound
 * activity. The view slides in, then goes away after a set number of timer ticks, on a touch
 * outside it, or when its link is tapped. One shared instance is built by double-checked locking.
 * bind must come before show, which creates the analytics builder; bindData then picks a layout by
 * text width, and showView inflates it, attaches it and slides it in. dismiss reports analytics
 * and slides out, and the end of that animation removes the view and clears snackView and
 * container. That means bind is needed again before the next show.
 */
package com.huawei.wallet.usercenter.main.home.recommend;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.ad.timecounter.ITimerCountUiCallback;
import com.huawei.wallet.ui.ad.timecounter.ITimerCounterPresenter;
import com.huawei.wallet.ui.ad.timecounter.TimerCounterImpl;
import com.huawei.wallet.usercenter.bottom.WalletBottomNavigationView;
import com.huawei.wallet.usercenter.main.home.recommend.analytics.DMPAnalyticsBuilder;
import com.huawei.wallet.usercenter.main.home.recommend.model.DMPRecommendBean;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.SystemBarUtils;
import com.huawei.wallet.walletmain.R;

import java.util.List;

/**
 * DMP推荐弹窗的snackbar样式管理
 */
public class DMPRecommendSnackBarManager {
    public static final String TAG = "DMPRecommendSnackBarManager";

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile DMPRecommendSnackBarManager instance;

    public static final Object LOCK = new Object();

    public Activity activity;

    public FrameLayout container;

    public View snackView;

    public RelativeLayout contentLayout;

    public int leftMargin;

    public int rightMargin;

    public int topOffset;

    public TextView describeView;

    public TextView jumpView;

    /**
     * Set by dismiss and cleared by showView, it stops a second dismiss from reporting analytics
     * or animating again while a slide-out is running.
     */
    public boolean isAnimating = false;

    public TimerCounterImpl timerCounter;

    /**
     * Counts timer ticks since the last show; onTouchOutside ignores touches until at least one
     * tick has passed.
     */
    public int exposureCount = 0;

    /**
     * This class never sets it back to true once disableAutoDismiss clears it, so every later show
     * ends on its first tick.
     */
    public boolean autoDismiss = true;

    public int slideDistance;

    public DMPAnalyticsBuilder analyticsBuilder;

    /**
     * The tick count after which the timer dismisses the snackbar, taken from the bean status in
     * show.
     */
    private int displayTicks;

    public static DMPRecommendSnackBarManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DMPRecommendSnackBarManager();
                }
            }
        }
        return instance;
    }

    public void disableAutoDismiss() {
        this.autoDismiss = false;
        dismiss();
    }

    public void bind(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Margins are 24dp per side plus getExtraMargin, and the slide distance is 200dp. The
     * container stays INVISIBLE until slideIn's animation starts, so the view never flashes in its
     * final place.
     */
    public final void showView(int layoutId) {
        leftMargin = UiUtil.dpToPx(activity, 24);
        rightMargin = UiUtil.dpToPx(activity, 24);
        topOffset =
                UiUtil.dpToPx(activity, 16) + SystemBarUtils.getDefaultBarHeight(activity);
        slideDistance = UiUtil.dpToPx(activity,200);
        snackView = LayoutInflater.from(activity).inflate(layoutId, null);
        contentLayout = snackView.findViewById(R.id.rt_dmp_recommend_content);
        describeView = snackView.findViewById(R.id.tx_describe);
        jumpView = snackView.findViewById(R.id.tx_jump_open);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.leftMargin = leftMargin + UiUtil.getExtraMargin();
        params.rightMargin = rightMargin + UiUtil.getExtraMargin();
        container.setVisibility(View.INVISIBLE);
        container.removeView(snackView);
        container.addView(snackView,params);
        // Clears any leftover flag so the new snackbar can be dismissed.
        isAnimating = false;
        updateBottomMargin();
        slideIn();
    }

    public final void bindData(final DMPRecommendBean bean) {
        // Only the exact tag "zh-CN" uses the Cn texts; every other tag uses the En texts.
        if ("zh-CN".equals(CommonUtil.getLanguageTag())) {
            // showView must run before the setText calls because it assigns describeView and
            // jumpView.
            showView(calculateLayoutId(bean.getDescriptionCn(),bean.getJumpTextCn()));
            if (TextUtils.isEmpty(bean.getDescriptionCn())) {
                describeView.setText("");
            } else {
                describeView.setText(bean.getDescriptionCn());
            }
            if (TextUtils.isEmpty(bean.getJumpTextCn())) {
                jumpView.setText("");
            } else {
                jumpView.setText(bean.getJumpTextCn());
            }
        } else {
            showView(calculateLayoutId(bean.getDescriptionEn(),bean.getJumpTextEn()));
            if (TextUtils.isEmpty(bean.getDescriptionEn())) {
                describeView.setText("");
            } else {
                describeView.setText(bean.getDescriptionEn());
            }

            if (TextUtils.isEmpty(bean.getJumpTextEn())) {
                jumpView.setText("");
            } else {
                jumpView.setText(bean.getJumpTextEn());
            }
        }
    }

    /**
     * Picks the layout from the pixel widths that getTextBounds measures. validWidth is the screen
     * width minus (getExtraMargin + 104) dp. Example at density 3 with no extra margin on a 1080px
     * screen: validWidth is 768. A description of 500 plus a link of 200 gives 700, under 768, so
     * one line. With 700 plus 200 and 200 < 256, it is one_three_line; with a 300 link, it is
     * two_line.
     */
    public final int calculateLayoutId(String desc,String jump) {
        // Without a usable activity, or without link text, it falls back to one line and does no
        // measuring.
        if (activity == null || activity.isFinishing()) {
            return R.layout.view_home_dmp_one_line;
        }

        if (TextUtils.isEmpty(jump)) {
            return R.layout.view_home_dmp_one_line;
        }

        TextPaint paint = new TextPaint();
        paint.setTextSize(activity.getResources().getDimension(R.dimen.wallet_text_size_button2));
        // A null description is measured as empty; jump cannot be empty here.
        if (desc == null) {
            desc = "";
        }
        float describeWidth = paint.measureText(desc);

        Rect rect = new Rect();
        paint.getTextBounds(desc, 0, desc.length(), rect);
        int describeDistance = rect.width();

        TextPaint paint2 = new TextPaint();
        paint2.setTextSize(activity.getResources().getDimension(R.dimen.wallet_text_size_button2));
        float jumpWidth = paint2.measureText(jump);
        Rect rect1 = new Rect();
        paint2.getTextBounds(jump, 0, jump.length(), rect1);
        int jumpWidthDistance = rect1.width();

        int containerLeftRightMargin = 104;
        int maxWidth = UiUtil.getExtraMargin() + containerLeftRightMargin;
        int validWidth = UiUtil.getScreenWidth(activity, null) - UiUtil.dpToPx(activity, maxWidth);

        /**
         * 单行
         */
        if (describeDistance + jumpWidthDistance < validWidth) {
            return R.layout.view_home_dmp_one_line;
        }
        if (jumpWidthDistance < validWidth / 3) {
            return R.layout.view_home_dmp_one_three_line;
        }
        return R.layout.view_home_dmp_two_line;
    }


    /**
     * Both references are set by bind and cleared together when slideOut ends.
     */
    public final boolean isViewAttached() {
        return snackView != null && container != null;
    }

    public final void dismiss() {
        if (!isViewAttached()) {
            return;
        }

        if (isAnimating) {
            return;
        }

        isAnimating = true;
        // analyticsBuilder is set in show, so dismiss must not be reached before a show.
        analyticsBuilder.reportBiEvent();
        analyticsBuilder.reportEvent();
        slideOut();
    }

    public final void slideOut() {
        // Moves the container down by slideDistance over 300ms and does not keep the end position.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, slideDistance);
        animation.setFillAfter(false);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After this, isViewAttached is false, so later dismiss calls, timer ticks and
                // outside touches do nothing.
                container.setVisibility(View.GONE);
                container.removeView(snackView);
                snackView = null;
                container = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        container.startAnimation(animation);
    }

    public final void slideIn() {
        // Starts slideDistance below the resting place and rises into it.
        TranslateAnimation animation = new TranslateAnimation(0, 0, slideDistance, 0);
        animation.setDuration(300);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // If the bottom navigation is hidden once the view has slid in, the snackbar is
                // dismissed right away.
                if (activity.findViewById(R.id.bottom_navigation_view).getVisibility() == View.GONE) {
                    dismiss();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        container.startAnimation(animation);
    }

    /**
     * 展示DMP推荐snackbar，并按计时次数自动消失
     */
    public void show(final DMPRecommendBean bean, List<Long> dmpId) {
        // Each show gets a new builder with error code "0" and an arrive count of 1.
        analyticsBuilder = DMPAnalyticsBuilder.create();
        analyticsBuilder.setErrorCode(String.valueOf(0)).setServiceId(bean.getServiceCardId()).setDmpIds(dmpId);
        analyticsBuilder.setSnackBarArriveCount(1);

        bindData(bean);

        jumpView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // The click count is set before dismiss so that the dismiss report includes it.
                // fromSnackBar true keeps the host activity open.
                analyticsBuilder.setSnackBarClickCount(1);
                dismiss();
                new DMPRecommendServiceCardClickListener(activity, bean, true).onViewClick(jumpView);
                ViewClickInstrumentation.clickOnView(v);
            }
        });

        // 消耗点击事件防止底层点击穿透
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        exposureCount = 0;

        /**
         * 未配置时默认计时4次后消失
         */
        if (bean.getStatus() <= 0) {
            bean.setStatus(4);
        }
        displayTicks = bean.getStatus();
        // The timer is built once and reused. Its callback reads the fields at each call, so a
        // later show's displayTicks applies. Each bindPresenter call counts as one tick.
        if (timerCounter == null) {
            timerCounter = new TimerCounterImpl(activity.getApplicationContext(), new ITimerCountUiCallback() {
                @Override
                public void bindPresenter(ITimerCounterPresenter itimerCounterPresenter) {
                    exposureCount += 1;
                    if (!isViewAttached()) {
                        timerCounter.reset();
                        return;
                    }
                    // Example: with displayTicks 4 the fourth call dismisses; with autoDismiss
                    // false the first call does.
                    if (exposureCount >= displayTicks || !autoDismiss) {
                        timerCounter.reset();
                        dismiss();
                    }
                }
            });
        }
        timerCounter.start(1000, 1000);
    }

    /**
     * Outside touches count only once the view is attached and has lasted at least one tick. A
     * detached view resets the count. The timer is reset after the dismiss so it stops counting.
     */
    public void onTouchOutside(MotionEvent ev) {

        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (snackView == null || container == null) {
            exposureCount = 0;
            return;
        }

        if (exposureCount < 1) {
            return;
        }

        if (!isTouchInside(ev, snackView)) {
            dismiss();
            if (timerCounter != null) {
                timerCounter.reset();
            }
        }
    }

    public boolean isAutoDismissEnabled() {
        return autoDismiss;
    }

    /**
     * Compares raw screen coordinates with the view's on-screen box using strict bounds, so a
     * touch on the edge counts as outside.
     */
    public final boolean isTouchInside(MotionEvent ev, View view) {
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        return position[0] < ev.getRawX() && ev.getRawX() < position[0] + view.getWidth() && position[1] < ev.getRawY()
                && position[1] + view.getHeight() > ev.getRawY();
    }

    /**
     * Sets the bottom margin to the larger of 56dp and the navigation bar's measured height, plus
     * 16dp. At density 3 with a 200px bar that gives 200 + 48 = 248px. The container must sit in a
     * RelativeLayout for the cast to work.
     */
    public void updateBottomMargin() {
        if (activity == null) {
            return;
        }

        if (isViewAttached()) {
            int defaultMargin = UiUtil.dpToPx(activity, 56);
            WalletBottomNavigationView navigationBar = activity.findViewById(R.id.bottom_navigation_view);
            if (navigationBar != null && navigationBar.getMeasuredHeight() > defaultMargin) {
                defaultMargin = navigationBar.getMeasuredHeight();
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            defaultMargin += UiUtil.dpToPx(activity, 16);
            params.bottomMargin = defaultMargin;
            container.setLayoutParams(params);
        }
    }
}
