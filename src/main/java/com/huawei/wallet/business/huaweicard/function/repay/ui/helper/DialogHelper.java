/*
 * Builds confirmation dialogs whose buttons and back key report to the hosting BaseActivity,
 * passing the dialog's request code. createDialog picks one of two wirings. With no target View,
 * each callback dismisses at once. With a target View, each callback first runs
 * animateDialogToView, which shrinks and fades the dialog's window toward that View and only then
 * dismisses and reports. Each handle method dismisses before calling the activity. In the plain
 * wiring the back key is reported as a negative click, while in the animated wiring it goes to
 * onAlertDialogKeyBack.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;

/**
 * Dialog辅助类
 */
public class DialogHelper {

    /**
     * Alpha and scale values are plain 1 and 0, and the animation runs each of these properties
     * from the full value down to zero.
     */
    public static final float FULL_ALPHA = 0.0f + 1.0f;

    public static final float FULL_SCALE = 0.0f + 1.0f;

    public static final float ZERO_ALPHA = 0.0f - 0.0f;

    public static final float ZERO_PIVOT = 0.0f - 0.0f;

    public static final float ZERO_SCALE = 0.0f - 0.0f;

    public static final float ZERO_TRANSLATION_Y = 0.0f - 0.0f;

    public static final float ZERO_TRANSLATION_X = 0.0f - 0.0f;

    /**
     * Length of the shrink animation: 4 * 90 = 360 ms. The dialog stays shown during that time,
     * and the click is reported only after it.
     */
    public static final int ANIMATION_DURATION_MS = 4 * 90;

    /**
     * 创建支持点击View动画的弹窗
     *
     * @param activity 当前Activity实例
     * @param param 弹窗参数
     * @param view 弹窗收起动画的目标View，为null时不执行动画
     * @return 弹窗
     */
    public static DialogFragment createDialog(final BaseActivity activity, final DialogParameter param,
            final View view) {
        // Without a target View there is nothing to fly toward, so the callbacks dismiss right
        // away. The back key goes to the negative callback, so the activity sees it as a cancel.
        if (view == null) {
            return new CommonBaseDialogFragment(param.getTitle(), param.getMessage(), param.getPositiveText(),
                // 点击确定按钮
                frag -> handlePositiveClick(activity, param, frag), param.getNegativeText(),
                // 点击取消按钮
                frag -> handleNegativeClick(activity, param, frag),
                // 返回事件（执行取消按钮回调）
                frag -> handleNegativeClickFallback(activity, param, frag),
                false);
        }
        // Each callback here holds back the dismiss and report until the animation ends. The
        // fragment handed to the lambda is the same one that gets animated.
        return new CommonBaseDialogFragment(param.getTitle(), param.getMessage(), param.getPositiveText(),
            // 点击确定按钮
            frag -> animatePositiveClick(activity, view, param, frag), param.getNegativeText(),
            // 点击取消按钮
            frag -> animateNegativeClick(activity, view, param, frag),
            // 返回事件
            frag -> animateKeyBack(activity, view, param, frag),
            false);
    }

    /**
     * 处理确定按钮点击事件
     *
     * @param activity 当前Activity实例
     * @param param 弹窗参数
     * @param frag 弹窗实例
     */
    public static void handlePositiveClick(final BaseActivity activity, final DialogParameter param,
            final CommonBaseDialogFragment frag) {
        // Dismissing with state loss allowed keeps the dismiss from failing once the activity's
        // state has been saved. The activity is told afterwards, so its handler runs with the
        // dialog already gone.
        frag.dismissAllowingStateLoss();
        activity.onAlertDialogPositiveClick(param.getRequestCode());
    }

    /**
     * 处理点击取消按钮事件
     *
     * @param activity 当前Activity实例
     * @param param 弹窗参数
     * @param frag 弹窗实例
     */
    public static void handleNegativeClick(final BaseActivity activity, final DialogParameter param,
            final CommonBaseDialogFragment frag) {
        frag.dismissAllowingStateLoss();
        activity.onAlertDialogNegativeClick(param.getRequestCode());
    }

    /**
     * 处理返回事件，按取消按钮处理
     *
     * @param activity 当前Activity实例
     * @param param 弹窗参数
     * @param frag 弹窗实例
     */
    public static void handleNegativeClickFallback(final BaseActivity activity, final DialogParameter param,
            final CommonBaseDialogFragment frag) {
        frag.dismissAllowingStateLoss();
        activity.onAlertDialogNegativeClick(param.getRequestCode());
    }

    /**
     * 处理确定按钮点击事件
     *
     * @param activity 当前Activity实例
     * @param param 弹窗参数
     * @param frag 弹窗实例
     */
    public static void handlePositiveClickFallback(final BaseActivity activity, final DialogParameter param,
            final CommonBaseDialogFragment frag) {
        frag.dismissAllowingStateLoss();
        activity.onAlertDialogPositiveClick(param.getRequestCode());
    }

    /**
     * 点击确定按钮时添加动画
     *
     * @param activity 当前Activity实例
     * @param view 动画的目标View实例
     * @param param 弹窗参数
     * @param frag 触发事件的弹窗实例
     */
    public static void animatePositiveClick(final BaseActivity activity, final View view,
            final DialogParameter param, final CommonBaseDialogFragment frag) {
        // The report is wrapped in a listener so it runs after the animation rather than on the
        // click itself.
        animateDialogToView(activity, frag, view, clickedFragment -> handlePositiveClickFallback(activity, param,
            clickedFragment));
    }

    /**
     * 处理点击取消按钮事件
     *
     * @param activity 当前Activity实例
     * @param param 弹窗参数
     * @param frag 弹窗实例
     */
    public static void handleNegativeClickAlt(final BaseActivity activity, final DialogParameter param,
            final CommonBaseDialogFragment frag) {
        frag.dismissAllowingStateLoss();
        activity.onAlertDialogNegativeClick(param.getRequestCode());
    }

    /**
     * 点击取消按钮时添加动画
     *
     * @param activity 当前Activity实例
     * @param view 动画的目标View
     * @param param 弹窗参数
     * @param frag 弹窗实例
     */
    public static void animateNegativeClick(final BaseActivity activity, final View view, final DialogParameter param,
            final CommonBaseDialogFragment frag) {
        animateDialogToView(activity, frag, view, clickedFragment -> handleNegativeClickAlt(activity, param,
            clickedFragment));
    }

    /**
     * 处理返回按键点击
     *
     * @param activity 当前Activity实例
     * @param param 弹窗参数
     * @param frag 弹窗实例
     */
    public static void handleKeyBack(final BaseActivity activity, final DialogParameter param,
            final CommonBaseDialogFragment frag) {
        frag.dismissAllowingStateLoss();
        // Unlike the plain wiring, the back key here reaches the activity's own key-back handler.
        activity.onAlertDialogKeyBack(param.getRequestCode());
    }

    /**
     * 点击返回键时添加动画
     *
     * @param activity 当前Activity实例
     * @param view 动画的目标View
     * @param param 弹窗参数
     * @param frag 弹窗实例
     */
    public static void animateKeyBack(final BaseActivity activity, final View view, final DialogParameter param,
            final CommonBaseDialogFragment frag) {
        animateDialogToView(activity, frag, view,
            clickedFragment -> handleKeyBack(activity, param, clickedFragment));
    }

    /**
     * 将弹窗缩小并移向目标View，动画结束或取消后执行回调；无法获取弹窗窗口时直接执行回调
     */
    public static void animateDialogToView(final BaseActivity activity, final CommonBaseDialogFragment fragment,
            final View view, final CommonBaseDialogFragment.OnClickListener listener) {
        // If the fragment has no dialog or no window there is nothing to animate, so the listener
        // runs at once and the click is still reported.
        Dialog dialog = fragment.getDialog();
        if (dialog == null) {
            listener.onClick(fragment);
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            listener.onClick(fragment);
            return;
        }

        View decorView = window.getDecorView();
        int screenWidth = UiUtil.getScreenWidth(activity);
        int screenHeight = UiUtil.getActivityHeight(activity);
        // Stretching the window to full size lets the dialog move across the screen toward the
        // target. The width comes from the screen and the height from the activity area.
        window.setLayout(screenWidth, screenHeight);

        // The pivot sits at the decor view's top-left corner, so scaling shrinks toward that
        // corner and the translation alone decides where the dialog ends up.
        decorView.setPivotX(ZERO_PIVOT);
        decorView.setPivotY(ZERO_PIVOT);

        // Both offsets compare the screen size with the decor view's measured size. The height gap
        // is used in full, and the width gap is halved as for a horizontally centred dialog.
        int heightOffset = screenHeight - decorView.getMeasuredHeight();
        int widthOffset = (screenWidth - decorView.getMeasuredWidth()) / 2;

        int[] position = new int[2];
        view.getLocationOnScreen(position);

        int[] decorViewPosition = new int[2];
        decorView.getLocationOnScreen(decorViewPosition);

        // The targets are the centre of the target View relative to the decor view. Example for X:
        // screen width 1080 and decor width 960 give widthOffset 60; a View at x 100 with width
        // 200 has centre 200, so with the decor at x 60, translateX = 200 - 60 + 60 = 200. Example
        // for Y: screen height 2000 and decor height 800 give heightOffset 1200; a View at y 300
        // with height 100 has centre 350, so with the decor at y 1200, translateY = 350 - (1200 -
        // 1200) = 350.
        int translateX = position[0] + view.getMeasuredWidth() / 2 - decorViewPosition[0] + widthOffset;
        int translateY = position[1] + view.getMeasuredHeight() / 2 - (decorViewPosition[1] - heightOffset);

        // Scale runs from 1 to 0 on both axes, translation from the current value to the target,
        // and alpha from 1 to 0. All five share one animator so they stay in step.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, FULL_SCALE, ZERO_TRANSLATION_X);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, FULL_SCALE, ZERO_TRANSLATION_Y);
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translateX);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translateY);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, FULL_ALPHA, ZERO_ALPHA);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(decorView, scaleX, scaleY, translationX,
            translationY, alpha);
        animator.setDuration(ANIMATION_DURATION_MS);
        // onAnimationEnd also runs after a cancel, so the dialog is dismissed and the click
        // reported once, whether the animation ends or is cancelled.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Passes the dialog fragment itself, so the handler dismisses the same dialog that
                // was animated.
                listener.onClick(fragment);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }
}
