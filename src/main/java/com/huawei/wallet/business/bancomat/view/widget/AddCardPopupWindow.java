/*
 * Shows a bottom-anchored popup that holds an add-card button, and dims the host activity window
 * while the popup is up. The constructor stores the click listener, inflates the views, sizes the
 * window by device form factor, and then installs a layout listener that caps the list height at
 * half the screen. showPopupWindow sets the activity window alpha to 0.7, and dismissPopupWindow
 * sets it back to 1.0.
 */
package com.huawei.wallet.business.bancomat.view.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.wallet.business.bancomat.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;

public class AddCardPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener, View.OnClickListener {
    public static final String TAG = "AddCardPopupWindow";
    public Activity activity;
    public View contentView;
    public LinearLayout addCardLayout;
    public TextView addCardButton;
    public View.OnClickListener clickListener;

    /**
     * Order matters: clickListener is set before initViews attaches it to the button, and
     * initViews must come before initPopupWindow and addLayoutListener, which use contentView and
     * addCardLayout.
     */
    public AddCardPopupWindow(Activity act, View.OnClickListener clickListener) {
        activity = act;
        this.clickListener = clickListener;
        initViews();
        initPopupWindow();
        addLayoutListener();
    }

    /**
     * Changes the host activity's window, not the popup. FLAG_DIM_BEHIND is added on every call
     * and is never cleared here.
     */
    public final void setWindowAlpha(Float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(layoutParams);
    }

    public void dismissPopupWindow() {
        dismiss();
        LogC.infoWithFlag(TAG, "dismissPopupWindow", false);
        setWindowAlpha(1.0f);
    }

    /**
     * Half the display height; for example, 2400 px gives 1200 px.
     */
    public final int getMaxHeight() {
        return activity.getResources().getDisplayMetrics().heightPixels / 2;
    }

    public final int getPopWidth(Context context) {
        int result;
        boolean isScreenOpen = false;
        // The wider width is used for a foldable whose screen status is 1, or for a pad whose
        // orientation is 1 or 2. Any other pad orientation falls through to the phone width.
        if (WalletPhoneStateUtil.isFoldableDevice() && UiUtil.getScreenStatusByConfig2(context, null) == 1) {
            isScreenOpen = true;
        }
        boolean isPadAndNormal = UiUtil.isPad(context) && UiUtil.getPadOrientation(context) == 2;
        boolean isPadAndOpen = UiUtil.isPad(context) && UiUtil.getPadOrientation(context) == 1;
        LogC.debug(TAG, "getPopWidth, isScreenOpen=" + isScreenOpen + ", isPadAndNormal=" + isPadAndNormal + ", isPadAndOpen=" + isPadAndOpen);

        if (isScreenOpen || isPadAndNormal || isPadAndOpen) {
            result = (int) new HwColumnSystem(context, 3).r(6);
            LogC.info(TAG, "getPopWidth, is not Phone, result=" + result);
        } else {
            // The phone width is the window width less 24 dp on each side; if 24 dp converts to 72
            // px, a 1080 px window gives 936 px.
            int width = UiUtil.getWindowMetrics(context).widthPixels;
            int margin = UiUtil.dpToPx(context, 24);
            result = width - (margin * 2);
            LogC.info(TAG, "getPopWidth, isPhone, result=" + result);
        }
        return result;
    }

    public final void initPopupWindow() {
        setContentView(contentView);
        setWidth(getPopWidth(activity));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        update();
        setOutsideTouchable(false);
    }

    public final void initViews() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.add_card_popup_window_layout, null);
        addCardButton = contentView.findViewById(R.id.add_card);
        addCardLayout = contentView.findViewById(R.id.add_card_layout);
        addCardButton.setOnClickListener(clickListener);
    }

    public final void addLayoutListener() {
        // On each global layout pass, this clamps addCardLayout to getMaxHeight once its measured
        // height reaches that limit. The listener removes itself only after clamping, so shorter
        // content keeps it registered for later passes.
        addCardLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = addCardLayout.getMeasuredHeight();
                int maxHeight = getMaxHeight();
                if (measuredHeight >= maxHeight) {
                    ViewGroup.LayoutParams layoutParams = addCardLayout.getLayoutParams();
                    layoutParams.height = maxHeight;
                    addCardLayout.setLayoutParams(layoutParams);
                    addCardLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    public void showPopupWindow(View parentView) {
        // A second call while the popup is showing does nothing, so the alpha is not set again.
        if (!isShowing()) {
            LogC.infoWithFlag(TAG, "showPopupWindow", false);
            // Placed at the bottom centre of the parent's window, raised 34 dp from the bottom
            // edge.
            showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, UiUtil.dpToPx(activity, 34));
            setWindowAlpha(0.7f);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Only clicks on the add_card view are forwarded, but every click is still reported to
        // ViewClickInstrumentation.
        if (view.getId() == R.id.add_card) {
            this.clickListener.onClick(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onDismiss() {
        setWindowAlpha(1.0f);
    }
}
