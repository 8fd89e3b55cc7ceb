/*
 * Runs the red-packet assets screen: it adds a red-packet fragment into a container, switches
 * between that container and a no-network layout, and pushes balance and list updates into the
 * fragment through UpdateRedPacket. On each resume with a network, it shows the cached encrypted
 * balance, refreshes it with a background task, and loads the FAQ link from preferences and then
 * from the server. Claiming an award is a chain of callbacks: wallet support check, token
 * generation, open-account status, login check, usable bank-card count, nine-essence check, and
 * finally an accept call on the presenter for channel 0 or the surplus presenter for channel 1.
 * Failures along the chain cancel the progress indicator and show dialogs. Dialog buttons and
 * activity results (bind card, login, re-login) resume or end the flow. The redPacketRecord field
 * carries the award between the claim and the bind-card result, and needAgainRequest limits the
 * re-query that follows a token refresh.
 */
package com.huawei.petalpay.userapp.function.redpacket.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.api.bindcard.BindCardParam;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.PayChangeUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalWebViewActivityUtil;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.cardmanager.callback.LoadBankCardCallback;
import com.huawei.petalpay.userapp.function.cardmanager.http.response.QueryBindCardListResponse;
import com.huawei.petalpay.userapp.function.cardmanager.manager.BankCardManager;
import com.huawei.petalpay.userapp.function.redpacket.been.B2CRedPacketRevRec;
import com.huawei.petalpay.userapp.function.redpacket.been.B2CSummary;
import com.huawei.petalpay.userapp.function.redpacket.common.CouponAndAwardOpsBiUtil;
import com.huawei.petalpay.userapp.function.redpacket.presenter.PetalPayRedPacketPresenter;
import com.huawei.petalpay.userapp.function.redpacket.presenter.PetalPaySurplusRedPacketPresenter;
import com.huawei.petalpay.userapp.function.redpacket.ui.fragment.PetalPayRedPacketFragment;
import com.huawei.petalpay.userapp.function.redpacket.ui.inter.IAwardListener;
import com.huawei.petalpay.userapp.function.redpacket.ui.inter.IRedPacketView;
import com.huawei.petalpay.userapp.function.redpacket.ui.inter.ISurplusRedPacket;
import com.huawei.petalpay.userapp.function.trade.ui.dialog.withdraw.WithdrawAdapter;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.AccountDetail;
import com.huawei.petalpay.usercommon.base.bean.NineEssenceDialogParam;
import com.huawei.petalpay.usercommon.base.bean.ParamBaseBean;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.manager.CommonParamCallBack;
import com.huawei.petalpay.usercommon.base.manager.CommonParamInfoManager;
import com.huawei.petalpay.usercommon.base.manager.EDDDialogManager;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.function.account.PetalAuthCallback;
import com.huawei.petalpay.usercommon.function.account.http.request.QueryCustomerInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.account.http.service.QueryAccountTask;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.idcard.helper.UploadIDCardDialogHelper;
import com.huawei.petalpay.usercommon.function.redpacket.http.response.QueryActivityAccountResponse;
import com.huawei.petalpay.usercommon.function.redpacket.http.task.PayChangeAccountTask;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayBaseLibUtil;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.popupwindow.CommonPopupWindow;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.Arrays;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Serves as the view for both presenters, the award listener for the fragment and a popup
 * callback. Most presenter callbacks below post their UI work through runOnUiThread rather than
 * touching views directly.
 */
public class PetalPayAssetsActivity extends BaseUserAppActivity implements View.OnClickListener, IRedPacketView,
        ISurplusRedPacket, IAwardListener, CommonPopupWindow.CommonPopupWinCallBack {

    /**
     * Result codes from the login page (request 10009) that close this screen. The array is boxed
     * Integer so that Arrays.asList(cancelCodes).contains(resultCode) compares autoboxed ints; an
     * int[] would become a one-element List<int[]> and never match.
     */
    private static final Integer[] cancelCodes = {0, 3, 4, 6, 7};

    /**
     * Shown instead of assetsLayout while offline; clicking it rechecks the connection.
     */
    private LinearLayout netUnavailableLayout;

    /**
     * Container that receives the red-packet fragment in addRedPacketFragment.
     */
    private LinearLayout assetsLayout;

    /**
     * Opens the system settings when clicked; its minimum width is set in findNetViews.
     */
    private HwButton refreshButton;

    /**
     * Loads the red-packet list and accepts channel-0 packets.
     */
    private PetalPayRedPacketPresenter redPacketPresenter;

    /**
     * Allows a single list re-query after the token refresh triggered by code CST400001. Each
     * connected onResume sets it back to true; the re-query itself or a failed token request sets
     * it to false.
     */
    private boolean needAgainRequest = true;

    /**
     * The fragment built in createRedPacketFragment, seen through UpdateRedPacket; balance results
     * and list results are delivered to it.
     */
    private UpdateRedPacket redPacketUpdater;

    /**
     * Handles awards whose channel is 1 in dealRedPacketReceive.
     */
    private PetalPaySurplusRedPacketPresenter surplusPresenter;

    /**
     * Award currently being claimed. It is kept so that onActivityResult can resume the flow with
     * loadBankCards once the bind-card page returns.
     */
    private B2CRedPacketRevRec redPacketRecord;

    /**
     * Set only by parseFaq. While this or faqName is empty, the about menu item just logs.
     */
    private String faqUrl;

    private String faqName;

    /**
     * Read from the extras and only logged when empty.
     */
    private String source;

    /**
     * Copied into the fragment's arguments under the same key, "fromOutSide".
     */
    private boolean fromOutside;

    @Override
    public PetalPayBaseActivity getHostActivity() {
        return this;
    }

    /**
     * The null checks keep existing presenter instances, so a repeated call does not replace them;
     * both are then registered with the base activity.
     */
    @Override
    public void addPresenters() {
        super.addPresenters();
        if (redPacketPresenter == null) {
            redPacketPresenter = new PetalPayRedPacketPresenter();
        }
        if (this.surplusPresenter == null) {
            this.surplusPresenter = new PetalPaySurplusRedPacketPresenter();
        }
        addToPresenters(redPacketPresenter);
        addToPresenters(surplusPresenter);
    }

    @Override
    public int getLayoutId() {
        return com.huawei.petalpay.userapp.R.layout.activity_petal_pay_assets;
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    /**
     * Extras must be read before initViews, because createRedPacketFragment copies fromOutside
     * into the fragment's arguments when the fragment is built.
     */
    @Override
    public void init() {
        super.init();
        showHead(com.huawei.petalpay.userapp.R.string.petalpay_bill_item_desc_red_envelope);
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        // SafeIntent wraps the launching intent for the extras read. Without extras, source stays
        // null and fromOutside stays false.
        Intent intent = new SafeIntent(getIntent());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            source = extras.getString("source");
            fromOutside = extras.getBoolean("fromOutSide", false);
        }
        if (TextUtils.isEmpty(source)) {
            LogPetalPay.warn(LOG_TAG, "mSource is empty", false);
        }
    }

    /**
     * findNetViews must run before bindClickListeners, which dereferences both network views. The
     * list query starts right after the fragment transaction is committed.
     */
    private void initViews() {
        assetsLayout = findViewById(com.huawei.petalpay.userapp.R.id.petalpay_assets_linear);
        findNetViews();
        addRedPacketFragment();
        bindClickListeners();
        queryRedPackets();
    }

    private void findNetViews() {
        netUnavailableLayout = findViewById(com.huawei.petalpay.userapp.R.id.petal_net_unavailable_ui);
        refreshButton = findViewById(com.huawei.petalpay.userapp.R.id.net_refresh);
        // The button is at least half the screen width; for example, on a 1080-pixel-wide screen
        // the minimum width is 540.
        refreshButton.setMinWidth(UIUtil.getScreenWith(this) / 2);
    }

    /**
     * commitAllowingStateLoss lets the add proceed even after the activity state was saved, at the
     * cost of that change possibly not being restored.
     */
    private void addRedPacketFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        PetalPayRedPacketFragment redPacketAssetFragment = createRedPacketFragment();
        redPacketAssetFragment.setAwardListener(this);
        transaction.add(com.huawei.petalpay.userapp.R.id.petalpay_assets_linear, redPacketAssetFragment);
        transaction.commitAllowingStateLoss();
    }

    private PetalPayRedPacketFragment createRedPacketFragment() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromOutSide", fromOutside);
        PetalPayRedPacketFragment fragment = new PetalPayRedPacketFragment();
        // Keeps the fragment as the update target before it is attached, so balance and list
        // results can reach it later.
        redPacketUpdater = fragment;
        fragment.setArguments(bundle);
        return fragment;
    }

    private void bindClickListeners() {
        netUnavailableLayout.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    /**
     * Removes the old preference key, then shows the AES-encrypted cached balance before the fresh
     * value arrives. For example, a cached "250" is shown at once, while an empty cache gives 0
     * and shows nothing until the task answers.
     */
    private void refreshBalance() {
        PetalPaySharePreference.getInstance(mContext).remove("spRedPacketPaychangeAmount");
        String paychangeAmount = PetalPaySharePreference.getInstance(mContext).getStringWithAESDecrypt(
                "spNewRedPacketPaychangeAmount", "");
        // An empty cache maps to 0 without calling parseInt.
        int balanceAmount = TextUtils.isEmpty(paychangeAmount) ? 0 : StringUtil.parseInt(paychangeAmount);
        // Show the cached balance first, then refresh it in the background
        if (balanceAmount > 0) {
            redPacketUpdater.onBalanceUpdated(balanceAmount);
        }
        // The task runs on the shared thread pool, and its result goes to onBalanceResponse.
        PayChangeAccountTask payChangeAccountTask = new PayChangeAccountTask(this, response -> this.onBalanceResponse(response));
        ThreadPoolManagerUtils.execute(LOG_TAG, "getBankAccountBalance", payChangeAccountTask);
    }

    /**
     * Return code 0 caches the new balance encrypted and pushes it to the fragment. Any other code
     * stores an empty string and pushes 0, so the next resume has no old amount to show first.
     */
    private void onBalanceResponse(QueryActivityAccountResponse response) {
        if (response.getReturnCode() == 0) {
            LogPetalPay.info(LOG_TAG, "PayChangeAccountTask is success", false);
            PetalPaySharePreference.getInstance(mContext).putStringWithAESEncrypt("spNewRedPacketPaychangeAmount",
                    String.valueOf(response.getAccountBalance()));
            redPacketUpdater.onBalanceUpdated(response.getAccountBalance());
        } else {
            LogPetalPay.warn(LOG_TAG, "PayChangeAccountTask is faild and error is : " + response.getErrorCode(), false);
            PetalPaySharePreference.getInstance(mContext).putStringWithAESEncrypt("spNewRedPacketPaychangeAmount", "");
            redPacketUpdater.onBalanceUpdated(0);
        }
    }

    /**
     * Does nothing while no presenter exists. The same call with the same arguments is repeated
     * after login, re-login and token refresh.
     */
    private void queryRedPackets() {
        if (redPacketPresenter != null) {
            redPacketPresenter.loadRedPackets(this.getContext(), 0, 0, true);
        }
    }

    /**
     * Cache first, then network. A stored FAQ JSON is parsed immediately, so the about item can
     * work before the server answers. The server value for type CUST_PAGE_LINK and key COUPON_FAQ
     * then replaces the cache and is parsed on the UI thread. Empty answers and failures leave
     * whatever the cache provided.
     */
    private void queryRedPacketFaq() {
        String faq = PetalPaySharePreference.getInstance(mContext).getString("spRedPacketFaq", "");
        if (!TextUtils.isEmpty(faq)) {
            parseFaq(faq);
        }
        CommonParamInfoManager.getInstance().queryParamByTypeAndKey(this, "CUST_PAGE_LINK",
                "COUPON_FAQ", new CommonParamCallBack() {
                    @Override
                    public void onSuccess(String object) {
                        if (TextUtils.isEmpty(object)) {
                            LogPetalPay.warn(LOG_TAG, "getRedPacketFAQ is null", false);
                            return;
                        }
                        LogPetalPay.info(LOG_TAG, "getRedPacketFAQ is Success ", false);
                        PetalPaySharePreference.getInstance(mContext).putString("spRedPacketFaq", object);
                        PetalPayAssetsActivity.this.runOnUiThread(() -> applyFaq(object));
                    }

                    @Override
                    public void onFailed(String returnCode) {
                        LogPetalPay.warn(LOG_TAG, "getRedPacketFAQ fail. returnCode=" + returnCode, false);
                    }

                    private void applyFaq(String faq) {
                        parseFaq(faq);
                    }
                });
    }

    /**
     * If the JSON cannot be turned into a bean (null result), faqName and faqUrl keep their
     * previous values.
     */
    private void parseFaq(String faq) {
        LogPetalPay.info(LOG_TAG, "getInfoList -> getRedPacketFAQ", false);
        ParamBaseBean paramBean = ParamBaseBean.fromJson(faq);
        if (paramBean != null) {
            LogPetalPay.info(LOG_TAG, "paramBean exist", false);
            faqName = paramBean.getName();
            faqUrl = paramBean.getUrl();
        } else {
            LogPetalPay.error(LOG_TAG, "paramBean is null", false);
        }
    }

    /**
     * Static description of onClick, built once in the static initializer. Each click makes a join
     * point from it for the click reporter.
     */
    private static JoinPoint.StaticPart clickStaticPart;

    /**
     * The reporting calls sit in finally, so every click is reported, including ones rejected as
     * double clicks. A click on the offline layout shows a toast if still offline and otherwise
     * swaps to the assets layout; the refresh button opens the system settings.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(clickStaticPart, this, this, view);
        try {
            // Double-click detection is keyed by the view id.
            if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                LogPetalPay.error(LOG_TAG, "onClick -> doubleClick", false);
            } else {
                int viewId = view.getId();
                if (viewId == com.huawei.petalpay.userapp.R.id.petal_net_unavailable_ui) {
                    LogPetalPay.info(LOG_TAG, "onClick network_fail_layout", false);
                    if (!NetworkUtil.isNetworkConnected(this)) {
                        LogPetalPay.error(LOG_TAG, " onClick network is not connect ", false);
                        ToastManager.show(mContext, com.huawei.petalpay.userapp.R.string.petalpay_network_fail);
                    } else {
                        // Hides the offline layout (GONE) and shows the assets container
                        // (VISIBLE).
                        setLayoutsVisibility(View.GONE, View.VISIBLE);
                    }
                } else if (viewId == com.huawei.petalpay.userapp.R.id.net_refresh) {
                    LogPetalPay.info(LOG_TAG, "onClick -> jump to settings has clicked", false);
                    PetalPayBaseLibUtil.jumpToSettings(mContext);
                } else {
                    LogPetalPay.info(LOG_TAG, "onClick other", false);
                }
            }
        } finally {
            ReporterAspectJ aspectJ = ReporterAspectJ.aspectOf();
            aspectJ.onClickEvent(point);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    /**
     * The first argument applies to the offline layout and the second to the assets container;
     * every caller passes opposite values, so exactly one is shown.
     */
    private void setLayoutsVisibility(int visibilityLayout, int visibilityAssetsLayout) {
        if (netUnavailableLayout != null) {
            netUnavailableLayout.setVisibility(visibilityLayout);
            assetsLayout.setVisibility(visibilityAssetsLayout);
        }
    }

    /**
     * Chooses between two menu resources depending on SystemUtil.isHarmonyOS(); the base class
     * result is returned either way.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater;
        if (SystemUtil.isHarmonyOS()) {
            inflater = getMenuInflater();
            inflater.inflate(com.huawei.petalpay.userapp.R.menu.petalpay_assets_os_menu, menu);
        } else {
            inflater = getMenuInflater();
            inflater.inflate(com.huawei.petalpay.userapp.R.menu.petalpay_assets_menu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the about_assets item acts. It reports two analytics events and opens the FAQ web page
     * with the name and URL from parseFaq; if either is still empty, it only logs.
     */
    @Override
    public void onMenuItemClick(MenuItem item) {
        LogPetalPay.info(LOG_TAG, "onMenuItemClick", false);
        if (item.getItemId() != com.huawei.petalpay.userapp.R.id.about_assets) {
            return;
        }
        if (TextUtils.isEmpty(faqName) || TextUtils.isEmpty(faqUrl)) {
            LogPetalPay.warn(LOG_TAG, "onMenuItemClick url is null", false);
        } else {
            BusinessBiUtil.report(mContext, LOG_TAG, "action_red_click_about");
            CouponAndAwardOpsBiUtil.reportAwardExposure();
            PetalWebViewActivityUtil.jumpAccountProblems(this.getContext(), faqName, faqUrl);
        }
    }

    /**
     * The item is handled here before super runs, the click instrumentation runs afterwards, and
     * super's result is returned.
     */
    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        onMenuItemClick(item);
        boolean ret = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return ret;
    }

    /**
     * Runs every time the screen returns. Online, it shows the assets, re-arms needAgainRequest,
     * and refreshes the balance and the FAQ. Offline, it only shows the offline layout. The list
     * itself is queried in init and after login results, not here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NetworkUtil.isNetworkConnected(this)) {
            setLayoutsVisibility(View.GONE, View.VISIBLE);
            needAgainRequest = true;
            refreshBalance();
            queryRedPacketFaq();
            return;
        }
        setLayoutsVisibility(View.VISIBLE, View.GONE);
    }

    /**
     * Path for a failed list query. Code CST400001 starts a token refresh that may re-query once.
     * The fragment always gets a failed update (false, null, null), and the re-login check then
     * runs on the UI thread.
     */
    @Override
    public void showRedPacketInfo(String code, String msg) {
        LogPetalPay.info(LOG_TAG, "queryFailed errorCode is: " + code, false);
        if (TextUtils.equals(code, "CST400001")) {
            authPetalPayTempToken();
        }
        redPacketUpdater.onRedPacketListUpdated(false, null, null);
        runOnUiThread(() -> handleQueryError(code));
    }

    /**
     * Path for a failed accept; dialogs are chosen in showAcceptFailure on the UI thread.
     */
    @Override
    public void showRedPacketError(String code, String msg) {
        LogPetalPay.warn(LOG_TAG, "acceptFailed errorCode is: " + code, false);
        runOnUiThread(() -> showAcceptFailure(code, msg));
    }

    @Override
    public void showSurplusMessage(String message) {
        runOnUiThread(() -> showProgressMessage(message));
    }

    /**
     * The surplus presenter's loading signal triggers a list reload rather than showing a spinner.
     */
    @Override
    public void showSurplusLoading() {
        queryRedPackets();
    }

    private void showProgressMessage(String message) {
        showProgress(message);
    }

    @Override
    public void hideSurplusLoading() {
        runOnUiThread(this::hideRedPacketProgress);
    }

    private static final String LOG_TAG = "PetalPayAssetsActivity";

    /**
     * Used both as the dialog code of the open-account dialog and as the request code of the
     * bind-card page, so the two flows share one value.
     */
    private static final int REQUEST_CODE_BIND_CARD = 70009;

    /**
     * Dialog code of the review-progress dialog; its positive button opens account management.
     */
    private static final int NO_EDD_GOTO_BINE_CARD = 330061;

    private static final String BLANK = "";

    /**
     * Dialog code of the token-failure tip; its positive button only logs.
     */
    private static final int MSG_GIVE_AWARD_TOKEN_FAIL = 80002;

    /**
     * Dialog code of the generic draw-failed dialog; its positive button falls into the "other"
     * branch of onAlertDialogPositiveClick.
     */
    private static final int MSG_GIVE_AWARD_RE_LOGIN = 80003;

    /**
     * Entry point of the claim flow, called from the fragment. The record is stored first so that
     * later steps and the bind-card result can reach it.
     */
    @Override
    public void onAwardReceived(B2CRedPacketRevRec record) {
        this.redPacketRecord = record;
        checkWalletAndReceive(redPacketRecord);
    }

    /**
     * Without wallet support, the method only cancels the progress indicator and the claim stops
     * there.
     */
    public void checkWalletAndReceive(B2CRedPacketRevRec redPacketRecord) {
        if (PayChangeUtil.isWalletSupportPetalPay(this)) {
            LogPetalPay.info(LOG_TAG, "Wallet supported PetalPay", false);
            authPetalPayAndReceive(this, redPacketRecord);
        } else {
            LogPetalPay.warn(LOG_TAG, "Wallet not supported PetalPay", false);
            cancelProgress();
        }
    }

    /**
     * Generates a register token, then routes on open status. Account info is queried first only
     * when the token call succeeded, a record exists and no account info is held; otherwise it
     * goes straight to postOpenStatus. A token failure cancels the progress indicator and shows a
     * tip with code 80002 on the UI thread.
     */
    private void authPetalPayAndReceive(final PetalPayAssetsActivity activity, final B2CRedPacketRevRec redPacketRecord) {
        PetalPayAuthTask petalPayAuthTask = new PetalPayAuthTask(activity);
        petalPayAuthTask.genRegisterToken(new PetalAuthCallback() {
            @Override
            public void onSuccess(boolean isSuccess) {
                // Example: isSuccess true, a record present and account info null take the query
                // branch. isSuccess false goes straight to postOpenStatus(false, ...), which ends
                // in the open-account dialog.
                if (!isSuccess || redPacketRecord == null || PetalPayAccountManager.getInstance(PetalPayAssetsActivity.this)
                        .getPetalPayAccountInfo() != null) {
                    postOpenStatus(isSuccess, redPacketRecord);
                } else {
                    // Account info is missing: query it before handling the open status
                    LogPetalPay.error(LOG_TAG, "notifyReceive accountInfo is null.");
                    QueryAccountTask accountInfo = new QueryAccountTask(activity,
                            response -> notifyOpenStatus(isSuccess, redPacketRecord, response),
                            new QueryCustomerInfoRequest());
                    // run() executes the query on the calling thread rather than on the pool.
                    accountInfo.run();
                }
            }

            // The query response is not read; only the query's completion moves the flow on.
            private void notifyOpenStatus(boolean isSuccess, B2CRedPacketRevRec redPacketRecord, QueryCustomerInfoResponse response) {
                postOpenStatus(isSuccess, redPacketRecord);
            }

            @Override
            public void onFail(String errorCode, String message) {
                LogPetalPay.error(LOG_TAG, "PetalPay openstatus errorCode is:" + errorCode, false);
                runOnUiThread(() -> showAuthFailure(message));
            }

            private void showAuthFailure(String message) {
                cancelProgress();
                showDialogTip(MSG_GIVE_AWARD_TOKEN_FAIL,
                        getContext().getString(com.huawei.petalpay.userapp.R.string.petalpay_common_tip_message),
                        message, getString(com.huawei.petalpay.userapp.R.string.petalpay_dialog_confirm),
                        null, false);
            }
        });
    }

    /**
     * Posts to the UI thread, since handleOpenStatus shows dialogs and starts pages.
     */
    private void postOpenStatus(boolean isOpen, B2CRedPacketRevRec redPacketRecord) {
        runOnUiThread(() -> handleOpenStatus(isOpen, redPacketRecord));
    }

    /**
     * Account open: it proceeds when there is no record or isHwAccountFreeze() is false; with a
     * record and a frozen account, nothing further happens. If logged in (a non-empty AT), it goes
     * on to loadBankCards; otherwise it opens the login page with request 10009, handled in
     * onActivityResult. Account not open: it shows the dialog whose positive button leads to
     * binding a card.
     */
    private void handleOpenStatus(boolean isOpen, B2CRedPacketRevRec redPacketRecord) {
        LogPetalPay.info(LOG_TAG, "PetalPay openstatus is:" + isOpen, false);
        if (isOpen) {
            if (redPacketRecord == null || !isHwAccountFreeze()) {
                PetalPayAccountManager.getInstance(this).setAccountOpen(isOpen);
                boolean isLogin = !TextUtils.isEmpty(PetalPayAccountManager.getInstance(mContext).getPetalPayAccountAT());
                if (isLogin) {
                    LogPetalPay.info(LOG_TAG, "PetalPay Account status is login", false);
                    loadBankCards(redPacketRecord);
                } else {
                    LogPetalPay.warn(LOG_TAG, "loginCheck: petal AT is null", false);
                    cancelProgress();
                    JumpPageCommonUtil.jumpToUserAppControlWithPage(this, getLocalClassName(), 10009, "login");
                }
            }
        } else {
            cancelProgress();
            showOpenAccountDialog();
        }
    }

    /**
     * Counts the cards WithdrawAdapter reports as available, caches the count, writes it to the
     * stored field and to the passed record, then runs the nine-essence check before
     * dealRedPacketReceive. For example, three cards of which two are available give a count of 2.
     * onBindCardListLoaded is treated here as the failure path, with a count of 0 and the same
     * continuation.
     */
    private void loadBankCards(final B2CRedPacketRevRec b2cRedPacketRevRec) {
        BankCardManager.getInstance().queryBindCards(this, new LoadBankCardCallback() {
            @Override
            public void onAccountsLoaded(List<AccountDetail> accountInfoList) {
                int count = 0;
                for (AccountDetail accountDetail : accountInfoList) {
                    if (WithdrawAdapter.isCardAvailable(accountDetail)) {
                        count++;
                    }
                }
                LogPetalPay.info(LOG_TAG, "getBindCardList success: " + count, false);
                PetalPaySharePreference.getInstance(mContext).putInt("petalAccountBindCardNum", count);
                redPacketRecord.setBankCardCount(count);
                b2cRedPacketRevRec.setBankCardCount(count);
                // The receive step only runs after the nine-essence check calls back with success
                // or no guide needed.
                invokeNoneCall(PetalPayAssetsActivity.this, () -> dealReceiveOk(b2cRedPacketRevRec));
            }

            @Override
            public void onDisabledAccountsLoaded(List<AccountDetail> accountInfoList) {

            }

            @Override
            public void onBindCardListLoaded(QueryBindCardListResponse bindCardListResponse) {
                LogPetalPay.warn(LOG_TAG, "getBindCardList onFailed."
                        + "errorCode: " + bindCardListResponse.getResultCode(), false);
                redPacketRecord.setBankCardCount(0);
                b2cRedPacketRevRec.setBankCardCount(0);
                invokeNoneCall(PetalPayAssetsActivity.this, () -> dealReceiveFail(b2cRedPacketRevRec));
            }

            private void dealReceiveOk(B2CRedPacketRevRec b2cRedPacketRevRec) {
                dealRedPacketReceive(b2cRedPacketRevRec);
            }

            private void dealReceiveFail(B2CRedPacketRevRec b2cRedPacketRevRec) {
                dealRedPacketReceive(b2cRedPacketRevRec);
            }
        });
    }

    /**
     * Dispatches by channel. Channel 0 shows progress and has the main presenter accept the stored
     * redPacketRecord field; channel 1 hands the passed record to the surplus presenter. A null
     * record, a null packet, a missing presenter or any other channel is logged and only cancels
     * the progress indicator.
     */
    private void dealRedPacketReceive(B2CRedPacketRevRec b2CRedPacketRevRec) {
        String msg;
        if (b2CRedPacketRevRec == null) {
            msg = "dealRedPacketReceive -> mB2CRedPacketRevRec is null";
        } else if (b2CRedPacketRevRec.getRedPacket() == null) {
            msg = "dealRedPacketReceive -> mB2CRedPacketRevRec.getRedPacket() is null";
        } else {
            String warnMsg;
            if (redPacketPresenter == null) {
                warnMsg = "dealRedPacketReceive -> can not find presenter";
            } else {
                int channel = b2CRedPacketRevRec.getChannel();
                if (channel == 0) {
                    LogPetalPay.info(LOG_TAG, "dealRedPacketReceive -> getChannel is 0", false);
                    runOnUiThread(this::showRedPacketProgress);
                    redPacketPresenter.acceptRedPacket(this, redPacketRecord);
                    return;
                } else if (channel == 1) {
                    LogPetalPay.info(LOG_TAG, "dealRedPacketReceive -> getChannel is 1", false);
                    surplusPresenter.receiveAward(b2CRedPacketRevRec);
                    return;
                } else {
                    warnMsg = "dealRedPacketReceive -> getChannel is other";
                }
            }
            LogPetalPay.warn(LOG_TAG, warnMsg, false);
            cancelProgress();
            return;
        }
        LogPetalPay.error(LOG_TAG, msg, false);
        cancelProgress();
    }

    /**
     * Static wrapper that forwards the continuation to the instance's nine-essence check.
     */
    private static void invokeNoneCall(final PetalPayAssetsActivity activity, Caller.None callback) {
        activity.checkNineEssence(callback);
    }

    /**
     * Checks with business type redPacketAccept. Both a successful fill and no guide needed run
     * the continuation; a cancel stops the claim and clears the progress indicator.
     */
    private void checkNineEssence(Caller.None callback) {
        NineEssenceDialogParam param = new NineEssenceDialogParam();
        param.setBusinessType("redPacketAccept");
        NineEssenceManager.getInstance().checkFillNineEssence(this, param,
                new NineEssenceManager.PaymentAccountNineEssenceCallback() {
                    @Override
                    public void onFillSuccess() {
                        callback.onCall();
                    }

                    @Override
                    public void onNoGuide() {
                        callback.onCall();
                    }

                    @Override
                    public void onCancel() {
                        LogPetalPay.info(LOG_TAG, "cancel fill nine essence or upload id card", false);
                        cancelProgress();
                    }
                });
    }

    /**
     * Shown with REQUEST_CODE_BIND_CARD as its dialog code, so its positive button leads to
     * jumpBindCard.
     */
    public void showOpenAccountDialog() {
        showDialogTip(REQUEST_CODE_BIND_CARD, "",
                getResources().getString(com.huawei.petalpay.userapp.R.string.petalpay_open_account_and_add_card_tips),
                getResources().getString(com.huawei.petalpay.userapp.R.string.petalpay_withdraw_update_bind_card),
                getResources().getString(com.huawei.petalpay.userapp.R.string.petalpay_common_cancle), false, true);
    }

    /**
     * Routes by dialog code. 70009 opens binding after double-click and network checks; 80002 only
     * logs; 330061 opens account management; 1000 opens deregistration; every other code only
     * logs.
     */
    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        if (requestCode == REQUEST_CODE_BIND_CARD) {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogPetalPay.error(LOG_TAG, "openPetalPay fast", false);
                return;
            }
            if (!NetworkUtil.isNetworkConnected(getContext())) {
                showToast(com.huawei.petalpay.userapp.R.string.petalpay_network_fail);
                return;
            }
            jumpBindCard();
        } else if (requestCode == MSG_GIVE_AWARD_TOKEN_FAIL) {
            LogPetalPay.info(LOG_TAG, "onAlertDialogPositiveClick what is: "
                    + MSG_GIVE_AWARD_TOKEN_FAIL, false);
            return;
        } else if (requestCode == NO_EDD_GOTO_BINE_CARD) {
            JumpPageCommonUtil.jumpToAccountManage(this);
            return;
        } else if (requestCode != 1000) {
            LogPetalPay.info(LOG_TAG, "onAlertDialogPositiveClick other ", false);
            return;
        } else {
            JumpPageCommonUtil.jumpToDeregisterAccount(this, null);
        }
    }

    /**
     * Marks that the open-account dialog was already shown and tags the report info with the
     * red-packet channel and entrance. The result returns to onActivityResult under request code
     * 70009.
     */
    private void jumpBindCard() {
        LogPetalPay.info(LOG_TAG, "jumpBindCardActivity code is " + REQUEST_CODE_BIND_CARD
                + " channel is " + "petalpay_redpackage");
        BindCardParam bindCardParam = new BindCardParam();
        bindCardParam.getReportInfo().setChannel("petalpay_redpackage");
        bindCardParam.getReportInfo().setEntranceType("petalpay_redpackage");
        bindCardParam.setHasShowOpenAccountDialog(true);
        BindCardHelper.startDefaultBindForResult(this, REQUEST_CODE_BIND_CARD, bindCardParam);
    }

    /**
     * For CST330061, an ID image approve status of 1 shows the review-progress dialog (code
     * 330061); any other status shows the upload-ID dialog. For other codes, if the re-login check
     * takes over, nothing more is shown; otherwise a draw-failed dialog with code 80003 appears.
     */
    private void showAcceptFailure(final String errorCode, final String message) {
        cancelProgress();
        if (TextUtils.equals(errorCode, "CST330061")) {
            if (PetalPayAccountManage.getInstance().getIdImageApproveStatus() == 1) {
                showDialogTip(NO_EDD_GOTO_BINE_CARD, BLANK,
                        getResources().getString(R.string.petalpay_common_upgrade_introduction_new_tips12),
                        getResources().getString(R.string.petalpay_common_view_review_progress),
                        getResources().getString(R.string.petalpay_common_cancle), false);
            } else {
                UploadIDCardDialogHelper.showUploadIdCard(this, true, errorCode);
            }
            return;
        }
        if (verifyReLogin(errorCode)) {
            return;
        }
        showDialogTip(MSG_GIVE_AWARD_RE_LOGIN,
                getResources().getString(com.huawei.petalpay.userapp.R.string.petalpay_redpacket_draw_failed),
                message, getResources().getString(com.huawei.petalpay.userapp.R.string.petalpay_dialog_confirm));
    }

    /**
     * A true result means VerifyAccountServiceModel took over handling for this error code.
     */
    private boolean verifyReLogin(String errorCode) {
        return VerifyAccountServiceModel.getInstance().reLoginVerify(this, true, errorCode);
    }

    /**
     * A failure clears needAgainRequest, so that cycle triggers no re-query. A success re-queries
     * at most once, until the next connected onResume sets the flag again.
     */
    private void authPetalPayTempToken() {
        new PetalPayAuthTask(getContext()).genRegisterToken(new PetalAuthCallback() {
            @Override
            public void onFail(String errorCode, String message) {
                LogPetalPay.error(LOG_TAG, "getPetalPayTempToken-> authPetalPay faild and errorCode is: "
                        + errorCode, false);
                needAgainRequest = false;
            }

            @Override
            public void onSuccess(boolean isSuccess) {
                LogPetalPay.info(LOG_TAG, "getPetalPayTempToken-> authPetalPay end and mNeedAgainRequest is: "
                        + needAgainRequest);
                // Re-query only once after the token has been refreshed
                if (redPacketPresenter != null && needAgainRequest) {
                    redPacketPresenter.loadRedPackets(PetalPayAssetsActivity.this.getContext(), 0, 0, true);
                    needAgainRequest = false;
                }
            }
        });
    }

    /**
     * The boolean result is not used; the check runs only for its own handling.
     */
    private void handleQueryError(String errorCode) {
        verifyReLogin(errorCode);
    }

    static {
        // Builds clickStaticPart before any click can use it.
        ajc$preClinit();
    }

    /**
     * Describes onClick (public, taking a View, returning void) to the reporting library's
     * Factory.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("PetalPayAssetsActivity.java", PetalPayAssetsActivity.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "com.huawei.petalpay.userapp.function.redpacket.ui.activity.PetalPayAssetsActivity", "android.view.View",
                "v", "", "void"), 492);
    }

    /**
     * Implemented by the fragment. onRedPacketListUpdated(false, null, null) signals a failed
     * query, and onBalanceUpdated receives the balance as the stored int, with 0 on failure.
     */
    public interface UpdateRedPacket {
        void onRedPacketListUpdated(boolean isReQuery, B2CSummary summary, List<B2CRedPacketRevRec> dataList);

        void onBalanceUpdated(int accountBalance);
    }

    private void hideRedPacketProgress() {
        cancelProgress();
    }

    private void showRedPacketProgress() {
        showProgress(getResources().getString(com.huawei.petalpay.userapp.R.string.petalpay_redpacket_progress_tip));
    }

    /**
     * Only re-query results (isReQuery true) are forwarded to the fragment; other results are only
     * logged here.
     */
    @Override
    public void showSummary(B2CSummary mB2CSummary, List<B2CRedPacketRevRec> redPacketList, boolean isReQuery) {
        LogPetalPay.info(LOG_TAG, "querySuccessAndDisplayRedPacketList", false);
        if (isReQuery) {
            LogPetalPay.info(LOG_TAG, "Re-Querying Data");
            redPacketUpdater.onRedPacketListUpdated(true, mB2CSummary, redPacketList);
        }
    }

    /**
     * The checks are independent ifs. super runs last except after two early returns: the EDD
     * dialog path for 70009 and a successful login for 10009.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogPetalPay.info(LOG_TAG, "onActivityResult requestCode " + requestCode + " resultCode " + resultCode, false);
        // Runs only if the account is now open. If it is in EDD disposal, a dialog is shown that
        // finishes the activity. If a claim is pending, progress is shown and the flow resumes at
        // loadBankCards. Otherwise the screen waits for the user.
        if (requestCode == REQUEST_CODE_BIND_CARD) {
            if (PetalPayAccountManager.getInstance(this).isAccountOpen()) {
                if (PetalPayAccountManager.getInstance(mContext).isInEddDisposal()) {
                    LogPetalPay.info(LOG_TAG, "redPack scene edd");
                    EDDDialogManager.getInstance().showEDDDialogByUserSite(this, this::finish);
                    return;
                } else if (redPacketRecord != null) {
                    LogPetalPay.info(LOG_TAG, "redPack scene, continue");
                    showProgress(getResources().getString(com.huawei.petalpay.userapp.R.string.petalpay_redpacket_progress_tip));
                    loadBankCards(redPacketRecord);
                } else {
                    LogPetalPay.info(LOG_TAG, "coupon scene, wait user next operation");
                }
            }
        }
        if (requestCode == 10009) {
            // Result 1 or 5 counts as a successful login and reloads the list.
            if (resultCode == 1 || resultCode == 5) {
                LogPetalPay.info(LOG_TAG, "Balance Account: petal account login success", false);
                queryRedPackets();
                return;
            } else if (Arrays.asList(cancelCodes).contains(resultCode)) {
                LogPetalPay.info(LOG_TAG, "Balance Account: petal account login cancel", false);
                finish();
            }
        }
        // A re-login result of 1 or 5 reloads the list, then execution continues to super.
        if (requestCode == 76) {
            if (resultCode == 1 || resultCode == 5) {
                LogPetalPay.info(LOG_TAG, "Balance Account: reLogin success", false);
                queryRedPackets();
            }
        }

        // Only this exact pair opens the withdraw page with code 7001 and closes this screen.
        if (requestCode == 10111 && resultCode == 10000) {
            JumpPageCommonUtil.jumpToWithdraw(this, 7001);
            this.finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
