/*
 * Header view for a pull-to-refresh list. It shows an arrow, a hint text and a progress bar inside
 * a content layout whose height starts at 0, so the header is hidden until pulled. The constructor
 * reads styled attributes into fields first, and initView then applies them to the inflated views.
 * The owning list grows the header with setVisiableHeight as the finger moves and reads it back
 * with getVisiableHeight. It calls setState as the height crosses its threshold, and setState
 * swaps hint text, arrow rotation and spinner by comparing the new state with the stored one.
 */
package com.huawei.oto.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.wallet.commonbase.log.LogC;

public class LoadingLayout extends LinearLayout {
    /**
     * Length in milliseconds of both arrow rotations.
     */
    public static final int ANIMATION_DURATION = 180;

    public static final String TAG = LoadingLayout.class.getSimpleName();

    public LinearLayout contentLayout;

    public final PullToRefreshListView.Mode mode;

    public ImageView arrowImage;

    public ProgressBar progressBar;

    public TextView hintText;

    /**
     * Starts as PULL_TO_REFRESH, so calling setState(PULL_TO_REFRESH) on a fresh layout returns at
     * once without touching the views.
     */
    public State state = State.PULL_TO_REFRESH;

    public Animation rotateUpAnimation;

    public Animation rotateDownAnimation;

    /**
     * The three hints start from string resources and are replaced by initAttrs only when the
     * matching attribute is present.
     */
    public String normalHint = getResources().getString(R.string.oto_pull_form_start_hint_normal);

    public String readyHint = getResources().getString(R.string.oto_pull_to_fresh_hint_ready);

    public String refreshingHint = getResources().getString(R.string.oto_pull_to_fresh_hint_loading);

    public Drawable arrowDrawable;

    public int hintTextColor = getResources().getColor(R.color.hint_text_color);

    /**
     * -1 means no size was given; initView applies the size only when it is positive, so otherwise
     * the inflated layout's own text size stays.
     */
    public float hintTextSize = -1.0F;

    /**
     * Constructor for LoadingLayout
     *
     * @param context context
     * @param mode mode
     * @param attrs attrs
     */
    public LoadingLayout(Context context, PullToRefreshListView.Mode mode, AttributeSet attrs) {
        // The attributes are not passed to LinearLayout; they are only read through initAttrs.
        super(context, null);
        this.mode = mode;
        // initAttrs must run before initView, because initView copies the hint, colour, size and
        // drawable fields into the views.
        initAttrs(context, attrs);
        initView(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        // With no attributes the resource defaults stay, and arrowDrawable stays null, so the
        // layout's own arrow image is kept.
        if (attrs == null) {
            LogC.errorDefault(TAG, "initView: attrs is null!");
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        try {
            if (typedArray.hasValue(R.styleable.PullToRefresh_ptrHintTextColor)) {
                hintTextColor = typedArray.getColor(R.styleable.PullToRefresh_ptrHintTextColor, 0);
            }
            if (typedArray.hasValue(R.styleable.PullToRefresh_ptrHintTextSize)) {
                hintTextSize = typedArray.getDimension(R.styleable.PullToRefresh_ptrHintTextSize, -1);
            }
            if (typedArray.hasValue(R.styleable.PullToRefresh_ptrPullFromStartArrowImageResource)) {
                arrowDrawable = typedArray.getDrawable(R.styleable.PullToRefresh_ptrPullFromStartArrowImageResource);
            }
            if (typedArray.hasValue(R.styleable.PullToRefresh_ptrPullFromStartNormalHintText)) {
                normalHint = typedArray.getString(R.styleable.PullToRefresh_ptrPullFromStartNormalHintText);
            }
            if (typedArray.hasValue(R.styleable.PullToRefresh_ptrPullFromStartReadyHintText)) {
                readyHint = typedArray.getString(R.styleable.PullToRefresh_ptrPullFromStartReadyHintText);
            }
            if (typedArray.hasValue(R.styleable.PullToRefresh_ptrPullFromStartFreshingHintText)) {
                refreshingHint = typedArray.getString(R.styleable.PullToRefresh_ptrPullFromStartFreshingHintText);
            }
        } catch (Exception exception) {
            LogC.errorWithThrowable(TAG, "initView: Exception:", exception);
        } finally {
            // Recycled in finally so the TypedArray is returned even when reading fails.
            typedArray.recycle();
        }
    }

    public final void initView(Context context, AttributeSet attrs) {
        // Height 0 hides the content until setVisiableHeight enlarges it.
        LinearLayout.LayoutParams layoutParams
                = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.loading_layout, null);
        addView(contentLayout, layoutParams);

        // arrow
        arrowImage = findViewById(R.id.loading_arrow);
        if (arrowDrawable != null) {
            arrowImage.setImageDrawable(arrowDrawable);
        }

        // set hint text
        hintText = findViewById(R.id.loading_hint_textview);
        hintText.setText(normalHint);
        hintText.setTextColor(hintTextColor);
        if (hintTextSize > 0) {
            // getDimension returns pixels, so the size is set in pixel units.
            hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
        }
        progressBar = findViewById(R.id.loading_progressbar);

        // Turns the arrow from 0 to -180 degrees about its centre; fillAfter keeps it flipped
        // until rotateDownAnimation turns it back.
        rotateUpAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(ANIMATION_DURATION);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(ANIMATION_DURATION);
        rotateDownAnimation.setFillAfter(true);
        // Bottom gravity pins the children to the bottom edge, so while the header is shorter than
        // its content the bottom part shows first.
        if (mode.isPullFromStartEnabled()) {
            contentLayout.setGravity(Gravity.BOTTOM);
        } else {
            contentLayout.setGravity(Gravity.TOP);
        }
    }

    /**
     * get layout state
     *
     * @return State
     */
    public State getState() {
        return state;
    }

    /**
     * get visible height
     *
     * @return int
     */
    public int getVisiableHeight() {
        return contentLayout.getHeight();
    }

    /**
     * set Layout state in order to draw views
     *
     * @param state layout state
     */
    public void setState(State state) {
        // The list calls setState on every move, so a repeated state returns early and does not
        // restart animations.
        if (state == this.state) {
            return;
        }

        switch (state) {
            case PULL_TO_REFRESH:
                // Coming back from ready plays the arrow back down; coming back from refreshing
                // only clears the animation, leaving the arrow unrotated.
                if (this.state == State.RELEASE_TO_REFRESH) {
                    arrowImage.startAnimation(rotateDownAnimation);
                }
                if (this.state == State.REFRESHING) {
                    arrowImage.clearAnimation();
                }
                hintText.setText(normalHint);
                arrowImage.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                break;
            case RELEASE_TO_REFRESH:
                if (this.state != State.RELEASE_TO_REFRESH) {
                    // Clearing first stops a running rotate-down before the rotate-up starts from
                    // 0.
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnimation);
                    hintText.setText(readyHint);
                }
                arrowImage.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                break;
            case REFRESHING:
                // While refreshing, the arrow is hidden and the spinner replaces it.
                hintText.setText(refreshingHint);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                break;
            // REFRESH_COMPLETE lands here, so the refreshing hint and spinner stay on screen until
            // the list scrolls the header away.
            default:
                break;
        }

        // Stored last, because the branches above compare against the previous state.
        this.state = state;
    }

    /**
     * set visible Height
     *
     * @param visiableHeight visible Height
     */
    public void setVisiableHeight(int visiableHeight) {
        LogC.infoWithFlag(TAG, "visiableHeight is" + visiableHeight, false);
        int tempVisiableHeight = visiableHeight;
        // Negative heights are clamped, e.g. -20 becomes 0, which fully hides the header.
        if (tempVisiableHeight < 0) {
            tempVisiableHeight = 0;
        }
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.height = tempVisiableHeight;
        contentLayout.setLayoutParams(layoutParams);
    }

    /**
     * Loading layout State.
     */
    public enum State {
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        /**
         * setState changes no views for this state; it only marks a refresh as finished.
         */
        REFRESH_COMPLETE
    }
}
