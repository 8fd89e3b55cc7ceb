/*
 * Animates a card read: a phone image moves over a card image, and when that move ends a result
 * image appears and blinks. The host drives it through startAnimation with READING, READ_SUCCESS
 * or READ_RESET_TO_DEF. Each constructor inflates the layout and wires the move animation and its
 * end listener once. Later calls all share that listener, the loaded animation and the three image
 * fields.
 */
package com.huawei.wallet.accesscard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.commonbase.log.LogC;

/**
 *
 * 门禁读卡动画控件
 *
 */
@SuppressLint("AppCompatCustomView")
public class ReadCardView extends LinearLayout {
    /**
     * 读卡中标志
     */
    public static final int READING = 1;

    /**
     * 读卡成功标志
     */
    public static final int READ_SUCCESS = 2;

    /**
     * 恢复初始状态
     */
    public static final int READ_RESET_TO_DEF = 3;

    private ImageView iccardImage;
    private ImageView phoneImage;
    private ImageView resultImage;

    /**
     * Loaded once and reused; READING restarts this same instance, so its end listener stays
     * attached.
     */
    private Animation movePhoneAnimation;
    private Animation.AnimationListener animationListener;

    public ReadCardView(Context context) {
        super(context);
        initView(context);
    }

    public ReadCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReadCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("NewApi")
    public ReadCardView(
        Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @SuppressLint("NewApi")
    private void initView(Context context) {
        prepare();
        LayoutInflater.from(context).inflate(R.layout.readcardview, this, true);
        iccardImage = findViewById(R.id.readcard_iccard);
        phoneImage = findViewById(R.id.readcard_phone);
        resultImage = findViewById(R.id.readcard_result_pic);
        // The context is cast to Activity, so the view must be created with an Activity context.
        // The card's top margin is screenHeight / 2 * 5 / 36 in integer steps, about 5/72 of the
        // screen: for a 1920-pixel screen that gives 960, then 4800, then 133 pixels.
        int screenHeight = UiUtil.getScreenHeight((Activity) context);
        int iccardTopmargin = screenHeight / 2 * 5;
        try {
            Integer marginTmpTop = Integer.valueOf(iccardTopmargin / 36);
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) iccardImage.getLayoutParams();
            params.setMargins(0, marginTmpTop, 0, 0);
            iccardImage.setLayoutParams(params);
        } catch (NumberFormatException e) {
            LogC.e("ReadCardView", "NumberFormatException", false);
        }
        // The animation is attached but not started here. It runs when phoneImage is first drawn,
        // and READING starts it again only after it has been cleared.
        movePhoneAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_readcard_movephone);
        phoneImage.setAnimation(movePhoneAnimation);
        // When the move finishes, the result image is made visible and left blinking until
        // READ_SUCCESS or READ_RESET_TO_DEF clears its animation.
        animationListener =
                new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        resultImage.setVisibility(VISIBLE);
                        startFadeAnimation(resultImage);
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }
                };
        movePhoneAnimation.setAnimationListener(animationListener);
    }

    private void prepare() {
    }

    /**
     * Switches the view to the given state; any value other than the three constants does nothing.
     */
    public void startAnimation(int status) {
        switch (status) {
            case READING:
                // Starts the move only when none is attached, so repeated READING calls while it
                // runs do not restart it.
                if (phoneImage.getAnimation() == null) {
                    phoneImage.startAnimation(movePhoneAnimation);
                }
                break;
            case READ_SUCCESS:
                // Stops the phone move and the blinking, then swaps in the success picture; the
                // result image's visibility is left as it was.
                phoneImage.clearAnimation();
                resultImage.clearAnimation();
                resultImage.setImageDrawable(getResources().getDrawable(R.drawable.success));
                break;
            case READ_RESET_TO_DEF:
                // Returns to the initial state: both animations are cleared, the default picture
                // is restored and the result image stays hidden until the next move ends.
                phoneImage.clearAnimation();
                resultImage.clearAnimation();
                resultImage.setImageDrawable(getResources().getDrawable(R.drawable.nfc));
                resultImage.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    private void startFadeAnimation(final View view) {
        if (view == null) {
            return;
        }
        // Fades from opaque to transparent over 300 ms and back again, repeating without end, so
        // one full blink takes 600 ms; a null view is ignored.
        Animation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(300);
        fadeAnimation.setInterpolator(new LinearInterpolator());
        fadeAnimation.setRepeatCount(Animation.INFINITE);
        fadeAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(fadeAnimation);
    }
}
