package com.huawei.pay.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.pay.R;
import com.huawei.pay.util.Util;

/**
 * Description: pop-up window definition
 **/
public class PopupWindowHelper {

    /**
     * Each call to showNoPassTips replaces this with a newly built window.
     */
    private PopupWindow popupWindow;

    private void initPopupWindow(Context context) {
        popupWindow = new PopupWindow(context);
        // Returns false so the touch still goes through the window's normal handling; a tap
        // outside only adds a dismiss.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Outside touches must be enabled for the interceptor above to receive ACTION_OUTSIDE.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    /**
     * Initialize the pop-up window
     *
     * @param nopasstips  Display text prompt
     * @param customview  the view that you click
     * @param scrollvoice not used
     * @return the popupwindow display object
     */
    public PopupWindow showNoPassTips(View customview, String nopasstips, boolean scrollvoice) {
        Context ctx = customview.getContext();
        int howHeight = 0;
        int downHeight = 0;
        // Stays 0 and only takes part in the sums below.
        float leftPadding = 0;
        int upLeftPlace = 0;
        int downLeftPlace = 0;

        //Initial pop-up window
        initPopupWindow(ctx);

        //Initialize the pop-up view
        View mView = this.createNoPassTipsView(nopasstips, customview);
        popupWindow.setContentView(mView);

        //The first popup is displayed below the clicked view, and then the width and height of the popupwindow are measured immediately.
        popupWindow.showAsDropDown(customview);
        //Get the width and height of the pop-up window
        int[] showUpPop = getMeasuredSize(popupWindow.getContentView());
        // Index 0 is the measured width and index 1 the height, so howHeight holds the width.
        howHeight = showUpPop[0];
        downHeight = showUpPop[1];
        // This first show only sizes the content, so it is dismissed before the real position is
        // worked out.
        popupWindow.dismiss();

        // Window coordinates, which match the gravity 0 offsets given to showAtLocation below.
        int[] poslt = new int[2];
        //Get the coordinates of the click control
        customview.getLocationInWindow(poslt);

        //Left edge of the pop-up so that its right edge is at the center of the click control
        upLeftPlace = (int) ((leftPadding + poslt[0] + customview.getWidth() / 2 - howHeight) + 0.5F);

        //Add half the width of the arrow
        int arrowHowLongWei = getMeasuredSize((ImageView) mView.findViewById(R.id.hwpay_nopass_tips_down))[0];
        // With the view at x 600 and width 200 and a 400 px wide popup, upLeftPlace is 600 + 100 -
        // 400 = 300. A 40 px arrow raises it to 320. The compound assignment casts the float sum
        // back to int. tHeight puts the popup's bottom at the view's top.
        upLeftPlace += (arrowHowLongWei / 2) + 0.5F;
        //Vertical position of the pop-up: directly above the click control
        int tHeight = poslt[1] + (int) leftPadding - downHeight;

        //Right margin of the arrow when it sits at the horizontal center of the pop-up
        downLeftPlace = (int) ((leftPadding + (howHeight / 2) - arrowHowLongWei / 2) + 0.5F);

        //Right margin of the arrow so that it points at the center of the click control:
        //the distance of the view to the right edge of its parent, plus half the view width, minus half the arrow width and an 8dp margin
        int recceFold = (customview.getWidth() / 2 - arrowHowLongWei / 2) - Util.dip2px(customview.getContext(), 8);
        // With parent width 1080, view right 800 and 8dp as 24 px, recceFold is 100 - 20 - 24 =
        // 56, so this is 336. downLeftPlace is 200 - 20 = 180.
        int extendLeftPlace = (int) ((leftPadding + (((View) customview.getParent()).getWidth() - customview.getRight() + recceFold)) + 0.5F);
        // The smaller margin wins and is also added to upLeftPlace. That keeps the arrow's right
        // edge at the view center plus half the arrow width in either branch, so the margin only
        // sets how much popup lies right of the arrow. For example, 320 + 180 = 500, and the arrow
        // spans 680 to 720, centred on 700. The arrow's parent must be a RelativeLayout for the
        // casts.
        if (extendLeftPlace < downLeftPlace) {
            upLeftPlace += extendLeftPlace;
            ((RelativeLayout.LayoutParams) ((ImageView) mView.findViewById(R.id.hwpay_nopass_tips_down)).getLayoutParams()).rightMargin = extendLeftPlace;
        } else {
            upLeftPlace += downLeftPlace;
            ((RelativeLayout.LayoutParams) ((ImageView) mView.findViewById(R.id.hwpay_nopass_tips_down)).getLayoutParams()).rightMargin = downLeftPlace;
        }
        //Show the pop-up
        popupWindow.setContentView(mView);
        // Gravity 0 makes x and y offsets from the window's top-left.
        popupWindow.showAtLocation(customview, 0, upLeftPlace, tHeight);
        return popupWindow;
    }

    /**
     * Measure the width and height of the view
     *
     * @param v pop-up window layout view
     * @return width and height of the view
     */
    private int[] getMeasuredSize(View v) {
        int[] sized = new int[2];
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        sized[0] = v.getMeasuredWidth();
        sized[1] = v.getMeasuredHeight();
        return sized;
    }

    /**
     * Builds an instance of a popup view for the display prompt.
     *
     * @param nopasstips Display text prompt
     * @param customview the view that you click
     * @return popupwindow displays the object
     */
    @SuppressLint("InflateParams")
	private View createNoPassTipsView(String nopasstips, View customview) {
        Context ctx = customview.getContext();
        LayoutInflater keyInflate = LayoutInflater.from(ctx);
        View mView = keyInflate.inflate(R.layout.hwpay_notips_popwin, null);
        TextView tv = (TextView) mView.findViewById(R.id.hwpay_tips_infor);
        String nopassTips = customview.getResources().getString(R.string.hwpay_nopass_tips, nopasstips);
        tv.setText(nopassTips);
        return mView;
    }

}
