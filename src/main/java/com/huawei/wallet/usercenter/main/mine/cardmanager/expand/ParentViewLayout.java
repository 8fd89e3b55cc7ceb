/*
 * Hosts a floating card image that follows the finger while a card is dragged. showMoveView sets
 * the moving flag and prepares the image, either a plain drawable or a CardGlView loaded for the
 * card. While the flag is set, onInterceptTouchEvent takes every touch from the children. The
 * first ACTION_MOVE adds the image; each move then clamps its translation inside this layout and
 * reports the raw position to MoveCallBack. On ACTION_UP or ACTION_CANCEL the image either shrinks
 * and fades before removal or is removed at once, as the callback decides, and both paths end in
 * onMoveReset.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.expand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.LayoutDirection;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.TextUtilsCompat;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardRounter;
import com.huawei.wallet.usercenter.main.mine.cardmanager.bean.CardManageBean;
import com.huawei.wallet.util.HuaweiCardUtil;
import com.huawei.wallet.walletmain.R;

import java.util.Locale;

public class ParentViewLayout extends FrameLayout {
    public static final String TAG = "ParentViewLayout";

    /**
     * Offsets subtracted from raw screen coordinates so the image centre sits under the finger;
     * set in initMoveView.
     */
    public float touchOffsetX;

    public float touchOffsetY;

    public RelativeLayout moveView;

    public AnimationSet exitAnimSet;

    /**
     * Raised by showMoveView and cleared by hideMoveView or by the end of a gesture.
     */
    public boolean isMoving = false;

    /**
     * Makes initMoveView run once per gesture; reset on up or cancel.
     */
    public boolean isFirstMove = true;

    /**
     * Image size in pixels, -1 until initMoveView reads the dimensions.
     */
    public float moveViewWidth = -1;

    public float moveViewHeight = -1;

    public ParentViewLayout.MoveCallBack moveCallBack;

    public ParentViewLayout(@NonNull Context context) {
        super(context);
    }

    public ParentViewLayout(@NonNull Context context,
                            @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentViewLayout(@NonNull Context context,
                            @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The Y offset adds this layout's top on screen because getRawY is in screen coordinates,
     * while the X offset uses only half the width. An image still shown, such as one reused mid
     * exit animation, has its scale reset to 1. Otherwise it is attached here, which is when a
     * freshly inflated image first joins the layout.
     */
    public final void initMoveView() {
        LogC.k(TAG, "initMoveView");
        int[] parentLocation = new int[2];
        getLocationOnScreen(parentLocation);
        moveViewWidth = getContext().getResources().getDimension(R.dimen.common_89dp);
        moveViewHeight = getContext().getResources().getDimension(R.dimen.common_56dp);
        touchOffsetX = moveViewWidth / 2;
        touchOffsetY = parentLocation[1] + moveViewHeight / 2;
        if (moveView != null) {
            if (moveView.isShown()) {
                moveView.setScaleX(1);
                moveView.setScaleY(1);
            } else {
                addView(moveView);
            }
        }
    }

    public boolean isMoving() {
        return isMoving;
    }

    /**
     * Static entry point called by the exit animation's end listener.
     */
    public static void finishExitAnimation(ParentViewLayout parentViewLayout) {
        parentViewLayout.removeMoveView();
    }

    /**
     * Notifies the callback even when there is no image to remove. The reference is dropped only
     * if the image was shown, so a detached one is kept.
     */
    public final void removeMoveView() {
        if (moveCallBack != null) {
            moveCallBack.onMoveReset();
        }
        if (moveView != null && moveView.isShown()) {
            removeView(moveView);
            moveView = null;
        }
    }

    /**
     * Reuses a shown image. If its exit animation is still running, the listener is removed before
     * clearing, so its end cannot remove the image just reused. Otherwise a new image is inflated
     * unattached and added on the first move.
     */
    public void showMoveView(Drawable moveDrawable, CardManageBean cardManageBean) {
        isMoving = true;
        if (moveView != null && moveView.isShown()) {
            if (exitAnimSet != null && !exitAnimSet.hasEnded()) {
                exitAnimSet.setAnimationListener(null);
                moveView.clearAnimation();
            }
        } else {
            moveView = (RelativeLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.card_manage_move_image, this, false);
        }

        // Cards whose name CardGlUtil recognises are drawn by the CardGlView from product and
        // issuer id; all others show moveDrawable. In each case the other child is hidden.
        if (cardManageBean != null && cardManageBean.getCardInfo() != null
                && CardGlUtil.isHuaweiCardName(cardManageBean.getCardInfo().getCardName())) {
            moveView.findViewById(R.id.card_move_image);
            CardGlView huaweiCard = ((CardGlView) moveView.findViewById(R.id.card_move_hcard));
            huaweiCard.setVisibility(View.VISIBLE);

            moveView.findViewById(R.id.card_move_image).setVisibility(View.GONE);

            CardRounter huaweiCardRounter = new CardRounter();
            huaweiCardRounter.setProductId(cardManageBean.getCardInfo().getProductId());
            huaweiCardRounter.setIssuerId(cardManageBean.getCardInfo().getIssuerId());
            huaweiCardRounter.setRefresh(true);

            huaweiCard.setCornerRadius(8f);
            huaweiCard.setCardRounter(huaweiCardRounter);
            HuaweiCardUtil.queryHuaweiCardInfo(getContext(), huaweiCard, null);
        } else {
            ImageView imageView = ((ImageView) moveView.findViewById(R.id.card_move_image));
            imageView.setImageDrawable(moveDrawable);
            imageView.setVisibility(View.VISIBLE);
            moveView.findViewById(R.id.card_move_hcard).setVisibility(View.GONE);
        }

    }


    /**
     * Stops dragging and detaches the image without calling onMoveReset; the reference is kept.
     */
    public void hideMoveView() {
        isMoving = false;
        if (moveView != null && moveView.getParent() != null) {
            removeView(moveView);
        }
    }

    /**
     * Result lies between moveView - parentView and 0. Example with parent 1080, image 178 and
     * offset 89: raw 300 gives -1080+300+89 = -691, which is inside [-902, 0].
     */
    public final float clampTranslationRtl(float rawPosition, float touchOffset, float parentView,
                                      float moveView) {
        return Math.max(Math.min(-parentView + rawPosition + touchOffset, 0), moveView - parentView);
    }

    /**
     * Result lies between 0 and parentView - moveView. With the same sizes, raw 300 gives 211. Raw
     * 50 gives -39, clamped to 0. Raw 1050 gives 961, clamped to 902.
     */
    public final float clampTranslationLtr(float rawPosition, float touchOffset, float parentView,
                                      float moveView) {
        final float diffTranslation = rawPosition - touchOffset;
        if (diffTranslation < 0) {
            return 0;
        }
        return Math.min(diffTranslation, parentView - moveView);
    }

    /**
     * Needs initMoveView to have set offsets and sizes. X follows the locale's layout direction,
     * while Y always uses the LTR clamp against this layout's height.
     */
    public final void updateMovePosition(float rawPositionX, float rawPositionY) {
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                == LayoutDirection.RTL) {
            moveView.setTranslationX(clampTranslationRtl(rawPositionX, touchOffsetX, getWidth(),
                    moveViewWidth));
        } else {
            moveView.setTranslationX(clampTranslationLtr(rawPositionX, touchOffsetX, getWidth(),
                    moveViewWidth));
        }
        moveView.setTranslationY(clampTranslationLtr(rawPositionY, touchOffsetY, getHeight(), moveViewHeight));
        if (moveCallBack != null) {
            moveCallBack.onMove(rawPositionX, rawPositionY);
        }
    }

    /**
     * Shrinks to zero around a pivot computed from the current translation plus half the image
     * size, while fading to 0.1 over 500 ms. The end listener then removes the image and calls
     * onMoveReset.
     */
    public final void playScaleAnimation() {
        // 组合动画，包含缩放和透明度变化
        exitAnimSet = new AnimationSet(true);

        // 缩放动画，以中心点为基准进行缩放
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.ABSOLUTE,
                        moveView.getTranslationX() + moveViewWidth / 2, Animation.ABSOLUTE,
                        moveView.getTranslationY() + moveViewHeight / 2);
        exitAnimSet.addAnimation(scaleAnimation);

        // 透明度动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        exitAnimSet.addAnimation(alphaAnimation);

        // 动画执行时间
        exitAnimSet.setDuration(500);
        exitAnimSet.setInterpolator(new LinearInterpolator());
        exitAnimSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogC.k(TAG, "animation start");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogC.k(TAG, "animation end");
                ParentViewLayout.finishExitAnimation(ParentViewLayout.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        moveView.startAnimation(exitAnimSet);
    }

    /**
     * While dragging, claims every event so children never see the gesture and onTouchEvent
     * receives it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isMoving) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Moves return true while dragging even without an image; the first move with an image lays it
     * out. Up and cancel reset both flags before choosing the exit path, so the final return is
     * false for them.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isMoving) {
                    if (moveView != null) {
                        if (isFirstMove) {
                            isFirstMove = false;
                            initMoveView();
                        }
                        updateMovePosition(event.getRawX(), event.getRawY());
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isMoving = false;
                isFirstMove = true;
                if (moveCallBack != null && moveCallBack.shouldPlayScaleAnim()) {
                    LogC.k(TAG, "showScaleAnim = true");
                    playScaleAnimation();
                } else {
                    LogC.k(TAG, "showScaleAnim = false");
                    removeMoveView();
                }
                break;
            default:
                break;
        }
        return isMoving();
    }

    public void setMoveCallBack(ParentViewLayout.MoveCallBack moveCallBack) {
        this.moveCallBack = moveCallBack;
    }

    /**
     * 拖动回调
     *
     */
    public interface MoveCallBack {
        /**
         * 控制是否需要播放缩放动画
         *
         */
        boolean shouldPlayScaleAnim();

        /**
         * 松手的时候的回调
         *
         */
        void onMoveReset();

        /**
         * Called after each position update with the raw screen coordinates of the touch.
         */
        void onMove(float x, float y);
    }
}
