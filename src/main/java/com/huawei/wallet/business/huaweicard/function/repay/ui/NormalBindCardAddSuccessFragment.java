/*
 * Builds the normal card-added success page shown inside NewBindCardAddSuccessActivity.
 * onCreateView inflates the layout and calls initView, which highlights a clickable phrase in the
 * hint, wires the finish button to close the host and shows or hides the union-pay hint from the
 * arguments. Taps on the highlighted phrase come back through the ClickCallBackListener methods,
 * of which only performOneProtocolClick acts, while onClick handles the auto-repay button.
 * hostActivity is captured in onAttach and used by every action that leaves the page.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.ClickCallBackListener;
import com.huawei.wallet.business.huaweicard.base.common.LicenseClickUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpFragment;

public class NormalBindCardAddSuccessFragment extends BaseMvpFragment
        implements View.OnClickListener, ClickCallBackListener {
    /**
     * Request code for the auto-repay page. onClick passes the same value, 20002, as a literal.
     */
    public static final int REQUEST_CODE_AUTO_REPAY = 20002;
    public static final String TAG = NormalBindCardAddSuccessFragment.class.getSimpleName();
    public Activity hostActivity;
    public HwButton finishButton;
    public TextView hintTextView;
    public LinearLayout unionPayHintLayout;

    @Override
    public View getFragmentView() {
        // Returns null; the view is built in onCreateView instead.
        return null;
    }

    @Override
    public void onSubFragmentShow() {

    }

    /**
     * Only the first occurrence of clickText is coloured and made tappable. For totalText "Read
     * the FAQ now" and clickText "FAQ", clickIndex is {9, 12}. If clickText is absent, nothing is
     * set and the view keeps its layout text. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the
     * span does not grow to cover text inserted at either edge. The touch listener gets clickIndex
     * and this fragment as its callback.
     */
    private void highlightClickableText(TextView textView, String totalText, String clickText) {
        if (totalText.contains(clickText)) {
            int clickStart = totalText.indexOf(clickText);
            int clickEnd = clickStart + clickText.length();
            int[] clickIndex = new int[]{clickStart, clickEnd};
            SpannableString agreeStr = new SpannableString(totalText);
            agreeStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_functional_blue)), clickStart, clickEnd, 33);
            textView.setOnTouchListener(new LicenseClickUtil.TvAgreeOnTouchListener(textView, getActivity(), this, agreeStr, clickIndex));
            textView.setText(agreeStr);
            textView.setMovementMethod(LocalLinkMovementMethod.getInstance());
        }
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cmb_add_success;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void initView(View view) {
        this.finishButton = (HwButton) view.findViewById(R.id.card_result_page_finish);
        this.hintTextView = (TextView) view.findViewById(R.id.tv_cmb_bind_hint);
        this.unionPayHintLayout = (LinearLayout) view.findViewById(R.id.layout_union_pay_hint);
        String clickDes = getResources().getString(R.string.huaweicard_bind_card_cmb_spe_hint_param);
        // The clickable phrase is passed as the format argument of the full hint before the hint
        // is searched for it.
        String agreeText = getResources().getString(R.string.huaweicard_bind_card_cmb_spe_hint, new Object[]{clickDes});
        highlightClickableText(this.hintTextView, agreeText, clickDes);
        this.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Relies on onAttach having stored an Activity host.
                hostActivity.finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        BaseBundle arguments = getArguments();
        // Missing arguments leave the union-pay hint at its layout visibility and are only logged.
        if (arguments != null) {
            if (arguments.getBoolean(NewBindCardAddSuccessActivity.KEY_HINT_UNION_PAY_FLAG)) {
                this.unionPayHintLayout.setVisibility(View.VISIBLE);
            } else {
                this.unionPayHintLayout.setVisibility(View.GONE);
            }
        } else {
            LogHuaweiCard.info(TAG, "the bundle should not be null!", false);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only an Activity context is stored; otherwise hostActivity stays unset.
        if (context instanceof Activity) {
            this.hostActivity = (Activity) context;
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Only the auto-repay button is handled here. It opens the auto-repay page with request
        // code 20002, reports action_repayment_set_auto and then closes the host. Any other id is
        // just logged.
        if (R.id.btn_auto_open_repay == view.getId()) {
            HuaweiCardPageJumpUtil.getInstance().jumpToAutoRepayment(this.hostActivity, 20002, false);
            BusinessBiUtil.reportBiWithExtras(this.hostActivity, "action_repayment_set_auto", null, null);
            if (this.hostActivity == null) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            } else {
                this.hostActivity.finish();
            }
        } else {
            LogHuaweiCard.info(TAG, "no id click", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void performOneProtocolClick(String clickNumIndex) {
        // The FAQ page opens only when WalletDoubleClickUtil does not report this index as a
        // repeated click.
        if (!WalletDoubleClickUtil.isRepeatStringClick(clickNumIndex)) {
            HuaweiCardPageJumpUtil.getInstance().showCmbPaymentFaq(this.hostActivity);
        }
    }

    @Override
    public void performThreeProtocolClick(String clickNumIndex) {

    }

    @Override
    public void performTwoProtocolClick(String clickNumIndex) {

    }

    @Override
    public void handleSafeIntent(SafeIntent intent) {

    }
}
