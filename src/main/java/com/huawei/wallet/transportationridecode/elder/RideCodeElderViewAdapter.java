/*
 * Adapts already-inflated ride-code views for elder mode. Every method returns without change
 * unless ElderModeUtil reports elder mode active; it then looks up children by id and alters text
 * size, padding, margins, line count or parent. applyElderStyle picks its change by an integer
 * type, applyHomeElderStyle by a layout resource id, and applyChooseButtonStyle always targets the
 * choose button. Several dp constants are converted to pixels with Util.dpToPx and the affected
 * view's context.
 */
package com.huawei.wallet.transportationridecode.elder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.pay.util.Util;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ApplyElderModeUtil;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.util.ElderModeUtil;

public class RideCodeElderViewAdapter {

    public static final int MARGIN_LARGE_DP = 12;
    public static final int MARGIN_BOTTOM_DP = 12;
    public static final int MARGIN_TOP_DP = 12;
    public static final int PADDING_SMALL_DP = 8;
    public static final int MARGIN_BUTTON_DP = 16;
    public static final int PADDING_TOP_DP = 18;
    public static final int PADDING_BOTTOM_DP = 8;
    /**
     * Caps the choose button's label so it can wrap but stops at three lines.
     */
    public static final int MAX_LINES = 3;

    /**
     * A type outside 0 to 6 changes nothing. Each branch casts the children it finds, so the view
     * must contain those ids with matching view classes.
     */
    public static void applyElderStyle(View view, int type) {
        if (ElderModeUtil.isElderModeActive()) {
            Context context = view.getContext();
            if (type == 1) {
                TextView tagView = (TextView) view.findViewById(R.id.tv_tag);
                ApplyElderModeUtil.changeTextSizeDpToSp(context, tagView);
                tagView.setPadding(0, Util.dpToPx(context, PADDING_TOP_DP), 0,
                        Util.dpToPx(context, PADDING_BOTTOM_DP));
            } else if (type == 2) {
                View v = view.findViewById(R.id.layout);
                ApplyElderModeUtil.setWrapContentSize(v, true, false);
            } else if (type == 4) {
                // Type 4 first adjusts the local-info row, then moves it out of its current parent
                // and into the subtitle row.
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.sub_content_local_info_layout);
                ApplyElderModeUtil.moveViewDownInLinearLayout(layout, 1, MARGIN_LARGE_DP,
                        0, null, -1);
                // Replace the moved layout with a weighted spacer and append it to the subtitle row
                LinearLayout oldLayout = (LinearLayout) layout.getParent();
                // The index is read before removal, and removal must come before the later
                // addView, because a view that still has a parent cannot be added to another one.
                int index = oldLayout.indexOfChild(layout);
                oldLayout.removeView(layout);
                // A spacer of zero size and weight 1 takes the vacated index and absorbs the
                // leftover space there.
                oldLayout.addView(new View(view.getContext()), index, new LinearLayout.LayoutParams(0, 0, 1));
                LinearLayout newLayout = (LinearLayout) view.findViewById(R.id.subtitle_local_layout);
                newLayout.addView(layout);
            } else if (type == 0) {
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.subtitle_info_layout);
                ApplyElderModeUtil.moveViewDownInLinearLayout(layout, 1, MARGIN_LARGE_DP,
                        0, null, -1);
                TextView description = (TextView) view.findViewById(R.id.description);
                // Lets the description wrap over several lines instead of one.
                description.setSingleLine(false);
                View btn = view.findViewById(R.id.btn);
                ApplyElderModeUtil.moveViewDownInLinearLayout(btn, null, MARGIN_BOTTOM_DP,
                        PADDING_SMALL_DP, LinearLayout.LayoutParams.WRAP_CONTENT, null);
                ApplyElderModeUtil.applyNormalButtonPadding(btn);
            } else if (type == 5) {
                TextView textView = (TextView) view.findViewById(R.id.tv_not_support);
                // The cast requires the not-supported text to sit in a LinearLayout; it gets equal
                // 12 dp margins above and below.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                params.topMargin = Util.dpToPx(view.getContext(), MARGIN_LARGE_DP);
                params.bottomMargin = Util.dpToPx(view.getContext(), MARGIN_LARGE_DP);
                textView.setLayoutParams(params);
            } else if (type == 3) {
                ApplyElderModeUtil.moveViewFromRightToBelow(view.findViewById(R.id.btn_open), R.id.tv_desc,
                        MARGIN_TOP_DP, true, true);
            } else if (type == 6) {
                ApplyElderModeUtil.changeTextSizeDpToSp(view.getContext(), (TextView) view.findViewById(
                        R.id.tv_more_city));
            }
        }
    }

    public static void applyHomeElderStyle(View view, int id) {
        if (ElderModeUtil.isElderModeActive()) {
            // Only the home layout id has a variant; any other id leaves the view as it is.
            if (id == R.layout.ride_code_home) {
                RelativeLayout helpLayout = (RelativeLayout) view.findViewById(R.id.help_layout);
                ApplyElderModeUtil.setViewSize(helpLayout, RelativeLayout.LayoutParams.WRAP_CONTENT, null);
                TextView helpTitle = (TextView) view.findViewById(R.id.help_title);
                RelativeLayout.LayoutParams layoutParams =
                        (RelativeLayout.LayoutParams) helpTitle.getLayoutParams();
                layoutParams.rightMargin = Util.dpToPx(helpTitle.getContext(), MARGIN_LARGE_DP);
                // The end margin mirrors the right margin, so the gap holds in both left-to-right
                // and right-to-left layouts.
                layoutParams.setMarginEnd(layoutParams.rightMargin);
                helpTitle.setLayoutParams(layoutParams);
                ApplyElderModeUtil.setAutoFitTextSize(helpTitle);
            }
        }
    }

    public static void applyChooseButtonStyle(View view) {
        if (ElderModeUtil.isElderModeActive()) {
            HwButton hwButton = view.findViewById(R.id.btn_choose);
            // The label gets up to three lines plus a 16 dp bottom margin; the cast requires the
            // button's parent to be a RelativeLayout.
            hwButton.setMaxLines(MAX_LINES);
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) hwButton.getLayoutParams();
            layoutParams.bottomMargin = Util.dpToPx(hwButton.getContext(), MARGIN_BUTTON_DP);
            hwButton.setLayoutParams(layoutParams);
        }
    }
}
