/*
 * Shows the result screen after a withhold flow. onCreate reads the product name, promotion
 * awards, an out-of-awards flag and an optional bnpl open status from the launching intent. It
 * picks the title, subtitle and icon from that status and adds a promotion banner when there is
 * something to show. It then starts an interceptor chain, which keeps the finish button disabled
 * until the chain's finish callback runs, and logs a launch-latency step with a report event keyed
 * by cacheKey. The finish button and the back key each report a click under the page id that
 * specifyReportEntity also sets, then close the activity.
 */
package com.huawei.petalpay.checkout.withhold.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.petalpay.ReportEvent2;
import com.huawei.petalpay.ListUtil;
import com.huawei.petalpay.DefaultPayPresenter;
import com.huawei.petalpay.FillNineEssenceInterceptor;
import com.huawei.petalpay.Interceptor2;
import com.huawei.petalpay.InterceptorChain;
import com.huawei.petalpay.LatencyUtil;
import com.huawei.petalpay.LaunchStep;
import com.huawei.petalpay.LogUtil3;
import com.huawei.petalpay.OpenBiologyInterceptor;
import com.huawei.petalpay.PetalPayLogger;
import com.huawei.petalpay.ReportUtil2;
import com.huawei.petalpay.ResetPwdInterceptor;
import com.huawei.petalpay.ViewUtil2;
import com.huawei.petalpay.checkout.R;
import com.huawei.petalpay.checkout.bi.LifeCycleReporter;
import com.huawei.petalpay.checkout.pay.view.BasePayActivity;
import com.huawei.petalpay.checkout.pay.view.BasePresenter;
import com.huawei.petalpay.checkout.pay.view.IBaseView;
import com.huawei.petalpay.userapi.impl.biz.layout.PromotionAwardList;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;

/**
 * 代扣结果页
 *
 */
public class WithholdResultActivity extends BasePayActivity implements View.OnClickListener {
    /**
     * Never null once onCreate has read it, because a missing extra is replaced with an empty
     * string so the title format call always gets a value.
     */
    public String productName;

    // 促销奖励
    public ArrayList promotionAwardList;
    /**
     * Checked only when the award list is null or empty, so a non-empty list always wins over this
     * flag.
     */
    public boolean isOutOfPromotionAward;
    public FrameLayout promotionAwardLayout;
    /**
     * Selects the result texts: empty means a plain withhold result, and the three known values
     * choose between bnpl success and failure layouts.
     */
    public String bnplOpenStatus;

    /**
     * The presenter is keyed by the inherited cacheKey, the same key used for latency and report
     * events below.
     */
    @Override
    public final BasePresenter createPresenter() {
        return new DefaultPayPresenter(cacheKey);
    }

    @Override
    public final IBaseView getBindView() {
        return this;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PetalPayLogger.logWithTag("WithholdResultActivity", "onCreate", false);
        // Must run before any findViewById call, or every view lookup below returns null.
        setContentView(R.layout.activity_withhold_result);

        SafeIntent safeIntent = new SafeIntent(getIntent());
        productName = safeIntent.getStringExtra("productName");
        if (productName == null) {
            LogUtil3.logError("WithholdResultActivity", "can not find productName", false);
            productName = "";
        }

        promotionAwardList = safeIntent.getParcelableArrayListExtra("promotion_award_list");
        isOutOfPromotionAward = safeIntent.getBooleanExtra("is_out_of_promotion_award", false);

        // 促销
        safeIntent.getStringExtra("promotion_result");
        safeIntent.getStringExtra("promotion_result_desc");

        bnplOpenStatus = safeIntent.getStringExtra("bnpl_open_status");

        TextView resultTitleTv = findViewById(R.id.withhold_result_title);
        TextView resultContentTv = findViewById(R.id.withhold_result_sub_title);
        findViewById(R.id.finish).setOnClickListener(this);
        promotionAwardLayout = findViewById(R.id.promotion_award_layout);
        // An empty or missing status shows the product intro title; the subtitle keeps its layout
        // visibility and text.
        if (TextUtils.isEmpty(bnplOpenStatus)) {
            String displayName = getResources().getString(R.string.petalpay_withhold_order_product_intro, productName);
            resultTitleTv.setText(displayName);
        } else {
            // Plain success only changes the title. Any other non-empty status makes the subtitle
            // visible, and only the two "newer" values set texts for it.
            if (!"bnpl_status_open_success".equals(bnplOpenStatus)) {
                resultContentTv.setVisibility(View.VISIBLE);
                if ("bnpl_status_open_newer_success".equals(bnplOpenStatus)) {
                    resultTitleTv.setText(getResources().getString(R.string.petalpay_withhold_bnpl_result_success));
                    resultContentTv.setText(getResources().getString(R.string.petalpay_withhold_bnpl_result_sub_success));
                } else if ("bnpl_status_open_newer_failed".equals(bnplOpenStatus)) {
                    ImageView resultImage = findViewById(R.id.image_logo);
                    resultTitleTv.setText(getResources().getString(R.string.petalpay_withhold_bnpl_result_failed));
                    resultContentTv.setText(getResources().getString(R.string.petalpay_withhold_pre_evaluate_desc_failed));
                    // The same converted value is used for all four sides, so the failure icon is
                    // inset evenly.
                    int padding = ViewUtil2.cdpToPx(this, 6.0F);
                    resultImage.setPadding(padding, padding, padding, padding);
                    resultImage.setImageResource(R.drawable.withhold_bnpl_open_failed);
                }
            } else {
                String displayName = getResources().getString(R.string.petalpay_withhold_bnpl_result_success);
                resultTitleTv.setText(displayName);
            }
        }

        // 促销Banner信息显示
        if (!CollectionUtil.isEmpty(promotionAwardList)) {
            PromotionAwardList promotionAwardLayout1 = new PromotionAwardList(promotionAwardList);
            promotionAwardLayout.addView(promotionAwardLayout1.inflateView(this));
        } else if (isOutOfPromotionAward) {
            String value = getResources().getString(R.string.petalpay_promotion_failed_info);
            PromotionAwardList promotionAwardLayout2 = new PromotionAwardList(value);
            promotionAwardLayout.addView(promotionAwardLayout2.inflateView(this));
        }

        runInterceptorChain();
        LaunchStep.LaunchStepBuilder stepBuilder = new LaunchStep.LaunchStepBuilder();
        stepBuilder.cacheKey = cacheKey;
        stepBuilder.stepName = "petalpay_withhold_result_on_create";
        // Elapsed time since the last latency update recorded for this cacheKey; for example, an
        // update 1,200 ms ago gives 1200.
        stepBuilder.elapsedMillis = System.currentTimeMillis() - LatencyUtil.getLastUpdateTime(cacheKey);
        stepBuilder.sceneDesc = "in WithholdResultActivity onCreate";
        LaunchStep launchStep = stepBuilder.build();
        ReportEvent2.Builder eventBuilder = new ReportEvent2.Builder();
        eventBuilder.eventType = "0";
        eventBuilder.eventId = "PetalPay_show_withhold_result";
        eventBuilder.eventGroup = String.valueOf(true);
        eventBuilder.eventSubType = "withhold success";
        eventBuilder.sceneId = "scene_petal_checkout_withhold";
        eventBuilder.sceneResult = "0";
        eventBuilder.payType = cacheKey;
        eventBuilder.resultFlag = false;
        LatencyUtil.logSubFlow(launchStep, eventBuilder, false, true);

    }

    @Override
    public final void specifyReportEntity(LifeCycleReporter.ReportEntity2 reportEntity) {
        // The base fields are filled first, then page and event names are overridden to match the
        // ids used in the click reports.
        super.specifyReportEntity(reportEntity);
        reportEntity.pageId = "page_withhold_result";
        reportEntity.eventName = "event_withhold_result";
    }

    /**
     * Disables the finish button first, so the user cannot leave before the chain reports
     * completion; only finishCallback turns it back on.
     */
    public final void runInterceptorChain() {
        final View fillButton = findViewById(R.id.finish);
        fillButton.setEnabled(false);
        String scTip = getString(R.string.petalpay_withhold_result_successed);
        InterceptorChain chain = new InterceptorChain<>();
        // Order matters: interceptors run by list index, so this one is at index 0 and is the one
        // called directly below.
        chain.interceptors.add(new FillNineEssenceInterceptor(cacheKey, this, scTip, true, getIntent()));
        chain.interceptors.add(new ResetPwdInterceptor(cacheKey, this, getIntent()));
        chain.interceptors.add(new OpenBiologyInterceptor(cacheKey, this, ""));
        chain.finishCallback = () -> {
            PetalPayLogger.logWithTag("WithholdResultActivity", "interceptor chain finish", false);
            fillButton.setEnabled(true);
        };
        // 从第一个拦截器开始执行
        chain.index.set(0);
        // Only the interceptor at the current index is called here, with the chain itself; this
        // method does not advance the index.
        if (!ListUtil.isNullOrEmpty(chain.interceptors)) {
            ((Interceptor2) chain.interceptors.get(chain.index.get())).intercept(chain);
        }
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        // Only the finish button is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.finish) {
            ReportUtil2.reportClick("page_withhold_result", "event_withhold_result_confirm", cacheKey);
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Logged under the same page id as the confirm click, with a distinct event name for the
        // back key.
        ReportUtil2.reportClick("page_withhold_result", "event_withhold_result_back_press", cacheKey);
        finish();
    }
}
