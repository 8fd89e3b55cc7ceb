/*
 * Rotates through a list of card notices one at a time inside a two-child view switcher, flipping
 * each new text in with a 3D rotation. setData fills the shared notice list and start begins the
 * display: a single notice is shown once, while several are cycled by a Timer that posts to a
 * Handler every five seconds. The Handler and setView share position and loopCount to choose which
 * notice and click arrow to show, and a second, delayed message marks the text selected after the
 * flip. Detaching from the window cancels the timer and pending messages, and reattaching resumes
 * cycling if it had been started.
 */
package com.huawei.nfc.carrera.ui.bus.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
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
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.huawei.nfc.carrera.server.card.model.CardNotice;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动滚动文字控件，继承自ViewSwitcher，实现滚动文字动效
 */
public class AutoScrollTextView
    extends ViewSwitcher
    implements ViewSwitcher.ViewFactory
{
    public static final String DEFAULT_COLOR = "000000";
    
    public static final int DEFAULT_TEXT_MARGIN = 12;
    
    public static final String TAG = "AutoScrollTextView";
    
    public static final int MSG_SWITCH_NEXT = 0x1001;
    
    public static final int MSG_SHOW_ARROW = 0x1002;
    
    public static final int ANIM_DELAY = 500;
    
    public static final int SWITCH_INTERVAL = 5000;
    
    /**
     * Time of the last switch in milliseconds. The timer task compares it with the 5000 ms
     * interval, so a late or repeated tick cannot switch twice within one interval.
     */
    public long lastSwitchTime = 0L;
    
    public Context context;
    
    public Timer timer;
    
    public boolean started;
    
    /**
     * The constructor overwrites this with the styled text_color attribute, which may be null.
     * createStyledText reads it only while textColor is still opaque black.
     */
    public String textColorName = DEFAULT_COLOR;
    
    /**
     * Opaque black doubles as "not set". Any other value given to setTextColor is used directly
     * and textColorName is ignored.
     */
    public int textColor = 0xff000000;

    public TextView noticeTextView;
    
    public List<CardNotice> noticeList = new ArrayList();
    
    /**
     * Index of the notice currently shown; setView reads it to pick the click URL for the arrow.
     */
    public int position = 0;
    
    /**
     * Index of the next notice to show; it wraps to 0 after the last one.
     */
    public int loopCount = 0;
    
    public AutoScrollTextView(Context paramContext)
    {
        this(paramContext, null);
    }
    
    /**
     * 构造函数
     *
     * @param paramContext 上下文
     * @param paramAttributeSet 属性集
     */
    public AutoScrollTextView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        // The typed array is recycled right after it is read. initAnimations runs last because it
        // registers this view as the factory that creates both children.
        TypedArray typedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.AutoScrollTextView);
        textColorName = typedArray.getString(R.styleable.AutoScrollTextView_text_color);
        typedArray.recycle();
        context = paramContext;
        initAnimations();
    }
    
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message paramAnonymousMessage)
        {
            super.handleMessage(paramAnonymousMessage);
            // Switch messages are ignored while there are no notices. Example with three notices:
            // successive messages show indices 0, 1 and 2, then loopCount wraps and index 0 shows
            // again.
            if ((paramAnonymousMessage.what == AutoScrollTextView.MSG_SWITCH_NEXT) &&
                (noticeList != null) && (!noticeList.isEmpty()))
            {
                // Puts the rotation animations back in case other code replaced them on the
                // switcher.
                restoreAnimations();
                position = loopCount;
                String str = "";
                // Falls back to the first notice if the list has shrunk below the saved index.
                if (position < noticeList.size()) {
                    str = noticeList.get(position).getContent();
                } else if (noticeList.size() > 0) {
                    str = noticeList.get(0).getContent();
                }
                SpannableString styledText = createStyledText(str, dpToPx(context, 15.0F), "FZYOUH_508R--GB1-4");
                setView(styledText);
                
                loopCount++;
                
                if (loopCount >= noticeList.size()) {
                    loopCount = 0;
                }
            }
            else if (paramAnonymousMessage.what == AutoScrollTextView.MSG_SHOW_ARROW)
            {
                // This arrives 500 ms after the switch, once the 300 ms flip has ended, and marks
                // the text view selected. setView clears the flag before each flip.
                noticeTextView.setSelected(true);
            }
        }
    };
    
    /**
     * 设置显示文字
     *
     * @param showSequence 显示文字
     */
    private void setView(CharSequence showSequence)
    {
        // getNextView returns the hidden child, so the text is filled in off-screen and showNext
        // then animates it in.
        View showView = getNextView();
        noticeTextView = ((TextView)showView.findViewById(R.id.tv_notice_text));
        noticeTextView.setVisibility(View.VISIBLE);
        noticeTextView.setText(showSequence);
        noticeTextView.setSelected(false);
        ImageView localImageView = (ImageView)showView.findViewById(R.id.iv_notice_arrow);
        localImageView.setVisibility(View.VISIBLE);
        String clickUrl = null;
        // The arrow stays visible only when the current notice has a non-blank click URL. A
        // position past the end of the list leaves the URL null, which hides the arrow.
        if (noticeList.size() > getCurrentPosition()) {
            clickUrl = noticeList.get(getCurrentPosition()).getClickUrl();
        }
        if (StringUtil.isEmptyOrBlank(clickUrl, true)) {
            localImageView.setVisibility(View.GONE);
        } else {
            localImageView.setVisibility(View.VISIBLE);
        }
        showNext();
        // The timer is created lazily and shared with startAutoScroll. It is cancelled and cleared
        // only on detach.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                handler.sendEmptyMessage(MSG_SHOW_ARROW);
            }
        }, ANIM_DELAY);
    }
    
    /**
     * 获取当前文字位置
     *
     * @return 当前文字位置
     */
    public int getCurrentPosition()
    {
        return position;
    }
    
    @Override
    public View makeView()
    {
        return LayoutInflater.from(context).inflate(R.layout.layout_auto_scroll_text_view, null, false);
    }
    
    public final SpannableString createStyledText(CharSequence paramCharSequence, int paramInt, String paramString)
    {
        SpannableString localSpannableString = new SpannableString(paramCharSequence);
        // Opaque black is treated as unset, so the color is then parsed from textColorName. A
        // null, empty or unparseable name falls back to opaque black, and a parse error is logged
        // rather than thrown.
        int i = textColor;
        int j = i;
        if (i == 0xff000000) {
            try
            {
                if (textColorName != null && !textColorName.isEmpty()) {
                    j = Color.parseColor(textColorName);
                } else {
                    j = 0xff000000;
                }
            }
            catch (IllegalArgumentException e)
            {
                LogC.warn(TAG, "color parse error IllegalArgumentException!", false);
                j = 0xff000000;
            }
        }
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The color, absolute pixel size and typeface spans
        // each cover the whole text.
        localSpannableString.setSpan(new ForegroundColorSpan(j), 0, paramCharSequence.length(), 33);
        localSpannableString.setSpan(new AbsoluteSizeSpan(paramInt), 0, paramCharSequence.length(), 33);
        localSpannableString.setSpan(new TypefaceSpan(paramString), 0, paramCharSequence.length(), 33);
        return localSpannableString;
    }
    
    public final Rotate3dAnimation createRotateAnimation(float paramFloat1, float paramFloat2, boolean paramBoolean1, boolean paramBoolean2)
    {
        Rotate3dAnimation localRotate3dAnimation = new Rotate3dAnimation(paramFloat1, paramFloat2, paramBoolean1, paramBoolean2);
        // The 300 ms duration fits inside the 500 ms delay before the arrow message. Fill-after is
        // off, so the child keeps no transform once the animation ends.
        localRotate3dAnimation.setDuration(300L);
        localRotate3dAnimation.setFillAfter(false);
        localRotate3dAnimation.setInterpolator(new AccelerateInterpolator());
        return localRotate3dAnimation;
    }
    
    public Rotate3dAnimation inAnimation;
    
    public Rotate3dAnimation outAnimation;
    
    public final void initAnimations()
    {
        setFactory(this);
        // The incoming child turns from -90 to 0 degrees while the outgoing child turns from 0 to
        // 90, so together they read as one flip about the horizontal axis.
        inAnimation = createRotateAnimation(-90.0F, 0.0F, true, true);
        outAnimation = createRotateAnimation(0.0F, 90.0F, false, true);
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }
    
    public final void restoreAnimations()
    {
        if (getInAnimation() != inAnimation) {
            setInAnimation(inAnimation);
        }
        if (getOutAnimation() != outAnimation) {
            setOutAnimation(outAnimation);
        }
    }
    
    public final int dpToPx(Context context, float paramFloat)
    {
        // Rounds to the nearest pixel. Example: 15 dp at density 3.0 gives 15 × 3.0 + 0.5 = 45.5,
        // which truncates to 45 px.
        return (int)(paramFloat * context.getResources().getDisplayMetrics().density + 0.5F);
    }
    
    public final void startAutoScroll()
    {
        // A single notice is drawn once, without a timer. An empty list takes the timer path,
        // where the handler ignores switches until notices exist.
        if (noticeList.size() == 1)
        {
            String content = noticeList.get(0).getContent();
            int textSize = dpToPx(context, 15.0F);
            SpannableString styledText = createStyledText(content, textSize, "FZYOUH_508R--GB1-4");
            setView(styledText);
        }
        else
        {
            if (timer == null) {
                timer = new Timer();
            }
            // Fires at once and then every 5000 ms on the timer's own thread, so the view change
            // is handed to the handler instead of being done here.
            timer.schedule(new TimerTask()
            {
                @Override
                public void run()
                {
                    long l = System.currentTimeMillis();
                    // Skips any tick that comes less than 5000 ms after the last switch, for
                    // example the first tick after reattaching soon after a switch.
                    if (l - lastSwitchTime >= 5000L)
                    {
                        lastSwitchTime = System.currentTimeMillis();
                        handler.sendEmptyMessage(MSG_SWITCH_NEXT);
                    }
                }
            }, 0L, 5000L);
        }
    }
    
    public void setData(List<CardNotice> paramList)
    {
        // Replaces the contents in place, so the handler and setView keep seeing the same list
        // object. Scrolling is not restarted here; startAutoScroll chooses between a single
        // display and cycling from the list size at the moment it runs.
        if (!noticeList.isEmpty()) {
            noticeList.clear();
        }
        noticeList.addAll(paramList);
    }
    
    public void setTextColor(int paramInt)
    {
        // Stores the color for later texts and redraws the first notice right away, which also
        // plays a flip.
        textColor = paramInt;
        if (noticeList != null && !noticeList.isEmpty())
        {
            String content = noticeList.get(0).getContent();
            int textSize = dpToPx(context, 15.0F);
            SpannableString styledText = createStyledText(content, textSize, "FZYOUH_508R--GB1-4");
            setView(styledText);
        }
    }
    
    public void start()
    {
        // The started flag means repeated calls, including calls through startAutoRun and
        // startScroll, start scrolling only once.
        if (!started)
        {
            startAutoScroll();
            started = true;
        }
    }

    public void startAutoRun()
    {
        start();
    }

    public void startScroll()
    {
        start();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Resumes cycling after a detach has cleared the timer. A single notice is not redrawn,
        // because its text is still in the switcher.
        if (started && timer == null && noticeList.size() != 1) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Drops pending switch and arrow messages and stops the timer, so no ticks arrive while
        // detached. The timer is set to null because a cancelled Timer cannot schedule again, and
        // this lets onAttachedToWindow create a new one.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    /**
     * An inner class, so initialize can read the switcher's own size to find the pivot.
     */
    public class Rotate3dAnimation
        extends Animation
    {
        public float centerDivisor = 2.0F;
        
        public final boolean forward;
        
        public final float fromDegrees;
        
        public final boolean reverse;
        
        public final float toDegrees;
        
        public Camera camera;
        
        public float pivotX;
        
        public float pivotY;
        
        public Rotate3dAnimation(float paramFloat1, float paramFloat2, boolean paramBoolean1, boolean paramBoolean2)
        {
            fromDegrees = paramFloat1;
            toDegrees = paramFloat2;
            reverse = paramBoolean1;
            forward = paramBoolean2;
        }
        
        @Override
        public void applyTransformation(float paramFloat, Transformation paramTransformation)
        {
            // Interpolates the angle. For the incoming flip at progress 0.5 the angle is -90 + 90
            // × 0.5 = -45 degrees.
            float f = fromDegrees;
            f += (toDegrees - f) * paramFloat;
            float f1 = pivotX;
            float f2 = pivotY;
            Camera localCamera = camera;
            int i;
            if (forward) {
                i = 1;
            } else {
                i = -1;
            }
            Matrix localMatrix = paramTransformation.getMatrix();
            localCamera.save();
            // The vertical offset is pivotY scaled by progress: reverse runs it from -pivotY to 0,
            // otherwise it runs from 0 to pivotY, and forward sets the sign. Example with a 48 px
            // tall view (pivotY 24) at progress 0.5: the incoming offset is -12 and the outgoing
            // offset is +12.
            if (reverse) {
                localCamera.translate(0.0F, i * pivotY * (paramFloat - 1.0F), 0.0F);
            } else {
                localCamera.translate(0.0F, i * pivotY * paramFloat, 0.0F);
            }
            localCamera.rotateX(f);
            localCamera.getMatrix(localMatrix);
            localCamera.restore();
            // Moving the origin to the pivot before the camera matrix and back after it makes the
            // rotation turn about the view's centre rather than its top-left corner.
            localMatrix.preTranslate(-f1, -f2);
            localMatrix.postTranslate(f1, f2);
        }
        
        @Override
        public void initialize(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
        {
            super.initialize(paramInt1, paramInt2, paramInt3, paramInt4);
            camera = new Camera();
            // A centerDivisor of 2 puts the pivot at the switcher's centre. The sizes come from
            // the outer view, not from the initialize arguments.
            pivotY = (AutoScrollTextView.this.getHeight() / centerDivisor);
            pivotX = (AutoScrollTextView.this.getWidth() / centerDivisor);
        }
    }
}
