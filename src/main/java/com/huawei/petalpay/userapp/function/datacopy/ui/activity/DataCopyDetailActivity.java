/*
 * Shows the masked account holder details before a data copy is applied for, and offers buttons to
 * apply or to view past requests. init sets the title, reports a start event, looks up the views
 * and then creates a presenter that loads the account data. The presenter answers through
 * showCustomerInfo, which moves the work onto the UI thread. A successful answer fills the name,
 * ID type, ID number and mobile texts and stores the masked name in resultBundle, which the record
 * button later passes to the query page.
 */
package com.huawei.petalpay.userapp.function.datacopy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.detail.ui.QueryPetalPayAccountDataPresenterImpl;
import com.huawei.petalpay.userapp.function.detail.ui.inter.QueryPetalPayAccountDataPresenterInterface;
import com.huawei.petalpay.userapp.function.detail.ui.inter.QueryPetalPayAccountViewInterface;
import com.huawei.petalpay.userapp.function.verify.CheckVerifyAccountUtil;
import com.huawei.petalpay.usercommon.base.bi.DevOpsBiUtil;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DataCopyDetailActivity extends BaseUserAppActivity
    implements QueryPetalPayAccountViewInterface, View.OnClickListener {
    private static JoinPoint.StaticPart onClickStaticPart;

    private QueryPetalPayAccountDataPresenterInterface presenter;

    private HwTextView nameText;

    private HwTextView idTypeText;

    private HwTextView idNumText;

    private HwTextView mobileText;

    private HwButton applyButton;

    private HwButton recordButton;

    /**
     * Created empty in initPresenter; it only gains the data_copy_account_name entry after a
     * successful account query, so a record tap before that forwards an empty bundle.
     */
    private Bundle resultBundle;

    private HwTextView tipsText;

    private HwTextView tipsTwoText;

    static {
        initJoinPoints();
    }

    // Static join point used to report click events of onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("DataCopyDetailActivity.java", DataCopyDetailActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick",
                "com.huawei.petalpay.userapp.function.datacopy.ui.activity.DataCopyDetailActivity",
                "android.view.View", "v", "", "void"), 162);
    }

    @Override
    public int getLayoutId() {
        // Elder mode selects a separate layout; both layouts must contain every view id looked up
        // in initViews, since the views found there are used without null checks.
        return UITool.isElderMode() ? R.layout.activity_data_copy_detail_elder : R.layout.activity_data_copy_detail;
    }

    @Override
    public String getPrefixTag() {
        return "DataCopyDetailActivity";
    }

    @Override
    public void init() {
        showHead(R.string.petalpay_datacopy_title);
        DevOpsBiUtil.reportStart("Wallet_PetalPay_033", "Wallet_PetalPay_033001");
        initViews();
        initPresenter();
    }

    private void initPresenter() {
        // The activity serves as both the context and the view callback of the presenter;
        // loadAccountData starts the query whose answer arrives in showCustomerInfo.
        presenter = new QueryPetalPayAccountDataPresenterImpl(this, this);
        presenter.loadAccountData();
        resultBundle = new Bundle();
    }

    /**
     * 查询花瓣支付账户数据回调
     */
    @Override
    public void showCustomerInfo(QueryCustomerInfoResponse customerInfoResponse) {
        // runOnUiThread runs the handler directly when already on the UI thread and posts it
        // otherwise, so the views are only touched on the UI thread.
        runOnUiThread(() -> {
            handleAccountResponse(customerInfoResponse);
        });
    }

    private void handleAccountResponse(QueryCustomerInfoResponse customerInfoResponse) {
        LogPetalPay.info("DataCopyDetailActivity", "datacopy queryPetalPayAccountCallback start", false);
        // The loading indicator is dismissed first so it is cleared on every outcome below.
        cancelLoading();
        // Only result code "000000" is treated as success and fills the page from the account
        // info.
        if (TextUtils.equals(customerInfoResponse.getResultCode(), "000000")) {
            resultBundle.putString("data_copy_account_name", customerInfoResponse.getPetalPayAccountInfo().getCustNameMask());
            nameText.setText(customerInfoResponse.getPetalPayAccountInfo().getCustNameMask());
            // 设置身份证件类型
            if (TextUtils.equals(customerInfoResponse.getPetalPayAccountInfo().getIdType(), "06")) {
                idTypeText.setText(R.string.petalpay_real_name_home_return_permit);
            } else if (TextUtils.equals(customerInfoResponse.getPetalPayAccountInfo().getIdType(), "07")) {
                idTypeText.setText(R.string.petalpay_real_name_taiwan_compatriot_permit);
            } else if (TextUtils.equals(customerInfoResponse.getPetalPayAccountInfo().getIdType(), "09")) {
                idTypeText.setText(R.string.petalpay_real_name_residence_permit);
            } else {
                idTypeText.setText(mContext.getResources().getString(R.string.petalpay_real_name_title_idno));
            }
            idNumText.setText(customerInfoResponse.getPetalPayAccountInfo().getIdNoMask());
            mobileText.setText(customerInfoResponse.getPetalPayAccountInfo().getLoginMobileNoMask());
        } else if (!TextUtils.isEmpty(customerInfoResponse.getResultDesc())) {
            CheckVerifyAccountUtil.dealVerifyAccount(this, customerInfoResponse.getResultCode(),
                customerInfoResponse.getDisplayMsg(), false);
        } else {
            showToast(mContext.getResources().getString(R.string.petalpay_common_system_error));
            LogPetalPay.info("DataCopyDetailActivity", "datacopy queryPetalPayAccountCallback end", false);
        }
    }

    private void initViews() {
        nameText = findViewById(R.id.datacopy_name_txt);
        idTypeText = findViewById(R.id.datacopy_idcard_txt);
        idNumText = findViewById(R.id.datacopy_idcard_num);
        mobileText = findViewById(R.id.datacopy_mobile_txt);
        tipsText = findViewById(R.id.petal_datacopy_view_tips);
        tipsTwoText = findViewById(R.id.petal_datacopy_view_tips_two);
        applyButton = findViewById(R.id.petalpay_datacopy_apply_btn);
        applyButton.setOnClickListener(this);
        recordButton = findViewById(R.id.petalpay_datacopy_record_btn);
        recordButton.setOnClickListener(this);
        setupTipsText();
    }

    private void setupTipsText() {
        // The literal "3000" and the file format text are the two arguments of the tips string,
        // and the file format text is then searched for in the result, so the tips resource must
        // embed its second argument verbatim; otherwise indexOf returns -1 and setSpan rejects the
        // range.
        String threeDaysString = "3000";
        String fileFormatString = getString(R.string.petalpay_datacopy_view_tips_two);
        String tipsFullString = getString(R.string.petalpay_datacopy_view_tips, threeDaysString, fileFormatString);
        SpannableString spannableTipsText = new SpannableString(tipsFullString);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.emui_color_text_primary));
        int formatStartIndex = tipsFullString.indexOf(fileFormatString);
        // The span covers exactly the format text: with a start index of 20 and a length of 5 it
        // colours characters 20 to 24 in the primary text colour, and INCLUSIVE_EXCLUSIVE means
        // text inserted at index 20 would also take the colour.
        spannableTipsText.setSpan(blackSpan, formatStartIndex, formatStartIndex + fileFormatString.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipsText.setText(spannableTipsText);

        tipsTwoText.setText(getResources().getString(R.string.petalpay_datacopy_view_tips_three, 6));
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            // Double taps and taps while offline return early, but the finally block still reports
            // them.
            if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
                LogPetalPay.warn("DataCopyDetailActivity", "onClick isFastDoubleClick", false);
                return;
            }
            if (!NetworkUtil.isNetworkConnected(this)) {
                LogPetalPay.warn("DataCopyDetailActivity", "The network is not connected", false);
                showToast(R.string.petalpay_network_fail);
                return;
            }
            // Apply opens DataCopyVerifyActivity through an explicit intent with no extras, and
            // record opens the query page with resultBundle; neither branch closes this page.
            if (v.getId() == R.id.petalpay_datacopy_apply_btn) {
                Intent intent = new SafeIntent(null);
                intent.setClass(DataCopyDetailActivity.this, DataCopyVerifyActivity.class);
                SafeStartActivityUtil.startActivity(this, intent);
            } else if (v.getId() == R.id.petalpay_datacopy_record_btn) {
                JumpPageCommonUtil.jumpToDataCopyQuery(this, resultBundle);
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(v);
        }
    }
}
