/*
 * Builds and shows a small popup holding one paste-style text item next to an anchor view. The
 * constructor inflates the layout once through initMenuPop. showAt toggles the popup: it dismisses
 * it when already showing, and otherwise sizes it and places it below the anchor. Tapping the item
 * calls the listener and then dismisses the popup.
 */
package com.huawei.petalpay;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.petalpay.checkout.R;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

/**
 * long click hwtext paste popupwindow
 */
public final class PastePopupWindow {
    public Activity activity;

    public PopupWindow popupWindow;

    public HwTextView textView;

    public OnPasteClickListener listener;

    /**
     * @param activity activity
     * @param listener listener
     * @param message msg
     */
    public PastePopupWindow(Activity activity, OnPasteClickListener listener, String message) {
        this.activity = activity;
        this.listener = listener;
        initMenuPop(message);
    }

    public void initMenuPop(String message) {
        PetalPayLogger.logWithTag("PastePopupWindow", "initMenuPop", false);
        // The guard makes repeated calls keep the first popup and its text, so a later message is
        // not applied.
        if (popupWindow == null) {
            View popmenuView = activity.getLayoutInflater().inflate(R.layout.petapay_common_paste_pop, null);
            textView = popmenuView.findViewById(R.id.hwtext);
            LinearLayout mMsLayout = popmenuView.findViewById(R.id.base_layout);
            mMsLayout.setBackgroundResource(R.drawable.petal_shape_common_shadow);
            textView.setText(message);
            popupWindow = new PopupWindow(popmenuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(popmenuView);
            popupWindow.setFocusable(true);
            // A transparent background combined with outside-touchable lets a tap outside dismiss
            // the popup.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();

            mMsLayout.setOnClickListener(v -> {
                listener.onClick(v);
                popupWindow.dismiss();
            });
        }
    }

    /**
     * showAt
     *
     * @param anchor anchor
     */
    public void showAt(View anchor) {
        // Does nothing when the activity is missing or finishing, so no window is shown on an
        // ending activity.
        if (popupWindow == null || activity == null || activity.isFinishing()) {
            return;
        }
        // A second call while the popup is visible hides it instead of showing it again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            int height = activity.getResources().getDimensionPixelSize(R.dimen.common_margin_14dp);
            height = ViewUtil2.cdpToPx(activity, height);
            if (textView != null) {
                textView.setTextColor(activity.getResources().getColor(R.color.emui_black));
            }
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(height);

            // The horizontal offset is a third of the anchor width plus 14 dp converted to pixels;
            // a 300 px anchor gives 100 px plus the converted margin.
            int unitHalf = anchor.getWidth() / 3;
            int offsetX = ViewUtil2.cdpToPx(activity, 14.0F) + unitHalf;
            int offsetY = 0;
            popupWindow.showAsDropDown(anchor, offsetX, offsetY, Gravity.CENTER);
        }
    }

    /**
     * OnPasteClickListener
     */
    public interface OnPasteClickListener {
        /**
         * onClick
         *
         * @param view view
         */
        void onClick(View view);
    }
}
