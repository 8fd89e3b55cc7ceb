/*
 * Shows a screen with a user agreement row and a privacy agreement row, and opens the matching web
 * page when one is tapped. getLayoutId supplies the layout, and init sets the title and then wires
 * both rows to this activity's onClick. Each accepted tap passes the bank id from the launch
 * intent to the shared page-jump helper.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.pay.ui.setting.WebViewActivityUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.NoDoubleClickUtils;

public class LicenseListActivity extends BaseMvpActivity implements View.OnClickListener {
    private static final String TAG = "LicenseListActivity";

    private LinearLayout userAgreementLayout;
    private LinearLayout privacyAgreementLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_license_list;
    }

    @Override
    public void init() {
        LogHuaweiCard.info(TAG, "init", false);
        // set top bar title
        setTitle(R.string.huaweicard_detail_agreement_license);
        initViews();
    }

    /**
     * Must run after the layout is in place: findViewById returns null for ids that are not in it,
     * and the setOnClickListener calls would then throw.
     */
    private void initViews() {
        userAgreementLayout = (LinearLayout) findViewById(R.id.layout_user_agreement);
        privacyAgreementLayout = (LinearLayout) findViewById(R.id.layout_privacy_agreement);
        userAgreementLayout.setOnClickListener(this);
        privacyAgreementLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LogHuaweiCard.info(TAG, "onClick", false);

        // Taps that the shared guard judges too close to the previous one are dropped, so a quick
        // double tap opens only one web page.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            return;
        }

        // Both rows share this listener, so the view id decides which page opens; any other id
        // only logs.
        int id = v.getId();
        if (id == R.id.layout_user_agreement) {
            // goto load user agreement url
            HuaweiCardPageJumpUtil.getInstance().openUserAgreementWebPage(this, getIntentBankId());
        } else if (id == R.id.layout_privacy_agreement) {
            // goto load privacy agreement url
            HuaweiCardPageJumpUtil.getInstance().openPrivacyStatementWebPage(this, getIntentBankId());
        } else {
            LogHuaweiCard.info(TAG, "error click case", false);
        }
    }

    /**
     * These lifecycle and navigation overrides only delegate to the superclass and add no
     * behaviour.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onHomeRetrunArrowClick() {
        super.onHomeRetrunArrowClick();
    }

    /**
     * No presenters are registered, because the screen only forwards taps to the page-jump helper.
     */
    @Override
    public void addPresenters() {

    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }
}
