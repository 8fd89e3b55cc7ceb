/*
 * Shows the success page after a card is bound for auto repayment, and lets the user open the
 * auto-repayment setup now or close the page. When the view is created, initView fills the title
 * from the issuer name and last four digits in the fragment arguments. It also shows or hides the
 * UnionPay hint from a boolean argument, highlights a clickable phrase in the hint text, and loads
 * a banner image. The host Activity is captured in onAttach and used later: onClick finishes it
 * from both buttons, and performOneProtocolClick passes it to the FAQ page jump.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.ClickCallBackListener;
import com.huawei.wallet.business.huaweicard.base.common.LicenseClickUtil;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpFragment;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class AutoRepayBindCardAddSuccessFragment extends BaseMvpFragment implements ClickCallBackListener, View.OnClickListener {
    /**
     * Request code passed to the auto-repayment page jump when the user picks "set now".
     */
    public static final int REQUEST_CODE_AUTO_REPAY_SETTING = 20002;
    public static final String TAG = "AutoRepayBindCardAddSuccessFragment";
    /**
     * Set in onAttach only when the context is an Activity, so it stays null before attachment or
     * for other contexts; onClick checks for null before finishing it.
     */
    public Activity activity;
    public TextView cmbBindHintView;

    @Override
    public void handleSafeIntent(@NonNull SafeIntent safeIntent) {
    }

    public HwButton settingNowButton;

    public HwTextView titleView;

    public HwButton settingLaterButton;

    public LinearLayout unionPayHintLayout;

    @Override
    public void performOneProtocolClick(String str) {
        // Repeated taps carrying the same string within the double-click window are dropped, so
        // the FAQ page opens once per tap burst.
        if (WalletDoubleClickUtil.isDoubleClick(str)) {
            return;
        }
        HuaweiCardPageJumpUtil.getInstance().showCmbPaymentFaq(this.activity);
    }

    /**
     * Colors the part of the text that is clickable and makes it react to touches.
     */
    private void setHighlightedText(TextView textView, String str, String str2) {
        // When str2 is not inside str, the text view is left untouched and keeps whatever text the
        // layout gave it. Example: str "Read the FAQ" and str2 "FAQ" give start 9 and end 12.
        if (str.contains(str2)) {
            int[] range = new int[2];
            int start = str.indexOf(str2);
            int length = str2.length() + start;
            range[0] = start;
            range[1] = length;
            SpannableString spannableString = new SpannableString(str);
            // Only the characters from start up to, but not including, end get the blue color; the
            // rest of the text keeps the view's own color.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_functional_blue)), start, length, 33);
            // The touch listener gets the same start/end pair and this fragment as its click
            // callback, so touches on the colored range can reach the protocol-click methods
            // above.
            textView.setOnTouchListener(new LicenseClickUtil.TvAgreeOnTouchListener(textView, getActivity(), this, spannableString, range));
            textView.setText(spannableString);
            textView.setMovementMethod(LocalLinkMovementMethod.getInstance());
        }
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void performThreeProtocolClick(String str) {
    }

    @Override
    public void performTwoProtocolClick(String str) {
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public void initView(View view) {
        this.titleView = (HwTextView) view.findViewById(R.id.tv_result_success_title);
        this.settingNowButton = (HwButton) view.findViewById(R.id.btn_setting_now);
        this.settingLaterButton = (HwButton) view.findViewById(R.id.btn_setting_latter);
        this.unionPayHintLayout = (LinearLayout) view.findViewById(R.id.layout_union_pay_hint);
        this.cmbBindHintView = (TextView) view.findViewById(R.id.tv_cmb_bind_hint);
        // The hint sentence is built by formatting the parameter string into the template, then
        // that same parameter string is searched for and highlighted. If the template drops the
        // placeholder, nothing is highlighted.
        Object[] formatArgs = new Object[1];
        String string = getResources().getString(R.string.huaweicard_bind_card_cmb_spe_hint_param);
        formatArgs[0] = string;
        setHighlightedText(this.cmbBindHintView, getResources().getString(R.string.huaweicard_bind_card_cmb_spe_hint, formatArgs), string);
        this.settingNowButton.setOnClickListener(this);
        this.settingLaterButton.setOnClickListener(this);
        // Without arguments, the UnionPay hint and the title keep their layout defaults and only a
        // log line is written.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.getBoolean("key_hint_union_pay_flag")) {
                this.unionPayHintLayout.setVisibility(View.VISIBLE);
            } else {
                this.unionPayHintLayout.setVisibility(View.GONE);
            }
            // getTitleText builds the string twice here; an empty result keeps the layout's title.
            if (!TextUtils.isEmpty(getTitleText(arguments))) {
                this.titleView.setText(getTitleText(arguments));
            }
        } else {
            LogHuaweiCard.info(TAG, "the bundle should not be null!", false);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_auto_repay_setting_banner);
        ((RequestBuilder) ((RequestBuilder) Glide.with(this).load(HuaweiCardCloudRes.autoRepaySettingIcon).fitCenter()).diskCacheStrategy(DiskCacheStrategy.DATA)).into(imageView);
    }

    @Override
    public void onSubFragmentShow() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_auto_repay_bind_card_success;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated without attaching to the container, since the fragment manager adds the
        // returned view; initView runs here, so all view fields are set before onCreateView
        // returns.
        View viewInflate = layoutInflater.inflate(getLayoutId(), viewGroup, false);
        initView(viewInflate);
        return viewInflate;
    }

    /**
     * Both issuer name and last four digits must be non-empty to build a title; if either is
     * missing or empty, the result is "". Locale.ROOT keeps the formatting independent of the
     * device locale.
     */
    public final String getTitleText(Bundle bundle) {
        SafeBundle safeBundle = new SafeBundle(bundle);
        String issuerName = safeBundle.getString("key_issuer_name");
        String lastFourDigits = safeBundle.getString("key_last_4_digit");
        if (!TextUtils.isEmpty(issuerName) && !TextUtils.isEmpty(lastFourDigits)) {
            return String.format(Locale.ROOT, getString(R.string.huaweicard_bind_card_auto_repay_title), issuerName, lastFourDigits);
        }
        return "";
    }

    @Override
    public View getFragmentView() {
        return null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; a non-Activity context leaves the field unchanged.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Posts ActiveFinishEvent, opens auto-repayment setup with the request code, and reports
        // the analytics event, all before finishing the host. With no host Activity, only the
        // click instrumentation runs after those steps.
        if (R.id.btn_setting_now == id) {
            EventBus.getDefault().post(new ActiveFinishEvent());
            HuaweiCardPageJumpUtil.getInstance().jumpToAutoRepayment(this.activity, REQUEST_CODE_AUTO_REPAY_SETTING, false);
            BusinessBiUtil.reportBiWithExtras(this.activity, "action_repayment_set_auto", null, null);
            Activity activity = this.activity;
            if (activity == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            activity.finish();
        } else if (R.id.btn_setting_latter == id) {
            Activity activity2 = this.activity;
            if (activity2 == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            activity2.finish();
        } else {
            LogHuaweiCard.info(TAG, "no id click", false);
        }
        // Each branch reaches exactly one clickOnView call, either here or in the early returns
        // above.
        ViewClickInstrumentation.clickOnView(view);
    }
}
