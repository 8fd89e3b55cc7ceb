/*
 * Drives the account and security screen: it loads the user's account record through a presenter,
 * then fills rows for real name, personal-info completeness, ID-card image state, account status,
 * payment verification mode and account loss reporting. Presenter callbacks and a security-info
 * task post their results to the UI thread. There, handleAccountInfoResponse chains
 * checkUserCompleteInfo, updateRealNameInfo (which ends in refreshWidgetStatus) and
 * queryPaymentVerify. Taps go through onClick, which first filters fast double clicks and lost
 * network, then routes to child authorization, dialogs or other screens. Results come back through
 * onActivityResult, the dialog callbacks, the children callbacks and collectOrVerifySuccess, which
 * either reload the account data or start the next step. Most row states are read from the shared
 * PetalPayAccountManager and PetalPayAccountManage singletons rather than from the response, so
 * each redraw shows whatever those singletons hold at that moment.
 */
package com.huawei.petalpay.userapp.function.detail.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.userapp.base.util.JumpPageCommonUtil;
import com.huawei.petalpay.userapp.function.cardmanager.common.BankCardOpsBiUtil;
import com.huawei.petalpay.userapp.function.deregister.common.DeregisterAccountConstant;
import com.huawei.petalpay.userapp.function.detail.ui.inter.IPetalAccountLossCallBack;
import com.huawei.petalpay.userapp.function.detail.ui.inter.QueryPetalPayAccountViewInterface;
import com.huawei.petalpay.userapp.function.detail.ui.modified.PetalPayAccountInfoActivity;
import com.huawei.petalpay.userapp.function.unfreeze.common.UnfreezeOpsBiUtil;
import com.huawei.petalpay.userapp.function.verify.CheckVerifyAccountUtil;
import com.huawei.petalpay.usercommon.base.bean.NineEssenceDialogParam;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.manager.EDDDialogManager;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayChildrenCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayChildrenHelper;
import com.huawei.petalpay.usercommon.function.idcard.helper.JumpUploadIdCardHelper;
import com.huawei.petalpay.usercommon.function.security.listener.QuerySecurityInfoCallBack;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.function.security.model.task.QuerySecurityInfoTask;
import com.huawei.petalpay.usercommon.function.security.task.PetalVerifyModeUtils;
import com.huawei.petalpay.usercommon.walletapi.util.BaseActionBarUtil;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.petalpay.usercommon.walletapi.widget.popupwindow.CommonPopupWindow;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance acts as the target for the presenter view interface, the popup window menu, loss
 * reporting, the security query and the child-authorization helper, so every one of those results
 * comes back to this activity.
 */
public class PetalPayAccountManageActivity extends BaseUserAppActivity implements View.OnClickListener,
    QueryPetalPayAccountViewInterface, CommonPopupWindow.CommonPopupWinCallBack, IPetalAccountLossCallBack,
    QuerySecurityInfoCallBack, PetalPayChildrenCallBack {
    private static final String LOGTAG = "PetalPayAccountManageActivity";

    /**
     * Stays true until the first loadAccountData call and is then set to false. It limits
     * dealIntentData to that first load, so the toast requested by the launching intent is not
     * shown again on later reloads from onRestart.
     */
    private boolean firstLaunch = true;

    private HwTextView idCardImageTipText;

    private HwButton manageIdCardImageBtn;

    private HwButton manageStatusBtn;

    private TextView accountStatusTip;

    private TextView accountStatusText;

    private TextView realNameStatusText;

    private TextView idCardImageText;

    private TextView paymentVerifyText;

    private HwTextView accountLossDivider;

    private LinearLayout personalInfoLayout;

    private TextView personalInfoText;

    private ImageView personalInfoArrow;

    private LinearLayout paymentPassLayout;

    private LinearLayout paymentVerifyLayout;

    private LinearLayout accountLossLayout;

    /**
     * Age group from the last successful customer-info response, or an empty string when that
     * response had no account record. It is forwarded to the safe-mobile update screen in
     * collectOrVerifySuccess. handleMenuItem reads the flag from the manager instead of using this
     * field.
     */
    private String ageGroupFlag;

    private String frozenDesc;

    /**
     * Stays null until init calls loadAccountData, and is replaced by a new instance on every
     * later loadAccountData call. onActivityResult checks it for null before reloading.
     */
    private QueryPetalPayAccountDataPresenterImpl dataPresenter;

    /**
     * No presenters are registered here; the data presenter is created in loadAccountData.
     */
    @Override
    public void addPresenters() {
    }

    @Override
    public int getLayoutId() {
        // Elder mode picks a separate layout. initViews and bindClickListeners look up the same
        // view IDs either way, so both layouts have to contain every one of those IDs.
        return UITool.isElderMode() ? R.layout.activity_petalpay_manage_elder : R.layout.activity_petalpay_manage;
    }

    @Override
    public String getPrefixTag() {
        return "PetalPayAccountManageActivity";
    }

    /**
     * Views are bound before any loading starts, so callbacks always find widgets to fill.
     * queryPaymentVerify runs here against the cached security info and runs again after each
     * successful account response.
     */
    @Override
    public void init() {
        initViews();
        loadAccountData();
        queryPaymentVerify();
        bindClickListeners();
        setBizReportEvent("action_account_enter", "action_account_leave");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs both codes first, so results that the checks below drop are still traced.
        LogPetalPay.info(LOGTAG, "onActivityResult, requestCode is " + requestCode + ", resultCode is " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Guards against a result arriving before init has created the presenter. In that case
        // nothing is reloaded.
        if (dataPresenter == null) {
            LogPetalPay.info(LOGTAG, "dataPresenter in onActivityResult is null", false);
            return;
        }
        // Request 76 with result 5 reloads without showing the loading indicator and skips the
        // RESULT_OK check below.
        if (requestCode == 76 && resultCode == 5) {
            dataPresenter.loadAccountData();
            return;
        }
        // Request 550 signals success through the back_result_key string extra instead of
        // resultCode. Any other extra value falls through to the RESULT_OK check.
        if (requestCode == 550) {
            SafeIntent safeIntent = new SafeIntent(data);
            String value = safeIntent.getStringExtra("back_result_key");
            if (TextUtils.equals(value, "success")) {
                showLoading();
                dataPresenter.loadAccountData();
                return;
            }
        }
        // Everything after this point requires RESULT_OK.
        if (resultCode != RESULT_OK) {
            LogPetalPay.info(LOGTAG, "resultCode not is RESULT_OK", false);
            return;
        }
        switch (requestCode) {
            // 7003 is the request code used by jumpUploadIdCard, so a successful upload shows the
            // loading indicator and reloads the account data.
            case 7003:
                showLoading();
                dataPresenter.loadAccountData();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // HarmonyOS devices inflate a separate menu resource. handleMenuItem acts on
        // message_cancel_account in whichever menu was inflated.
        if (SystemUtil.isHarmonyOS()) {
            getMenuInflater().inflate(R.menu.petalpay_account_os_manage, menu);
        } else {
            getMenuInflater().inflate(R.menu.petalpay_account_manage, menu);
        }
        // The return value of the base class decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstLaunch = true;
        // Unregisters this activity from the default EventBus when it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMenuItemClick(MenuItem item) {
        // The popup-window callback and the action bar both go through handleMenuItem, so the two
        // entry points behave the same way.
        handleMenuItem(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        handleMenuItem(item);
        // The item is handled here first and then passed to the base class, which decides the
        // return value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRestart() {
        // Reloads the account data each time the screen comes back to the foreground, except in
        // the two cases checked below.
        super.onRestart();
        // The value returned by DeregisterAccountConstant.getAccountId() is compared with
        // allow_unregister_status, and a match skips the reload.
        String status = DeregisterAccountConstant.getInstance().getAccountId();
        LogPetalPay.info(LOGTAG, "onRestart status : " + status, false);
        if (TextUtils.equals(status, "allow_unregister_status")) {
            return;
        }
        // No reload happens while VerifyAccountServiceModel reports its dialog as showing for this
        // activity.
        if (VerifyAccountServiceModel.getInstance().isDialogShowing(this)) {
            return;
        }
        loadAccountData();
    }

    @Override
    public void queryInfoFail(String errorCode, String errorMessage) {
        // 查询密码设置的状态失败
        LogPetalPay.error(LOGTAG, "queryInfoFail errorCode = " + errorCode);
        // Security-query callbacks can arrive on the pool thread started by queryPaymentVerify, so
        // the toast and cancelLoading are posted with runOnUiThread.
        runOnUiThread(() -> showInfoFailToast(errorMessage));
    }

    @Override
    public void queryInfoSuccess(PetalPaySecurityInfo securityInfo) {
        // 查询密码设置的状态成功
        LogPetalPay.info(LOGTAG, "queryInfoSuccess");
        // Posted to the UI thread for the same reason as the failure path; handleSecurityInfo also
        // handles a null result.
        runOnUiThread(() -> handleSecurityInfo(securityInfo));
    }

    @Override
    public void showAccountExtras(Map<String, String> frozenDescMap) {
        // Stored in a field inherited from the base activity.
        mFrozenDescMap = frozenDescMap;
    }

    @Override
    public void showAccountMessage(String frozenDesc) {
        // Stored in an inherited field, separate from the frozenDesc field of this class.
        mFrozenDesc = frozenDesc;
    }

    @Override
    public void showCustomerInfo(QueryCustomerInfoResponse response) {
        // The presenter may deliver the response off the main thread, so handling, which touches
        // views, is posted to the UI thread.
        runOnUiThread(() -> handleAccountInfoResponse(response));
    }

    public void showAccountLossDialog() {
        // Request code 1020 ties this confirmation to onAlertDialogPositiveClick, which starts
        // verification for the loss report.
        showDialogTip(1020, "",
            getResources().getString(R.string.petalpay_account_loss_dialog_message),
            getResources().getString(R.string.petalpay_common_sure),
            getResources().getString(R.string.petalpay_common_cancle),
            true);
    }

    /**
     * Personal info counts as complete only when gender is set and not "0" and start time,
     * occupation code and city code are all non-empty. Example: gender "1" with an empty city code
     * gives incomplete. A null record also counts as incomplete.
     */
    private void checkUserCompleteInfo(PetalPayAccountInfo accountInfo) {
        LogPetalPay.info(LOGTAG, "isUserCompleteInfo");
        if (null == accountInfo) {
            setPersonalInfoText(false);
            return;
        }
        // True when gender is missing or equals "0".
        boolean gender = TextUtils.isEmpty(accountInfo.getGender()) || TextUtils.equals(accountInfo.getGender(), "0");
        // True when any one of start time, occupation code or city code is empty.
        boolean startTime = TextUtils.isEmpty(accountInfo.getStartTime())
            || TextUtils.isEmpty(accountInfo.getOccupationCode())
            || TextUtils.isEmpty(accountInfo.getCityCode());
        if (gender || startTime) {
            setPersonalInfoText(false);
        } else {
            setPersonalInfoText(true);
        }
    }

    private void dealIntentData(SafeIntent safeIntent) {
        LogPetalPay.info(LOGTAG, "dealIntentData");
        // The toast is shown only when the launching intent carries TO_MANAGE_ACTIVITY_MSG set to
        // true. A missing extra defaults to false.
        if (safeIntent.getBooleanExtra("TO_MANAGE_ACTIVITY_MSG", false)) {
            showSafeToast(getResources().getString(R.string.petalpay_unfreeze_success_step9));
        }
    }

    private void handleAccountInfoResponse(QueryCustomerInfoResponse response) {
        LogPetalPay.info(LOGTAG, "queryPetalPayAccountCallback start", false);
        // The loading indicator is cancelled before the result code is checked, so it closes on
        // success and on failure alike.
        cancelLoading();
        // Result code "000000" is the success path. It refreshes personal info, then real name
        // together with all status rows, and finally the verification mode.
        if (TextUtils.equals(response.getResultCode(), "000000")) {
            // A missing account record leaves the age group as an empty string rather than null.
            ageGroupFlag = response.getPetalPayAccountInfo() != null
                ? response.getPetalPayAccountInfo().getAgeGroupFlag()
                : "";
            // Passes the same possibly-null record, which checkUserCompleteInfo treats as
            // incomplete.
            this.checkUserCompleteInfo(response.getPetalPayAccountInfo());
            this.updateRealNameInfo();
            this.queryPaymentVerify();
        } else if (!TextUtils.isEmpty(response.getResultDesc())) {
            CheckVerifyAccountUtil.dealVerifyAccount(this, response.getResultCode(), response.getDisplayMsg(), false);
        } else {
            showToast(mContext.getResources().getString(R.string.petalpay_common_system_error));
            LogPetalPay.info(LOGTAG, "queryPetalPayAccountCallback end", false);
        }
    }

    /**
     * Checks the account status before deregistration. An empty status only logs, "9" shows the
     * canceling toast, and any other value reports the click and opens deregistration.
     */
    private void handleDeregisterStatus(String accountStatus) {
        if (TextUtils.isEmpty(accountStatus)) {
            LogPetalPay.warn(LOGTAG, "status is null", false);
            return;
        }
        if (TextUtils.equals(accountStatus, "9")) {
            showToast(getResources().getString(R.string.petalpay_canceling_tips));
        } else {
            reportClickForBiz("action_deregister_enter");
            jumpToDeregister();
        }
    }

    private void handleMenuItem(MenuItem item) {
        if (item.getItemId() == R.id.message_cancel_account) {
            LogPetalPay.info(LOGTAG, "onMenuItemClick|message_cancel_account", false);
            // This local variable shadows the ageGroupFlag field; the value here comes from the
            // account manager.
            String ageGroupFlag = PetalPayAccountManager.getInstance(PetalPayAccountManageActivity.this)
                .getAgeGroupFlag();
            // Flag "2" (logged as a juvenile account) first goes through the children
            // authorization flow. A later childrenSuccess with CANCEL_ACCOUNT runs the same status
            // check as the else branch.
            if (TextUtils.equals(ageGroupFlag, "2")) {
                LogPetalPay.info(LOGTAG, "Deregistering a Juvenile Account", false);
                PetalPayChildrenHelper.getInstance().gotoChildrenActivity(PetalPayAccountManageActivity.this,
                    PetalPayAccountManageActivity.this, "CANCEL_ACCOUNT", true);
            } else {
                // 对账户状态预校验，已注销时只提示，不进入注销页面
                String accountStatus = PetalPayAccountManage.getInstance().getAccountStatus();
                handleDeregisterStatus(accountStatus);
            }
        }
        // The home (up) button closes the screen. This check runs independently of the
        // cancel-account branch above.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
    }

    private void handleReportLossSuccess() {
        // Reached from onLossCleared. It shows the success toast and reloads, so the status and
        // loss rows are redrawn from fresh data.
        showSafeToast(getResources().getString(R.string.petalpay_account_report_loss_success_toast));
        dataPresenter.loadAccountData();
    }

    private void handleSecurityInfo(PetalPaySecurityInfo securityInfo) {
        // The loading indicator is cancelled even when the info is null, so a null result does not
        // leave it on screen.
        cancelLoading();
        if (null == securityInfo) {
            LogPetalPay.error(LOGTAG, "queryInfoSuccess securityInfo is null.");
            return;
        }
        showPaymentVerifyMode(securityInfo);
    }

    private void initViews() {
        // Looks up every widget that bindClickListeners and the update methods use later. All IDs
        // must resolve before those methods run.
        setTitle(getResources().getString(R.string.petalpay_common_account_security_title));
        personalInfoLayout = findViewById(R.id.ll_personal_info);
        personalInfoText = findViewById(R.id.tv_personal_info);
        personalInfoArrow = findViewById(R.id.iv_personal_info_right);
        idCardImageTipText = findViewById(R.id.manage_idcard_image_tip);
        manageIdCardImageBtn = findViewById(R.id.manage_idcard_image_btn);
        manageStatusBtn = findViewById(R.id.manage_status_btn);
        accountStatusTip = findViewById(R.id.manage_account_status_tip);
        accountStatusText = findViewById(R.id.manage_account_status_txt);
        realNameStatusText = findViewById(R.id.tv_real_name_status);
        idCardImageText = findViewById(R.id.manage_idcard_image_txt);
        paymentPassLayout = findViewById(R.id.ll_payment_pass);
        paymentVerifyLayout = findViewById(R.id.ll_payment_verify);
        accountLossLayout = findViewById(R.id.ll_account_loss);
        paymentVerifyText = findViewById(R.id.tv_payment_verify);
        accountLossDivider = findViewById(R.id.manage_account_loss_divider);
        // Elder mode adds extra list-item padding to each row container, including the name and
        // status rows, which have no fields of their own.
        if (UITool.isElderMode()) {
            UIUtil.fitElderModePaddingForListItem(findViewById(R.id.manage_name_layout));
            UIUtil.fitElderModePaddingForListItem(findViewById(R.id.ll_personal_info));
            UIUtil.fitElderModePaddingForListItem(findViewById(R.id.manage_idcard_image_layout));
            UIUtil.fitElderModePaddingForListItem(findViewById(R.id.ll_payment_pass));
            UIUtil.fitElderModePaddingForListItem(findViewById(R.id.ll_payment_verify));
            UIUtil.fitElderModePaddingForListItem(findViewById(R.id.manage_status_layout));
            UIUtil.fitElderModePaddingForListItem(findViewById(R.id.ll_account_loss));
        }
    }

    private void jumpToAccountInfo() {
        // The intent carries no data; only the target class is set before it is started with
        // request code 1.
        Intent intent = new SafeIntent(null);
        intent.setClass(this, PetalPayAccountInfoActivity.class);
        SafeStartActivityUtil.startActivityForResult(this, intent, 1);
    }

    private void jumpPaymentSetting() {
        // Without a payment password the user is guided to set one, and payment settings are not
        // opened.
        boolean isPayPwd = PetalPayAccountManager.getInstance(PetalPayAccountManageActivity.this).isHasPayPwd();
        LogPetalPay.logAndReport(LOGTAG, "jumpPaymentSetting isPayPwd = " + isPayPwd, false, false);
        if (!isPayPwd) {
            showGuidePwd(true);
            return;
        }
        // Payment settings open with request code 828.
        JumpPageCommonUtil.jumpToPaymentSetting(this, null, 828);
    }

    private void jumpToDeregister() {
        JumpPageCommonUtil.jumpToDeregisterAccount(this, null);
    }

    private void jumpUploadIdCard() {
        // Request code 7003 makes onActivityResult reload the account data when the upload returns
        // RESULT_OK.
        JumpUploadIdCardHelper.startForActivity(this, "user_info", 7003);
    }

    private void bindClickListeners() {
        // Every listener is this activity. All clicks go through onClick's double-click and
        // network checks before the view ID is dispatched.
        manageIdCardImageBtn.setOnClickListener(this);
        personalInfoLayout.setOnClickListener(this);
        // The personal-info layout, text and arrow all reach the same branch in onClick.
        personalInfoText.setOnClickListener(this);
        personalInfoArrow.setOnClickListener(this);
        manageStatusBtn.setOnClickListener(this);
        paymentPassLayout.setOnClickListener(this);
        paymentVerifyLayout.setOnClickListener(this);
        accountLossLayout.setOnClickListener(this);
    }

    /**
     * Order matters. updateIdCardImageStatus runs after updateIdCardUploadView and can overwrite
     * the same three ID-card views, so the background-processing and approval states take
     * precedence over the expiry state.
     */
    private void refreshWidgetStatus() {
        LogPetalPay.info(LOGTAG, "initData|adjustInterfaceWidgetStatus:STARTED", false);
        updateIdCardUploadView();
        updateIdCardImageStatus();
        updateAccountStatus();
        LogPetalPay.info(LOGTAG, "initData|adjustInterfaceWidgetStatus:ENDED", false);
    }

    /**
     * true shows the completed text in the secondary color. false shows the idcard_image_check
     * text in the secondary color when ID image approval status is 1, and otherwise shows the
     * incomplete text in red.
     */
    private void setPersonalInfoText(boolean isLossInfo) {
        LogPetalPay.info(LOGTAG, "setPersonalInfoText");
        if (isLossInfo) {
            personalInfoText.setText(getString(R.string.petalpay_account_new_completed));
            personalInfoText.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
        } else {
            int idImageApproveStatus = PetalPayAccountManage.getInstance().getIdImageApproveStatus();
            if (idImageApproveStatus == 1) {
                personalInfoText.setText(getString(R.string.petalpay_manage_idcard_image_check));
                personalInfoText.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
            } else {
                personalInfoText.setText(getString(R.string.petalpay_account_new_incomplete));
                personalInfoText.setTextColor(getResources().getColor(R.color.emui_functional_red));
            }
        }
    }

    private void showNormalOrRestrictedStatus() {
        // Restricted state: nine-essence info still has to be filled. It shows the red tip and the
        // action button. Otherwise the normal text is shown dimmed to 0.6 alpha and the button and
        // tip are hidden.
        if (NineEssenceManager.getInstance().isNeedFillNineEssenceForPaymentAccount(mContext)) {
            // 限制态
            showAccountStatusTip(getResources().getString(R.string.petalpay_manage_status_restricted));
        } else {
            manageStatusBtn.setVisibility(View.GONE);
            accountStatusTip.setVisibility(View.GONE);
            accountStatusText.setText(getResources().getString(R.string.petalpay_manage_status_normal));
            accountStatusText.setAlpha(0.6f);
            accountStatusText.setVisibility(View.VISIBLE);
        }
        // Shows the loss row again, which the APP_LOST branch of updateAccountStatus hides, so a
        // change back to status "1" restores it.
        accountLossDivider.setVisibility(View.VISIBLE);
        accountLossLayout.setVisibility(View.VISIBLE);
        // Only in dark theme is the status text forced to white. In light theme its color is left
        // as the layout sets it.
        if (BaseActionBarUtil.getDarkTheme(this)) {
            accountStatusText.setTextColor(getResources().getColor(R.color.emui_white));
        }
    }

    /**
     * Shared red tip plus action button used for the restricted, disposal and status "2" states.
     * Callers may then overwrite the tip text or the button label.
     */
    private void showAccountStatusTip(String tip) {
        accountStatusText.setVisibility(View.GONE);
        accountStatusTip.setText(tip);
        accountStatusTip.setAlpha(1.0f);
        accountStatusTip.setTextColor(getResources().getColor(R.color.emui_functional_red));
        accountStatusTip.setVisibility(View.VISIBLE);
        manageStatusBtn.setVisibility(View.VISIBLE);
        manageStatusBtn.setText(getResources().getString(R.string.petalpay_unfreeze_step9));
    }

    /**
     * Checks run in priority order: EDD disposal, then anti-fraud disposal, then account status.
     * Status "1" with nine-essence info still to fill shows notice dialog 831 while ID image
     * approval status is 1, and the fill dialog otherwise. Every other case calls tryToUnfreeze.
     */
    private void onManageStatusClick() {
        if (PetalPayAccountManager.getInstance(this).isInEddDisposal()) {
            // 进入EDD止付态
            EDDDialogManager.getInstance().showEDDDialogByUserSite(this, null);
        } else if (PetalPayAccountManager.getInstance(this).isInAntiFraudDisposal()) {
            // 进入防欺诈止付态
            showJudicialFreezeDialog();
        } else {
            String accountStatus = PetalPayAccountManage.getInstance().queryAccountStatusForDetail();
            if ("1".equals(accountStatus) && NineEssenceManager.getInstance()
                .isNeedFillNineEssenceForPaymentAccount(mContext)) {
                if (PetalPayAccountManage.getInstance().getIdImageApproveStatus() == 1) {
                    showDialogTip(831, "",
                        getString(R.string.petalpay_common_upgrade_introduction_new_tips13),
                        getString(R.string.petalpay_common_known));
                } else {
                    showNineEssenceDialog();
                }
            } else {
                tryToUnfreeze();
            }
        }
    }

    private void showNineEssenceDialog() {
        // Channel and page are set on the shared singleton before the dialog opens, so they remain
        // set there after this screen is gone.
        NineEssenceManager.getInstance().setChannel("WALLET_APP_compliance");
        NineEssenceManager.getInstance().setChannelPage("APP_212_compliance");
        NineEssenceDialogParam param = new NineEssenceDialogParam();
        param.setBusinessType("accountManage");
        NineEssenceManager.getInstance()
            .showFillNineEssenceDialogForPaymentAccount(this, param, new NineEssenceManager.PaymentAccountNineEssenceCallback() {
                @Override
                public void onCancel() {
                }

                // Only a successful fill acts: it shows the loading indicator and reloads through
                // the presenter. Cancel and no-guide do nothing.
                @Override
                public void onFillSuccess() {
                    PetalPayAccountManageActivity.this.showLoading();
                    // Uses whatever presenter the field holds when the callback fires, which may
                    // be newer than the one present when the dialog opened.
                    PetalPayAccountManageActivity.this.dataPresenter.loadAccountData();
                }

                @Override
                public void onNoGuide() {
                }
            });
    }

    private void updateAccountStatus() {
        // Any disposal state, whether flagged or present as top-priority disposal info, takes
        // precedence over the status switch and returns early with the disposal tip.
        if (PetalPayAccountManager.getInstance(this).isAccountDisposal()
            || PetalPayAccountManager.getInstance(this).getTopPriorityDisposalInfo() != null) {
            showAccountStatusTip(getResources().getString(R.string.petalpay_account_disposal));
            return;
        }
        // The detail status from PetalPayAccountManage selects which status views are shown.
        String accountStatus = PetalPayAccountManage.getInstance().queryAccountStatusForDetail();
        switch (accountStatus) {
            // Status "0" only logs, so the status views keep their previous state.
            case "0":
                LogPetalPay.info(LOGTAG, "initData|accountStatus UNACTIVATED NOT SUPPORTED YET", false);
                break;
            case "1":
                showNormalOrRestrictedStatus();
                break;
            // Status "2" shows the red tip and button. When the status reason is APP_LOST, the tip
            // and button switch to the app-lost wording and the loss row and its divider are
            // hidden.
            case "2":
                showAccountStatusTip(getResources().getString(R.string.petalpay_unfreeze_status_step9));
                if (TextUtils.equals(PetalPayAccountManage.getInstance().getStatusReason(), "APP_LOST")) {
                    accountStatusTip.setText(getResources().getString(R.string.petalpay_app_lost_txt_new));
                    accountStatusTip.setAlpha(1.0f);
                    accountStatusTip.setVisibility(View.VISIBLE);
                    manageStatusBtn.setText(getResources().getString(R.string.petalpay_cancel_app_lost));
                    accountLossDivider.setVisibility(View.GONE);
                    accountLossLayout.setVisibility(View.GONE);
                }
                break;
            // Status "9" shows the deregistered text in the secondary color. Button visibility is
            // not changed here.
            case "9":
                accountStatusText.setVisibility(View.GONE);
                accountStatusTip.setText(getResources().getString(R.string.petalpay_manage_account_deregistered));
                accountStatusTip.setAlpha(1.0f);
                accountStatusTip.setTextColor(getResources().getColor(R.color.emui_color_text_secondary));
                accountStatusTip.setVisibility(View.VISIBLE);
                break;
            default:
                LogPetalPay.info(LOGTAG, "initData|accountStatus unknown status", false);
                break;
        }
    }

    /**
     * The local view records which text view to hide at the end. Cases: expiry status 2 shows the
     * upload button and expiry hint and hides the status text; an existing image that has not
     * expired shows the ok text and hides the hint; a missing image that has not expired returns
     * early.
     */
    private void updateIdCardUploadView() {
        android.view.View view;
        // 证件完整性检查
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo();
        if (accountInfo == null) {
            LogPetalPay.error(LOGTAG, "accountInfo is null");
            return;
        }
        int existStatus = accountInfo.getIdImageExistStatus();
        int idCardStatus = accountInfo.getIdImageExpireStatus();
        if (existStatus == 1) {
            if (idCardStatus == 2) {
                manageIdCardImageBtn.setText(getResources().getString(R.string.petalpay_manage_account_upload_idcard));
                String expiredHint = getExpiredHint(accountInfo);
                idCardImageTipText.setText(getString(R.string.petalpay_account_new_id_upload_hints, expiredHint));
                manageIdCardImageBtn.setVisibility(View.VISIBLE);
                idCardImageTipText.setVisibility(View.VISIBLE);
                // With approval status 1 the expiry hint is hidden again, leaving only the upload
                // button.
                if (PetalPayAccountManage.getInstance().getIdImageApproveStatus() == 1) {
                    idCardImageTipText.setVisibility(View.GONE);
                }
                view = idCardImageText;
            } else {
                idCardImageText.setVisibility(View.VISIBLE);
                idCardImageText.setText(getResources().getString(R.string.petalpay_manage_idcard_image_ok));
                // Dark theme forces the ok text to white. In light theme its color is left as the
                // layout sets it.
                if (BaseActionBarUtil.getDarkTheme(this)) {
                    idCardImageText.setTextColor(getResources().getColor(R.color.emui_white));
                }
                manageIdCardImageBtn.setVisibility(View.GONE);
                view = idCardImageTipText;
            }
        } else {
            // A missing image always shows the upload button and hides the status text, whatever
            // the expiry status.
            manageIdCardImageBtn.setVisibility(View.VISIBLE);
            manageIdCardImageBtn.setText(getResources().getString(R.string.petalpay_manage_account_upload_idcard));
            idCardImageText.setVisibility(View.GONE);
            // A missing image with no expiry returns before the final hide, so the tip text keeps
            // whatever visibility it had before.
            if (idCardStatus != 2) {
                return;
            }
            String expiredHint = getExpiredHint(accountInfo);
            idCardImageTipText.setText(getString(R.string.petalpay_account_new_id_upload_hints, expiredHint));
            manageIdCardImageBtn.setVisibility(View.VISIBLE);
            idCardImageTipText.setVisibility(View.VISIBLE);
            view = idCardImageText;
        }
        view.setVisibility(View.GONE);
    }

    /**
     * Picks the id_card_validate_expired hint only when the pay account status is "2" and its
     * freeze reason is IDCARD_EXPIRE. Any other combination, including null values, picks the
     * id_card_only_validate_expired hint.
     */
    private String getExpiredHint(PetalPayAccountInfo accountInfo) {
        String expiredText;
        if ("2".equals(accountInfo.getPayAccountStatus()) && "IDCARD_EXPIRE".equals(
            accountInfo.getPayAccountFreezeReason())) {
            expiredText = getResources().getString(R.string.petalpay_id_card_validate_expired_hint);
        } else {
            expiredText = getResources().getString(R.string.petalpay_id_card_only_validate_expired_hint);
        }
        return expiredText;
    }

    private void updateIdCardImageStatus() {
        // Background processing or third-level type SUSPECTED_PS forces the ok text and hides both
        // the upload button and the tip, whatever was set before.
        if (PetalPayAccountManage.getInstance().isBackGroundProcessingFlag() || "SUSPECTED_PS".equals(
            PetalPayAccountManage.getInstance().getThirdLevelBizType())) {
            idCardImageText.setVisibility(View.VISIBLE);
            idCardImageText.setText(getResources().getString(R.string.petalpay_manage_idcard_image_ok));
            manageIdCardImageBtn.setVisibility(View.GONE);
            idCardImageTipText.setVisibility(View.GONE);
            return;
        }
        int idImageApproveStatus = PetalPayAccountManage.getInstance().getIdImageApproveStatus();
        // Approval status 1 shows the approval message from PetalPayAccountManage. Status 3 shows
        // the upload button with a reject tip built from that message. Other statuses leave the
        // views as updateIdCardUploadView set them.
        if (idImageApproveStatus == 1) {
            idCardImageText.setVisibility(View.VISIBLE);
            idCardImageText.setText(PetalPayAccountManage.getInstance().getIdImageApproveMsg());
            manageIdCardImageBtn.setVisibility(View.GONE);
            idCardImageTipText.setVisibility(View.GONE);
        } else if (idImageApproveStatus == 3) {
            manageIdCardImageBtn.setText(getResources().getString(R.string.petalpay_manage_account_upload_idcard));
            manageIdCardImageBtn.setVisibility(View.VISIBLE);
            idCardImageTipText.setText(
                getString(R.string.petalpay_idcard_reject_new_tip, PetalPayAccountManage.getInstance().getIdImageApproveMsg()));
            idCardImageTipText.setVisibility(View.VISIBLE);
            idCardImageText.setVisibility(View.GONE);
        } else {
            LogPetalPay.info(LOGTAG, "upload idImage approve status " + idImageApproveStatus, false);
        }
    }

    private void showFailToast(String errorMessage) {
        cancelLoading();
        showToast(errorMessage);
    }

    private void showInfoFailToast(String errorMessage) {
        cancelLoading();
        showToast(errorMessage);
    }

    private void updateRealNameInfo() {
        // 获取实名认证信息
        String realNameFormat = PetalPayAccountManager.getInstance(this).getMaskRealNameByAnyWay();
        realNameStatusText.setText(getString(R.string.petalpay_account_new_certified, realNameFormat));
        // Every successful account response passes through here, so all status rows are redrawn on
        // each reload.
        refreshWidgetStatus();
    }

    private void showPaymentVerifyMode(PetalPaySecurityInfo securityInfo) {
        // Modes "0", "1" and "2" each select their own payment_setting string. Any other mode only
        // logs and leaves the row text unchanged.
        String verifyMode = PetalVerifyModeUtils.queryVerifyMode(this, securityInfo);
        if (TextUtils.equals(verifyMode, "0")) {
            paymentVerifyText.setText(getString(R.string.petalpay_payment_setting_pass));
        } else if (TextUtils.equals(verifyMode, "1")) {
            paymentVerifyText.setText(getString(R.string.petalpay_payment_setting_finger));
        } else if (TextUtils.equals(verifyMode, "2")) {
            paymentVerifyText.setText(getString(R.string.petalpay_payment_setting_face));
        } else {
            LogPetalPay.warn(LOGTAG, "queryPaymentVerify else.", false);
        }
    }

    private void queryPaymentVerify() {
        // The cached security info is used when present. Otherwise QuerySecurityInfoTask runs on
        // the thread pool with this activity as both context and callback, and reports back
        // through queryInfoSuccess or queryInfoFail.
        PetalPaySecurityInfo securityInfo = PetalPayAccountManager.getInstance(this).getSecurityInfo();
        if (null == securityInfo) {
            LogPetalPay.error(LOGTAG, "queryPaymentVerify securityInfo is null.");
            ThreadPoolManagerUtils.execute(LOGTAG, "queryPaymentVerify",
                new QuerySecurityInfoTask("", this, this));
        } else {
            showPaymentVerifyMode(securityInfo);
        }
    }

    private void reportAccountLoss(String content) {
        // Shows the loading indicator. The presenter reports back through onLossCleared or
        // onLossReported, and the failure path cancels the indicator.
        showLoading();
        dataPresenter.reportAccountLoss(content, this);
    }

    private void loadAccountData() {
        LogPetalPay.info(LOGTAG, "initData", false);
        // A new presenter is created on every call, replacing the previous one in the field.
        // Callbacks that reload later use whichever presenter is current at that time.
        dataPresenter = new QueryPetalPayAccountDataPresenterImpl(this, this);
        dataPresenter.loadAccountData();
        // Copies the frozen description from PetalPayAccountManage into this activity's own field.
        frozenDesc = PetalPayAccountManage.getInstance().getFrozenDesc();
        SafeIntent safeIntent = new SafeIntent(getIntent());
        LogPetalPay.info(LOGTAG, "isQuit is: " + firstLaunch, false);
        // The intent toast is handled only on the first load. firstLaunch is cleared right after,
        // so onRestart reloads skip it.
        if (firstLaunch) {
            dealIntentData(safeIntent);
        }
        firstLaunch = false;
        LogPetalPay.info(LOGTAG, "initData end", false);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any other check, including the network check.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogPetalPay.info(LOGTAG, "isFastDoubleClick", false);
            return;
        }
        // Every row, including the status button, requires a network connection. Without one only
        // a toast is shown.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showSafeToast(getString(R.string.petalpay_network_fail));
            return;
        }
        if (v.getId() == R.id.tv_personal_info || v.getId() == R.id.ll_personal_info
            || v.getId() == R.id.iv_personal_info_right) {
            // While approval status is 1 and no background processing is flagged, the
            // personal-info row only shows notice dialog 831, and no click is reported.
            if (PetalPayAccountManage.getInstance().getIdImageApproveStatus() == 1
                && !PetalPayAccountManage.getInstance().isBackGroundProcessingFlag()) {
                showDialogTip(831, "",
                    getString(R.string.petalpay_common_upgrade_introduction_new_tips13),
                    getString(R.string.petalpay_common_known));
                return;
            }
            reportClickForBiz("action_click_personal_information");
            // Accounts needing child authorization go through the children flow with
            // COMPLETE_INFO, and childrenSuccess then opens account info.
            if (PetalPayAccountManager.needChildrenAuthorized(this)) {
                LogPetalPay.info(LOGTAG, "Authorization is required to complete personal information.", false);
                PetalPayChildrenHelper.getInstance().gotoChildrenActivity(this, this, "COMPLETE_INFO",
                    true);
            } else {
                jumpToAccountInfo();
            }
        } else if (v.getId() == R.id.manage_idcard_image_btn) {
            reportClickForBiz("action_click_upload_id_no");
            // Same authorization gate as personal info, resumed in childrenSuccess with
            // UPLOAD_ID_CARD.
            if (PetalPayAccountManager.needChildrenAuthorized(this)) {
                LogPetalPay.info(LOGTAG, "Users need to be authorized to upload images", false);
                PetalPayChildrenHelper.getInstance().gotoChildrenActivity(this, this, "UPLOAD_ID_CARD",
                    true);
            } else {
                jumpUploadIdCard();
            }
        } else if (v.getId() == R.id.manage_status_btn) {
            LogPetalPay.info(LOGTAG, "manage_status_btn click.");
            onManageStatusClick();
        } else if (v.getId() == R.id.ll_payment_pass) {
            reportClickForBiz("action_click_reset_password");
            // Reset password opens directly with request code 827, without the password check that
            // jumpPaymentSetting applies.
            JumpPageCommonUtil.jumpToSettingPayPwd(PetalPayAccountManageActivity.this, 827);
        } else if (v.getId() == R.id.ll_payment_verify) {
            jumpPaymentSetting();
        } else if (v.getId() == R.id.ll_account_loss) {
            reportClickForBiz("action_click_account_loss");
            // The loss row reads its status and reason from the cached account info. A null record
            // or an empty status only logs.
            PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(this).getPetalPayAccountInfo();
            if (null == accountInfo) {
                LogPetalPay.error(LOGTAG, "account loss -> accountInfo is null.");
                return;
            }
            String accountReason = accountInfo.getAllAccountStatusReason();
            String accountStatus = accountInfo.getAllAccountCustStatus();
            if (TextUtils.isEmpty(accountStatus)) {
                LogPetalPay.warn(LOGTAG, "accountStatus is null", false);
                return;
            }
            // The APP_LOST reason is checked before the status, so an account lost through the app
            // gets that toast even when its status is "2". Otherwise status "2" gets the block
            // toast, and any other status opens the confirmation dialog.
            if (TextUtils.equals(accountReason, "APP_LOST")) {
                showToast(R.string.petalpay_account_app_lost_toast);
            } else if (TextUtils.equals(accountStatus, "2")) {
                showToast(R.string.petalpay_account_to_block);
            } else {
                showAccountLossDialog();
            }
        } else {
            LogPetalPay.info(LOGTAG, "click else state", false);
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        // Every dialog's cancel reports both BI events, whatever the request code. Code 1010 only
        // adds a log line.
        super.onAlertDialogNegativeClick(requestCode);
        LogPetalPay.info(LOGTAG, "onAlertDialogNegativeClick,what:" + requestCode, false);
        BankCardOpsBiUtil.reportSignCardCancel();
        reportClickForBiz("action_crad_detail_click_cancels_btn");
        if (requestCode == 1010) {
            LogPetalPay.info(LOGTAG, "judiciat_freeze tip is close", false);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        // Confirming dialog 1020 starts verification with the message flag
        // APP_FREEZE_REPORT_LOST_MESSAGE_TYPE. collectOrVerifySuccess uses that flag to tell a
        // loss report apart from a mobile update.
        if (requestCode == 1020) {
            UnfreezeOpsBiUtil.reportRecoverStart();
            showVerifyActivity(false, true, "APP_FREEZE", "", "APP_FREEZE_REPORT_LOST_MESSAGE_TYPE");
            return;
        }
        // Code 1000 opens deregistration directly, without the status check in
        // handleDeregisterStatus.
        if (requestCode == 1000) {
            jumpToDeregister();
        }
    }

    @Override
    public void onLossCleared() {
        // The loss callbacks can arrive off the main thread, so both are posted to the UI thread.
        runOnUiThread(() -> handleReportLossSuccess());
    }

    @Override
    public void onLossReported(String code, String errorMsg) {
        runOnUiThread(() -> showFailToast(errorMsg));
    }

    @Override
    public void childrenCancel() {
        LogPetalPay.info(LOGTAG, "childrenCancel", false);
    }

    @Override
    public void childrenFailed(String errCode, String errMsg) {
        LogPetalPay.info(LOGTAG, "childrenFailed code is: " + errCode, false);
        // Failure dialog 830 shows the helper's message with only the confirm button text set.
        showDialogTip(830, "", errMsg, "",
            getResources().getString(R.string.petalpay_common_known), false);
    }

    @Override
    public void childrenSuccess(String code, String type) {
        // An empty business type stops here. Each known type resumes the action that needed
        // authorization: the upload button, the cancel-account menu item or the personal-info row.
        if (TextUtils.isEmpty(type)) {
            LogPetalPay.warn(LOGTAG, "businessType is empty", false);
            return;
        }
        LogPetalPay.info(LOGTAG, "businessType is: " + type, false);
        switch (type) {
            case "UPLOAD_ID_CARD":
                jumpUploadIdCard();
                break;
            case "CANCEL_ACCOUNT":
                String accountStatus = PetalPayAccountManage.getInstance().getAccountStatus();
                handleDeregisterStatus(accountStatus);
                break;
            case "COMPLETE_INFO":
                jumpToAccountInfo();
                break;
            default:
                LogPetalPay.warn(LOGTAG, "Unknown type", false);
                break;
        }
    }

    @Override
    public void collectOrVerifySuccess(@NonNull VerifyPassEvent verifyPassEvent) {
        // A loss report is recognised only by this exact message flag; any other flag is treated
        // as a safe-mobile update.
        boolean needReportLoss = TextUtils.equals(verifyPassEvent.getMessageFlag(),
            "APP_FREEZE_REPORT_LOST_MESSAGE_TYPE");
        // The verified content is used as a phone number on both paths.
        String phoneNumber = verifyPassEvent.getContent();
        if (needReportLoss) {
            // The loss report is posted to the UI thread because reportAccountLoss shows the
            // loading indicator.
            runOnUiThread(() -> reportAccountLoss(phoneNumber));
        } else {
            // For a mobile update, the phone number is encrypted and passed, together with the
            // cached age group, to the safe-mobile screen with request code 826.
            Intent intent = new SafeIntent(new Intent());
            Bundle bundle = new Bundle();
            // updateSafeMobile：手机号码
            // ageGroupBundleKey：当前账户年龄分组
            bundle.putString("updateSafeMobile",
                PetalPayAegisAESUtil.encryptAegisPersistent(phoneNumber));
            bundle.putString("ageGroupBundleKey", ageGroupFlag);
            intent.setClass(getContext(), PetalPayUpdateSafeMobileActivity.class);
            intent.putExtras(bundle);
            SafeStartActivityUtil.startActivityForResult(this, intent, 826);
        }
    }
}
