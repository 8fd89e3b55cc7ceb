/*
 * Runs one card-opening attempt inside its host activity. It reads card and pass identifiers from
 * the launch intent or from the activity's switch bundle, shows a BindCardProgressFragment, and
 * picks an opening path from fromFlag. Those paths call white-card, access-card, standard-card and
 * activation managers, whose callbacks store the resulting aid in this fragment and report success
 * or failure to the progress fragment. Once the progress fragment has finished showing success it
 * calls onShownBindSuccessEnd, which moves on to a detail, empower, shortcut, third-party or
 * next-fragment screen. State is shared through this fragment's public fields and the host
 * activity's flags and switch bundle, so initParams must run before any open path starts.
 */
package com.huawei.wallet.accesscard.ui.cardopenfragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.CardPackageDataUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.api.ShownBindSuccessEndListener;
import com.huawei.wallet.accesscard.api.SuperAccessStartActivityCallback;
import com.huawei.wallet.accesscard.business.access.click.AccessCardClickManager;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.route.AccessCardRouter;
import com.huawei.wallet.accesscard.route.SuperAccessCardApi;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.accesscard.ui.AccessCardSetShortcutActivity;
import com.huawei.wallet.accesscard.ui.BindCardProgressFragment;
import com.huawei.wallet.accesscard.ui.WhiteCardEmpowerActivity;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.accesscard.util.AccessWeakDataUtils;
import com.huawei.wallet.accesscard.util.CampusCardUtil;
import com.huawei.wallet.accesscard.util.HotelCardUtils;
import com.huawei.wallet.accesscard.util.StatusBarUtil;
import com.huawei.wallet.accesscard.util.WhiteCardUtil;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.card.Address;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.constant.CampusPassTypeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ReserveInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.ThirdAppUrlInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passtrusteeship.BackupRecoveryUtil;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.accesscard.entity.ResultInfo;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.OpenAccessCallback;
import com.huawei.wallet.passcommon.business.whitecard.ActiveCardManger;
import com.huawei.wallet.passcommon.business.whitecard.WhiteCardActivator;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.base.ResultCallBack;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardAidCallback;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.StandardCardOperator;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.util.PassCardInfoUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the ShownBindSuccessEndListener of its own progress fragment, so the screen that
 * follows a successful open is chosen here and not in the progress fragment.
 */
public class AnalogAccessCardFragment extends BaseAccessCardFragment
        implements ShownBindSuccessEndListener {
    public static final int CARD_TYPE_AUTH = 3;

    public static final int ERROR_CODE_UNKNOWN = -1;

    public static final int ERROR_CODE_NETWORK = -2;

    /**
     * These are the what codes handled by handler. They carry the result of the background open
     * that doOpenAmberActive runs back to the main thread.
     */
    public static final int MSG_OPEN_SUCCESS = 100;

    public static final int MSG_OPEN_FAILED = 101;

    public static final int STATUS_SUCCESS = 0;

    public static final int STATUS_FAILED = 1;

    public static final String TAG = "AnalogAccessCardFragment";

    public static final String PROCESS_FRAGMENT_TAG = "process_fragment";

    /**
     * This is the request code for the copy-encryption-card activity that superAccessCallback
     * starts. The host activity receives that result, not this fragment.
     */
    public static final int REQUEST_CODE_COPY_CARD = 1001;

    /**
     * Set by prepareCardResources. It is false for fromFlag 3, 11 and 13, and true for every other
     * flag.
     */
    public boolean needsResourceLoad;

    /**
     * Created lazily by onSetupComplete and then reused. Every open path and callback reports to
     * this instance, and some of them skip their report when it is still null.
     */
    public BindCardProgressFragment processFragment;

    /**
     * Read from the intent extra "fromFlag", with -1 when the extra is absent. It selects the
     * source of the parameters in initParams, the title, the open path in dispatchOpenCard and the
     * follow-up screen in onShownBindSuccessEnd.
     */
    public int fromFlag;

    public String nfcType;

    /**
     * This single entity is filled by startOpenAccessCard and then handed to the super-access
     * claim or to addAccessCardPass.
     */
    public ClaimAccessCardEntity claimEntity = new ClaimAccessCardEntity();

    public boolean autoEntranceFlag = false;

    public String cellKey;

    /**
     * Built only when parseCommunityInfoReport finds a "communityInfo" object. Otherwise it stays
     * null, and the community reports receive null or fall back to an address looked up by aid.
     */
    public Address address;

    public String communityEventType;

    public boolean isSupportCommunity = false;

    public JSONObject communityInfoReport;

    /**
     * Receives the result of the super access card screen started from onShownBindSuccessEnd.
     * Result code 2 with any operation other than "activate" starts a card copy. Every other
     * result continues to the open-card fragment or to the card detail.
     */
    public SuperAccessStartActivityCallback superAccessCallback =
            new SuperAccessStartActivityCallback() {
                @Override
                public void onStartActivityResult(int resultEsactCode, String cardOpType) {
                    // The aid is refreshed from the super access card API before either branch
                    // uses it, because that screen may have created or picked a different card
                    // than the one this fragment opened.
                    SuperAccessCardManagerApi mSuperAccessCardManagerApi =
                            Router.getSuperAccessCardManagerApi(activity);
                    if (mSuperAccessCardManagerApi != null) {
                        aid = mSuperAccessCardManagerApi.getAid();
                    }
                    // For example, code 2 with "copy" falls through to the copy intent, while code
                    // 2 with "activate", or code 0 with any operation, takes this branch.
                    if (resultEsactCode != 2
                            || TextUtils.equals("activate", cardOpType)) {
                        // The same three checks appear in onShownBindSuccessEnd. When all three
                        // pass, the user is sent to fragment type 5 through openCardOperation.
                        // Otherwise the user goes straight to the card detail for the aid.
                        if (IntelligentSwitchCardUtil.isIntelligentSwitchSupported(activity)
                                && !StandardCardOperator.isStandardCard(issuerId)
                                && AccountComonUtil.isAccountLogin()) {
                            openCardOperation();
                        } else {
                            OneCardClickListenerUtil.jumpToCardDetail(activity, aid);
                        }
                        return;
                    }

                    // Starts from a copy of the host activity's intent, so the copy screen
                    // receives the original extras in addition to the target aid and the start
                    // source.
                    SafeIntent copyCardIntent =
                            new SafeIntent(activity.getIntent());
                    copyCardIntent.setPackage(activity.getPackageName());
                    copyCardIntent.setClassName(
                            activity.getPackageName(),
                            "com.huawei.wallet.superaccesscard.ui.activity"
                                    + ".CopyEncryptionCardProgressActivity");
                    copyCardIntent.putExtra(
                            "target_super_access_card_aid", aid);
                    copyCardIntent.putExtra("start_activity_from",
                            "from_super_access_open_card");
                    SafeIntent safeIntent =
                            new SafeIntent(copyCardIntent);
                    SafeStartActivityUtil.startActivityForResult(
                            activity, safeIntent, REQUEST_CODE_COPY_CARD);
                }
            };

    /**
     * Cleared only before switching to WhiteCardEmpowerActivity, so that onDestroyView keeps the
     * open-card data for that next screen.
     */
    public boolean shouldCleanOnDestroy = true;

    /**
     * Written by doOpenAmberActive on a pool thread just before it sends MSG_OPEN_FAILED. The
     * message queue hands the handler the value from that same attempt.
     */
    public int activeResult;

    /**
     * This handler is created on the thread that constructs the fragment, normally the main
     * thread. It moves background open results onto that thread before the progress fragment is
     * touched.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler =
            new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case MSG_OPEN_SUCCESS:
                            if (processFragment != null) {
                                processFragment.onBindSuccess();
                            }
                            break;
                        case MSG_OPEN_FAILED:
                            // The failure code passed here is the last result from activeForAmber,
                            // not an ErrorInfo. This is why the Amber path does not go through
                            // createErrorInfo.
                            if (processFragment != null) {
                                processFragment.onWriteCardFailed(
                                        activeResult);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };

    public int pendingErrorCode = -1;

    public int enterance;

    public String cid;

    public int activeCardType;

    public String sak;

    public String cardType;

    /**
     * The card's aid. It is filled asynchronously by whichever callback finishes first: the aid
     * callback, an issue or add-pass result, the activation result, or superAccessCallback. The
     * success handlers read it afterwards, so it can be empty if no callback provided it.
     */
    public String aid;

    public String defaultHomeName;

    public String colorResName;

    public String drawableResName;

    public String cardInfo;

    public String radioInfo;

    /**
     * This is the pass type that drives most decisions: the title, resource choice, car key and
     * standard card checks, and analytics. startOpenAccessCard can overwrite it with
     * this.passTypeId for standard cards.
     */
    public String issuerId;

    /**
     * Starts as an empty string rather than null. When it is still empty, startOpenAccessCard
     * takes the server issue path and afterwards replaces it with the default access pass type.
     */
    public String passTypeId = "";

    public String copyCardType;

    public String serialNumber;

    public int sectorContentType;

    public int supportCopy;

    public int nfcAddCardType;

    public String existPassId;

    public String encryptCommunityKey;

    public String superAccessCardInfo;

    public String uid;

    public long cardRequestId;

    /**
     * Computed at the end of initParams from issuerId and existPassId. It decides whether setup
     * can start without NFC and whether fromFlag 3, 5 and 11 use the Amber path.
     */
    public boolean isJweCloudCard;

    /**
     * Set together with the activity's openCardSuccess just before dispatch. A repeated
     * onSetupComplete can then only re-show progress and cannot start a second open.
     */
    public boolean blankCardOpened = false;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // The view is inflated first, but initViews works on the host activity and not on this
        // view. As a result, parameters and the open flow are set up before the view is returned.
        final View view =
                inflater.inflate(R.layout.activity_analog_access_card, container, false);
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogC.infoSecure(TAG, "onDestroyView(): start", false);
        // Resources are released on every destroy of the view. Only clearing the open-card data
        // depends on shouldCleanOnDestroy.
        AccessCardUtils.releaseResource(activity);
        if (shouldCleanOnDestroy) {
            AccessCardUtils.clearOpenCardData(activity);
        }
        LogC.infoSecure(TAG, "onDestroyView(): end", false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initViews() {

        LogC.infoSecure(TAG, "initViews:  start", false);
        // Status bar and activity styling are applied before parameter parsing. The styling
        // therefore stays in place even when parsing fails and the fragment is popped.
        StatusBarUtil.setContentFitsSystemWindows(activity, false);
        setStatusBarStyle(activity);
        AccessCardUtils.initActivityStyle(activity);
        // On bad parameters the fragment is removed from the back stack and neither NFC
        // initialisation nor the open flow runs.
        if (!initParams()) {
            LogC.debug(TAG, "initParams() fail...");
            activity.getFragmentManager().popBackStack();
            return;
        }

        LogC.debug(TAG, "onCreate rebind card.");
        AccessCardUtils.initActivityNfc(activity);
        // Setup starts at once for non-JWE cards, for car keys, or when NFC is already on. A JWE
        // cloud card with NFC off and no car key is not started here.
        if (!isJweCloudCard || NfcUtil.isNfcEnabled(activity)
                || CarKeyUtil.isCarKey(issuerId)) {
            onSetupComplete();
        }
        LogC.infoSecure(TAG, "initViews:  end", false);
    }

    /**
     * Paints the action bar white and asks for dark status bar icons over a light bar. In dark
     * mode the icon flag is dropped, and the later block repaints both the status bar and the
     * action bar black. The order matters, because the dark-mode block overrides the white
     * background set first.
     */
    @SuppressLint("InlinedApi")
    public static void setStatusBarStyle(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        Window window = activity.getWindow();
        actionBar.setBackgroundDrawable(new ColorDrawable(
                activity.getResources()
                        .getColor(com.huawei.base.R.color.wallet_white, null)));
        window.getDecorView().setSystemUiVisibility(
                BaseActionBarUtil.isDarkMode(activity.getApplicationContext())
                        ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.clearFlags(WindowManager.LayoutParams
                .FLAG_TRANSLUCENT_STATUS);
        window.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (BaseActionBarUtil.isDarkMode(activity.getApplicationContext())) {
            window.setStatusBarColor(Color.BLACK);
            actionBar.setBackgroundDrawable(
                    new ColorDrawable(activity.getResources()
                            .getColor(com.huawei.base.R.color.black_color, null)));
        }
    }

    /**
     * Returns false when a required identifier is missing. There are three sources, and each
     * checks a different field. With fromFlag -1 and no switch bundle it reads the card-detail
     * extras and requires existPassId. With fromFlag -1 and a switch bundle it reads the full card
     * data and requires both uid and issuerId. With any other fromFlag it reads the intent and
     * requires issuerId.
     */
    private boolean initParams() {
        LogC.infoSecure(TAG, "initParams:  start", false);
        final SafeIntent intent = new SafeIntent(activity.getIntent());
        final Bundle extras = intent.getExtras();

        final String defaultName =
                activity.getResources().getString(R.string.default_home_name);

        // The community report is consumed before any early return. It is therefore taken from the
        // weak data store even when parsing fails later.
        parseCommunityInfoReport();
        fromFlag = intent.getIntExtra("fromFlag", -1);
        activeCardType = intent.getIntExtra("activeCardType", -1);
        nfcType = intent.getStringExtra("nfcType");
        nfcAddCardType =
                intent.getIntExtra("key_nfc_add_card_type", -1);
        serialNumber = intent.getStringExtra("Serial_Number");
        autoEntranceFlag = intent.getBooleanExtra("auto_entrance_flag", false);
        if (fromFlag == -1) {
            if (activity.switchBundle == null) {
                LogC.info(TAG,
                        "mActivity.mSwitchFragmentBundle is null.");
                // On this path issuerId and passTypeId both come from the same "passTypeId" extra.
                // existPassId identifies the pass being opened from its detail page.
                issuerId = intent.getStringExtra("passTypeId");
                existPassId = intent.getStringExtra("existPassId");
                if (StringUtil.isEmpty(existPassId, true)) {
                    return false;
                }
                cardRequestId =
                        intent.getLongExtra("access_card_issue_request_id", 0);
                enterance = intent.getIntExtra("key_enterance", 0);
                passTypeId = intent.getStringExtra("passTypeId");
                LogC.info(TAG,
                        "[AccessCard]add AccessCard from card detail page");
            } else {
                issuerId =
                        activity.switchBundle
                                .getString("issuer_id");
                passTypeId = activity.switchBundle.getString("passTypeId");

                // The name, colour and drawable resource names are prepared only on the
                // switch-bundle path. startOpenAccessCard passes them into the claim entity. The
                // last two are used only for the common and blank card pass types.
                defaultHomeName = AccessCardUtils.generateUniqueCardName(defaultName, activity);
                colorResName = activity.getResources().getResourceName(
                        R.color.card_name_color3);
                drawableResName = activity.getResources().getResourceName(
                        R.drawable.accesss_edit_select_big1);
                this.uid = activity.switchBundle.getString("uid");
                this.cardInfo = activity.switchBundle.getString("cardInfo");
                this.superAccessCardInfo = activity.switchBundle
                        .getString("superAccessCardInfo");
                this.encryptCommunityKey = activity.switchBundle
                        .getString("encryptCommunityKey");

                this.radioInfo = activity.switchBundle.getString("radioInfo");
                this.copyCardType =
                        activity.switchBundle.getString("copyCardType");
                this.cid = activity.switchBundle.getString("cid");
                this.sak = activity.switchBundle.getString("sak");
                this.cardType = activity.switchBundle.getString("cardType");
                this.cellKey = activity.switchBundle.getString("cellKey");
                // Bundle.getInt returns 0 when these keys are missing, so a bundle without them
                // behaves like sector content type 0 and no copy support.
                this.sectorContentType =
                        activity.switchBundle.getInt("sectorContentType");
                this.supportCopy =
                        activity.switchBundle.getInt("supportCopy");
                enterance = activity.switchBundle.getInt(
                        "key_enterance", 0);
                cardRequestId = activity.switchBundle.getLong(
                        "access_card_issue_request_id", 0);
                LogC.info(TAG,
                        "mActivity.mSwitchFragmentBundle");
                if (StringUtil.isEmpty(uid, true)) {
                    return false;
                }
                if (StringUtil.isEmpty(issuerId, true)) {
                    return false;
                }
            }
        } else {
            // On this path only uid comes from the extras bundle, while everything else is read
            // through the intent. A missing extras bundle leaves uid null without failing.
            if (extras != null) {
                this.uid = extras.getString("uid");
            }
            LogC.info(TAG, "intent is not null");
            enterance = intent.getIntExtra("key_enterance", 0);
            issuerId = intent.getStringExtra("issuer_id");
            existPassId = intent.getStringExtra("existPassId");
            cardRequestId = intent.getLongExtra(
                    "access_card_issue_request_id",
                    0);
            if (StringUtil.isEmpty(issuerId, true)) {
                return false;
            }
        }

        // The title is set after the identifiers are known, because the fromFlag 5 and blank-card
        // cases depend on issuerId and passTypeId.
        updateTitle();

        isJweCloudCard =
                WhiteCardUtil.isJweCloudCard(activity, issuerId, existPassId);
        LogC.infoSecure(TAG, "initParams:  end", false);
        return true;
    }

    private void updateTitle() {
        // 3 and 13 open a home key, 5 a company key, 11 a device key
        if (fromFlag == 3
                || fromFlag == 13) {
            activity.setTitle(
                    R.string.ac_home_key_create_title);
        } else if (fromFlag == 5) {
            // A company key whose issuer is the standard car key type gets an empty title instead
            // of the company key title.
            final String title =
                    "hwpass.stdcarkey.std".equals(issuerId)
                            ? ""
                            : getString(
                            R.string.ac_company_key_create_title);
            activity.setTitle(title);
        } else if (fromFlag == 11) {
            activity.setTitle(
                    R.string.ac_device_key_create_title);
        } else if (fromFlag == 15) {
            // Flag 15 covers the prompt activation path that dispatchOpenCard sends to
            // doPromptlyActive.
            activity.setTitle(
                    R.string.ps_oversea_nfc_details_active);
        } else if ("hwpass.ac.blankcard".equals(passTypeId)) {
            // The blank-card title applies only when fromFlag matched none of the cases above. An
            // access card opened with fromFlag 3, for example, still shows the home key title.
            activity.setTitle(R.string.ac_ecrypt_white_card_button);
        } else {
            activity.setTitle(
                    R.string.nfc_simulate_accesscard_title1);
        }
    }

    /**
     * This method and the two after it share the scene "Wallet_041003" and event
     * "Wallet_041003001". They differ in the detail code ("3011", "3015" or "3014") and the card
     * event code (1001, 1003 or 1002). All three end in reportProcessFailed, so the progress
     * screen shows a failure after the report.
     */
    public final void reportInitEseFail(int errorCode) {
        LogC.info(TAG, "[AccessCard]initEse fail");
        HianalyticsSceneInfo info = AccessHianalyticsUtil.createSceneInfo(
                "Wallet_041003", issuerId, 10);
        AccessHianalyticsUtil.startScene(info);
        AccessHianalyticsUtil.reportEventWithDetail(info, "Wallet_041003001",
                3011,
                "3011",
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3011")
                        + errorCode,
                "-2",
                "0");
        AccessNfcHianalyticsUtil.reportCardEvent(
                activity, getClass().getName(), copyCardType, issuerId, passTypeId,
                1001,
                "AccessCard generate card failed. initEse fail, " + errorCode,
                "accesscard_generate_card");
        reportProcessFailed();
    }

    public final void reportAccountNotLogin() {
        LogC.info(TAG,
                "[AccessCard]initEse accountInfo is null ");
        HianalyticsSceneInfo info = AccessHianalyticsUtil.createSceneInfo(
                "Wallet_041003", issuerId, 10);
        AccessHianalyticsUtil.startScene(info);
        AccessHianalyticsUtil.reportEventWithDetail(info, "Wallet_041003001",
                3011,
                "3015",
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3015"),
                "-2",
                "0");
        AccessNfcHianalyticsUtil.reportCardEvent(
                activity, getClass().getName(), copyCardType, issuerId, passTypeId,
                1003,
                "AccessCard generate card failed. initEse fail, user not login accountInfo is null",
                "accesscard_generate_card");
        reportProcessFailed();
    }

    /**
     * Always reports -2, which createErrorInfo maps to the network error text and solution with
     * mode -1.
     */
    private void reportProcessFailed() {
        int errorCode = -2;
        ErrorInfo errorInfo = createErrorInfo(errorCode);
        if (processFragment != null) {
            processFragment.onBindFailed(errorCode, errorInfo);
        }
    }

    public final void reportInitEseTimeout() {
        LogC.info(TAG, "[AccessCard]initEse timeout");
        HianalyticsSceneInfo info = AccessHianalyticsUtil.createSceneInfo(
                "Wallet_041003", issuerId, 10);
        AccessHianalyticsUtil.startScene(info);
        AccessHianalyticsUtil.reportEventWithDetail(info, "Wallet_041003001",
                3011,
                "3014",
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3014"),
                "-2",
                "0");
        AccessNfcHianalyticsUtil.reportCardEvent(
                activity, getClass().getName(), copyCardType, issuerId, passTypeId,
                1002,
                "AccessCard generate card failed. initEse fail, time out",
                "accesscard_generate_card");
        reportProcessFailed();
    }

    /**
     * This is the entry point that starts an open. initViews calls it directly when setup can
     * begin. It shows or re-shows the progress fragment and then dispatches the open at most once
     * per fragment.
     */
    @Override
    public void onSetupComplete() {
        LogC.infoSecure(TAG, "checkAndOpenNFCEnvSuccess():start", false);
        // activity is the host held by the base class. Without it neither NFC handling nor the
        // progress fragment can work, so the call is dropped.
        if (activity == null) {
            return;
        }
        // NFC result listening is stopped before the open starts, so an NFC state change cannot
        // trigger this method again while the card is being written.
        activity.stopListeningNfcResult();
        activity.finishNfcOpen();

        // The progress fragment receives the host's launch extras plus issuer_id and
        // sectorContentType as its arguments. It is created only once and kept in processFragment
        // for every later callback.
        if (processFragment == null) {
            LogC.debug(TAG, "initParams processFragment is null");
            final SafeIntent safeInten =
                    new SafeIntent(activity.getIntent());
            safeInten.putExtra("issuer_id", issuerId);
            safeInten.putExtra(
                    "sectorContentType",
                    sectorContentType);
            processFragment = new BindCardProgressFragment();
            processFragment.setShownBindSuccessEndListener(this);
            processFragment.setArguments(safeInten.getExtras());
        }

        // commitAllowingStateLoss lets the progress fragment be added even after the activity has
        // saved its state. Starting the progress directly after the commit relies on the fragment
        // instance, not on the transaction having executed.
        if (!processFragment.isAdded()) {
            LogC.debug(TAG, "show progressfragment rebind card.");
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.operation_card_frame,
                            processFragment,
                            PROCESS_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
            processFragment.startProgress();
        }

        LogC.debug(TAG,
                "checkAndOpenNFCEnvSuccess. isOpenBlankCard = " + blankCardOpened);
        LogC.infoSecure(TAG,
                "isOpenCardSuccess: " + activity.openCardSuccess, false);
        // Two guards stop a second open. blankCardOpened covers repeat calls on this fragment, and
        // activity.openCardSuccess covers another fragment of the same activity that has already
        // started an open.
        if (blankCardOpened) {
            LogC.debug(TAG, "checkAndOpenNFCEnvSuccess():end");
            return;
        }
        if (activity.openCardSuccess) {
            LogC.infoSecure(TAG, "passAdding: return", false);
            return;
        }
        // Both flags are set before dispatching, so a failure on any path still blocks a retry
        // through this method.
        activity.openCardSuccess = true;
        blankCardOpened = true;

        // The return value only decides whether the closing log line is written. Both outcomes end
        // the method.
        if (dispatchOpenCard()) {
            return;
        }
        LogC.debug(TAG, "checkAndOpenNFCEnvSuccess():end");
    }

    /**
     * Chooses the open path from fromFlag. Flag 15 activates at once, 13 opens a household card,
     * 3, 5 and 11 open a blank card or the Amber path, 17 opens a standard card, and anything
     * else, including -1, goes through the access card flow. It returns true only for the Amber
     * path.
     */
    public final boolean dispatchOpenCard() {
        if (fromFlag == 15) {
            prepareCardResources();
            doPromptlyActive();
        } else if (fromFlag == 13) {
            prepareCardResources();
            doOpenHwHouseHoldCard(existPassId, issuerId);
        } else if (fromFlag == 3
                || fromFlag == 5
                || fromFlag == 11) {
            LogC.debug(TAG, "doOpenBlankCard.");
            prepareCardResources();
            // A JWE cloud card is activated on a pool thread by doOpenAmber instead of through the
            // blank-card manager. Its result arrives through handler, not through the claim
            // callbacks.
            if (isJweCloudCard) {
                LogC.infoSecure(TAG,
                        "doOpenAmber:start", false);
                doOpenAmber();
                LogC.infoSecure(TAG,
                        "doOpenAmber:end", false);
                return true;
            }
            doOpenBlankCard(existPassId, issuerId);
        } else if (fromFlag == 17) {
            prepareCardResources();
            doOpenStandardCardInWallet(existPassId, issuerId);
        } else {
            LogC.infoSecure(TAG,
                    "doOpenAccessCard:start", false);
            doOpenAccessCard();
            LogC.infoSecure(TAG,
                    "doOpenAccessCard:end", false);
        }
        return false;
    }

    // Preloads the card resources shown while the card is being opened.
    public final void prepareCardResources() {
        // The images are downloaded only when needsResourceLoad is false or fromFlag is 14 or 15,
        // which means for flags 3, 11, 13, 14 and 15. Flags 5 and 17 also call this method but
        // download nothing. For example, fromFlag 5 gives needsResourceLoad true, and neither 14
        // nor 15 matches.
        needsResourceLoad =
                fromFlag != 3
                        && fromFlag != 11
                        && fromFlag != 13;
        if (!needsResourceLoad || fromFlag == 15
                || fromFlag == 14) {
            // Device keys pick the luggage image set for the smart luggage issuer and the generic
            // device key set otherwise. Both are followed by the common images without a label.
            if (fromFlag == 11) {
                if ("hwpass.devicekey.smartluggage".equals(
                        issuerId)) {
                    WhiteCardUtils.downloadImage(
                            AccessCardResConstant.getLuggageCardBgRes(),
                            activity);
                    WhiteCardUtils.downloadImage(
                            AccessCardResConstant.getLuggageIconRes(),
                            activity);
                    WhiteCardUtils.downloadImage(
                            AccessCardResConstant.getLuggageLogoRes(), activity);
                    WhiteCardUtils.downloadImage(
                            AccessCardResConstant.getLuggageTitleRes(), activity);
                    WhiteCardUtils.downloadImage(
                            AccessCardResConstant.getLuggageDescRes(), activity);
                    WhiteCardUtils.downloadImage(
                            AccessCardResConstant.getLuggageGuideRes(), activity);
                } else {
                    WhiteCardUtils.downloadImage(AccessCardResConstant.getDeviceKeyCardBgRes(), activity);
                    WhiteCardUtils.downloadImage(AccessCardResConstant.getDeviceKeyIconRes(), activity);
                    WhiteCardUtils.downloadImage(AccessCardResConstant.getDeviceKeyLogoRes(), activity);
                    WhiteCardUtils.downloadImage(AccessCardResConstant.getDeviceKeyTitleRes(), activity);
                    WhiteCardUtils.downloadImage(AccessCardResConstant.getDeviceKeyDescRes(), activity);
                    WhiteCardUtils.downloadImage(AccessCardResConstant.getDeviceKeyGuideRes(), activity);
                }
                addCommonResources(false);
            } else if (CampusPassTypeUtil.isCampusCard(issuerId)) {
                // The campus check comes before the flag 14 check. A campus issuer therefore gets
                // only the two campus images, paying or not, even when fromFlag is 14.
                if (CommonUtil.isSupportPay()) {
                    WhiteCardUtils.downloadImage(AccessCardResConstant.getCampusPayCardBgRes(), activity);
                    WhiteCardUtils.downloadImage(AccessCardResConstant.getCampusPayIconRes(), activity);
                } else {
                    WhiteCardUtils.downloadImage(AccessCardResConstant.getCampusCardBgRes(), activity);
                    WhiteCardUtils.downloadImage(AccessCardResConstant.getCampusIconRes(), activity);
                }
            } else if (fromFlag == 14) {
                // Flag 14 without a campus issuer downloads only the common images, in their
                // labelled variant.
                addCommonResources(true);
            } else {
                // This is the fallback for flags 3, 13 and 15 when the issuer is neither a device
                // key nor a campus card.
                WhiteCardUtils.downloadImage(AccessCardResConstant.getHomeKeyCardBgRes(), activity);
                WhiteCardUtils.downloadImage(AccessCardResConstant.getHomeKeyIconRes(), activity);
                WhiteCardUtils.downloadImage(AccessCardResConstant.getHomeKeyLogoRes(), activity);
                WhiteCardUtils.downloadImage(AccessCardResConstant.getHomeKeyTitleRes(), activity);
                WhiteCardUtils.downloadImage(AccessCardResConstant.getHomeKeyDescRes(), activity);
                WhiteCardUtils.downloadImage(AccessCardResConstant.getHomeKeyGuideRes(), activity);
                WhiteCardUtils.downloadImage(AccessCardResConstant.getHomeKeyBannerRes(), activity);
                addCommonResources(false);
            }
        }
    }

    /**
     * The flag chooses between the labelled and unlabelled variants of the common label, button
     * and tip images.
     */
    public final void addCommonResources(boolean isSetLabel) {
        WhiteCardUtils.downloadImage(AccessCardResConstant.getCommonLabelRes(isSetLabel), activity);
        WhiteCardUtils.downloadImage(AccessCardResConstant.getCommonButtonRes(isSetLabel), activity);
        WhiteCardUtils.downloadImage(AccessCardResConstant.getCommonTipRes(isSetLabel), activity);
    }

    /**
     * Flag 15 path. It builds an ActiveCardManger for the pass identified by issuerId and
     * existPassId. Type 100 starts access-card activation and type 200 NFC-card activation, and
     * the outcome goes to ActiveWhiteCardCallBack.
     */
    public final void doPromptlyActive() {
        // With no activeCardType extra nothing is started and no result is reported, so the
        // progress fragment is left running.
        if (activeCardType == -1) {
            return;
        }
        final String passTypeId = issuerId;
        final String obuId = existPassId;
        final String passGroup =
                BackupRecoveryUtil.getPassGroup(passTypeId, activity);
        final ActiveCardManger activeCardManger = new ActiveCardManger(activity);
        if (!TextUtils.isEmpty(serialNumber)) {
            activeCardManger.setSerialNumber(serialNumber);
        } else {
            LogC.info(TAG, "doPromptlyActive campusSerialNumber is : null");
        }
        activeCardManger.refreshPassInfo(passTypeId, obuId, passGroup);
        activeCardManger.setNfcType(nfcType);
        activeCardManger.setResultCallback(new ActiveWhiteCardCallBack());
        // Any activeCardType other than 100 or 200 configures the manager without starting it,
        // which likewise leaves the progress fragment waiting.
        if (100
                == activeCardType) {
            activeCardManger.startActiveAccessCard();
        } else if (200
                == activeCardType) {
            activeCardManger.startActiveNfcCard();
        }
    }

    /**
     * Called by the progress fragment registered in onSetupComplete after it has shown success.
     * The preference flag "addNfcCard" is written before any branch, so it is set even when no
     * navigation follows.
     */
    @Override
    public void onShownBindSuccessEnd() {
        LogC.infoSecure(TAG, "bindSuccess. start", false);
        LogC.debug(TAG, "bindSuccess. aid = " + aid);
        UserCenterPreferences.getInstance(activity).putBoolean("addNfcCard",
                true);

        // For the blank and household flags, a JWE cloud card goes to its detail or third-party
        // app. Other cards go to WhiteCardEmpowerActivity only when the open flag is set. When the
        // flag is not set, nothing happens here and the activity stays open.
        if (fromFlag == 3
                || fromFlag == 5
                || fromFlag == 11
                || fromFlag == 13) {
            LogC.info(TAG, "bindSuccess:  == auth");
            LogC.info(TAG, "isJweCloudCard = " + isJweCloudCard + ",OpenFlag = "
                    + com.huawei.wallet.accesscard.util.Constants.getOpenFlag());

            if (isJweCloudCard) {
                jumpToDetailAndFinish();
                return;
            }

            if (com.huawei.wallet.accesscard.util.Constants.getOpenFlag()) {
                // This must come before finish, because finishing destroys the view and
                // onDestroyView would otherwise clear the open-card data that the empower screen
                // depends on.
                shouldCleanOnDestroy = false;
                Router.getCardListApi(activity).notifyCardListChanged("accessCard");
                Intent intent = new Intent(activity, WhiteCardEmpowerActivity.class);
                intent.putExtra("AID", aid);
                intent.putExtra("auto_entrance_flag", autoEntranceFlag);
                intent.putExtra("fromFlag", fromFlag);
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogC.warn(TAG, "startActivity exception");
                }
                activity.finish();
            }
        } else if (fromFlag == 15) {
            jumpToSetShortcut();
        } else if (fromFlag == 17) {
            jumpToWriteCard();
        } else {
            // This is the access card path, and it also does nothing while the open flag is not
            // set. A super access card continues in its own screen with superAccessCallback. Any
            // other card replaces this fragment with the open-card fragment.
            if (com.huawei.wallet.accesscard.util.Constants.getOpenFlag()) {
                LogC.info(TAG, "bindSuccess:  == edit");
                NfcHianalyticsUtil.reportCardOpened(
                        activity,
                        aid,
                        "",
                        issuerId,
                        13);
                reportIssueCardSuccess();
                if (TextUtils.equals(issuerId,
                        "super_accesscard")) {
                    AccessCardRouter.getSuperAccessCardApi(activity)
                            .startAccessCardActivity(false, superAccessCallback);
                    return;
                } else {
                    Router.getCardListApi(activity).notifyCardListChanged("accessCard");

                    Bundle openFragtBundle = new Bundle();
                    openFragtBundle.putString("AID", aid);
                    openFragtBundle.putInt("fromFlag", 1);
                    openFragtBundle.putLong("access_card_issue_request_id",
                            cardRequestId);
                    openFragtBundle.putInt("key_enterance", enterance);
                    // Fragment type 3 is the default. Type 5 is used when intelligent switching is
                    // supported, the card is not a standard card, and an account is logged in,
                    // which matches openCardOperation.
                    int fragmentType = 3;
                    if (IntelligentSwitchCardUtil.isIntelligentSwitchSupported(activity)
                            && !StandardCardOperator.isStandardCard(issuerId)
                            && AccountComonUtil.isAccountLogin()) {
                        fragmentType = 5;
                    }
                    // The type, bundle and cardScreenChanged flag are stored on the activity
                    // before the switch, so that the activity can rebuild the next fragment from
                    // them.
                    activity.fragmentType = fragmentType;
                    activity.switchBundle = openFragtBundle;
                    activity.cardScreenChanged = true;
                    activity.switchAccessCardFragment(openFragtBundle, fragmentType);
                }
            }
        }
        LogC.infoSecure(TAG, "bindSuccess. end", false);
    }

    /**
     * Reads the community report that a previous screen left under "community_info_report_key".
     * The address fields, event type and support flag are filled from it. The stored entry is
     * removed only after every field has been read, so on a JSONException the data stays stored,
     * while communityInfoReport keeps the raw object for startOpenAccessCard.
     */
    public final void parseCommunityInfoReport() {
        AccessWeakDataUtils launchDataUtils = AccessWeakDataUtils.getInstance();
        communityInfoReport = launchDataUtils.getJsonData("community_info_report_key");
        if (communityInfoReport == null) {
            LogC.warnSecure(TAG, "CommunityInfoReportData is null;", false);
            return;
        }
        try {
            JSONObject addressDataJson = communityInfoReport.getJSONObject("communityInfo");
            if (addressDataJson == null) {
                LogC.warnSecure(TAG, "addressDataJson is nul;", false);
                return;
            }
            address = new Address();
            address.setProvinceName(JSONHelper.getString(addressDataJson, "provinceName"));
            address.setCityName(JSONHelper.getString(addressDataJson, "cityName"));
            address.setAdName(JSONHelper.getString(addressDataJson, "adName"));
            address.setLocation(JSONHelper.getString(addressDataJson, "location"));
            address.setAddress(JSONHelper.getString(addressDataJson, "address"));
            address.setPoiId(JSONHelper.getString(addressDataJson, "poiId"));
            address.setCommunityName(JSONHelper.getString(addressDataJson, "name"));
            communityEventType = JSONHelper.getString(communityInfoReport, "eventType");
            isSupportCommunity = JSONHelper.getBoolean(communityInfoReport, "isSupportCommunity");
            launchDataUtils.removeJsonData("community_info_report_key");
        } catch (JSONException e) {
            LogC.warnSecure(TAG, "CommunityInfoReportData Something wrong when get jsonData", false);
        }
    }

    /**
     * Flag 17 follow-up. The card's group type decides the next screen: 234 goes through the click
     * manager and 2 opens the one-card list with a CardBean. Any other group type only finishes.
     * When no TA record exists for the aid the method returns without finishing the activity.
     */
    public final void jumpToWriteCard() {
        TACardInfo taCardInfo =
                WalletTaManager.getInstance(activity).getCardInfoByAid(aid);
        if (taCardInfo == null) {
            LogC.infoSecure(TAG, "jumpToWriteCard, taCardInfo is empty", false);
            return;
        }

        if (taCardInfo.getCardGroupType() == 234) {
            new AccessCardClickManager(activity).clickCard(aid);
        } else if (taCardInfo.getCardGroupType() == 2) {
            // The one-card screen is reached by class name in the wallet package. SINGLE_TOP with
            // CLEAR_TOP reuses an existing instance and drops the screens above it.
            SafeIntent walletIntent =
                    new SafeIntent(new Intent());
            walletIntent.setClassName("com.huawei.wallet",
                    "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
            walletIntent.putExtra("flag",
                    0);
            walletIntent.putExtra("dispalyInfo", "cardList");
            walletIntent.putExtra("cardBean", getCardBean(taCardInfo));
            walletIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            SafeStartActivityUtil.startActivity(activity,
                    walletIntent);
        }
        activity.finish();
    }

    /**
     * The -1 passed to the constructor is the initial value, which is replaced by the card type
     * from the TA record. With a null record the bean keeps it and gets no pass data.
     */
    public final CardBean getCardBean(TACardInfo taCardInfo) {
        CardBean cardBean =
                new CardBean(-1);
        if (taCardInfo != null) {
            int cardType = taCardInfo.getCardType();
            IPassManagerImpl iPassManager = new IPassManagerImpl();
            String passId = taCardInfo.getPassId();
            String passTypeId = taCardInfo.getPassTypeId();
            cardBean.setOrgData(iPassManager.findPassData(passId, passTypeId));
            cardBean.setCardType(cardType);
        } else {
            LogC.infoSecure(TAG, "[WhiteCard] getCardBean taCardInfo is null", false);
        }
        return cardBean;
    }

    /**
     * Sends a finished JWE cloud card, or a standard car key, to its third-party app or to the
     * card detail. The detail path returns without finishing the activity. A successful
     * third-party jump leaves finishing to onUserAgree. Only a failed third-party jump finishes
     * here.
     */
    public final void jumpToDetailAndFinish() {
        LogC.info(TAG, "jumpToDetailAndFinish issuerId is " + issuerId);
        String passType = issuerId;
        // The standard car key issuer is resolved to the concrete car key pass type before any
        // lookup, because the third-party link is registered per concrete type.
        if ("hwpass.stdcarkey.std".equals(issuerId)) {
            passType = OverseaWhiteCardUtils.getCarKeyPassType(
                    activity.getApplicationContext(), issuerId, existPassId);
        }
        LogC.info(TAG, "jumpToDetailAndFinish passType = " + passType);
        ThirdAppUrlInfo thirdAppUrlInfo = null;
        // Only car keys get jump information for a specific vehicle. Other types rely on
        // needJumpToThirdAppAfterActiveEnd and the pass's reserve information.
        if (CarKeyUtil.isCarKey(passType)) {
            thirdAppUrlInfo =
                    PassCardInfoUtil.getThirdAppUrlInfo(
                            activity,
                            passType,
                            BydCarKeyUtils.getVehicleId(issuerId, existPassId),
                            "isJumpToThirdAppForActiveEnd");
        }
        LogC.info(TAG, "jumpToDetailAndFinish thirdAppUrlInfo != null: " + (thirdAppUrlInfo != null));
        if (thirdAppUrlInfo != null
                || PassCardInfoUtil.needJumpToThirdAppAfterActiveEnd(activity, passType)) {
            LogC.info(TAG, "jumpToDetailAndFinish need jump thirdapp");
            boolean isJumpSuccess = jumpToThirdApp(thirdAppUrlInfo, passType);
            if (isJumpSuccess) {
                return;
            }
        } else {
            // The detail page opens for existPassId, and the refresh flag makes the detail reload
            // its data.
            Router.getCardDetailApi(activity).startCardDetail(activity, existPassId);
            HotelCardUtils.setNeedRefreshDetail(true);
            return;
        }

        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Takes the URL and package either from the given car key info or from the pass type's reserve
     * information. It returns false only when reserve information or its URL is missing. Otherwise
     * it builds a VIEW intent and returns true as soon as the notify dialog check is requested,
     * and the launch itself happens in onUserAgree.
     */
    public final boolean jumpToThirdApp(ThirdAppUrlInfo thirdAppUrlInfo, String passType) {
        String thirdAppJumpUrl;
        String thirdAppPkgName;
        if (thirdAppUrlInfo != null) {
            thirdAppJumpUrl = thirdAppUrlInfo.getJumpSchema();
            thirdAppPkgName = thirdAppUrlInfo.getPackageName();
        } else {
            ReserveInfo reserveInfo = WhiteCardUtils.getReserveInfo(activity, passType);
            if (reserveInfo == null) {
                LogC.info(TAG, "reserveInfo is null");
                return false;
            }
            thirdAppJumpUrl = reserveInfo.getThirdAppJumpUrlForActiveEnd();
            thirdAppPkgName = reserveInfo.getThirdAppName();
            if (TextUtils.isEmpty(thirdAppJumpUrl)) {
                LogC.info(TAG, "jumpUrl is empty");
                return false;
            }
        }
        // The intent is bound to the package only when a package name is known. Without one, any
        // app that handles the URL can receive it.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(thirdAppJumpUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final String appName;
        if (!TextUtils.isEmpty(thirdAppPkgName)) {
            intent.setPackage(thirdAppPkgName);
        }

        appName = ActivityUtil.getAppName(BaseCommonContext.getContext(), thirdAppPkgName);
        LogC.info(TAG, "pkgName:" + thirdAppPkgName + ", appName:" + appName);
        ActivityUtil.judgeAndShowNotifyDialog(activity,
                thirdAppPkgName, appName, false, result -> onUserAgree(intent, result));
        return true;
    }

    /**
     * When the user declines, the card detail opens and the activity is left running. When the
     * user agrees, the third-party intent starts and the activity finishes.
     */
    public final void onUserAgree(Intent intent, boolean isAgreed) {
        LogC.info(TAG, "userAgree:" + isAgreed);
        if (!isAgreed) {
            Router.getCardDetailApi(activity).startCardDetail(activity, existPassId);
            return;
        }
        SafeStartActivityUtil.startActivity(activity, intent);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Flag 15 follow-up after activation. Issuers other than the standard car key jump to a
     * third-party app when one is configured. A campus card without payment becomes the default
     * campus card and opens its detail. A standard car key without an inner pass goes to the
     * detail. Everything else opens the shortcut screen.
     */
    public final void jumpToSetShortcut() {

        if (!"hwpass.stdcarkey.std".equals(issuerId)) {
            if (PassCardInfoUtil.needJumpToThirdAppAfterActiveEnd(activity, issuerId)) {
                LogC.info(TAG, "jumpToDetailAndFinish need jump thirdapp");
                PassCardInfoUtil.jumpToThirdAppAfterActiveEnd(activity, issuerId);
                if (activity != null) {
                    activity.finish();
                }
                return;
            }
        }

        String passTypeId = issuerId;
        if (!CommonUtil.isSupportPay()
                && CampusPassTypeUtil.isCampusCard(passTypeId)) {
            LogC.infoSecure(TAG, "jumpToSetDefault, Campus Card Non-Pay, issuerId: " + issuerId, false);
            // A campus sub-type is mapped to its main pass type, so the default card and the
            // detail use the main type while issuerId stays as the sub-type.
            if (CampusPassTypeUtil.isCampusSubType(issuerId)) {
                passTypeId = new IPassManagerImpl().getPassTypeIdentifier2(issuerId);
            }
            CampusCardUtil.setDefaultCampusCard(activity.getApplicationContext(),
                    passTypeId, existPassId);
            WhiteCardUtil.openOneCardDetail(activity, passTypeId, issuerId, existPassId);
            return;
        } else if ("hwpass.stdcarkey.std".equals(issuerId)
                && !CarKeyUtil.hasInnerPass(issuerId, existPassId)) {
            // jumpToDetailAndFinish resolves the concrete car key type and chooses between a
            // third-party app and the detail screen.
            jumpToDetailAndFinish();
            return;
        } else {
            // The shortcut screen receives the aid and fromFlag, plus the inner pass type and id
            // used for car keys.
            Intent setShortcutIntent = new Intent(activity,
                    AccessCardSetShortcutActivity.class);
            setShortcutIntent.putExtra("AID", aid);
            setShortcutIntent.putExtra("fromFlag", fromFlag);
            setShortcutIntent.putExtra("innerPassType",
                    CarKeyUtil.getInnerPassType(issuerId, existPassId));
            setShortcutIntent.putExtra("innerPassId", existPassId);
            SafeIntent safeIntent =
                    new SafeIntent(setShortcutIntent);
            SafeStartActivityUtil.startActivity(activity,
                    safeIntent);
        }
        // This is reached after the shortcut screen. The standard car key detail jump returns
        // earlier and decides on its own whether to finish the activity.
        activity.finish();
    }

    /**
     * Closes the listed entry and selection activities so that Back from the next screen does not
     * return to them. It then switches this activity to fragment type 5 with the same bundle keys
     * as onShownBindSuccessEnd.
     */
    public final void openCardOperation() {
        WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.CommunityLocationDetailActivity");
        WalletActivityManager.finishActivity(
                "com.huawei.wallet.usercenter.walletcard.accesscard.ChooseAccessCardAddressActivity");
        WalletActivityManager.finishActivity("com.huawei.nfc.carrera.ui.swipe.SwipeActivity");
        WalletActivityManager.finishActivity(
                "com.huawei.wallet.superaccesscard.ui.activity.EncryptionCardTipsActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.usercenter.walletcard.accesscard.AddKeyActivity");
        WalletActivityManager.finishActivity(
                "com.huawei.wallet.accesscard.ui.cardlist.CardOpeningEntranceActivity");
        WalletActivityManager.finishActivity(
                "com.huawei.wallet.usercenter.main.cardpackage.addcard.AddCardActivity");
        WalletActivityManager.finishActivity("com.huawei.wallet.accesscard.ui.OpenAccessCardReaderModeActivity");
        Bundle openFragtBundle = new Bundle();
        openFragtBundle.putString("AID", aid);
        openFragtBundle.putInt("fromFlag", 1);
        openFragtBundle.putLong("access_card_issue_request_id", cardRequestId);
        openFragtBundle.putInt("key_enterance", enterance);
        activity.fragmentType = 5;
        activity.switchBundle = openFragtBundle;
        activity.cardScreenChanged = true;
        activity.switchAccessCardFragment(openFragtBundle, 5);
    }

    /**
     * Runs the Amber activation on a pool thread under id 10010, so the blocking activator call
     * does not run on the main thread.
     */
    public final void doOpenAmber() {
        ThreadPoolFactory.execute(10010,
                "AnalogAccessCardFragment", "doOpenAmber", () -> doOpenAmberActive());
    }

    /**
     * Calls activeForAmber once and retries once if the result is non-zero. For example, results 5
     * and then 0 count as success. Results 5 and then 7 send MSG_OPEN_FAILED with activeResult 7.
     */
    public final void doOpenAmberActive() {

        WhiteCardActivator activator = new WhiteCardActivator(activity);
        int activeResult = activator.activeForAmber(issuerId,
                existPassId);
        if (activeResult != 0) {
            LogC.info(TAG, "doOpenAmber activeNFCCard try again");
            activeResult = activator.activeForAmber(issuerId,
                    existPassId);
        }
        this.activeResult = activeResult;
        handler.sendEmptyMessage(activeResult == 0 ? MSG_OPEN_SUCCESS : MSG_OPEN_FAILED);
    }

    /**
     * Default path for fromFlag -1 and other unlisted flags. The open goes ahead only when an
     * account with a device id and a device type exists. Otherwise the not-logged-in report fails
     * the progress with code -2.
     */
    public final void doOpenAccessCard() {
        LogC.infoSecure(TAG, "doOpenAccessCard. start", false);
        AccountInfo accountInfo =
                AccountManager.getInstance().getAccountInfo();
        if (accountInfo == null
                || TextUtils.isEmpty(accountInfo.getDeviceId())
                || TextUtils.isEmpty(accountInfo.getDeviceType())) {
            LogC.info(TAG, "accountInfo is null");
            reportAccountNotLogin();
        } else {

            LogC.infoSecure(TAG, "do not checkInitEse. start", false);
            // uid is passed as the card identifier, obuId, and issuerId as the pass type.
            // startOpenAccessCard keeps these two parameters apart from its own passTypeId field.
            startOpenAccessCard(processFragment, uid, issuerId);
            LogC.infoSecure(TAG, "do not checkInitEse. end", false);
        }

        LogC.infoSecure(TAG, "doOpenAccessCard. end", false);
    }

    /**
     * The blank, household and standard-card openers share the same two callbacks. The aid
     * callback may store the aid before the state callback reports success, which then only looks
     * the aid up if it is still empty.
     */
    public final void doOpenBlankCard(String obuId, String passTypeId) {
        LogC.infoSecure(TAG,
                "[WhiteCard]doOpenBlankCard: start-----, issuerId = " + passTypeId, false);
        ClaimWhiteCardCallback callback = new ClaimWhiteCardCallback();
        ClaimWhiteCardAidCallback aidCallback = new ClaimWhiteCardAidCallback();
        WhiteCardOperateLogic.getInstance(activity).openBlankCard(obuId, passTypeId,
                callback, aidCallback);
        LogC.info(TAG,
                "[WhiteCard]doOpenBlankCard: end-----");
    }

    public final void doOpenHwHouseHoldCard(String obuId, String passTypeId) {
        LogC.infoSecure(TAG,
                "[WhiteCard]doOpenHwHouseHoldCard: start-----, issuerId = " + passTypeId, false);
        ClaimWhiteCardCallback callback = new ClaimWhiteCardCallback();
        ClaimWhiteCardAidCallback aidCallback = new ClaimWhiteCardAidCallback();
        WhiteCardOperateLogic.getInstance(activity).openHwHouseHoldCard(obuId, passTypeId,
                callback, aidCallback);
        LogC.info(TAG,
                "[WhiteCard]doOpenHwHouseHoldCard: end-----");
    }

    public final void doOpenStandardCardInWallet(String obuId, String passTypeId) {
        LogC.infoSecure(TAG,
                "[WhiteCard]"
                        + " doOpenStandardCardInWallet: start-----, issuerId = " + passTypeId, false);
        ClaimWhiteCardCallback callback = new ClaimWhiteCardCallback();
        ClaimWhiteCardAidCallback aidCallback = new ClaimWhiteCardAidCallback();
        WhiteCardOperateLogic.getInstance(activity).openStandardCardInWallet(obuId, passTypeId,
                callback, aidCallback, buildPassDataJson());
        LogC.info(TAG,
                "[WhiteCard]"
                        + " doOpenStandardCardInWallet: end-----");
    }

    /**
     * Builds the pass data JSON for a standard card from uid, cardInfo and a freshly generated
     * unique name. For any other issuer it returns an empty string.
     */
    public final String buildPassDataJson() {
        if (!StandardCardOperator.isStandardCard(issuerId)) {
            return "";
        }

        List<PassDataFieldInfo> commonInfos = new ArrayList<>();
        commonInfos.add(new PassDataFieldInfo("UID|ATQA",
                "UID|ATQA", uid));
        commonInfos.add(new PassDataFieldInfo("MCARDINFO",
                "mCardInfo", cardInfo));

        String name = AccessCardUtils.generateUniqueCardName(activity.getResources().getString(
                R.string.bike_default_name), activity);
        // The display label is the escaped string literal, and the key "text[0]" holds the
        // generated card name.
        commonInfos.add(new PassDataFieldInfo(
                "text[0]", "\u6807\u9898", name));

        PassDataField passDataField = new PassDataField();
        passDataField.setCommonFields(commonInfos);
        PassDataInfo passDataInfo = new PassDataInfo();
        passDataInfo.setFields(passDataField);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        return gson.toJson(passDataInfo);
    }

    /**
     * The parameter passTypeId is the issuer id. It is different from the field this.passTypeId,
     * and the code uses both. The field decides between the issue path and the add-pass,
     * super-claim or standard-card path. The parameter decides the kind of card inside that second
     * path.
     */
    public final void startOpenAccessCard(
            BindCardProgressFragment progressFragment, String obuId, String passTypeId) {
        LogC.infoSecure(TAG, "startOpenAccessCard:start", false);
        // The claim entity is filled before any branch, so the super-access claim and
        // addAccessCardPass both receive the same data. The community report is stored as its JSON
        // text, or as an empty string when absent.
        claimEntity.setServiceUrl(passTypeId);
        claimEntity.setCardId(defaultHomeName);
        claimEntity.setImageUrl(cardInfo);
        claimEntity.setPassId(radioInfo);
        claimEntity.setStatusText(copyCardType);
        claimEntity.setCardAlias(obuId);
        claimEntity.setEnabled(true);
        claimEntity.setPassTypeId(
                communityInfoReport == null ? "" : communityInfoReport.toString());
        claimEntity.setRegion(cid);
        claimEntity.setSak(sak);
        claimEntity.setSubtitle(cardType);
        claimEntity.setSerialNumber(String.valueOf(sectorContentType));
        claimEntity.setCheckCode(superAccessCardInfo);
        claimEntity.setErrorMessage(encryptCommunityKey != null ? encryptCommunityKey : "");

        String acPassTypeId = this.passTypeId;
        // With no pass type known, the card is issued through the server path, and the field is
        // then set to the default access pass type. That default is also what the analytics below
        // report as acPassTypeId.
        if (StringUtil.isEmpty(acPassTypeId, true)) {
            LogC.info(TAG, "startOpenAccessCard acPassTypeId is empty");
            issueAccessCard(progressFragment, obuId, passTypeId);
            acPassTypeId = AccessCardUtils.getAccessPassTypeId(null);
            this.passTypeId = acPassTypeId;
        } else {
            // Only the common and blank-card pass types carry the colour and drawable resource
            // names prepared in initParams.
            if (this.passTypeId.equals("hwpass.ac.common")
                    || this.passTypeId.equals("hwpass.ac.blankcard")) {
                claimEntity.setCardNumber(colorResName);
                claimEntity.setCardImageUrl(drawableResName);
            }
            claimEntity.setApplyId(this.passTypeId);
            claimEntity.setClaimed(false);
            claimEntity.setDeviceId(existPassId);
            // A super access card is claimed through its own API only when no pass of that type
            // already exists for obuId. An existing one falls through to addAccessCardPass. The
            // result handler posts to the main looper, so AddPassResultCallBack runs on the main
            // thread.
            if (TextUtils.equals(passTypeId, "super_accesscard")
                    && !AccessCardUtils.checkAccessPassExist(obuId,
                    new ArrayList<>(Arrays.asList(
                            "super_accesscard")))) {
                BaseResultHandler handler = new BaseResultHandler(
                        new Handler(activity.getMainLooper()), null,
                        new AddPassResultCallBack());
                SuperAccessCardApi api = AccessCardRouter.getSuperAccessCardApi(activity);
                if (api != null) {
                    api.claimAccessCard(claimEntity, handler);
                }
            } else if (StandardCardOperator.isStandardCard(passTypeId)) {
                // A standard card takes issuerId from the field before opening, so the later
                // callbacks and reports refer to the pass type from the switch bundle.
                issuerId = this.passTypeId;
                doOpenStandardCardInWallet(existPassId, issuerId);
            } else {
                addAccessCardPass(this.passTypeId, claimEntity);
            }
        }

        AccessNfcHianalyticsUtil.onReportForCardIssueProcess(
                activity, cardRequestId, "AnalogAccessCardActivity",
                "accesscard_entrance_open_card",
                acPassTypeId, "", passTypeId, 4);

        HianalyticsSceneInfo hianalyticsSceneInfo = AccessHianalyticsUtil.createSceneInfo(
                "Wallet_041004", passTypeId, 10);
        AccessHianalyticsUtil.startScene(hianalyticsSceneInfo);
        // For the masked value only the part of obuId before the first '|' is used. For example,
        // "UID|ATQA" reports maskMiddle("UID"). An empty obuId reports null.
        AccessHianalyticsUtil.reportEventWithDetail(hianalyticsSceneInfo, "0",
                8001,
                "8001",
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("8001")
                        + "passTypeId: "
                        + acPassTypeId,
                null,
                StringUtil.isEmpty(obuId, true)
                        ? null
                        : AccessCardUtils.maskMiddle(obuId.split("\\|")[0]));

        LogC.infoSecure(TAG, "startOpenAccessCard:end", false);
    }

    /**
     * Adds the access card pass with the filled claim entity. The outcome goes to
     * AddPassResultCallBack, which also writes the aid.
     */
    public final void addAccessCardPass(String passId,
                                        ClaimAccessCardEntity entity) {
        LogC.info(TAG, "addAccessCardPass: start-----");
        AddPassResultCallBack resultCallBack = new AddPassResultCallBack();
        WhiteCardOperateLogic.getInstance(activity).addAccessCardPass(passId, entity,
                resultCallBack);
        LogC.info(TAG, "addAccessCardPass: end-----");
    }

    /**
     * Issues the access card through the server path and reports the result to the given progress
     * fragment rather than to the field. On success the aid is taken from the returned ErrorInfo,
     * when present, before success is shown.
     */
    public final void issueAccessCard(
            final BindCardProgressFragment processFragment, String obuId, String passTypeId) {
        LogC.info(TAG, "issueAccessCard: start-----");
        AccessCardOperateLogic.getInstance(activity).issueAccessCard(
                passTypeId, obuId, this.cardInfo, this.radioInfo, this.copyCardType,
                new OpenAccessCallback() {
                    @Override
                    public void onOpenResult(int rtnCode, ErrorInfo errorInfo) {
                        if (rtnCode == 0) {
                            CardPackageDataUtil.setCardDataChanged(true);
                            if (errorInfo != null) {
                                aid = errorInfo.getAid();
                                LogC.info(TAG,
                                        "openAccessCardCallback: aid == "
                                                + aid);
                            }
                            processFragment.onBindSuccess();
                            AccessCardUtil.reportCommunityLocationMessage(
                                    activity, 0, AnalogAccessCardFragment.this.passTypeId,
                                    communityEventType, isSupportCommunity,
                                    address);
                            LogC.info(TAG,
                                    "issueAccessCard: "
                                            + "report access card community:success");
                            // The last two arguments encode the source. Flag 1 means the
                            // activity's openCardFlag is false, otherwise 0. Flag 7 means there
                            // was no switch bundle, otherwise 1.
                            AccessNfcHianalyticsUtil.onReportCommunityAddress(
                                    address,
                                    cellKey, sectorContentType, supportCopy, 0,
                                    !activity.openCardFlag ? 1 : 0,
                                    activity.switchBundle == null ? 7 : 1);
                        } else {
                            LogC.info(TAG,
                                    "openAccessCardCallback: failed " + rtnCode);
                            // A failure without error details gets locally built text from
                            // createErrorInfo, so the progress fragment always receives a non-null
                            // ErrorInfo.
                            if (errorInfo == null) {
                                errorInfo = createErrorInfo(rtnCode);
                            }
                            processFragment.onBindFailed(rtnCode, errorInfo);

                            AccessCardUtil.reportCommunityLocationMessage(
                                    activity, 1, AnalogAccessCardFragment.this.passTypeId,
                                    communityEventType, isSupportCommunity,
                                    address);
                            activity.reportAnalogIssueBi("accesscard_issue_failed",
                                    AnalogAccessCardFragment.this.passTypeId);
                            LogC.info(TAG,
                                    "issueAccessCard: report access card "
                                            + "community:fail");
                            AccessNfcHianalyticsUtil.onReportCommunityAddress(
                                    address,
                                    cellKey, sectorContentType, supportCopy, 1,
                                    !activity.openCardFlag ? 1 : 0,
                                    activity.switchBundle == null ? 7 : 1);
                        }
                    }
                });
        LogC.info(TAG, "startOpenAccessCard: end-----");
    }

    /**
     * Maps a return code to the user-facing cause and solution. For example, -2 gives the network
     * error texts with mode -1, 1101 the card limit text, and 7 the smart-add text. Any other code
     * gives the write-failed text, which switches to mode 0 with the access-specific solution when
     * the passTypeId field is an access card issuer or a standard card.
     */
    private ErrorInfo createErrorInfo(int rtnCode) {
        LogC.info(TAG, "createCommonErrorInfo: start " + rtnCode);
        String errorCode = String.valueOf(rtnCode);
        String errorCause;
        String errorSolution;
        int mode = -1;
        if (rtnCode == -1 || rtnCode == -2
                || rtnCode == 1) {
            errorCause = activity.getResources().getString(
                    R.string.error_network_error);
            errorSolution = activity.getResources().getString(
                    R.string.error_network_error_solution);
        } else if (rtnCode == 1101) {
            errorCause = activity.getResources().getString(
                    R.string.nfc_add_bank_card_reach_limit);
            errorSolution = "";
        } else if (rtnCode == 7) {
            errorCause = activity.getResources().getString(
                    R.string.access_card_smart_add_card);
            errorSolution = "";
        } else {
            errorCause = activity.getResources().getString(
                    R.string.wb_card_manage_write_card_failed);
            errorSolution = activity.getResources().getString(
                    R.string.error_info_about_solution_new);
            if (AccessCardUtils.isAccessCardIssuer(
                    passTypeId)
                    || StandardCardOperator.isStandardCard(
                    passTypeId)) {
                mode = 0;
                errorSolution = activity.getResources().getString(
                        R.string.ac_write_failed_desc);
            }
        }
        LogC.info(TAG, "createCommonErrorInfo: end " + errorCause);
        return AccessCardUtils.buildErrorInfo(
                errorCode, errorCause, errorSolution, "", mode);
    }

    /**
     * The card event is always reported. The issue-process report needs a request id, and
     * cardRequestId 0, the default when no id was passed in, skips it.
     */
    public final void reportIssueCardSuccess() {
        LogC.infoSecure(TAG, "reportIssueCardProcessSuccess. start", false);

        AccessNfcHianalyticsUtil.reportCardEvent(activity,
                getClass().getName(), copyCardType, issuerId, passTypeId,
                0,
                "AccessCard generate card success",
                "accesscard_generate_card");
        if (0 == cardRequestId) {
            LogC.error(TAG,
                    "reportIssueCardProcessBI: "
                            + "this issue process was invalid, mCardRequestId = " + cardRequestId);
            return;
        }
        AccessNfcHianalyticsUtil.onReportForCardIssueProcess(activity, cardRequestId,
                "AnalogAccessCardActivity",
                "accesscard_issue_success", passTypeId,
                "",
                issuerId,
                4);
        LogC.infoSecure(TAG, "reportIssueCardProcessSuccess. end", false);
    }

    /**
     * The interface hooks from here down to the nested classes have no effect for this fragment.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void updateCardInfo(String aid, String cardInfo, String cplc, String colorResName,
                                String drawableResName) {

    }

    @Override
    public void closeCard() {
    }

    @Override
    public void onStatusChanged(String uid) {

    }

    @Override
    public void onResultReceived(String uid, boolean isPayCard) {

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onNfcTagDiscovered(Tag tag) {
    }

    @Override
    public void onErrorCode(int errorCode) {
    }

    @Override
    public void onInitData() {
    }

    /**
     * Result callback for the blank, household and standard-card openers. Success and failure both
     * report analytics under the fixed type "t_huawei_bk" with value 6 before updating the
     * progress fragment.
     */
    public class ClaimWhiteCardCallback
            implements BaseCallback {
        private ClaimWhiteCardCallback() {
        }

        /**
         * Every state value is handled as success, without checking state.
         */
        @Override
        public void onStateChanged(int state) {
            LogC.infoSecure(TAG, "ClaimWhiteCardCallback  onSuccess:start", false);
            CardPackageDataUtil.setCardDataChanged(true);
            NfcHianalyticsUtil.reportCardIssueProcess(
                    activity, cardRequestId, "AnalogAccessCardActivity",
                    "whitecard_offline_open_card_success",
                    "", aid, issuerId, "t_huawei_bk", 6);

            AccessNfcHianalyticsUtil.reportCardEvent(activity,
                    getClass().getName(), String.valueOf(6),
                    "t_huawei_bk", passTypeId,
                    0,
                    "AccessCard generate card success",
                    "accesscard_generate_card");

            // When no aid callback delivered an aid, it is looked up by issuerId and then across
            // the issuer's main and sub passes. If neither finds a record the aid becomes an empty
            // string, not null.
            if (TextUtils.isEmpty(aid)) {
                TACardInfo taCardInfo = WalletTaManager.getInstance(activity)
                        .getCardInfo(issuerId);
                if (taCardInfo == null) {
                    taCardInfo = findTaCardInfo(taCardInfo);
                }
                aid = taCardInfo == null ? "" : taCardInfo.getAid();
                LogC.infoSecure(TAG,
                        "ClaimWhiteCardCallback  onSuccess:aid = " + aid, false);
            }
            if (processFragment != null) {
                processFragment.onBindSuccess();
            }
            LogC.infoSecure(TAG, "ClaimWhiteCardCallback  onSuccess:end", false);
        }

        @Override
        public void onError(int code, ErrorInfo errorInfo) {
            LogC.infoSecure(TAG, "ClaimWhiteCardCallback  onFail:start", false);
            NfcHianalyticsUtil.reportCardIssueProcess(
                    activity, cardRequestId, "AnalogAccessCardActivity",
                    "whitecard_offline_open_card_fail", "", aid,
                    issuerId, "t_huawei_bk", 6);
            AccessNfcHianalyticsUtil.reportCardEvent(activity,
                    getClass().getName(), String.valueOf(6),
                    "t_huawei_bk", passTypeId,
                    code, "AccessCard generate card failed",
                    "accesscard_generate_card");
            // Without a progress fragment the failure is only reported to analytics and nothing is
            // shown.
            if (processFragment != null) {
                if (errorInfo == null) {
                    errorInfo = createErrorInfo(code);
                }
                processFragment.onBindFailed(code, errorInfo);
            }
            LogC.infoSecure(TAG, "ClaimWhiteCardCallback  onFail:end", false);
        }
    }

    /**
     * Result callback for adding an access card pass and for the super-access claim. Code 0 is
     * success. Every other code is read as a failure whose customerData is a ResultInfo.
     */
    public class AddPassResultCallBack
            implements ResultCallBack {
        private AddPassResultCallBack() {
        }

        @Override
        public void onResult(int resultCode, Object customerData) {
            LogC.info(TAG, "AddPassResultCallBack resultCallBack begin");
            if (resultCode == 0) {
                LogC.info(TAG, "AddPassResultCallBack: RESULT_SUCCESS");
                // The aid is taken from the result before the card art is saved, so the art is
                // stored under the new aid. When customerData is null the aid and art stay
                // unchanged.
                if (customerData != null) {
                    if (customerData instanceof ResultInfo) {
                        ErrorInfo errInfo = ((ResultInfo) customerData).getErrorInfo();
                        if (errInfo != null) {
                            aid = errInfo.getAid();
                        }
                    }
                    BaseCardInfo taCardInfo = WalletTaManager
                            .getInstance(activity)
                            .getCardInfoByAid(aid);
                    if (taCardInfo != null) {
                        IntelligentSwitchCardUtil.saveCardArt(
                                activity.getApplicationContext(), aid, taCardInfo.getCardArt());
                    }
                }
                processFragment.onBindSuccess();
                CardPackageDataUtil.setCardDataChanged(true);
                AccessCardUtil.reportCommunityLocationMessage(
                        activity, 0, passTypeId, communityEventType, isSupportCommunity,
                        address);
                // The community address report is sent only for add-card type 3. It falls back to
                // the address stored for the aid when no community address was parsed.
                if (nfcAddCardType == 3) {
                    LogC.info(TAG,
                            "AddPassResultCallBack: report access card community:success");
                    AccessNfcHianalyticsUtil.onReportCommunityAddress(
                            address != null
                                    ? address
                                    : AccessCardUtils.getCardAddressInfoByAid(
                                    activity,
                                    aid),
                            cellKey, sectorContentType, supportCopy, 0,
                            !activity.openCardFlag ? 1 : 0,
                            activity.switchBundle == null ? 7 : 1);
                }
            } else {
                if (resultCode == -408) {
                    LogC.info(TAG,
                            "AddPassResultCallBack: RESULT_FAILED_GET_PASS");
                }
                // The error code shown comes from the ResultInfo and not from resultCode. For
                // example, resultCode -408 only adds a log line before the same failure handling.
                ResultInfo addPassRetInfo = (ResultInfo) customerData;
                ErrorInfo errInfo = addPassRetInfo.getErrorInfo();
                int errCode = addPassRetInfo.getResultCode();
                LogC.info(TAG, "openAccessCardCallback: failed " + errCode);
                if (errInfo == null) {
                    errInfo = createErrorInfo(errCode);
                }
                // Clearing the display detail keeps any server-supplied detail out of the failure
                // screen, for server and locally built errors alike.
                errInfo.setDisplayDetail("");

                processFragment.onBindFailed(errCode, errInfo);
                AccessCardUtil.reportCommunityLocationMessage(
                        activity, 1, passTypeId, communityEventType, isSupportCommunity,
                        address);
                activity.reportAnalogIssueBi(
                        "accesscard_issue_failed", passTypeId);
                if (nfcAddCardType == 3) {
                    LogC.info(TAG,
                            "AddPassResultCallBack: report access card community:fail");
                    AccessNfcHianalyticsUtil.onReportCommunityAddress(
                            address != null
                                    ? address
                                    : AccessCardUtils.getCardAddressInfoByAid(
                                    activity,
                                    aid),
                            cellKey, sectorContentType, supportCopy, 1,
                            !activity.openCardFlag ? 1 : 0,
                            activity.switchBundle == null ? 7 : 1);
                }
            }
            LogC.infoSecure(TAG, "AddPassResultCallBack resultCallBack end", false);
        }
    }

    /**
     * Receives the aid from the white-card openers. An empty value is ignored so that an aid
     * stored earlier is kept.
     */
    public class ClaimWhiteCardAidCallback
            implements WhiteCardAidCallback {
        private ClaimWhiteCardAidCallback() {
        }

        @Override
        public void returnAid(String aid) {
            LogC.infoSecure(TAG, "ClaimWhiteCardAidCallback  returnAid:start", false);
            if (!TextUtils.isEmpty(aid)) {
                AnalogAccessCardFragment.this.aid = aid;
            }
            LogC.info(TAG, "returnAid from ClaimWhiteCardAidCallback, aid = "
                    + AnalogAccessCardFragment.this.aid);
            LogC.infoSecure(TAG,
                    "ClaimWhiteCardAidCallback  returnAid:end", false);
        }
    }

    /**
     * Walks the main and sub passes of issuerId and returns the first TA record found by pass id.
     * The parameter is overwritten inside the loop, so the caller's value survives only when the
     * list is empty.
     */
    public final TACardInfo findTaCardInfo(TACardInfo info) {
        IPassManagerImpl iPassManager = new IPassManagerImpl();
        for (IPassData iPassData : iPassManager.getMainSubPassDataByType(issuerId)) {
            info = WalletTaManager.getInstance(activity).getCardInfoByPassId(iPassData.getPassId());
            if (info != null) {
                return info;
            }
        }
        return info;
    }

    /**
     * Result of the flag 15 activation. Only result 3 counts as success. Any other value finishes
     * the host activity without showing a failure.
     */
    public class ActiveWhiteCardCallBack
            implements ActiveCardManger.ActiveResultCallback {
        private ActiveWhiteCardCallBack() {
        }

        @Override
        public void onActiveResult(int activeCardResult) {
            LogC.info(TAG, "activeCardResult is :" + activeCardResult);
            if (activeCardResult
                    != 3) {
                if (AnalogAccessCardFragment.this.getActivity() != null) {
                    AnalogAccessCardFragment.this.getActivity().finish();
                }
                return;
            }
            // The aid is resolved through the white card's TA record. If no record is found, the
            // previous aid is kept.
            String aidTemp =
                    WhiteCardUtils.getWhiteCardAid(activity,
                            issuerId, existPassId);
            BaseCardInfo taCardInfo =
                    WalletTaManager.getInstance(activity).getCardInfo(aidTemp);
            if (taCardInfo != null) {
                aid = taCardInfo.getAid();
            }
            // Success is shown only when the progress fragment exists. Marking the card data as
            // changed is tied to that same check.
            if (processFragment != null) {
                CardPackageDataUtil.setCardDataChanged(true);
                processFragment.onBindSuccess();
            }
        }
    }
}
