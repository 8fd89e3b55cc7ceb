/*
 * Runs one bind-card step: it shows a progress fragment, registers an install-result callback with
 * BankCardManager, and then sends the user to a success, activation or error path depending on the
 * outcome. Results arrive by two routes: the progress fragment calls onBindSuccessEnd, and the
 * event dispatcher delivers personalization events to onEventCallBack. Both routes end in
 * handleBindSuccess or handleBindError. The callbacks and logPrefix are static, so they are shared
 * across activity instances. The callbacks hold weak references that onRestart re-points at the
 * current instance. parseIntentParams must run first, because it builds logPrefix and the fields
 * that every later step reads.
 */
package com.huawei.wallet.bankcard.router.cupopeninstall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.server.card.errorcode.ErrorUMPSCode;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.ActiveCardActivity;
import com.huawei.nfc.carrera.ui.bindcard.BindCardBaseProgressFragment;
import com.huawei.nfc.carrera.ui.bindcard.BindCardProgressFragment;
import com.huawei.nfc.carrera.ui.bindcard.ShownBindSuccessEndListener;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.batchbindcard.util.BatchCardUtil;
import com.huawei.wallet.bankcard.blockexp.util.BlockExpUtil;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.devicemanager.util.BankCardUtil;
import com.huawei.wallet.bankcard.router.BankCardManager;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindBusinessInfo;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.eventbus.BusEvent;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.overseas.delete.NullifyCardResultCallback;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the success listener of its progress fragment and as a listener for
 * "BindCardActivity.IEvent". The nested static callbacks write back into its fields through the
 * static setters at the bottom.
 */
public class BindOpenInstallCupActivity extends NFCBaseActivity implements ShownBindSuccessEndListener, IEventListener {
    /**
     * Tag under which onCreate adds the progress fragment. restoreState, reportBackPressed and
     * InstallBack all look the fragment up by this same string, so all four places must agree.
     */
    public static final String PROCESS_FRAGMENT_TAG = "process_fragment";

    public static final String TAG = BindOpenInstallCupActivity.class.getSimpleName();

    /**
     * bi log.
     */
    public CardBiInfo cardBiInfo = new CardBiInfo();
    /**
     * Static, so it is shared by every instance and readable from the nested callbacks through
     * getLogPrefix. It is null until parseIntentParams builds it from the bind start timestamp.
     */
    public static String logPrefix;
    /**
     * Read from the intent extras, defaulting to "" when absent. It is also restored from saved
     * state.
     */
    public String issuerId;
    public String refId;
    /**
     * Set only when the asynchronous issuer query in parseIntentParams succeeds, or by
     * restoreState. Until then it is null, and it is passed along as null if success arrives
     * first.
     */
    public String issuerName;
    public String lastDigits;
    /**
     * Filled by InstallBack on result -106, or fetched lazily by refId in jumpToActiveCard.
     */
    public TACardInfo taCardInfo;
    public QuickBindIssuerInfo quickBindIssuerInfo;
    public BankIssuerInfo bankIssuerInfo;
    /**
     * Replaced with BankCardManager's callback field each time NullifyCardResultCall reports a
     * result.
     */
    public static CommonCallBack<String, String> bindCallBack;
    /**
     * Guard that lets success be handled only once, since both the fragment callback and the
     * personalization event can report it.
     */
    public boolean activated = false;
    /**
     * Static holders that outlive a single activity instance. onCreate replaces them, onRestart
     * re-points them, and onDestroy unregisters installBack only if it still refers to the
     * instance being destroyed.
     */
    public static NullifyCardResultCall nullifyCallback = null;
    public static InstallBack installBack = null;

    /**
     * Routes a successful bind by entrance type. Type 500014 goes to card activation. Type 74
     * refreshes to the swipe card, and type 75 just closes. Any other type opens a result screen,
     * either the convergence screen when quickBindIssuerInfo was supplied or the plain success
     * activity, and then finishes.
     */
    private void handleBindSuccess() {
        if (activated) {
            LogC.i(TAG, logPrefix + "Ingore this activation.", false);
            return;
        } else {
            activated = true;
        }

        LogC.i(TAG, logPrefix + "bindCardSuccess entranceType: "
                + cardBiInfo.getEntranceType());
        if (cardBiInfo.getEntranceType() == 500014) {
            jumpToActiveCard();
        } else if (cardBiInfo.getEntranceType() == 74) {
            // Looks up the combination card by refId. If none is found, cardId stays "" and is
            // still passed to the refresh below.
            BaseCardInfo card = DBCombinationBankCardManager.getInstance(this).queryCombinationByProduct(refId);
            String cardId = "";
            if (card != null) {
                LogC.i(TAG, logPrefix + "getCardByRefId not null.", false);
                cardId = card.getWalletCardId();
            }

            // finish is handed to the helper as a method reference instead of being called here,
            // so closing this activity is left to that helper.
            CardDetailJumpUtil.refreshBankCardToSwipeCard(this, cardId, this::finish);
            // Returns early so the shared finish() at the end of the else branch is not reached
            // for this entrance type.
            return;
        } else if (cardBiInfo.getEntranceType() == 75) {
            finish();
            return;
        } else {
            if (quickBindIssuerInfo != null) {
                ConvergenceBindCardReportUtils.reportWithInfo(cardBiInfo, TAG,
                        "success startConvergenceNoCardNumResultActivity",
                        quickBindIssuerInfo.getBankName(), quickBindIssuerInfo.getBankInsId(), 1, quickBindIssuerInfo.getCardTypeInt());
                QuickBindBusinessInfo businessInfo = new QuickBindBusinessInfo();
                businessInfo.setIssuerInfo(quickBindIssuerInfo);
                businessInfo.setCardValidity(lastDigits);
                businessInfo.setBiInfo(cardBiInfo);
                businessInfo.setAgreementShown(true);
                // Passes 1 and refId along with the business info built from the intent data.
                Token2OneCardUtils.startConvergenceNoCardNumResultActivity(this, businessInfo, 1, refId, null);
            } else {
                // The success screen is addressed by package and class name strings rather than a
                // class literal, so the target is resolved only when the intent starts.
                SafeIntent intent = new SafeIntent(new Intent());

                intent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity");

                intent.putExtra("issuer_id", issuerId);
                intent.putExtra("issuer_name", issuerName);
                intent.putExtra("refId", refId);
                intent.putExtra("key_bi_info", cardBiInfo);
                intent.putExtra("KEY_SHOULD_SET_DEFAULT_PAY_SERVICE_AFTER_BIND_CARD", true);
                LogC.i(TAG, logPrefix + " jump to BindCardSuccessActivity.", false);
                SafeStartActivityUtil.startActivityPlain(this, intent);
            }

            // Runs after either result screen is started, so this activity never stays under it.
            finish();
        }
    }

    /**
     * Acts on the operate type taken from ErrorInfo. Types -7, 1, 5 and any unlisted value close
     * the activity. Types 6 and 7 dial a fixed number, and type 4 contacts via bankIssuerInfo. For
     * 4, 6 and 7 the activity stays open.
     */
    private void handleBindError(int errorCode) {
        switch (errorCode) {
            case -7:
            case 1:
            case 5:
                LogC.i(TAG, logPrefix + "BindOpenInstallCupActivity error = -7", false);
                closeActivity();
                break;
            case 6:
                BankCardUtil.dial(getApplicationContext(),
                        "95516");
                break;
            case 7:
                // 客服电话
                BankCardUtil.dial(getApplicationContext(),
                        "4001234567");
                break;
            case 4:
                // bankIssuerInfo is only set when the issuer query in parseIntentParams returned
                // code 0 with data, so here it may still be null.
                BankCardUtil.contactToServerByIssuerInfo(bankIssuerInfo);
                break;
            default:
                LogC.i(TAG, logPrefix + "error operate type, jump to card list", false);
                closeActivity();
                break;
        }
    }

    /**
     * Returns false only when the intent carries no extras, and onCreate then finishes. Missing
     * string extras become "". The issuer-name lookup is started but not awaited, so true is
     * returned before issuerName and bankIssuerInfo are known.
     */
    private boolean parseIntentParams() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getExtras();

        if (bundle == null) {
            LogC.e(TAG, logPrefix + " bundle empty.", false);
            return false;
        }

        issuerId = bundle.getString("issuer_id", "");
        refId = bundle.getString("refId", "");
        lastDigits = bundle.getString("last_digits","");
        // The instanceof check also skips a missing (null) value, leaving quickBindIssuerInfo
        // unchanged.
        Serializable issuerInfo = bundle.getSerializable("quickBindIssuerInfo");
        if (issuerInfo instanceof QuickBindIssuerInfo) {
            quickBindIssuerInfo = (QuickBindIssuerInfo) issuerInfo;
        }
        cardBiInfo = CardBiInfo.getCardBiInfo(bundle);
        LogC.i(TAG, cardBiInfo.getBindCardStartTimestamp() + " initparam .", false);
        // Every later log line in this activity and its callbacks is prefixed with this value,
        // keyed by the bind start timestamp.
        logPrefix = "WalletProcess|BindCard|"
                + cardBiInfo.getBindCardStartTimestamp() + "|BindOpenInstallCupCard|";

        Router.getCardInfoManager(this).queryBankIssuerInfo(issuerId,
                (resultCode, info) -> {
                    LogC.i(TAG, logPrefix + "Query bank issuer info end for contact "
                            + "to server, resultCode " + resultCode, false);
                    if (resultCode == 0 && info != null) {
                        bankIssuerInfo = info;
                        issuerName = info.getIssuerName();
                    }
                });
        LogC.i(TAG, logPrefix + "init param ", false);
        return true;
    }

    /**
     * Treats the card as already active when its TA status is one of four fixed codes. A null
     * taCardInfo counts as not active.
     */
    private boolean isCardActivited() {
        if (taCardInfo == null) {
            return false;
        } else {
            int status = taCardInfo.getCardStatus();
            return 96 == status
                    || 2 == status
                    || 95 == status
                    || 93 == status;

        }
    }

    /**
     * Gets the TA card info by refId if InstallBack has not already set it. It finishes silently
     * when the card is unknown, and shows a toast and finishes when the card is already active.
     * Otherwise it starts ActiveCardActivity with issuerMode 13 and this class's TAG as
     * start_mode, reports the step, and finishes.
     */
    private void jumpToActiveCard() {
        if (taCardInfo == null) {
            taCardInfo = WalletTaManager.getOrInitInstance(this).getCardInfoByRefId(refId);
        }
        if (taCardInfo == null) {
            LogC.e(TAG, logPrefix + "Jump to ActiveCardActivity, card info not found.", false);
            finish();
            return;
        }
        if (isCardActivited()) {
            SecureKeyboardUtil.showToast(this,
                    getString(R.string.nfc_card_allready_activited));
            finish();
            return;
        }

        SafeIntent activeCardIntent = new SafeIntent(new Intent());
        activeCardIntent.setClass(this, ActiveCardActivity.class);
        activeCardIntent.putExtra("refId", refId);
        activeCardIntent.putExtra("issuerMode", 13);
        activeCardIntent.putExtra("issuer_id", issuerId);
        activeCardIntent.putExtra("issuer_name", issuerName);
        activeCardIntent.putExtra("key_bi_info", cardBiInfo);
        // Reads the card type after the null check above, so taCardInfo is non-null here.
        activeCardIntent.putExtra("card_type", taCardInfo.getCardType());
        activeCardIntent.putExtra("start_mode", TAG);
        LogC.i(TAG, logPrefix + "Jump to ActiveCardActivity.", false);

        SafeStartActivityUtil.startActivityPlain(this, activeCardIntent);
        HiReportServerUtil.reportTrackEventWithCode(this, "BindCardActivity",
                "next_step", "start_ActiveCardActivity",
                null, issuerName, issuerId, taCardInfo.getCardType());

        finish();
    }

    /**
     * Only logs which page the user left. A visible fragment under PROCESS_FRAGMENT_TAG is logged
     * as "BindCardInputFragment"; a missing or hidden one is logged as "BindCardProgressFragment".
     */
    private void reportBackPressed() {
        Fragment bindCardProcessFragment = getSupportFragmentManager().findFragmentByTag(
                PROCESS_FRAGMENT_TAG);
        String page = (bindCardProcessFragment != null && bindCardProcessFragment.isVisible()
                ) ? "BindCardInputFragment"
                : "BindCardProgressFragment";
        LogC.i(TAG, logPrefix + " reportIssueCardProcessBIOnBackPressd." + page, false);
    }

    /**
     * Reads back the keys written in onSaveInstanceState. The FragmentManager brings back the
     * progress fragment after recreation, so it is looked up, not created. Its success listener is
     * set again so reports reach this new activity instance, and then it is shown.
     */
    private void restoreState(Bundle bundle) {
        LogC.i(TAG, "restoreBundleState ", false);
        SafeBundle safeBundle = new SafeBundle(bundle);
        refId = safeBundle.getString("refId");
        issuerId = safeBundle.getString("issuer_id");
        issuerName = safeBundle.getString("issuer_name");
        cardBiInfo = CardBiInfo.getCardBiInfo(bundle);
        Serializable  issuerInfo =  safeBundle.getSerializable("quickBindIssuerInfo");
        if (issuerInfo instanceof QuickBindIssuerInfo){
            quickBindIssuerInfo = (QuickBindIssuerInfo) issuerInfo;
        }
        Fragment dialogFragment = (BindCardProgressFragment) getSupportFragmentManager()
                .findFragmentByTag(PROCESS_FRAGMENT_TAG);
        BindCardProgressFragment progressFag = (BindCardProgressFragment) dialogFragment;
        progressFag.setSuccessListener(this);
        getSupportFragmentManager().beginTransaction().show(dialogFragment).commit();
    }

    /**
     * Shared exit used by handleBindError for closing cases.
     */
    private void closeActivity() {
        finish();
    }


    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    /**
     * bindResult 0 means success. Any other value hands the error's operate type to
     * handleBindError.
     */
    @Override
    public void onBindSuccessEnd(int bindResult, @NonNull ErrorInfo errorInfo, int defaultCard) {
        LogC.i(TAG, logPrefix + "Bind card end, bindResult: "
                + bindResult, false);
        if (bindResult == 0) {
            handleBindSuccess();
        } else {
            handleBindError(errorInfo.getOperateType());
        }
    }

    /**
     * When BatchCardUtil.isStatus74Or75 reports true for the entrance type, back presses are
     * ignored. Otherwise the default back handling runs before the exit is logged.
     */
    @Override
    public void onBackPressed() {
        if (BatchCardUtil.isStatus74Or75(cardBiInfo.getEntranceType())) {
            return;
        }

        super.onBackPressed();
        reportBackPressed();
    }

    /**
     * Order matters: parseIntentParams builds logPrefix and the fields used later, so it runs
     * before listener registration. The static callbacks are replaced and installBack is
     * registered before any fragment starts work. A fresh start adds the progress fragment with
     * the intent extras as arguments; a recreation restores instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_activity_bind_card_layout);
        UiUtil.applyCurrentPadding(findViewById(R.id.root));
        if (!parseIntentParams()) {
            finish();
            return;
        }
        LogC.i(TAG, logPrefix + " onCreate pay change bind card.", false);
        // Registered under the same key that onDestroy unregisters.
        EventDispatchManager.getInstance().register("BindCardActivity.IEvent",this);
        LogC.d(TAG, logPrefix + " install applet.", true);
        nullifyCallback = new NullifyCardResultCall(this);
        installBack = new InstallBack(this);
        BankCardManager.getInstance(this).setInstallCallback(installBack);

        // Entrance types accepted by isStatus74Or75 get no header; all others get the
        // add-bank-card title.
        if (BatchCardUtil.isStatus74Or75(cardBiInfo.getEntranceType())) {
            hideHead();
        } else {
            setTitle(getResources().getString(R.string.nfc_add_bank_card));
        }
        // After recreation the FragmentManager already holds the fragment, so adding a new one
        // here would stack a second copy.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            return;
        }

        BindCardProgressFragment bindCardProgressFragment = new BindCardProgressFragment(this);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        bindCardProgressFragment.setArguments(safeIntent.getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.bind_container,
                bindCardProgressFragment, PROCESS_FRAGMENT_TAG).commit();
        bindCardProgressFragment.showProgress();

    }

    /**
     * Finishes any SwipeActivity unless the entrance type is 74, the path that refreshes into the
     * swipe card. The install callback is cleared only if installBack still points at this
     * instance, so a newer instance's registration is not wiped.
     */
    @Override
    public void onDestroy() {
        LogC.i(TAG, logPrefix + "onDestroy", false);
        super.onDestroy();
        if (cardBiInfo.getEntranceType()
                != 74) {
            WalletActivityManager.finishActivitiesByClassName(
                    "com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        }

        EventDispatchManager.getInstance().
                unregister("BindCardActivity.IEvent");
        if (installBack != null && installBack.activityRef.get() == this) {
            BankCardManager.getInstance(this).setInstallCallback(null);
        }
    }

    /**
     * Handles only the personalization event with a non-null payload, which is cast to Bundle.
     * Matching refIds decide success or failure here. A failure builds an ErrorInfo from the
     * looked-up list (index 0 code, 1 string resource, 2 result code) and passes bindResult 1,
     * which forces the error branch of onBindSuccessEnd.
     */
    @Override
    public void onEventCallBack(IEventType iEventType, Object o) {
        LogC.i(TAG, logPrefix + "onEventCallBack  iEventType  " + iEventType, false);
        if (iEventType == IEventType.TYPE_NOCARD_ADDCARD_PESONIZED && o != null) {
            SafeBundle bundle = new SafeBundle((Bundle) o);
            String refIdResult = bundle.getString("personalized_refid");
            boolean result = bundle.getBoolean("personalized_result");
            // This activity's refId and the result are written into the bundle before it is
            // forwarded on the bus below.
            bundle.putString("refId", refId);
            bundle.putBoolean("result", result);
            if (TextUtils.equals(refId, refIdResult)) {
                if (result) {
                    LogC.i(TAG, logPrefix + "bind card IEvent true", false);
                    handleBindSuccess();
                }else {
                    LogC.i(TAG, logPrefix + "bind card IEvent false", false);
                    List<Integer> errorCodeList =
                            ErrorUMPSCode.lookupErrorCodes("nfc.cardRoll",
                                    1);
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setCode(String.valueOf(errorCodeList.get(0)));
                    errorInfo.setDescription(getString(errorCodeList.get(1)));
                    errorInfo.setResultCode(errorCodeList.get(2));
                    onBindSuccessEnd(1, errorInfo, 0);
                }
            }
            // Posted for every personalization event, including ones whose refId does not match
            // this activity.
            EventBus.getDefault().post(
                    new BusEvent<>(11, bundle));
        }
    }

    /**
     * Same entrance-type guard as onBackPressed, applied to the toolbar return arrow.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        if (BatchCardUtil.isStatus74Or75(cardBiInfo.getEntranceType())) {
            return;
        }

        super.onHomeRetrunArrowClick();
        reportBackPressed();
    }

    /**
     * A later onCreate may have re-pointed the shared static callbacks at another instance. Here
     * they are pointed back at this activity, and installBack is registered again with
     * BankCardManager.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (installBack != null) {
            LogC.i(TAG, "onRestart  installBack is not null", false);
            installBack.resetActivity(this);
            BankCardManager.getInstance(this).setInstallCallback(installBack);
        }

        if (nullifyCallback != null) {
            LogC.i(TAG, "onRestart  nullifyCardResultCall is not null", false);
            nullifyCallback.resetActivity(this);
        }
    }

    /**
     * Writes exactly the keys restoreState reads. quickBindIssuerInfo is skipped when null, which
     * restoreState's instanceof check tolerates.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogC.i(TAG, "on save state", false);
        outState.putString("refId", refId);
        outState.putString("issuer_id", issuerId);
        outState.putString("issuer_name", issuerName);
        outState.putParcelable("key_bi_info", cardBiInfo);
        if (quickBindIssuerInfo != null){
            outState.putSerializable("quickBindIssuerInfo", quickBindIssuerInfo);
        }
    }

    public static String getLogPrefix(){
        return logPrefix;
    }
    /**
     * 删卡之后的删卡失败回调
     */
    public static class NullifyCardResultCall implements NullifyCardResultCallback {
        public WeakReference<BindOpenInstallCupActivity> activityRef;
        public NullifyCardResultCall(BindOpenInstallCupActivity instance) {
            activityRef = new WeakReference<>(instance);
        }
        public void resetActivity(BindOpenInstallCupActivity instance) {
            activityRef = new WeakReference<>(instance);
        }

        @Override
        public void onResult2(int resultCode, ErrorInfo errorInfo) {
            LogC.e(TAG, getLogPrefix() + "deleteCard | resultCode = " + resultCode, false);
            BindOpenInstallCupActivity activity = activityRef.get();
            // If the activity has been collected, the result is only logged.
            if (activity != null) {
                setBindCallBack(BankCardManager.getInstance(activity).getCallbackField());
                if (getBindCallBack() != null) {
                    getBindCallBack().onResult3(4, String.valueOf(resultCode), null);
                }
            } else {
                LogC.e(TAG, getLogPrefix() + "nullifyResultCallback null", false);
            }
        }
    }
    /**
     * Receives install results from BankCardManager. -106 stores the refId and TA card info and
     * reports success. -107 posts an error built from the bundle and block-list source. -105 with
     * httpCode 0 only stores refId. -100, -105 with another httpCode, and unlisted codes fall to
     * the shared failure path after the switch.
     */
    public static class InstallBack implements CommonCallBack<Integer, Bundle> {
        public WeakReference<BindOpenInstallCupActivity> activityRef;
        public  InstallBack (BindOpenInstallCupActivity instance) {
            activityRef = new WeakReference<>(instance);
        }
        public void resetActivity(BindOpenInstallCupActivity instance) {
            activityRef = new WeakReference<>(instance);
        }

        @Override
        public void onResult3(int resultCode, Integer httpCode, Bundle data) {
            SafeBundle d = new SafeBundle(data);
            // Local refId taken from the result bundle, separate from the activity field. It feeds
            // setRefId and the nullify call below.
            String refId = d.getString("refId");
            String des = d.getString("des");
            int blockListSource = d.getInt("blockListSource");
            LogC.i(TAG, getLogPrefix() + " installResultCallback"
                    + resultCode + ", httpCode = " + httpCode, false);
            BindOpenInstallCupActivity activity = activityRef.get();
            if (activity != null) {
                BindCardBaseProgressFragment processFragment =
                        (BindCardProgressFragment) activity.getSupportFragmentManager()
                                .findFragmentByTag(PROCESS_FRAGMENT_TAG);
                // Without the progress fragment there is nowhere to show the result, so it is
                // dropped.
                if (processFragment == null) {
                    return;
                }
                ErrorInfo errorInfo = null;
                switch (resultCode) {
                    case -106:
                        LogC.d(TAG, getLogPrefix() + " processFragment is not null", false);
                        setRefId(activity, refId);
                        setTaCardInfo(activity, WalletTaManager.getOrInitInstance(activity).getCardInfoByRefId(refId));
                        processFragment.reportBindSuccess(getIssuerId(activity), 2);
                        return;
                    case -107:
                        errorInfo = new ErrorInfo();
                        errorInfo.setCode(String.valueOf(httpCode));
                        errorInfo.setDescription(des);
                        errorInfo.setTitle(activity.getString(R.string.bankcard_add_failed));
                        BlockExpUtil.fillErrorInfo(activity, errorInfo, blockListSource);
                        processFragment.showAnimation();
                        processFragment.postErrorMessage(errorInfo);return;
                    case -105:
                        if (httpCode == 0) {
                            setRefId(activity, refId);
                            return;
                        }
                        // a non-zero http code is handled as a failure below
                    case -100:
                        // Reuses the ErrorInfo sent in the bundle when present, otherwise starts
                        // an empty one.
                        final Serializable errorInfoSerializable = d.getSerializable("errorInfo");
                        if (errorInfoSerializable instanceof ErrorInfo) {
                            errorInfo = (ErrorInfo) errorInfoSerializable;
                        } else {
                            errorInfo = new ErrorInfo();
                        }
                        errorInfo.setCode(String.valueOf(httpCode));
                        OpenCardInfo openCardInfo = new OpenCardInfo();
                        openCardInfo.setCardName(getIssuerId(activity));
                        openCardInfo.setOpenType(2);
                        // httpCode is replaced by the mapped value. From here on, the ErrorInfo
                        // code keeps the raw value, while the result code, the title, the button
                        // and the -28 check below all use the mapped one.
                        httpCode = ErrorInfoUtil.checkApplyCardResponse(httpCode, openCardInfo);
                        errorInfo.setResultCode(httpCode);
                        break;
                    default:
                        break;
                }

                processFragment.showAnimation();
                // For unlisted result codes errorInfo is still null here, so the object used below
                // is the one this helper returns.
                errorInfo = ErrorInfoUtil.dealBindCardErrorCode(activity, httpCode, errorInfo);
                errorInfo.setTitle(BankCardUtil.getBindFailedMessage(httpCode));
                errorInfo.setButtonText(BankCardUtil.getBindFailedButtonText(errorInfo.getOperateType()));
                processFragment.postFailureMessage(errorInfo);

                // Only when the mapped code is -28 is the card with the bundle's refId nullified.
                // Its result goes to the static nullifyCallback.
                if (-28 == httpCode) {
                    BankCardOperateLogic.getOrCreateInstance(activity).nullifyCard(refId,
                            13, null,
                            getNullifyCallback(), "HandSet");
                }
            } else {
                LogC.i(TAG, getLogPrefix() + "InstallBack installResultCallback, mBindCardAcitivityReference get is null.", false);
            }
        }
    }
    /**
     * Static setters and getters used by the nested callbacks to reach instance fields. The
     * setters return the value they assign.
     */
    public static String setRefId(BindOpenInstallCupActivity activity , String value){
      return   activity.refId = value;
    }
    public static TACardInfo setTaCardInfo(BindOpenInstallCupActivity activity , TACardInfo cardInfo){
      return   activity.taCardInfo = cardInfo ;
    }
    public static String  getIssuerId(BindOpenInstallCupActivity activity){
        return  activity.issuerId;
    }
    /**
     * Returns the shared callback created in onCreate; it is null before any instance has been
     * created.
     */
    public static NullifyCardResultCall getNullifyCallback() {
        return nullifyCallback;
    }
    /**
     * 业务回调
     */
    public static CommonCallBack getBindCallBack() {
        return bindCallBack;
    }
    /**
     * Overwrites the shared callback and returns it; NullifyCardResultCall calls this before each
     * forward.
     */
    public static CommonCallBack setBindCallBack(CommonCallBack callBack){
     return  bindCallBack = callBack;
    }
}
