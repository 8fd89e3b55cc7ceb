/*
 * Routes an incoming entrance intent for the card feature to the right page, showing a loading
 * screen while a presenter checks support. init restores the bank, checks the caller's minimum app
 * version, picks an IEntranceHandler by intent action and loads the drainage routers. The
 * presenter then answers through the EntranceView callbacks, each moved onto the UI thread. A
 * supported event goes through dispatchEntrance: usage-agreement reload, use authorization,
 * handler hooks, then a router lookup by fragment name. The unsupported, not-logged-in and error
 * paths end in dialogs that finish the activity unless the handler intercepts. recordStep logs
 * each decision into reportRecords, which onStop reports as one BI event.
 */
package com.huawei.wallet.business.huaweicard.impl.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.huawei.cp3.widget.ThirdPartyPhone;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.financialcommon.api.util.NumberUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.event.DrainageFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.HcardViewSelectChangeEvent;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.card.util.CardUsageAgreementManager;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HcardUseAuthorizationPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.UseAuthorizationActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.UseAuthorizationView;
import com.huawei.wallet.business.huaweicard.impl.activity.handler.EntranceHandlerFactory;
import com.huawei.wallet.business.huaweicard.impl.activity.handler.ErrorDialogBaseHandler;
import com.huawei.wallet.business.huaweicard.impl.activity.handler.IEntranceHandler;
import com.huawei.wallet.business.huaweicard.impl.activity.handler.router.AbsDrainageRouter;
import com.huawei.wallet.business.huaweicard.impl.activity.model.TipsInfo;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntrancePageUtil;
import com.huawei.wallet.business.huaweicard.impl.support.HuaweiCardSupportImpl;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ObjectFactoryUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity of entrance of HuaweiCard.
 */
public class EntranceActivity extends BaseMvpActivity implements EntranceView, UseAuthorizationView {

    public static final String TAG = "EntranceActivity";

    /**
     * Value of the "subChannel" intent extra that makes dispatchEntrance skip processSpecialAfter;
     * it is matched exactly as written.
     */
    public static final String SUB_CHANNEL_SERVICES = "sercices";

    /**
     * Formatted, together with VERSION_UPPER, into the server-unsupported message in
     * showUnsupportedTips.
     */
    public static final String VERSION_LOWER = "8.0";

    public static final String VERSION_UPPER = "9.0.10.300";

    /**
     * Id handed to AppOpenOrDownHelper when the user confirms the update dialog.
     */
    public static final String APP_DOWNLOAD_ID = "C10217244";

    /**
     * Request code for UseAuthorizationActivity; onActivityResult matches it to replay or abandon
     * the pending event.
     */
    public static final int REQUEST_AUTHORIZATION = 100;

    /**
     * Intent actions that must not fall back to the stored bank in init.
     */
    public static final String[] OPEN_ACTIONS = { "com.huawei.huaweicard.intent.action.OPEN_HUAWEICARD" };

    /**
     * Created in addPresenters only if still null, so an instance set beforehand is kept and
     * registered.
     */
    public EntranceActivityPresenter entrancePresenter;

    public HcardUseAuthorizationPresenter authPresenter;

    /**
     * Chosen once per instance from the intent action in init. Most paths after init call it
     * without a null check, so init must have run first.
     */
    public IEntranceHandler entranceHandler;

    /**
     * Keyed by EntranceEvent fragment name; findRouter looks a router up here.
     */
    public Map<String, AbsDrainageRouter> drainageRouters;

    public LinearLayout loadingLayout;

    /**
     * Set by hideLoading so that a later initLayout call cannot put the loading screen back over
     * an error dialog.
     */
    public boolean loadingHidden;

    /**
     * whether network is available
     */
    public boolean networkAvailable = true;

    /**
     * Remembered by showEventPage so onActivityResult can dispatch the same event again after
     * authorization succeeds.
     */
    public EntranceEvent lastEvent;

    public String lastSource;

    /**
     * Step name to the codes recorded for it, in order. A LinkedHashMap keeps steps in
     * first-recorded order, and re-putting an existing key does not move it.
     */
    public final LinkedHashMap<String, List<EntranceReportBean>> reportRecords = new LinkedHashMap<>();

    /**
     * the step of last operation
     */
    public String lastStep;

    @Override
    public int getLayoutId() {
        // Returns 0; the content view here comes only from setContentView in showLoadingLayout.
        return 0;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return "EntranceActivity";
    }

    @Override
    public void init() {
        // Registered so finishMiddlePage receives DrainageFinishEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // record basic information
        SafeIntent mIntent = new SafeIntent(getIntent());
        final String action = mIntent.getAction();
        // With no bank id in the intent and an action outside OPEN_ACTIONS, the decrypted
        // "huawei_card_bank" preference becomes the global route data instead.
        if (TextUtils.isEmpty(getIntentBankId()) && !Arrays.asList(OPEN_ACTIONS).contains(action)) {
            setGlobalParameters(new BasicRouteData(HuaweiCardSPUtil.getInstance(this)
                .getDecryptedString("huawei_card_bank", "")));
        }

        LogHuaweiCard.info(TAG, "init entrance_activity...|action: "
            + action + ", bankId: " + getIntentBankId(), false);

        // if current app's version is earlier than the specified version, remind users to update app
        String mCurrentVersion = mIntent.getStringExtra("versionCode");
        if (!TextUtils.isEmpty(mCurrentVersion)) {
            // The caller may demand a minimum version code. For example, an installed version code
            // of 100 with extra "120" gives 100 < 120, so the update dialog shows and init stops
            // before any handler is created.
            if (PackageUtil.getVersionCode(this)
                < NumberUtils.parseInt(mCurrentVersion)) {
                LogHuaweiCard.warn(TAG, "current version is earlier than the specified version...|specifiedVersion: "
                    + mCurrentVersion, false);
                recordStep("init", 0);
                showUpdateDialog(getString(R.string.bankcard_bind_card_fail_down_version));
                return;
            }
        }

        recordStep("init", 1);

        // initialize entrance handlers and route processors
        if (entranceHandler == null) {
            // The factory picks the handler by action, so different entry actions get different
            // hooks for the same callbacks.
            entranceHandler = EntranceHandlerFactory.getHandler(action);
        }
        if (drainageRouters == null) {
            drainageRouters = ObjectFactoryUtils.loadRegisterObjectMap("HcardEntranceDrainageRouterFactory");
        }

        // On this device type, init never reaches the presenter. A pad, or a false isAlwaysTrue,
        // stops with step "init2"; otherwise the user goes straight to the home entrance.
        if (PhoneDeviceUtil.isOtherPhone()) {
            if (UiUtil.isPad(this) || !PhoneDeviceUtil.isAlwaysTrue()) {
                recordStep("init", 2);
                return;
            }

            recordStep("init", 3);
            showDirectEntrance();
            return;
        }

        if (entrancePresenter != null) {
            // handleOnResume's result is passed as the second argument to the support check; the
            // result comes back through onSupportChecked or one of the other view callbacks.
            entrancePresenter.checkSupported(this, entranceHandler.handleOnResume(this), getIntentBankId());
        }

        // Shows the loading screen while the asynchronous check runs.
        initLayout();
    }

    @Override
    public void addPresenters() {
        if (entrancePresenter == null) {
            entrancePresenter = new EntranceActivityPresenter();
        }
        if (authPresenter == null) {
            authPresenter = new HcardUseAuthorizationPresenter();
        }
        addPresenter(entrancePresenter);
        addPresenter(authPresenter);
    }

    @Override
    public void initLayout() {
        // Skips when the activity is closing or hideLoading already ran, so a dialog is not
        // replaced by the loading view.
        if (isFinishing() || loadingHidden) {
            return;
        }

        // show loading animation
        if (entranceHandler != null && entranceHandler.handleOnPause(this)) {
            recordStep("initLayout", 1);
            return;
        }

        recordStep("initLayout", 2);
        // Posted to the UI thread because setContentView must run there.
        runOnUiThread(this::showLoadingLayout);
    }

    @Override
    public void onSupportChecked(boolean isSupport) {
        if (authPresenter != null) {
            // Starts the usage-agreement query before the handler reacts to the support result.
            authPresenter.queryUsageAgreement(getIntentBankId());
        }

        recordStep("asyncBeforeProcess", 1);
        if (entranceHandler != null) {
            entranceHandler.onLoginChanged(this, isSupport);
        }
    }

    @Override
    public void onSupportCheckFailed() {
        LogHuaweiCard.info(TAG, "unSupportDeal start", false);
        // Presenter callbacks may arrive off the main thread, so every view callback moves its
        // work onto the UI thread.
        runOnUiThread(this::handleUnsupported);
    }

    @Override
    public void showUnsupportTips(TipsInfo info) {
        LogHuaweiCard.info(TAG, "discBack start", false);
        runOnUiThread(() -> showUnsupportedTips(info));
    }

    @Override
    public void showAccountNotReady() {
        LogHuaweiCard.info(TAG, "unLogin start", false);
        runOnUiThread(this::checkLogin);
    }

    @Override
    public void showDefaultPage() {
        LogHuaweiCard.info(TAG, "doError start", false);
        runOnUiThread(this::showErrorTips);
    }

    @Override
    public void showDirectEntrance() {
        recordStep("support2Tab", 1);
        // Tells listeners to select the stored bank's card before the home page opens.
        EventBus.getDefault().post(
            new HcardViewSelectChangeEvent(
                HuaweiCardSPUtil.getInstance(this).getDecryptedString("huawei_card_bank", "")));

        runOnUiThread(this::jumpToEntrance);
    }

    @Override
    public void showEventPage(EntranceEvent event, String source) {
        LogHuaweiCard.info(TAG, "supportDeal start...|bankIdInEvent: " + event.getBankId(), false);
        // Saved before dispatch so an authorization round trip can replay the same event and
        // source.
        this.lastEvent = event;
        this.lastSource = source;
        runOnUiThread(() -> dispatchEntrance(event, source));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMiddlePage(DrainageFinishEvent event) {
        LogHuaweiCard.info(TAG, "finishMiddlePage", false);
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sends the whole step history each time the activity stops.
        reportBi("action_huaweicard_enter_activity_out");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTHORIZATION) {
            if (resultCode == Activity.RESULT_OK) {
                LogHuaweiCard.info(TAG, "use authorization success", false);
                // Authorization granted: dispatch the remembered event again, which now passes
                // needAuthorization.
                showEventPage(lastEvent, lastSource);
            } else {
                LogHuaweiCard.info(TAG, "use authorization fail", false);
                finish();
            }
        }
        // Every result, including the authorization one, is also forwarded to the handler.
        entranceHandler.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onAlertDialogNegativeClick(int id) {
        super.onAlertDialogNegativeClick(id);
        if (entranceHandler != null) {
            // The negative button is forwarded to the handler's onBeforeStart with the dialog id.
            entranceHandler.onBeforeStart(this, id);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int id) {
        // The positive button is recorded, then forwarded to the handler's onAfterStart.
        recordStep("dialogPositiveClick", 1);
        super.onAlertDialogPositiveClick(id);
        if (entranceHandler != null) {
            entranceHandler.onAfterStart(this, id);
        }
    }

    /**
     * Order matters here: global parameters, then user-switch reload, then authorization, then
     * handler pre-processing, then routing, then post-processing. Each early return leaves the
     * rest to a later callback or to the handler.
     */
    public final void dispatchEntrance(EntranceEvent event, String source) {
        if (event == null) {
            LogHuaweiCard.info(TAG, "event == null", false);
            recordStep("support", 1);
            finish();
            return;
        }

        // Route data takes the event's bank id here, before processSpecialProcess may fill an
        // empty one from the intent.
        setGlobalParameters(new BasicRouteData(event.getBankId()));

        // reload card usage agreements when the user has been switched
        if (CardUsageAgreementManager.getInstance().onUserSwitched(
            () -> onUsageAgreementsReloaded(event, source))) {
            LogHuaweiCard.info(TAG, "Switched user, reloading card usage agreements", false);
            return;
        }

        // open a use authorization page when not authorized
        if (needAuthorization(event, source)) {
            // The result returns to onActivityResult under REQUEST_AUTHORIZATION.
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(this, UseAuthorizationActivity.class);
            SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_AUTHORIZATION);
            return;
        }

        // A true result means the handler took over the entrance, so routing is skipped.
        if (processSpecialProcess(event, source)) {
            recordStep("support", 3);
            LogHuaweiCard.info(TAG, "is do special process", false);
            return;
        }

        // route operations
        AbsDrainageRouter router = Optional.ofNullable(drainageRouters).map(
            drainageRouters -> findRouter(event, drainageRouters)).orElse(null);
        if (router != null) {
            router.route(this, event);
            recordStep("support", 4);
        } else {
            recordStep("support", 5);
            showDefaultPage();
        }

        final String subChannel = new SafeIntent(getIntent()).getStringExtra("subChannel");
        // When the subChannel extra equals SUB_CHANNEL_SERVICES, the handler's interceptEntrance
        // is not consulted.
        if (SUB_CHANNEL_SERVICES.equals(subChannel)) {
            LogHuaweiCard.info(TAG, "subChannel is: " + subChannel, false);
            return;
        }

        // special scenes after finishing basic operations
        if (processSpecialAfter(event, source)) {
            LogHuaweiCard.info(TAG, "is do special process after", false);
        }
    }

    public final boolean processSpecialProcess(EntranceEvent event, String source) {
        // With no intent there is nothing to read, so the handler is not asked either.
        if (getIntent() == null) {
            return false;
        }
        final SafeIntent safeIntent = new SafeIntent(getIntent());
        final String sourceIdNeeded = safeIntent.getStringExtra("sourceid");

        // if there exists sourceid information, save it
        if (!TextUtils.isEmpty(sourceIdNeeded)) {
            // Only a non-empty sourceid is stored; an empty extra keeps the earlier stored value.
            HuaweiCardSPUtil.getInstance(this).putMultiBankJson("huawei_card_account_sourceid",
                sourceIdNeeded);
        }

        // Events without a bank id take the intent's bank id and activityCode; events that have
        // one keep their own activityCode too.
        if (event != null && TextUtils.isEmpty(event.getBankId())) {
            event.setBankId(getIntentBankId());
            event.setActivityCode(safeIntent.getStringExtra("activityCode"));
        }

        // Null events never reach the handler.
        return event != null && entranceHandler.doSupportedBefore(this, event, source);
    }

    public final boolean processSpecialAfter(EntranceEvent event, String source) {
        return getIntent() != null && entranceHandler.interceptEntrance(this, event, source);
    }

    public final void showLoadingLayout() {
        // Inflated with no parent; loadingLayout stays null if inflation returns nothing, and
        // hideLoading then only sets the flag.
        View loadingView = LayoutInflater.from(this).inflate(R.layout.activity_entrance_loading, null);
        if (loadingView != null) {
            setContentView(loadingView);
            loadingLayout = findViewById(R.id.entrance_loading_rl);
        }
    }

    /**
     * Checks run in priority order: a closed extended service first shows the enable dialog, then
     * the handler may take over, then the account region picks tips or an outside-the-country
     * message.
     */
    public final void handleUnsupported() {
        if (!ExtendServiceUtil.getInstance(this).isExtendServiceOpen()) {
            BasicServiceEnableControlUtil.getInstance().showOpenDialog(this,
                "basic_service_huaweicard");
            recordStep("unSupport", 1);
            return;
        }

        // A true canFinishOnBack means the handler takes over; only the loading view is hidden.
        if (entranceHandler.canFinishOnBack(this)) {
            LogHuaweiCard.info(TAG, "intercept original business when handle unsupported scene", false);
            hideLoading();
            recordStep("unSupport", 2);
            return;
        }
        // inside the country
        if (HuaweiCardSupportImpl.isChinaAccount(getContext())) {
            if (entrancePresenter != null) {
                recordStep("unSupport", 3);
                // The tips come back through showUnsupportTips.
                entrancePresenter.queryTipsAsync();
            } else {
                recordStep("unSupport", 4);
                finishUnlessIntercepted();
            }
        } else { // outside the country
            recordStep("unSupport", 5);
            showErrorDialog(getString(R.string.huaweicard_not_support_outside_china,
                getString(R.string.huaweicard_title), getString(R.string.huaweicard_title)));
        }
    }

    public final void showUnsupportedTips(TipsInfo info) {
        // A true handleTips means the handler has used the tips itself.
        if (entranceHandler.handleTips(this, info)) {
            LogHuaweiCard.info(TAG, "intercept original business after got unsupported tips", false);
            hideLoading();
            recordStep("discBack", 1);
            return;
        }

        // A null result means the info gave no clickable text, so the generic server message is
        // shown instead.
        SpannableString buildClickableTips = ErrorDialogBaseHandler.buildClickableTips(this, info);
        if (buildClickableTips == null) {
            recordStep("discBack", 2);
            showErrorDialog(getString(R.string.huaweicard_not_support_server,
                getString(R.string.huaweicard_title), VERSION_LOWER, VERSION_UPPER));
        } else {
            recordStep("discBack", 3);
            showErrorDialog(buildClickableTips);
        }
    }

    public final void finishUnlessIntercepted() {
        // A true canShowDialog keeps the activity open after the error dialog closes.
        if (entranceHandler.canShowDialog(this)) {
            LogHuaweiCard.info(TAG,
                "intercept original business after error dialog dismissed", false);
            return;
        }
        finish();
    }

    public final void showErrorTips() {
        String errorText = getString(R.string.bankcard_pos_server_error);
        // The network check overrides the server-error text and records the state for
        // isNetworkAvailable.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            networkAvailable = false;
            errorText = getString(R.string.card_network_fail);
        }

        // A true handleErrorText means the handler shows the error its own way.
        if (entranceHandler.handleErrorText(this, errorText)) {
            LogHuaweiCard.info(TAG,
                "intercept original business when catching error", false);
            hideLoading();
            recordStep("doError", 1);
            return;
        }

        recordStep("doError", 2);
        showErrorDialog(errorText);
    }

    public final void jumpToEntrance() {
        // Third-party phones clear the page stack before going home; in both cases this activity
        // finishes.
        if (ThirdPartyPhone.isThirdPartyPhone()) {
            EntranceJump.clearPagesAndJumpHome(this);
        } else {
            EntranceJump.jumpToHome(this);
        }
        finish();
    }

    public void showUpdateDialog(Object errorContent) {
        hideLoading();
        // Each of the three callbacks records its own upDateDialog code (0 confirm, 1 cancel, 2
        // later) and finishes the activity.
        CommonBaseDialogFragment dialog =
            new CommonBaseDialogFragment("", errorContent,
            getString(R.string.walletbase_confirmation_claim), this::onUpdateConfirm,
            getString(R.string.cancel), this::onUpdateCancel, this::onUpdateLater,
            true);
        showDialogFragment(dialog);
    }

    public final void onUpdateLater(CommonBaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        recordStep("upDateDialog", 2);
        finish();
    }

    public final void onUpdateCancel(CommonBaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        recordStep("upDateDialog", 1);
        finish();
    }

    public final void onUpdateConfirm(CommonBaseDialogFragment dialog) {
        // open bundle package or its download page as needed
        new AppOpenOrDownHelper(mContext, null, APP_DOWNLOAD_ID).openOrDownload();
        dialog.dismissAllowingStateLoss();
        recordStep("upDateDialog", 0);
        finish();
    }

    public final void hideLoading() {
        // Set even when no layout was inflated, so a later initLayout stays a no-op.
        loadingHidden = true;
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    public void showErrorDialog(Object errorContent) {
        hideLoading();
        // The single button lets the handler keep the page open; the other callback,
        // dismissAndFinish, always finishes.
        CommonBaseDialogFragment dialog =
            new CommonBaseDialogFragment("", errorContent, getString(R.string.wb_pass_card_know),
            this::dismissAndCheckIntercept, null, null, this::dismissAndFinish, true);
        showDialogFragment(dialog);
    }

    public final void dismissAndFinish(CommonBaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        finish();
    }

    public final void dismissAndCheckIntercept(CommonBaseDialogFragment dialog) {
        dialog.dismissAllowingStateLoss();
        finishUnlessIntercepted();
    }

    public final void checkLogin() {
        // A true handleOnDestroy means no login is needed, so the flow stops here.
        if (entranceHandler.handleOnDestroy(this)) {
            LogHuaweiCard.info(TAG, "not need to login", false);
            recordStep("unLogin", 1);
            return;
        }

        recordStep("unLogin", 2);
        // On success, the presenter's handleSupportDeal runs the support flow again with the new
        // account; on error, the page finishes.
        AccountManager.getInstance().loginHWAccountNeedPage(getContext(), false, new AccountLoginCallback() {
            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                // Static helpers reach the outer activity, since this and method references inside
                // the callback refer to the anonymous object.
                reportStepFor(EntranceActivity.this, "unLogin", 3);
                if (getEntrancePresenter(EntranceActivity.this) != null) {
                    getEntrancePresenter(EntranceActivity.this).handleSupportDeal();
                }
            }

            @Override
            public void onLoginError(int loginReturnCode) {
                reportStepFor(EntranceActivity.this, "unLogin", 4);
                // runOnUiThread is the activity's method; finishPage then calls the outer finish.
                runOnUiThread(this::finishPage);
            }

            public final void finishPage() {
                finish();
            }
        });
    }

    public final boolean needAuthorization(EntranceEvent event, String source) {
        // Authorization applies only to sources that EntrancePageUtil calls usable, and never to
        // the "LITE" bank id.
        if (!EntrancePageUtil.isUsableStatus(source)) {
            return false;
        }
        if (TextUtils.equals(event.getBankId(), "LITE")) {
            return false;
        }

        // query authorization status on sp
        final String status = CardUsageAgreementManager.getInstance().getAuthorizationStatus(event.getBankId());
        LogHuaweiCard.debug(TAG, "query authorization on sp...|auth: " + status, false);
        // Only a stored status equal to "1" counts as authorized; a missing or other status opens
        // the authorization page.
        return !TextUtils.equals(status, "1");
    }

    public static EntranceActivityPresenter getEntrancePresenter(EntranceActivity activity) {
        return activity.entrancePresenter;
    }

    public static AbsDrainageRouter findRouter(EntranceEvent e, Map<String, AbsDrainageRouter> r) {
        // Missing keys give null, the same as get.
        return r.getOrDefault(e.getFragmentName(), null);
    }

    public final void reportBi(String type) {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        Gson gson = new Gson();
        // The step history is serialized to JSON, e.g. {"init":[...],"support":[...]}, alongside
        // the action and the last step.
        hashMap.put("process", gson.toJson(reportRecords));
        hashMap.put("action", getIntent().getAction());
        hashMap.put("lastStep", lastStep);
        BusinessBiUtil.reportBiWithMap(getApplicationContext(), type, getIntentBankId(), hashMap);
    }

    public final void recordStep(@NonNull String step, int code) {
        // Each call appends one timestamped code to the step's list. For example,
        // recordStep("init", 1) then recordStep("support", 4) gives two keys, each with one entry,
        // and lastStep "support4".
        List<EntranceReportBean> reportBeans = reportRecords.get(step);
        if (reportBeans == null) {
            reportBeans = new ArrayList<>();
        }
        reportBeans.add(new EntranceReportBean(code, System.currentTimeMillis()));
        reportRecords.put(step, reportBeans);
        lastStep = step + code;
    }

    public static void reportStepFor(EntranceActivity activity, String step, int code) {
        // Lets the login callback record steps on the activity.
        activity.recordStep(step, code);
    }

    public final void onUsageAgreementsReloaded(EntranceEvent event, String source) {
        LogHuaweiCard.info(TAG, "reload card usage agreements finished, continue", false);
        // Closes the progress shown during the reload, then dispatches the event again from the
        // start.
        runOnUiThread(this::cancelProgress);
        showEventPage(event, source);
    }
}
