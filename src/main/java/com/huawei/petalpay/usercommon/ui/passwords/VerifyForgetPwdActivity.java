/*
 * Lets a user who forgot the payment password pick how to verify identity: a previously signed
 * bank card, a new card, or face verification. On init it either asks BankCardPresenter for the
 * card list, whose answer comes back through querySuccess or queryFailed, or, for the cashier
 * entrance, starts an auth login and shows no card list. Customer info is fetched on a worker
 * thread only when none is cached, and the face entry is then hidden for special certificates.
 * Every verification path starts its activity with request code 112 and forwards the encrypted
 * real-name extras from the incoming intent. Any non-cancelled result refreshes security info and
 * finishes with that same result.
 */
package com.huawei.petalpay.usercommon.ui.passwords;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.mvp.BaseMvpActivity;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.function.account.PetalAuthCallback;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.CommonUserInfoServiceImp;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.security.model.task.QuerySecurityInfoTask;
import com.huawei.petalpay.usercommon.ui.passwords.adapter.PetalPayForgetPwdCardAdapter;
import com.huawei.petalpay.usercommon.ui.passwords.persenter.BankCardPresenter;
import com.huawei.petalpay.usercommon.ui.passwords.util.PayTransOpsUtil;
import com.huawei.petalpay.usercommon.ui.passwords.view.BankCardView;
import com.huawei.petalpay.usercommon.ui.widget.NoSrollListView;
import com.huawei.petalpay.usercommon.walletapi.util.ThemeUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VerifyForgetPwdActivity extends BaseMvpActivity implements View.OnClickListener, BankCardView,
    AdapterView.OnItemClickListener {
    private static final String TAG = "VerifyForgetPwdActivity";

    /**
     * Sent as the entranceTypeKey extra so the add-card screen is opened in its
     * bind-and-reset-password mode.
     */
    private static final String BIND_AND_RESET_PWD = "bind_and_reset_pwd";

    /**
     * Result code expected together with request code 76 in onActivityResult; on a match the card
     * list and customer info are reloaded.
     */
    private static final int RESULT_CODE_LOGIN_SUCCESS = 5;

    /**
     * Dialog id for the set-password guide; onAlertDialogPositiveClick acts only on this id.
     */
    private static final int DIALOG_WHAT_PWD = 1;

    private PetalPayForgetPwdCardAdapter mAdapter;

    private HwAdvancedCardView mAdvancedCardView;

    private NoSrollListView mListView;

    /**
     * Assigned in addPresenters; the callers check it for null before querying.
     */
    private BankCardPresenter mPresenter;

    /**
     * Holds only signed cards once filterCard has run, and is also the list the adapter shows, so
     * list positions index into it directly. It starts empty, so initData hides the card view
     * until a query succeeds.
     */
    private List<AccountDetail> mAccountDetails = new ArrayList<>();

    private HwAdvancedCardView mForgetFaceCardView;

    private HwTextView mForgetFaceTv;

    private LinearLayout mForgetFaceLayout;

    private HwImageView mForgetFaceIv;

    private LinearLayout mForgetPwdItem;

    private HwImageView mForgetAddCardIv;

    /**
     * Builds the static join point for onClick that each click passes to ReporterAspectJ for
     * reporting.
     */
    private static void initJoinPoints() {
        final Factory factory = new Factory("VerifyForgetPwdActivity.java",
            VerifyForgetPwdActivity.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
            "com.huawei.petalpay.usercommon.ui.passwords.VerifyForgetPwdActivity", "android.view.View", "view", "",
            "void"), 227);
    }

    private static JoinPoint.StaticPart clickJoinPoint;

    static {
        initJoinPoints();
    }

    @Override
    public int getLayoutId() {
        // Elder mode picks a separate layout, so both layouts must contain every view id that
        // initView looks up.
        return UITool.isElderMode() ? R.layout.activity_verify_forget_pwd_elder : R.layout.activity_verify_forget_pwd;
    }

    @Override
    public void init() {
        showHead(R.string.petalpay_common_verifyID_title);
        setBizReportEvent("action_pay_enter_verify", "action_pay_leave_verify");
        initView();
        initIntentData();
        initCustomerInfo();
        updateFaceEntry();
    }

    @Override
    public void addPresenters() {
        mPresenter = new BankCardPresenter(this, this);
        addToPresenters(mPresenter);
    }

    private void initView() {
        mAdvancedCardView = findViewById(R.id.petalpay_acv_card_view);
        mListView = findViewById(R.id.petalpay_list_card_view);

        mForgetFaceCardView = findViewById(R.id.cv_forget_face);
        mForgetFaceTv = findViewById(R.id.tv_face_verify_title);
        mForgetFaceLayout = findViewById(R.id.ll_forget_face);
        mForgetPwdItem = findViewById(R.id.forget_pwd_new_card_item);
        mForgetFaceIv = findViewById(R.id.iv_forget_face);
        mForgetAddCardIv = findViewById(R.id.iv_forget_add_card);
        mForgetFaceLayout.setOnClickListener(this);
        mForgetPwdItem.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        // In dark theme the two entry icons are tinted white.
        if (ThemeUtil.isDarkTheme(this)) {
            mForgetFaceIv.setColorFilter(Color.WHITE);
            mForgetAddCardIv.setColorFilter(Color.WHITE);
        }

    }

    private void initCustomerInfo() {
        // Cached account info means no query; the network is hit only when nothing is stored yet.
        if (PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo() != null) {
            return;
        }
        if (!NetworkUtil.isNetworkConnected(mContext)) {
            LogPetalPay.error(TAG, "initCustomerInfo no network.");
            return;
        }
        ThreadPoolManagerUtils.execute(TAG, "initCustomerInfo", () -> {
            CommonUserInfoServiceImp service = new CommonUserInfoServiceImp(mContext);
            QueryCustomerInfoResponse queryCustomerInfoResponse =
                service.queryCustomerInfo(new QueryCustomerInfoRequest());
            // A null response becomes a failure with code "-99", so it is logged in the failure
            // branch and not dereferenced.
            if (queryCustomerInfoResponse == null) {
                queryCustomerInfoResponse = new QueryCustomerInfoResponse();
                queryCustomerInfoResponse.setResultCode("-99");
            }
            // Only the exact code "000000" is taken as success and stored in the account manager.
            if (TextUtils.equals(queryCustomerInfoResponse.getResultCode(), "000000")) {
                LogPetalPay.info(TAG, "initCustomerInfo queryCustomerInfo success");
                PetalPayAccountManager.getInstance(mContext).updateCustomerInfoFromResponse(queryCustomerInfoResponse);
                // updateFaceEntry changes views, so it is posted back to the UI thread after the
                // worker stores the new info.
                runOnUiThread(() -> {
                    updateFaceEntry();
                });
            } else {
                LogPetalPay.error(TAG,
                    "initCustomerInfo queryCustomerInfo failed errorCode=" + queryCustomerInfoResponse.getResultCode());
            }
        });
    }

    private void updateFaceEntry() {
        // The entry is only ever hidden here and never shown again, so once a special certificate
        // hides it, it stays hidden.
        if (PetalPayAccountManager.getInstance(this).isSpecialCert()) {
            mForgetFaceCardView.setVisibility(View.GONE);
            mForgetFaceTv.setVisibility(View.GONE);
        }
    }

    private void initIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        final String entranceType = safeIntent.getStringExtra("entrance_type");
        // A missing entrance_type gives null, which does not equal "cashier", so it takes the
        // card-query path.
        if (!TextUtils.equals(entranceType, "cashier")) {
            showLoad();
            if (mPresenter != null) {
                mPresenter.queryCardList();
            }
        } else {
            // The auth callbacks only log. No card query runs on this path, so initData sees the
            // empty list and hides the card view.
            PetalPayAuthTask mPetalPayAuthTask = new PetalPayAuthTask(this);
            mPetalPayAuthTask.authorizeLogin(new PetalAuthCallback() {
                @Override
                public void onSuccess(boolean isRegister) {
                    LogPetalPay.info(TAG, "checkOpenStatus, isRegister: " + isRegister);
                }

                @Override
                public void onFail(String errorCode, String msg) {
                    LogPetalPay.info(TAG, "checkOpenStatus fail: " + errorCode + ", msg: " + msg);
                }
            });
            initData();
        }
    }

    /**
     * Copies the encrypted name and ID number from the incoming intent; when an extra is absent,
     * null is put under the same key.
     */
    private void appendRealNameInfo(Intent intent) {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        final String encryptName = safeIntent.getStringExtra("encryptNameBundleKey");
        intent.putExtra("encryptNameBundleKey", encryptName);
        final String encryptIdNo = safeIntent.getStringExtra("encryptIdNoBundleKey");
        intent.putExtra("encryptIdNoBundleKey", encryptIdNo);
    }

    private void initData() {
        // An empty or filtered-out list hides the whole card section and does not create an
        // adapter.
        if (CollectionUtil.isEmpty(mAccountDetails)) {
            mAdvancedCardView.setVisibility(View.GONE);
            return;
        }
        mAdvancedCardView.setVisibility(View.VISIBLE);
        // The adapter is created once and fed new lists through setList later, so repeated queries
        // reuse it.
        if (mAdapter == null) {
            mAdapter = new PetalPayForgetPwdCardAdapter(this, mAccountDetails);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setList(mAccountDetails);
        }
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Checks the current state first so a second call does not stack another loading indicator.
     */
    private void showLoad() {
        if (!isShowingLoading()) {
            showLoading();
        }
    }

    private void hideLoad() {
        if (isShowingLoading()) {
            cancelLoading();
        }
    }

    @Override
    public void querySuccess(List<AccountDetail> list) {
        LogPetalPay.info(TAG, "querySuccess", false);
        PayTransOpsUtil.payPassWordSettingSelectForgetQuerySuccess();
        runOnUiThread(() -> {
            hideLoad();
            mAccountDetails = filterCard(list);
            initData();
        });
    }

    /**
     * Keeps only cards where isSign is true. For example, three cards with one signed give a
     * one-item list, and a null or empty input gives a new empty list.
     */
    private List<AccountDetail> filterCard(List<AccountDetail> list) {
        if (CollectionUtil.isEmpty(list)) {
            LogPetalPay.info(TAG, "AccountDetail List is null");
            return new ArrayList<>();
        }
        List<AccountDetail> accountDetails = new ArrayList<>();
        for (AccountDetail detail : list) {
            if (detail.isSign()) {
                accountDetails.add(detail);
            }
        }
        return accountDetails;
    }

    @Override
    public void queryFailed(String code, String message) {
        LogPetalPay.warn(TAG, "queryFailed code is " + code, false);
        PayTransOpsUtil.payPassWordSettingSelectForgetQueryFailed(code, message);
        runOnUiThread(() -> {
            hideLoad();
            mAdvancedCardView.setVisibility(View.GONE);
            // A toast is shown only when reLoginVerify returns false for this code; when it
            // returns true, the toast is skipped.
            if (!VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, code)) {
                showToast(message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // The join point is created before any early return, so the finally block reports the
        // click on every path.
        JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        try {
            if (PetalPayDoubleClickUtil.isDoubleClick(1111)) {
                LogPetalPay.info(TAG, "isFastDoubleClick", false);
                return;
            }
            if (isHwAccountFreeze()) {
                return;
            }
            // The new-card item passes an empty hash, which jumpBindCard turns into bindNewCard
            // mode.
            if (v.getId() == R.id.forget_pwd_new_card_item) {
                jumpBindCard("", "");
            } else if (v.getId() == R.id.ll_forget_face) {
                final boolean isPayPwd = PetalPayAccountManager.getInstance(this).isHasPayPwd();
                LogPetalPay.logAndReport(TAG, "onClick isPayPwd = " + isPayPwd, false, false);
                // Without a payment password, face reset is not started and a guide dialog offers
                // to set one.
                if (!isPayPwd) {
                    showGuidePwd();
                } else {
                    SafeIntent intent = new SafeIntent(new Intent(this, VerifyForgetRealNameActivity.class));
                    appendRealNameInfo(intent);
                    intent.putExtra("transType", "RESET_ALIVE");
                    SafeStartActivityUtil.startActivityForResult(this, intent, 112);
                }
            }

        } finally {
            ReporterAspectJ.aspectOf().onClickEvent(joinPoint);
            ViewClickInstrumentation.clickOnView(v);
        }
    }

    private void cancel() {
        PayTransOpsUtil.payPassWordSettingSelectForgetCancel();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    @HAInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every exit path calls clickOnListView, so the early returns report the item click just
        // as the normal path does.
        if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
            LogPetalPay.info(TAG, "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }
        if (isHwAccountFreeze()) {
            ViewClickInstrumentation.clickOnListView(parent, view, position);
            return;
        }
        // position comes from the adapter built on this same list, so it is in range while the
        // list is unchanged.
        if (!CollectionUtil.isEmpty(mAccountDetails)) {
            AccountDetail detail = mAccountDetails.get(position);
            if (detail != null) {
                jumpBindCard(detail.getAccountNoHash(), detail.getAccountNoMask());
            }
        }
        ViewClickInstrumentation.clickOnListView(parent, view, position);
    }

    /**
     * jump bind card page
     */
    private void jumpBindCard(String accountNoHash, String accountNoMask) {
        String verifyIdMode;
        // An empty hash means a new card, giving mode bindNewCard; a hash such as one from a
        // signed card gives verifyBankCard and is put under pay_card_hash.
        if (TextUtils.isEmpty(accountNoHash)) {
            verifyIdMode = "bindNewCard";
            PayTransOpsUtil.payPassWordSettingSelectForgetNew();
        } else {
            verifyIdMode = "verifyBankCard";
            PayTransOpsUtil.payPassWordSettingSelectForgetOld();
        }
        reportClickForBiz("action_pay_forget_add_card");
        PayTransOpsUtil.reportResetTransJumpBind();
        SafeIntent safeIntent = new SafeIntent(new Intent());

        // The add-card activity is addressed by class name inside this app's package.
        ComponentName component =
            new ComponentName(getPackageName(), "com.huawei.petalpay.userapp.function.cardmanager.view.activity."
                + "PetalPayAddCardActivity");
        safeIntent.setComponent(component);
        safeIntent.putExtra("entranceTypeKey", BIND_AND_RESET_PWD);
        safeIntent.putExtra("cardNum", accountNoMask);
        safeIntent.putExtra("verifyIdMode", verifyIdMode);
        // reset pwd jump bind bundle param
        Bundle bundle = new Bundle();
        // The hash goes in only for an existing card, so the new-card path sends no pay_card_hash.
        if (!TextUtils.isEmpty(accountNoHash)) {
            bundle.putString("pay_card_hash", accountNoHash);
        }
        appendRealNameInfo(safeIntent);
        safeIntent.putExtras(bundle);
        SafeStartActivityUtil.startActivityForResult(this, safeIntent, 112);
    }

    public void showGuidePwd() {
        showDialogTip(DIALOG_WHAT_PWD, "", getResources().getString(R.string.petalpay_guide_pwd_tip),
            getResources().getString(R.string.petalpay_guide_dialog_setting),
            getResources().getString(R.string.petalpay_common_cancle), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogPetalPay.info(
            "VerifyForgetPwdActivity",
            "onActivityResult requestCode is " + requestCode + " and resultCode is " + resultCode);

        // Request code 112 covers card binding and face verification alike. A cancelled result
        // keeps this screen open so another method can be tried.
        if (requestCode == 112) {
            if (resultCode != Activity.RESULT_CANCELED) {
                // Refreshes security info on a worker thread, then passes the child's result code
                // and data to this screen's caller.
                ThreadPoolManagerUtils.execute(TAG, "querySecurityInfo",
                    new QuerySecurityInfoTask("", this.getApplicationContext(), null));
                setResult(resultCode, data);
                finish();
            }
        } else if (requestCode == 76 && resultCode == RESULT_CODE_LOGIN_SUCCESS) {
            showLoad();
            if (mPresenter != null) {
                mPresenter.queryCardList();
            }
            initCustomerInfo();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int what) {
        super.onAlertDialogPositiveClick(what);
        // Only the password guide dialog's positive click opens password setup; other ids get only
        // the base handling.
        if (what == DIALOG_WHAT_PWD) {
            PayTransOpsUtil.payPassWordSettingGuideSet();
            showPayPasswordActivity(null, 111, 10);
        }
    }
}
