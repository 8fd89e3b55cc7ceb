/*
 * Hosts the access-card opening screens in one activity, which puts one fragment at a time into a
 * single frame and picks it by an integer action type. onCreate restores saved flags and then
 * calls init. init reads M1 support now and again on a worker thread, builds the FAQ helper, may
 * finish early for NFC share cards, may ask for NFC, and lets initViews place the first fragment.
 * For most types the back key and the home arrow go to the current fragment's closeCard, while the
 * analog type reports analytics instead. Issue-process reports are keyed by cardRequestId and are
 * skipped while it is zero.
 */
package com.huawei.wallet.accesscard.ui;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryAccessIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.AccessIssuerInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.logic.task.opencard.AccessCardHandle;
import com.huawei.wallet.accesscard.ui.cardopenfragment.AccessCardEditFragment;
import com.huawei.wallet.accesscard.ui.cardopenfragment.AccessCardReaderFragment;
import com.huawei.wallet.accesscard.ui.cardopenfragment.AnalogAccessCardFragment;
import com.huawei.wallet.accesscard.ui.cardopenfragment.BaseAccessCardFragment;
import com.huawei.wallet.accesscard.ui.cardopenfragment.BikeCardGuideFragment;
import com.huawei.wallet.accesscard.ui.cardopenfragment.BlankCardGuideFragment;
import com.huawei.wallet.accesscard.ui.cardopenfragment.ImproveSwipeExperienceFragment;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.OneCardClickListenerUtil;
import com.huawei.wallet.base.bundle.phoneservice.SdkListener;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.faq.FAQUtil;
import com.huawei.wallet.util.faq.FaqStart;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.view.LanguagePluginManager;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.lang.ref.WeakReference;

/**
 * Abstract host for the access-card flows. It shows exactly one fragment in
 * R.id.operation_card_frame, chosen by an action type from 0 to 5. mLastAddType, switchBundle,
 * firstInit and the two screen flags survive recreation through the saved-state bundle.
 */
public abstract class OperationCardActivity extends AccessCardNfcBaseActivity implements View.OnKeyListener, QueryAccessIssuerInfoCallback {
    /**
     * Action types passed to createFragment. The same numbers travel in the FRAGMENT_TYPE_KEY
     * intent extra and in the LAST_ADD_TYPE_KEY saved state, so renumbering changes which fragment
     * pending intents and restored instances open.
     */
    public static final int ACTION_ANALOG = 2;
    public static final int ACTION_BIKE = 4;
    public static final int ACTION_BLANK_CARD = 0;
    public static final int ACTION_EDIT = 3;
    public static final int ACTION_IMPROVE_SWIPE = 5;
    public static final int ACTION_READER = 1;
    /**
     * Keys shared by intent extras and the saved-state bundle. onSaveInstanceState writes them,
     * onCreate reads them back, and callers build intents with them, so the strings must stay in
     * step.
     */
    public static final String CARD_SCREEN_CHANGE_KEY = "isCardScreenChange";
    public static final String COMMUNITY_SELECTED_KEY = "isCommunitySelected";
    public static final String FIRST_INIT_KEY = "firstInit";
    public static final String FRAGMENT_TYPE_KEY = "operation_card_fragment_type";
    public static final String FROM_FLAG_KEY = "fromFlag";
    public static final String LAST_ADD_TYPE_KEY = "lastAddType";
    public static final String LOG_TAG = "OperationCardActivity";
    public static final String MIFARE_BLANK_CARD_KEY = "key_isMifareBlankCard";
    public static final String OPEN_CARD_SUCCESS_KEY = "isOpenCardSuccess";
    public static final String SWITCH_BUNDLE_KEY = "switchBundle";
    /**
     * Both FAQ fields stay null until init builds them, and showFaq and FaqSdkListener read them
     * from here.
     */
    public FaqStart.Builder mFaqBuilder;
    public FaqSdkListener mFaqListener;
    /**
     * Copied from the launch intent in init and only exposed through getAutoEntranceType.
     */
    public String mAutoEntranceType;
    /**
     * Set in onStop while the analog type is the last one added, and kept across recreation.
     * switchAccessCardFragment consumes it for type 3 by relaunching the edit screen.
     */
    public boolean cardScreenChanged = false;
    /**
     * Taken from the intent in initViews with a default of true, then handed to the reader
     * fragment's setAllowOpen.
     */
    public boolean mCommunitySelected = true;
    public String checkVirtualViewId = "view_id_prepare_read_card_for_check_virtual";
    /** The view the open card flow reports its steps under. */
    public String viewId;
    public String mInstructionUrl = "";
    /**
     * Launch-time type read in initViews. The key and home handlers branch on this value, not on
     * mLastAddType, so a later switch does not change their behaviour.
     */
    public int fragmentType = 0;
    public boolean isMifareBlankCard = false;
    public boolean isNotDirectCopy = false;
    /** Set by the bind progress screen when the bind ended in failure. */
    public boolean isBindFailed = false;
    /** Whether the failure advice has been shown for the current bind. */
    public boolean failAdviceShown = false;
    public NfcAdapter nfcAdapter;
    /**
     * Set to true when type 3 is added through onReplaceFragment, and set to false when type 3
     * arrives through switchAccessCardFragment.
     */
    public boolean editFlag = true;
    public boolean openCardFlag = false;
    public boolean hasShareToken = false;
    public String authKey;
    /**
     * Zero, the default when the extra is missing, marks an invalid issue process, and every
     * report method that checks it returns early.
     */
    public long cardRequestId;
    public BaseAccessCardFragment mCurrentFragment;
    /**
     * Cached because updateActionBarVisibility can run before the menu exists;
     * onPrepareOptionsMenu applies it later.
     */
    public boolean mFaqMenuVisible = false;
    /**
     * Read only on the analog type's back-key path.
     */
    public boolean mFinishOnBack = false;
    /**
     * Guards queryInstructionUrl so that only one dictionary query is in flight;
     * onInstructionUrlResult clears it.
     */
    public boolean mInstructionUrlQuerying = false;
    /**
     * -1 means no fragment has been added yet. It is saved and restored so initViews can rebuild
     * the last screen.
     */
    public int mLastAddType = -1;
    public boolean openCardSuccess = false;
    /**
     * Captured in onPrepareOptionsMenu; it is null until the menu is prepared.
     */
    public Menu mOptionsMenu;
    /**
     * Arguments for switched fragments. It comes from the launch intent and is overridden by the
     * saved copy when one exists.
     */
    public Bundle switchBundle;
    /**
     * -2 until the first refresh. init writes it from a worker thread, and volatile makes the
     * latest value visible to the UI thread.
     */
    public volatile int supportM1Flag = -2;
    /**
     * true on a fresh start. A restored false sends initViews down the rebuild path.
     */
    public boolean firstInit = true;
    public String accessCardType = "t_huawei_mjk";
    /** Issue page url handed on to the analog card screen. */
    public String issueUrl;
    public boolean isEncAccessCard = false;
    public boolean isEncAccessCardAndShareToken = false;
    /** Whether the last card read failed. */
    public boolean readFailed = false;

    /**
     * Keeps only a weak reference, so a late SDK callback does not hold on to a finished activity.
     * Both the error and init callbacks do nothing once the activity is gone.
     */
    public static class FaqSdkListener implements SdkListener {
        public final WeakReference<OperationCardActivity> mRef;

        /**
         * Private, so the only instances are the ones init creates.
         */
        private FaqSdkListener(OperationCardActivity operationCardActivity) {
            this.mRef = new WeakReference<>(operationCardActivity);
        }

        @Override
        public boolean haveSdkErr(String key) {
            return false;
        }

        @Override
        public void onSdkErr(String key, String message) {
            if (this.mRef.get() != null) {
                OneCardClickListenerUtil.reportAnalysisDataAsync("card_group_faq", key);
            }
        }

        @Override
        public void onSdkInit(int result, int code, String key) {
            OperationCardActivity operationCardActivity = this.mRef.get();
            if (operationCardActivity != null) {
                if (result == 0) {
                    LogC.info(OperationCardActivity.LOG_TAG, "init faq success");
                    // A second successful init for this activity class within 2000 ms is dropped,
                    // so neither the report nor fetchInitKey runs for it.
                    if (WalletDoubleClickUtil.isRepeatStringClickWithin(operationCardActivity.getClass().getSimpleName(), 2000L)) {
                        LogC.infoWithFlag(OperationCardActivity.LOG_TAG, "faq  isDoubleClick is true", false);
                        return;
                    }
                    OneCardClickListenerUtil.reportAnalysisDataAsync("card_group_faq", key);
                    // Uses the builder that init configured with the type code.
                    OperationCardActivity.getFaqBuilder(operationCardActivity).build().fetchInitKey();
                }
            }
        }
    }

    /**
     * Static bridges used by the anonymous worker runnable in init and by FaqSdkListener to reach
     * instance members.
     */
    public static void refreshAccessCardStatusOf(OperationCardActivity operationCardActivity) {
        operationCardActivity.refreshAccessCardStatus();
    }

    public static FaqStart.Builder getFaqBuilder(OperationCardActivity operationCardActivity) {
        return operationCardActivity.mFaqBuilder;
    }

    /**
     * Chooses reader mode by comparing the second dotted component of the system version with a
     * number from the dictionary. Example: if the version splits to {3, 1} and the dictionary
     * holds "1", then 1 <= 1 and the result is true; with "2" it is false. An old ROM, a missing
     * or non-numeric dictionary value, or a first component of 1 all give false.
     */
    public static boolean isReaderMode() {
        String dicData;
        String systemVersion = PhoneDeviceUtil.getSystemVersion();
        boolean isRomBelowApi19 = RomVersionUtil.isRomBelowApi19();
        long cloudRom;
        if (isRomBelowApi19) {
            LogC.infoWithFlag(LOG_TAG, "isReaderMode: localRom < 9.1, return false.", false);
            return false;
        }
        long[] versions = PhoneFeatureAdaptUtil.splitVersion(systemVersion);
        for (long version : versions) {
            LogC.infoWithFlag(LOG_TAG, "isReaderMode: version = " + version, false);
        }
        // At least two components are needed because versions[1] is read next; a major of 1 is
        // rejected outright.
        if (versions.length < 2 || versions[0] == 1) {
            LogC.infoWithFlag(LOG_TAG, "isReaderMode: dotSpiltVersion length < 2 or [0] == 1, return false.", false);
            return false;
        }
        long localRom = versions[1];
        dicData = GetDicUtil.getDicValue("accesscard_common", "accesscard_readermode_rom");
        LogC.infoWithFlag(LOG_TAG, "isReaderMode; cloudRom = " + dicData, false);
        if (StringUtil.isEmpty(dicData, false)) {
            LogC.infoWithFlag(LOG_TAG, "isReaderMode: Rom in dictionary is null, return false.", false);
            return false;
        }
        try {
            cloudRom = Long.parseLong(dicData);
        } catch (NumberFormatException unused) {
            LogC.errorWithFlagRaw(LOG_TAG, "isReaderMode: NumberFormatException, return false.", false);
            return false;
        }
        // Equality counts as a match, so the local value only has to reach the dictionary value.
        if (cloudRom <= localRom) {
            LogC.infoWithFlag(LOG_TAG, "isReaderMode: rom match, return true", false);
            return true;
        }
        LogC.infoWithFlag(LOG_TAG, "isReaderMode: rom not match, return false", false);
        return false;
    }

    /**
     * Evaluates isReaderMode, and with it the dictionary lookup, on every call, so each launch
     * picks the reader-mode or dispatch activity afresh.
     */
    public static Intent createLaunchIntent(Context context) {
        return new Intent(context, isReaderMode() ? OpenAccessCardReaderModeActivity.class : OpenAccessCardDispatchActivity.class);
    }

    /**
     * On a first start, the fragment type comes from the launch intent. After recreation
     * (firstInit restored as false), the last type is rebuilt with switchBundle. Type 2 is the
     * exception: no fragment is created here for it. firstInit is cleared in every path.
     */
    private void initViews() {
        LogC.infoWithFlag(LOG_TAG, "initViews:start", false);
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        // Intent extras are read again on every call, recreation included, so fragmentType
        // reflects the launch intent even when the rebuilt screen comes from mLastAddType.
        this.fragmentType = safeIntent.getIntExtra(FRAGMENT_TYPE_KEY, 0);
        this.isMifareBlankCard = safeIntent.getBooleanExtra(MIFARE_BLANK_CARD_KEY, false);
        this.mCommunitySelected = safeIntent.getBooleanExtra(COMMUNITY_SELECTED_KEY, true);
        LogC.infoWithFlag(LOG_TAG, "initViews:isMifareBlankCard:" + this.isMifareBlankCard, false);
        LogC.infoWithFlag(LOG_TAG, "firstInit: " + this.firstInit, false);
        if (this.firstInit || this.mLastAddType != 2) {
            if (this.firstInit) {
                onReplaceFragment(this.fragmentType);
            } else {
                // Uses replace rather than add, so whatever already sits in the frame is swapped
                // for a new instance built with switchBundle.
                switchAccessCardFragment(this.switchBundle, this.mLastAddType);
            }
            this.firstInit = false;
            LogC.infoWithFlag(LOG_TAG, "initViews:end", false);
            return;
        }
        this.firstInit = false;
    }

    @Override
    public void onNfcEnabled() {
        super.onNfcEnabled();
        LogC.error(LOG_TAG, "NFC is open");
        // Only the analog screen reacts to NFC coming on, by finishing its setup.
        if (this.fragmentType == 2) {
            BaseAccessCardFragment baseAccessCardFragment = this.mCurrentFragment;
            if (baseAccessCardFragment != null) {
                LogC.debug(LOG_TAG, "AnalogAccessCardFragment, checkAndOpenNFCEnvSuccess()");
                this.mCurrentFragment.onSetupComplete();
            }
        }
    }

    @Override
    public void onNfcDisabled() {
        // Passes false to the base dialog helper whenever NFC is reported off.
        showOpenNfcDialog(false);
    }

    @Override
    public void onNfcOpenedByUser() {
        // A user-opened NFC only continues the flow on the analog screen.
        if (this.fragmentType == 2) {
            onOpenNfcSuccess();
        }
    }

    /**
     * Restarts the flow as a new activity on the edit type, carrying the bundle and the Mifare
     * flag, then finishes this one. The new instance starts with firstInit true, so its initViews
     * adds type 3 through onReplaceFragment.
     */
    public void enterEditCard(Bundle bundle) {
        Intent createLaunchIntent = createLaunchIntent(this);
        createLaunchIntent.putExtra(FRAGMENT_TYPE_KEY, 3);
        createLaunchIntent.putExtra(SWITCH_BUNDLE_KEY, bundle);
        createLaunchIntent.putExtra(MIFARE_BLANK_CARD_KEY, this.isMifareBlankCard);
        LogC.infoWithFlag(LOG_TAG, "enterEditCard:isMifareBlankCard:" + this.isMifareBlankCard, false);
        startActivity(createLaunchIntent);
        finish();
    }

    public String getAutoEntranceType() {
        return this.mAutoEntranceType;
    }

    /**
     * Runs at the end of init, after initViews, so cardRequestId and authKey are not yet set while
     * initViews adds the first fragment.
     */
    public final void readIntentExtras() {
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        this.cardRequestId = SecureCommonUtil.getLongExtra(safeIntent, "access_card_issue_request_id", 0L);
        this.authKey = safeIntent.getStringExtra("AuthKey");
    }

    public BaseAccessCardFragment getCurrentFragment() {
        return this.mCurrentFragment;
    }

    /**
     * Returns null for any type outside 0 to 5, and callers check for that. Every known type
     * except the reader calls adjustTahOrientation. The reader instead requests orientation 3 on a
     * fully unfolded display, and the analog type also stores the current time under
     * openAccessCardTime.
     */
    public final BaseAccessCardFragment createFragment(int actionType) {
        BaseAccessCardFragment baseAccessCardFragment;
        if (actionType == 0) {
            LogC.infoWithFlag(LOG_TAG, "new BlankCardGuideFragment", false);
            baseAccessCardFragment = new BlankCardGuideFragment();
            adjustTahOrientation();
        } else if (actionType == 1) {
            LogC.infoWithFlag(LOG_TAG, "new AccessCardReaderFragment", false);
            AccessCardReaderFragment readerFragment = new AccessCardReaderFragment();
            baseAccessCardFragment = readerFragment;
            readerFragment.setAllowOpen(this.mCommunitySelected);
            if (UiUtil.isFoldableDisplayModeFull()) {
                setRequestedOrientation(3);
            }
        } else if (actionType == 2) {
            LogC.infoWithFlag(LOG_TAG, "new AnalogAccessCardFragment", false);
            UserCenterPreferences.getInstance(this).putLong("openAccessCardTime", System.currentTimeMillis());
            baseAccessCardFragment = new AnalogAccessCardFragment();
            adjustTahOrientation();
        } else if (actionType == 3) {
            LogC.infoWithFlag(LOG_TAG, "new AccessCardEditFragment", false);
            baseAccessCardFragment = new AccessCardEditFragment();
            adjustTahOrientation();
        } else if (actionType == 4) {
            LogC.infoWithFlag(LOG_TAG, "new BikeCardGuideFragment", false);
            baseAccessCardFragment = new BikeCardGuideFragment();
            adjustTahOrientation();
        } else if (actionType != 5) {
            LogC.info(LOG_TAG, "error type,   actionType = " + actionType);
            baseAccessCardFragment = null;
        } else {
            LogC.infoWithFlag(LOG_TAG, "new ImproveSwipeExperienceFragment", false);
            baseAccessCardFragment = new ImproveSwipeExperienceFragment();
            adjustTahOrientation();
        }
        return baseAccessCardFragment;
    }

    /**
     * Fetches the help URL asynchronously. The flag is reset in onInstructionUrlResult whatever
     * the result, so a failed query can be retried.
     */
    public final void queryInstructionUrl() {
        if (!this.mInstructionUrlQuerying) {
            this.mInstructionUrlQuerying = true;
            CfgUrlManager.getInstance(this).queryDicItem(AccesscardManager.getAccessCardHelpUrlKey(), url -> onInstructionUrlResult(url));
        }
    }

    /**
     * Runs inside init after the M1 worker starts and before the NFC adapter and intent are read.
     */
    public void onPreInit() {
        initPending();
    }

    /**
     * Hook for screens that receive tags through foreground dispatch: builds their pending intent
     * before init goes on.
     */
    public void initPending() {
    }

    public final void showFaq() {
        FAQUtil.toFaq(this, mFaqBuilder, mFaqListener, Boolean.FALSE);
    }

    /**
     * An empty result keeps the previous URL, which starts as "".
     */
    public final void onInstructionUrlResult(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.mInstructionUrl = str;
            LogC.info(LOG_TAG, "queryAccessIssuerInfoCallback: mInstructionUrl:" + this.mInstructionUrl);
        }
        this.mInstructionUrlQuerying = false;
    }

    /**
     * The order matters. The status is first set from the stored value. A background task then
     * recomputes M1 support and refreshes the status again, so supportM1Flag can change after
     * init returns, and it is written from a worker thread.
     */
    public void init() {
        LogC.infoWithFlag(LOG_TAG, "init: start", false);
        refreshAccessCardStatus();
        ThreadPoolFactory.executeByType(10010, "OperationCardActivity", "init", new WalletRunnable() {
            @Override
            public void run() {
                int supportStatus = AccessCardUtils.getSupportStatus("t_huawei_mjk_m1", BaseCommonContext.getContext());
                AccessCardUtils.setSupportM1Value(BaseCommonContext.getContext(), supportStatus);
                OperationCardActivity.refreshAccessCardStatusOf(OperationCardActivity.this);
            }
        });
        // Subclass hook; see initPending.
        onPreInit();
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        Intent intent = getIntent();
        SafeIntent safeIntent = new SafeIntent(intent);
        String stringExtra = safeIntent.getStringExtra("issuer_id");
        String str = safeIntent.getStringExtra("shareToken");
        this.mAutoEntranceType = safeIntent.getStringExtra("auto_entrance_type");
        if (!StringUtil.isEmpty(str, true)) {
            this.hasShareToken = true;
        }
        // The FAQ objects are built before the share-card check, so they exist even when init
        // finishes early.
        mFaqListener = new FaqSdkListener(this);
        mFaqBuilder = new FaqStart.Builder(mContext);
        mFaqBuilder.setTypeCode("SF-10044870-8");
        // Share cards finish here, before initViews, so no fragment is added for them.
        if (TextUtils.equals(stringExtra, "hwpass.nfcshare.cloud")) {
            LogC.info(LOG_TAG, "nfc share card, finish activity");
            finish();
            return;
        }
        // NFC is checked only on this device branch, and it is skipped for the edit type and for
        // ICCE car-key issuers.
        if (CommonUtil.isDeviceUnsupported()) {
            this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
            if (safeIntent.getIntExtra(FRAGMENT_TYPE_KEY, 0) != 3 && !CarKeyUtil.isIcceCarKeyType(stringExtra)) {
                checkNfcAndEnable();
            }
        }
        initViews();
        readIntentExtras();
        LogC.infoWithFlag(LOG_TAG, "init: end", false);
    }

    /**
     * Reads the stored M1 value into supportM1Flag. It is called on the UI thread at the start of
     * init and again from the worker after it stores a fresh value.
     */
    public final void refreshAccessCardStatus() {
        this.supportM1Flag = AccessCardUtils.getSupportM1Value(BaseCommonContext.getContext());
    }

    /**
     * Adds the new fragment on top of the frame and pushes it onto the back stack, using a plain
     * commit. mLastAddType is recorded even when createFragment returns null and nothing is added.
     */
    public final void onReplaceFragment(int actionType) {
        LogC.infoWithFlag(LOG_TAG, "onReplaceFragment: start", false);
        if (actionType == 3) {
            this.editFlag = true;
        }
        this.mLastAddType = actionType;
        this.mCurrentFragment = createFragment(actionType);
        if (this.mCurrentFragment != null) {
            FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
            beginTransaction.add(R.id.operation_card_frame, this.mCurrentFragment);
            beginTransaction.addToBackStack(null);
            beginTransaction.commit();
            LogC.info(LOG_TAG, "onReplaceFragment, actionType = " + actionType);
        }
        LogC.infoWithFlag(LOG_TAG, "onReplaceFragment: end", false);
    }

    /**
     * Clears the open-card info before checking the request id, so the clear happens even when the
     * report is skipped.
     */
    public void reportAnalogIssueBi(String processCode, String processDesc) {
        AccessNfcHianalyticsUtil.clearOpenCardInfo();
        if (0 == this.cardRequestId) {
            LogC.error(LOG_TAG, "reportIssueAccessCardProcessBI: this issue process was invalid, mCardRequestId = " + this.cardRequestId);
            return;
        }
        AccessNfcHianalyticsUtil.onReportForCardIssueProcess(mContext, this.cardRequestId, "AnalogAccessCardActivity", processCode, processDesc, "", this.accessCardType, 4);
    }

    public void reportIssueCardBi(String processCode) {
        AccessNfcHianalyticsUtil.clearOpenCardInfo();
        if (0 == this.cardRequestId) {
            LogC.error(LOG_TAG, "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + this.cardRequestId);
            return;
        }
        NfcHianalyticsUtil.reportCardIssueProcessSimple(mContext, this.cardRequestId, "AnalogAccessCardActivity", processCode, "", this.accessCardType, 4);
    }

    /**
     * Unlike the two methods above, it uses the caller's page name and the fixed card type string
     * instead of accessCardType.
     */
    public void reportCardProcessBi(String pageName, String processCode) {
        AccessNfcHianalyticsUtil.clearOpenCardInfo();
        if (0 == this.cardRequestId) {
            LogC.error(LOG_TAG, "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + this.cardRequestId);
            return;
        }
        NfcHianalyticsUtil.reportCardIssueProcessSimple(this, this.cardRequestId, pageName, processCode, "", "t_huawei_mjk", 4);
    }

    /**
     * On success it prefers the help URL cached in preferences and only queries the dictionary
     * when that cache is empty; failures leave mInstructionUrl unchanged.
     */
    @Override
    public void onAccessIssuerInfo(int resultCode, AccessIssuerInfo accessIssuerInfo) {
        LogC.info(LOG_TAG, "queryAccessIssuerInfoCallback: i :  " + resultCode);
        if (resultCode == 0 && accessIssuerInfo != null) {
            String queryDicItemFromSp = CfgUrlManager.getInstance(this).queryDicItemFromSp(AccesscardManager.getAccessCardHelpUrlKey());
            if (!TextUtils.isEmpty(queryDicItemFromSp)) {
                this.mInstructionUrl = queryDicItemFromSp;
            } else {
                queryInstructionUrl();
            }
        }
    }

    public void setReadFailed(boolean readFailed) {
        this.readFailed = readFailed;
    }

    /**
     * The NFC service died: the adapter held so far is stale, so take a fresh one.
     */
    public void handleNfcDied() {
        LogC.info(LOG_TAG, "handleNfcDied");
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(this);
    }

    /**
     * Does not clear the open-card info, unlike the other report methods.
     */
    public void reportIssueCardProcessBi(String pageName, String processCode, String processDesc) {
        if (0 == this.cardRequestId) {
            LogC.error(LOG_TAG, "reportIssueCardProcessBI: this issue process was invalid, mCardRequestId = " + this.cardRequestId);
            return;
        }
        AccessNfcHianalyticsUtil.onReportForCardIssueProcess(this, this.cardRequestId, pageName, processCode, processDesc, "", "t_huawei_mjk", 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For request 2001, result 1 passes this activity's own launch intent to AccessCardHandle,
        // and result 2 opens the pass whose id is in that intent's existPassId extra. The activity
        // finishes for every result code.
        if (requestCode == 2001) {
            Intent currentIntent = getIntent();
            SafeIntent safeIntent = new SafeIntent(currentIntent);
            if (resultCode == 1) {
                AccessCardHandle.getInstance().handleIntent(this, safeIntent);
            } else if (resultCode == 2) {
                Router.getInstance(getApplicationContext()).jumpToPassDetail(this, safeIntent.getStringExtra("existPassId"));
            }
            finish();
        } else if (requestCode == 1008) {
            BaseAccessCardFragment baseAccessCardFragment = this.mCurrentFragment;
            if (baseAccessCardFragment instanceof ImproveSwipeExperienceFragment) {
                ((ImproveSwipeExperienceFragment) baseAccessCardFragment).onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Any non-default font scale calls getResources before the superclass handles the change;
        // the language plugin is then re-applied to this activity.
        if (configuration.fontScale != 1.0f) {
            getResources();
        }
        super.onConfigurationChanged(configuration);
        LanguagePluginManager.getPlugin().activityInit(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.infoWithFlag(LOG_TAG, "onCreate: start", false);
        super.onCreate(bundle);
        // The layout must be set before init, because initViews commits fragments into
        // operation_card_frame.
        setContentView(R.layout.nfc_operationcard_activity_layout);
        // The switch bundle from the intent is used only when it is non-empty, and a saved copy
        // from recreation overrides it.
        Bundle bundleExtra = new SafeIntent(getIntent()).getBundleExtra(SWITCH_BUNDLE_KEY);
        if (bundleExtra != null && !bundleExtra.isEmpty()) {
            this.switchBundle = bundleExtra;
        }
        if (bundle != null) {
            Bundle savedSwitchBundle = bundle.getBundle(SWITCH_BUNDLE_KEY);
            if (savedSwitchBundle != null) {
                this.switchBundle = savedSwitchBundle;
            }
            this.mLastAddType = bundle.getInt(LAST_ADD_TYPE_KEY, -1);
            // A restored false sends initViews down the switch path instead of adding the intent's
            // type.
            this.firstInit = bundle.getBoolean(FIRST_INIT_KEY, true);
            this.openCardSuccess = bundle.getBoolean(OPEN_CARD_SUCCESS_KEY, false);
            this.cardScreenChanged = bundle.getBoolean(CARD_SCREEN_CHANGE_KEY, false);
            LogC.infoWithFlag(LOG_TAG, "isCardScreenChange: " + this.cardScreenChanged, false);
        }
        LogC.infoWithFlag(LOG_TAG, "onCreate: end", false);
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.access_error_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the recommended-open-card preference to 0 whenever this activity is destroyed.
        UserCenterPreferences.getInstance(mContext).putInt("is_main_recommended_open_card", 0);
        LogC.infoWithFlag(LOG_TAG, "onDestroy", false);
    }

    @Override
    public void onHomeRetrunArrowClick() {
        LogC.infoWithFlag(LOG_TAG, "onHomeRetrunArrowClick: start", false);
        BaseAccessCardFragment baseAccessCardFragment = this.mCurrentFragment;
        // For types 0, 1, 3, 4 and 5 with a fragment, the superclass arrow handling runs only for
        // types other than 5, and only when switchBundle exists and its fromFlag is not 22;
        // closeCard runs in every case. The analog type only sends back-press analytics.
        if ((this.fragmentType == 0 || this.fragmentType == 4 || this.fragmentType == 1 || this.fragmentType == 5 || this.fragmentType == 3) && baseAccessCardFragment != null) {
            if (this.fragmentType != 5) {
                Bundle bundle = this.switchBundle;
                if (bundle != null && bundle.getInt(FROM_FLAG_KEY) != 22) {
                    super.onHomeRetrunArrowClick();
                }
            }
            this.mCurrentFragment.closeCard();
        } else if (this.fragmentType == 2) {
            reportIssueCardBi("back_key_press");
            HianalyticsSceneInfo sceneInfo = AccessHianalyticsUtil.getSceneInfo("Wallet_041003", this.accessCardType, 10);
            AccessHianalyticsUtil.setStartTime(sceneInfo);
            AccessHianalyticsUtil.reportEventWithDetail(sceneInfo, "Wallet_041003002", 3010, "3010", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3010"), "-2", "0");
        }
        LogC.infoWithFlag(LOG_TAG, "onHomeRetrunArrowClick: end", false);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // For types 0, 1, 3, 4 and 5, a back key-down with a fragment is consumed by closeCard.
        // The analog type returns false for other keys and consumes back, finishing only when
        // mFinishOnBack is set. All other types, and unhandled keys, go to the superclass.
        if (this.fragmentType != 0 && this.fragmentType != 4 && this.fragmentType != 1 && this.fragmentType != 3 && this.fragmentType != 5) {
            if (this.fragmentType == 2) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                reportIssueCardBi("back_key_press");
                HianalyticsSceneInfo sceneInfo = AccessHianalyticsUtil.getSceneInfo("Wallet_041003", this.accessCardType, 10);
                AccessHianalyticsUtil.setStartTime(sceneInfo);
                AccessHianalyticsUtil.reportEventWithDetail(sceneInfo, "Wallet_041003002", 3010, "3010", AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("3010"), "-2", "0");
                if (this.mFinishOnBack) {
                    finish();
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN && this.mCurrentFragment != null) {
            this.mCurrentFragment.closeCard();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    @HAInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // A repeat click within 2000 ms skips the FAQ but still lets the superclass and the click
        // instrumentation see the item.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin("OperationCardActivity", 2000L)) {
            LogC.infoWithFlag(LOG_TAG, "isDoubleClick", false);
            boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
            ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
            return onOptionsItemSelected;
        }
        if (menuItem.getItemId() == R.id.custom_faq) {
            showFaq();
        }
        boolean onOptionsItemSelected2 = super.onOptionsItemSelected(menuItem);
        ViewClickInstrumentation.clickOnMenuItem(this, menuItem);
        return onOptionsItemSelected2;
    }

    @Override
    public void onPause() {
        LogC.infoWithFlag(LOG_TAG, "onPause", false);
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Stores the menu so later visibility changes can reach the FAQ item, then applies the
        // cached visibility.
        this.mOptionsMenu = menu;
        Menu optionsMenu = this.mOptionsMenu;
        if (!(optionsMenu == null || optionsMenu.findItem(R.id.custom_faq) == null)) {
            this.mOptionsMenu.findItem(R.id.custom_faq).setVisible(this.mFaqMenuVisible);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.infoWithFlag(LOG_TAG, "onResume", false);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        LogC.infoWithFlag(LOG_TAG, "onSaveInstanceState: start", false);
        // These five values mirror what onCreate reads back; the white-card flag is also stored on
        // every save.
        bundle.putBundle(SWITCH_BUNDLE_KEY, this.switchBundle);
        bundle.putInt(LAST_ADD_TYPE_KEY, this.mLastAddType);
        bundle.putBoolean(FIRST_INIT_KEY, this.firstInit);
        bundle.putBoolean(OPEN_CARD_SUCCESS_KEY, this.openCardSuccess);
        bundle.putBoolean(CARD_SCREEN_CHANGE_KEY, this.cardScreenChanged);
        AccessCardUtils.setWhiteCardFlag(this);
        LogC.infoWithFlag(LOG_TAG, "isCardScreenChange: " + this.cardScreenChanged, false);
    }

    @Override
    public void onStop() {
        // Marks a screen change when stopping on the analog type. Together with the save, this
        // makes a later switch to type 3 relaunch through enterEditCard.
        if (this.mLastAddType == 2) {
            this.cardScreenChanged = true;
        }
        LogC.infoWithFlag(LOG_TAG, "onStop", false);
        super.onStop();
    }

    public void setCurrentFragment(BaseAccessCardFragment baseAccessCardFragment) {
        this.mCurrentFragment = baseAccessCardFragment;
    }

    /**
     * Type 3 after a recorded screen change clears the flag and relaunches the whole activity
     * through enterEditCard instead of swapping fragments. Otherwise the frame is replaced, and
     * the commit is skipped while finishing. The back-stack decision reads this.switchBundle's
     * fromFlag, not the bundle argument, and only 22 pushes an entry. commitAllowingStateLoss lets
     * the switch run after state is saved.
     */
    public void switchAccessCardFragment(Bundle bundle, int actionType) {
        LogC.infoWithFlag(LOG_TAG, "switchAccessCardFragment: start", false);
        LogC.infoWithFlag(LOG_TAG, "switchAccessCardFragment: isMifareBlankCard :" + this.isMifareBlankCard, false);
        if (actionType == 3) {
            this.editFlag = false;
            if (this.cardScreenChanged) {
                this.cardScreenChanged = false;
                enterEditCard(bundle);
                return;
            }
            this.cardScreenChanged = false;
        }
        this.mLastAddType = actionType;
        this.mCurrentFragment = createFragment(actionType);
        if (!(this.mCurrentFragment == null || isFinishing())) {
            this.mCurrentFragment.setArguments(bundle);
            FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
            beginTransaction.replace(R.id.operation_card_frame, this.mCurrentFragment);
            Bundle switchBundle = this.switchBundle;
            if (switchBundle != null && switchBundle.getInt(FROM_FLAG_KEY) == 22) {
                beginTransaction.addToBackStack(null);
            }
            beginTransaction.commitAllowingStateLoss();
            LogC.info(LOG_TAG, "switchAccessCardFragment，actionType = " + actionType);
        }
        LogC.infoWithFlag(LOG_TAG, "switchAccessCardFragment: end", false);
    }

    public void updateActionBarVisibility(boolean visible) {
        // Hiding is always applied, but showing only happens when isChina2 is true; otherwise the
        // call does nothing.
        if (!visible || AccountComonUtil.isChina2()) {
            Menu menu = this.mOptionsMenu;
            if (!(menu == null || menu.findItem(R.id.custom_faq) == null)) {
                this.mOptionsMenu.findItem(R.id.custom_faq).setVisible(visible);
            }
            this.mFaqMenuVisible = visible;
            ActionBar actionBar = getActionBar();
            boolean isAnalogFragment = false;
            BaseAccessCardFragment baseAccessCardFragment = this.mCurrentFragment;
            if (baseAccessCardFragment != null && (baseAccessCardFragment instanceof AnalogAccessCardFragment)) {
                isAnalogFragment = true;
            }
            // The action bar is shown only for the analog fragment, and then with no up arrow, no
            // home button and an empty title.
            if (actionBar != null && visible && isAnalogFragment) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setHomeButtonEnabled(false);
                actionBar.setTitle("");
            }
        }
    }

    public void setFailAdviceShown(boolean isShown) {
        this.failAdviceShown = isShown;
    }
}
