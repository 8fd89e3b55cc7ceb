/*
 * Base screen for the bank-card binding flow. It handles user agreements, offers a dialog for
 * binding the card to another account, and can start Petal Pay registration. querySignLicense runs
 * a sign-status check on a worker thread, and onResult then shows the license dialog through
 * runOnUiThread. Agreement-change results arrive in needShowUpdateLicense, which builds an
 * AgreementChangeDialog; that dialog's OK button starts the license update task. The switch dialog
 * is created once, kept in switchDialog, and reused; inMultiWindowMode decides where it is placed.
 * The reward callbacks only log, so subclasses decide what to do with reward data.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.util.Router;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.protocol.listener.PetalPayOpenStatusListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.agreement.AgreementChangeDialog;
import com.huawei.server.agreement.response.LicenseQueryResponse;
import com.huawei.server.agreement.response.UserSignatureStatus;
import com.huawei.server.agreement.util.LicenseListenerNew;
import com.huawei.wallet.business.financialcommon.api.bean.HuaweiCardFragmentMessage;
import com.huawei.wallet.business.financialcommon.api.util.CommonLicenseTask;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.LicenseManager;
import com.huawei.wallet.business.huaweicard.base.task.LicenseSignStatusTask;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.protocol.HcSignPetalPayProtocolView;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.RewardOverviewResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardOver;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SwitchAccountInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RewardPackageListResponse;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.ResultCall;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract, so each concrete bind-card screen supplies its own layout, which must contain the
 * protocol view used by initProtocolView.
 */
public abstract class BasicBindCardActivity extends BaseMvpActivity
        implements LicenseListenerNew, RewardOver, AgreementChangeDialog.AgreementDialogOnClickListener,
        AgreementChangeDialog.AgreementLinkClickListener, AgreementChangeDialog.DetailChangeClickListener,
        ResultCall<LicenseQueryResponse> {
    public static final String TAG = "BasicBindCardActivity";

    /**
     * Dialog id for the license dialog; showLicenseDialog passes the same literal value to
     * showDialogTip.
     */
    public static final int DIALOG_ID_LICENSE = 10086;

    public HcSignPetalPayProtocolView protocolView;

    /**
     * Empty until needShowUpdateLicense stores the version it receives; clickDetailChangeLink
     * opens the agreement page for this version.
     */
    public String agreementVersion = "";

    /**
     * Created lazily by showSwitchAccountDialog and reused on later calls; onConfigurationChanged
     * may set it back to null.
     */
    public HwDialogInterface switchDialog;

    /**
     * Kept current by onMultiWindowModeChanged and read when the switch dialog is positioned.
     */
    public boolean inMultiWindowMode;

    /**
     * Created on the first queryRewardPackages call, then reused so its cached rewards stay
     * available.
     */
    public RewardOverPresenter rewardPresenter;

    public AgreementChangeDialog agreementChangeDialog;

    @Override
    public void clickCancelButton() {
        LogHuaweiCard.debug(TAG, "clickCancelButton", false);
        // The home page is opened first, then a HuaweiCardFragmentMessage with value 0 is posted
        // on the default EventBus for any subscriber.
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(this);
        EventBus.getDefault().post(new HuaweiCardFragmentMessage(0));
    }

    @Override
    public void clickDetailChangeLink() {
        LogHuaweiCard.debug(TAG, "clickDetailChangeLink", false);
        HuaweiCardPageJumpUtil.openUserAgreementPageWithVersion(this, this.agreementVersion);
    }

    @Override
    public void clickOkButton() {
        // The OK button reruns the same update task as a normal update, with isFromAccountlist set
        // to false.
        startLicenseUpdateTask(false);
    }

    @Override
    public void clickTheAgreementLink() {
        LogHuaweiCard.debug(TAG, "click agreement link", false);
        HuaweiCardPageJumpUtil.openUserAgreementPage(this);
    }

    @Override
    public void clickThePrivacyLink() {
        LogHuaweiCard.debug(TAG, "click privacy link", false);
        HuaweiCardPageJumpUtil.openPrivacyStatementPage(this);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void needShowUpdateLicense(List<Integer> paramList, String paramString) {
        // The version is stored before the emptiness check, so the detail link uses the latest
        // version even when no dialog is shown.
        this.agreementVersion = paramString;
        if (ListUtils.isEmpty(paramList)) {
            LogHuaweiCard.error(TAG, "needShowUpdateLicense list empty no need to show licenseDialog", false);
            return;
        }
        // Ids 366 and 10168 are the same two ids that startLicenseUpdateTask passes. A list of
        // [366] gives the first text and an empty second text, and [10168] gives the reverse. Both
        // ids, or a non-empty list with neither id, falls to the else branch and shows both texts.
        if (paramList.contains(366) && !paramList.contains(10168)) {
            showAgreementChangeDialogOnUiThread(getContext()
                    .getString(R.string.huaweicard_opencard_protocol_dialog_param_one_new1), "");
        } else if (!paramList.contains(366) && paramList.contains(10168)) {
            showAgreementChangeDialogOnUiThread("", getContext()
                    .getString(R.string.huaweicard_opencard_protocol_dialog_param_two_new1));
        } else {
            showAgreementChangeDialogOnUiThread(getContext()
                    .getString(R.string.huaweicard_opencard_protocol_dialog_param_one_new1),
                    getContext()
                            .getString(R.string.huaweicard_opencard_protocol_dialog_param_two_new1));
        }
    }

    @Override
    public void updateLicenseResult(int paramInt, String paramString) {
        LogHuaweiCard.info(TAG, "updateLicenseResult, code =" + paramInt, false);
    }

    public final void showLicenseDialog() {
        // The protocol text is built twice, once for this check and once for the dialog. The
        // dialog and the analytics event happen only when the text is not empty.
        if (!TextUtils.isEmpty(LicenseManager.buildProtocolText(this, true))) {
            showDialogTip(10086, getString(R.string.huaweicard_accept_agreement),
                    LicenseManager.buildProtocolText(this, true),
                    getString(R.string.huaweipay_agree), getString(R.string.hwpay_cancel), true, true);
            BusinessBiUtil.reportEvent(this, "action_accountbind_license_click", getIntentBankId(), null);
        }
    }

    public final void showLicenseDialogOnUiThread() {
        // Callbacks such as onResult can arrive on a pool thread, so showing the dialog is posted
        // to the main thread.
        runOnUiThread(this::showLicenseDialog);
    }

    public final void showAgreementChangeDialogNow(String paramString1, String paramString2) {
        // A new dialog is built on every call and replaces the one held in the field. The activity
        // is registered both as the button listener and as the link listener.
        this.agreementChangeDialog = new AgreementChangeDialog(this, paramString1, paramString2, this);
        this.agreementChangeDialog.setAgreementDialogOnClickListener(this);
        this.agreementChangeDialog.setAgreementLinkClickListener(this);
        this.agreementChangeDialog.show();
    }

    public final void showAgreementChangeDialogOnUiThread(String paramString1, String paramString2) {
        // Two-argument form of the UI-thread wrapper used by needShowUpdateLicense.
        runOnUiThread(() -> showAgreementChangeDialogNow(paramString1, paramString2));
    }

    public void querySignLicense() {
        // The activity is passed in twice. It implements ResultCall<LicenseQueryResponse>, so
        // onResult below is where the queried sign status is handled.
        LicenseSignStatusTask localLicenseSignStatusTask = new LicenseSignStatusTask(this, this);
        // The query runs on the shared pool under pool id 10010, away from the main thread.
        ThreadPoolFactory.execute(10010, TAG, "querySignLicenseStatus",
                localLicenseSignStatusTask::run);
    }

    public void startLicenseUpdateTask(boolean isFromAccountlist) {
        // Requests an update for license ids 366 and 10168 and passes this activity as the
        // listener. The flag records whether the request came from the account list.
        CommonLicenseTask localCommonLicenseTask = new CommonLicenseTask(this, this, new int[]{366, 10168}, isFromAccountlist);
        ThreadPoolFactory.execute(10010, TAG, "gotoUpdateCloudLicense", localCommonLicenseTask::run);
    }

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        // On foldable devices, a switch dialog that exists but is not showing is dismissed and
        // dropped. The next showSwitchAccountDialog call then builds a new one for the new
        // configuration.
        if (WalletPhoneStateUtil.isFoldableDevice() && this.switchDialog != null && !this.switchDialog.isShowing()) {
            this.switchDialog.dismiss();
            this.switchDialog = null;
        }
        super.onConfigurationChanged(paramConfiguration);
    }

    /**
     * The four reward callbacks only log; subclasses can override them to use the response.
     */
    @Override
    public void onRewardPackageLoaded(RewardPackageListResponse data) {
        LogHuaweiCard.info(TAG, "queryRewardPackageSuccess", false);
    }

    @Override
    public void onRewardPackageFailed(RewardPackageListResponse data) {
        LogHuaweiCard.warn(TAG, "queryRewardPackageFailed", false);
    }

    @Override
    public void onRewardOverviewLoaded(RewardOverviewResponse rewardOverviewResponse) {
        LogHuaweiCard.info(TAG, "queryRewardOverSuccess", false);
    }

    @Override
    public void onRewardOverviewFailed(RewardOverviewResponse response) {
        LogHuaweiCard.warn(TAG, "queryRewardOverFail", false);
    }

    public void queryRewardPackages() {
        if (this.rewardPresenter == null) {
            this.rewardPresenter = new RewardOverPresenter(PayCommonContext.getInstance().getContext(), this);
        }
        // A network query is made only when the presenter has no cached rewards for this bank id.
        // It passes 0 and three empty strings as the remaining arguments.
        if (HuaweiCardCommonUtil.isCollectionEmpty(this.rewardPresenter.getCachedRewards(getIntentBankId()))) {
            this.rewardPresenter.queryRewardPackageList(getIntentBankId(), 0, "", "", "");
        }
    }

    public final void openHwIdSettings() {
        try {
            Intent localIntent = new Intent();
            localIntent.setAction("com.huawei.hwid.ACTION_MAIN_SETTINGS");
            // The HMS package is targeted when it is installed, and the separate account package
            // otherwise. Either way the intent is explicit.
            if (PackageUtil.isAppInstalled(this, "com.huawei.hms")) {
                localIntent.setPackage("com.huawei.hms");
            } else {
                localIntent.setPackage("com.huawei.hwid");
            }
            localIntent.putExtra("channel", 20000006);
            localIntent.putExtra("showLogout", true);
            // CLEAR_TOP reuses an existing settings screen instead of stacking a new one. Request
            // code 39033 comes back through onActivityResult.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartActivityUtil.startActivityForResult(this, localIntent, 39033);
        } catch (ActivityNotFoundException localActivityNotFoundException) {
            LogHuaweiCard.error(TAG, "error: com.huawei.hwid.ACTION_MAIN_SETTINGS ActivityNotFoundException;", false);
        } catch (SecurityException localSecurityException) {
            LogHuaweiCard.error(TAG, "error: java.lang.SecurityException: Permission Denial: starting Intent { act=com.huawei.hwid.ACTION_MAIN_SETTINGS pkg=com.huawei.hwid", false);
        } catch (IllegalArgumentException localIllegalArgumentException) {
            LogHuaweiCard.error(TAG, "setPackage is error", false);
        }
    }

    public void closeAndGoHome() {
        // Any running progress indicator is cancelled before leaving, then home is opened and this
        // screen finishes.
        cancelProgress();
        HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(this);
        finish();
    }

    public void initProtocolView(String transId) {
        // The cast assumes the subclass layout contains this id as an HcSignPetalPayProtocolView.
        // The query is started right away with the given transaction id.
        this.protocolView = ((HcSignPetalPayProtocolView) findViewById(R.id.ll_identify_agree_license_flower));
        this.protocolView.queryLicenses(this, transId);
    }

    public void showSwitchAccountDialog(SwitchAccountInfo switchAccountInfo, String bankId, String address, String name, String transId) {
        if (this.switchDialog == null) {
            // The dialog object is reused; only its content view is rebuilt below on each call.
            this.switchDialog = WidgetBuilder.createDialog(this);
        }
        View localView = LayoutInflater.from(this).inflate(R.layout.dialog_switch_card, null);
        CardGlView localCardGlView = (CardGlView) localView.findViewById(R.id.dlg_switch_cardview);
        TextView localTextView1 = (TextView) localView.findViewById(R.id.dlg_switch_tips);
        Button localButton1 = (Button) localView.findViewById(R.id.dlg_switch_confirm);
        TextView localTextView2 = (TextView) localView.findViewById(R.id.dlg_switch_goto);
        TextView localTextView3 = (TextView) localView.findViewById(R.id.dlg_switch_cancel);

        CardSettings localCardSettings = new CardSettings();
        // The product id is taken from the fixed value "1" together with the bank id, and the card
        // face shows address and name joined by one space.
        localCardSettings.setProductId(HuaweiCardUiUtil.getProductId("1", bankId));
        localCardSettings.setName(TextUtils.join(" ", new String[]{address, name}));
        localCardGlView.setCardSettings(localCardSettings);
        localCardGlView.setContentDescription(getString(R.string.huaweicard_title) + getString(R.string.huaweicard_card_other_image_read));

        String mobile;
        // A null or empty mobile becomes "" so that the replace call below cannot fail on null.
        if (TextUtils.isEmpty(switchAccountInfo.getMobile())) {
            mobile = "";
        } else {
            mobile = switchAccountInfo.getMobile();
        }
        // Every occurrence of "0086" is removed, not only a leading one; for example "0086123"
        // becomes "123".
        mobile = mobile.replace("0086", "");

        String email = !TextUtils.isEmpty(switchAccountInfo.getEmail()) ? switchAccountInfo.getEmail() : "";

        // The tip names the bank and the account, using the mobile when one remains and falling
        // back to the email otherwise. If both are empty, an empty string is inserted.
        localTextView1.setText(getString(R.string.huaweicard_bindcard_dialog_transfer_tips_new,
                HuaweiCardUiUtil.getBankName(this, bankId), TextUtils.isEmpty(mobile) ? email : mobile));
        // The confirm action captures this call's transId and bankId, so a reused dialog always
        // acts on the latest values.
        localButton1.setOnClickListener(v -> {
            onSwitchConfirmClick(transId, bankId, v);
        });
        localTextView2.setOnClickListener(v -> {
            onSwitchGotoClick(v);
        });
        localTextView3.setOnClickListener(v -> {
            onSwitchCancelClick(v);
        });
        this.switchDialog.setCustomContentView(localView);
        // Touching outside does not close the dialog, so the user must choose one of its three
        // buttons.
        this.switchDialog.setCanceledOnTouchOutside(false);
        LogHuaweiCard.debug(TAG, "setIdentifyInMultiView,and status is " + this.inMultiWindowMode, false);
        if (this.inMultiWindowMode) {
            // In multi-window mode, center the dialog and move it below the window drag bar
            Window localWindow = this.switchDialog.getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            localLayoutParams.gravity = Gravity.CENTER;
            String dimenName = "hw_multiwindow_height_of_drag_bar";
            // The drag-bar height is looked up by name in the "androidhwext" package. A result of
            // 0 means the resource is missing, and the default position is kept.
            int id = getResources().getIdentifier(dimenName, "dimen", "androidhwext");
            if (id > 0) {
                // The offset is the drag-bar height plus 20 pixels; a 40-pixel bar gives y = 60,
                // with x reset to 0.
                localLayoutParams.y = (getResources().getDimensionPixelSize(id) + 20);
                localLayoutParams.x = 0;

                LogHuaweiCard.debug(TAG, "window reset position" + localLayoutParams.y, false);
                localWindow.setAttributes(localLayoutParams);
            }
        }
        this.switchDialog.show();
    }

    public final void openPetalPayIfNotOpened(String transId) {
        // Simply delegates; whether Petal Pay is already open is checked inside openPetalPay's
        // listener.
        openPetalPay(transId);
    }

    public final void openPetalPay(String transId) {
        LogHuaweiCard.info(TAG, "openHuaweiPantalPay start", false);
        // The listener receives the current open status. Registration by credential is attempted
        // only when the status is false.
        PetalPayOpenStatusListener listener = new PetalPayOpenStatusListener() {
            @Override
            public void openStatus(boolean openStatus) {
                LogHuaweiCard.info(TAG, "openHuaweiPantalPay queryOpenStatus is " + openStatus, false);
                if (!openStatus) {
                    Map<String, String> map = new HashMap<>();
                    map.put("requestType", "HUAWEI_CARD");
                    map.put("transId", transId);
                    map.put("channel", "HUAWEI_CARD");
                    map.put("channelPage", "HUAWEI_CARD_101");
                    // The request map marks the call as coming from this card flow, with the
                    // transaction id attached.
                    BaseBundle result = Router.getRouterPetalPayManager(getContext())
                            .sysRegisterByCredential(getContext(), map);
                    if (result != null) {
                        // These defaults (0 and null) are logged when either value cannot be read
                        // from the bundle.
                        int resultCode = 0;
                        String resultMsg = null;
                        try {
                            resultCode = result.getInt("resultCode");
                            resultMsg = result.getString("resultMsg");
                        } catch (Exception e) {
                            LogHuaweiCard.info(TAG, "param cast error", false);
                        }
                        // The result is only logged; no UI change or retry follows from it.
                        LogHuaweiCard.info(TAG, "openHuaweiPantalPay  resultCode is " + resultCode + " | resultMsg is " + resultMsg, false);
                    }
                } else {
                    LogHuaweiCard.info(TAG, "openHuaweiPantalPay user is opened!", false);
                }
            }

            @Override
            public void error(String param1, String param2) {
                LogHuaweiCard.info(TAG, "openHuaweiFlowerPay queryOpenStatus fail + param1 is" + param1 + "param2 is" + param2, false);
            }
        };
        // Registering the listener is what starts the status query; nothing else happens until a
        // callback arrives.
        Router.getRouterPetalPayManager(getContext())
                .registerOpenStatusListener(getContext(), listener);
    }

    public void maybeOpenPetalPay(String transId, String bankId) {
        // Both conditions are required: the bank must support function "1017", and the per-bank
        // preference flag must be true, with false as its default.
        boolean isSupported = BankFunctionsetUtil.getInstance(getContext())
                .isFunctionSupported("1017", bankId);
        boolean hasOpened = HuaweiCardSPUtil.getInstance(getContext())
                .getBoolean("huaweicard_open_flower_pay", Boolean.FALSE, bankId);
        if (isSupported && hasOpened) {
            WalletRunnable petalPayOpenTask = () -> {
                openPetalPayIfNotOpened(transId);
            };
            // Runs on the shared pool because opening goes through router calls that return
            // results synchronously.
            ThreadPoolFactory.execute(10010, TAG, "openPentalPay", petalPayOpenTask);
        }
    }

    @HAInstrumented
    public final void onSwitchConfirmClick(String transId, String bankId, final View v) {
        // Each switch button dismisses the dialog before acting, and each one records the click
        // through the analytics instrumentation at the end.
        switchDialog.dismiss();
        // The bind flow restarts with the reward package value from the original launch intent,
        // read through SafeIntent. finish then removes this screen from the back stack.
        HuaweiCardPageJumpUtil.getInstance().jumpToBindCardLoadNew(this, transId, true, bankId,
                new SafeIntent(getIntent()).getStringExtra("key_reward_package_value"));
        finish();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onSwitchCancelClick(final View v) {
        switchDialog.dismiss();
        finish();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onSwitchGotoClick(final View v) {
        switchDialog.dismiss();
        // The screen stays open after going to account settings, unlike confirm and cancel, which
        // finish it.
        openHwIdSettings();
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onResult(LicenseQueryResponse result) {
        // A null result does nothing. An empty status list is treated as not signed, and the
        // license dialog is shown.
        if (result != null) {
            List<UserSignatureStatus> userSignStatusList = result.getUserSignatureStatusList();
            if (ListUtils.isEmpty(userSignStatusList)) {
                showLicenseDialogOnUiThread();
            } else {
                // Only the first status entry is checked. The dialog is shown when that entry is
                // marked agreed but its sign time is 0.
                UserSignatureStatus status = userSignStatusList.get(0);
                if (status.isAgreed() && (status.getSignTime() == 0L)) {
                    showLicenseDialogOnUiThread();
                }
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindow, Configuration newconfig) {
        LogHuaweiCard.debug(TAG, "onMultiWindowModeChanged,and status is" + isInMultiWindow, false);
        // The flag is stored before calling super, so later switch dialogs use the new mode. A
        // dialog that is already showing is not moved.
        this.inMultiWindowMode = isInMultiWindow;
        super.onMultiWindowModeChanged(isInMultiWindow, newconfig);
    }
}
