/*
 * Shows a tip row with a title and an action button on the swipe screen, chosen by an integer tip
 * code. When the code has no tip, it hands over to CurveCardManagerApi to open its swipe screen
 * instead. The button click goes through onSwipeButtonClick, which forwards to the same API and
 * reports the click to the analytics instrumentation.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.protocol.ApiManager;
import com.huawei.wallet.base.bundle.curve.CurveCardManagerApi;
import com.huawei.wallet.swipecard.R;

public class SwipeCurveCardView {
    public static void showCurveTips(SwipeActivity swipeActivity, int curveTips) {
        // A ViewStub replaces itself when inflated, so after the first call it is not found and
        // later calls reuse the views already inflated.
        ViewStub curveTipsViewStub = (ViewStub)swipeActivity.findViewById(R.id.infoTips);
        if (curveTipsViewStub != null) {
            curveTipsViewStub.inflate();
        }
        LinearLayout linearLayout = (LinearLayout)swipeActivity.findViewById(R.id.infoTipsLayout);
        TextView titleTv = (TextView)swipeActivity.findViewById(R.id.curveTipsTitle);
        Button button = (Button)swipeActivity.findViewById(R.id.curveTipsButton);
        // Setting the listener on every call replaces any earlier one.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwipeCurveCardView.onSwipeButtonClick(swipeActivity ,v);
            }
        });
        // The row is hidden first, so only codes 0 to 2 make it visible; the default case leaves
        // it gone.
        linearLayout.setVisibility(View.GONE);
        // Codes 0, 1 and 2 each set their own title and button strings; any other code navigates
        // away instead of showing a tip.
        switch (curveTips) {
            case 0:
                linearLayout.setVisibility(View.VISIBLE);
                titleTv.setText(swipeActivity.getString(R.string.oversea_bank_curve_tips_4_new));
                button.setText(swipeActivity.getString(R.string.oversea_bank_curve_download));
                break;

            case 1:
                linearLayout.setVisibility(View.VISIBLE);
                titleTv.setText(swipeActivity.getString(R.string.oversea_bank_curve_tips_5));
                button.setText(swipeActivity.getString(R.string.oversea_bank_curve_to_enable));
                break;

            case 2:
                linearLayout.setVisibility(View.VISIBLE);
                titleTv.setText(swipeActivity.getString(R.string.oversea_bank_curve_tips_6_new));
                button.setText(swipeActivity.getString(R.string.oversea_bank_curve_set_nfc));
                break;

            default:
                // No tip to show: go straight to the Curve swipe screen
                ApiManager.getInstance(CurveCardManagerApi.class).jumpToCurveSwipeActivity(swipeActivity);
                break;
        }
    }

    /**
     * The API is called first, and then the click is recorded for analytics.
     */
    @HAInstrumented
    public static void onSwipeButtonClick(SwipeActivity swipeActivity, View v) {
        ApiManager.getInstance(CurveCardManagerApi.class).swipeButtonClick(swipeActivity);
        ViewClickInstrumentation.clickOnView(v);
    }
}
