/*
 * Shows a repayment success page that invites the user to set up automatic repayment, with a
 * banner image, a set-now button and a later button. initView loads the banner from the cloud
 * resource address and wires both buttons. It then fills the success title and subtitle from the
 * "amt" argument and evaluates the early morning hint. The set-now button starts
 * ProRepayAutoRepaymentActivity and finishes the host activity; the later button only finishes it.
 * Both skip this when the fragment is nested in a parent fragment, and onConfigurationChanged
 * re-applies the banner's width percentage.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.fragment.WalletBaseFragment;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.repay.ui.ProRepayAutoRepaymentActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 还款提交成功页fragment，付款成功，引导设置自动还款
 */
@Deprecated
public class RepayConfirmSuccessSp1Fragment extends WalletBaseFragment {
    public static final String LOG_TAG = "RepayConfirmSuccessSp1Fragment";

    /**
     * Constraint container that onConfigurationChanged clones and rewrites. It is set together
     * with bannerImageView in initView.
     */
    public ConstraintLayout successLayout;

    public ImageView bannerImageView;

    /**
     * 是否为凌晨还款
     */
    public boolean isEarlyMorningRepay = false;

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_result_success_with_auto_repay_setting;
    }

    @Override
    public void initView(View view) {
        // Returning early leaves both view fields null, which the null check in
        // onConfigurationChanged covers.
        if (getContext() == null || getActivity() == null) {
            LogHuaweiCard.error(LOG_TAG, "the parent activity is null", false);
            return;
        }

        // 容器布局
        successLayout = view.findViewById(R.id.cl_result_success);

        // 图片
        bannerImageView = view.findViewById(R.id.iv_auto_repay_setting_banner);
        // DiskCacheStrategy.DATA keeps the downloaded source data on disk rather than the resized
        // result. fitCenter scales the image to fit inside the view.
        Glide.with(this)
                .load(HuaweiCardCloudRes.autoRepaySettingIcon)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(bannerImageView);

        // 去设置 按钮
        HwButton settingNowButton = view.findViewById(R.id.btn_setting_now);
        // Navigation runs in DoubleClickListener's onSingleClick. This handler makes no
        // instrumentation call.
        settingNowButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                // Nested in a parent fragment, the tap does nothing at all: no page is opened and
                // no BI event is sent.
                if (hasParentFragment()) {
                    return;
                }
                LogHuaweiCard.info(LOG_TAG, "begin to open auto repay setting page...", false);
                Intent rawIntent = new Intent();
                SafeIntent intent = new SafeIntent(rawIntent);
                intent.setClass(getContext(), ProRepayAutoRepaymentActivity.class);
                // The new page is started before finish(), so the auto repay setting page takes
                // the place of this result page.
                SafeStartActivityUtil.startActivityPlain(requireActivity(), intent);
                // BI events on this page pass null as the bank id.
                BusinessBiUtil.reportBiSimple(getContext(), "action_repay_result_click_auto_repay_setting", null);
                getActivity().finish();
            }
        });

        // 稍后设置 按钮
        HwButton laterButton = view.findViewById(R.id.btn_setting_latter);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View view) {
                onLaterClick(view);
            }
        });

        // Without arguments both buttons still work, but the title and subtitle keep their layout
        // text and no early morning hint is evaluated.
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        // 还款结果展示/提示文本
        SafeBundle safeBundle = new SafeBundle(bundle);
        long amount = safeBundle.getLong("amt", 0);
        // The amount arrives as a long, is converted by fenToYuan and inserted into the success
        // template. A missing key yields 0.
        String successTip = view.getResources()
                .getString(R.string.huaweicard_repay_main_tip_apply_success_v2,
                        HuaweiCardMoneyUtil.getInstance().fenToYuan(String.valueOf(amount)));
        TextView successTipTv = view.findViewById(R.id.tv_result_success_title);
        successTipTv.setText(successTip);
        TextView subtitleTv = view.findViewById(R.id.tv_result_success_subtitle);
        subtitleTv.setVisibility(View.VISIBLE);
        subtitleTv.setText(R.string.huaweicard_repay_main_tip_apply_success_detail);

        showEarlyMorningRepayTip(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bannerImageView == null) {
            LogHuaweiCard.error(LOG_TAG, "imageView is null when onConfigurationChanged ...", false);
            return;
        }
        // Applied only on Android Q and newer. On older versions the banner keeps its layout width
        // after a configuration change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ConstraintSet set = new ConstraintSet();
            set.clone(successLayout);
            // The width percentage is re-read from resources, so the value for the new
            // configuration is used.
            set.constrainPercentWidth(bannerImageView.getId(),
                    getResources().getFloat(R.dimen.hp_illustrations_width_of_screen));
            set.applyTo(successLayout);
        }
    }

    /**
     * 如果是凌晨还款，显示凌晨还款提示
     */
    private void showEarlyMorningRepayTip(View view) {
        Bundle arguments = getArguments();

        HwTextView hwTextView = view.findViewById(R.id.tv_early_morning_repayment);
        isEarlyMorningRepay = new SafeBundle(arguments).getBoolean("intent_key_early_morning_repayment", false);
        if (isEarlyMorningRepay) {
            hwTextView.setText(getString(R.string.huaweicard_earlymorning_repayment));
            hwTextView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the hint's space in the layout, unlike the GONE used on the other
            // result page.
            hwTextView.setVisibility(View.INVISIBLE);
        }
    }

    @HAInstrumented
    private void onLaterClick(View view) {
        // Nested case only records the click. No BI event is sent and the activity is not
        // finished.
        if (hasParentFragment()) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        BusinessBiUtil.reportBiSimple(getContext(), "action_repay_result_click_ok_btn", null);
        getActivity().finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onSubFragmentShow() {
    }
}
