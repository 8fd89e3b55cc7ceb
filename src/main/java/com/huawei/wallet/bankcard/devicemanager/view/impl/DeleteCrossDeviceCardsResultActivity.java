/*
 * Shows the success page after cross-device cards are deleted, with a title and one button that
 * closes the page. Analytics reports from this page get the card info from the launching intent
 * added to their parameters.
 */
package com.huawei.wallet.bankcard.devicemanager.view.impl;

import android.os.Bundle;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.Map;

/**
 * 删除卡结果页
 */
public class DeleteCrossDeviceCardsResultActivity extends BaseActivity implements View.OnClickListener
{
    public static final String TAG = "DeleteCrossDeviceCardsResultActivity";

    @Override
    @HAInstrumented
    public void onClick(View view)
    {
        LogC.infoWithFlag(TAG, "btn_kow click", false);
        // A repeat tap inside the double-click window is still reported to analytics but does not
        // call finish again.
        if (NoDoubleClickUtils.isDoubleClick())
        {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void setReportData(Map<String, String> data)
    {
        super.setReportData(data);
        // Adds the card info carried by the launching intent to the parameters the base class has
        // already filled.
        CardBiInfo cardInfo = CardBiInfo.getCardBiInfo(getIntent());
        ConvergenceBindCardReportUtils.fillReportParams(data, cardInfo);
    }

    public final void initViews()
    {
        // Layout, title and the button listener are all set here, which onCreate calls right after
        // the superclass setup.
        setContentView(R.layout.activity_cross_device_delete_success_layout);
        showHead(R.string.bankcard_cross_device_delete_card_new);
        findViewById(R.id.btn_kow).setOnClickListener(this);
    }

}
