package scanall.kit.core.ui;

import android.view.animation.Animation;

import com.huawei.scanall.activity.ScanallActivity;

/**
 * When the label has faded out, scanning starts again.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    private final ScanallActivity activity;

    public AnimationEndListener(ScanallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ScanallActivity.getLabelView(activity).clearAnimation();
        ScanallActivity.callResetScanState(activity);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
