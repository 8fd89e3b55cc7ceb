/*
 * Shows the bill detail help page, whose help entry opens a web page at a FAQ URL. When the
 * network is connected, init reads the URL from shared preferences. If none is cached, it asks
 * GetFaqUrlPresenter to fetch it with a FAQ code and the same key. Clicks pass a double-click
 * guard and a network check, and each click is reported in a finally block.
 */
package com.huawei.petalpay.userapp.function.billdetails.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalWebViewActivityUtil;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.present.GetFaqUrlPresenter;
import com.huawei.petalpay.userapp.base.view.IFaqUrlGetView;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Page of bill details help
 *
 */
public class BillDetailHelpActivity extends BaseMvpActivity implements View.OnClickListener, IFaqUrlGetView {
    /**
     * The code sent to the presenter to select which FAQ URL to fetch.
     */
    private static final String PETALPAY_USERAPP_BILL_DETAIL_HELP_URL = "BILL_DOWNLOAD_FAQ";

    /**
     * The shared-preferences key under which the URL is read here and which is passed to the
     * presenter with the code.
     */
    private static final String PETAL_BILL_FAQ_URL_SP_KEY = "sp_bill_faq_url";

    /**
     * Starts empty and stays empty if init finds no network; onClick passes whatever value it
     * holds.
     */
    private String faqUrl = "";

    private GetFaqUrlPresenter getFaqUrlPresenter;

    @Override
    public String getPrefixTag() {
        return "BillDetailHelpActivity";
    }

    @Override
    public void init() {
        showHead(R.string.petalpay_bill_list_helper);

        LinearLayout linearLayoutHelp = (LinearLayout) findViewById(R.id.ll_bill_help_questions);
        linearLayoutHelp.setOnClickListener(this);

        if (NetworkUtil.isNetworkConnected(this)) {
            faqUrl = PetalPaySharePreference.getInstance(mContext).getString(PETAL_BILL_FAQ_URL_SP_KEY, "");
        } else {
            return;
        }
        if (TextUtils.isEmpty(faqUrl)) {
            // The fetch needs addPresenters to have created the presenter first; if it has not,
            // init does nothing more.
            if (getFaqUrlPresenter != null) {
                getFaqUrlPresenter.getFaqUrl(PETALPAY_USERAPP_BILL_DETAIL_HELP_URL, PETAL_BILL_FAQ_URL_SP_KEY);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill_detail_help;
    }

    @Override
    public void addPresenters() {
        // Creates the presenter only once, so init and any repeated call share the same instance.
        if (getFaqUrlPresenter == null) {
            getFaqUrlPresenter = new GetFaqUrlPresenter(this);
        }
        addToPresenters(getFaqUrlPresenter);
    }

    public void showToast(final String msg) {
        // Posts to the UI thread so that callers on a background thread can still show a toast.
        runOnUiThread(() -> showToast2(msg));
    }

    private void showToast2(final String msg) {
        ToastManager.show(this, msg);
    }

    @Override
    public void showFaqUrl(String result, String resultDesc) {
        if (TextUtils.isEmpty(resultDesc)) {
            LogPetalPay.info("BillDetailHelpActivity", "resultDesc is empty.");
            return;
        }
        showToast(resultDesc);
    }

    @Override
    public void showFaqUrlError(String msg) {
        faqUrl = msg;
    }

    /**
     * A join point signature built once for onClick, from which each click makes its own join
     * point for the reporter.
     */
    private static final JoinPoint.StaticPart clickStaticPart;

    static {
        Factory factory = new Factory("BillDetailHelpActivity.java", BillDetailHelpActivity.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.huawei.petalpay.userapp.function.billdetails.activity.BillDetailHelpActivity",
                "android.view.View", "view", "", "void"), 73);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(clickStaticPart, this, this, view);
        try {
            // The checks run in order: a fast repeat is only logged, then an offline tap shows a
            // network failure toast, and only otherwise is the help entry's id matched.
            if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPetalPay.info("BillDetailHelpActivity", "isFastDoubleClick", false);
            } else if (!NetworkUtil.isNetworkConnected(this)) {
                ToastManager.show(this, this.getString(R.string.petalpay_network_fail));
            } else {
                if (view.getId() == R.id.ll_bill_help_questions) {
                    PetalWebViewActivityUtil.jumpHasFundsReasonsWeb(this,
                            this.getResources().getString(R.string.petalpay_bill_details_help_download_questions), faqUrl);
                }
            }
        } finally {
            // Because this runs in finally, reporting and analytics happen for every click,
            // including repeats, offline taps and taps where opening the page throws.
            ReporterAspectJ.aspectOf().onClickEvent(makeJP);
            ViewClickInstrumentation.clickOnView(view);
        }
    }
}
