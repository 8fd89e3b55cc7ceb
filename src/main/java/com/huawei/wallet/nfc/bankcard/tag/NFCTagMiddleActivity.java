/*
 * Receives an NFC tag launch and either forwards the tag to NFCTagGuideActivity or sends the user
 * to the wallet's main or login entry. onCreate continues only when checkHuaweiPay passes and the
 * activity below is not a tag-started WalletWebViewActivity. It then builds the
 * foreground-dispatch PendingIntent and runs checkNetAvailable. That method gates on a stored user
 * id, login state, agreement acceptance and network, then logs in and asks
 * NFCTagUtil.getUnionPayNfcIsOpen, whose answer comes back through onDicValue. A value of "0"
 * forwards the tag; anything else finishes. onResume and onPause turn foreground dispatch on and
 * off, so tags matching the static filters come to this activity while it is in front.
 */
package com.huawei.wallet.nfc.bankcard.tag;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardinfo.impl.LocalCardInfoManager;
import com.huawei.nfc.carrera.logic.util.tag.GetDicsDataCallBack;
import com.huawei.nfc.carrera.logic.util.tag.NFCTagUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.util.Util;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.nfc.bankcard.loan.ui.activity.LoanWebViewActivityUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class NFCTagMiddleActivity extends BaseActivity implements GetDicsDataCallBack {
    /**
     * Used both in the static filter and, in jumpToNfcTagGuide, to decide whether the launch
     * intent carries tag extras worth copying.
     */
    public static final String ACTION_NDEF_DISCOVERED = "android.nfc.action.NDEF_DISCOVERED";

    /**
     * Built once in the static block and shared by every instance; passed to
     * enableForegroundDispatch in onResume.
     */
    public static IntentFilter[] intentFilters;

    public static final String LOG_TAG = "NFCTagMiddleActivity";

    public static String[][] techLists;

    public Intent tagIntent;

    public PendingIntent pendingIntent = null;

    public NfcAdapter nfcAdapter;

    public LocalCardInfoManager cardInfoManager = null;

    static {
        // Matches NDEF_DISCOVERED with any MIME type; if addDataType throws, the failure is only
        // logged and the filter is still registered without a data type.
        IntentFilter ndef = new IntentFilter(
                ACTION_NDEF_DISCOVERED);
        try {
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            LogC.info(LOG_TAG, " ndef fail : MalformedMimeTypeException", false);
        }
        intentFilters = new IntentFilter[] {
                ndef
        };
        // A single tech list holding only Ndef, so tech-based dispatch matches tags that support
        // Ndef.
        techLists = new String[][] {
                new String[] { Ndef.class.getName() }
        };
    }

    /**
     * Both branches pass null to the start helpers, and the activity always finishes afterwards so
     * it does not stay in the back stack.
     */
    private void jumpToLoginHuaweiAccount() {
        LogC.info(LOG_TAG, "jumpToLoginHuaweiAccount", false);
        boolean isBackground = !Util.isForeground(this);
        if (isBackground) {
            LogC.info(LOG_TAG, "jumpToLoginHuaweiAccount|getAppBackGround", false);
            CommonUtil.startWalletFromBackground(this, null);
        } else {
            LogC.info(LOG_TAG, "jumpToLoginHuaweiAccount|startWalletMainActivityIfNotExist", false);
            CommonUtil.startWalletMainActivityIfNotExist(this, null);
        }
        finish();
    }

    /**
     * Applies the EMUI no-title theme and transparent background only when the platform resource
     * resolves to a non-zero id; otherwise the default theme is kept untouched.
     */
    private void applyEmuiTheme() {
        int theme = PlatFormResourcesUtil.getIdentifier(
                "androidhwext:style/Theme.Emui.NoTitleBar");
        if (0 != theme) {
            LogC.info(LOG_TAG, "this is Adroid UI above EMUI3", false);
            setTheme(theme);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    /**
     * Checks the entry just below the top of WalletActivityManager's stack, for example index 1
     * when the stack holds 3 activities. Returns true only when that entry is a
     * WalletWebViewActivity whose come-from flag is "start_from_touch_tag"; a null stack or one
     * with fewer than two entries gives false.
     */
    public final boolean isTagWebViewOnTop(Context context) {
        LogC.info(LOG_TAG, "isTagWalletWebViewActivityTopStack", false);
        if (WalletActivityManager.getActivityStack() != null
                && WalletActivityManager.getActivityStack().size() > 1) {
            int index = WalletActivityManager.getActivityStack().size() - 2;
            if (WalletActivityManager.getActivityStack().get(index) instanceof WalletWebViewActivity) {
                return TextUtils.equals("start_from_touch_tag",
                        ((WalletWebViewActivity) WalletActivityManager.getActivityStack().get(
                                index)).getFlagComeFrom());
            }
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (CommonUtil.checkHuaweiPay()) {
            boolean isTopStack = isTagWebViewOnTop(mContext);
            LogC.info(LOG_TAG, "checkHuaweiPay true onCreate. isTopStack = "
                    + isTopStack, false);
            // A true result means a tag web view is already open, so a repeated touch simply
            // finishes instead of starting the flow again.
            if (isTopStack == false) {
                applyEmuiTheme();

                // Must run before initNfcAdapter, which wraps tagIntent into the PendingIntent.
                initPendingIntent();

                initNfcAdapter();

                // Set before checkNetAvailable because its login-error callback reads
                // cardInfoManager.
                cardInfoManager = new LocalCardInfoManager(this);
                checkNetAvailable();

            } else {

                LogC.info(LOG_TAG, " more times to touch, just finish.", false);
                finish();

            }
        } else {
            LogC.info(LOG_TAG, "checkHuaweiPay false", false);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogC.info(LOG_TAG, " onPause.", false);
        if (nfcAdapter != null) {
            // Pairs with onResume; foreground dispatch has to be disabled before the activity
            // pauses. When onCreate finished early, nfcAdapter stays null and both calls are
            // skipped.
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.info(LOG_TAG, " onResume.", false);
        if (nfcAdapter != null) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent,
                    intentFilters, techLists);
        }
    }

    public final void checkNetAvailable() {
        String userid;
        LogC.info(LOG_TAG, "checkNetAvailable", false);

        userid = AccountManager.getInstance().getUserIdFromPreferences(mContext);
        // With no stored user id or no login, the no-network toast is only a hint; the login path
        // is taken whether or not the network is up.
        if (TextUtils.isEmpty(userid) || !AccountManager.getInstance().isAccountLogin(mContext)) {
            LogC.info(LOG_TAG, " checkNetAvailable local no sp or no login", false);
            if (!Util.isNetworkAvailable(mContext)) {
                LogC.info(LOG_TAG, "checkNetAvailable : false", false);
                showToast(R.string.nfc_bindcard_error_no_network_failed);
            }
            jumpToLoginHuaweiAccount();
            return;
        }

        boolean isAcceptAgreement = LicenseCommonUtil.isAcceptAgreement();
        LogC.info(LOG_TAG, "checkNetAvailable isAcceptAgreement = "
                + isAcceptAgreement, false);
        if (!isAcceptAgreement) {
            jumpToLoginHuaweiAccount();
            return;
        }

        // Reached only by a logged-in user who has accepted the agreement; an offline device still
        // goes to the login path, after the toast.
        if (!Util.isNetworkAvailable(mContext)) {
            LogC.info(LOG_TAG, "checkNetAvailable : false", false);
            showToast(R.string.nfc_bindcard_error_no_network_failed);
            jumpToLoginHuaweiAccount();
            return;
        }
        NFCAccountManager.loginHwAccountDefault(this, false, new AccountLoginCallback() {

            @Override
            public void onLoginSuccess(AccountInfo accountInfo) {
                LogC.info(LOG_TAG, "checkNetAvailable onLoginSuccess", false);
                NFCTagUtil.getUnionPayNfcIsOpen(mContext, NFCTagMiddleActivity.this);
            }

            @Override
            public void onLoginError(int errorCode) {
                // A failed login still continues to the UnionPay query when a local card of group
                // type 1 exists; otherwise it falls back to the login path.
                boolean isExsitGroupTypeCard = cardInfoManager
                        .hasGroupTypeCard(1);
                LogC.info(LOG_TAG, "checkNetAvailable onLoginError errorCode = "
                        + errorCode + " isExsitGroupTypeCard = "
                        + isExsitGroupTypeCard, false);

                if (isExsitGroupTypeCard) {
                    LogC.info(LOG_TAG,
                            " checkNetAvailable loginHWAccount onLoginError account mismatch.",
                            false);
                    NFCTagUtil.getUnionPayNfcIsOpen(mContext, NFCTagMiddleActivity.this);
                } else {
                    jumpToLoginHuaweiAccount();
                }
            }
        });
    }

    /**
     * FLAG_ACTIVITY_SINGLE_TOP makes dispatched tags reach the running instance instead of
     * stacking a new one.
     */
    public final void initPendingIntent() {
        LogC.info(LOG_TAG, " initPendingIntent", false);
        // Intent wrapped by the foreground-dispatch PendingIntent so scanned
        // tag details are delivered back to this activity.
        this.tagIntent = new Intent(this, getClass()).addFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        tagIntent.setClassName(this.mContext, getClass().getName());
        tagIntent.setAction(ACTION_NDEF_DISCOVERED);
    }

    /**
     * initNfcAdapter
     */
    @HAInstrumented
    public final void initNfcAdapter() {
        NotificationInstrumentation.handleIntentByGetActivity(this, 0, tagIntent, 0);
        // Request code 0 and flags 0; the instrumentation calls around it receive the same
        // arguments. getDefaultAdapter returns null on devices without NFC, which onResume and
        // onPause guard against.
        PendingIntent tempPendingInetnt = PendingIntent.getActivity(this, 0,
                tagIntent, 0);
        NotificationInstrumentation.handlePendingIntentByGetActivity(tempPendingInetnt, this, 0,
                tagIntent, 0);
        this.pendingIntent = tempPendingInetnt;
        nfcAdapter = NfcAdapter
                .getDefaultAdapter(this);
    }

    /**
     * Only the key "event_unionpay_nfcisopen" with the value "0" forwards the tag; any other key,
     * an empty value or any other value finishes the activity.
     */
    @Override
    public void onDicValue(String key, String value) {
        LogC.info(LOG_TAG, " getDataDone event:" + key, false);
        if (key.equals("event_unionpay_nfcisopen")) {
            if (!TextUtils.isEmpty(value) && "0".equals(value)) {
                jumpToNfcTagGuide();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * jumpToNfcTagGuide
     */
    public final void jumpToNfcTagGuide() {
        // Tag extras are copied only when the launch action is NDEF_DISCOVERED. For any other
        // action, the guide starts with no extras and that same action.
        LoanWebViewActivityUtil.showThirdPartyTipsOnUiThread(this);
        LogC.info(LOG_TAG, "  jumpNFCTagGuideActivity", false);
        SafeIntent intent = new SafeIntent(getIntent());
        Intent intentMainActivity = new Intent();
        if (!TextUtils.isEmpty(intent.getAction())
                && ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {// ACTION_NDEF_DISCOVERED
            android.nfc.Tag mTag = (Tag) SecureCommonUtil.getParcelableExtra(intent,
                    NfcAdapter.EXTRA_TAG);
            // A missing tag, or one that does not support Ndef, finishes without starting the
            // guide.
            if (mTag == null) {
                LogC.info(LOG_TAG, " tag is null.", false);
                finish();
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable(NfcAdapter.EXTRA_TAG, mTag);
            intentMainActivity.putExtras(bundle);

            Ndef ndef = Ndef.get(mTag);
            if (ndef == null) {// ndef is Null
                LogC.info(LOG_TAG, " ndef is null.", false);
                finish();
                return;
            }

            Parcelable[] messages = intent
                    .getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            // Messages are forwarded only when the array is present and non-empty.
            if (messages != null && messages.length > 0) {
                intentMainActivity.putExtra(
                        NfcAdapter.EXTRA_NDEF_MESSAGES,
                        messages);
            }

        }
        intentMainActivity.setClass(this, NFCTagGuideActivity.class);
        intentMainActivity.setAction(intent.getAction());
        // NEW_TASK combined with MULTIPLE_TASK starts the guide in a new task. The entry is then
        // reported, and this activity finishes.
        intentMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        SafeStartActivityUtil.startActivityPlain(this, intentMainActivity);

        WalletPublicEntranceCommonUtil.handEntry(NFCTagMiddleActivity.class.getName(),
                NFCTagGuideActivity.class.getName(),
                "App",
                WalletReportUtil.getActivityExternalPackageName(this));
        finish();
    }
}
