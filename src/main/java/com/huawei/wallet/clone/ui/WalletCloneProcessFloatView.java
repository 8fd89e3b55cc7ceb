/*
 * Shows a small draggable overlay with the clone progress as current and total counts, and opens
 * the add-cards progress screen when tapped. The constructor builds and attaches the overlay only
 * if the app may draw overlays and a WindowManager is obtained. Otherwise every view field stays
 * null, so setCurNum, setTotalNum and removeView do nothing. The static isShowing flag tracks
 * whether an overlay is attached. Touch handling records X at press, moves the window while the
 * finger moves, and treats a release at the same X as a tap.
 */
package com.huawei.wallet.clone.ui;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.walletmain.R;

public class WalletCloneProcessFloatView implements View.OnTouchListener {
    public static final String TAG = ("CLONE_" + WalletCloneProcessFloatView.class.getSimpleName());
    /**
     * Set true on attach and false on removal; being static, it holds whatever the last instance
     * to change it wrote.
     */
    public static boolean isShowing = false;
    public View floatLayout;
    /**
     * Raw screen X recorded at press; later X values are compared with it to tell a drag from a
     * tap.
     */
    public float lastRawX;
    public WindowManager.LayoutParams layoutParams;
    public Context mContext;
    public WindowManager mWindowManager;
    public TextView totalNumView;
    public TextView curNumView;

    public static boolean isShowing() {
        return isShowing;
    }

    public WalletCloneProcessFloatView(Context context) {
        this.mContext = context;
        createFloatView();
    }

    public final void createFloatView() {
        LogC.info(TAG, "createFloatView begin", false);
        if (Settings.canDrawOverlays(this.mContext)) {
            Object windowManagerObj = this.mContext.getSystemService("window");
            if (windowManagerObj instanceof WindowManager) {
                this.mWindowManager = (WindowManager) windowManagerObj;
                this.layoutParams = new WindowManager.LayoutParams();
                this.layoutParams.type = 2038;
                this.layoutParams.format = 1;
                this.layoutParams.flags = 8;
                this.layoutParams.gravity = 53;
                // Initial offsets of 80 dp and 64 dp, converted to pixels for this display.
                this.layoutParams.x = UiUtil.dpToPx(this.mContext, 80.0f);
                this.layoutParams.y = UiUtil.dpToPx(this.mContext, 64.0f);
                this.layoutParams.width = -2;
                this.layoutParams.height = -2;
                this.floatLayout = LayoutInflater.from(this.mContext).inflate(R.layout.wallet_clone_add_cards_process_float, null);
                this.mWindowManager.addView(this.floatLayout, this.layoutParams);
                isShowing = true;
                // Measured right away with unspecified specs, so the measured width and height are
                // ready for the drag math in onTouch.
                this.floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                this.floatLayout.setOnTouchListener(this);
                this.totalNumView = (TextView) this.floatLayout.findViewById(R.id.tv_totalNum);
                this.curNumView = (TextView) this.floatLayout.findViewById(R.id.tv_curNum);
                return;
            }
            LogC.warn(TAG, "createFloatView not instanceof WindowManager", false);
            return;
        }
        // Without overlay permission nothing is created, and only this log line records it.
        LogC.info(TAG, "ACTION_MANAGE_OVERLAY_PERMISSION", false);
    }

    /**
     * Started from the overlay's context, which need not be an Activity; this is the reason for
     * the task flags below.
     */
    public final void startAddCardsActivity() {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(805306368);
        intent.setClass(this.mContext, WalletCloneAddCardsProcessActivity.class);
        SafeStartActivityUtil.startActivity(this.mContext, intent);
    }

    /**
     * Nulling floatLayout makes repeated calls harmless. A view that was never created is skipped.
     */
    public void removeView() {
        LogC.info(TAG, "removeView", false);
        if (this.floatLayout != null) {
            LogC.info(TAG, "mFloatLayout is not null", false);
            this.mWindowManager.removeView(this.floatLayout);
            this.floatLayout = null;
            isShowing = false;
        }
    }

    public void setCurNum(String curNum) {
        if (this.curNumView != null) {
            this.curNumView.setText(curNum);
        }
    }

    public void setTotalNum(String totalNum) {
        if (this.totalNumView != null) {
            this.totalNumView.setText(totalNum);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Case 0 records the press X, case 1 decides between tap and drag on release, and case 2
        // moves the window.
        switch (event.getAction()) {
            case 0:
                this.lastRawX = event.getRawX();
                break;
            case 1:
                float newRawX = event.getRawX();
                // Only X is compared, so a release at the press X counts as a tap even if Y
                // changed.
                if (this.lastRawX != newRawX) {
                    LogC.info(TAG, "onTouch onMove", false);
                    break;
                }
                LogC.info(TAG, "onTouch onClick", false);
                startAddCardsActivity();
                break;
            case 2:
                float x = event.getRawX();
                if (this.lastRawX != x) {
                    int screenWidth = this.mWindowManager.getDefaultDisplay().getWidth();
                    LogC.info(TAG, "onTouch screenWidth = " + screenWidth, false);
                    // Example: screen width 1080, raw X 500 and layout width 200 give x = 1080 -
                    // 500 - 100 = 480. Raw Y 900 and height 150 give y = 750.
                    this.layoutParams.x = screenWidth - (int) x - this.floatLayout.getMeasuredWidth() / 2;
                    this.layoutParams.y = (int) event.getRawY() - this.floatLayout.getMeasuredHeight();
                    this.mWindowManager.updateViewLayout(this.floatLayout, this.layoutParams);
                    break;
                }
                break;
            default:
                LogC.info(TAG, "onTouch default", false);
                break;
        }
        // Returning false leaves the event unconsumed for the view's other handling.
        return false;
    }
}
