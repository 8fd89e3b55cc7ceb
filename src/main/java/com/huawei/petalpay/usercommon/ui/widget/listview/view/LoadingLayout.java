/*
 * Pull-to-refresh header whose visible height is set by its owner and whose arrow, hint text and
 * progress bar follow a four-value State. The constructor reads optional styled attributes before
 * building the views, because initView applies the arrow drawable, hint color and size that those
 * attributes set. While the user drags, the owner calls setVisiableHeight and setState; setState
 * compares the new state with currentState to choose which rotation to play. The Mode decides
 * whether the content sits at the bottom or the top of the growing container.
 */
package com.huawei.petalpay.usercommon.ui.widget.listview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.util.ResourceUtil;
import com.huawei.petalpay.usercommon.ui.widget.listview.PullToRefreshListView;

/**
 * LoadingLayout
 *
 */
public class LoadingLayout extends LinearLayout {
    private static final String TAG = "LoadingLayout";

    /* 状态 */
    public enum State {
        /**
         * 下拉中
         */
        PULL_TO_REFRESH,
        /**
         * 释放中
         */
        RELEASE_TO_REFRESH,
        /**
         * 刷新中
         */
        REFRESHING,
        /**
         * 刷新完成
         */
        REFRESH_COMPLETE
    }

    /* 容器 */
    private LinearLayout loadingLayoutContainer;

    /* 图片 */
    private ImageView arrowImageView;

    /* 提示文本 */
    private TextView hintTextView;

    /* 进度条 */
    private ProgressBar progressBar;

    /* 动画 */
    private Animation rotateUpAnim;

    /* 动画 */
    private Animation rotateDownAnim;

    /* 动画时长 */
    private static final int ROTATE_ANIM_DURATION = 180;

    /* 刷新模式 */
    private final PullToRefreshListView.Mode mode;

    /* 当前状态-默认下拉中 */
    private State currentState = State.PULL_TO_REFRESH;

    /* 下拉中文本 */
    private String pullToRefreshHint = ResourceUtil.getString("petalpay_pull_from_start_normal_hint");

    /* 释放中文本 */
    private String releaseToRefreshHint = ResourceUtil.getString("petalpay_pull_from_start_ready_hint");

    /* 刷新中文本 */
    private String refreshingHint = ResourceUtil.getString("oto_pull_form_end_hint_normal");

    /* 提示文本颜色 */
    private int hintTextColor = getResources().getColor(R.color.hint_text_color);

    /* 提示文本大小 */
    private float hintTextSize = -1.0f;

    /* 箭头 */
    private Drawable arrowImageDrawable;


    /**
     * LoadingLayout
     *
     * @param context
     * @param mode
     * @param attrs
     */
    public LoadingLayout(Context context, PullToRefreshListView.Mode mode, AttributeSet attrs) {
        // The attributes are not passed to LinearLayout; only initAttribute reads them.
        super(context, null);

        this.mode = mode;
        initAttribute(context, attrs);
        initView(context, attrs);
    }

    /**
     * setState
     *
     * @param state
     */
    public void setState(State state) {
        // Repeating the current state does nothing, so the owner can report the same state on
        // every drag step without restarting animations.
        if (state == currentState) {
            return;
        }

        switch (state) {
            case RELEASE_TO_REFRESH:
                // 不是释放状态
                if (currentState != State.RELEASE_TO_REFRESH) {
                    // Clearing first stops any running rotation before rotate-up starts. Because
                    // of fillAfter, the arrow then stays turned 180 degrees until rotateDownAnim
                    // runs or its animation is cleared.
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateUpAnim);
                    hintTextView.setText(releaseToRefreshHint);
                    arrowImageView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    arrowImageView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
                break;
            case PULL_TO_REFRESH:
                // Only a drop back from RELEASE_TO_REFRESH animates the arrow down again. Coming
                // from REFRESHING, the animation is cleared instead, and the arrow reappears
                // unrotated.
                if (currentState == State.RELEASE_TO_REFRESH) {
                    arrowImageView.startAnimation(rotateDownAnim);
                }

                if (currentState == State.REFRESHING) {
                    arrowImageView.clearAnimation();
                }
                hintTextView.setText(pullToRefreshHint);
                arrowImageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                break;
            case REFRESHING:
                // While refreshing, the arrow is hidden and any kept rotation is removed.
                hintTextView.setText(refreshingHint);
                arrowImageView.clearAnimation();
                arrowImageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            // REFRESH_COMPLETE changes no views; only currentState is updated below.
            default:
                break;
        }
        // Assigned after the switch because the cases above compare against the previous state.
        currentState = state;
    }

    /**
     * getState
     *
     * @return State
     */
    public State getState() {
        return currentState;
    }

    /**
     * setVisiableHeight
     *
     * @param visiableHeight
     */
    public void setVisiableHeight(int visiableHeight) {
        LogPetalPay.info(TAG, "visiableHeight is" + visiableHeight, false);
        // Negative drag distances are clamped, e.g. -12 becomes 0. The values -1 and -2 are the
        // MATCH_PARENT and WRAP_CONTENT codes, so they must not reach lp.height.
        if (visiableHeight < 0) {
            visiableHeight = 0;
        }
        // Resizes the inner container rather than this view itself.
        ViewGroup.LayoutParams lp = loadingLayoutContainer.getLayoutParams();
        lp.height = visiableHeight;
        loadingLayoutContainer.setLayoutParams(lp);
    }

    /**
     * getVisiableHeight
     *
     * @return height
     */
    public int getVisiableHeight() {
        // Measures how much of this view lies below its parent's top edge. A positive top counts
        // the whole height; otherwise bottom gives that amount, floored at 0. Example: top -40 and
        // bottom 60 give 60; top -80 and bottom -5 give 0.
        int top = getTop();
        int bottom = getBottom();
        if (top > 0) {
            return getHeight();
        } else {
            if (bottom < 0) {
                return 0;
            } else {
                return bottom;
            }
        }
    }

    /**
     * initAttribute
     *
     * @param context
     * @param attrs
     */
    private void initAttribute(Context context, AttributeSet attrs) {
        // Without attributes, the defaults stay: the resource hint color, a size of -1 that keeps
        // the inflated text size, and the layout's own arrow image.
        if (attrs == null) {
            LogPetalPay.info(TAG, "initView: attrs is null!");
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        // Each value is read only when present, so unset attributes keep their defaults. A failure
        // is logged and later values keep their defaults. The finally block recycles the
        // TypedArray in every case.
        try {
            if (a.hasValue(R.styleable.PullToRefresh_ptrHintTextColor)) {
                hintTextColor = a.getColor(R.styleable.PullToRefresh_ptrHintTextColor,
                    0);
            }
            if (a.hasValue(R.styleable.PullToRefresh_ptrHintTextSize)) {
                hintTextSize = a.getDimension(R.styleable.PullToRefresh_ptrHintTextSize,
                    -1);
            }
            if (a.hasValue(R.styleable.PullToRefresh_ptrPullFromStartArrowImageResource)) {
                arrowImageDrawable = a.getDrawable(R.styleable.PullToRefresh_ptrPullFromStartArrowImageResource);
            }
        } catch (Exception e) {
            LogPetalPay.info(TAG, "initView: Exception:" + e);
        } finally {
            a.recycle();
        }
    }

    /**
     * initView
     *
     * @param context
     * @param attrs
     */
    private void initView(Context context, AttributeSet attrs) {
        // A height of 0 keeps the header collapsed until setVisiableHeight grows it.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        loadingLayoutContainer = (LinearLayout) LayoutInflater.from(context)
            .inflate(R.layout.petalpay_loading_layout, null);
        // The container must be added before the findViewById calls below, which search this
        // view's children.
        addView(loadingLayoutContainer, lp);

        // 箭头图片
        arrowImageView = (ImageView) findViewById(R.id.loading_arrow);
        if (arrowImageDrawable != null) {
            arrowImageView.setImageDrawable(arrowImageDrawable);
        }
        // 提示文本
        hintTextView = (TextView) findViewById(R.id.loading_hint_textview);
        hintTextView.setText(pullToRefreshHint);
        hintTextView.setTextColor(hintTextColor);

        // Only a positive size is applied, in pixels, since getDimension has already converted it.
        // The -1 default leaves the inflated size.
        if (hintTextSize > 0) {
            hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
        }
        progressBar = (ProgressBar) findViewById(R.id.loading_progressbar);
        // Both rotations pivot on the arrow's center and keep their end angle: up goes from 0 to
        // -180 degrees and down from -180 back to 0, each over ROTATE_ANIM_DURATION ms.
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        rotateDownAnim.setFillAfter(true);
        // With pulling from the start enabled, the content sits at the container's bottom, so a
        // growing container reveals it from the bottom edge; otherwise it is revealed from the
        // top.
        if (mode.isPullFromStartEnabled()) {
            loadingLayoutContainer.setGravity(Gravity.BOTTOM);
        } else {
            loadingLayoutContainer.setGravity(Gravity.TOP);
        }
    }
}
