/*
 * Shows the result of a data copy application: it fills two tip texts from the launching intent's
 * extras, stretches two side bars to the height of their progress rows, and routes its two
 * buttons. init runs initViews before readIntentExtras because readIntentExtras writes into text
 * views that initViews looks up. The extras bundle read at start is kept and forwarded unchanged
 * when the user opens the query page. Every click is reported to analytics in a finally block,
 * including clicks rejected as double clicks or for lack of network.
 */
package com.huawei.petalpay.userapp.function.datacopy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.walletapi.util.BaseActionBarUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DataCopyApplyResultActivity extends BaseUserAppActivity implements View.OnClickListener {
    /**
     * Built once when the class loads and shared by every onClick call, which combines it with the
     * clicked view into a per-click join point for reporting.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private HwButton queryButton;

    private HwButton finishButton;

    private HwTextView tipTwoText;

    private HwTextView tipSixText;

    private LinearLayout progressOneLayout;

    private LinearLayout progressTwoLayout;

    private View viewOne;

    private View viewTwo;

    /**
     * Extras of the launching intent, or null when it has none; in that case the tip texts keep
     * their layout defaults and the query button forwards null.
     */
    private Bundle pageExtras;

    static {
        initJoinPoints();
    }

    // Static join point used to report click events of onClick
    private static void initJoinPoints() {
        Factory factory = new Factory("DataCopyApplyResultActivity.java", DataCopyApplyResultActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
            factory.makeMethodSig("1", "onClick",
                "com.huawei.petalpay.userapp.function.datacopy.ui.activity.DataCopyApplyResultActivity",
                "android.view.View", "v", "", "void"), 136);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_data_copy_apply_result;
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public String getPrefixTag() {
        return "DataCopyApplyResultActivity";
    }

    @Override
    public void init() {
        initViews();
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = new SafeIntent(getIntent());
        pageExtras = intent.getExtras();
        if (pageExtras != null) {
            tipTwoText.setText(pageExtras.getString("data_copy_apply_success_time"));
            tipSixText.setText(pageExtras.getString("data_copy_download_path"));
        }
    }

    private void initViews() {
        queryButton = findViewById(R.id.petalpay_datacopy_query_btn);
        finishButton = findViewById(R.id.petalpay_datacopy_finish_btn);
        tipTwoText = findViewById(R.id.tv_datacopy_tip_two);
        tipSixText = findViewById(R.id.tv_datacopy_tip_six);
        progressOneLayout = findViewById(R.id.re_datacopy_progress_one);
        progressTwoLayout = findViewById(R.id.re_datacopy_progress_two);
        viewOne = findViewById(R.id.view_datacopy_one);
        viewTwo = findViewById(R.id.view_datacopy_two);
        setupProgressHeightSync();
        applyDarkThemeBackground();
        queryButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    private void applyDarkThemeBackground() {
        // In dark theme both side bars get the emui_white colour as background; otherwise they
        // keep the background set by the layout.
        if (BaseActionBarUtil.getDarkTheme(this)) {
            viewOne.setBackground(getResources().getDrawable(R.color.emui_white));
            viewTwo.setBackground(getResources().getDrawable(R.color.emui_white));
        }
    }

    /**
     * Each side bar must match the height of its progress row, which is only known after layout,
     * so a global layout listener reads the row's measured height and writes it into the bar's
     * layout params. For example, if the first row measures 240 px, viewOne's height becomes 240.
     * The listener then removes itself through the bar's observer rather than the row's.
     */
    private void setupProgressHeightSync() {
        progressOneLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = progressOneLayout.getMeasuredHeight();
                LogPetalPay.info("DataCopyApplyResultActivity", "datacopyProgressOne -> measuredHeight: " + measuredHeight,
                    false);
                ViewGroup.LayoutParams layoutParams = viewOne.getLayoutParams();
                layoutParams.height = measuredHeight;
                viewOne.setLayoutParams(layoutParams);
                viewOne.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        progressTwoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = progressTwoLayout.getMeasuredHeight();
                LogPetalPay.info("DataCopyApplyResultActivity", "datacopyProgressTwo -> measuredHeight: " + measuredHeight,
                    false);
                ViewGroup.LayoutParams layoutParams = viewTwo.getLayoutParams();
                layoutParams.height = measuredHeight;
                viewTwo.setLayoutParams(layoutParams);
                viewTwo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @HAInstrumented
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        try {
            // A repeat tap on the same view id counts as a double click and is ignored; the return
            // still passes through the finally block, so the tap is reported.
            if (PetalPayDoubleClickUtil.isDoubleClick(v.getId())) {
                LogPetalPay.warn("DataCopyApplyResultActivity", "onClick isFastDoubleClick", false);
                return;
            }
            if (!NetworkUtil.isNetworkConnected(this)) {
                LogPetalPay.warn("DataCopyApplyResultActivity", "The network is not connected", false);
                showToast(R.string.petalpay_network_fail);
                return;
            }
            // The query button forwards the saved extras and then closes this page, while the
            // finish button opens the account balance page without calling finish here.
            if (v.getId() == R.id.petalpay_datacopy_query_btn) {
                JumpPageCommonUtil.jumpToDataCopyQuery(this, pageExtras);
                finish();
            } else if (v.getId() == R.id.petalpay_datacopy_finish_btn) {
                JumpPageCommonUtil.jumpToAccountBalance(this);
            }
        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(v);
        }
    }
}
