/*
 * Turns a short tap into an ad click on the reward view, using the position remembered at touch
 * down. It always returns false, so the event is never consumed and other touch handling still
 * runs.
 */
package com.huawei.openalliance.ad.ppskit;

import android.view.MotionEvent;
import android.view.View;

import com.huawei.openalliance.ad.ppskit.views.PPSRewardView;

/**
 * Touch listener that treats a short tap as a click on the reward view
 */
public class RewardTouchListener implements View.OnTouchListener {

    private static final String TAG = "RewardCLOTL";

    private static final int BYTE_MASK = 0xff;

    private final PPSRewardView rewardView;

    float downX;

    float downY;

    float deltaX;

    float deltaY;

    public RewardTouchListener(PPSRewardView view) {
        this.rewardView = view;
    }

    private int getMaskedAction(MotionEvent event) {
        // Masking with 0xff drops the pointer index bits and leaves only the action code.
        return event.getAction() & BYTE_MASK;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = getMaskedAction(event);
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }

        if (action == MotionEvent.ACTION_UP) {
            deltaX = Math.abs(event.getX() - downX);
            deltaY = Math.abs(event.getY() - downY);
            // For example, a touch down at (100, 200) and a release at (120, 215) give deltas of
            // 20 and 15 pixels, which counts as a click. The click fires only when no dialog is
            // showing and the ad is clickable.
            if (deltaX < 30 && deltaY < 30) {
                AdLogger.info(TAG, "click action");
                if (!rewardView.isDialogShowing() && rewardView.isAdClickable()) {
                    rewardView.performAdClick();
                }
            }
        }
        return false;
    }
}
