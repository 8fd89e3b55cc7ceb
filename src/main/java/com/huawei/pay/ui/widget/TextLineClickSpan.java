package com.huawei.pay.ui.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.base.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * A custom clickable text span without underline that opens a target page.
 */
public class TextLineClickSpan extends ClickableSpan {
    /**
     * Parent activity object
     */
    private Activity activity;

    /**
     * Linked page object
     */
    private Class<?> targetActivity;

    /**
     * Extra
     */
    private Bundle extras = null;

    /**
     * Destination page action
     */
    private String action = null;

    /**
     * Whether the target page needs to be started in a result manner to receive the callback result
     */
    private boolean startForResult = false;

    /**
     * The request code that the target page jumps to the callback result
     */
    private int requestCode = 0;

    /**
     * Whether the page needs to be ended when it jumps to the target page
     */
    private boolean finishCurrent = false;

    /**
     * the last click time
     */
    private long lastClickTime = 0;

    /**
     * Page click interval 500ms
     */
    private static final int PAGE_CLICK_INTERVAL = 500;

    private static final String TAG = TextLineClickSpan.class.getSimpleName();

    /**
     * Constructor, defines the host page and the target page
     *
     * @param pActivity      Host page
     * @param pTargetAcivity Destination page
     */
    public TextLineClickSpan(Activity pActivity, Class<?> pTargetAcivity) {
        activity = pActivity;
        targetActivity = pTargetAcivity;
    }

    /**
     * Click to redirect to the target page
     *
     * @param view current clicked view
     */
    @Override
    public void onClick(View view) {
        // Checked before starting, so a second tap within 500 ms opens nothing.
        if (!isClickAllowed()) {
            return;
        }
        startTargetActivity();
    }

    /**
     * Removes the underline and draws the text bold in the functional blue color.
     *
     * @param paint color definition
     */
    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setUnderlineText(false);
        // getColor with a Theme exists only from API 23 (M), so older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            paint.setColor(activity.getResources().getColor(R.color.emui_functional_blue));
        } else {
            paint.setColor(activity.getResources().getColor(R.color.emui_functional_blue, activity.getTheme()));
        }
        paint.setFakeBoldText(true);
    }

    /**
     * Open the skip page attribute
     *
     * @param bundle            Extraneous
     * @param startForResult    Whether to start in a result manner
     * @param requestCode       The request code that the target page result jumps back to.
     * @param isFinishCurrent   whether to finish the host page after the jump
     */
    public void setJumpToPageAttribute(Bundle bundle, boolean startForResult, int requestCode, boolean isFinishCurrent) {
        // These are read at click time, so they can be changed after the span is attached.
        this.extras = bundle;
        this.startForResult = startForResult;
        this.requestCode = requestCode;
        this.finishCurrent = isFinishCurrent;
    }

    /**
     * Destination page action
     *
     * @param pAction action
     */
    public void setAction(String pAction) {
        this.action = pAction;
    }

    /**
     * Starts the target page.
     */
    private void startTargetActivity() {
        // Nothing happens when either the host or the target class is null. The action and extras
        // are added only when set, and requestCode is used only with startForResult.
        if (targetActivity != null && activity != null) {
            Intent intent = new Intent();
            intent.setClass(activity, targetActivity);
            if (action != null) {
                intent.setAction(action);
            }
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (startForResult) {
                SafeStartActivityUtil.startActivityForResult(activity, intent, requestCode);
            } else {
                SafeStartActivityUtil.startActivity(activity, intent);
            }
            if (finishCurrent) {
                activity.finish();
            }
        }
    }

    /**
     * To determine whether a page can jump
     *
     * @return if it is true, the jump is allowed. If it is false, the jump is not allowed.
     */
    private boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        // abs keeps a backward clock change from blocking clicks. The first click compares with 0
        // and is always allowed.
        long forbidTime = Math.abs(currentTime - lastClickTime);

        // In order to avoid multiple pages popping up when the user repeatedly clicks the skip button within 500 milliseconds
        lastClickTime = currentTime;
        // lastClickTime is updated even for rejected taps, so taps kept under 500 ms apart stay
        // blocked until a 500 ms pause. For example, after an allowed tap at 0 ms, taps at 400 and
        // 800 ms are both rejected.
        if (forbidTime < PAGE_CLICK_INTERVAL) {
            LogC.i(TAG, "responeClick onclick last= " + forbidTime, false);
            return false;
        }
        return true;
    }
}
