/*
 * Shows a result screen whose hint layout is shown or hidden by a boolean intent extra, and whose
 * hint text has one highlighted, touchable substring. init reads the extra, looks up the views,
 * formats the hint with its highlight label and passes both to highlightAgreement. That method
 * wires a TvAgreeOnTouchListener whose first-protocol callback is performOneProtocolClick, which
 * opens an FAQ page through HuaweiCardPageJumpUtil. The finish button only closes the activity.
 * init also seeds lastClickTime, so the 800 ms tap debounce covers the first moments after the
 * screen opens too.
 */
package com.huawei.wallet.business.huaweicard.function.repay.ui;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.common.ClickCallBackListener;
import com.huawei.wallet.business.huaweicard.base.common.LicenseClickUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

/**
 * cmb bind card add success activity
 */
public class CmbBindCardAddSuccessActivity extends BaseMvpActivity implements ClickCallBackListener {
    /**
     * Intent extra key read by init; true shows the hint layout, while false or a missing extra
     * hides it.
     */
    public static final String KEY_HINT_UNION_PAY_FLAG = "key_hint_union_pay_flag";

    private TextView hintView;

    private HwButton finishButton;

    private boolean unionPayFlag;

    private LinearLayout unionPayHintLayout;

    /**
     * Time in milliseconds of the last accepted protocol tap; ignored taps do not move it.
     */
    private long lastClickTime;

    @Override
    public String getPrefixTag() {
        return "CmbBindCardAddSuccessActivity";
    }

    @Override
    public void init() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        unionPayFlag = safeIntent.getBooleanExtra(KEY_HINT_UNION_PAY_FLAG, false);

        setTitle(getString(R.string.huaweicard_add_bind_card_title));
        finishButton = findViewById(R.id.card_result_page_finish);
        hintView = findViewById(R.id.tv_cmb_bind_hint);
        unionPayHintLayout = findViewById(R.id.layout_union_pay_hint);

        String cmbHint = getResources().getString(R.string.huaweicard_bind_card_cmb_spe_hint_param);
        // The label is formatted into the full text, so highlightAgreement can later find it again
        // with indexOf.
        String cmbContentHint = getResources().getString(R.string.huaweicard_bind_card_cmb_spe_hint, cmbHint);
        highlightAgreement(hintView, cmbContentHint, cmbHint);

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (unionPayFlag) {
            unionPayHintLayout.setVisibility(View.VISIBLE);
        } else {
            unionPayHintLayout.setVisibility(View.GONE);
        }
        lastClickTime = System.currentTimeMillis();
    }

    private void highlightAgreement(TextView view, String totalText, String label) {
        // If the label is not in the text, the view keeps its layout text and gets no touch
        // listener or movement method.
        if (totalText.contains(label)) {
            // indexOf finds the first occurrence; for example, a 4-character label at index 10
            // gives the span 10 to 14, end exclusive.
            int start = totalText.indexOf(label);
            int end = start + label.length();
            SpannableString spanTotalText = new SpannableString(totalText);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.emui_functional_blue));
            spanTotalText.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The same start and end bounds are handed to the touch listener along with the
            // spanned text.
            int[] parts = {start, end};
            view.setOnTouchListener(new LicenseClickUtil.TvAgreeOnTouchListener(view, this, this, spanTotalText, parts));
            view.setText(spanTotalText);
            view.setMovementMethod(LocalLinkMovementMethod.getInstance());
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
    public void performOneProtocolClick(String s) {
        long now = System.currentTimeMillis();
        // 两次点击时间相隔大于800ms才响应
        if (now - lastClickTime > 800) {
            lastClickTime = now;
            HuaweiCardPageJumpUtil.getInstance().showCmbPaymentFaq(this);
        }
    }

    @Override
    public void performTwoProtocolClick(String s) {

    }

    @Override
    public void performThreeProtocolClick(String s) {

    }
}
