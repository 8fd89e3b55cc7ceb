/*
 * Shows notices one at a time in a banner that flips between the two child views the switcher
 * builds through makeView, rotating the old view out and the new one in around the horizontal
 * axis. setData fills the notice list; startAutoRun then either shows a single notice once or
 * starts a Timer that posts a message to the Handler every 8 seconds. The Handler advances mNext
 * through the list with wrap-around, records the shown index in mCurrentPosition and calls
 * setView, which fills the hidden child and flips to it. Clicks read mCurrentPosition when they
 * happen, so they report the notice on screen.
 */
package com.huawei.petalpay.usercommon.ui.widget.noticeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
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

import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.ui.widget.interfce.NoticeClickCallBack;
import com.huawei.petalpay.usercommon.walletapi.util.ThemeUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 消息通知
 */
public class AutoScrollNoticeView extends ViewSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * Milliseconds between flips when there are several notices.
     */
    private static final int DELAY_TIME = 8000;

    private static final String TAG = "AutoScrollNoticeView";

    /**
     * Message code the timer task sends; the handler ignores any other code.
     */
    private static final int RUN_SWITCH = 4097;

    private ScrollingTextView textView;

    private List<NoticeBean> mNoticeList = new ArrayList<>();

    private int mCurrentPosition = 0;

    /**
     * Index of the notice to show on the next tick, kept separate from the index already on
     * screen.
     */
    private int mNext = 0;

    private Timer timer;

    /**
     * Set once start has run, so later startAutoRun calls do not schedule another timer task.
     */
    private boolean isRunning;

    private Rotate3dAnimation mInUp;

    private Rotate3dAnimation mOutUp;

    private Context mContext;

    private NoticeClickCallBack mCallBack;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks that arrive while the list is empty are skipped, so the list is never indexed.
            if (msg.what == RUN_SWITCH && !mNoticeList.isEmpty()) {
                next();
                // Guards against a list shortened by setData between ticks: with mNext at 4 and a
                // new list of 2 notices, the tick shows index 0.
                if (mNext >= mNoticeList.size()) {
                    mNext = 0;
                }
                mCurrentPosition = mNext;
                NoticeBean noticeBean = mNoticeList.get(mCurrentPosition);
                setView(buildText(noticeBean.getTitle(), sp2px(mContext, 16),
                        "FZYOUH_508R--GB1-4"),
                        noticeBean.getImageId(), noticeBean.getAction());
                // Advancing after showing gives the order 0, 1, 2, 0 for three notices.
                mNext++;
                if (mNext == mNoticeList.size()) {
                    mNext = 0;
                }
            }
        }
    };

    public AutoScrollNoticeView(Context context) {
        this(context, null);
    }

    /**
     * Replaces the whole list with one notice; the views change only when the next tick or start
     * shows it.
     */
    public void setData(NoticeBean data) {
        if (!mNoticeList.isEmpty()) {
            mNoticeList.clear();
        }

        mNoticeList.add(data);
    }

    public AutoScrollNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    /**
     * data
     *
     * @param data List<NoticeBean>
     */
    public void setData(List<NoticeBean> data) {
        if (!mNoticeList.isEmpty()) {
            mNoticeList.clear();
        }

        mNoticeList.addAll(data);
    }

    /**
     * Applies color, size and font spans over the whole title: black text on a light theme, white
     * on a dark one.
     */
    private SpannableString buildText(CharSequence title, int size,
                                      String fontFamily) {
        SpannableString spannableString = new SpannableString(title);
        int color = Color.BLACK;
        if (ThemeUtil.isDarkTheme(mContext)) {
            color = Color.WHITE;
        }
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, 0, title.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(size);
        spannableString.setSpan(absoluteSizeSpan, 0, title.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        TypefaceSpan typefaceSpan = new TypefaceSpan(fontFamily);
        spannableString.setSpan(typefaceSpan, 0, title.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Each flip lasts 300 ms and speeds up as it goes; fillAfter false keeps the end transform
     * from sticking to the view.
     */
    private Rotate3dAnimation createAnim(
            float fromDegrees, float toDegrees, boolean turnIn, boolean turnUp) {
        // Create a new 3D rotation with the supplied parameter
        Rotate3dAnimation rotation =
                new Rotate3dAnimation(fromDegrees, toDegrees, turnIn, turnUp);
        rotation.setDuration(300);
        rotation.setFillAfter(false);
        rotation.setInterpolator(new AccelerateInterpolator());
        return rotation;
    }

    private void init() {
        LogPetalPay.info(TAG, "onCreate", false);
        setFactory(this);
        // The incoming view turns from -90 to 0 degrees and the outgoing one from 0 to 90; both
        // pass turnUp true so they move in the same vertical direction.
        mInUp = createAnim(-90, 0, true, true);
        mOutUp = createAnim(0, 90, false, true);
        setInAnimation(mInUp);
        setOutAnimation(mOutUp);
    }

    /**
     * Puts the two rotate animations back before a flip in case other animations were set on the
     * switcher.
     */
    private void next() {
        if (getInAnimation() != mInUp) {
            setInAnimation(mInUp);
        }

        if (getOutAnimation() != mOutUp) {
            setOutAnimation(mOutUp);
        }
    }

    private void setView(CharSequence value, Integer imgId, final String action) {
        // The next view is the child not now on screen; filling it before showNext makes the flip
        // reveal the new content.
        View view = getNextView();
        if (view == null) {
            return;
        }
        textView = view.findViewById(R.id.notice_title);
        ImageView imgV = view.findViewById(R.id.notice_img);
        ImageView arrowRight = view.findViewById(R.id.arrow_right_black);

        value = TextUtils.isEmpty(value) ? "" : value;
        textView.setText(value);
        // Selecting the view, together with ScrollingTextView always reporting focus, lets the
        // title scroll when its layout allows marquee text.
        textView.setSelected(true);
        if (imgId != null) {
            imgV.setVisibility(View.VISIBLE);
            imgV.setImageResource(imgId);
            if (ThemeUtil.isDarkTheme(mContext)) {
                UIUtil.tintDrawable(imgV, Color.WHITE);
            }
        } else {
            imgV.setVisibility(View.GONE);
        }
        // Click handling and the arrow appear only with a callback and a non-empty action and
        // text; otherwise the reused view's old listener is removed.
        if (null != mCallBack && !StringUtil.isEmpty(action, false)
                && !StringUtil.isEmpty(value, false)) {
            textView.setOnClickListener(notice -> {
                NoticeBean noticeBean = mNoticeList.get(mCurrentPosition);
                mCallBack.onNoticeClick(noticeBean.getAction(), noticeBean.getTitle());
            });
            arrowRight.setVisibility(View.VISIBLE);
        } else {
            textView.setOnClickListener(null);
            arrowRight.setVisibility(View.GONE);
        }
        showNext();
    }

    // 将sp值转换为px值
    private int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().density;
        int pxValue = (int) (spValue * fontScale + 0.5f);
        return UITool.isElderMode() ? (int) (pxValue * UITool.getSystemFontScale()) : pxValue;
    }

    private void start() {
        // One notice is shown once with no timer, so it never flips.
        if (mNoticeList.size() == 1) {
            NoticeBean singleBean = mNoticeList.get(0);
            setView(buildText(singleBean.getTitle(), sp2px(mContext, 16), "FZYOUH_508R--GB1-4"),
                    singleBean.getImageId(),
                    singleBean.getAction());
        } else {
            if (timer == null) {
                timer = new Timer();
            }
            // The first tick fires at once; the task runs on the timer's thread, so it only posts
            // a message and the Handler changes the views.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(RUN_SWITCH);
                }
            }, 0, DELAY_TIME);
        }
    }

    /**
     * Cancel the timer for switch view.
     */
    public void cancelTimer() {
        if (null != timer) {
            timer.cancel();
        }
    }

    @Override
    public View makeView() {
        // Called by the switcher for each of its two children.
        return LayoutInflater.from(mContext).inflate(R.layout.petalpay_notice_view, null, false);
    }

    /**
     * NoticeClickCallBack
     *
     * @param callBack NoticeClickCallBack
     */
    public void setNoticeClickCallBack(NoticeClickCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * start Auto run
     */
    public void startAutoRun() {
        if (!isRunning) {
            start();
            isRunning = true;
        }
    }

    /**
     * Turns the view around its horizontal center line while sliding it by half its height, so one
     * notice leaves and the next arrives.
     */
    public class Rotate3dAnimation extends Animation {
        private final float mFromDegrees;
        private final float mToDegrees;
        private final boolean mTurnIn;
        private final boolean mTurnUp;
        private float mCenterX;
        private float mCenterY;
        private Camera mCamera;

        float centerDivisor = 2.0f;

        // CHECKSTYLE:OFF ParameterNumber check
        public Rotate3dAnimation(
                float fromDegrees, float toDegrees, boolean turnIn, boolean turnUp) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mTurnIn = turnIn;
            mTurnUp = turnUp;
        }
        // CHECKSTYLE:ON

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            mCamera = new Camera();
            // The pivot is the middle of the animated view.
            mCenterY = getHeight() / centerDivisor;
            mCenterX = getWidth() / centerDivisor;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            float fromDegrees = mFromDegrees;
            // Linear in time between the two angles: from -90 to 0 at time 0.5 gives -45.
            float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);
            float centerX = mCenterX;
            float centerY = mCenterY;
            Camera camera = mCamera;

            final Matrix matrix = t.getMatrix();
            int direction = mTurnUp ? 1 : -1;
            camera.save();
            if (mTurnIn) {
                // For the incoming view the offset runs from minus half the height to 0, so it
                // ends at rest; the outgoing view runs from 0 to half the height.
                camera.translate(0, direction * mCenterY * (interpolatedTime - 1), 0);
            } else {
                camera.translate(0, direction * mCenterY * (interpolatedTime), 0);
            }

            camera.rotateX(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // Shifting to the origin first and back afterwards makes the rotation pivot on the
            // view's center instead of its top-left corner.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
