/*
 * Shows one coupon's usage rules, usage scenes and detail text in a dialog. The coupon comes in
 * through the one-argument constructor, and the host activity is captured in onAttach.
 * onCreateDialog then builds the dialog around the view made by buildContentView. Both the
 * positive button and the back key close it with dismissAllowingStateLoss. If the coupon or
 * activity is missing, the fragment dismisses itself at once.
 */
package com.huawei.petalpay.userapp.function.redpacket.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.redpacket.been.UserCouponInfo;
import com.huawei.petalpay.usercommon.base.util.SpanUtil;
import com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder;
import com.huawei.petalpay.usercommon.ui.widget.interfce.dialog.HwDialogInterface;
import com.huawei.petalpay.usercommon.walletapi.PetalPayDialogFragment;

public class CouponRuleDetailDialogFragment extends PetalPayDialogFragment {
    private static final String TAG = "CouponRuleDetailDialogFragment";

    /**
     * Set only by the one-argument constructor and never saved to the arguments, so an instance
     * made with the no-argument constructor keeps it null and closes itself in onCreateDialog.
     */
    private UserCouponInfo couponInfo;
    /**
     * Captured in onAttach; used to create the dialog, inflate the content layout and resolve
     * string resources.
     */
    private Activity activity;

    public CouponRuleDetailDialogFragment() {
    }

    public CouponRuleDetailDialogFragment(@NonNull UserCouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Guard for a fragment built without a coupon or not yet attached: it logs, asks to
        // dismiss, and still returns the base class's Dialog so the method never returns null.
        if (activity == null || couponInfo == null) {
            LogPetalPay.error(TAG, "onCreateDialog but param is invalid");
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        HwDialogInterface hwDialogInterface = WidgetBuilder.createDialog(activity, TAG);
        hwDialogInterface.setCustomContentView(buildContentView(couponInfo, activity));
        hwDialogInterface.setPositiveButton(com.huawei.petalpay.usercommon.R.string.petalpay_common_known, new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                dismissAllowingStateLoss();
                // The click is reported to analytics after the dismiss request, so the report
                // still runs even though the dialog is closing.
                ViewClickInstrumentation.clickOnDialog(paramDialogInterface,paramInt);
            }
        });
        hwDialogInterface.setCancelable(true);
        hwDialogInterface.setCanceledOnTouchOutside(true);
        hwDialogInterface.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the down event of the back key is consumed; returning true skips the
                // default cancel so the close goes through dismissAllowingStateLoss, while every
                // other key returns false and keeps default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });

        return (Dialog) hwDialogInterface;
    }

    /**
     * Each of the three sections is filled only when its text is non-empty; otherwise it keeps the
     * visibility set in the layout. For example, an empty rule text with a scene text of
     * "Supermarket" fills only the scene line.
     */
    private View buildContentView(@NonNull UserCouponInfo couponInfo, @NonNull Activity activity) {
        View view = View.inflate(activity, R.layout.coupon_rule_detail, null);
        if (!TextUtils.isEmpty(couponInfo.getUseRuleDesc())) {
            view.findViewById(R.id.coupon_rule_layout).setVisibility(View.VISIBLE);
            TextView ruleTitle = view.findViewById(R.id.tv_coupon_rule_title);
            // The title string is formatted with an empty argument, so its placeholder adds
            // nothing and only the fixed title text remains.
            ruleTitle.setText(activity.getString(R.string.petalpay_coupon_usage_rules, ""));
            TextView ruleContent = view.findViewById(R.id.tv_coupon_rule);
            ruleContent.setText(couponInfo.getUseRuleDesc());
        }

        if (!TextUtils.isEmpty(couponInfo.getUseSceneDesc())) {
            TextView useSceneDesc = view.findViewById(R.id.tv_coupon_scenario);
            useSceneDesc.setVisibility(View.VISIBLE);
            String content = activity.getString(R.string.petalpay_coupon_usage_scenes, couponInfo.getUseSceneDesc());
            useSceneDesc.setText(SpanUtil.boldText(couponInfo.getUseSceneDesc(), content));
        }

        if (!TextUtils.isEmpty(couponInfo.getDetailInfo())) {
            TextView serviceContent = view.findViewById(R.id.tv_coupon_description);
            serviceContent.setVisibility(View.VISIBLE);
            // Converting the HTML in compact mode and then calling toString keeps only the plain
            // text and drops any styling. That plain text is both inserted into the instruction
            // sentence and passed on as the part to bold.
            String details = Html.fromHtml(couponInfo.getDetailInfo(), Html.FROM_HTML_MODE_COMPACT).toString();
            serviceContent.setText(SpanUtil.boldText(details, activity.getString(R.string.petalpay_coupon_usage_instruction, details)));
        }
        return view;
    }

}
