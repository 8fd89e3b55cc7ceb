/*
 * Shows the result page after an account is opened. The "resultType" extra (default 1) decides
 * which texts from the queried UnOpenAccountConfig fill the result and detail views. The config is
 * fetched asynchronously, keyed by a stored preference value, and applied on the UI thread. The
 * finish button opens the bind-card page with request code 0, and any result for that code moves
 * on to the account balance page.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.activity;

import android.content.Intent;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.bindcard.UnOpenAccountConfig;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.QueryConfigData;
import com.huawei.petalpay.usercommon.base.otp.util.PetalPayCommonUtil;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PetalPayOpenAccountSuccessActivity extends BaseUserAppActivity implements View.OnClickListener{
    private static final String TAG = "PetalPayOpenAccountSuccessActivity ";
    private HwButton finishButton;
    private HwTextView resultText;
    private HwTextView detailText;
    /**
     * Set from the "resultType" extra. Values 1 and 2 show the open-success text, 3 shows the
     * under-review texts, and any other value leaves both views unchanged.
     */
    private int flagType;
    /**
     * Created with the activity; loadConfigData recreates it if it is null before querying.
     */
    private QueryConfigData configData = new QueryConfigData();

    @Override
    public int getLayoutId() {
        return R.layout.activity_petal_pay_promotion_result;
    }

    @Override
    public void init(){
        super.init();
        initViews();
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        try {
            // Fast repeat taps and taps without network are dropped, but the finally block still
            // reports them.
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogPetalPay.warn(TAG, "onClick isFastDoubleClick", false);
                return;
            }

            if (!NetworkUtil.isNetworkConnected(this)) {
                LogPetalPay.warn(TAG, "The network is not connected", false);
                showToast(R.string.petalpay_network_fail);
                return;
            }

            int viewId = view.getId();
            if (viewId == R.id.petalpay_result_page_finish) {
                JumpPageCommonUtil.jumpToBindBankCard(this,0);
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(Factory.makeJP(onClickStaticPart, this, this, view));
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 0, a cancel included, leads on to the account balance page.
        if (requestCode == 0) {
            JumpPageCommonUtil.jumpToAccountBalance(this);
        }
    }

    private void initViews() {
        finishButton = findViewById(R.id.petalpay_result_page_finish);
        resultText = findViewById(R.id.petalpay_promotion_result_text);
        detailText = findViewById(R.id.petalpay_detail_instruction_text);
        finishButton.setOnClickListener(this);
        loadConfigData();
    }

    private void loadConfigData() {
        // Writes the static BindCardHelper.defaultMode field, so the value is seen by every reader
        // of that field, not only by this page.
        BindCardHelper.defaultMode = 1;

        if (configData == null) {
            configData = new QueryConfigData();
        }

        SafeIntent intent = new SafeIntent(getIntent());
        // Read before the query starts, so applyConfig, which runs later from the callback, sees
        // the right type.
        flagType = intent.getIntExtra("resultType", 1);

        // The query is keyed by the stored "sp_register_prompt_type" value, or an empty string
        // when none is stored. Its result is reposted to the UI thread before the views are
        // touched.
        configData.queryConfig(this, config->applyConfigOnUiThread(config),
                PetalPaySharePreference.getInstance(this).getString("sp_register_prompt_type",""));
    }

    private void applyConfigOnUiThread(UnOpenAccountConfig config) {
        runOnUiThread(()-> applyConfig(config));
    }

    private void applyConfig(UnOpenAccountConfig config) {
        switch(flagType) {
            case 1:
                resultText.setText(config.getOpenSuccess());
                break;
            case 2:
                resultText.setText(config.getOpenSuccess());
                // For type 2, the detail text is set only when isAccountOpenAndCardUpload returns
                // false.
                if (PetalPayCommonUtil.isAccountOpenAndCardUpload(this)) {
                    break;
                }
                detailText.setText(config.getDetailIntroduction());
                break;
            case 3:
                resultText.setText(config.getUnderReview());
                detailText.setText(config.getReviewIntroduction());
                break;
            default:
                break;
        }
    }

    /**
     * Static join point for onClick(View), built in the static block below and passed to the click
     * reporter in onClick's finally block.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    static {
        Factory factory = new Factory("PetalPayOpenAccountSuccessActivity.java", PetalPayOpenAccountSuccessActivity.class);
        onClickStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.userapp.function.cardmanager.view.activity.PetalPayOpenAccountSuccessActivity", "android.view.View", "v", "", "void"), 106);
    }
}
