/*
 * Shows a list of notices one at a time in a ViewSwitcher, flipping between its two inflated
 * notice rows with a 3D rotation about the X axis. Callers fill the list with setData and then
 * call startIfNeeded once. A single notice is shown straight away. Otherwise a Timer ticks every 8
 * s and posts SCROLL_MESSAGE to the handler, which styles the next notice's text, fills the hidden
 * row and swaps it in. displayedCount carries the position in the list from tick to tick.
 * cancelTimer stops the ticks.
 */
package com.huawei.wallet.business.paychange.base.view.noticeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.GlideUtils;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own ViewFactory, so every row the switcher shows comes from makeView.
 */
public class AutoScrollNoticeView extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    private static final String TAG = "AutoScrollNoticeView";

    /**
     * Message code the handler acts on; it ignores any other code.
     */
    private static final int SCROLL_MESSAGE = 0x1001;

    /**
     * Period between flips; the first tick fires with no delay, so the first notice appears at
     * once.
     */
    private static final int SCROLL_INTERVAL_MS = 8000;

    /**
     * Owned by this view; setData replaces its contents rather than the list object.
     */
    private List<NoticeBean> noticeList = new ArrayList<>();

    /**
     * Index of the notice shown most recently.
     */
    private int currentIndex = 0;

    /**
     * Index of the next notice to show, wrapping to 0. With 3 notices the ticks show 0, 1, 2, 0, …
     */
    private int displayedCount = 0;

    private Timer timer;

    /**
     * Set once and never cleared, so scrolling is scheduled at most once per view.
     */
    private boolean started;

    private ScrollingTextView titleView;

    private Rotate3dAnimation inAnimation;

    private Rotate3dAnimation outAnimation;

    private Context context;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * made the view. The timer thread posts here and never touches views itself.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With an empty list each tick does nothing, so notices set later start showing on the
            // next tick.
            if (msg.what != SCROLL_MESSAGE || noticeList.isEmpty()) {
                return;
            }
            // Puts back this view's own rotations if other code set different in or out animations
            // on the switcher.
            ensureAnimations();
            // Covers a list shortened by setData between ticks: with 5 notices and displayedCount
            // 4, a new list of 2 restarts at index 0.
            if (displayedCount >= noticeList.size()) {
                displayedCount = 0;
            }
            currentIndex = displayedCount;
            String content = noticeList.get(currentIndex).getContent();
            SpannableString spannableString =
                    createStyledText(content, dpToPx(context, 16), "FZYOUH_508R--GB1-4");
            showNoticeView(spannableString, noticeList.get(currentIndex).getImageRes());
            displayedCount++;
            // Wraps after the last notice so the next tick starts again from the first.
            if (displayedCount == noticeList.size()) {
                displayedCount = 0;
            }
        }
    };

    public AutoScrollNoticeView(Context context) {
        this(context, null);
    }

    public AutoScrollNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Only the contents change; indexes and the timer are left as they are.
     */
    public void setData(List<NoticeBean> noticeList) {
        if (!this.noticeList.isEmpty()) {
            this.noticeList.clear();
        }
        this.noticeList.addAll(noticeList);
    }

    public void setData(NoticeBean noticeBean) {
        if (!this.noticeList.isEmpty()) {
            this.noticeList.clear();
        }
        this.noticeList.add(noticeBean);
    }

    /**
     * Whether to scroll is decided here from the list size, so setData should come first. A list
     * of one gets no timer even if more notices are added later.
     */
    public void startIfNeeded() {
        if (!started) {
            startScrolling();
            started = true;
        }
    }

    /**
     * Only cancels the timer. Because started stays true, a later startIfNeeded does nothing.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Each flip takes 300 ms and speeds up as it goes. fillAfter false leaves no transform on the
     * view once it ends.
     */
    private Rotate3dAnimation createRotateAnimation(float from, float to, boolean isEnter, boolean isTop) {
        Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(from, to, isEnter, isTop);
        rotate3dAnimation.setDuration(300);
        rotate3dAnimation.setFillAfter(false);
        rotate3dAnimation.setInterpolator(new AccelerateInterpolator());
        return rotate3dAnimation;
    }

    private SpannableString createStyledText(CharSequence text, int textSize, String fontFamily) {
        SpannableString spannableString = new SpannableString(text);
        // The theme is checked on each call, so a theme change shows from the next notice on.
        int textColor = BaseActionBarUtil.isDarkTheme(context) ? Color.WHITE : Color.BLACK;
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TypefaceSpan(fontFamily), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 16 dp at density 2.75 gives 44 + 0.5, which truncates to
        // 44.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Compares by reference, so it only resets the animations when a different object is in place.
     */
    private void ensureAnimations() {
        Animation currentInAnimation = getInAnimation();
        if (currentInAnimation != inAnimation) {
            setInAnimation(inAnimation);
        }
        Animation currentOutAnimation = getOutAnimation();
        if (currentOutAnimation != outAnimation) {
            setOutAnimation(outAnimation);
        }
    }

    private void init() {
        LogPayChange.logWarn(TAG, "onCreate", false);
        setFactory(this);
        // The entering row turns from -90° to 0° and the leaving row from 0° to 90°, both in the
        // same direction.
        inAnimation = createRotateAnimation(-90f, 0.0f, true, true);
        outAnimation = createRotateAnimation(0.0f, 90f, false, true);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    @Override
    public View makeView() {
        // Called by the switcher to build each of its child rows, inflated with no parent.
        return LayoutInflater.from(context).inflate(R.layout.notice_view, null, false);
    }

    private void showNoticeView(CharSequence title, int rightImageRes) {
        // Fills the hidden child before showNext swaps it in, so the visible row never changes
        // mid-display.
        View view = getNextView();
        titleView = view.findViewById(R.id.notice_title);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        // Selected state, together with ScrollingTextView always reporting focus, keeps a marquee
        // title moving.
        titleView.setSelected(true);
        ImageView rightImageView = view.findViewById(R.id.notice_img);
        rightImageView.setImageResource(rightImageRes);
        // The icon is tinted white only in dark theme and is otherwise shown as set.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            GlideUtils.tintImageView(rightImageView, Color.WHITE);
        }
        showNext();
    }

    private void startScrolling() {
        // One notice is shown once with its flip animation, and no timer is made.
        if (noticeList.size() == 1) {
            SpannableString spannableString =
                    createStyledText(noticeList.get(0).getContent(), dpToPx(context, 16), "FZYOUH_508R--GB1-4");
            showNoticeView(spannableString, noticeList.get(0).getImageRes());
        } else {
            if (timer == null) {
                timer = new Timer();
            }
            // The task runs on the Timer's own thread, so it only sends a message to the handler.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(SCROLL_MESSAGE);
                }
            }, 0, SCROLL_INTERVAL_MS);
        }
    }

    private class Rotate3dAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final boolean isEntering;
        private final boolean isUpward;
        /**
         * Dividing by 2 puts the pivot at the view's centre.
         */
        private float pivotScale = 2.0f;
        private float pivotX;
        private float pivotY;
        private Camera camera;

        public Rotate3dAnimation(float from, float to, boolean isEnter, boolean orientation) {
            this.fromDegrees = from;
            this.toDegrees = to;
            this.isEntering = isEnter;
            this.isUpward = orientation;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            // Size is known only here: a row 120 px high gets pivotY 60.
            pivotY = getHeight() / pivotScale;
            pivotX = getWidth() / pivotScale;
        }

        @Override
        protected void applyTransformation(float interpolated, Transformation transformation) {
            // Linear in the interpolated time: entering from -90° to 0°, a time of 0.5 gives -45°.
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolated;
            float centerX = pivotX;
            float centerY = pivotY;

            Camera camera = this.camera;
            // Flips the sign of the slide; both animations built here pass true, giving +1.
            int direction = isUpward ? 1 : -1;

            final Matrix matrix = transformation.getMatrix();
            camera.save();

            if (isEntering) {
                // The entering row slides from -pivotY·direction to 0; with pivotY 60 it starts
                // offset by -60 and ends at rest.
                camera.translate(0.0f, direction * pivotY * (interpolated - 1.0f), 0.0f);
            } else {
                // The leaving row slides from 0 to pivotY·direction, the same distance the
                // entering row started away.
                camera.translate(0.0f, direction * pivotY * interpolated, 0.0f);
            }
            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            // Restoring stops the translation and rotation from piling up over frames, since one
            // Camera serves every frame.
            camera.restore();

            // Moving to the pivot and back makes the rotation turn about the row's centre, not its
            // top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
