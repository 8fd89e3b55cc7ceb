/*
 * Shows the authorisation management screen, with entries for union pay authorisation and bank
 * info authorisation, and routes taps on them to the matching page. On every start it asks
 * AuthoriseManagePresenter to query the authorisation status, then has PetalAuthManager refresh
 * its cached type-"0" status in the background. On every resume, the union entry and its divider
 * are shown only while PetalUnionPayUtil reports the union pay flag as enabled. onCreate and
 * onClick pass join points to ReporterAspectJ, and clicks also go to the analytics click
 * instrumentation.
 */
package com.huawei.petalpay.userapp.function.auth.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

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
import com.huawei.petalpay.userapp.function.auth.manger.PetalAuthManager;
import com.huawei.petalpay.userapp.function.unionpay.common.PetalUnionPayUtil;
import com.huawei.petalpay.userapp.function.unionpay.view.activity.PetalPayAssignUinonPayActivity;
import com.huawei.petalpay.userapp.function.unionpay.view.presenter.AuthoriseManagePresenter;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PetalAuthoriseManageActivity extends BaseUserAppActivity implements View.OnClickListener {
    private static final String TAG = "PetalAuthoriseManageActivity";
    /**
     * Static join point descriptors for onCreate and onClick, built once in the static initializer
     * and used with Factory.makeJP.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private LinearLayout bankInfoAuthLayout;
    private HwTextView manageAccountLossDivider;
    /**
     * Created in addPresenters and registered with the base class; loadAuthState checks it for
     * null before use.
     */
    private AuthoriseManagePresenter presenter;
    private LinearLayout unionAuthLayout;

    /**
     * Needs initViews first; a layout missing either id leaves a null field, and
     * setOnClickListener then throws.
     */
    private void bindListeners() {
        this.unionAuthLayout.setOnClickListener(this);
        this.bankInfoAuthLayout.setOnClickListener(this);
    }

    /**
     * Looks up views in whichever layout getLayoutId chose; the divider gets no listener and is
     * only toggled in onResume.
     */
    private void initViews() {
        this.unionAuthLayout = (LinearLayout) findViewById(R.id.union_auth_layout);
        this.bankInfoAuthLayout = (LinearLayout) findViewById(R.id.bank_info_auth_layout);
        this.manageAccountLossDivider = (HwTextView) findViewById(R.id.manage_account_loss_divider);
    }

    /**
     * Reports the BI click event before launching the bank info page.
     */
    private void gotoBankInfoAuth() {
        BusinessBiUtil.report(this.mContext, "PetalAuthoriseManageActivity", "action_detail_click_bank_info_auth");
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setClass(this, PetalBankInfoAuthActivity.class);
        safeIntent.putExtra("channelPage", "APP_205_03");
        SafeStartActivityUtil.startActivity(this, safeIntent);
    }

    private void gotoUnionAuth() {
        BusinessBiUtil.report(this.mContext, "PetalAuthoriseManageActivity", "action_detail_click_union_auth");
        // With the union pay flag enabled, the common jump helper opens the union authorise manage
        // page; otherwise the assign-union-pay page opens. Both paths report the click first.
        if (PetalUnionPayUtil.isUnionPayFlagEnabled(this)) {
            JumpPageCommonUtil.jumpToUnionAuthoriseManage(this);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setClass(this, PetalPayAssignUinonPayActivity.class);
        safeIntent.putExtra("channelPage", "APP_205_02");
        SafeStartActivityUtil.startActivity(this, safeIntent);
    }

    /**
     * Schedules a background type-"0" status query with no callback, refreshing PetalAuthManager's
     * cached flag and code.
     */
    private void resetAuthManager() {
        PetalAuthManager.getInstance().resetAuthorization();
    }

    private void loadAuthState() {
        AuthoriseManagePresenter authoriseManagePresenter = this.presenter;
        if (authoriseManagePresenter != null) {
            authoriseManagePresenter.queryAuthoriseStatus(this, TAG);
        }
    }

    @Override
    public void addPresenters() {
        this.presenter = new AuthoriseManagePresenter(TAG);
        addToPresenters(this.presenter);
    }

    @Override
    public int getLayoutId() {
        // Elder mode picks the elder layout; both layouts need the ids that initViews looks up.
        return UITool.isElderMode() ? R.layout.activity_petalpay_auth_manage_elder : R.layout.activity_petalpay_auth_manage;
    }

    @Override
    public void init() {
        // The base init runs first, then views are found and listeners bound; binding before the
        // lookup would hit null fields.
        super.init();
        initViews();
        bindListeners();
    }

    @HAInstrumented
    @Override
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_1, this, this, view);
        try {
            // A rapid repeat tap on the same view id is logged and ignored, but the finally block
            // still reports it.
            if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPetalPay.info(TAG, "click isFastDoubleClick", false);
            } else if (view.getId() == R.id.union_auth_layout) {
                LogPetalPay.info(TAG, "click union auth layout.", false);
                gotoUnionAuth();
            } else if (view.getId() == R.id.bank_info_auth_layout) {
                LogPetalPay.info(TAG, "click bank info auth layout.", false);
                gotoBankInfoAuth();
            }
        } finally {
            // Runs on every path, including ignored double clicks, so each tap reaches
            // ReporterAspectJ and the analytics click instrumentation.
            ReporterAspectJ.aspectOf().onClickEvent(makeJP);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, bundle);
        // The aspect is told about onCreate before super.onCreate runs.
        ReporterAspectJ.aspectOf().onActivityOnCreate(makeJP);
        super.onCreate(bundle);
        LogPetalPay.info(TAG, "onCreate", false);
        setTitle(getString(R.string.petalpay_un_union_auth_menu));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so visibility follows the flag's current value rather than its
        // value at creation.
        boolean isUnionPayFlagEnabled = PetalUnionPayUtil.isUnionPayFlagEnabled(this);
        LinearLayout linearLayout = this.unionAuthLayout;
        if (linearLayout != null) {
            linearLayout.setVisibility(isUnionPayFlagEnabled ? View.VISIBLE : View.GONE);
        }
        HwTextView hwTextView = this.manageAccountLossDivider;
        if (hwTextView != null) {
            hwTextView.setVisibility(isUnionPayFlagEnabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter query is issued first, then PetalAuthManager schedules its own background
        // query; both repeat on every start, not only the first.
        loadAuthState();
        resetAuthManager();
    }

    static {
        // Builds the two static parts once per class load; the signature strings describe onCreate
        // and onClick for the aspect.
        Factory factory = new Factory("PetalAuthoriseManageActivity.java", PetalAuthoriseManageActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.huawei.petalpay.userapp.function.auth.ui.activity.PetalAuthoriseManageActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 46);
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.userapp.function.auth.ui.activity.PetalAuthoriseManageActivity", "android.view.View", "view", "", "void"), 101);
    }
}
