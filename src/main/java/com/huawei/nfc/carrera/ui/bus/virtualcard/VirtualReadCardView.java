/*
 * Custom LinearLayout that shows a phone-over-card reading animation. It inflates one of two
 * layouts depending on whether UiUtil.getScreenStatus returns 1, uses dark-theme artwork when
 * needed, and wires the phone's move animation so that the NFC icon appears and blinks when the
 * move ends. Callers drive it through setState: STATE_READING restarts the move and STATE_RESET
 * stops both animations. Callers may also call showDigitalizeSuccess.
 */
package com.huawei.nfc.carrera.ui.bus.virtualcard;

import android.annotation.SuppressLint;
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
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.util.BaseActionBarUtil;

@SuppressLint("AppCompatCustomView")
public class VirtualReadCardView extends LinearLayout {
    /**
     * These are the values setState acts on; any other value is ignored.
     */
    public static final int STATE_RESET = 1;

    public static final int STATE_READING = 2;

    /**
     * This view exists only in the layout used when the screen status is not 1. In the other
     * layout it stays null, which is why showDigitalizeSuccess checks it.
     */
    public ImageView digitalizeSuccessView;

    public ImageView phoneView;

    public ImageView resultNfcView;

    public Animation moveAnimation;

    public Animation.AnimationListener animationListener;

    /**
     * Every constructor ends in initViews, so the child views and the animation exist however the
     * view is created.
     */
    public VirtualReadCardView(Context context) {
        super(context);
        initViews(context);
    }

    public VirtualReadCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VirtualReadCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @SuppressLint("NewApi")
    public VirtualReadCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    @SuppressLint("NewApi")
    public final void initViews(Context context) {
        setupLayout(context);
    }

    public void setupLayout(Context context) {
        // Status 1 selects the alternate layout, whose dark phone art is set as a background; the
        // default layout swaps the image resource instead.
        if (1 == UiUtil.getScreenStatus(context)) {
            LayoutInflater.from(context).inflate(R.layout.virtual_card_view_matex, this, true);
            phoneView = findViewById(R.id.virtual_card_phone);
            resultNfcView = findViewById(R.id.virtual_card_result_nfc);

            if (BaseActionBarUtil.isDarkTheme(context)) {
                phoneView.setBackgroundResource(R.drawable.phone_matex_dark);
            }
        } else {
            LayoutInflater.from(context).inflate(R.layout.virtual_card_view, this, true);
            phoneView = findViewById(R.id.virtual_card_phone);
            resultNfcView = findViewById(R.id.virtual_card_result_nfc);
            digitalizeSuccessView = findViewById(R.id.digitalize_success);

            if (BaseActionBarUtil.isDarkTheme(context)) {
                phoneView.setImageResource(R.drawable.nfc_virtual_reader_phone_dark);
            }
        }

        // The move animation is loaded once and reused on every STATE_READING, with the listener
        // below attached to it.
        moveAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_virtualcard_movephone);
        phoneView.setAnimation(moveAnimation);

        // 手机移动动画结束后显示NFC图标并使其闪烁
        animationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the phone finishes moving, the icon that STATE_READING hid becomes visible
                // and starts blinking.
                resultNfcView.setVisibility(View.VISIBLE);
                fadeOutView(resultNfcView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        moveAnimation.setAnimationListener(animationListener);
    }

    /**
     * 显示数字化成功图标
     */
    public void showDigitalizeSuccess() {
        if (digitalizeSuccessView != null) {
            digitalizeSuccessView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据状态切换动画
     *
     * @param state 状态
     */
    public void setState(int state) {
        switch (state) {
            case STATE_RESET:
                phoneView.clearAnimation();
                resultNfcView.clearAnimation();
                break;
            case STATE_READING:
                // The NFC icon's blink is cleared and the icon is hidden as the phone move
                // restarts, so the icon shows again only when onAnimationEnd fires.
                phoneView.startAnimation(moveAnimation);
                resultNfcView.clearAnimation();
                resultNfcView.setImageDrawable(getResources().getDrawable(R.drawable.nfc));
                resultNfcView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public final void fadeOutView(final View view) {
        if (view == null) {
            return;
        }
        // Fades from full to zero alpha over 300 ms and reverses without end, so one blink cycle
        // takes 600 ms. It runs until setState clears the view's animation.
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(300);
        fadeOut.setInterpolator(new LinearInterpolator());
        fadeOut.setRepeatCount(Animation.INFINITE);
        fadeOut.setRepeatMode(Animation.REVERSE);
        view.startAnimation(fadeOut);
    }
}
